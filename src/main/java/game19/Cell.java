/*
 * Mutable record of six public per-cell values with no behaviour.
 */
package game19;

public final class Cell {
	public short elevation;
	public byte terrainType;
	public byte occupant;
    public int frameId;
    public int offsetX;
    public int offsetY;
}
