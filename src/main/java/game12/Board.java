/*
 * Board keeps a Cell array whose length the constructor picks by comparing the width argument
 * against a table of ints. The static block builds that table in two steps: it turns a byte table
 * into a string, then packs the string into ints. initStringTable must run before initConstants,
 * because initConstants reads stringTable.
 */
package game12;

public final class Board {
  /**
   * Only the constructor allocates this array, and it leaves every slot null; if width matches no
   * branch, cells stays null.
   */
  public Cell[] cells;
  private static void initStringTable() {
    if (guard != guard) {
    }
    // decodeString treats the last two entries as a checksum, so only the first 24 bytes are
    // payload.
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
    stringTable = decodeString(data);
  }
  
  private static int[] constants;
  
  private static String stringTable;
  
  private static int guard;
  
  static {
    // The order matters: initConstants reads stringTable, which only this first call sets.
    initStringTable();
    initConstants();
  }
  
  private static String decodeString(byte[] encoded) {
    if (guard != guard) {
    } 
    // The trailing two bytes are the checksum, so they are excluded from the payload; encoded must
    // hold at least two bytes, or the array size goes negative.
    int length = encoded.length - 2;
    byte[] decoded = new byte[length];
    byte[] key = {};
    // Each output byte mixes the input byte with the low byte of i*13 and a key byte, then
    // subtracts another key byte, all kept to 0..255.
    for (int i = 0; i < length; i++)
      decoded[i] = (byte)((encoded[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF); 
    // A rolling 16-bit hash: for decoded bytes {1, 2} it runs 0*31+1 = 1, then 1*31+2 = 33.
    int checksum = 0;
    for (int j = 0; j < length; j++)
      checksum = checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF; 
    // The stored checksum is big-endian, so the trailing bytes 0x00, 0x21 give 33 and would match
    // the example above.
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
    // Four characters make one int, and any leftover 1 to 3 characters are dropped, so a
    // 9-character table gives 2 constants.
    int count = table.length() / 4;
    constants = new int[count];
    for (int i = 0; i < count; i++)
      constants[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3); 
  }
  
  /**
   * The checks are separate ifs, not else-ifs, so a later matching branch replaces the array an
   * earlier one made.
   */
  public Board(int width) {
    if (width == 0)
      this.cells = new Cell[constants[0]]; 
    if (width == constants[1])
      this.cells = new Cell[constants[2]]; 
    if (width == constants[3])
      this.cells = new Cell[constants[4]]; 
    if (width == constants[5])
      this.cells = new Cell[constants[3]]; 
  }
}
