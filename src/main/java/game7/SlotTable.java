/*
 * Allocates a Frame array whose length depends on a type code, with the codes and lengths read
 * from a static int table. The static initializer decodes a 26-byte array, whose last two bytes
 * are the checksum, and packs the resulting chars four to an int. The constructor reads indices 0
 * to 5, so it needs six ints.
 */
package game7;

public final class SlotTable {

	public Frame[] slots;

	private static int[] sizeTable;

	static {
		initPackedSizes();
		unpackTable();
	}

	/**
	 * The checks are separate ifs, so when several match the last one sets slots, and when none
	 * matches slots stays null; type 0 is the only code not taken from the table.
	 */
	public SlotTable(int type) {
		if (type==0) this.slots = new Frame[sizeTable[0]];
		if (type==sizeTable[1]) this.slots = new Frame[sizeTable[2]];
		if (type==sizeTable[3]) this.slots = new Frame[sizeTable[4]];
		if (type==sizeTable[5]) this.slots = new Frame[sizeTable[3]];
	}
	
	private static String packedSizes;
	private static void initPackedSizes()
	{
		byte[] raw = new byte[26];
		raw[0] = -5;
		raw[1] = 100;
		raw[2] = -33;
		raw[3] = -114;
		raw[4] = 3;
		raw[5] = 80;
		raw[6] = 4;
		raw[7] = -60;
		raw[8] = -59;
		raw[9] = 90;
		raw[10] = 1;
		raw[11] = 86;
		raw[12] = -37;
		raw[13] = -70;
		raw[14] = -2;
		raw[15] = 47;
		raw[16] = 43;
		raw[17] = -76;
		raw[18] = 47;
		raw[19] = 88;
		raw[20] = 51;
		// raw[21] is never set, so it stays 0.
		raw[22] = 84;
		raw[23] = -74;
		raw[24] = -56;
		raw[25] = 42;
		packedSizes = decodeString(raw);
	}

	// every four chars of the decoded string form one big-endian int
	private static void unpackTable()
	{
		String s = packedSizes;
		int len = s.length() / 4;
		sizeTable = new int[len];
		for (int i = 0; i < len; i++) {
			sizeTable[i] = (s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8)
					| (s.charAt(i * 4 + 3));
		}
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
      h = (h * 31 + (out[i] & 0xFF)) & 0xFFFF;
    }
    int expected = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
    if (h != expected) return "";
    try { return new String(out, 0, n, "UTF-8"); } catch (Exception e) { return ""; }
  }
}
