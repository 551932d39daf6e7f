package unnamed;

/**
 * Keeps a static registry of Sprite3 objects keyed by their short id, boxed as Short. Sprites are
 * stored under sprite.id, and fetch casts the map's result back to Sprite3.
 */
public final class SpriteCache {

	private static ObjectMap spriteMap = new ObjectMap();
	private static int cacheGuard;

	public static void store(Sprite3 sprite) {
		if (cacheGuard != cacheGuard) {
		}
		spriteMap.put(Short.valueOf(sprite.id), sprite);
	}

	public static Sprite3 fetch(short id) {
		if (cacheGuard != cacheGuard) {
		}
		return (Sprite3) spriteMap.get(Short.valueOf(id));
	}
}
