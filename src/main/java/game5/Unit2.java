/*
 * Describes a unit with a type id, size, sprite, labels and a timed flash effect. Width and height
 * come from global overrides when those are switched on, and from the unit's own fallback values
 * otherwise. drawFlash draws the sprite, then, while the flash window that opens at flashStart
 * lasts, paints a rectangle that shrinks over time. The rectangle colour alternates while flashing
 * is set, and flashing is cleared once the window has passed. isFlashing applies the same window
 * test, and all these methods read colours, sizes and booleans from the numbers table built during
 * static initialisation.
 */
package game5;

public final class Unit2 {
  public short typeId;
  public int fallbackWidth;
  public int fallbackHeight;
  public int extraFlags;
  public Level2 sprite;
  public ItemLabel[] labels;
  public int stateIndex;
  public int phase;
  public long flashStart;
  public int animDuration;
  public boolean flashing;
  public int flashDuration;
  private static String numberPoolData;
  private static int[] numbers;

  static {
    initStrings();
    initNumbers();
  }

  /**
   * flashing starts from numbers[0], the same value drawFlash stores once the flash window has
   * ended.
   */
  public Unit2() {
    this.flashing = numbers[0] != 0;
  }

  // Decodes an obfuscated string; returns an empty string when the checksum does not match.
  private static String decode(byte[] data) {
    int length = data.length - 2;
    byte[] plain = new byte[length];
    byte[] key = {};
    for (int i = 0; i < length; i++) {
      plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
          & 0xff);
    }
    int checksum = 0;
    for (int i = 0; i < length; i++) {
      checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
    }
    if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
      return "";
    }
    try {
      return new String(plain, 0, length, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  private static void initStrings() {
    numberPoolData = decode(new byte[]{});
  }

  // Unpacks the number pool, four chars per int.
  private static void initNumbers() {
    String s = numberPoolData;
    int count = s.length() / 4;
    numbers = new int[count];
    for (int i = 0; i < count; i++) {
      numbers[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
          | s.charAt(i * 4 + 3);
    }
  }

  public final int getWidth() {
    int i;
    if (Globals.overrideWidth)
      i = Globals.overriddenWidth;
    else
      i = this.fallbackWidth;
    return i;
  }

  public final int getHeight() {
    int i;
    if (Globals.overrideHeight)
      i = Globals.overriddenHeight;
    else
      i = this.fallbackHeight;
    return i;
  }

  public final void drawFlash(int x, int y, ScaledGraphics graphics) {
    SpriteRenderer.draw(graphics, this.sprite.kind, x, y, numbers[0], SpriteSheets.icons);
    long time;
    // Elapsed milliseconds since flashStart; the overlay is drawn only while this is below
    // flashDuration, so a flashDuration of zero never draws it.
    if ((time = System.currentTimeMillis() - this.flashStart) < this.flashDuration) {
      graphics.setColor(numbers[1]);
      if (this.flashing) {
        // The colour alternates when GameState.frameTime modulo numbers[2] rises above numbers[3].
        if (GameState.frameTime % numbers[2] > numbers[3]) {
          graphics.setColor(numbers[4]);
        }
      }
      // Maps elapsed time onto 18 steps. For example, 250 ms into a 1000 ms flash gives
      // 250*18/1000 = 4, which moves the rectangle top down by 4 and cuts its height by 4.
      int i = (int)(time * 18L / this.flashDuration);
      graphics.fillRect(x - numbers[5], y - numbers[5] + i, numbers[6], numbers[6] - i);
    }
    else
      this.flashing = numbers[0] != 0;
  }

  public final boolean isFlashing() {
    boolean ret;
    if (System.currentTimeMillis() - this.flashStart < this.flashDuration)
      ret = numbers[7] != 0;
    else
      ret = numbers[0] != 0;
    return ret;
  }

    public Template template;
    public TileAnimation sequence;
}
