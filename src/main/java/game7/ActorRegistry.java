/*
 * Static lookup of actors by typeId, boxed as Short keys into a shared ObjectTable; find casts the
 * stored value back to Actor4.
 */
package game7;

public final class ActorRegistry {
	private static int guard;
	private static ObjectTable cache = new ObjectTable();

	public static void register(Actor4 actor) {
		if (guard != guard) {
		}
		cache.put(Short.valueOf(actor.typeId), actor);
	}

	public static Actor4 find(short id) {
		if (guard != guard) {
		}
		return (Actor4) cache.get(Short.valueOf(id));
	}
}
