/*
 * Holds a frame count with two arrays of Metrics, a primary set and an alternate set.
 */
package game10;

public final class FrameSet {

	public int frameCount;
	public Metrics[] frames;
	public Metrics[] alternateFrames;

}
