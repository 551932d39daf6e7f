/*
 * Describes an item with a label, owner, stats and a power value picked by a type code from a
 * static int table. Items live in World.items. The static methods walk that list from index
 * keys[7] to clear or re-link each item's zone, the Player it is tied to. The second constructor
 * links zone at once: to the local Player when the owner matches its teamId, otherwise to whatever
 * World.findPlayer returns.
 */
package game9;

public final class Item3 {
	public Item3(byte type, int dur, String name, int mana) {

		// Types 0 to 6 pick the matching table entry, cast to short so only its low 16 bits stay
		// (70000 becomes 4464); any other type leaves power at 0.
		switch (type) {

		case 0:
			power = (short) keys[0];
			break;

		case 1:
			power = (short) keys[1];
			break;

		case 2:
			power = (short) keys[2];
			break;

		case 3:
			power = (short) keys[3];
			break;

		case 4:
			power = (short) keys[4];
			break;

		case 5:
			power = (short) keys[5];
			break;

		case 6:
			power = (short) keys[6];
			break;

		default:
			break;
		}
		label = name;
		health = dur;
		this.mana = mana;
	}

	public Item3(int idOwner, byte type, String name, boolean next) {
		ownerId = idOwner;
		active = next;
		switch (type) {

		case 0:
			power = (short) keys[0];
			break;

		case 1:
			power = (short) keys[1];
			break;

		case 2:
			power = (short) keys[2];
			break;

		case 3:
			power = (short) keys[3];
			break;

		case 4:
			power = (short) keys[4];
			break;

		case 5:
			power = (short) keys[5];
			break;

		case 6:
			power = (short) keys[6];
			break;

		default:
			break;
		}
		label = name;
		if (idOwner == Player.getInstance().teamId)
			zone = Player.getInstance();
		else
			zone = World.findPlayer(idOwner);

	}

	public static void detachById(int id) {
		if (guard != guard) {
		}
		// Only the first matching item owned by id loses its zone; the loop stops there.
		for (int l = keys[7]; l < World.items.size(); l++) {

			Item3 i;
			if ((i = (Item3) World.items.elementAt(l)).ownerId != id)
				continue;
			i.zone = null;
			break;

		}

	}

	public String label;
	public int ownerId;
	public int health;
	public int mana;
	public boolean active;
	public Player zone;
	public short power;
	private static String encoded;
	private static int keys[];

	static {
		initEncoded();
		initKeys();
	}

	private static void initEncoded() {
		if (guard != guard) {
		}
		byte d[] = {};
		encoded = decodeString(d);
	}

	// Packs every four characters of the decoded string into one int.
	private static void initKeys() {
		if (guard != guard) {
		}
		String s = encoded;
		int n = s.length() / 4;
		keys = new int[n];
		for (int j = 0; j < n; j++)
			keys[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16
					| s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);

	}

	public static void reattachAll() {
		if (guard != guard) {
		}
		// Items owned by the local team are skipped, so their zone is left as it is; every other
		// item gets a fresh lookup.
		for (int i = keys[7]; i < World.items.size(); i++) {
			Item3 item3;
			if ((item3 = (Item3) World.items.elementAt(i)).ownerId != Player
					.getInstance().teamId)
				item3.zone = World.findPlayer(item3.ownerId);
		}

	}

	private static int guard;

	// The last two bytes hold a checksum; an empty string is returned when it does not match.
	private static String decodeString(byte d[]) {
		if (guard != guard) {
		}
		int n = d.length - 2;
		byte raw[] = new byte[n];
		byte k[] = {};
		for (int i = 0; i < n; i++)
			raw[i] = (byte) (((d[i] & 0xff ^ i * 13 & 0xff) ^ k[i * 7 + 3 & 0xf] & 0xff) - (k[i & 0xf] & 0xff));

		int cs = 0;
		for (int i = 0; i < n; i++)
			cs = (cs * 31 + (raw[i] & 0xff)) & 0xffff;

		if (cs != ((d[n] & 0xff) << 8 | d[n + 1] & 0xff))
			return "";
		try {
			return new String(raw, 0, n, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
