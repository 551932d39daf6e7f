/*
 * A plain mutable holder for one cell's category, position, title, description and current and
 * maximum level.
 */
package game3;

public final class CellRecord {
	public int slot;
	public int column;
	public int category;
	public String title;
	public String description;
	public int level;
	public int maxLevel;
	/**
	 * Takes category as a byte and widens it to the int field, and its argument order differs from
	 * the field order.
	 */
	public CellRecord(byte category, int column, int slot, String title, String description, int level, int maxLevel) {
		this.column = column;
		this.slot = slot;
		this.category = category;
		this.title = title;
		this.description = description;
		this.level = level;
		this.maxLevel = maxLevel;
	}
}
