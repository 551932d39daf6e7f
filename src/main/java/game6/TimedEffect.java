/*
 * An effect drawn as plain text or as an icon with a label or countdown. The constructor turns a
 * seconds value into an absolute millisecond deadline, except in mode 0, which keeps the raw
 * value. checkExpiry marks the effect expired once that deadline passes. draw chooses text when
 * kind equals numbers[0]. Otherwise it fetches an icon from SpriteSheet.entryCache, loading it
 * from record storage or requesting it from the server. Text is drawn twice: first offset in
 * fontG, then in fontI on top.
 */
package game6;

public final class TimedEffect {

  public short itemId;
  public short kind;
  public boolean expired;
  public String label;

  private byte mode;

  long expiresAt;
  static {
    initStrings();
    initNumbers();
  }

  public TimedEffect(short itemId, short kind, long value, String icon, byte mode) {
    // For example, a value of 30 gives a deadline 30000 ms from now.
    this.expiresAt = System.currentTimeMillis() + value * 1000L;
    this.label = icon;
    this.itemId = itemId;
    this.kind = kind;
    this.mode = mode;
    // mode 0 keeps the raw value instead of a deadline
    if (this.mode == 0) {
      this.expiresAt = value;
    }
  }

  private static int guard;
  private static String numberText;
  private static int[] numbers;
  private static String separator;
  public final void checkExpiry() {
    if (guard != guard) { ; }
    // Only effects whose mode equals numbers[1] can expire, and this method only ever sets
    // expired, never clears it.
    if (mode == numbers[1]) {
      if (System.currentTimeMillis() - expiresAt >= 0) {
        expired = numbers[1] != 0;
      }
    }
  }

  private static void initStrings() {
    if (guard != guard) { ; }
    byte[] data;
    data = new byte[] {};
    separator = decodeString(data);
    data = new byte[] {};
    numberText = decodeString(data);
  }

  private static void initNumbers() {
    if (guard != guard) { ; }
    String s = numberText;
    int n = s.length() / 4;
    numbers = new int[n];
    for (int i = 0; i < n; i += 1) {
      numbers[i] = (s.charAt(i * 4) << 24)
        | (s.charAt(i * 4 + 1) << 16)
        | (s.charAt(i * 4 + 2) << 8)
        | s.charAt(i * 4 + 3);
    }
  }

