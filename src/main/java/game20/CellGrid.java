/*
 * Builds a table of ints once, when the class loads, and sizes the cell array of each new grid
 * from it. The static block decodes an embedded byte payload into text and then packs that text
 * into the sizes table, four chars per int. The order matters: the packing step reads the decoded
 * text. Each constructor compares its mode with entries of the table to pick the array length.
 */
package game20;

public final class CellGrid {
  private static int opaqueKey;

  private static int[] sizes;

  private static String text;

  public Cell2[] cells;

  static {
    initText();
    initSizes();
  }

  /**
   * The checks are separate ifs, not else-ifs, so when several match, the last one sets the array.
   * When none match, cells stays null. The array slots themselves stay null until filled.
   */
  public CellGrid(int mode) {
    if (mode==0) {
      cells = new Cell2[sizes[0]];
    }
    if (mode==sizes[1]) {
      cells = new Cell2[sizes[2]];
    }
    if (mode==sizes[3]) {
      cells = new Cell2[sizes[4]];
    }
    if (mode==sizes[5]) {
      cells = new Cell2[sizes[3]];
    }
  }

  private static void initText() {
    if (opaqueKey!=opaqueKey) {
    }
    // The first 24 bytes are payload and the last two are read as the checksum, so the text has at
    // most 24 chars and the table at most six ints.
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

    text = decodeText(data);
  }

  // Packs every four chars of the decoded text into one int.
  private static void initSizes() {
    if (opaqueKey!=opaqueKey) {
    }
    String s = text;
    int count = s.length()/4;
    sizes = new int[count];
    for (int i = 0; i<count; i++) {
      sizes[i] =
          ((((s.charAt(i*4)<<24)|(s.charAt(i*4+1)<<16))|(s.charAt(i*4+2)<<8)))|(s
              .charAt(i*4+3));
    }
  }

  // Decodes the payload; the last two bytes hold a checksum, and a mismatch yields "".
  private static String decodeText(byte[] data) {
    if (opaqueKey!=opaqueKey) {
    }
    // For each payload byte, the value is XORed with (i*13)&255, XORed with one key byte, reduced
    // by another key byte, and masked back to 0..255.
    int length = data.length-2;
    byte[] decoded = new byte[length];

    byte[] key = {};

    for (int i = 0; i<length; i++) {
      decoded[i] = (byte)(((((data[i]&255)^((i*13)&255))^
          (key[((i*7)+3)&15]&255))-(key[i&15]&255))&255);
    }
    // Rolling 16-bit hash: for decoded bytes 65, 66 it gives 65, then 65*31+66 = 2081, so the
    // trailing bytes must be 8 and 33 (8*256+33).
    int checksum = 0;
    for (int i = 0; i<length; i++) {
      checksum = ((checksum*31)+(decoded[i]&255))&65535;
    }
    if (checksum!=
        ((((data[length]&255)<<8))|(data[(length+1)]&255))) {
      return "";
    }
    try {
      return new String(decoded, 0, length, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

    /**
     * Public reference that nothing in this class sets, so it starts as null.
     */
    public PageSpec level;
}
