/*
 * Plain holder of integer offset, size, position, bounds and column fields, with no behavior.
 */
package game18;

public final class Metrics {
	public int osX;
	public int osY;
	public int w;
	public int h;
	public int x;
	public int y;
	public int u;
	public int v;
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int cols;
}
