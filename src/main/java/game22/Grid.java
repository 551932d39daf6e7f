/*
 * Allocates a Cell array whose length depends on a type code. Type 0, and three more type values
 * read from a static int table, each map to a length taken from that same table. The static
 * initializer builds the table once: it decodes a checksummed byte array to text and packs each
 * four characters into one int. The new array's slots start out null.
 */
package game22;

public final class Grid {

  private static int[] constantTable;
  private static String encodedText;
  private static int guardValue;  public Cell[] cells;

  static { initEncodedText(); initGridTable(); }

  /**
   * The checks are separate ifs, not else-ifs, so if two table values equal the same type, the
   * later check sets the length. A type that matches none leaves cells null.
   */
  public Grid(int type)
  {
    if (type == 0) {

      this.cells = new Cell[constantTable[0]];
    }
    if (type == constantTable[1]) {

      this.cells = new Cell[constantTable[2]];
    }
    if (type == constantTable[3]) {

      this.cells = new Cell[constantTable[4]];
    }
    if (type == constantTable[5])
    {

      // Entry 3 serves here as the length; two checks above, the same entry is compared as a type
      // code.
      this.cells = new Cell[constantTable[3]];
    }
  }

  private static void initEncodedText() {
    // Bytes 0 to 23 are the encoded text and bytes 24 and 25 the big-endian checksum; index 21 is
    // never assigned and stays zero.
    byte[] data = new byte[26];
    data[0] = -5;
    data[1] = 100;
    data[2] = -33;
    data[3] = -114;
    data[4] = 3;
    data[5] = 80;
    data[6] = 4;
    data[7] = -60;
    data[8] = -59;
    data[9] = 90;
    data[10] = 1;
    data[11] = 86;
    data[12] = -37;
    data[13] = -70;
    data[14] = -2;
    data[15] = 47;
    data[16] = 43;
    data[17] = -76;
    data[18] = 47;
    data[19] = 88;
    data[20] = 51;
    data[22] = 84;
    data[23] = -74;
    data[24] = -56;
    data[25] = 42;
    encodedText = decodeGridText(data);
  }

  // Packs every four characters of the decoded text into one int constant.
  private static void initGridTable() {
    String s = encodedText;
    // The constructor reads entries 0 through 5, so the text must hold at least 24 characters.
    int count = s.length() / 4;
    constantTable = new int[count];
    for (int idx = 0; idx < count; idx++) {
      constantTable[idx] = (s.charAt(idx * 4) << 24) | (s.charAt(idx * 4 + 1) << 16) | (s.charAt(idx * 4 + 2) << 8) | (s.charAt(idx * 4 + 3));
    }
  }

  // Decodes the bytes before the trailing two-byte checksum; returns "" if the checksum does not match.
  private static String decodeGridText(byte[] data) {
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
    // The trailing two bytes form the expected 16-bit sum, high byte first.
    if (sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
      return "";
    }
    try {
      return new String(out, 0, len, "UTF-8");
    } catch (Exception ex) {
      return "";
    }
  }
}
