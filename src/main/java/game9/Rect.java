/*
 * Holds a rectangle's four short edges, stored unchanged by the constructor.
 */
package game9;

public final class Rect {
    public Rect(short left, short top, short right, short bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public short left;
    public short top;
    public short right;
    public short bottom;
}
