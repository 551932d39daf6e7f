/*
 * Shows a one-field input overlay: the constructor places a single editor near the bottom of the
 * screen. show clears the editor, sets its input mode, wraps the message, creates the left soft
 * button, positions all soft buttons and installs the dialog as MainCanvas.currentOverlay. Each
 * frame the editor is ticked, key presses go to it, and paint draws the message box, then the
 * editor, then the inherited soft buttons.
 */
package game11;

public final class TextDialog extends Actor2 {
  private int lineWidth;

  private String[] lines;

  private static int opaqueGuard;

  public TextEditor panel;

  private static int[] constantTable;

  private static String constantData;

  static  {
    initConstantData();
    initConstants();
  }

  public TextDialog() {
    // lineWidth serves as the left margin; screens no wider than the threshold use a different
    // value.
    this.lineWidth = constantTable[0];
    if (MainCanvas.screenWidth <= constantTable[1])
      this.lineWidth = constantTable[2]; 
    panel = new TextEditor();
    panel.x = this.lineWidth + constantTable[2];
    panel.y = MainCanvas.screenHeight - BattleTargetMenu.label - constantTable[3];
    // Editor width leaves the same margin on both sides.
    panel.width = MainCanvas.screenWidth - constantTable[4] * (this.lineWidth + constantTable[2]);
    panel.height = BattleTargetMenu.label + constantTable[4];
    panel.focused = (constantTable[5] != 0);
    this.tertiaryItem = panel.caption;
  }

  public final void show(String message, Button right, int keyMode) {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
    // Any exception in here is swallowed; if one occurs, the rest of the setup, including becoming
    // the overlay, is skipped.
    try {
      panel.setText("");
      panel.setInputMode(keyMode);
      // Wrap width is the screen width minus lineWidth shifted left by a table amount, matching
      // the box width used in paint.
      this.lines = BitmapFont.fontScore.wrapLines(message, MainCanvas.screenWidth - (this.lineWidth << constantTable[5]));
      this.secondaryItem = new Button(StringTable.dialogButtonText, MainCanvas.getInstance(), constantTable[6], null);
      this.primaryItem = right;
      if (this.secondaryItem != null) {
        this.secondaryItem.x = MainCanvas.screenWidth / constantTable[4] - constantTable[7];
        this.secondaryItem.y = MainCanvas.screenHeight - constantTable[8];
      } 
      if (this.primaryItem != null) {
        this.primaryItem.x = MainCanvas.screenWidth / constantTable[4] - constantTable[9];
        this.primaryItem.y = MainCanvas.screenHeight - constantTable[8];
      } 
      if (this.tertiaryItem != null) {
        this.tertiaryItem.x = MainCanvas.screenWidth / constantTable[4] + constantTable[10];
        this.tertiaryItem.y = MainCanvas.screenHeight - constantTable[8];
      } 
      // Installing this overlay, with primaryItem set, is what DialogQueue.draw checks when
      // deciding whether to hide the ticker.
      MainCanvas.currentOverlay = this;
    } catch (Exception e) {}
  }

  @Override
  public final void paint(ScaledGraphics ScaledGraphics) {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
    // Unlike ChoiceDialog, the box has a fixed height whatever the number of wrapped lines.
    MainCanvas.widgetRenderer.drawMessage(ScaledGraphics, this.lineWidth, MainCanvas.screenHeight - constantTable[11] - BattleTargetMenu.attackOffset, MainCanvas.screenWidth - (this.lineWidth << constantTable[5]), constantTable[12], this.lines, null);
    panel.draw(ScaledGraphics);
    super.paint(ScaledGraphics);
  }

  @Override
  public final void update() {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
    panel.tick();
    super.update();
  }

  @Override
  public final void onKeyPressed(int keyCode) {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
    panel.handleKey(keyCode);
    super.onKeyPressed(keyCode);
  }

  private static void initConstants() {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
    String s = constantData;
    int n = s.length() / 4;
    constantTable = new int[n];
    for (int i = 0; i < n; i++)
      constantTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3); 
  }

  private static void initConstantData() {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
    byte[] d = new byte[0];
    constantData = decodeString(d);
  }

  // Decodes the packed constant data; the trailing two bytes hold a checksum.
  private static String decodeString(byte[] data) {
    if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
    int len = data.length - 2;
    byte[] out = new byte[len];
    byte[] key = {};
    for (int i = 0; i < len; i++)
      out[i] = (byte)((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff) & 0xff); 
    int chk = 0;
    for (int i = 0; i < len; i++)
      chk = chk * 31 + (out[i] & 0xff) & 0xffff; 
    int expected = (data[len] & 0xff) << 8 | data[len + 1] & 0xff;
    // A mismatch yields an empty string, so constantTable ends up with no entries.
    if (chk != expected) return "";
    try {
      return new String(out, 0, len, "UTF-8");
    } catch (Exception e) {
      return "";
    } 
  }
    public TextEditor inputField;
}
