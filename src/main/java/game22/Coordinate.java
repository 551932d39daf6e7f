/*
 * Stores a position as three shorts, plus a kind byte and a level byte. The kind defaults to the
 * low byte of the first entry in a static int table. The static initializer builds that table by
 * decoding a checksummed byte array and packing each four characters into one int.
 */
package game22;

public final class Coordinate {

  private static int[] constantTable;
  private static String encodedText;
  /**
   * The cast to byte keeps only the low eight bits of table entry 0.
   */
  private static int guardValue;  public byte kind = (byte) constantTable[0];

  public byte level;

  public short x;
  public short y;
  public short z;

  /**
   * Each argument is narrowed to short, so values outside -32768..32767 wrap; e.g. 40000 becomes
   * -25536.
   */
  public Coordinate(int x, int y, int z)
  {
    this.z = (short)z;
    this.x = (short)x;
    this.y = (short)y;
  }

  static { initCoordinateText(); initCoordinateTable(); }

  // Decodes the bytes before the trailing two-byte checksum; returns "" if the checksum does not match.
  private static String decodeCoordinateText(byte[] data) {
    int len = data.length - 2;
    byte[] out = new byte[len];
    byte[] key = {};
    for (int idx = 0; idx < len; idx++) {
      out[idx] = (byte) (((((data[idx] & 0xFF) ^ ((idx * 13) & 0xFF)) ^ (key[(idx * 7 + 3) & 0x0F] & 0xFF)) - (key[idx & 0x0F] & 0xFF)) & 0xFF);
    }
    // Rolling base-31 sum kept to 16 bits; e.g. bytes 1 then 2 give 1, then 1 * 31 + 2 = 33.
    int sum = 0;
    for (int j = 0; j < len; j++) {
      sum = (sum * 31 + (out[j] & 0xFF)) & 0xFFFF;
    }
    if (sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
      return "";
    }
    try {
      return new String(out, 0, len, "UTF-8");
    } catch (Exception ex) {
      return "";
    }
  }

  // Packs every four characters of the decoded text into one int constant.
  private static void initCoordinateTable() {
    String s = encodedText;
    int count = s.length() / 4;
    constantTable = new int[count];
    for (int idx = 0; idx < count; idx++) {
      constantTable[idx] = (s.charAt(idx * 4) << 24) | (s.charAt(idx * 4 + 1) << 16) | (s.charAt(idx * 4 + 2) << 8) | (s.charAt(idx * 4 + 3));
    }
  }

  private static void initCoordinateText() {
    // Only indices 0 to 3 are set; indices 4 and 5 are the checksum slots compared in
    // decodeCoordinateText.
    byte[] data = new byte[6];
    data[0] = 14;
    data[1] = 66;
    data[2] = 27;
    data[3] = -78;
    encodedText = decodeCoordinateText(data);
  }
}
