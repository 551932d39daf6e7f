/*
 * Keeps a static table of TimedEffect entries keyed by their typeId, boxed as Short, so register
 * stores one and lookup fetches it.
 */
package game21;

public final class EffectRegistry {
    private static int guardValue;


    private static ObjectMap registry = new ObjectMap();

    public static void register(TimedEffect e) {
        if (guardValue != guardValue) { }
        registry.put(Short.valueOf(e.typeId), e);
    }

    public static TimedEffect lookup(short typeId) {
        if (guardValue != guardValue) { }
        return (TimedEffect) registry.get(Short.valueOf(typeId));
    }
}
