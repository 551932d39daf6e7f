/*
 * Plain mutable record of per-cell byte, short and int fields.
 */
package game8;

public final class Cell2 {
    public byte value;
    public byte count;
    public short offset;
    public int image;
    public int offsetX;
    public int offsetY;
    public int imageId;
}
