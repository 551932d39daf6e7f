/*
 * Keeps one static map from a sprite's typeId, boxed as a Short, to a Sprite3; register fills it
 * and lookup reads it.
 */
package game24;

public final class ActorRegistry {
    private static ObjectMap cache = new ObjectMap();
    private static int opaqueInt;

    public static void register(Sprite3 sprite) {

        cache.put(Short.valueOf(sprite.typeId), sprite);
    }

    public static Sprite3 lookup(short typeId) {

        return (Sprite3) cache.get(Short.valueOf(typeId));
    }
}
