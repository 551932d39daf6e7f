/*
 * Plain mutable record of seven public int fields, with no behavior.
 */
package game8;

public final class Vertex {

    public int coordX;
    public int coordY;
    public int coordZ;
    public int dx;
    public int dy;
    public int image;
    public int value;
}
