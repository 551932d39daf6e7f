package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class Settings {
	public static int fifthValue;
	public static int firstValue;
	public static int frameDelay;
	public static int mode;
	public static boolean optionThree;
	public static boolean plainBackground;
	public static int platform;
	public static int secondValue;
	public static int sixthValue;

	// The menu's sound switch (as the counterparts set it on a key outside the game).
	public static void setMenuVisible(boolean on) {
		GameConfig.soundOn = on;
	}
}
