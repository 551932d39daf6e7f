package game15;

// generated-skeleton
public class TileRect {
	public int kind;
	public int speed;
	public Image x;
	public int y;
}
