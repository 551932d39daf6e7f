/*
 * Mutable holder for one record's category, counts, level range and two texts; the constructor
 * copies each argument into its field, widening category from byte.
 */
package game14;

public final class RecordInfo {
	public int category;
	public String label;
	public int count;
	public int index;
	public int maxLevel;
	public String title;
	public int level;

	public RecordInfo(byte category, int count, int index, String label, String title, int level, int maxLevel) {
		this.count = count;
		this.index = index;
		this.category = category;
		this.label = label;
		this.title = title;
		this.level = level;
		this.maxLevel = maxLevel;
	}

}
