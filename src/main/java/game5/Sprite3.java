/*
 * Holds a sprite's start point, current position and per-step velocity, along with the Item2 found
 * through ItemRegistry for its category or tag. The two constructors set up different starting
 * motion. setPosition later sets a new target and derives the velocity from the distance still to
 * cover. Its static int table is decoded from a string when the class loads, and the active field
 * and the constructors read that table.
 */
package game5;

public final class Sprite3 {
	public int startX; // start x
	public int startY;
	public int velocityX;
	public int velocityY;
	public int posX;
	public int posY;
	public CacheEntry view;
	public int type;
	public long lastTime = 0;
	public byte phase;
	public Item2 info;
	/**
	 * Reads the table, which the static block below has already filled before any instance is
	 * made.
	 */
	public boolean active = Sprite3.constants[0] != 0;

	// strings first, since the numeric constants are decoded from one of them
	static {
		initStrings();
		decodeConstants();
	}

	public Sprite3(short i, short cat, int currentX, int currentY, int width, int height) {
		type = i;
		// info is whatever ItemRegistry returns for the category.
		info = ItemRegistry.find(cat);
		startX = width;
		startY = currentY;
		posX = width;
		posY = height;
		// Both the start and current x come from width, and posY comes from height. The x velocity
		// is the difference shifted right, which rounds toward negative infinity for negative
		// differences.
		velocityX = (width - currentX) >> constants[1];
		velocityY = constants[2];
	}

	public Sprite3(short index, short tag, int x, int y) {
		type = index;
		info = ItemRegistry.find(tag);
		startX = posX = x;
		startY = posY = y;
		// This constructor sets no velocity, so both components stay 0 until setPosition is
		// called.
		phase = (byte)constants[3];
	}

	public void setPosition(int x, int y) {
		posX = x;
		posY = y;
		// Velocity is measured from the start point, not the old position, so repeated calls do
		// not build on each other.
		velocityX = (x - startX) >> constants[1];
		velocityY = (y - startY) >> constants[1];
		phase = (byte)constants[1];
	}

	private static String constantsData;

	private static void decodeConstants() {
		String s = constantsData;
		int n = s.length() / 4;
		constants = new int[n];
		for (int i = 0; i < n; i++) {
			constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
		}
	}

	private static void initStrings() {
		constantsData = decodeString(new byte[]{});
	}

	private static String decodeString(byte[] bytes) {
		// Same scheme as Message.decodeString: two trailing checksum bytes, with a position mask
		// and two key bytes per payload byte.
		int n = bytes.length - 2;
		byte[] result = new byte[n];
		byte[] key = new byte[]{};
		for (int idx = 0; idx < n; idx++) {
			int initValue = idx * 13;
			initValue &= 0xFF;
			int value = (int)bytes[idx];
			value &= 0xFF;
			value ^= initValue;
			initValue = idx * 7;
			initValue += 3;
			initValue &= 0xF;
			int k = (int)key[initValue];
			k &= 0xFF;
			value ^= k;
			initValue = idx;
			initValue &= 0xF;
			int keyByte = (int)key[initValue];
			keyByte &= 0xFF;
			value -= keyByte;
			value &= 0xFF;
			result[idx] = (byte)value;
		}
		int hash = 0;
		for (int idx = 0; idx < n; idx++) {
			int value = (int)result[idx];
			value &= 0xFF;
			int newHash = hash * 31;
			newHash += value;
			hash = newHash & 0xFFFF;
		}
		int expected = (((int)bytes[n]) & 0xFF) << 8;
		expected |= (((int)bytes[n + 1]) & 0xFF);
		// A checksum mismatch yields an empty string, which leaves decodeConstants with a table of
		// length zero.
		if (hash != expected) return "";
		try {
			return new String(result, 0, n, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Has no initializer, so the values from the static block are kept.
	 */
	private static int[] constants;

    public int id;
}
