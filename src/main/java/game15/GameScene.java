/*
 * Runs one shared selection screen with a text field and two pickers, one for a column and one for
 * an index within that column, and previews the current choice as three tile frames. Every layout
 * number and table entry comes from the constants array, which the static initializer unpacks from
 * sourceText before it builds the three lookup tables. handleInput and handleEvent move the static
 * selection fields, paint reads them to choose tile maps and labels, and event 8000 sends the
 * field's text with the chosen column and cell value.
 */
package game15;

public final class GameScene extends MenuScreen4 implements Receiver {
  /**
   * Created on the first getInstance call and returned by every later call.
   */
  private static GameScene instance;
  
  /**
   * A value of 0 focuses the text field, and the values constants[7] and constants[3] focus the
   * column and index pickers; it wraps within Strings.rowLabels.length.
   */
  private static int selectedRow;
  
  private static int selectedColumn;
  
  private static int selectedIndex;
  
  /**
   * Indexed by selectedColumn, like firstTable; each entry is a World.tileMaps index for one of
   * the preview frames.
   */
  private static int[] columnTable;
  
  private static int[] firstTable;
  
  /**
   * Indexed as cellTable[selectedColumn][selectedIndex], giving the tile map of the third frame
   * and the value sent with event 8000.
   */
  private static int[][] cellTable;
  
  private static int guard;
  
  /**
   * Set by events 8002 and 8003 to the row they focus, and compared with selectedRow straight
   * afterwards.
   */
  private int mode = GameScene.constants[0];
  
  private static TextInputField player;
  
  private UiElement leftButton;
  
  private UiElement rightButton;
  
  /**
   * Each element is built from four chars of sourceText; every index and pixel value in this class
   * is read from here.
   */
  private static int[] constants;
  
  private static String sourceText;
  
  static {
    // The order is required: decodeConstants reads sourceText, and each table below is sized and
    // filled from constants.
    initSourceText();
    decodeConstants();
    // cellTable gets constants[3] rows of length constants[19], matching the moduli used in
    // activate; each row writes four slots, and any other slot stays 0.
    int[][] cells = new int[constants[3]][];
    int[] row = new int[constants[19]];
    row[constants[0]] = constants[40];
    row[constants[7]] = constants[12];
    row[constants[3]] = constants[41];
    row[constants[20]] = constants[42];
    cells[constants[0]] = row;
    row = new int[constants[19]];
    row[constants[0]] = constants[3];
    row[constants[7]] = constants[43];
    row[constants[3]] = constants[44];
    row[constants[20]] = constants[45];
    cells[constants[7]] = row;
    cellTable = cells;
    row = new int[constants[3]];
    row[constants[0]] = constants[46];
    row[constants[7]] = constants[0];
    firstTable = row;
    row = new int[constants[3]];
    row[constants[0]] = constants[34];
    row[constants[7]] = constants[7];
    columnTable = row;
  }
  
