package game21;

public final class Cell {
	public byte value;
	public byte count;
	public short level;
}
