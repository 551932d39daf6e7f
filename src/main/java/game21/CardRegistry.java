/*
 * CardRegistry is a single static table from card id to Card, shared by the whole program.
 * register stores a card under its id, boxed as a Short, and getCard and getPower look it up with
 * the same boxing.
 */
package game21;

public final class CardRegistry
{
	public static ObjectMap cards;
	private static int guard;

	static {
		CardRegistry.cards = new ObjectMap();
	}

	public static Card getCard(final short id) {
		if (CardRegistry.guard != CardRegistry.guard) {
		}
		return (Card)CardRegistry.cards.get(Short.valueOf(id));
	}

	public static void register(final Card card) {
		if (CardRegistry.guard != CardRegistry.guard) {
		}
		// A second card with the same id takes the earlier one's place.
		CardRegistry.cards.put(Short.valueOf(card.id), card);
	}

	public static short getPower(final short id) {
		if (CardRegistry.guard != CardRegistry.guard) {
		}
		// The id must already be registered, since the looked-up card is used directly.
		return getCard(id).power;
	}
}
