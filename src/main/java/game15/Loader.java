package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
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
