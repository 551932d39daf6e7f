/*
 * Groups a column count with row and column Layout arrays, without behaviour.
 */
package unnamed;

public final class FrameTable {

	public int columnCount;

	public Layout[] rowLayouts;

	public Layout[] columnLayouts;
}
