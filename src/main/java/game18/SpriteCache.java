package game18;

public final class SpriteCache {
	private static ObjectMap cache;

	public SpriteCache() {
	}

	static {
		cache = new ObjectMap();
	}

	public static void register(HitFlash var0) {
		cache.put(Short.valueOf(var0.tileId), var0);
	}

	public static HitFlash find(short var0) {
		return (HitFlash) cache.get(Short.valueOf(var0));
	}
}
