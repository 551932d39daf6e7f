/*
 * A plain vertex record with three per-instance ints and three shared static ints.
 */
package game15;

public final class Vertex {
	public int index;
	public int depth;
	public int size;

	public static int dx;
	public static int dy;
	public static int frameId;
}
