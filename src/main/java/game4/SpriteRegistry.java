/*
 * Static map from a sprite's short id, boxed as Short, to the Sprite3 that register stored under
 * it.
 */
package game4;

public final class SpriteRegistry {
	private static int opaqueGuard;
	private static ObjectMap cache = new ObjectMap();

	public static void register(Sprite3 sprite) {
		cache.put(Short.valueOf(sprite.id), sprite);
	}

	public static Sprite3 lookup(short id) {
		return (Sprite3) cache.get(Short.valueOf(id));
	}
}
