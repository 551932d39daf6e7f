/*
 * Plain holder of x, y, z coordinates, image index and offsets.
 */
package game16;

public final class Vertex {
    public int x, y, z;
    public int imageIndex;
    public int offsetX;
    public int offsetY;
}
