package game14;

public final class ItemRegistry
{
    public static ObjectMap registry;
    private static int guard;
    
    public static Item2 find(final short n) {
        if (guard != guard) {
        }
        return (Item2)ItemRegistry.registry.get(Short.valueOf(n));
    }
    
    public static void register(final Item2 item2) {
        if (guard != guard) {
        }
        ItemRegistry.registry.put(Short.valueOf(item2.id), item2);
    }
    
    public static short minValueOf(final short n) {
        if (guard != guard) {
        }
        return find(n).minValue;
    }
    
    static {
        ItemRegistry.registry = new ObjectMap();
    }
}
