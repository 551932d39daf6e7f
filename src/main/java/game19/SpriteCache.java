/*
 * Keys each Sprite3 by its typeId, boxed as a Short, in one static table; fetch casts the lookup
 * back to Sprite3.
 */
package game19;

public final class SpriteCache {

    private static ObjectTable cache = new ObjectTable();

    public static void store(Sprite3 sprite) {
        cache.put(Short.valueOf(sprite.typeId), sprite);
    }

    public static Sprite3 fetch(short typeId) {
        return (Sprite3)cache.get(Short.valueOf(typeId));
    }
}
