package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class Store {
	public static Store instance;
	public static Object selection;

	public void confirm() {
	}

	public void open() {
	}

	public static void refresh() {
	}
}
