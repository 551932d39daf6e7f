/*
 * Holds integer x, y and z coordinates.
 */
package game20;

public final class Point3D {
    public int z;
    public int y;
    public int x;

    /**
     * The fourth argument is not stored.
     */
    public Point3D(int x, int y, int z, int ignored) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Point3D(int x, int y) {
        this.x = x;
        // z keeps its default of zero.
        this.y = y;
    }
}
