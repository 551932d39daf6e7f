/*
 * Holds an array of Vertex items and a separate count.
 */
package game13;

public final class Group {
	public int count;

	public Vertex[] items;
}
