/*
 * Holds a rectangle as public mutable shorts: corner x and y, width and height.
 */
package game4;

public final class Bounds {
	public short x;
	public short y;
	public short width;
	public short height;

	public Bounds(short x, short y, short width, short height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
