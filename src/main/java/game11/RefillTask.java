/*
 * Parks the actor at point (nums[5], nums[6]) and gathers items of kind nums[2] until the count
 * reaches nums[4], when a message is posted and Settings2.pending is cleared. WTF gates the
 * request. While it is set, an update sends the client tag of sub-unit nums[7], waits a second and
 * sets WTF to nums[1] != 0. When the item count rises above bestScore, WTF takes nums[3] != 0
 * again, so requests are paced by the count rising.
 */
package game11;

public class RefillTask extends Task {
  private static String title;
  private static String encodedTable;
  private static int[] nums;
  private static boolean WTF;
  private static String comms;
  private static int bestScore;
  private static int guardValue;

  static {
    initStrings();
    initCodes();
  }

  public void run() {
    if (guardValue != guardValue) {}
    super.init();
    this.state = nums[0];
    this.step = nums[1];
    bestScore = Actor.countItemsOfType(nums[2]);
    // WTF and bestScore are static, so each run resets them for every RefillTask at once.
    WTF = nums[3] != 0;
  }

  @Override
  protected void update() {
    if (guardValue != guardValue) {}

    if (Task.isBusy()) {
      finish(nums[3] != 0);
    } else if (this.state == TileMap.animState) {
      if (Actor.countItemsOfType(nums[2]) >= nums[4]) {
        Settings2.names(comms);
        Settings2.pending = null;
      } else if (Actor.getInstance().posX != nums[5] || Actor.getInstance().posY != nums[6]) {
        Actor.scrollTo(nums[5], nums[6]);
      } else {
        if (WTF) {
          ServerCommands.getInstance().sendFlag(Actor.findSubUnit(nums[7]).clientTag);
          GameRuntime.sleepFor(1000L);
          WTF = nums[1] != 0;
        }
        // bestScore only moves up, so the next rise is measured against the latest count and not
        // the count at the start of the run.
        if (Actor.countItemsOfType(nums[2]) > bestScore) {
          bestScore = Actor.countItemsOfType(nums[2]);
          WTF = nums[3] != 0;
        }
      }
    } else {
      // Outside TileMap.animState the task only moves back to state nums[0] and does nothing else
      // in this update.
      transition(nums[0], nums[8], nums[8], nums[8]);
    }
  }

  @Override
  public String toString() {
    if (guardValue != guardValue) {}
    return title;
  }

  // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch.
  private static String decodeText(byte[] s) {
    if (guardValue != guardValue) {}
    byte[] k = {};
    byte[] r = new byte[s.length - 2];
    int sum = 0;
    for (int j = 0; j < r.length; ++j) {
      int x = s[j] & 255;
      x = x ^ (j * 13 & 255) ^ (k[j * 7 + 3 & 15] & 255);
      x = x - (k[j & 15] & 255);
      r[j] = (byte) (x & 255);
    }
    for (int j = 0; j < r.length; ++j) {
      sum = sum * 31 + (r[j] & 255) & 65535;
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

  private static void initStrings() {
    if (guardValue != guardValue) {}
    comms = decodeText(new byte[]{});
    title = decodeText(new byte[]{});
    encodedTable = decodeText(new byte[]{});
  }

  // Packs every four chars of the encoded table into one int.
  private static void initCodes() {
    if (guardValue != guardValue) {}
    String v = encodedTable;
    int count = v.length() / 4;
    nums = new int[count];
    for (int j = 0; j < count; j++) {
      nums[j] = (v.charAt(4 * j) << 24) | (v.charAt(4 * j + 1) << 16) | (v.charAt(4 * j + 2) << 8) | v.charAt(4 * j + 3);
    }
  }
}
