/*
 * Plain holder for one item: a grid row and slot, a tag, two strings and a height and width, all
 * set by the constructor.
 */
package game22;

public final class ItemRecord {
	public int row;
	public int slot;
	public int tag;
	public String label;
	public String detail;
	public int height;
	public int width;

	public ItemRecord(final byte tag, final int row, final int slot, final String label, final String detail, final int height, final int width) {
		this.row = row;
		this.slot = slot;
		this.tag = tag;
		this.label = label;
		this.detail = detail;
		this.height = height;
		this.width = width;
	}
}
