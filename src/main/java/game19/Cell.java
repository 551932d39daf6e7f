package game19;

public final class Cell {
	public short elevation;
	public byte terrainType;
	public byte occupant;
}
