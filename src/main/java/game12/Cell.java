/*
 * Per-cell value, state and wall data, plus static sprite fields shared by all cells.
 */
package game12;

public final class Cell {
	public byte value;
	public byte state;
	public short wall;
	
    public static int spriteId;
    public static int offsetX;
    public static int offsetY;
}
