package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class Toast {

	public static void show(String a0, int a1, BitmapFont a2) {
	}
}
