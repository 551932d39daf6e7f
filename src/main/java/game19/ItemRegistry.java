/*
 * Keeps ItemDef objects in one static ObjectTable keyed by boxed item id; getCost reads through
 * get.
 */
package game19;

public final class ItemRegistry {
    public static ObjectTable store = new ObjectTable();

    public static ItemDef get(short itemId) {
        return (ItemDef) store.get(Short.valueOf(itemId));
    }

    public static void register(ItemDef item) {
        store.put(Short.valueOf(item.itemId), item);
    }

    public static short getCost(short itemId) {
        return get(itemId).cost;
    }
}
