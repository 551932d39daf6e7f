/*
 * ItemRegistry keeps one shared static map from item id, boxed as a Short, to Item3. addItem
 * stores each item under its own itemId, and getItem and getValue look it up with the same boxing.
 */
package game18;

public final class ItemRegistry {
	public static ObjectMap cache = new ObjectMap();
	private static int opaqueGuard = 0;
	public static Item3 getItem(short id) {
		if (opaqueGuard != opaqueGuard) {
		}
		return (Item3) cache.get(Short.valueOf(id));
	}

	public static void addItem(Item3 item) {
		if (opaqueGuard != opaqueGuard) {
		}
		cache.put(Short.valueOf(item.itemId), item);
	}

	public static short getValue(short id) {
		if (opaqueGuard != opaqueGuard) {
		}
		// getValue reads the value field of whatever item is registered under this id.
		Item3 item = getItem(id);
		return item.value;
	}
}
