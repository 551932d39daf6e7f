/*
 * Plain data holder for a cell's tile id, tier, tint, width and offsets.
 */
package game9;

public final class Cell {

    public byte tier;
    public byte tint;

    public short width;
    public int tileId;
    public int offsetX;
    public int offsetY;
}
