/*
 * Plain data for one sprite type: the code that MobSprite matches, its label, and three tile-grid
 * indices for the body parts.
 */
package game6;

public final class SpriteInfo {
	public int code;
	public String label;
	public int partOneIndex;
	public int partTwoIndex;
	public int partThreeIndex;
	public String[][] cells;

    public int spriteId;
}
