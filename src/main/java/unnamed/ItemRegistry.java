/*
 * Keeps a static cache of ItemDef objects keyed by their itemId boxed as Short. putItem stores a
 * definition, getItem looks one up, and getItemLimit reads the attack field of the looked-up item.
 */
package unnamed;

public final class ItemRegistry {
    // ── opaque coded data ──
    private static int opaqueGuard;

    public static ObjectMap cache = new ObjectMap();
    public static ItemDef getItem(short id) {
        if (opaqueGuard != opaqueGuard) {
        }
        return (ItemDef) cache.get(Short.valueOf(id));
    }

    public static void putItem(ItemDef def) {
        if (opaqueGuard != opaqueGuard) {
        }
        // A later put with the same itemId goes to the same key as the earlier entry.
        cache.put(Short.valueOf(def.itemId), def);
    }

    public static short getItemLimit(short id) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The attack field is what this returns as the limit.
        return getItem(id).attack;
    }
}
