package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class Loader {
	private static Loader instance;

	public static Loader getInstance() {
		if (instance == null) {
			instance = new Loader();
		}
		return instance;
	}

	public static void start() {
	}
}
