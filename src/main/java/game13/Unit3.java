/*
 * Represents a unit with a kind, name, health, power, id, active flag and owner reference. Both
 * constructors map a type byte from 0 to 6 onto a kind read from the static numbers table and
 * narrowed to short, and any other type leaves kind at zero. The first constructor links the unit
 * to its owner: the Unit singleton when the id matches its typeId, otherwise whatever
 * World.findPlayer returns. The static helpers walk World.units from index numbers[7] onward to
 * clear or refresh those links.
 */
package game13;

public final class Unit3 {
	public short kind;
	public String name;
	public int power;
	public int health;
	public Unit owner;
	public int id;
	public boolean active;

	public Unit3(int iID, byte typ, String N, boolean active) {
		id = iID;
		this.active = active;
		switch (typ) {
			case 0:
				kind = (short) Unit3.numbers[0];
				break;
			case 1:
				kind = (short) Unit3.numbers[1];
				break;
			case 2:
				kind = (short) Unit3.numbers[2];
				break;
			case 3:
				kind = (short) Unit3.numbers[3];
				break;
			case 4:
				kind = (short) Unit3.numbers[4];
				break;
			case 5:
				kind = (short) Unit3.numbers[5];
				break;
			case 6:
				kind = (short) Unit3.numbers[6];
				break;
		}
		name = N;

		// The local singleton is matched directly by typeId, so only other ids go through the
		// player lookup.
		if (iID == Unit.getInstance().typeId) {
			owner = Unit.getInstance();
		} else {
			owner = World.findPlayer(iID);
		}
	}

	/**
	 * This form sets no id, active flag or owner, so they stay 0, false and null. Health comes
	 * from p and power from rng.
	 */
	public Unit3(byte typ, int p, String N, int rng) {
		switch (typ) {
			case 0:
				kind = (short) Unit3.numbers[0];
				break;
			case 1:
				kind = (short) Unit3.numbers[1];
				break;
			case 2:
				kind = (short) Unit3.numbers[2];
				break;
			case 3:
				kind = (short) Unit3.numbers[3];
				break;
			case 4:
				kind = (short) Unit3.numbers[4];
				break;
			case 5:
				kind = (short) Unit3.numbers[5];
				break;
			case 6:
				kind = (short) Unit3.numbers[6];
				break;
		}
		name = N;
		health = p;
		power = rng;
	}

	/**
	 * Clears only the first unit whose id matches and then returns, so later units with the same
	 * id keep their owner.
	 */
	public static void clearOwnerById(int iID) {
		Unit3 u;
		// Each element from the start index on is cast to Unit3, and any other element type would
		// throw ClassCastException.
		for (int i = Unit3.numbers[7]; i < World.units.size(); i++) {
			if ((u = ((Unit3) World.units.elementAt(i))).id == iID) {
				u.owner = null;
				return;
			}
		}
	}

	/**
	 * Units owned by the local singleton keep the owner set at construction, and every other unit
	 * gets its owner looked up again by its id.
	 */
	public static void refreshOwners() {
		Unit3 u;
		for (int i = Unit3.numbers[7]; i < World.units.size(); i++) {
			if ((u = ((Unit3) World.units.elementAt(i))).id != Unit.getInstance().typeId) {
				u.owner = World.findPlayer(u.id);
			}
		}
	}

	// Decodes an obfuscated byte array; the last two bytes hold a checksum of the result.
	private static String decode(final byte[] bytes) {
		final byte[] xorKey = {};
		final int length = bytes.length - 2;
		final byte[] decoded = new byte[length];
		for (int i = 0; i < length; i++) {
			int value = bytes[i] & 0xFF;

			value ^= (i * 13) & 0xFF;
			value ^= xorKey[(i * 7 + 3) & 0xF] & 0xFF;
			value -= xorKey[i & 0xF] & 0xFF;

			decoded[i] = (byte) value;
		}

		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = 31 * checksum + (decoded[i] & 0xFF);
		}

		checksum &= 0xFFFF;

		if (checksum != ((bytes[length] & 0xFF) << 8 | bytes[length + 1] & 0xFF)) {
			return "";
		}

		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static int[] numbers;
	private static String encoded;
	private static int guardC;

	static {
		// initNumbers reads encoded, so initEncoded must run first, and both constructors and both
		// helpers depend on the numbers this block fills.
		Unit3.initEncoded();
		Unit3.initNumbers();
	}

	private static void initEncoded() {
		byte[] src = new byte[]{};
		Unit3.encoded = Unit3.decode(src);
	}

	// Packs every four characters of the decoded string into one int.
	private static void initNumbers() {
		String encodedText = Unit3.encoded;
		Unit3.numbers = new int[encodedText.length() / 4];
		for (int index = 0; index < Unit3.numbers.length; ++index) {
			Unit3.numbers[index] = (encodedText.charAt(index * 4) << 24 | encodedText.charAt(index * 4 + 1) << 16 | encodedText.charAt(index * 4 + 2) << 8
					| encodedText.charAt(index * 4 + 3));
		}
	}
    public Object info;
    public Object profile;
}
