package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class ActionScreen {
	public static int actionItemSpacing;
	public static int mapX;
	public static int offsetX;

	public static void finish(boolean a0) {
	}
}
