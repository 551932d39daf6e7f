package game16;

public class StatusLabel extends BaseTask {
  
  // Decode an encoded string
  private static String decode(byte[] e) {
    int l = e.length-2, k = 0, i;
    byte[] d = new byte[l];
    byte[] t = new byte[]{};

    for (i = 0; i < l; i++) {
        d[i] = (byte)(((e[i] & 0xFF) ^ ((i * 0xD) & 0xFF) 
            ^ (t[(((i * 7) + 3) & 0xF)] & 0xFF)) 
            - (t[(i & 0xF)] & 0xFF) & 0xFF);
    }
    for (i = 0; i < l; i++) {
      k = (k * 31 + (d[i] & 0xFF)) & 0xFFFF;
    }
    if (k != (((e[l] & 0xFF) << 8) | (e[l + 1] & 0xFF))) return "";
    try { return new String(d, 0, l, "UTF-8"); } catch (Exception ex) { return ""; }
  }

  private static int[] values;
  private static String labelWhenZero, labelOtherwise, labelPrefix;
  static {
    initStrings();
    initConstants();
  }
  // Build the private strings from data
  private static void initStrings() {
    labelWhenZero = decode(new byte[]{});
    labelOtherwise = decode(new byte[]{});
    labelPrefix = decode(new byte[]{});

  }


  // Build array of ints from data
  private static void initConstants() {
    int i2, k = 0;
    String q = decode(new byte[]{16, 31, -70, 59, 0, 1});

    int[] m = new int[q.length() / 4];
    for (k = 0; k < m.length; k++) {
        i2 = k * 4;
        m[k] = (q.charAt(i2) << 24
            | q.charAt(i2 + 1) << 16
            | q.charAt(i2 + 2) << 8
            | q.charAt(i2 + 3));
    }
    values = m;
  }


  @Override
  public String toString() {
    return new StringBuilder(labelPrefix).append(OptionsForm2.soundIndex == 0 ? labelWhenZero : labelOtherwise).append(")").toString();
  }

  @Override
  protected void onUpdate() {
    Unit local = Unit.getInstance();
    if (isCached(local)) {
        if (Unit.debugDraw2) setFlag(values[0] != 0);
        return;
    } else if (GameData2.currentCell == savedCell && GameData2.flagByte == defaultFrame) {
        restore();
        return;
    }
    showPrompt(savedCell, defaultFrame, colorTable, phaseT);
  }

  public void saveState() {
        setup();
        savedCell = GameData2.currentCell;
        defaultFrame = GameData2.flagByte;
  }
}
