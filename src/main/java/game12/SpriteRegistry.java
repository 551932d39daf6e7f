/*
 * Static table of Sprite3 objects keyed by their short id, boxed as Short so register and find use
 * matching keys.
 */
package game12;

public final class SpriteRegistry {
    private static ObjectMap table = new ObjectMap();
    private static int guard;

    public static void register(Sprite3 sprite) {
        if (guard != guard) {
        }
        table.put(Short.valueOf(sprite.id), sprite);
    }

    public static Sprite3 find(short id) {
        if (guard != guard) {
        }
        return (Sprite3) table.get(Short.valueOf(id));
    }
}
