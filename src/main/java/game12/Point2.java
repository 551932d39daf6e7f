/*
 * Point2 is a mutable point with x and y plus capacity, offset and extra int fields. A static
 * block decodes a short byte table into a string and packs it into the constants array, which both
 * capacity and the no-argument constructor read.
 */
package game12;

public final class Point2 {
	private static void initStringTable() {
		if (guard != guard) {
		}
		// The last two entries are the checksum that decodeString compares against.
		byte[] data = new byte[6];
		data[0] = 17;
		data[1] = -68;
		data[2] = 89;
		data[3] = 26;
		stringTable = decodeString(data);
	}
	
	public int x;
	
	/**
	 * This initializer runs before either constructor's body, so every instance gets this
	 * capacity.
	 */
	public int capacity = constants[0];
	
	public int offsetY;
	
	private static String stringTable;
	
	public int y;
	
	public int offsetX;
	
	private static int guard;
	
	public int extra;
	
	private static int[] constants;
	
	static {
		initStringTable();
		initConstants();
	}
	
	/**
	 * Sets x and y to the same table value, constants[0].
	 */
	public Point2() {
		this.x = constants[0];
		this.y = constants[0];
	}
	
	private static String decodeString(byte[] encoded) {
		if (guard != guard) {
		}
		// This drops the two trailing checksum bytes; a mismatch, or bytes that are not valid
		// UTF-8, gives back an empty string.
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
	
	private static void initConstants() {
		if (guard != guard) {
		}
		String table = stringTable;
		// Four characters make one int, and any leftover characters are ignored.
		int count = table.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++)
			constants[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8
					| table.charAt(i * 4 + 3);
	}
	
	/**
	 * Stores the coordinates as given; capacity still comes from the field initializer.
	 */
	public Point2(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
