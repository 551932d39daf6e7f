/*
 * A menu screen that centers a panel, draws a header caption and one selectable row, and on
 * confirmation saves the chosen row value and exits the application. activate sets the layout, the
 * panel size and position, and the starting selection. paint and handleInput both read panelX,
 * panelY, panelWidth, panelHeight and selectedIndex. handleInput turns a dragged pointer into a
 * selection and forwards an event to handleEvent, which stores the value and calls System.exit.
 * Every size, offset and index comes from intConstantsB, which the static initializer fills before
 * any instance, or any field initializer such as selectedIndex, can read it.
 */
package game15;

public final class GameScreen2
    extends MenuScreen4
    implements Receiver {
  private int panelX;

  private int panelY;

  private int panelWidth;

  private int panelHeight;

  /**
   * Reads intConstantsB at construction, which works because the static block has already run by
   * then; activate sets this again.
   */
  private int selectedIndex = intConstantsB[0];

  private static String saveFileName;

  /**
   * Layout numbers, colors and indices, four source chars per entry; every method here depends on
   * it being filled.
   */
  private static int[] intConstantsB;

  private static String footerText;

  private static String titleLabel;

  private static String rowLabelA;

  private static String rowLabelB;

  private static String emptyLabel;

  private static String buttonIconA;

  private static String buttonIconB;

  /**
   * Source text for intConstantsB, held only until initIntConstantsB unpacks it.
   */
  private static String encodedTableB;

  private static int opaqueGuardB;

  @Override
  public final void onShow() {
    // Moves the background forward one step each time the screen is shown, and wraps back to the
    // start offset once it passes screenWidth times a factor plus that offset.
    World.backgroundScroll += intConstantsB[6];
    if (World.backgroundScroll > GameScreen.screenWidth * intConstantsB[22]
        + intConstantsB[7])
      World.backgroundScroll = intConstantsB[7];
    super.onShow();
  }

  // Packs each group of four chars into one int constant.
  private static void initIntConstantsB() {
    String encoded = encodedTableB;
    // Integer division drops trailing chars that do not complete a group, so a 9-char string
    // yields two entries.
    int count = encoded.length() / 4;
    intConstantsB = new int[count];
    for (int i = 0; i < count; i++) {
      // The first char is shifted 24 bits, the second 16, the third 8, and the fourth is not
      // shifted; for example chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
      intConstantsB[i] = (encoded.charAt(i * 4) << 24)
          | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8)
          | encoded.charAt(i * 4 + 3);
    }
  }

  @Override
  public final void handleInput() {
    // Builds the row-value array the same way paint and handleEvent do, so all three agree on its
    // length and its contents.
    int[] rows = new int[intConstantsB[6]];
    rows[intConstantsB[2]] = intConstantsB[2];
    // If any of these four cleared flags is set, the selection is forced to the fixed index.
    if (GameScreen.clearedFlags[intConstantsB[1]]
        || GameScreen.clearedFlags[intConstantsB[5]]
        || GameScreen.clearedFlags[intConstantsB[4]]
        || GameScreen.clearedFlags[intConstantsB[28]]) {
      int numRows = rows.length;
      selectedIndex = intConstantsB[2];
    }
    if (GameScreen.touchActive && GameScreen.dragged) {
      // Pointer Y measured from the top of the list area, which starts a constant distance below
      // the panel's top edge.
      int relativeY = GameScreen.pointerY
          - (panelY + intConstantsB[29]);
      // Only a point within one row height is accepted, so the quotient below is always 0.
      if (relativeY >= 0 && relativeY < intConstantsB[30]) {
        selectedIndex = relativeY / intConstantsB[30];
        // Sends the constant event code; handleEvent acts only on code 1000, and treats every
        // other code as a no-op.
        handleEvent(intConstantsB[31], null);
      }
    }
    // Runs after the pointer check, so the base menu still handles its own input on every call.
    super.handleInput();
  }

  // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
  private static String decodeTextB(byte[] data) {
    // The last two bytes hold a big-endian 16-bit checksum, and everything before them is the
    // payload.
    int payloadLength = data.length - 2;
    byte[] decoded = new byte[payloadLength];
    // placeholder decoding key
    byte[] key = new byte[16];
    for (int i = 0; i < payloadLength; i++) {
      int value = data[i] & 0xff;
      value = value ^ (i * 13 & 0xff);
      // The precedence is ((i * 7 + 3) & 0xf), so for i = 2 the key index is 17 & 15 = 1.
      value = value ^ (key[i * 7 + 3 & 0xf] & 0xff);
      value -= key[i & 0xf] & 0xff;
      decoded[i] = (byte) (value & 0xff);
    }
    int checksum = 0;
    for (int i = 0; i < payloadLength; i++) {
      // Rolling hash mod 65536: a decoded payload of 1, 2 gives 1 and then 1*31 + 2 = 33, so it
      // expects the trailing bytes 0x00, 0x21.
      checksum = (checksum * 31 + (decoded[i] & 0xff)) & 0xffff;
    }
    int expected = ((data[payloadLength] & 0xff) << 8)
        | (data[payloadLength + 1] & 0xff);
    if (checksum != expected) {
      return "";
    }
    try {
      // An encoding failure returns the same empty string as a checksum mismatch, so callers
      // cannot tell the two apart.
      return new String(decoded, 0, payloadLength, "UTF-8");
    } catch (Exception ex) {
      return "";
    }
  }

  static {
    // initStrings has to run first, because initIntConstantsB reads encodedTableB, which is set
    // there.
    initStrings();
    initIntConstantsB();
  }

  private static void initStrings() {
    buttonIconA = decodeTextB(new byte[] {});
    buttonIconB = decodeTextB(new byte[] {});
    footerText = decodeTextB(new byte[] {});
    titleLabel = decodeTextB(new byte[] {});
    rowLabelB = decodeTextB(new byte[] {});
    rowLabelA = decodeTextB(new byte[] {});
    emptyLabel = decodeTextB(new byte[] {});
    saveFileName = decodeTextB(new byte[] {});
    encodedTableB = decodeTextB(new byte[] {});
  }

  @Override
  public final void handleEvent(int code, Object data) {
    switch (code) {
      case 1000: {
        int[] rows = new int[intConstantsB[6]];
        rows[intConstantsB[2]] = intConstantsB[2];
        // Checks bounds before reading rows, so a stale or negative selectedIndex does nothing.
        if (selectedIndex >= 0 && selectedIndex < rows.length) {
          int value = rows[selectedIndex];
          // Clears the active screen, calls RMS.deleteAllResInNso, and saves the value under
          // saveFileName before exiting; System.exit never returns, so the return below runs only
          // when the bounds check fails.
          GameScreen.activeScreen = null;
          RMS.deleteAllResInNso();
          RMS.saveInt(saveFileName, value);
          System.exit(intConstantsB[0]);
        }
        return;
      }
      default:
        return;
    }
  }

  @Override
  public final void activate() {
    World.viewportHeight = GameScreen.screenHeight;
    // Picks a fixed layout when the current layout id equals the constant; otherwise it reuses the
    // previous alignByte, which is replaced a few lines later.
    if (GameScreen.layoutId == intConstantsB[1]) {
      GameScreen.setLayout(intConstantsB[2]);
    } else {
      GameScreen.setLayout(TileMap.alignByte);
    }
    super.activate();
    // Releases the world cache while this screen is showing.
    if (World.cache != null) {
      World.cache = null;
    }
    // Pseudo-random value from 0 to 8 taken from the clock; the two excluded values are swapped
    // for a third one.
    TileMap.alignByte = (byte) (System.currentTimeMillis() % 9L);
    if (TileMap.alignByte == intConstantsB[3]
        || TileMap.alignByte == intConstantsB[4])
      TileMap.alignByte = (byte) intConstantsB[5];
    World.setActive(intConstantsB[6] != 0);
    World.backgroundScroll = intConstantsB[7];
    panelWidth = intConstantsB[8];
    panelHeight = intConstantsB[9];
    // A particular screen width, or a short screen, switches to the alternate panel size.
    if (GameScreen.screenWidth == intConstantsB[10]
        || GameScreen.screenHeight <= intConstantsB[11]) {
      panelWidth = intConstantsB[12];
      panelHeight = intConstantsB[13];
    }
    // Screen extent divided by intConstantsB[1], minus panel extent divided by the same constant,
    // on each axis.
    panelX = GameScreen.screenWidth / intConstantsB[1]
        - panelWidth / intConstantsB[1];
    panelY = GameScreen.screenHeight / intConstantsB[1]
        - panelHeight / intConstantsB[1];
    if (GameScreen.screenHeight <= intConstantsB[14])
      panelY -= intConstantsB[15];
    // The two soft buttons carry the command codes intConstantsB[16] and intConstantsB[17].
    leftItem = new UiElement(buttonIconA, GameScreen.instance,
        intConstantsB[16], null);
    rightItem = new UiElement(buttonIconB, GameScreen.instance,
        intConstantsB[17], null);
    selectedIndex = intConstantsB[0];
    // Screens that are not large start on a different row.
    if (!GameScreen.largeScreen)
      selectedIndex = intConstantsB[2];
  }

  @Override
  public final void paint(ScaledGraphics g) {
    g.setColor(intConstantsB[2]);
    // Resets the clip to the whole screen so the background is not cut off by a row clip from the
    // previous frame.
    g.setClip(intConstantsB[2], intConstantsB[2], GameScreen.screenWidth,
        GameScreen.screenHeight);
    GameScreen.drawBackground(g);
    WidgetRenderer.drawPanel(panelX, panelY, panelWidth, panelHeight, g);
    String text = footerText;
    g.setColor(WidgetRenderer.iconOffset);
    // The header box is wider than the caption by a fixed padding and sits left of halfWidth by
    // half the text plus a margin; the fill and the outline use the same rectangle.
    g.fillRoundRect(
        GameScreen.halfWidth - BitmapFont.headerFont.textWidth(text)
            / intConstantsB[1] - intConstantsB[18],
        panelY + intConstantsB[19],
        BitmapFont.headerFont.textWidth(text) + intConstantsB[20],
        intConstantsB[21], intConstantsB[4], intConstantsB[4]);
    g.setColor(WidgetRenderer.highlightColor);
    g.drawRoundRect(
        GameScreen.halfWidth - BitmapFont.headerFont.textWidth(text)
            / intConstantsB[1] - intConstantsB[18],
        panelY + intConstantsB[19],
        BitmapFont.headerFont.textWidth(text) + intConstantsB[20],
        intConstantsB[21], intConstantsB[4], intConstantsB[4]);
    BitmapFont.headerFont.drawString(g, text, GameScreen.halfWidth, panelY
        + intConstantsB[18], intConstantsB[1]);
    // Labels are indexed by row value, and a row value outside this array shows emptyLabel.
    String[] values = new String[intConstantsB[22]];
    values[intConstantsB[2]] = titleLabel;
    values[intConstantsB[6]] = rowLabelB;
    values[intConstantsB[1]] = rowLabelA;
    int[] rows = new int[intConstantsB[6]];
    rows[intConstantsB[2]] = intConstantsB[2];
    int offsetY = panelY + intConstantsB[23];
    for (int i = intConstantsB[2]; i < rows.length; i++) {
      String label;
      if (rows[intConstantsB[2]] < 0
          || rows[intConstantsB[2]] >= values.length) {
        label = emptyLabel;
      } else {
        label = values[rows[intConstantsB[2]]];
      }
      g.setColor(WidgetRenderer.iconOffset);
      // The row background is clipped and filled first, and the highlight is drawn over it only
      // when selectedIndex is 0.
      g.setClip(panelX + intConstantsB[15], offsetY, panelWidth
          - intConstantsB[24], intConstantsB[25]);
      g.setColor(intConstantsB[26]);
      g.fillRect(panelX + intConstantsB[15], offsetY, panelWidth
          - intConstantsB[24], intConstantsB[25]);
      if (selectedIndex == 0) {
        g.setColor(WidgetRenderer.highlightColor);
        g.setClip(panelX + intConstantsB[15], offsetY, panelWidth
            - intConstantsB[24], intConstantsB[25]);
        g.setColor(intConstantsB[27]);
        g.fillRect(panelX + intConstantsB[15], offsetY, panelWidth
            - intConstantsB[24], intConstantsB[25]);
      }
      BitmapFont.itemFont.drawString(g, label, panelX + panelWidth
          / intConstantsB[1], offsetY + intConstantsB[28], intConstantsB[1]);
    }
    // Base menu drawing comes after the panel, and the slot icons are drawn last so they sit on
    // top.
    super.paint(g);
    WidgetRenderer.drawSlotIcons(g, leftItem, centerItem, rightItem);
  }
}
