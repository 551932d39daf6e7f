/*
 * Mutable record of three coordinates, an origin and a frame.
 */
package game13;

public final class Vertex {
	public int coordX;
	public int coordY;
	public int coordZ;
    public int frame;
    public int originX;
    public int originY;
}
