/*
 * Keeps one static ObjectTable of Highlight objects keyed by their short key: register stores an
 * entry and lookup fetches it back by the same key.
 */
package game10;

public final class EffectCache {
    private static int guard;
    private static ObjectTable cache = new ObjectTable();

    public static void register(Highlight highlight) {
        if (guard != guard) {
        }
        // The short key is boxed as a Short, and lookup boxes the same way, so equal key values
        // find the same entry.
        cache.put(Short.valueOf(highlight.key), highlight);
    }

    public static Highlight lookup(short key) {
        if (guard != guard) {
        }
        // The cast relies on register being the only writer to this private table, so only
        // Highlight values are stored.
        return (Highlight) cache.get(Short.valueOf(key));
    }
}