  public GameScene() {
    // A screen exactly constants[1] wide pins the panel to the top edge, and any other width
    // offsets it on both axes by the spare space divided by constants[3].
    if (GameScreen.screenWidth == constants[1]) {
      World.setOffset(constants[1], constants[2]);
      World.panelX = (GameScreen.screenWidth - constants[1]) / constants[3];
      World.panelY = constants[0];
    } else {
      World.setOffset(constants[4], constants[5]);
      World.panelX = (GameScreen.screenWidth - constants[4]) / constants[3];
      World.panelY = (GameScreen.screenHeight - constants[6]) / constants[3];
    } 
    selectedColumn = constants[7];
    player = new TextInputField();
    player.initialText = Strings.inputLabel;
    player.width = constants[8];
    player.left = World.panelX + constants[9];
    // Overrides the left value set on the previous line, placing the field around the panel's
    // horizontal middle.
    player.left = World.panelX + World.panelWidth / constants[3] - player.width / constants[3];
    player.top = World.panelY + constants[10];
    if (GameScreen.screenWidth == constants[1])
      player.width = constants[11]; 
    player.height = constants[12];
    // The field starts focused exactly when constants[7] is nonzero.
    player.focused = constants[7] != 0;
    player.setInputMode(constants[0]);
    selectedColumn = constants[7];
    selectedIndex = constants[0];
    this.centerItem = new UiElement(Strings.centerLabel, this, constants[13], null);
    this.leftItem = new UiElement(Strings.leftLabel, this, constants[14], null);
    // Both buttons start with empty text and are stacked below the panel top; paint fills in their
    // labels.
    this.leftButton = new UiElement("", this, constants[15], null,
        World.panelX + World.panelWidth / constants[3] - MenuScreen4.itemWidth / constants[3],
        World.panelY + constants[16] + constants[17]);
    this.rightButton = new UiElement("", this, constants[18], null,
        World.panelX + World.panelWidth / constants[3] - MenuScreen4.itemWidth / constants[3],
        World.panelY + constants[16] + constants[16]);
    // The right soft key is the text field's own key until handleInput clears it on the column
    // row.
    this.rightItem = player.softKey;
  }
  
  private static void decodeConstants() {
    if (guard != guard) {
    } 
    String str = sourceText;
    // Any chars left after the last full group of four are ignored; for example, the chars 0, 0,
    // 1, 44 give 1<<8 | 44 = 300.
    int count = str.length() / 4;
    constants = new int[count];
    // each constant is packed into four chars, high byte first
    for (int i = 0; i < count; i++) {
      constants[i] = str.charAt(i * 4) << 24 | str.charAt(i * 4 + 1) << 16 | str.charAt(i * 4 + 2) << 8
          | str.charAt(i * 4 + 3);
    } 
  }
  
  @Override
  public final void onShow() {
    if (guard != guard) {
    } 
    // scrollPos advances by constants[7] on each show and restarts at constants[8] once it passes
    // screenWidth * constants[20] + constants[8].
    if ((World.scrollPos += constants[7]) > GameScreen.screenWidth * constants[20] + constants[8])
      World.scrollPos = constants[8]; 
    // Only large screens of at least constants[21] width move the three soft keys to a line
    // constants[12] above the bottom edge, spread around the screen centre.
    if (GameScreen.largeScreen && GameScreen.screenWidth >= constants[21]) {
      if (this.leftItem != null) {
        this.leftItem.posX = GameScreen.screenWidth / constants[3] - constants[22];
        this.leftItem.posY = GameScreen.screenHeight - constants[12];
      } 
      if (this.centerItem != null) {
        this.centerItem.posX = GameScreen.screenWidth / constants[3] - constants[23];
        this.centerItem.posY = GameScreen.screenHeight - constants[12];
      } 
      if (this.rightItem != null) {
        this.rightItem.posX = GameScreen.screenWidth / constants[3] + constants[24];
        this.rightItem.posY = GameScreen.screenHeight - constants[12];
      } 
    } 
    if (this.rightButton != null)
      this.rightButton.activate(); 
    if (this.leftButton != null)
      this.leftButton.activate(); 
  }
  
