/*
 * Mutable holder of two strings and five ints; the byte level widens to int and keeps its sign.
 */
package game23;

public final class Item3 {
	public String title;
	public String label;
	public int level;
	public int row;
	public int column;
	public int width;
	public int height;
	
	public Item3(final byte l, final int row, final int col, final String label, final String title, final int w, final int h) {
		this.row = row;
		this.column = col;
		level = l;
		this.label = label;
		this.title = title;
		width = w;
		height = h;
	}
}
