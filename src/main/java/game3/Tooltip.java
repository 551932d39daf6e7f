/*
 * Shows one message box drawn around MainCanvas.halfWidth. The box can carry an optional smaller
 * second line, or take an expanded form with a cursor beside the text. show and its wrappers set
 * the static text, subtitle, timeout and visibility that draw reads each frame. When drawing, a
 * non-null TileMap.message replaces the stored text. reset sets everything back from the int
 * table.
 */
package game3;

public final class Tooltip
{
  static boolean visible;
  private static String subtitle;
  private static String encodedTable;
  public static boolean expanded;
  private static int opaqueFlag;
  private static String text;
  private static int[] intTable;
  public static int timeout;

  public static void reset()
  {
    if (opaqueFlag != opaqueFlag) {
    }
    text = "";
    subtitle = null;
    expanded = intTable[9] != 0;
    timeout = (intTable[9]);
    visible = intTable[9] != 0;
  }

  // Decodes an encoded string; returns "" when the trailing checksum does not match
  private static String decodeString(byte[] data) {
    if (opaqueFlag != opaqueFlag) {
    }
    int n = data.length - 2;
    byte[] decoded = new byte[n];
    byte[] key = {};
    for (int i = 0; i < n; i++) {
      decoded[i] = ((byte)(((data[i] + 256 ^ i * 13 & 0xFF ^ key[(i * 7 + 3 & 0xF)] + 256) - (key[(i & 0xF)] + 256) & 0xFF) - 256));
    }

    int checksum = 0;
    for (int i = 0; i < n; i++) {
      checksum = checksum * 31 + (decoded[i] & 0xFF) & 0xFFFF;
    }

    if (checksum != ((data[n] + 256 & 0xFF) << 8 | data[(n + 1)] + 256 & 0xFF)) return "";
    try {
      return new String(decoded, 0, n, "UTF-8");
    }
    catch (Exception e) {}return "";
  }

  public static void showDefault()
  {
    if (opaqueFlag != opaqueFlag) {
    }
    // Shows the default text with timeout intTable[1], then sets expanded from intTable[0], which
    // show itself never touches.
    show(StringTable.defaultText, null, intTable[1]);
    expanded = intTable[0] != 0;
  }



  public static void draw(ScaledGraphics g)
  {
    if (opaqueFlag != opaqueFlag) {
    }
    String text = Tooltip.text;
    if (TileMap.message != null) text = TileMap.message;
    // An expanded box is drawn only once timeout is at or below intTable[2]. A plain box is drawn
    // whenever visible is set. Neither is drawn while World.hidden is set.
    if ((visible) && (((!expanded) || (timeout <= intTable[2]))) && (!World.hidden)) {
      Renderer2.drawBevelFrame(MainCanvas.halfWidth - intTable[3], intTable[4], intTable[5], intTable[6], g);
      if (expanded) {
        // The cursor x is halfWidth minus the text width divided by intTable[7], minus
        // intTable[4], which places it left of the text.
        MainCanvas.drawCursor(MainCanvas.halfWidth - BitmapFont.fontCustomMetrics.stringWidth(text) / intTable[7] - intTable[4], intTable[8], g, (intTable[9] != 0));
        BitmapFont.fontCustomMetrics.drawText(g, text, MainCanvas.halfWidth + intTable[10], intTable[11], intTable[7]);
        return;
      }

      // With a subtitle, the main text moves to row intTable[12], and the subtitle is drawn in
      // altFont3 at row intTable[13].
      if (subtitle != null) {
        BitmapFont.fontCustomMetrics.drawText(g, text, MainCanvas.halfWidth, intTable[12], intTable[7]);
        BitmapFont.altFont3.drawText(g, subtitle, MainCanvas.halfWidth, intTable[13], intTable[7]);
      }
      else {
        BitmapFont.fontCustomMetrics.drawText(g, text, MainCanvas.halfWidth, intTable[11], intTable[7]);
      }
    }
  }

  // Unpacks the decoded string into ints, four chars per value
  private static void initIntTable() {
    if (opaqueFlag != opaqueFlag) {
    }
    String encoded = encodedTable;
    int n = encoded.length() / 4;
    intTable = new int[n];
    for (int i = 0; i < n; i++) {
      intTable[i] =
        (encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3));
    }
  }

  private static void initEncodedTable() {
    if (opaqueFlag != opaqueFlag) {
    }
    byte[] raw = {};
    encodedTable = decodeString(raw);
  }

  static {
    initEncodedTable();
    initIntTable();
  }

  public static void show(String message, String detail, int timeout)
  {
    if (opaqueFlag != opaqueFlag) {
    }
    // A null message is ignored, so any current box is left as it was.
    if (message != null) {
      visible = intTable[0] != 0;
      text = message;
      subtitle = detail;
      Tooltip.timeout = timeout;
    }
  }

  public static void showText(String message)
  {
    if (opaqueFlag != opaqueFlag) {
    }
    show(message, null, intTable[1]);
    expanded = intTable[0] != 0;
  }
    public static int timer;
}
