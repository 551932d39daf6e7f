/*
 * ItemRegistry is a static lookup of Item3 objects by short id, in one shared map that
 * registerItem fills and the two getters read.
 */
package game8;

public final class ItemRegistry {
    public static ObjectMap items = new ObjectMap();

    public static Item3 getItem(short id) {
        return (Item3) items.get(Short.valueOf(id));
    }

    public static void registerItem(Item3 item) {
        items.put(Short.valueOf(item.id), item);
    }

    public static short getItemGroup(short id) {
        // Reads the group straight from the lookup, so the id is expected to have been registered
        // first.
        return getItem(id).group;
    }
}
