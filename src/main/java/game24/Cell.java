package game24;

// a square of CellGrid
public final class Cell
{
	public byte count;
	public byte value;
	public short level;
}
