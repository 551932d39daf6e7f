package game18;

public final class Cell {

	public byte level;

	public byte kind;

	public short index;
}
