package game8;

public final class LevelData {
	public byte[] tileTypes;
	public short[] xCoords;
	public short[] yCoords;
	public byte[] sizes;
	public byte[] tileIds;
    public static int image;
    public static int offsetX;
    public static int offsetY;
}
