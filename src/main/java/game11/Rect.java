/*
 * Holds a rectangle's position and size as shorts, plus eight int fields that the constructor
 * leaves at 0 for callers to set.
 */
package game11;

public final class Rect {
    public Rect(short x, short y, short width, short height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public short x;

    public short y;

    public short width;

    public short height;
    public int bottom;
    public int extentX;
    public int extentY;
    public int left;
    public int right;
    public int startX;
    public int startY;
    public int top;
}
