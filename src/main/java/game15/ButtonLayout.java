package game15;

import javax.microedition.lcdui.*;

public class ButtonLayout {
	public static int touchHeight;
	public static int touchWidth;
}
