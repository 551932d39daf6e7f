package game15;

public final class Tile
{
    public short code;
    public byte value;
    public byte count;

	// --- members its callers use, declared from them ---
	public static int frameId;
	public static int image;
	public static int offsetX;
	public static int offsetY;
	// --- end of the members declared from callers ---
}
