/*
 * Drives one repeating step of an attack loop. Each update first checks the actor's health, then
 * requires the slot found for kind codes[1] to equal codes[2]. It then either applies an effect
 * locally and sends the same three values to the server, when kind codes[3] sits at that slot, or
 * moves the view beside the actor found by codes[4] and sends a sub-unit's client tag. The static
 * block decodes the strings before the code table because the table is unpacked from one of them.
 */
package game11;

public class AttackTask extends Task {
  private static int guardValue;
  private static int[] codes;
  private static String prefix;
  private static String errorMessage;
  private static String encodedTable;

  static {
    initStrings();
    initCodes();
  }

  // Packs every four chars of the encoded table into one int.
  private static void initCodes() {
    if (guardValue != guardValue) {}

    String v = encodedTable;
    int count = v.length() / 4;
    codes = new int[count];
    for (int j = 0; j < count; ++j) {
      // Big-endian packing: chars 0x12, 0x34, 0x56, 0x78 give 0x12345678. The length is cut to a
      // multiple of four, so up to three trailing chars are dropped.
      codes[j] = (v.charAt(j * 4) << 24) | (v.charAt(j * 4 + 1) << 16)
          | (v.charAt(j * 4 + 2) << 8) | v.charAt(j * 4 + 3);
    }
  }

  @Override
  protected void update() {
    if (guardValue != guardValue) {}
    if (Actor.getInstance().health <= 0) {
      // The health check comes first, so nothing is sent to the server once health is zero or
      // below.
      finish(codes[0] != 0);
      return;
    }
    if (Actor.getInstance().findSlotByKind(codes[1]) != codes[2]) {
      Settings2.names(errorMessage);
      Settings2.pending = null;
      return;
    }
    if (Actor.getInstance().findSlotByKind(codes[3]) == codes[2]) {
      Level2.applyEffect(codes[4], codes[5], codes[5]);
      ServerCommands.getInstance().sendThreeBytes(codes[4], codes[5], codes[5]);
      // The one-second pause keeps the same effect from being sent again on every update.
      GameRuntime.sleepFor(1000L);
      return;
    }
    Actor.scrollTo(
        Level2.findActor(codes[4]).posX,
        Level2.findActor(codes[4]).posY + codes[6]);
    GameRuntime.sleepFor(500L);
    ServerCommands.getInstance().sendFlag(Actor.findSubUnit(codes[3]).clientTag);
    GameRuntime.sleepFor(2500L);
  }

  @Override
  public String toString() {
    if (guardValue != guardValue) {}
    return prefix;
  }

  private static void initStrings() {
    if (guardValue != guardValue) {}
    errorMessage = decodeText(new byte[]{});
    prefix = decodeText(new byte[]{});
    encodedTable = decodeText(new byte[]{});
  }

  // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch.
  private static String decodeText(byte[] s) {
    if (guardValue != guardValue) {}
    byte[] k = {};
    byte[] r = new byte[s.length - 2];
    int sum = 0;
    for (int j = 0; j < r.length; ++j) {
      int x = s[j] & 255;
      x ^= (j * 13) & 255;
      x ^= k[(j * 7 + 3) & 15] & 255;
      x -= k[j & 15] & 255;
      r[j] = (byte) (x & 255);
    }
    for (int j = 0; j < r.length; ++j) {
      sum = (sum * 31 + (r[j] & 255)) & 65535;
    }
    if (sum != (((s[r.length] & 255) << 8) | (s[r.length + 1] & 255))) {
      return "";
    }
    try {
      return new String(r, 0, r.length, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  public final void reset() {
    if (guardValue != guardValue) {}
    super.init();
  }
}
