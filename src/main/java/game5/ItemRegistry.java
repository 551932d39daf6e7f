package game5;

public final class ItemRegistry {
    public static ObjectMap items;
    private static int guard;

    public static Item2 find(final short id) {
                        if (guard != ItemRegistry.guard) { int gs = ItemRegistry.guard; }
        return (Item2)ItemRegistry.items.get(Short.valueOf(id));
    }

    public static void register(final Item2 item) {
                        if (guard != ItemRegistry.guard) { int gs = ItemRegistry.guard; }
        ItemRegistry.items.put(Short.valueOf(item.id), item);
    }

    public static short getGroup(final short id) {
                        if (guard != ItemRegistry.guard) { int gs = ItemRegistry.guard; }
        return find(id).group;
    }

    static {
        ItemRegistry.items = new ObjectMap();
    }
}
