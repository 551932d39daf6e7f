package game15;

import javax.microedition.lcdui.*;

// Declared from its callers in game15 (members as they use them).
public class TouchInput {
	public static boolean pointerDown;
	public static boolean pointerReleased;
	public static int pointerX;
	public static int pointerY;

	public static boolean pointerIn(int a0, int a1, int a2, int a3) {
		return false;
	}
}
