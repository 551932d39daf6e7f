/*
 * Plain mutable record of a tile's type, three sheet indexes, names and frame strings, with no
 * logic of its own.
 */
package unnamed;

public final class TileInfo {
	public int type;
	public int leftIndex;
	public int rightIndex;
	public int bottomIndex;
	public String name;
	public String[][] prefixes;
    public String displayName;
    public String[][] frames;
    public int itemId;
    public String sourceId;
}
