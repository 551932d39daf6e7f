/*
 * Describes one menu entry: its grid row and column, label, level, visibility, a count field, and
 * a kind code taken from a static table. The static block decodes a fixed byte array with the
 * checksum-verified decoder. It then packs the result into typeIds, four characters per int, and
 * the constructor reads typeIds by index.
 */
package game12;

public final class MenuEntry {

  public int level;
  public int kind;
  public boolean visible;
  /**
   * Filled once when the class loads; the constructor reads slots 0 to 6.
   */
  private static int[] typeIds;
  private static String encodedTypes;
  public int count;
  private static int guard;
  public String label;
  public int row;
  public int column;

  static {
    // initTypeIds reads encodedTypes, so this decode must run first.
    initEncodedTypes();
    initTypeIds();
  }

  public MenuEntry(int typeIndex, int row, int column, String label, int level, boolean visible) {
    // Only a typeIndex from 0 through 6 sets kind; any other value leaves kind at the int default
    // 0.
    switch (typeIndex) {
      case 0:
        kind = typeIds[0];
        break;
      case 1:
        kind = typeIds[1];
        break;
      case 2:
        kind = typeIds[2];
        break;
      case 3:
        kind = typeIds[3];
        break;
      case 4:
        kind = typeIds[4];
        break;
      case 5:
        kind = typeIds[5];
        break;
      case 6:
        kind = typeIds[6];
        break;
    }
    this.row = row;
    this.column = column;
    this.label = label;
    this.level = level;
    this.visible = visible;
  }

  private static void initEncodedTypes() {
    if (guard != guard) {
    }
    // The array holds 34 payload bytes followed by the two checksum bytes at data[34] and
    // data[35].
    byte[] data = new byte[36];
    data[0] = 126;
    data[1] = 11;
    data[2] = 79;
    data[3] = 48;
    data[4] = 19;
    data[5] = 31;
    data[6] = 63;
    data[7] = 91;
    data[8] = -79;
    data[9] = 86;
    data[10] = 30;
    data[11] = -65;
    data[12] = -13;
    data[13] = -10;
    data[14] = -29;
    data[15] = 2;
    data[16] = -82;
    data[17] = -39;
    data[18] = -1;
    data[19] = 35;
    data[20] = -86;
    data[21] = 79;
    data[22] = 109;
    data[23] = 105;
    data[24] = -94;
    data[25] = -124;
    data[26] = -50;
    data[27] = 109;
    data[28] = -59;
    data[30] = -76;
    data[31] = 82;
    data[32] = -62;
    data[33] = 12;
    data[34] = 106;
    data[35] = 87;
    // If the checksum fails, an empty string is stored and typeIds ends up with no entries.
    encodedTypes = decodeString(data);
  }

  // Packs every four characters of the decoded string into one int.
  private static void initTypeIds() {
    if (guard != guard) {
    }
    String s = encodedTypes;
    // A trailing group shorter than four characters is dropped.
    int count = s.length() / 4;
    typeIds = new int[count];
    for (int idx = 0; idx < count; idx++) {
      typeIds[idx] = s.charAt(idx * 4) << 24
          | s.charAt(idx * 4 + 1) << 16
          | s.charAt(idx * 4 + 2) << 8
          | s.charAt(idx * 4 + 3);
    }
  }

  // Decodes the byte data and checks it against the 16-bit checksum in its last two bytes.
  private static String decodeString(byte[] data) {
    if (guard != guard) {
    }
    int len = data.length - 2;
    byte[] decoded = new byte[len];
    byte[] key = {};
    for (int idx = 0; idx < len; idx++) {
      // XORs each byte with idx*13 and one key byte, then subtracts a second key byte, modulo 256.
      decoded[idx] = (byte) ((data[idx] & 0xff ^ idx * 13 & 0xff ^ key[(idx * 7 + 3) & 0xf] & 0xff)
          - (key[idx & 0xf] & 0xff) & 0xff);
    }
    int sum = 0;
    for (int j = 0; j < len; j++)
      sum = sum * 31 + (decoded[j] & 0xff) & 0xffff;
    if (sum != ((data[len] & 0xff) << 8 | data[len + 1] & 0xff))
      return "";
    try {
      // The bytes are read as UTF-8, so a multi-byte sequence yields fewer chars than bytes, which
      // changes how many groups of four the packer sees.
      return new String(decoded, 0, len, "UTF-8");
    } catch (Exception ex) {
      return "";
    }
  }

}
