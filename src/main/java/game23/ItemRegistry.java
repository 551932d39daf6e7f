/*
 * Keeps a static map from item id, boxed as Short, to Item2. register replaces any entry with the
 * same id, and find and priceOf look items up.
 */
package game23;

public final class ItemRegistry {

    public static ObjectMap registry = new ObjectMap();
    private static int opaqueGuard;

    public static Item2 find(short id) {
        return (Item2) registry.get(Short.valueOf(id));
    }

    public static void register(Item2 item) {
        registry.put(Short.valueOf(item.id), item);
    }

    public static short priceOf(short id) {
        // The id must be registered before this call, because price is read straight from the item
        // that find returns.
        return find(id).price;
    }
}
