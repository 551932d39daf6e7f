/*
 * Keeps a static map from item id to Item2 definition: register stores each item under its own id,
 * and find and minValueOf look items up by that id.
 */
package game14;

public final class ItemRegistry
{
    public static ObjectMap registry;
    private static int guard;
    
    public static Item2 find(final short id) {
        if (guard != guard) {
        }
        // The id is boxed with Short.valueOf, which matches how register boxes its keys.
        return (Item2)ItemRegistry.registry.get(Short.valueOf(id));
    }
    
    public static void register(final Item2 item2) {
        if (guard != guard) {
        }
        ItemRegistry.registry.put(Short.valueOf(item2.id), item2);
    }
    
    public static short minValueOf(final short id) {
        if (guard != guard) {
        }
        return find(id).minValue;
    }
    
    static {
        // The map is created when the class loads, so find and register can be used right away.
        ItemRegistry.registry = new ObjectMap();
    }
}
