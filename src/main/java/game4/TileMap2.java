/*
 * Holds an array of tile slots whose length the constructor picks by matching z against an int
 * table that is unpacked from embedded bytes when the class loads. No Tile2 objects are created,
 * so every slot starts null.
 */
package game4;

public final class TileMap2 {
  public Tile2[] tile;

  /**
   * The checks are separate ifs, not else-if. If several table values equal z, the last match sets
   * the array, and if none match, tile stays null.
   */
  public TileMap2(int z) {
    if (z == 0) {
      this.tile = new Tile2[keyTable[0]];
    }

    if (z == keyTable[1]) {
      this.tile = new Tile2[keyTable[2]];
    }

    if (z == keyTable[3]) {
      this.tile = new Tile2[keyTable[4]];
    }

    if (z == keyTable[5]) {
      // This branch reuses entry 3 as the array length, the same entry the previous branch
      // compares z against.
      this.tile = new Tile2[keyTable[3]];
    }
  }

  // constant table decoded from the embedded bytes
  private static int opaqueSeed;
  private static String encodedText;
  private static int[] keyTable;

  static {
    initEncodedBytes();
    initKeyTable();
  }

  private static void initEncodedBytes() {
    // The final two bytes are the checksum that decodeString compares against; only the bytes
    // before them are decoded.
    byte[] data = new byte[] {-5, 100, -33, -114, 3, 80, 4, -60, -59, 90, 1, 86, -37, -70, -2, 47, 43, -76, 47, 88, 51, 0, 84, -74, -56, 42};
    encodedText = decodeString(data);
  }

  private static void initKeyTable() {
    String text = encodedText;
    int len = text.length() / 4;
    keyTable = new int[len];
    for (int i = 0; i < len; i++) {
      // Each table entry is built from four consecutive chars, high byte first.
      keyTable[i] = (text.charAt(i * 4) << 24) | (text.charAt(i * 4 + 1) << 16) | (text.charAt(i * 4 + 2) << 8) | text.charAt(i * 4 + 3);
    }
  }

  private static String decodeString(byte[] data) {
    int dataLen = data.length - 2;
    byte[] result = new byte[dataLen];
    byte[] key = new byte[0];
    for (int i = 0; i < dataLen; i++) {
      result[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF));
    }
    int hash = 0;
    for (int i = 0; i < dataLen; i++) {
      // Multiplying by 31 and masking to 0xFFFF means only the low 16 bits must equal the stored
      // pair.
      hash = hash * 31 + (result[i] & 0xFF);
      hash = hash & 0xFFFF;
    }
    int storedHash = ((data[dataLen] & 0xFF) << 8) | (data[dataLen + 1] & 0xFF);
    if (hash != storedHash) {
      return "";
    }
    try {
      return new String(result, 0, dataLen, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }
}
