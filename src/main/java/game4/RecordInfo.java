/*
 * Stores a record's label, subtitle, category, two indices and level range from the constructor;
 * count, goal, mapId and monsterId start at 0.
 */
package game4;

public final class RecordInfo {

	public String label;
	public String subtitle;
	public int category;
	public int colIndex;
	public int rowIndex;
	public int minLevel;
	public int maxLevel;

	public RecordInfo(byte rawCategory, int index1, int index2, String titleText, String descText,
			int rangeMin, int rangeMax) {
		this.colIndex = index1;
		this.rowIndex = index2;
		// The byte widens with sign extension, so a raw -1 stays -1 rather than 255.
		this.category = rawCategory;
		this.label = titleText;
		this.subtitle = descText;
		this.minLevel = rangeMin;
		this.maxLevel = rangeMax;
	}
    public int count;
    public int goal;
    public int mapId;
    public int monsterId;
}
