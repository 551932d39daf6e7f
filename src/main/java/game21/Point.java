/*
 * Mutable integer coordinate holder; the four-argument constructor ignores extra, and the
 * two-argument one leaves z at 0.
 */
package game21;

public final class Point {
    public int x;
    public int y;
    public int z;

    public Point(final int x, final int y, final int z, final int extra) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Point(final int x, final int y) {
        this.x = x;
        this.y = y;
    }
}
