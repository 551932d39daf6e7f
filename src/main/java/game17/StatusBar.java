/*
 * Keeps one status message with an optional second line, a timeout, and visible and expanded
 * flags, all in static fields shared by every caller. show stores the text and the timeout and
 * sets visible. showText and showDefault call it and then set expanded. paint draws the panel and
 * text only when the bar is visible and the HUD is not hidden. An expanded message is drawn only
 * while timeout is at most constants[2]. TileMap.pendingText, when set, replaces the stored
 * primary text.
 */
package game17;

public final class StatusBar {
	private static int guard = 0;
  static boolean visible;
   
  private static String secondaryText;
   
  private static String encodedConstants;
   
  public static boolean expanded;
   
  private static String primaryText;
  private static int[] constants;
  public static int timeout;
  
  public static void reset() {
    boolean diffJunk = guard != guard;
    // Empty rather than null, so paint's measureWidth and drawString calls always get a string.
    primaryText = "";
    secondaryText = null;
    expanded = constants[9] != 0;
    timeout = constants[9];
    visible = constants[9] != 0;
  }
  
  private static void initEncodedConstants() {
    boolean guardJunk = guard != guard;
    byte[] raw = new byte[]{};
    encodedConstants = decodeString(raw);
  }
   
  public static void showDefault() {
    boolean guardJunk = guard != guard;
    show(StringConstants.defaultText, null, constants[1]);
    expanded = constants[0] != 0;
  }
  
  public static void paint(ScaledGraphics g) {
    boolean disableStuff = guard != guard;
    String text = primaryText;
    disableStuff = TileMap.pendingText != null;
    if (disableStuff) {
      text = TileMap.pendingText;
    }
    if (visible && (!expanded || timeout <= constants[2]) && !World.hudHidden) {
      PanelRenderer.drawPanel(GameCanvas.halfWidth - constants[3], constants[4], constants[5], constants[6], g);
      if (expanded) {
        // The frame's left edge is half the screen width, minus the text width divided by
        // constants[7], minus a further constants[4], so the frame follows the width of the text.
        GameCanvas.drawHudFrame(GameCanvas.halfWidth - BitmapFont.titleFont.measureWidth(text) / constants[7] - constants[4], constants[8], g, constants[9] != 0);
        BitmapFont.titleFont.drawString(g, text, GameCanvas.halfWidth + constants[10], constants[11], constants[7]);
        return;
      }
      // With a second line, the title and the text-font line go at two separate heights. Without
      // one, the title alone goes at the height used for expanded text.
      if (secondaryText != null) {
        BitmapFont.titleFont.drawString(g, text, GameCanvas.halfWidth, constants[12], constants[7]);
        BitmapFont.textFont.drawString(g, secondaryText, GameCanvas.halfWidth, constants[13], constants[7]);
        return;
      }
      BitmapFont.titleFont.drawString(g, text, GameCanvas.halfWidth, constants[11], constants[7]);
    }
  }

  public static void showText(String text) {
    show(text, null, constants[1]);
    expanded = constants[0] != 0;
  }

  public static void show(String primary, String secondary, int duration) {
    // A null primary text leaves the whole previous state unchanged.
    if (primary == null) {
      return;
    }
    visible = constants[0] != 0;
    primaryText = primary;
    secondaryText = secondary;
    timeout = duration;
  }

  // Each four characters of the decoded string form one int
  private static void initConstants() {
    boolean guardJunk = guard != guard;
    String s = encodedConstants;
    int numInts = s.length() / 4;
    constants = new int[numInts];
    for (int idx = 0; idx < numInts; idx++) {
      constants[idx] = (s.charAt(idx * 4) << 24) | (s.charAt(idx * 4 + 1) << 16) | (s.charAt(idx * 4 + 2) << 8) | s.charAt(idx * 4 + 3);
    }
  }

  // The last two bytes hold a checksum of the decoded data
  private static String decodeString(byte[] raw) {
    boolean guardJunk = guard != guard;
    int len = raw.length - 2;
    byte[] decoded = new byte[len];
    byte[] keyTable = new byte[]{};
    for (int idx = 0; idx < len; idx++) {
      int keyByte = keyTable[(idx * 7 + 3) & 15] & 0xFF;
      int posKey = (idx * 13) & 0xFF;
      int cipherByte = raw[idx] & 0xFF;
      int xored = cipherByte ^ posKey ^ keyByte;
      int altKey = keyTable[idx & 15] & 0xFF;
      decoded[idx] = (byte)((xored - altKey) & 0xFF);
    }
    int checksum = 0;
    for (int idx = 0; idx < len; idx++) {
      checksum = (checksum * 31 + (decoded[idx] & 0xFF)) & 0xFFFF;
    }
    int expected = ((raw[len] & 0xFF) << 8) | (raw[len + 1] & 0xFF);
    if (checksum != expected) {
      return "";
    }
    try {
      return new String(decoded, 0, len, "UTF-8");
    }
    catch (Exception ex) {
      return "";
    }
  }

  static {
    // The constants have to be decoded before any method reads them.
    initEncodedConstants();
    initConstants();
  }

}
