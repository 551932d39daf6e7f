/*
 * Static lookup of Item3 objects keyed by boxed short id; getValueOf reads value straight from the
 * lookup result, so the id must already be registered.
 */
package app.strings;

public final class ItemRegistry {
	public static ObjectMap items = new ObjectMap();
private static int opaqueSeed;
	public static Item3 getItem(short id) {
		return (Item3) items.get(Short.valueOf(id));
	}

	public static void putItem(Item3 item3) {
		items.put(Short.valueOf(item3.id), item3);
	}

	public static short getValueOf(short id) {
		Item3 item3 = getItem(id);
		return item3.value;
	}
}
