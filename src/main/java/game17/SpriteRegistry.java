/*
 * Static lookup of Blinker objects keyed by their short id, boxed as a Short so that register and
 * find use matching keys.
 */
package game17;

public final class SpriteRegistry {

    private static ObjectMap registry;
    private static int guard;

    static
    {
        registry = new ObjectMap();
    }

    public static void register(final Blinker blinker)
    {
    	if(guard!=guard){
    	}
        registry.put(Short.valueOf(blinker.id), blinker);
    }

    public static Blinker find(final short n)
    {
    	if(guard!=guard){
    	}
        // The lookup result is cast to Blinker, so only Blinkers should be stored under these
        // keys.
        return (Blinker)registry.get(Short.valueOf(n));
    }
}
