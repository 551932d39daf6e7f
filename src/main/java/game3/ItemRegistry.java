/*
 * Keeps a static map from item id, boxed as Short, to Item2. store files an item under its own id,
 * and find looks it up with the same boxed key. costOf reads the cost of the item that find
 * returns.
 */
package game3;

public final class ItemRegistry {
    public static ObjectMap items = new ObjectMap();

    private static int opaqueFlag;

    public static Item2 find(short id) {
        if (opaqueFlag != opaqueFlag) {
        }

        return (Item2) items.get(Short.valueOf(id));
    }

    public static void store(Item2 item) {
        if (opaqueFlag != opaqueFlag) {
        }

        items.put(Short.valueOf(item.id), item);
    }

    public static short costOf(short id) {
        if (opaqueFlag != opaqueFlag) {
        }

        return find(id).cost;
    }
}
