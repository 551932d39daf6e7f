package game15;

public final class Tile
{
    public short code;
    public byte value;
    public byte count;

	public static int frameId;
	public static int image;
	public static int offsetX;
	public static int offsetY;
}
