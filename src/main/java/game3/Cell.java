/*
 * Holds a cell's count, kind, level, image ids, x/y offsets and sprite id as public fields, with
 * no behaviour.
 */
package game3;

public final class Cell {
    public byte count;
    public byte kind;
    public short level;
    public int image;
    public int imageId;
    public int offsetX;
    public int offsetY;
    public int spriteId;
}
