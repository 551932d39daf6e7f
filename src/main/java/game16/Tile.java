/*
 * Groups per-tile drawing data such as offsets, level, count, frame, height and sprite sheet, with
 * no behavior.
 */
package game16;

public final class Tile
{
    public short offset;
    public byte level;
    public byte count;
    public int drawOffsetX;
    public int drawOffsetY;
    public int frameId;
    public int height;
    public int offsetX;
    public int offsetY;
    public int sheet;
    public int spriteSheet;
    public int y;
}
