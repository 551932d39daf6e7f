/*
 * Holds an array of Vertex entries with a separate count.
 */
package game24;

public final class FrameGroup
{
	public Vertex[] entries;
	public int count;
}
