package game15;

// generated-skeleton
public class TileRect {
	public boolean kind;
	public int speed;
	public Image x;
	public int y;
}
