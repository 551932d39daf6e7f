package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class SettingsForm4 {
	public static boolean flagA;

	// The names the settings form lists are GameConfig's.
	public static boolean isListed(String name) {
		return GameConfig.isListed(name);
	}
}
