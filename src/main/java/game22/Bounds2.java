/*
 * Holds start and end corners as shorts; the constructor takes them as startX, startY, endX, endY.
 */
package game22;

public final class Bounds2 {
	public short startX;
	public short endX;
	public short endY;
	public short startY;

	public Bounds2(short startX, short startY, short endX, short endY) {

		this.startX = startX;
		this.startY = startY;

		this.endX = endX;
		this.endY = endY;
	}
}