  @Override
  public final void handleInput() {
    if (guard != guard) {
    } 
    // The flags at constants[3] and constants[25] step the row one way or the other; stepping
    // below 0 wraps to the last row, and stepping past the end wraps to constants[0].
    if (GameScreen.clearedFlags[constants[3]] && (selectedRow -= constants[7]) < 0)
      selectedRow = Strings.rowLabels.length - constants[7]; 
    if (GameScreen.clearedFlags[constants[25]] && (selectedRow += constants[7]) >= Strings.rowLabels.length)
      selectedRow = constants[0]; 
    if (selectedRow == 0) {
      this.rightItem = player.softKey;
      player.tick();
    } 
    if (selectedRow == constants[7]) {
      if (GameScreen.clearedFlags[constants[19]] && (selectedColumn -= constants[7]) < 0)
        selectedColumn = Strings.columnNames.length - constants[7]; 
      if (GameScreen.clearedFlags[constants[26]]
          && (selectedColumn += constants[7]) > Strings.columnNames.length - constants[7])
        selectedColumn = constants[0]; 
      this.rightItem = null;
    } 
    if (selectedRow == constants[3]) {
      // The wrap bound comes from cellNames[constants[0]] rather than from the current column's
      // list.
      if (GameScreen.clearedFlags[constants[19]] && (selectedIndex -= constants[7]) < 0)
        selectedIndex = Strings.cellNames[constants[0]].length - constants[7]; 
      if (GameScreen.clearedFlags[constants[26]]
          && (selectedIndex += constants[7]) > Strings.cellNames[constants[0]].length - constants[7])
        selectedIndex = constants[0]; 
    } 
    // A touch inside the strip at the top of the panel returns focus to the text field.
    if (GameScreen.touchActive && GameScreen.isPointerIn(World.panelX + constants[27], World.panelY + constants[28],
        World.panelWidth - constants[27], MenuScreen4.offsetY))
      selectedRow = constants[0]; 
    // The parent handles soft keys before the flags are reset and cleared, so each press is acted
    // on in only one tick.
    super.handleInput();
    GameScreen.resetFlags();
    GameScreen.clearFlags();
  }
  
