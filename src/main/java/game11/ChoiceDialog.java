/*
 * Shows a two-field input overlay: a wrapped message box above two labelled text editors, with up
 * to three soft buttons along the bottom. layoutOptions sizes and places both editors from the
 * wider of the two label strings, and setup clears them, sets their input modes, wraps the message
 * and installs the dialog as MainCanvas.currentOverlay. layoutOptions must run before setup,
 * because the wrap width uses columnX. Each frame, update moves focus by key or touch and ticks
 * only the selected editor, and key presses go to that same editor. Every layout number comes from
 * constantTable, which the static block fills when the class loads.
 */
package game11;

public final class ChoiceDialog extends Actor2 implements Callback {
  public TextEditor optionOne;

  public TextEditor optionTwo;

  /**
   * Message lines wrapped by setup and drawn by paint.
   */
  private String[] wrappedLines;

  /**
   * Number of wrapped lines, counted separately through wrapText; paint grows the message box by
   * one row per line.
   */
  private int lineCount;

  /**
   * Left margin set by layoutOptions; setup uses it for the wrap width and paint uses it for the
   * message box width.
   */
  private int columnX;

  /**
   * Pixel width of the wider label; editors start this far right of columnX, and labels are drawn
   * this far left of the editors.
   */
  private int maxTextWidth;

  /**
   * 0 gives the first editor focus, ticks and keys; any other value gives them to the second.
   */
  private int selectedIndex;

  private static int opaqueGuard;

  /**
   * Integers unpacked from constantData, four characters per entry; every offset and flag below
   * reads it, so it must be filled before any instance is built.
   */
  private static int[] constantTable;

  private static String constantData;

  static  {
    // Order matters: initConstants reads constantData, so it can only run after initConstantData
    // has set it.
    initConstantData();
    initConstants();
  }

  public ChoiceDialog() {
    new Button("", constantTable[0], null);
    // Editors are created here so that layoutOptions and setup can position and fill them later.
    optionOne = new TextEditor();
    optionTwo = new TextEditor();
  }

  /**
   * Turns the byte table into constantData through decodeString; if the trailing checksum does not
   * match, constantData is empty and constantTable ends up with no entries.
   */
  private static void initConstantData() {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
    byte[] d = new byte[85];
    d[0] = 42;
    d[1] = -121;
    d[2] = 43;
    d[3] = -122;
    d[4] = -40;
    d[5] = -39;
    d[6] = -31;
    d[7] = -75;
    d[8] = -13;
    d[9] = -122;
    d[10] = -57;
    d[11] = -86;
    d[12] = -112;
    d[13] = 105;
    d[14] = 65;
    d[15] = 117;
    d[16] = 52;
    d[17] = -121;
    d[18] = -42;
    d[19] = -117;
    d[20] = 80;
    d[21] = -73;
    d[22] = -79;
    d[23] = -59;
    d[24] = 75;
    d[25] = -76;
    d[26] = 23;
    d[27] = 122;
    d[28] = 96;
    d[29] = -53;
    d[30] = 113;
    d[31] = 37;
    d[32] = -118;
    d[33] = 83;
    d[34] = -122;
    d[35] = -69;
    d[36] = -128;
    d[37] = 120;
    d[38] = 65;
    d[39] = 21;
    d[40] = 123;
    d[41] = 13;
    d[42] = 103;
    d[43] = 10;
    d[44] = 48;
    d[45] = -108;
    d[46] = -95;
    d[47] = -43;
    d[48] = 90;
    d[49] = 92;
    d[50] = -74;
    d[51] = -21;
    d[52] = -16;
    d[53] = 20;
    d[54] = 17;
    d[55] = 37;
    d[56] = -85;
    d[57] = -90;
    d[58] = -73;
    d[59] = -38;
    d[61] = -58;
    d[62] = -47;
    d[63] = -123;
    d[64] = 106;
    d[65] = -65;
    d[66] = 102;
    d[67] = 27;
    d[68] = 32;
    d[69] = -33;
    d[70] = -127;
    d[71] = 117;
    d[72] = -37;
    d[73] = 70;
    d[74] = -3;
    d[75] = -22;
    d[76] = -48;
    d[77] = 41;
    d[78] = -4;
    d[79] = -75;
    d[80] = 58;
    d[81] = -105;
    d[82] = 78;
    d[83] = -114;
    d[84] = 53;
    constantData = decodeString(d);
  }

