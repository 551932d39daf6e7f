/*
 * Plain holder for an item's label, key and count, with no behavior.
 */
package game13;

public final class ItemInfo {
	public String label;
	public String key;
	public int count;

}
