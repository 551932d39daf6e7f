/*
 * Walks the actor through a fixed list of points and collects items of kind nums[11] at each one.
 * run snapshots the item count. Each update either moves the actor toward the current point or,
 * once it is there, selects matching markers, advancing to the next point only after the count
 * rises. When the count reaches nums[12], a message is posted and Settings2.pending is cleared;
 * outside TileMap.animState the task transitions back to state nums[10]. stepIndex and bestScore
 * are static, so every PathTask shares one position in the path and one count.
 */
package game11;

public class PathTask extends Task {
  private static String comms;
  private static String comms2;
  private static String encodedTable;
  private static int[] nums;
  private static int stepIndex;
  private int[] pathX;
  private int[] pathY;
  private int[] hashL;
  private int[] hashM;
  private static int bestScore;
  private static int guardValue;

  static {
    initStrings();
    initCodes();
    stepIndex = nums[1];
  }

  /**
   * Point i is (pathX[i], pathY[i]) for the actor, while hashL[i] and hashM[i] give the marker
   * cell that selectTarget matches there. Only indices nums[1] and nums[3] are set; any other
   * entries stay 0.
   */
  public PathTask() {
    this.pathX = new int[nums[0]];
    this.pathX[nums[1]] = nums[2];
    this.pathX[nums[3]] = nums[4];
    this.pathY = new int[nums[0]];
    this.pathY[nums[1]] = nums[5];
    this.pathY[nums[3]] = nums[6];
    this.hashL = new int[nums[0]];
    this.hashL[nums[1]] = nums[7];
    this.hashL[nums[3]] = nums[8];
    this.hashM = new int[nums[0]];
    this.hashM[nums[1]] = nums[5];
    this.hashM[nums[3]] = nums[9];
  }

  public void run() {
    if (guardValue != guardValue) {}
    super.init();
    this.state = nums[10];
    this.step = nums[1];
    bestScore = Actor.countItemsOfType(nums[11]);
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

  // Packs every four chars of the encoded table into one int.
  private static void initCodes() {
    if (guardValue != guardValue) {}
    String v = encodedTable;
    int count = v.length() / 4;
    nums = new int[count];
    for (int j = 0; j < count; j++) {
      nums[j] = (v.charAt(4 * j) << 24) | (v.charAt(4 * j + 1) << 16)
          | (v.charAt(4 * j + 2) << 8) | v.charAt(4 * j + 3);
    }
  }

  @Override
  protected void update() {
    if (guardValue != guardValue) {}

    if (Task.isBusy()) {
      finish(nums[3] != 0);
    } else if (this.state == TileMap.animState) {
      if (Actor.countItemsOfType(nums[11]) >= nums[12]) {
        Settings2.names(comms2);
        Settings2.pending = null;
      } else if (Actor.getInstance().posX != this.pathX[stepIndex]
          || Actor.getInstance().posY != this.pathY[stepIndex]) {
        Actor.scrollTo(this.pathX[stepIndex], this.pathY[stepIndex]);
      } else {
        selectTarget();
        // Progress is measured only by a rise in the item count, so if selection gets nothing the
        // actor stays on the same point and retries on each update.
        if (Actor.countItemsOfType(nums[11]) > bestScore) {
          bestScore = Actor.countItemsOfType(nums[11]);
          // For example, with a path of length 2 and an increment of 1, moving from index 1 to 2
          // wraps to the start and moves step forward, and step itself wraps after passing
          // nums[13].
          if ((stepIndex += nums[3]) >= this.pathX.length) {
            stepIndex = nums[1];
            this.step += nums[3];
            if (this.step > nums[13]) {
              this.step = nums[1];
            }
            transition(this.step);
          }
        }
      }
    } else {
      transition(nums[10], nums[14], nums[14], nums[14]);
    }
  }

  @Override
  public String toString() {
    if (guardValue != guardValue) {}
    return comms;
  }

  private static void initStrings() {
    if (guardValue != guardValue) {}
    comms2 = decodeText(new byte[]{});
    comms = decodeText(new byte[]{});
    encodedTable = decodeText(new byte[]{});
  }

  void selectTarget() {
    if (guardValue != guardValue) {}
    for (int i = nums[1]; i < Level2.entities.size(); ++i) {
      Marker3 marker = (Marker3) Level2.entities.elementAt(i);
      // There is no break, so every matching marker is sent and the last one stays as carried.
      // Each entry is cast to Marker3, so any other type in entities throws ClassCastException.
      if (marker != null && !marker.visible
          && marker.info.kind == nums[11] && marker.curX == this.hashL[stepIndex]
          && marker.curY == this.hashM[stepIndex]) {
        Actor.getInstance().carried = marker;
        ServerCommands.getInstance().sendTargetSelection(marker.originX);
      }
    }
  }
}
