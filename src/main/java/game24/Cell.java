package game24;

// a square of CellGrid
public final class Cell
{
	public byte count;
	public byte value;
	public short level;
	/** The image frame the cell draws, and where it sits from its anchor. */
	public short frameId;
	public short offsetX;
	public short offsetY;
}
