/*
 * Holds a position, speed, index and flags for one object, and tests that position against the
 * World camera view and a shared target monster. Each construction rescans World.monsters and can
 * replace the static target used by every instance.
 */
package game24;

public final class SpriteHitbox {
  private static final int S0 = 0, S1 = 1, S2 = 2, S3 = 3, S4 = 4;
  private static String packedTable;
  public int index;
  public int x, y;
  public int speed;
  public byte flags;
  public static Monster target;

  static {
    initStatics();
    initLookupTable();
  }

  public SpriteHitbox(final int sx, final int sy) {
    index = lookupTable[S0];
    flags = (byte) lookupTable[S0];
    x = sx;
    y = sy;

    // The loop does not stop at a match, so the last monster of kind lookupTable[S4] ends up as
    // target. With no match, target keeps whatever an earlier instance set.
    for (int i = lookupTable[S0]; i < World.monsters.size(); i++) {
      final Monster m = (Monster) World.monsters.elementAt(i);
      if (m.kind == lookupTable[S4]) {
        SpriteHitbox.target = m;
      }
    }
  }

  private static void initStatics() {
    packedTable = decodeString(new byte[0]);
  }

  // Decodes an obfuscated string; the last two bytes hold a checksum, "" is returned on mismatch.
  private static String decodeString(byte[] data) {
    int length = data.length - 2;
    byte[] out = new byte[length];
    // 16-byte key (placeholder)
    byte[] k = new byte[16];

    for (int i = 0; i < length; i++) {
      out[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[((i * 7) + 3) & 15] & 0xFF)) - (k[i & 15] & 0xFF));
    }

    int c = 0;
    for (int i = 0; i < length; i++) {
      c = ((c * 31) + (out[i] & 0xFF)) & 0xFFFF;
    }
    int orig = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
    if (c != orig) {
      return "";
    }

    try {
      return new String(out, 0, length, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * This declaration has no initializer, so its position after the static block does not reset the
   * table assigned there.
   */
  private static int[] lookupTable;

  // Packs every four chars of packedTable into one int.
  private static void initLookupTable() {
    String data = packedTable;
    lookupTable = new int[data.length() / 4];
    for (int i = 0; i < lookupTable.length; i++) {
      lookupTable[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8) | (data.charAt(i * 4 + 3));
    }
  }

  public final boolean collidesWithTarget() {
    // Returns lookupTable[S0] != 0 in any of three cases: x lies outside
    // cameraX..cameraX+viewWidth, y lies above cameraY or below
    // cameraY+viewHeight+lookupTable[S1], or the target is in state lookupTable[S2]. Otherwise it
    // returns lookupTable[S3] != 0. With cameraX 100 and viewWidth 240, x of 100 or 340 still
    // passes.
    return ((x < World.cameraX) ? ((lookupTable[S0] != 0) ? true : false) : ((x > (World.cameraX + World.viewWidth)) ? ((lookupTable[S0] != 0) ? true : false) : ((y < World.cameraY) ? ((lookupTable[S0] != 0) ? true : false) : ((y > (World.cameraY + World.viewHeight + lookupTable[S1])) ? ((lookupTable[S0] != 0) ? true : false) : ((target != null && target.state == lookupTable[S2]) ? ((lookupTable[S0] != 0) ? true : false) : ((lookupTable[S3] != 0) ? true : false))))));
  }
}
