package game5;

public final class Cell2
{
	public byte value;
	public byte count;
	public short index;
}
