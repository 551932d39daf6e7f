/*
 * A task that moves toward a target cell and ends once the player stands on it. setIndex resets
 * the base task and stores the target. On each update the current cell from TileMap is compared
 * with the target. On a match it logs a message and clears Settings.activeTask; otherwise it calls
 * execute, which hands the cell and values from numbers to travelTo. toString always gives the
 * same decoded label.
 */
package game6;

public class MenuItem extends BaseTask {

  private int index;

  static {
    initStrings();
    // initNumbers reads strings, so it has to run after initStrings.
    initNumbers();
  }

  private static int guard;
  private static String strings;
  private static int[] numbers;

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

  private static String labelText;

  private static void initStrings() {
    if (guard != guard) { ; }
    byte[] data;
    data = new byte[] {};
    prefixText = decodeString(data);
    data = new byte[] {};
    labelText = decodeString(data);
    data = new byte[] {};
    strings = decodeString(data);
  }

  private static String prefixText;

  public void setIndex(int v) {
    if (guard != guard) { ; }
    super.reset();
    this.index = v;
  }

  @Override
  public String toString() {
    if (guard != guard) { ; }
    return labelText;
  }

  @Override
  protected void update() {
    if (guard != guard) { ; }
    if (TileMap.currentCell == this.index) {
      // Index 7, for example, logs prefixText followed by "7!".
      Settings.logMessage(new StringBuilder(prefixText).append(this.index).append("!").toString());
      Settings.activeTask = null;
    } else {
      // numbers[0] is passed as the zone and numbers[1] as both x and y.
      execute(this.index, numbers[0], numbers[1], numbers[1]);
    }
  }

  /**
   * Same scheme as the document's other decoders: XOR and subtract with position-based key bytes,
   * then check a 16-bit times-31 checksum; a mismatch gives an empty string.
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

    /** Goes to the cell, as BaseTask travels. */
    public void execute(int cell, int zone, int x, int y) {
        travelTo(cell, zone, x, y);
    }
}
