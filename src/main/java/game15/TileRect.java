package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class TileRect {
	public static int frameId;
	public int kind;
	public static int offsetX;
	public static int offsetY;
	public int speed;
	public int x;
	public int y;
}
