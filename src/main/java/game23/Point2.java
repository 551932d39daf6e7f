/*
 * Mutable x, y, z holder; the four-argument constructor discards its fourth argument.
 */
package game23;

public final class Point2 {
	public int x;
	public int y;
	public int z;

	public Point2(int x, int y, int z, int unused) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Point2(int x, int y) {
		this.x = x;
		this.y = y;
	}
    public int moveType;
}
