package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class ButtonLayout {
	public static int touchHeight;
	public static int touchWidth;
}
