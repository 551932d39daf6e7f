package game17;

public final class Cell {
	public byte count;
	public byte value;
	public short weight;

    public Image image;
    public int offsetX;
    public int offsetY;
    public int spriteId;
}
