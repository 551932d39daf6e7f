package game21;

public final class Cell {
	public byte value;
	public byte count;
	public short level;

    // Members that callers in the package use.
    public int anchorX;
    public int anchorY;
    public int frameId;
    public int imageId;
    public int offsetX;
    public int offsetY;
}
