/*
 * Keeps Item2 objects in a shared static ValueStore keyed by itemId. register stores an item, get
 * casts the stored object back to Item2, and getLinkedId reads linkedId from the fetched item.
 */
package game20;

public final class ItemRegistry {
    public static ValueStore registry = new ValueStore();

    public static Item2 get(short id) {
        return (Item2)registry.get(id);
    }

    public static void register(Item2 item) {
        registry.put(item.itemId, item);
    }

    public static short getLinkedId(short id) {
        return get(id).linkedId;
    }
}
