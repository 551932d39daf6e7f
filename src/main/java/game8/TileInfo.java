/*
 * Plain data record for one tile type, read by AnimatedTile.
 */
package game8;

public final class TileInfo {
	public int typeId;
	public String displayName;
	public String[][] spriteNames;
	public int leftIndex;
	public int rightIndex;
	public int bottomIndex;
    public String name;
    public String id;
}
