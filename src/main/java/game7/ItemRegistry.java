/*
 * Keeps one static table of items keyed by boxed short id, filled by register and read by getItem
 * and getCost.
 */
package game7;

public final class ItemRegistry {

    // never assigned, so every "opaqueGuard != opaqueGuard" check is false
    private static int opaqueGuard;
    public static ObjectTable registry;

    public ItemRegistry() {
    }

    public static Item2 getItem(short id) {
        if (opaqueGuard != opaqueGuard) {
        }
        return (Item2)registry.get(Short.valueOf(id));
    }

    public static void register(Item2 item) {
        if (opaqueGuard != opaqueGuard) {
        }
        registry.put(Short.valueOf(item.id), item);
    }

    public static short getCost(short id) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The lookup result is dereferenced directly, so the id is expected to be registered
        // first.
        return getItem(id).cost;
    }

    static {
        // The table is made on class load, so register works before any instance exists.
        registry = new ObjectTable();
    }
}
