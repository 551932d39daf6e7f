/*
 * Mutable record that other code fills and reads directly through public fields: images, sprite
 * cells, map frames and raw byte chunks. The constructor sets only level, chunks and tileIndex,
 * using a small int table that the static initializer decodes from an embedded byte array and
 * unpacks four chars per int before any instance is built.
 */
package app.strings;

import javax.microedition.lcdui.Image;

public final class GameData {

  public int size;
  public Image[] images;
  public Cell[] sprites;
  public byte count;
  public MapData[] frames;
  public byte[][] chunks;
  public byte[] tileIndex;
  public byte level;
  public byte kind;
  public String label;
  public short hash;
  public byte[] palette;
  public byte[][] rawChunks;
  public byte flags;
  public byte[] extra;
  private static int unusedGuard;
  private static int[] constants;
  private static String constantString;
  static { initConstantString(); initConstants(); }
  public GameData() {
    // The value is cast to byte, so a table value above 127 would become negative.
    this.level = (byte) constants[0];
    // chunks and tileIndex are both sized by constants[1], so their lengths match at construction;
    // each row of chunks starts null until something assigns it.
    this.chunks = new byte[constants[1]][];
    this.tileIndex = new byte[constants[1]];
  }
  private static void initConstantString() {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    byte[] data;
    data = new byte[] { -2, 50, 70, -53, -35, -25, -124, 19, 0, 4 };
    constantString = decodeString(data);
  }
  private static void initConstants() {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    String packed = constantString;
    int count = packed.length() / 4;
    constants = new int[count];
    for (int i = 0; i < count; i++) {
      constants[i] = (packed.charAt(i * 4) << 24) | (packed.charAt(i * 4 + 1) << 16)
                     | (packed.charAt(i * 4 + 2) << 8) | packed.charAt(i * 4 + 3);
    }
  }
  /**
   * Same decoding as the other classes: XOR with (i * 13) & 0xFF and key bytes, subtract a key
   * byte, then compare a 16-bit hash (hash * 31 + b) with the big-endian value in the last two
   * bytes; on a mismatch it returns an empty string.
   */
  private static String decodeString(final byte[] data) {
    if (unusedGuard != unusedGuard) { final int guard = unusedGuard; } // dead code
    final int length = data.length - 2;
    final byte[] out = new byte[length];
    final byte[] key = {};
    for (int i = 0; i < length; i++) {
      int mixed = (data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF);
      int shifted = mixed - (key[i & 0xF] & 0xFF);
      out[i] = (byte) (shifted & 0xFF);
    }
    int hash = 0;
    for (int i = 0; i < length; i++) {
      hash = (hash * 31 + (out[i] & 0xFF)) & 0xFFFF;
    }
    int check = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
    if (hash != check) {
      return "";
    }
    try {
      return new String(out, 0, length, "UTF-8");
    } catch (final Exception ex) {
      return "";
    }
  }
}
