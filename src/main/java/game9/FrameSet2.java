/*
 * Groups two FrameBounds arrays with an int count field and no logic.
 */
package game9;

public final class FrameSet2 
{

	public FrameBounds[] frontFrames;
	public FrameBounds[] backFrames;
	public int count;
}
