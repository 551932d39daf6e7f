/*
 * Plain mutable record of one item's grid column and row, kind, label, summary and size; the
 * constructor copies each argument unchanged and takes height before width.
 */
package game20;

public final class ItemInfo {

	public int column;
	public int row;
	public int kind;
	public String label;
	public String summary;
	public int height;
	public int width;

	public ItemInfo(byte kind, int column, int row, String label, String summary, int height, int width) {
		this.column = column;
		this.row = row;
		this.kind = kind;
		this.label = label;
		this.summary = summary;
		this.height = height;
		this.width = width;
	}
}