  public final void draw(ScaledGraphics g, int anchor, int baseline) {
    if (guard != guard) { ; }
    if (kind == numbers[0]) {
      if (mode != numbers[1]) {
        BitmapFont.fontG.drawText(g, this.label, anchor + numbers[1], baseline + numbers[1], numbers[1]);
        BitmapFont.fontI.drawText(g, this.label, anchor, baseline, numbers[1]);
      } else {
        // Whole seconds left; 1500 ms gives 1. Nothing is drawn once it reaches zero or below.
        int delta = (int) ((expiresAt - System.currentTimeMillis()) / 1000L);
        if (delta > 0) {
          BitmapFont.fontG.drawText(g, label + separator + formatTime(delta), anchor - numbers[2], baseline + numbers[1], numbers[1]);
          BitmapFont.fontI.drawText(g, label + separator + formatTime(delta), anchor - numbers[3], baseline, numbers[1]);
        }
      }
    } else {
      IconEntry cached;
      String key = String.valueOf(this.itemId);
      cached = (IconEntry) SpriteSheet.entryCache.get(key);
      // The entry is cached before loading, so later frames find it even while the image is still
      // missing.
      if (cached == null) {
        cached = new IconEntry();
        SpriteSheet.entryCache.put(key, cached);
        byte[] data = RMS.readBytes(String.valueOf(this.itemId));
        cached.image = ImageDecoder.decode(data);
        if (cached.image == null) {
          // The time is stamped when the request is sent; the branch below repeats the request at
          // most once per 60000 ms while no image has arrived.
          cached.lastAccess = System.currentTimeMillis();
          PacketSender.getInstance().sendIntRequestG(this.itemId);
        }
      } else if (cached.image == null && System.currentTimeMillis() - cached.lastAccess > 60000L) {
        cached.lastAccess = System.currentTimeMillis();
        PacketSender.getInstance().sendIntRequestG(this.itemId);
      }
      if (cached != null && cached.image != null) {
        if (mode == 0) {
          // The label plus separator is measured so the icon can be placed to its left, with the
          // text following right after the icon's width.
          int w = BitmapFont.fontG.measureWidth(this.label + separator);
          g.drawImage(cached.image, anchor - w - (cached.image.getWidth() << numbers[1]), baseline + ScaledGraphics.imageHeight(cached.image) / numbers[3], numbers[4]);
          BitmapFont.fontG.drawText(g, label, 
            anchor - w - (cached.image.getWidth() << numbers[1]) + numbers[1] + ScaledGraphics.imageWidth(cached.image),
            baseline + numbers[1] + ScaledGraphics.imageHeight(cached.image) / numbers[3],
            numbers[4]);
          BitmapFont.fontI.drawText(g, label,
            anchor - w - (cached.image.getWidth() << numbers[1]) + ScaledGraphics.imageWidth(cached.image),
            baseline + ScaledGraphics.imageHeight(cached.image) / numbers[3],
            numbers[4]);
        } else if (mode == numbers[1]) {
          // This goes negative after the deadline; formatTime handles negative values.
          int diff = (int) ((expiresAt - System.currentTimeMillis()) / 1000L);
          int w = BitmapFont.fontG.measureWidth(formatTime(diff) + ":");
          g.drawImage(cached.image, anchor - w - (cached.image.getWidth() << numbers[1]), baseline + ScaledGraphics.imageHeight(cached.image) / numbers[3], numbers[4]);
          BitmapFont.fontG.drawText(g, separator + formatTime(diff), 
            anchor - w - (cached.image.getWidth() << numbers[1]) + numbers[1] + ScaledGraphics.imageWidth(cached.image),
            baseline + numbers[1] + ScaledGraphics.imageHeight(cached.image) / numbers[3],
            numbers[4]);
          BitmapFont.fontI.drawText(g, separator + formatTime(diff),
            anchor - w - (cached.image.getWidth() << numbers[1]) + ScaledGraphics.imageWidth(cached.image),
            baseline + ScaledGraphics.imageHeight(cached.image) / numbers[3],
            numbers[4]);
        }
      }
    }
  }

  /**
   * Splits the total by the base numbers[5], used for both levels. Above one hour it shows "h:m",
   * above one minute "m:s", otherwise only seconds, with no zero padding: minute 5 and second 3
   * print as "5:3".
   */
  private static String formatTime(int totalSeconds) {
    if (guard != guard) { ; }
    int s = totalSeconds % numbers[5];
    int totalMinutes = totalSeconds / numbers[5];
    int m = totalMinutes % numbers[5];
    int h = totalMinutes / numbers[5];
    if (h > 0) {
      return new StringBuilder().append(h).append(":").append(m).toString();
    }
    if (m > 0) {
      return new StringBuilder().append(m).append(":").append(s).toString();
    }
    // Java division truncates toward zero, so a small negative such as -4 leaves h and m at 0 and
    // prints "0:-4".
    if (s < 0) {
      return new StringBuilder("0:").append(String.valueOf(s)).toString();
    }
    return String.valueOf(s);
  }

  /**
   * XOR-and-subtract decoding checked by a trailing 16-bit times-31 checksum; a mismatch returns
   * an empty string.
   */
  private static String decodeString(byte[] data) {
    if (guard != guard) { ; }
    int len = data.length - 2;
    byte[] out = new byte[len];
    byte[] key = {};
    for (int i = 0; i < len; i += 1) {
      byte a = (byte) ((i * 13) & 0xFF);
      byte b = key[(i * 7 + 3) & 15];
      byte c = (byte) ((data[i] & 0xFF) ^ a ^ (b & 0xFF));
      byte d = (byte) (key[i & 15] & 0xFF);
      byte e = (byte) ((c - d) & 0xFF);
      out[i] = e;
    }
    int hash = 0;
    for (int i = 0; i < len; i += 1) {
      hash = ((hash * 31) + (out[i] & 0xFF)) & 0xFFFF;
    }
    int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
    if (hash != stored) {
      return "";
    }
    try {
      return new String(out, 0, len, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }
}
