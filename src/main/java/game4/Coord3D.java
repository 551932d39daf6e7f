/*
 * Mutable 3-D coordinate: the constructor narrows its int arguments to shorts, and the sizeX
 * default comes from an int table that the static block unpacks from embedded bytes when the class
 * first loads.
 */
package game4;

public final class Coord3D {
  /**
   * Reads the first table entry and keeps only its low byte. This initializer runs for each
   * instance, after the static block has filled the table.
   */
  public byte sizeX = (byte) keyTable[0];
  public byte sizeY;
  public short z;
  public short depth;
  public short x;

  /**
   * Arguments arrive as depth, z, x, not in field order. Each is cast to short, so values outside
   * -32768..32767 wrap.
   */
  public Coord3D(int depth, int z, int x) {
    this.x = (short) x;
    this.depth = (short) depth;
    this.z = (short) z;
  }

  // constant table decoded from the embedded bytes
  private static int opaqueSeed;
  private static String encodedText;
  private static int[] keyTable;

  static {
    // initEncodedBytes must run first because initKeyTable reads encodedText.
    initEncodedBytes();
    initKeyTable();
  }

  private static void initEncodedBytes() {
    byte[] data = new byte[] {14, 66, 27, -78, 0, 0};
    encodedText = decodeString(data);
  }

  private static void initKeyTable() {
    String text = encodedText;
    int len = text.length() / 4;
    keyTable = new int[len];
    for (int i = 0; i < len; i++) {
      // Packs four chars big-endian into one int, so chars 0,0,1,2 give (1<<8)|2 = 258. Chars left
      // over after the last full group of four are dropped.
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
