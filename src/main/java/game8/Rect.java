/*
 * A mutable rectangle holder: the constructor sets the four short fields, while x and y stay at 0
 * until assigned.
 */
package game8;

public final class Rect {

    public short left;
    public short top;
    public short width;
    public short height;

    public Rect(short left, short top, short width, short height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
    public int x;
    public int y;
}
