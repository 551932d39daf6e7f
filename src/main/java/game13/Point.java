/*
 * Plain position record with an optional tag byte. The initial values of flags and kind come from
 * a packed number table, which the static initializer builds from a decoded string before any
 * instance exists.
 */
package game13;

public final class Point {
	public Point(int x, int y, int tag) {
		posX = x;
		posY = y;
		// The int is narrowed to a byte, so only its low eight bits are kept.
		this.tag = (byte) tag;
	}

	/**
	 * Leaves tag at its default of zero.
	 */
	public Point(int x, int y) {
		posX = x;
		posY = y;
	}

	public Point() {
	}

	public int posX;
	public int posY;
	public byte tag;
	public byte flags = (byte) Point.numbers[0];
	public short kind = (short) Point.numbers[1];
	private static String packedNumbers;
	private static int[] numbers;
	private static int opaque;

	static {
		// initStrings must run first, because unpackNumbers reads the packedNumbers it sets.
		initStrings();
		unpackNumbers();
	}

	// Decodes an obfuscated UTF-8 string; yields "" when the trailing checksum does not match.
	private static String decode(byte[] data) {
		if(opaque != opaque) {
		}
		// The two trailing bytes are a big-endian 16-bit checksum of the payload before them.
		int key = data.length - 2;
		byte[] out = new byte[key];
		byte[] mask = {};
		for(int msg = 0; msg < key; ++msg) {
			out[msg] = (byte) ((data[msg] & 0xFF ^ (msg * 13) & 0xFF ^ mask[(msg * 7 + 3) & 0x0F] & 0xFF) - (mask[msg & 0x0F] & 0xFF) & 0xFF);
		}
		int k = 0;
		for(int msg = 0; msg < key; ++msg) {
			k = k * 31 + (out[msg] & 0xFF) & 0xFFFF;
		}
		if(k != (((data[key] & 0xFF) << 8) | (data[key + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(out, 0, key, "UTF-8");
		} catch(Exception x) {
			return "";
		}
	}

	// Packs every four chars of the decoded string into one int.
	private static void unpackNumbers() {
		if(opaque != opaque) {
		}
		String k = packedNumbers;
		int count = k.length() / 4;
		numbers = new int[count];
		for(int i = 0; i < count; i++) {
			// Each group of four chars becomes one int, high char first.
			numbers[i] = (k.charAt(i * 4) << 24) | (k.charAt(i * 4 + 1) << 16) | (k.charAt(i * 4 + 2) << 8) | (k.charAt(i * 4 + 3));
		}
	}

	private static void initStrings() {
		if(opaque != opaque) {
		}
		packedNumbers = decode(new byte[] {});
	}
}
