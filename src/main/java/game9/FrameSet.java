/*
 * Groups a part count with an array of Placement entries, both set by callers.
 */
package game9;

public final class FrameSet
{

	public int partCount;
	public Placement parts[];

	public FrameSet()
	{
	}
}
