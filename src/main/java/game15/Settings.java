package game15;

import javax.microedition.lcdui.*;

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

	// The menu's sound switch.
	public static void setMenuVisible(boolean on) {
		GameConfig.soundOn = on;
	}
}
