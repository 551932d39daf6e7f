/*
 * Plain holder for a name, a count and an items array.
 */
package game12;

public final class SpriteData {
	public int count;
	public Level2[] items;
	public String name;
}
