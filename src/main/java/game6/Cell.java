/*
 * Holds plain mutable fields for one cell: a height, a value and count byte, and int offset,
 * frame, speed and skin fields.
 */
package game6;

public final class Cell {

    public short height;
    public byte value;
    public byte count;

    public int anchorX2;
    public int frame;
    public int frameId;
    public int moveSpeed;
    public int offX;
    public int offY;
    public int offsetX;
    public int offsetY;
    public int skin;
}
