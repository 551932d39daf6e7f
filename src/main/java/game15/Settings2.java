package game15;

import javax.microedition.lcdui.*;

public class Settings2 {
	/** The settings back to their defaults (Defaults). */
	public static void reset() {
		Defaults d = Defaults.getInstance();
		firstSetting = d.firstSetting;
		secondSetting = d.secondSetting;
		thirdSetting = d.thirdSetting;
		fourthSetting = d.fourthSetting;
		fifthSetting = d.fifthSetting;
		sixthSetting = d.sixthSetting;
	}

	/** Shows the notice that follows a saved setting. */
	public static void names(String message) {
		GameScreen.showMessage(message);
	}

	public static boolean enabled;
	public static int fifthSetting;
	public static int firstOption;
	public static int firstSetting;
	public static int firstValue;
	public static int fourthSetting;
	public static int homeX;
	public static int homeY;
	public static boolean pairFlag;
	public static int pairState;
	public static int secondOption;
	public static int secondSetting;
	public static int secondValue;
	public static int sixthSetting;
	public static int thirdOption;
	public static int thirdSetting;
	public static int[] values;
	public static boolean valuesFlag;

	// How many of the player's slots are free: while there is room, the auto pilot picks up anything.
	public static int getRank() {
		return Navigator2.remaining();
	}

	// An item is picked up when its type stands on the values form's list.
	public static boolean isEligible(ItemDef item) {
		return item != null && isPreferred(item.typeCode);
	}

	// True where the values form's list is switched on and holds the type.
	public static boolean isPreferred(int type) {
		for (int i = 0; valuesFlag && values != null && i < values.length; i++) {
			if (values[i] == type) {
				return true;
			}
		}
		return false;
	}
}
