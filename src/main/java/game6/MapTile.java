package game6;

/**
 * A map tile anchored at fixed logical coordinates.
 */
public final class MapTile {

	public String name;
	private static String decodedKey;
	private static int opaqueSeed2;
	public boolean visible;
	public short tileY;
	public short tileX;
	private static int[] intKeys;

	static {
		initStrings();
		initIntKeys();
	}

	public MapTile(String name, short tileX, short tileY) {
		this.visible = intKeys[0] != 0;
		this.tileX = tileX;
		this.tileY = tileY;
		this.name = name;
	}

	private static void initStrings() {
		byte[] data = new byte[6];
		data[0] = 30;
		data[1] = -25;
		data[2] = 8;
		data[3] = -107;
		decodedKey = decodeString(data);
	}

	private static String decodeString(byte[] blob) {
		int len = blob.length - 2;
		byte[] out = new byte[len];
		byte[] k = new byte[] {};
		for (int j = 0; j < len; j++)
			out[j] = (byte) ((((blob[j] & 0xFF) ^ ((j * 13) & 0xFF) ^ (k[(j * 7 + 3) & 15] & 0xFF))
					- (k[j & 15] & 0xFF)) & 0xFF);
		int crc = 0;
		for (int i = 0; i < len; i++)
			crc = (crc * 31 + (out[i] & 0xFF)) & 0xFFFF;
		if (crc != (((blob[len] & 0xFF) << 8) | (blob[len + 1] & 0xFF)))
			return "";
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	private static void initIntKeys() {
		String s = decodedKey;
		int count = s.length() / 4;
		intKeys = new int[count];
		for (int i = 0; i < count; i++) {
			intKeys[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
		}
	}

}
