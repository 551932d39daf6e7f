package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class TileRect {
	public int kind;
	public int speed;
	public int x;
	public int y;
}
