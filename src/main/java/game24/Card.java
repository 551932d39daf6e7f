package game24;

public final class Card {
	public short id;

	public byte rarity;

	public byte tier;

	public byte category;

	public short cost;

	public short sellPrice;

	public boolean unlockable;

	/** The equipment slot the item takes, and the look value it gives the wearer there. */
	public byte slot;

	public short value;

	/** The skin block a worn item selects. */
	public byte mode;

	/** The cell grid a worn body item draws from. */
	public short cellIndex;

	/** The level from which the item may be used. */
	public int readyTime;

	/** Whether the item stacks: owned copies add up and count by their rank. */
	public boolean active;

	public int teamId;

	public boolean flagged;

	public String displayName;

	public String description;

	private static String packedConstants;

	private static int[] constants;

	private static int guard;

	public Card(short id, byte rarity, byte tier, String name, String description, byte category, short cost, short sellPrice, boolean unlockable) {
		this.id = id;
		this.rarity = rarity;
		this.tier = tier;
		this.displayName = name + " (" + this.id + ")";
		this.description = description;
		this.category = category;
		this.cost = cost;
		this.sellPrice = sellPrice;
		this.unlockable = unlockable;
	}

	public final boolean isBasic() {
		return this.rarity >= 0 && this.rarity <= constants[0] ? constants[1] != 0 : constants[2] != 0;
	}

	public final boolean isRare() {
		return this.rarity >= constants[3] && this.rarity <= constants[4] ? constants[1] != 0 : constants[2] != 0;
	}

	private static String decodeString(byte[] s) {
		String result = "";
		int n = s.length - 2;
		byte[] buf = new byte[n];
		byte[] k = new byte[] {};
		for (int i = 0; i < n; ++i) buf[i] = (byte) (((s[i] & 255) ^ (i * 13 & 255) ^ (k[i * 7 + 3 & 15] & 255)) - (k[i & 15] & 255) & 255);
		int crc = 0;
		for (int j = 0; j < n; ++j) crc = (crc * 31 + (buf[j] & 255)) & 65535;
		int stored = (s[n] & 255) << 8 | (s[n + 1] & 255);
		if (crc == stored) try {
			result = new String(buf, 0, n, "UTF-8");
		} catch (Exception e) {
			result = "";
		}
		return result;
	}

	// Unpacks four chars per int.
	private static void initConstants() {
		int sLen = packedConstants.length();
		int count = sLen / 4;
		constants = new int[count];
		for (int i = 0; i < count; ++i) constants[i] = (packedConstants.charAt(i * 4) << 24) | (packedConstants.charAt(i * 4 + 1) << 16) | (packedConstants.charAt(i * 4 + 2) << 8) | packedConstants.charAt(i * 4 + 3);
	}

	static {
		initEncodedText();
		initConstants();
	}

	private static void initEncodedText() {
		packedConstants = decodeString(new byte[] {});
	}
}
