/*
 * Holds a rectangle in four short fields set by the constructor, plus four int fields that the
 * constructor leaves at 0.
 */
package unnamed;

public final class Rect16
{
	public short x;

	public short y;

	public short w;

	public short h;

	public Rect16(short x, short y, short w, short h)
	{
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
    public int x1;
    public int x2;
    public int y1;
    public int y2;
}
