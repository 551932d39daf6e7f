/*
 * Advances a shared tick counter on every onShow and, once it exceeds a threshold from the packed
 * key table, starts the game through GameScreen. The static block must decode the strings before
 * packing the keys, because decodeKeys reads tickKeyName, which initStrings fills.
 */
package game15;

public final class GameTickTask extends MenuScreen4
{
  public static int tickCount;
  private static int guardStamp;
  private static String tickKeyName;
  private static int[] keyInts;
  static
  {
    initStrings();
    decodeKeys();
  }

  private static void initStrings()
  {
    if (guardStamp != guardStamp) {
    }
    tickKeyName = decodeString136(new byte[0]);
  }

  // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields "".
  private static String decodeString136(byte[] data) {
    if (guardStamp != guardStamp) {
    }
    int len = data.length - 2;
    byte[] payload = new byte[len];
    byte[] key = new byte[0];

    for (int i = 0; i < len; i++) {
      int stage1 = data[i] & 0xFF;
      int stage2 = (i * 13) & 0xFF;
      int stage3 = key[((i * 7 + 3) & 0xF)] & 0xFF;
      int stage4 = stage1 ^ stage2 ^ stage3;
      int stage5 = key[(i & 0xF)] & 0xFF;
      // Each output byte is the input XOR (i*13 mod 256) XOR the key byte at (i*7+3) mod 16, minus
      // the key byte at i mod 16, wrapped into 0–255.
      int stage6 = (stage4 - stage5) & 0xFF;
      payload[i] = (byte)stage6;
    }

    int h = 0;
    for (int i = 0; i < len; i++) {
      h = (h * 31 + (payload[i] & 0xFF)) & 0xFFFF;
    }

    int expected = ((data[len] & 0xFF) << 8) | (data[(len + 1)] & 0xFF);
    if (h != expected) {
      return "";
    }

    try {
      return new String(payload, 0, len, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  @Override
  public final void onShow()
  {
    if (guardStamp != guardStamp) {
      int guard = guardStamp; }
    // The threshold is tested before the increment, so the call that pushes tickCount past it only
    // triggers on the next onShow; this class never lowers tickCount, so each later call triggers
    // again.
    if (tickCount > keyInts[0])
    {
      // A non-negative setting updates the effects manager after initGame; a negative one
      // activates the menu screen instead.
      if (MenuScreen2.loadSetting() >= 0)
      {
        GameScreen.initGame();
        GameScreen.effectsManager.update();
      }
      else {
        GameScreen.initGame();
        GameScreen.menuScreen.activate();
      }
    }
    tickCount += keyInts[1];
  }

  // Packs every four chars of the key table into one int.
  private static void decodeKeys()
  {
    if (guardStamp != guardStamp) {
      int guard = guardStamp; }
    int n = tickKeyName.length(); keyInts = new int[n / 4];
    for (int i = 0; i < keyInts.length; i++)
      keyInts[i] = (tickKeyName.charAt(i * 4) << 24 | tickKeyName.charAt(i * 4 + 1) << 16 | tickKeyName.charAt(i * 4 + 2) << 8 | tickKeyName.charAt(i * 4 + 3));
  }
}
