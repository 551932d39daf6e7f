/*
 * Plain per-frame geometry record: source position and size, advance, offset, pivot, a trim
 * rectangle and a frame id. FrameSet keeps arrays of these.
 */
package game10;

public final class Metrics {

	public int frameX;
	public int frameHeight;
	public int advanceX;
	public int frameY;
	public int frameWidth;

	public int offsetX;
	public int offsetY;
	public int pivotX;
	public int pivotY;
	public int trimX;
	public int trimY;
	public int trimWidth;
	public int trimHeight;

    public int frameId;
}
