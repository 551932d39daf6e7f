/*
 * A bot task that guards each update with a timing ratio check, then runs in two phases chosen by
 * the local player's layer. First it checks a ratio built from the player's creation or swap time
 * and a bullet table entry. If the check fails, it reports an error and hands over to a pending
 * scene, or stops auto play. While the layer is low and the task is not paused, it reaches a
 * target node and a stored spot and sends selection packets for nearby living units. Afterwards it
 * returns to a second fade level of the same node and stops auto play once on the stored spot.
 */
package game21;

public class AutoMover extends BotTask {
  /**
   * The static initializer fills constants before any instance exists, so this initializer can
   * read them; update recomputes the flag once the first phase no longer applies.
   */
  private boolean paused = constants[0] != 0;

  private static String label;

  private static String errorMessage;

  private static String encodedConstants;

  private static int[] constants;
  public static BotTask pendingScene;
  /**
   * Time in milliseconds of the last selection packet; searches run at most once per 300 ms.
   */
  private static long lastSearch;
  /**
   * After the base reset, the clock is aimed at the configured grid height and app at the
   * configured bomb count node.
   */
  public void initPosition() {
    if (opaqueGuard != opaqueGuard) {
   }
   { super.resetTask();
    clock = OptionsForm3.gridHeight;
    app = OptionsForm3.bombCount; }
  }

  @Override
  protected void update() {
    if (opaqueGuard != opaqueGuard) {
    }
    // The ratio is a percentage: creation time if positive, else last swap time, times 100 over
    // the bullet entry; e.g. 12 over 100 gives 12.
    long l = (Unit.getLocalPlayer().creationTime > 0L ? Unit.getLocalPlayer().creationTime : Unit.getLocalPlayer().lastSwapTime) * 100L / World.bullets[Unit.getLocalPlayer().bulletIndex];
    // With a positive creation time, the ratio must lie within -15..15, so 12 passes while 20
    // takes the error path.
    if (!(Unit.getLocalPlayer().creationTime > 0L && Math.abs(l) <= 15L || Unit.getLocalPlayer().creationTime <= 0L && Math.abs(l) >= 0L)) {
      PacketSender.getInstance().sendCheck(constants[0]);
      Settings2.showError(errorMessage);
      // The pending scene is used once and cleared, so a later failure stops auto play instead.
      if (pendingScene != null) {
        Settings2.scene = pendingScene;
        pendingScene = null;
      } else {
        Settings2.stopAuto();
      }
      return;
    } 
    if (Unit.getLocalPlayer().layer <= constants[1] && 
      !paused) {
      if (isDead(Unit.getLocalPlayer())) {
        finish((constants[2] != 0));
        return;
      }
      // The first phase needs the bomb count node at the primary zone fade level; otherwise it
      // walks there.
      if (TileMap.currentNode == OptionsForm3.bombCount && TileMap.fadeLevel == OptionsForm3.primaryZone) {
        if (Unit.getLocalPlayer().posX == OptionsForm3.timeLimit && Unit.getLocalPlayer().posY == OptionsForm3.lives) {
          if (System.currentTimeMillis() - lastSearch >= 300L) {
            SyncVector nearbyUnits = new SyncVector();
            for (int j = constants[0]; j < World.units.size(); j++) {
              Unit unit;
              // Units are scanned from index constants[0] and kept when alive and inside a square
              // of half side constants[3]. The size test runs before the add, so with maxItems 3
              // the list can reach 4 entries.
              if ((unit = (Unit)World.units.elementAt(j)).energy > 0 && Math.abs(Unit.getLocalPlayer().posX - unit.posX) <= constants[3] && Math.abs(Unit.getLocalPlayer().posY - unit.posY) <= constants[3] && nearbyUnits.size() <= Config.maxItems) {
                nearbyUnits.addElement(unit);
                // This repeats the outer test, so a packet carrying the growing list goes out
                // after every unit added, and each one refreshes lastSearch.
                if (unit.energy > 0 && Math.abs(Unit.getLocalPlayer().posX - unit.posX) <= constants[3] && Math.abs(Unit.getLocalPlayer().posY - unit.posY) <= constants[3]) {
                  PacketSender.getInstance().sendSelection(new SyncVector(), nearbyUnits, constants[4]);
                  lastSearch = System.currentTimeMillis();
                }
              }
            } 
          } 
          AppHost.sleepQuietly(100L);
        } else {
          PacketSender.getInstance().sendCheck(constants[5]);
          // A coordinate equal to constants[6] means no spot is stored yet, so the current
          // position is saved; later calls move back to it.
          if (OptionsForm3.timeLimit == constants[6] || OptionsForm3.lives == constants[6]) {
            OptionsForm3.timeLimit = Unit.getLocalPlayer().posX;
            OptionsForm3.lives = Unit.getLocalPlayer().posY;
          } else {
            Unit.moveTo(OptionsForm3.timeLimit, OptionsForm3.lives);
          } 
          AppHost.sleepQuietly(500L);
        } 
      } else {
        walkTo(OptionsForm3.bombCount, OptionsForm3.primaryZone, constants[6], constants[6]);
      } 
      return;
    } 
    // The paused flag comes from the low bit of constants[2] when the layer exceeds constants[7],
    // else from the low bit of constants[0].
    paused = (Unit.getLocalPlayer().layer > constants[7]) ? ((constants[2] & 1) != 0) : ((constants[0] & 1) != 0);
    if (isDead(Unit.getLocalPlayer())) {
      finish((constants[2] != 0));
      return;
    }
    // The second phase uses the grid height fade level of the same node; standing on the stored
    // spot ends auto play.
    if (TileMap.currentNode == OptionsForm3.bombCount && TileMap.fadeLevel == OptionsForm3.gridHeight) {
      if (Unit.getLocalPlayer().posX == OptionsForm3.timeLimit && Unit.getLocalPlayer().posY == OptionsForm3.lives) {
        Settings2.stopAuto();
      } else {
        PacketSender.getInstance().sendCheck(constants[5]);
        if (OptionsForm3.timeLimit == constants[6] || OptionsForm3.lives == constants[6]) {
          OptionsForm3.timeLimit = Unit.getLocalPlayer().posX;
          OptionsForm3.lives = Unit.getLocalPlayer().posY;
        } else {
          Unit.moveTo(OptionsForm3.timeLimit, OptionsForm3.lives);
        } 
        AppHost.sleepQuietly(500L);
      } 
      return;
    } 
    walkTo(OptionsForm3.bombCount, OptionsForm3.gridHeight, constants[6], constants[6]);
  }

