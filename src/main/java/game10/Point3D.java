/*
 * Mutable integer point; the two-argument constructor leaves z at zero, and the four-argument one
 * ignores its last argument.
 */
package game10;

public final class Point3D {
    public int x;
    public int y;
    public int z;

    public Point3D(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point3D(int x, int y, int z, int dummy) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
