/*
 * Keeps one static map from card id to Card; register stores each card under its id, which get and
 * getCost look up.
 */
package game24;

public final class CardRegistry {
	public static ObjectMap cards = new ObjectMap();

	private static int guard;

	public static Card get(short id) {
		return (Card) cards.get(Short.valueOf(id));
	}

	public static void register(Card o) {
		cards.put(Short.valueOf(o.id), o);
	}

	public static short getCost(short id) {
		return get(id).cost;
	}
}
