/*
 * Tile2 is a tile at a column, row and layer, each stored as a short, with a byte kind and a
 * weight. The static block decodes a byte table into a string, then packs each four characters
 * into one entry of constants. The initializer for kind reads constants[0], so that decoding has
 * to finish before any Tile2 is made.
 */
package game12;

public final class Tile2 {
  private static void initStringTable() {
    if (guard != guard) {
    }
    // decodeString reads the final two entries as a checksum, not payload.
    byte[] data = new byte[6];
    data[0] = 14;
    data[1] = 66;
    data[2] = 27;
    data[3] = -78;
    stringTable = decodeString(data);
  }
  
  /**
   * Every new tile starts with the same kind, constants[0] narrowed to a byte.
   */
  public byte kind = (byte)constants[0];
  
  public byte weight;
  
  private static int[] constants;
  
  public short row;
  
  public short col;
  
  private static String stringTable;
  
  private static int guard;
  
  public short layer;
  
  static {
    initStringTable();
    initConstants();
  }
  
  /**
   * The parameters come as col, row, layer; each value is narrowed to a short, so 40000 is stored
   * as -25536.
   */
  public Tile2(int col, int row, int layer) {
    this.layer = (short)layer;
    this.col = (short)col;
    this.row = (short)row;
  }
  
  private static void initConstants() {
    if (guard != guard) {
    }
    // Packs each four characters into one int, high byte first.
    String table = stringTable;
    int count = table.length() / 4;
    constants = new int[count];
    for (int i = 0; i < count; i++)
      constants[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3); 
  }
  
  private static String decodeString(byte[] encoded) {
    if (guard != guard) {
    } 
    // A checksum mismatch or a failed UTF-8 decode returns an empty string instead of throwing.
    int length = encoded.length - 2;
    byte[] decoded = new byte[length];
    byte[] key = {};
    for (int i = 0; i < length; i++)
      decoded[i] = (byte)((encoded[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF); 
    int checksum = 0;
    // A 16-bit hash of the payload that must equal the big-endian value of the two trailing bytes.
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
}
