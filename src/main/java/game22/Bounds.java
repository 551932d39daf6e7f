/*
 * Holds a rectangle's left, right, top, bottom, width and height as public ints. The static
 * initializer first turns a checksummed byte array into text, then packs that text into an int
 * table. Entry 0 of that table gives the default width, and the no-argument constructor also uses
 * it for left and top.
 */
package game22;

public final class Bounds {

  private static int[] constantTable;
  private static String encodedText;
  private static int guardValue;

  public int left;
  public int right;
  /**
   * Field initializers run before either constructor body, so width starts at table entry 0 in
   * both constructors.
   */
  public int width = constantTable[0];

  public int top;
  public int bottom;
  public int height;

  static { initBoundsText(); initBoundsTable(); }

  public Bounds()
  {
    this.left = constantTable[0];
    this.top = constantTable[0];
  }

  public Bounds(int left, int top)
  {
    this.left = left;
    this.top = top;
  }

  // Decodes the bytes before the trailing two-byte checksum; returns "" if the checksum does not match.
  private static String decodeBoundsText(byte[] data) {
    // The last two bytes are the checksum, so data needs at least two bytes.
    int len = data.length - 2;
    byte[] out = new byte[len];
    byte[] key = {};
    for (int idx = 0; idx < len; idx++) {
      out[idx] = (byte) (((((data[idx] & 0xFF) ^ ((idx * 13) & 0xFF)) ^ (key[(idx * 7 + 3) & 0x0F] & 0xFF)) - (key[idx & 0x0F] & 0xFF)) & 0xFF);
    }
    int sum = 0;
    for (int j = 0; j < len; j++) {
      sum = (sum * 31 + (out[j] & 0xFF)) & 0xFFFF;
    }
    // The stored checksum is big-endian: data[len] is the high byte and data[len + 1] the low
    // byte.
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
  private static void initBoundsTable() {
    String s = encodedText;
    int count = s.length() / 4;
    constantTable = new int[count];
    for (int idx = 0; idx < count; idx++) {
      // The first char goes into the top eight bits and the fourth into the low bits; e.g. codes
      // 0, 0, 1, 2 pack to 258.
      constantTable[idx] = (s.charAt(idx * 4) << 24) | (s.charAt(idx * 4 + 1) << 16) | (s.charAt(idx * 4 + 2) << 8) | (s.charAt(idx * 4 + 3));
    }
  }

  private static void initBoundsText() {
    // Only indices 0 to 3 are set; indices 4 and 5 are the checksum slots read by
    // decodeBoundsText.
    byte[] data = new byte[6];
    data[0] = 17;
    data[1] = -68;
    data[2] = 89;
    data[3] = 26;
    encodedText = decodeBoundsText(data);
  }
}
