package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class ActionScreen {
	public static int actionItemSpacing;
	public static int mapX;
	public static int offsetX;

	public static void finish(boolean a0) {
	}

	public static int start(int a0, int a1, int a2, int a3) {
		return 0;
	}
}
