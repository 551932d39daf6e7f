package game15;

import javax.microedition.lcdui.*;

// generated-skeleton
public class TileRect {
	public boolean kind;
	public int speed;
	public Image x;
	public int y;
}
