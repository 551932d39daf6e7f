/*
 * A mutable rectangle that holds a position and a size as short values.
 */
package game18;

public final class Region {
	public short width;
	public short height;
	public short x;
	public short y;

	public Region(short x, short y, short width, short height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
