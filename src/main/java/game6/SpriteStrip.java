/*
 * Cuts a vertical sprite sheet into equal-height frames and draws one frame at a time. The
 * constructor counts whole frames and records each frame's top y in frameOffsets. drawFrame looks
 * up that offset and passes the source rectangle, with numbers[0] as source x, to
 * ScaledGraphics.drawRegion. colorMode and the two world coordinates go along unchanged.
 */
package game6;

import javax.microedition.lcdui.Image;

public final class SpriteStrip {

  private Image sheet;
  private int frameWidth, frameHeight, frameCount, imageHeight;
  private int[] frameOffsets;

  static {
    initStrings();
    // initNumbers reads strings, so the two calls must stay in this order.
    initNumbers();
  }

  public SpriteStrip(Image image, int frameWidth, int frameHeight) {
    this.sheet = image;
    this.frameWidth = frameWidth;
    this.frameHeight = frameHeight;
    this.imageHeight = image.getHeight();
    // Integer division drops a partial frame: a 100-pixel-high sheet with 32-pixel frames gives 3
    // frames at offsets 0, 32 and 64.
    this.frameCount = this.imageHeight / frameHeight;
    this.frameOffsets = new int[this.frameCount];
    for (int off = numbers[0]; off < frameCount; off += 1) {
      this.frameOffsets[off] = off * frameHeight;
    }
  }

  private static int guard;
  private static int[] numbers;
  private static String strings;

  // packs every four chars of the decoded string into one int
  private static void initNumbers() {
    if (guard != guard) { ; }
    String s = strings;
    int n = s.length() / 4;
    numbers = new int[n];
    for (int i = 0; i < n; i += 1) {
      numbers[i] = (s.charAt(i * 4) << 24)
        | (s.charAt(i * 4 + 1) << 16)
        | (s.charAt(i * 4 + 2) << 8)
        | s.charAt(i * 4 + 3);
    }
  }

  private static void initStrings() {
    if (guard != guard) { ; }
    byte[] data = { (byte) 0x13, (byte) 0xD5, (byte) 0xD9, (byte) 0xC9, 0, 0 };
    strings = decodeString(data);
  }

  public final void drawFrame(int frameIdx, int worldX, int worldY, int colorMode,
      int origX, ScaledGraphics renderer) {
    if (guard != guard) { ; }
    // Indexes outside 0..frameCount-1, negatives included, draw nothing instead of throwing.
    if (frameIdx >= 0 && frameIdx < this.frameCount) {
      int srcY = this.frameOffsets[frameIdx];
      renderer.drawRegion(this.sheet, numbers[0], srcY, this.frameWidth, this.frameHeight, colorMode, worldX, worldY, origX);
    }
  }

  /**
   * Each byte is XORed with (13*i) and a key byte, then reduced by another key byte. The trailing
   * two bytes must match a 16-bit times-31 checksum, or an empty string is returned.
   */
  private static String decodeString(byte[] encoded) {
    if (guard != guard) { ; }
    int len = encoded.length - 2;
    byte[] decoded = new byte[len];
    byte[] key = {};
    for (int i = 0; i < len; i += 1) {
      byte k1 = (byte) ((i * 13) & 0xFF);
      byte keyByte = key[(i * 7 + 3) & 15];
      byte k2 = (byte) (encoded[i] & 0xFF);
      byte v = (byte) ((k2 ^ k1 ^ (keyByte & 0xFF)) & 0xFF);
      byte k3 = (byte) (key[i & 15] & 0xFF);
      byte pos = (byte) ((v - k3) & 0xFF);
      decoded[i] = pos;
    }
    int hash = 0;
    for (int i = 0; i < len; i += 1) {
      hash = ((hash * 31) + (decoded[i] & 0xFF)) & 0xFFFF;
    }
    int stored = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
    if (hash != stored) {
      return "";
    }
    try {
      return new String(decoded, 0, len, "UTF-8");
    } catch (Exception ex) {
      return "";
    }
  }
}
