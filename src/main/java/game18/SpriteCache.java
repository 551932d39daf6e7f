/*
 * Static registry that maps a tile id, boxed as a Short, to its HitFlash. find looks up the flash
 * for an id.
 */
package game18;

public final class SpriteCache {
	private static ObjectMap cache;

	public SpriteCache() {
	}

	static {
		cache = new ObjectMap();
	}

	public static void register(HitFlash flash) {
		cache.put(Short.valueOf(flash.tileId), flash);
	}

	public static HitFlash find(short tileId) {
		return (HitFlash) cache.get(Short.valueOf(tileId));
	}
}
