/*
 * Static registry of Sprite5 objects keyed by typeId boxed as a Short; find looks up the same key
 * and casts the result back to Sprite5.
 */
package game16;

public final class SpriteCache {
    private static ValueMap cache;

    public static void register(Sprite5 sprite) {
        cache.put(Short.valueOf(sprite.typeId), sprite);
    }

    public static Sprite5 find(short id) {
        return (Sprite5) cache.get(Short.valueOf(id));
    }

    public SpriteCache() {
    }

    static {
        cache = new ValueMap();
    }
}
