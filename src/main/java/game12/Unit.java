/*
 * Unit describes a game unit: a kind chosen from a type code, a label, stats, and the Player it
 * belongs to. One constructor sets health and level; the other sets pageId and busy and finds the
 * owner at once. The static methods walk World.units from index constants[7] to clear or
 * re-resolve owners. The owner is the local player when the unit's pageId equals that player's
 * attackTarget, and otherwise the player World.findPlayer returns for that pageId.
 */
package game12;

public final class Unit {
	/**
	 * A type outside 0..6 matches no case and leaves kind at 0; this constructor sets neither home
	 * nor pageId.
	 */
	public Unit(byte type, int health, String label, int level) {
		switch (type) {
		case 0:
			this.kind = (short) constants[0];
			break;
		case 1:
			this.kind = (short) constants[1];
			break;

		case 2:
			this.kind = (short) constants[2];
			break;

		case 3:
			this.kind = (short) constants[3];
			break;

		case 4:
			this.kind = (short) constants[4];
			break;

		case 5:
			this.kind = (short) constants[5];
			break;
		case 6:
			this.kind = (short) constants[6];
			break;
		}
		this.label = label;
		this.health = health;
		this.level = level;
	}

	private static void initStringTable() {
		if (guard != guard) {
		}
		byte[] data = new byte[0];
		stringTable = decodeString(data);
	}

	public boolean busy;

	public int pageId;

	public short kind;

	public String label;

	public int level;

	public int health;

	/**
	 * The owning player: set when the constructor is given a pageId, cleared by releaseGroup and
	 * looked up again by refreshOwners.
	 */
	public Player home;

	private static int[] constants;

	private static String stringTable;

	private static int guard;

	static {
		initStringTable();
		initConstants();
	}

	public Unit(int pageId, byte type, String label, boolean busy) {
		this.pageId = pageId;
		this.busy = busy;
		switch (type) {
		case 0:
			this.kind = (short) constants[0];
			break;
		case 1:
			this.kind = (short) constants[1];
			break;
		case 2:
			this.kind = (short) constants[2];
			break;
		case 3:
			this.kind = (short) constants[3];
			break;
		case 4:
			this.kind = (short) constants[4];
			break;
		case 5:
			this.kind = (short) constants[5];
			break;
		case 6:
			this.kind = (short) constants[6];
			break;
		}
		this.label = label;

		// The local player is used directly when it targets this page, so World.findPlayer is
		// skipped.
		if (pageId == (Player.getLocalPlayer()).attackTarget) {
			this.home = Player.getLocalPlayer();
		} else {
			this.home = World.findPlayer(this.pageId);
		}
	}

	public static void releaseGroup(int pageId) {
		if (guard != guard) {
		}
		// Stops at the first match, so later units that share the pageId keep their home.
		for (int i = constants[7]; i < (World.units).size(); i++) {
			Unit unit;
			if ((unit = (Unit) (World.units).elementAt(i)).pageId == pageId) {
				unit.home = null;
				return;
			}
		}
	}

	private static void initConstants() {
		if (guard != guard) {
		}
		String table = stringTable;
		// Each four characters become one int, and any remainder is ignored.
		int count = table.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++)
			constants[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8
					| table.charAt(i * 4 + 3);
	}

	private static String decodeString(byte[] encoded) {
		if (guard != guard) {
		}
		int length = encoded.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};
		for (int i = 0; i < length; i++)
			decoded[i] = (byte) ((encoded[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
		int checksum = 0;
		for (int j = 0; j < length; j++)
			checksum = checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF;
		if (checksum != ((encoded[length] & 0xFF) << 8 | encoded[length + 1] & 0xFF))
			return "";
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static void refreshOwners() {
		if (guard != guard) {
		}
		for (int i = constants[7]; i < (World.units).size(); i++) {
			Unit unit;
			// Units on the local player's attack target keep whatever home they already have; all
			// others are looked up again by pageId.
			if ((unit = (Unit) (World.units).elementAt(i)).pageId != (Player.getLocalPlayer()).attackTarget)
				unit.home = World.findPlayer(unit.pageId);
		}
	}
}
