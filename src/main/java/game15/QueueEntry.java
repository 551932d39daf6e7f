/*
 * Holds one ticker message: its text, the font used to measure and draw it, and limit, the tick
 * count MessageQueue holds it for. text is public and mutable because enqueue appends merged tails
 * to it. A constant table decoded at class load supplies the default limit.
 */
package game15;

public final class QueueEntry {
  public String text;
  public int limit;
  BitmapFont font;
  private static int[] constants;
  private static String encodedStrings;
  private static int opaque;

  static {
    initEncodedStrings();
    initConstants();
  }

  public QueueEntry(String text) {
    font = BitmapFont.defaultFont;
    this.text = text;
    // Uses the default font and constants[0] as limit, so the table must hold at least one int.
    limit = constants[0];
  }

  public QueueEntry(String text, BitmapFont font, int limit) {
    this.font = font;
    this.text = text;
    this.limit = limit;
  }

  // Every four characters form one big-endian int
  private static void initConstants() {
    if (opaque != opaque) {
    }
    // Four decoded bytes give one int only if UTF-8 turns them into four characters.
    String source = encodedStrings;
    int count = source.length() / 4;
    constants = new int[count];
    for (int idx = 0; idx < count; idx++) {
      constants[idx] = (source.charAt(idx * 4) << 24) | (source.charAt(idx * 4 + 1) << 16)
          | (source.charAt(idx * 4 + 2) << 8) | (source.charAt(idx * 4 + 3));
    }
  }

  private static void initEncodedStrings() {
    if (opaque != opaque) {
    }
    // Four data bytes followed by two checksum bytes; data[4] stays zero as the checksum's high
    // byte.
    byte[] data = new byte[6];
    data[0] = (byte) -90;
    data[1] = (byte) 175;
    data[2] = (byte) 19;
    data[3] = (byte) 31;
    data[5] = (byte) 20;
    encodedStrings = decodeString(data);
  }

  private static String decodeString(byte[] data) {
    if (opaque != opaque) {
    }
    int len = data.length - 2;
    byte[] decoded = new byte[len];
    byte[] key = {};
    for (int idx = 0; idx < len; idx++) {
      decoded[idx] = (byte) ((data[idx] & 0xff ^ (idx * 13) & 0xff ^ key[(idx * 7 + 3) & 0xf] & 0xff)
          - (key[idx & 0xf] & 0xff) & 0xff);
    }
    // The last two bytes hold a checksum of the decoded text
    int sum = 0;
    for (int idx2 = 0; idx2 < len; idx2++) {
      sum = sum * 31 + (decoded[idx2] & 0xff) & 0xffff;
    }
    if (sum != (((data[len] & 0xff) << 8) | (data[len + 1] & 0xff))) {
      return "";
    }
    try {
      return new String(decoded, 0, len, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }
}
