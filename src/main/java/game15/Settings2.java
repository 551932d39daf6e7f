package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class Settings2 {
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

	public static int getRank() {
		return 0;
	}

	public static boolean isEligible(ItemDef a0) {
		return false;
	}

	public static boolean isPreferred(int a0) {
		return false;
	}

	public static void names(String a0) {
	}

	public static void reset() {
	}
}
