/*
 * Holds a position, size, padding and maxLen, with maxLen and the default position taken from the
 * first int of a static table. The static initializer decodes a byte array into a string and packs
 * that string into the table, so both constructors need the table to hold at least one entry.
 */
package game7;

public final class Point2 {

	public int maxLen;
	public int padding;
	public int posX;
	public int posY;
	public int sizeX;
	public int sizeY;

	private static int[] table;
	private static String packed;

	static {
		// initPacked runs first because unpackTable reads packed.
		initPacked();
		unpackTable();
	}

	public Point2()
	{
		this.maxLen = table[0];
		this.posX = table[0];
		this.posY = table[0];
	}

	public Point2(int defaultX, int defaultY)
	{
		this.maxLen = table[0];
		this.posX = defaultX;
		this.posY = defaultY;
	}
	
	// the last two bytes hold a checksum of the decoded text; a mismatch yields ""
	private static String decodeString(byte[] data)
  {
    byte[] key = {};
    int n = data.length - 2;
    byte[] out = new byte[n];
    for (int i = 0; i < n; i++)
    {
      int a = data[i] & 0xFF;
      int b = (i * 13) & 0xFF;
      int c = key[(i * 7 + 3) & 0x0F] & 0xFF;
      int d = key[i & 0x0F] & 0xFF;
      int v = (a ^ b ^ c) - d;
      out[i] = (byte)(v & 0xFF);
    }
    int h = 0;
    for (int i = 0; i < n; i++) {
      // A 16-bit running hash: bytes 1 then 2 give 1, then 1*31+2 = 33.
      h = (h * 31 + (out[i] & 0xFF)) & 0xFFFF;
    }
    int expected = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
    if (h != expected) return "";
    try { return new String(out, 0, n, "UTF-8"); } catch (Exception e) { return ""; }
  }

  // every four chars of the decoded string form one big-endian int
  private static void unpackTable()
	{
		String s = packed;
		// Chars beyond the last full group of four are dropped.
		int len = s.length() / 4;
		table = new int[len];
		for (int i = 0; i < len; i++) {
			table[i] = (s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8)
					| (s.charAt(i * 4 + 3));
		}
	}

	private static void initPacked() {
		byte[] raw = new byte[6];
		raw[0] = 17;
		raw[1] = -68;
		raw[2] = 89;
		raw[3] = 26;
		packed = decodeString(raw);
	}
}
