/*
 * Plain holder for a cell's level, kind and index, plus shared static counters and offsets.
 */
package game18;

public final class Cell {

	public byte level;

	public byte kind;

	public short index;
    public static int frameId;
    public static int frameIndex;
    public static int moveBudget;
    public static int offsetX;
    public static int offsetY;
    public static int pivotZ;
}
