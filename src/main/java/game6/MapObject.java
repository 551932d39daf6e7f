/*
 * Holds a map object's position and per-step movement, using values from a static integer table
 * that the class fills once at load time from a decoded string. Both constructors look up the
 * template through AbilityRegistry. moveTo later retargets the object and recomputes the step from
 * the new target's offset against the stored origin.
 */
package game6;

public final class MapObject {
	public boolean active = params[0] != 0;
	private static String encodedTable;
	public byte phase;
	public int dy;
	private static int guard;
	public long createdAt;
	private static int[] params;
	public Ability template;
	public int baseY;
	public int originX;
	public CacheEntry anim;
	public int typeId;
	public int dx;
	public int x;
	public int y;

	public void moveTo(int x, int y) {
		this.x = x;
		this.y = y;
		// The step is the offset from the origin, arithmetically shifted right by table entry 1,
		// which rounds toward negative infinity. For example, a shift of 2 turns an offset of 9
		// into 2 and an offset of -5 into -2.
		this.dx = x - originX >> params[1];
		this.dy = y - baseY >> params[1];
		this.phase = (byte) params[1];
	}

	/** Unpacks the encoded table, four chars per int. */
	private static void initParams() {

		String table = encodedTable;
		int len = table.length() / 4;
		params = new int[len];
		for (int i = 0; i < len; i++) {
			// Each int packs four chars big-endian, first char highest. A char above 255 would
			// spill into the next byte's bits, and trailing chars beyond a multiple of four are
			// dropped.
			params[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);
		}
	}

	/** Decodes a string; yields an empty string when the trailing checksum does not match. */
	private static String decodeString(byte[] encodedName) {
		int nameLen = encodedName.length - 2;

		byte[] decoded = new byte[nameLen];
		byte[] xorKey = {};
		for (int i = 0; i < nameLen; i++) {
			decoded[i] = (byte) ((encodedName[i] & 0xff ^ i * 13 & 0xff ^ xorKey[i * 7 + 3 & 0xf] & 0xff) - (xorKey[i & 0xf] & 0xff) & 0xff);
		}

		int check = 0;
		for (int i = 0; i < nameLen; i++) {
			// A rolling hash masked to 16 bits is compared with the last two input bytes read as a
			// big-endian value. Any mismatch gives the empty string.
			check = check * 31 + (decoded[i] & 0xff) & 0xffff;
		}
		if (check != ((encodedName[nameLen] & 0xff) << 8 | encodedName[nameLen + 1] & 0xff)) {
			return "";
		}

		try {
			return new String(decoded, 0, nameLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	static {
		// initStatic must run first, because initParams reads the string it sets.
		initStatic();
		initParams();
	}

	private static void initStatic() {
		encodedTable = decodeString(new byte[]{});
	}

	public MapObject(short typeId, short templateId, int fromX, int baseY,
			int originX, int y) {
		this.createdAt = 0L;
		this.typeId = typeId;
		this.template = AbilityRegistry.getAbility(templateId);
		this.originX = originX;
		this.baseY = baseY;
		this.x = originX;
		this.y = y;
		// The horizontal step runs from fromX toward originX, scaled by the same shift as moveTo.
		// The vertical step takes table entry 2 directly, without any scaling.
		this.dx = originX - fromX >> params[1];
		this.dy = params[2];
	}

	public MapObject(short typeId, short templateId, int x, int y) {
		this.createdAt = 0L;
		this.typeId = typeId;
		this.template = AbilityRegistry.getAbility(templateId);
		this.originX = this.x = x;
		this.baseY = this.y = y;
		this.phase = (byte) params[3];
	}
}
