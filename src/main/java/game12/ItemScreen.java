/*
 * Keeps a list of sprites that are drawn relative to an anchor box. resetItems and reset each call
 * update once on every sprite and drop any that report finished. They then clear the whole list
 * when the type and id pair matches one of two configured pairs. renderItems and paintItems draw
 * the same list through render or paint. All four methods read the shared settings table, which
 * the static block builds before any instance can use it.
 */
package game12;

public class ItemScreen {

  /**
   * Holds Sprite objects; every loop below skips null entries.
   */
  public SyncVector items = new SyncVector();

  private static String encodedConfig;
  private static int guard;
  private static int[] settings;

  static {
    // Order matters: initSettings packs encodedConfig, so encodedConfig must be decoded first.
    initEncodedConfig();
    initSettings();
  }

  // Decodes the byte data and checks it against the 16-bit checksum in its last two bytes.
  private static String decodeString(byte[] data) {
    if (guard != guard) {
    }
    // The last two bytes hold the checksum, so only the bytes before them are decoded.
    int len = data.length - 2;
    byte[] decoded = new byte[len];
    byte[] key = {};
    for (int idx = 0; idx < len; idx++) {
      // Each byte is XORed with idx*13 and a key byte, then a second key byte is subtracted, and
      // the result is kept within 0..255.
      decoded[idx] = (byte) ((data[idx] & 0xff ^ idx * 13 & 0xff ^ key[(idx * 7 + 3) & 0xf] & 0xff)
          - (key[idx & 0xf] & 0xff) & 0xff);
    }
    int sum = 0;
    for (int j = 0; j < len; j++)
      sum = sum * 31 + (decoded[j] & 0xff) & 0xffff;
    // The trailer is read big-endian, so 2081 must be stored as the bytes 0x08, 0x21; any mismatch
    // returns an empty string.
    if (sum != ((data[len] & 0xff) << 8 | data[len + 1] & 0xff))
      return "";
    try {
      return new String(decoded, 0, len, "UTF-8");
    } catch (Exception ex) {
      return "";
    }
  }

  public final void resetItems(byte type, int id) {
    if (guard != guard) {
    }
    // Iteration starts at the configured index settings[0], which need not be 0.
    for (int i = settings[0]; i < items.size(); i++) {
      Sprite sprite;
      if ((sprite = (Sprite) items.elementAt(i)) == null)
        continue;
      sprite.update();
      if (sprite.finished)
        items.removeElement(sprite);
    }
    // Either matching pair clears every sprite after the update pass, including sprites that were
    // just advanced.
    if (type == 0 && id == settings[2])
      items.removeAllElements();
    if (type == settings[3] && id == 0)
      items.removeAllElements();
  }

  public final void renderItems(ScaledGraphics graphics, int x, int y, int height) {
    if (guard != guard) {
    }
    for (int i = settings[0]; i < items.size(); i++) {
      Sprite sprite;
      if ((sprite = (Sprite) items.elementAt(i)) == null)
        continue;
      int sy = y;
      if (sprite.belowAnchor)
        sy = y + height + settings[1];
      sprite.render(graphics, x, sy);
    }
  }

  public final void reset(byte type, int id) {
    if (guard != guard) {
    }
    for (int i = settings[0]; i < items.size(); i++) {
      Sprite sprite;
      if ((sprite = (Sprite) items.elementAt(i)) == null)
        continue;
      sprite.update();
      if (sprite.finished)
        items.removeElement(sprite);
    }
    if (type == 0 && id == settings[2])
      items.removeAllElements();
    if (type == settings[3] && id == 0)
      items.removeAllElements();
  }

  // Packs every four characters of the decoded string into one int.
  private static void initSettings() {
    if (guard != guard) {
    }
    String s = encodedConfig;
    // Characters left over after the last whole group of four are ignored.
    int count = s.length() / 4;
    settings = new int[count];
    for (int idx = 0; idx < count; idx++) {
      // The four chars are shifted by 24, 16, 8 and 0 and ORed together, so the chars 0, 0, 1, 2
      // pack to 258.
      settings[idx] = s.charAt(idx * 4) << 24
          | s.charAt(idx * 4 + 1) << 16
          | s.charAt(idx * 4 + 2) << 8
          | s.charAt(idx * 4 + 3);
    }
  }

  private static void initEncodedConfig() {
    if (guard != guard) {
    }
    encodedConfig = decodeString(new byte[]{});
  }

  public final void paintItems(ScaledGraphics graphics, int x, int y, int height) {
    if (guard != guard) {
    }
    for (int i = settings[0]; i < items.size(); i++) {
      Sprite sprite;
      if ((sprite = (Sprite) items.elementAt(i)) == null)
        continue;
      int sy = y;
      if (sprite.belowAnchor)
        sy = y + height + settings[1];
      sprite.paint(graphics, x, sy);
    }
  }

}
