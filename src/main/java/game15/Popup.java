package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class Popup {

	public static void show(String a0, int a1, Actor a2) {
	}
}
