/*
 * Holds a mutable rectangle as public short x, y, width and height fields.
 */
package game20;

public final class Bounds2 {
    public short x;
    public short y;
    public short width;
    public short height;

    public Bounds2(short x, short y, short w, short h) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }
}
