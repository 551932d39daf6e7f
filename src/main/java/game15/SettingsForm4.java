package game15;

import javax.microedition.lcdui.*;

public class SettingsForm4 {
	public static boolean flagA;

	// The names the settings form lists are GameConfig's.
	public static boolean isListed(String name) {
		return GameConfig.isListed(name);
	}
}
