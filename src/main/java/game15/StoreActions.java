package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class StoreActions {
	public static int buyId;
	public static int closeId;
	public static int infoId;
	public static int restoreId;

	public static void buy() {
	}

	public static void poll() {
	}

	public static void restore() {
	}

	public static void showInfo() {
	}
}