  @Override
  public final void paint(ScaledGraphics graphics) {
    if (guard != guard) {
    } 
    // Any exception ends the frame without drawing the rest.
    try {
      GameScreen.drawBackground(graphics);
      WidgetRenderer.drawPanel(World.panelX, World.panelY, World.panelWidth, World.panelHeight, graphics);
      int lineHeight = constants[29];
      if (GameScreen.screenWidth == constants[1])
        lineHeight = constants[30]; 
      int cellIndex = cellTable[selectedColumn][selectedIndex];
      int firstIndex = firstTable[selectedColumn];
      int columnIndex = columnTable[selectedColumn];
      TileMap2 cellMap = World.tileMaps[cellIndex];
      TileMap2 firstMap = World.tileMaps[firstIndex];
      TileMap2 columnMap = World.tileMaps[columnIndex];
      int centerX = GameScreen.screenWidth / constants[3];
      int baseY = World.panelY + constants[31];
      // Each frame picks its tile through Unit.frameOffsets[constants[0]][k][constants[0]], adds
      // slot constants[7] to x and subtracts slot constants[3] from y, then adds the tile's own
      // offsets; the cell frame is drawn last, so it lies over the other two.
      SpriteCache.drawFrameAt(graphics, firstMap.tiles[Unit.frameOffsets[constants[0]][constants[7]][constants[0]]].frameId,
          centerX + Unit.frameOffsets[constants[0]][constants[7]][constants[7]]
          + firstMap.tiles[Unit.frameOffsets[constants[0]][constants[7]][constants[0]]].offsetX,
          baseY - Unit.frameOffsets[constants[0]][constants[7]][constants[3]]
          + firstMap.tiles[Unit.frameOffsets[constants[0]][constants[7]][constants[0]]].offsetY, constants[0], constants[0]);
      SpriteCache.drawFrameAt(graphics, columnMap.tiles[Unit.frameOffsets[constants[0]][constants[3]][constants[0]]].frameId,
          centerX + Unit.frameOffsets[constants[0]][constants[3]][constants[7]]
          + columnMap.tiles[Unit.frameOffsets[constants[0]][constants[3]][constants[0]]].offsetX,
          baseY - Unit.frameOffsets[constants[0]][constants[3]][constants[3]]
          + columnMap.tiles[Unit.frameOffsets[constants[0]][constants[3]][constants[0]]].offsetY, constants[0], constants[0]);
      SpriteCache.drawFrameAt(graphics, cellMap.tiles[Unit.frameOffsets[constants[0]][constants[0]][constants[0]]].frameId,
          centerX + Unit.frameOffsets[constants[0]][constants[0]][constants[7]]
          + cellMap.tiles[Unit.frameOffsets[constants[0]][constants[0]][constants[0]]].offsetX,
          baseY - Unit.frameOffsets[constants[0]][constants[0]][constants[3]]
          + cellMap.tiles[Unit.frameOffsets[constants[0]][constants[0]][constants[0]]].offsetY, constants[0], constants[0]);
      if (!GameScreen.largeScreen) {
        for (int row = constants[0]; row < Strings.rowLabels.length; row++) {
          if (selectedRow == row) {
            // Rows after the first sit constants[32] lower.
            int extraY = row > 0 ? constants[32] : constants[0];
            // selection arrows on both sides, blinking by one pixel
            SpriteCache.drawFrameAt(graphics, constants[33],
                World.panelX + constants[34]
                + (GameScreen.frameCounter % constants[35] > constants[20] ? constants[7] : constants[0]),
                World.panelY + constants[36] + row * lineHeight + extraY, constants[3], DrawFlags.arrow);
            SpriteCache.drawFrameAt(graphics, constants[33],
                World.panelX + World.panelWidth - constants[37]
                - (GameScreen.frameCounter % constants[35] > constants[20] ? constants[7] : constants[0]),
                World.panelY + constants[36] + row * lineHeight + extraY, constants[0], DrawFlags.arrow);
          } 
        } 
      } 
      // Large screens let the buttons paint their own labels; small screens draw frame boxes, fill
      // the focused one with the highlight colour and draw its border again over the fill.
      if (GameScreen.largeScreen) {
        this.leftButton.text = Strings.columnNames[selectedColumn];
        this.leftButton.paint(graphics);
        this.rightButton.text = Strings.cellNames[selectedColumn][selectedIndex];
        this.rightButton.paint(graphics);
      } else {
        WidgetRenderer.drawFrameBox(this.leftButton.posX, this.leftButton.posY, this.leftButton.hitWidth,
            this.leftButton.hitHeight, graphics);
        if (selectedRow == constants[7]) {
          graphics.setColor(WidgetRenderer.highlightColor);
          graphics.fillRect(this.leftButton.posX, this.leftButton.posY, this.leftButton.hitWidth,
              this.leftButton.hitHeight);
          WidgetRenderer.drawFrameBox(this.leftButton.posX, this.leftButton.posY, this.leftButton.hitWidth,
              this.leftButton.hitHeight, graphics);
        } 
        WidgetRenderer.drawFrameBox(this.rightButton.posX, this.rightButton.posY, this.rightButton.hitWidth,
            this.rightButton.hitHeight, graphics);
        if (selectedRow == constants[3]) {
          graphics.setColor(WidgetRenderer.highlightColor);
          graphics.fillRect(this.rightButton.posX, this.rightButton.posY, this.rightButton.hitWidth,
              this.rightButton.hitHeight);
          WidgetRenderer.drawFrameBox(this.rightButton.posX, this.rightButton.posY, this.rightButton.hitWidth,
              this.rightButton.hitHeight, graphics);
        } 
        BitmapFont.fontVariantF.drawString(graphics, Strings.columnNames[selectedColumn], World.panelX + constants[38], World.panelY + constants[39] + lineHeight, constants[3]);
        // Shifting by constants[7] multiplies lineHeight by 2 to the power constants[7], which
        // places this label below the column label.
        BitmapFont.fontVariantF.drawString(graphics, Strings.cellNames[selectedColumn][selectedIndex], World.panelX + constants[38], World.panelY + constants[39] + (lineHeight << constants[7]), constants[3]);
      } 
      // The field's position is recomputed from the current panel coordinates on every frame.
      player.left = World.panelX + World.panelWidth / constants[3] - player.width / constants[3];
      player.top = World.panelY + constants[10];
      player.hintText = Strings.inputLabel;
      player.paint(graphics);
      super.paint(graphics);
      graphics.setColor(constants[0]);
      return;
    } catch (Exception exception) {
      return;
    } 
  }
  