  public final void layoutOptions(String optA, String optB) {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
    // Takes the wider of the two label widths; labels measuring 40 and 55 pixels give 55.
    this.maxTextWidth = (BitmapFont.fontScore.stringWidth(optA) > BitmapFont.fontScore.stringWidth(optB)) ? BitmapFont.fontScore.stringWidth(optA) : BitmapFont.fontScore.stringWidth(optB);
    this.columnX = constantTable[1];
    this.selectedIndex = constantTable[2];
    // Screens no wider than the table threshold get a different left margin.
    if (MainCanvas.screenWidth <= constantTable[3])
      this.columnX = constantTable[4]; 
    // Both editors share one x, just right of the widest label, so the two fields line up whatever
    // the label lengths.
    this.optionOne.x = this.columnX + this.maxTextWidth + constantTable[4];
    // The first editor is raised by a multiple of the label height so that it sits above the
    // second.
    this.optionOne.y = MainCanvas.screenHeight - constantTable[5] * BattleTargetMenu.label - constantTable[6];
    this.optionOne.width = MainCanvas.screenWidth - constantTable[5] * this.columnX - this.maxTextWidth - constantTable[7];
    this.optionOne.height = BattleTargetMenu.label + constantTable[5];
    this.optionOne.focused = (constantTable[8] != 0);
    this.optionOne.hint = optA;
    this.optionTwo.x = this.columnX + this.maxTextWidth + constantTable[4];
    this.optionTwo.y = MainCanvas.screenHeight - BattleTargetMenu.label - constantTable[9];
    this.optionTwo.width = MainCanvas.screenWidth - constantTable[5] * this.columnX - this.maxTextWidth - constantTable[7];
    this.optionTwo.height = BattleTargetMenu.label + constantTable[5];
    this.optionTwo.hint = optB;
    // The third soft-button slot shows the first editor's caption, matching the selection reset a
    // few lines above.
    this.tertiaryItem = this.optionOne.caption;
  }

  public final void setup(String message, Button left, Button right, int keyA, int keyB) {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
    // Clears both editors so that input from an earlier use of the dialog does not carry over.
    this.optionOne.setText("");
    this.optionOne.setInputMode(keyA);
    this.optionTwo.setText("");
    this.optionTwo.setInputMode(keyB);
    // Wrap width is the screen width minus a multiple of columnX, so it is only right once
    // layoutOptions has set the margin.
    this.wrappedLines = BitmapFont.fontScore.wrapLines(message, MainCanvas.screenWidth - this.columnX * constantTable[10]);
    this.lineCount = BitmapFont.fontScore.wrapText(message, MainCanvas.screenWidth - this.columnX * constantTable[10]).size();
    this.secondaryItem = left;
    this.primaryItem = right;
    // DialogQueue.draw checks this overlay's primaryItem to decide whether to hide its ticker, and
    // setup has just assigned it.
    MainCanvas.currentOverlay = this;
  }

  @Override
  public final void update() {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
    // Two table-indexed key triggers pick the first or second editor; if both fire in one frame,
    // the second check wins.
    if (MainCanvas.keyTriggered[constantTable[5]])
      this.selectedIndex = constantTable[2]; 
    if (MainCanvas.keyTriggered[constantTable[15]])
      this.selectedIndex = constantTable[8]; 
    // Exactly one editor is ticked per frame, and the third soft button always shows the selected
    // editor's caption.
    if (this.selectedIndex == 0) {
      this.optionOne.focused = (constantTable[8] != 0);
      this.optionTwo.focused = (constantTable[2] != 0);
      this.tertiaryItem = this.optionOne.caption;
      this.optionOne.tick();
    } else {
      this.optionOne.focused = (constantTable[2] != 0);
      this.optionTwo.focused = (constantTable[8] != 0);
      this.tertiaryItem = this.optionTwo.caption;
      this.optionTwo.tick();
    } 
    // Touch selection needs all three canvas flags; each hit test uses the rectangle that
    // layoutOptions gave the editor.
    if (MainCanvas.touchMode && MainCanvas.clearKeyFlag && MainCanvas.advancedTouch) {
      if (MainCanvas.inTouchArea(this.optionOne.x, this.optionOne.y, this.optionOne.width, this.optionOne.height))
        this.selectedIndex = constantTable[2]; 
      if (MainCanvas.inTouchArea(this.optionTwo.x, this.optionTwo.y, this.optionTwo.width, this.optionTwo.height))
        this.selectedIndex = constantTable[8]; 
    } 
    // Soft buttons are placed around the screen centre every frame, so they follow a change in
    // screen size; empty slots are skipped.
    if (this.secondaryItem != null) {
      this.secondaryItem.x = MainCanvas.screenWidth / constantTable[5] - constantTable[16];
      this.secondaryItem.y = MainCanvas.screenHeight - constantTable[17];
    } 
    if (this.primaryItem != null) {
      this.primaryItem.x = MainCanvas.screenWidth / constantTable[5] - constantTable[18];
      this.primaryItem.y = MainCanvas.screenHeight - constantTable[17];
    } 
    if (this.tertiaryItem != null) {
      this.tertiaryItem.x = MainCanvas.screenWidth / constantTable[5] + constantTable[19];
      this.tertiaryItem.y = MainCanvas.screenHeight - constantTable[17];
    } 
    super.update();
  }

