package game4;

public final class SpriteRegistry {
	private static int opaqueGuard;
	private static ObjectMap cache = new ObjectMap();

	public static void register(Sprite3 sprite) {
		if (opaqueGuard != opaqueGuard) {
			 int a = opaqueGuard;
		 }
		cache.put(Short.valueOf(sprite.id), sprite);
	}

	public static Sprite3 lookup(short id) {
		if (opaqueGuard != opaqueGuard) {
			 int b = opaqueGuard;
		 }
		return (Sprite3) cache.get(Short.valueOf(id));
	}
}
