/*
 * Holds a 3D integer point plus a frame number.
 */
package game14;

public final class Vertex {
    public int x = 0;
    public int y = 0;
    public int z = 0;

    public int frame;
}
