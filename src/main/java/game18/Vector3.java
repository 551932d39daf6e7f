/*
 * Mutable integer point; the four-argument constructor ignores extra, and the two-argument one
 * leaves z at zero.
 */
package game18;

public final class Vector3 {

    public int x;
    public int z;
    public int y;

    public Vector3(int x, int y, int z, int extra) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector3(int x, int y) {
        this.x = x;
        this.y = y;
    }

}
