/*
 * Plain mutable holder for one cell's slot, count, value, image and offset fields, without
 * behavior.
 */
package game11;

public final class Cell {

    public short slot;
    public byte count;
    public byte value;
    public int image;
    public int imageIndex;
    public int offsetX;
    public int offsetY;
    public int shiftX;
    public int shiftY;
}
