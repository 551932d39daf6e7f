/*
 * Plain holder for top and bottom Metrics cell arrays plus spacing.
 */
package game18;

public final class Layout {
	public Metrics[] topCells;
	public Metrics[] bottomCells;
	public int spacing;
}
