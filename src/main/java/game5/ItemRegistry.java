/*
 * Keeps a single static map from item id to Item2, filled by register and read by find and
 * getGroup.
 */
package game5;

public final class ItemRegistry {
    public static ObjectMap items;
    private static int guard;

    public static Item2 find(final short id) {
        // The id is boxed with Short.valueOf, so lookups use the same key type as register.
        return (Item2)ItemRegistry.items.get(Short.valueOf(id));
    }

    public static void register(final Item2 item) {
        ItemRegistry.items.put(Short.valueOf(item.id), item);
    }

    public static short getGroup(final short id) {
        // Assumes the id has been registered, because the group is read straight from the lookup
        // result.
        return find(id).group;
    }

    static {
        ItemRegistry.items = new ObjectMap();
    }
}