  // Packs every four chars of the decoded string into one int constant.
  private static void decodeConstants() {
    if (opaqueGuard != opaqueGuard) {
   }
   { String str = encodedConstants;
    // Characters past the last full group of four are ignored; e.g. 10 characters give 2
    // constants.
    int n = str.length() / 4;
    constants = new int[n];
    for (int k = 0; k < n; ) {
      // Each character is expected to fit in one byte, since larger values overlap the
      // neighbouring field when ORed.
      constants[k] = str.charAt(k * 4) << 24 | str.charAt(k * 4 + 1) << 16 | str.charAt(k * 4 + 2) << 8 | str.charAt(k * 4 + 3);
      k++;
    } 
    return; }
  }
  static {
    // Strings are decoded first because decodeConstants reads encodedConstants.
    initStrings();
    decodeConstants();
    lastSearch = 0L;
  }

  private static void initStrings() {
    if (opaqueGuard != opaqueGuard) {
   }
   {
    errorMessage = decodeString(new byte[]{});
    label = decodeString(new byte[]{});
    encodedConstants = decodeString(new byte[]{}); }
  }

  private static int opaqueGuard;

  // The last two bytes hold a checksum of the decoded text.
  private static String decodeString(byte[] encoded) {
    if (opaqueGuard != opaqueGuard) {
   }
   {
    int n = encoded.length - 2;
    byte[] result = new byte[n];
    byte[] key = {};
    for (int k = 0; k < n; ) {
      // Each byte is XORed with 13 times its index and one key byte, then another key byte is
      // subtracted, all modulo 256.
      result[k] = (byte) (((encoded[k] & 255) ^ (k * 13 & 255) ^ (key[k * 7 + 3 & 15] & 255)) - (key[k & 15] & 255) & 255);
      k++;
    } 
    int j = 0;
    for (int m = 0; m < n; ) {
      // The checksum is a rolling hash modulo 65536; for the bytes 1 and 2 it gives 1 and then
      // 1*31+2 = 33.
      j = j * 31 + (result[m] & 255) & 65535;
      m++;
    }
    // The trailer is read big endian and compared with the hash; a mismatch yields an empty
    // string.
    if (j != ((encoded[n] & 255) << 8 | encoded[n + 1] & 255))
      return ""; 
    try {
      return new String(result, 0, n, "UTF-8");
    } catch (Exception exception) {
      return "";
    }
    }
  }

  @Override
  public String toString() {
    if (opaqueGuard != opaqueGuard) {
   }
   { return label; }
  }

}