  private static String decodeString(byte[] data) {
    if (guard != guard) {
    } 
    // The last two bytes are a checksum, so the payload is two bytes shorter than the input.
    int length = data.length - 2;
    byte[] decoded = new byte[length];
    byte[] key = {};
    for (int i = 0; i < length; i++) {
      // Each byte is XORed with the low byte of i*13 and with key[(i*7+3)&15], then key[i&15] is
      // subtracted modulo 256.
      decoded[i] = (byte)((data[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF)
          & 0xFF);
    } 
    // the last two bytes hold a checksum of the decoded text
    int checksum = 0;
    // The checksum is a 16-bit hash with multiplier 31; for the decoded bytes 65 and 66 it gives
    // 65, then 65*31+66 = 2081, which must equal the trailing bytes 0x08 0x21 read big-endian.
    for (int i = 0; i < length; i++)
      checksum = checksum * 31 + (decoded[i] & 0xFF) & 0xFFFF; 
    // A checksum mismatch and a failed UTF-8 conversion both yield an empty string.
    if (checksum != ((data[length] & 0xFF) << 8 | data[length + 1] & 0xFF))
      return ""; 
    try {
      return new String(decoded, 0, length, "UTF-8");
    } catch (Exception exception) {
      return "";
    } 
  }
  
  @Override
  public final void activate() {
    if (guard != guard) {
    } 
    // The remainders modulo constants[3] and constants[19], the row count and row length of
    // cellTable, keep both picks inside the table.
    selectedColumn = GameScreen.frameCounter % constants[3];
    selectedIndex = GameScreen.frameCounter % constants[19];
    super.activate();
  }
  
  @Override
  public final void handleEvent(int eventId, Object source) {
    if (guard != guard) {
    } 
    switch (eventId) {
      case 8000:
        // Sends the field's text with the chosen column and the cellTable value for the current
        // pick.
        PacketSender.getInstance().sendStringTwoBytes(player.getText(), selectedColumn, cellTable[selectedColumn][selectedIndex]);
        return;
      case 8001:
        // When MenuScreen3 has entries, the effects manager is shown instead of that menu.
        if (MenuScreen3.getInstance().hasEntries) {
          GameScreen.effectsManager.activate();
          return;
        } 
        MenuScreen3.getInstance().activate();
        return;
      case 8002:
        this.mode = constants[7];
        selectedRow = constants[7];
        // mode and selectedRow were both just set to constants[7], so this test reduces to
        // stepping the column back, which wraps to the last column.
        if (this.mode == selectedRow && (selectedColumn -= constants[7]) < 0) {
          selectedColumn = Strings.columnNames.length - constants[7];
          return;
        } 
        break;
      case 8003:
        this.mode = constants[3];
        selectedRow = constants[3];
        // As in 8002, the equality always holds, so the index steps forward and wraps to
        // constants[0] past the first list's last entry.
        if (this.mode == selectedRow
            && (selectedIndex += constants[7]) > Strings.cellNames[constants[0]].length - constants[7])
          selectedIndex = constants[0]; 
        break;
      default:
        break;
    } 
  }
  
  @Override
  public final void onKeyPressed(int key) {
    if (guard != guard) {
    } 
    // Every key press goes to the text field, whichever row has focus.
    player.handleKey(key);
  }
  
  private static void initSourceText() {
    if (guard != guard) {
    } 
    // Must run before decodeConstants, which reads the decoded text.
    sourceText = decodeString(new byte[] {});
  }
  
  public static GameScene getInstance() {
    if (guard != guard) {
    } 
    if (instance == null)
      instance = new GameScene(); 
    return instance;
  }
}
