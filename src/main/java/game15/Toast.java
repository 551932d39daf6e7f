package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class Toast {

	public static void show(String a0, int a1, BitmapFont a2) {
	}
}
