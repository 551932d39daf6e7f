package game17;

public final class Cell {
	public byte count;
	public byte value;
	public short weight;
}