  @Override
  public final void onKeyPressed(int keyCode) {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
    // Keys reach only the selected editor before the inherited handling runs.
    if (this.selectedIndex == 0) {
      this.optionOne.handleKey(keyCode);
    } else {
      this.optionTwo.handleKey(keyCode);
    } 
    super.onKeyPressed(keyCode);
  }

  private static void initConstants() {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
    String s = constantData;
    int n = s.length() / 4;
    constantTable = new int[n];
    // The first character fills the top byte; characters 0, 0, 1 and 44 give (1 << 8) | 44 = 300.
    // Characters left over past a multiple of four are ignored.
    for (int i = 0; i < n; i++)
      constantTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3); 
  }

  @Override
  public final void paint(ScaledGraphics ScaledGraphics) {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
    // The box grows by one row per wrapped line while its top moves up by the same amount, so the
    // bottom edge stays where it is.
    MainCanvas.widgetRenderer.drawMessage(ScaledGraphics, this.columnX, MainCanvas.screenHeight - constantTable[11] - BattleTargetMenu.attackOffset - this.lineCount * constantTable[12], MainCanvas.screenWidth - (this.columnX << constantTable[8]), constantTable[13] + this.lineCount * constantTable[12], this.wrappedLines, null);
    BitmapFont.fontScore.drawString(ScaledGraphics, this.optionOne.hint + ": ", this.optionOne.x - this.maxTextWidth - constantTable[14], this.optionOne.y + constantTable[14], constantTable[2]);
    this.optionOne.draw(ScaledGraphics);
    // Restores a full-screen clip before the second label so that the clip left by the first
    // editor's draw does not cut it off.
    ScaledGraphics.setClip(constantTable[2], constantTable[2], MainCanvas.screenWidth, MainCanvas.screenHeight);
    BitmapFont.fontScore.drawString(ScaledGraphics, this.optionTwo.hint + ": ", this.optionTwo.x - this.maxTextWidth - constantTable[14], this.optionTwo.y + constantTable[14], constantTable[2]);
    this.optionTwo.draw(ScaledGraphics);
    super.paint(ScaledGraphics);
  }

  // Decodes the packed constant data; the trailing two bytes hold a checksum.
  private static String decodeString(byte[] data) {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
    int len = data.length - 2;
    byte[] out = new byte[len];
    byte[] key = {};
    for (int i = 0; i < len; i++)
      out[i] = (byte)((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff) & 0xff); 
    // Rolling hash kept in 16 bits: bytes 1 then 2 give 1, then 1 * 31 + 2 = 33.
    int chk = 0;
    for (int i = 0; i < len; i++)
      chk = chk * 31 + (out[i] & 0xff) & 0xffff; 
    // The last two input bytes form the expected value, high byte first.
    int expected = (data[len] & 0xff) << 8 | data[len + 1] & 0xff;
    // On a mismatch the result is empty, so initConstants builds a zero-length table.
    if (chk != expected) return "";
    try {
      return new String(out, 0, len, "UTF-8");
    } catch (Exception e) {
      return "";
    } 
  }

  /**
   * Callback entry point; both mode and source are ignored.
   */
  @Override
  public final void handle(int mode, Object source) {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
  }
    public TextEditor firstField;
    public TextEditor secondField;
}
