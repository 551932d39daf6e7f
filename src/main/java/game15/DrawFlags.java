package game15;

import javax.microedition.lcdui.*;

public class DrawFlags {
	public static int arrow;
}
