/*
 * Runs a screen where the user types text into a text input field, picks a menu entry and an
 * option column, sees a sprite preview built from those picks, and on confirm sends the text and
 * picks to the server. Static initialization fills the constants table from decoded text, then
 * builds the cellIds, typeIds and itemTypes tables that render and accept index by menuIndex and
 * column. The static mode, menuIndex and column are shared by handleInput, render, accept and
 * activate, so whichever runs last decides the next frame. getInstance creates the single screen
 * lazily, after the static block has run.
 */
package game23;

public final class GameScreen2 extends MenuScreen2 implements Listener {


  /**
   * Written only by accept, where it is then compared against mode.
   */
  private int selectedMode = constants[0];
  private Widget upperLabel, lowerLabel;
  private static TextInputField player;
  private static int mode, menuIndex, column;
  /**
   * Indexed as [menuIndex][column]; the static block gives it constants[3] rows, each of length
   * constants[19].
   */
  private static int[][] cellIds;
  /**
   * Both indexed by menuIndex alone, each of length constants[3].
   */
  private static int[] typeIds, itemTypes;
  private static GameScreen2 instance;

  private static String decodedText;
  private static int[] constants;
  private static int guard;

  public GameScreen2() {
    // Two layouts are chosen by exact match of the screen width; in each, the leftover width
    // divided by constants[3] becomes the horizontal origin.
    if (GameScreen.screenWidth == constants[1]) {
      World.configure(constants[1], constants[2]);
      World.originX = (GameScreen.screenWidth - constants[1]) / constants[3];
      World.originY = constants[0];
    } else {
      World.configure(constants[4], constants[5]);
      World.originX = (GameScreen.screenWidth - constants[4]) / constants[3];
      World.originY = (GameScreen.screenHeight - constants[6]) / constants[3];
    }
    menuIndex = constants[7];
    player = new TextInputField();
    player.title = EncodedStrings.titleText;
    player.height = constants[8];
    player.x = World.originX + constants[9];
    // The field's x is placed from the world's horizontal center and its own height; render
    // repeats this each frame.
    player.x = World.originX + World.width / constants[3] - player.height / constants[3];
    player.y = World.originY + constants[10];
    if (GameScreen.screenWidth == constants[1]) {
      player.height = constants[11];
    }
    player.width = constants[12];
    // The field starts focused exactly when constants[7] is nonzero.
    player.focused = constants[7] != 0;
    player.setInputMode(constants[0]);
    menuIndex = constants[7];
    column = constants[0];
    topItem = new Widget(EncodedStrings.confirmLabel, GameScreen2.this, constants[13], null);
    leftItem = new Widget(EncodedStrings.cancelLabel, GameScreen2.this, constants[14], null);
    // Both labels share one x; they differ only in the y offset added to World.originY.
    upperLabel = new Widget("", GameScreen2.this, constants[15], null, World.originX + World.width / constants[3] - offsetX / constants[3], World.originY + constants[16] + constants[17]);
    lowerLabel = new Widget("", GameScreen2.this, constants[18], null, World.originX + World.width / constants[3] - offsetX / constants[3], World.originY + constants[16] + constants[16]);
    // The right menu item is the field's caret, so the caret takes that slot until handleInput
    // clears it in menu mode.
    rightItem = player.caret;
  }
    // Packs every four chars of the decoded text into one int.
    private static void initConstants() {
        final String _s = decodedText;
        final int _len = _s.length() / 4;
        constants = new int[_len];
        for (int _i = 0; _i < _len; _i++) {
            // Each char is shifted by 24, 16, 8 or 0 and ORed, so chars 0,0,1,2 give 258; trailing
            // chars past a multiple of four are dropped, so ten chars yield two ints.
            constants[_i] = (_s.charAt(_i * 4) << 24) | (_s.charAt(_i * 4 + 1) << 16) | (_s.charAt(_i * 4 + 2) << 8) | _s.charAt(_i * 4 + 3);
        }
    }
  @Override
  public final void onHide() {
    // The scroll position advances by constants[7] each call and resets to constants[8] once it
    // passes screenWidth * constants[20] + constants[8].
    if ((World.scrollPos += constants[7]) > GameScreen.screenWidth * constants[20] + constants[8]) {
      World.scrollPos = constants[8];
    }
    // Only in pointer mode on wide enough screens are the three menu items moved to one bottom row
    // around the horizontal center.
    if (GameScreen.hasPointerMode && GameScreen.screenWidth >= constants[21]) {
      if (leftItem != null) {
        leftItem.posX = GameScreen.screenWidth / constants[3] - constants[22];
        leftItem.posY = GameScreen.screenHeight - constants[12];
      }
      if (topItem != null) {
        topItem.posX = GameScreen.screenWidth / constants[3] - constants[23];
        topItem.posY = GameScreen.screenHeight - constants[12];
      }
      if (rightItem != null) {
        rightItem.posX = GameScreen.screenWidth / constants[3] + constants[24];
        rightItem.posY = GameScreen.screenHeight - constants[12];
      }
    }
    if (lowerLabel != null) {
      lowerLabel.activateIfVisible();
    }
    if (upperLabel != null) {
      upperLabel.activateIfVisible();
    }
  }

  @Override
  public final void handleInput() {
    // Two key flags cycle mode backward and forward through modeLabels, wrapping at both ends.
    if (GameScreen.chunkFlags[constants[3]]) {
      if ((mode -= constants[7]) < 0)
        mode = EncodedStrings.modeLabels.length - constants[7];
    }
    if (GameScreen.chunkFlags[constants[25]]) {
      if ((mode += constants[7]) >= EncodedStrings.modeLabels.length)
        mode = constants[0];
    }
    // In text mode the caret is the right item and the field gets a tick to process typing.
    if (mode == 0) {
      rightItem = player.caret;
      player.tick();
    }
    if (mode == constants[7]) {
      // In menu mode two flags step menuIndex with wraparound, and the right item is removed so
      // the caret is hidden.
      if (GameScreen.chunkFlags[constants[19]]) {
        if ((menuIndex -= constants[7]) < 0)
          menuIndex = EncodedStrings.menuLabels.length - constants[7];
      }
      if (GameScreen.chunkFlags[constants[26]]) {
        if ((menuIndex += constants[7]) > EncodedStrings.menuLabels.length - constants[7])
          menuIndex = constants[0];
      }
      rightItem = null;
    }
    if (mode == constants[3]) {
      if (GameScreen.chunkFlags[constants[19]]) {
        // Column wraps on the length of optionLabels row constants[0] for every menu, not on the
        // selected menu's row.
        if ((column -= constants[7]) < 0)
          column = EncodedStrings.optionLabels[constants[0]].length - constants[7];
      }
      if (GameScreen.chunkFlags[constants[26]]) {
        if ((column += constants[7]) > EncodedStrings.optionLabels[constants[0]].length - constants[7])
          column = constants[0];
      }
    }
    // A pointer press inside the upper panel area while input is blocked returns focus to the text
    // field.
    if (GameScreen.blockInput && GameScreen.isPointerWithinBounds(World.originX + constants[27], World.originY + constants[28], World.width - constants[27], rollOffset)) {
      mode = constants[0];
    }
    // Keys are cleared only after super.handleInput, so the base menu sees the same key states
    // this method used.
    super.handleInput();
    GameScreen.clearKeyStates();
    GameScreen.clearBlockedKeys();
  }

  @Override
  public final void render(ScaledGraphics g) {
    // Any exception while drawing is swallowed, so a bad index leaves a partly drawn frame instead
    // of stopping the loop.
    try {
      GameScreen.drawBackground(g);
      WidgetRenderer.drawFrame(World.originX, World.originY, World.width, World.height, g);
      int _step = constants[29];
      if (GameScreen.screenWidth == constants[1]) {
        _step = constants[30];
      }
      // The cell frame follows both picks, while the type and item frames follow menuIndex only.
      int _cId = cellIds[menuIndex][column];
      int _tId = typeIds[menuIndex];
      int _iId = itemTypes[menuIndex];
      Frame4 _cF = World.frames[_cId];
      Frame4 _tF = World.frames[_tId];
      Frame4 _iF = World.frames[_iId];
      int _cx = GameScreen.screenWidth / constants[3];
      int _cy = World.originY + constants[31];
      // Each part is drawn at the center plus a Unit.frameTable offset plus the part's own offset;
      // type, item and cell are drawn in that order, so later parts overlap earlier ones.
      FrameCache.drawFrame(g, _tF.parts[Unit.frameTable[constants[0]][constants[7]][constants[0]]].spriteId, _cx + Unit.frameTable[constants[0]][constants[7]][constants[7]] + _tF.parts[Unit.frameTable[constants[0]][constants[7]][constants[0]]].offsetX, _cy - Unit.frameTable[constants[0]][constants[7]][constants[3]] + _tF.parts[Unit.frameTable[constants[0]][constants[7]][constants[0]]].offsetY, constants[0], constants[0]);
      FrameCache.drawFrame(g, _iF.parts[Unit.frameTable[constants[0]][constants[3]][constants[0]]].spriteId, _cx + Unit.frameTable[constants[0]][constants[3]][constants[7]] + _iF.parts[Unit.frameTable[constants[0]][constants[3]][constants[0]]].offsetX, _cy - Unit.frameTable[constants[0]][constants[3]][constants[3]] + _iF.parts[Unit.frameTable[constants[0]][constants[3]][constants[0]]].offsetY, constants[0], constants[0]);
      FrameCache.drawFrame(g, _cF.parts[Unit.frameTable[constants[0]][constants[0]][constants[0]]].spriteId, _cx + Unit.frameTable[constants[0]][constants[0]][constants[7]] + _cF.parts[Unit.frameTable[constants[0]][constants[0]][constants[0]]].offsetX, _cy - Unit.frameTable[constants[0]][constants[0]][constants[3]] + _cF.parts[Unit.frameTable[constants[0]][constants[0]][constants[0]]].offsetY, constants[0], constants[0]);
      if (!GameScreen.hasPointerMode) {
        for (int _t = constants[0]; _t < EncodedStrings.modeLabels.length; _t++) {
          if (mode == _t) {
            // Rows after the first get an extra offset of constants[32] on top of the row step.
            int _o = _t > 0 ? constants[32] : constants[0];
            // Arrows flank the selected row and shift by constants[7] whenever frameCounter %
            // constants[35] exceeds constants[20], giving a blinking nudge.
            FrameCache.drawFrame(g, constants[33], World.originX + constants[34] + (GameScreen.frameCounter % constants[35] > constants[20] ? constants[7] : constants[0]), World.originY + constants[36] + _t * _step + _o, constants[3], LookupTables.zeroValue);
            FrameCache.drawFrame(g, constants[33], World.originX + World.width - constants[37] - (GameScreen.frameCounter % constants[35] > constants[20] ? constants[7] : constants[0]), World.originY + constants[36] + _t * _step + _o, constants[0], LookupTables.zeroValue);
          }
        }
      }
      if (GameScreen.hasPointerMode) {
        upperLabel.text = EncodedStrings.menuLabels[menuIndex];
        upperLabel.draw(g);
        lowerLabel.text = EncodedStrings.optionLabels[menuIndex][column];
        lowerLabel.draw(g);
      } else {
        // Without a pointer the label boxes are drawn here, and the focused one is filled with the
        // focus color then outlined again so its border stays visible.
        WidgetRenderer.drawBox(upperLabel.posX, upperLabel.posY, upperLabel.boundsWidth, upperLabel.boundsHeight, g);
        if (mode == constants[7]) {
          g.setColor(WidgetRenderer.focusColor);
          g.fillRect(upperLabel.posX, upperLabel.posY, upperLabel.boundsWidth, upperLabel.boundsHeight);
          WidgetRenderer.drawBox(upperLabel.posX, upperLabel.posY, upperLabel.boundsWidth, upperLabel.boundsHeight, g);
        }
        WidgetRenderer.drawBox(lowerLabel.posX, lowerLabel.posY, lowerLabel.boundsWidth, lowerLabel.boundsHeight, g);
        if (mode == constants[3]) {
          g.setColor(WidgetRenderer.focusColor);
          g.fillRect(lowerLabel.posX, lowerLabel.posY, lowerLabel.boundsWidth, lowerLabel.boundsHeight);
          WidgetRenderer.drawBox(lowerLabel.posX, lowerLabel.posY, lowerLabel.boundsWidth, lowerLabel.boundsHeight, g);
        }
        BitmapFont.fontF.drawString(g, EncodedStrings.menuLabels[menuIndex], World.originX + constants[38], World.originY + constants[39] + _step, constants[3]);
        // The option text sits at _step shifted left by constants[7] below the menu text's base.
        BitmapFont.fontF.drawString(g, EncodedStrings.optionLabels[menuIndex][column], World.originX + constants[38], World.originY + constants[39] + (_step << constants[7]), constants[3]);
      }
      // Recomputed every frame so the field follows any change to World's origin.
      player.x = World.originX + World.width / constants[3] - player.height / constants[3];
      player.y = World.originY + constants[10];
      player.caption = EncodedStrings.titleText;
      player.paint(g);
      // Base menu items are drawn after the screen content, so they appear on top.
      super.render(g);
      g.setColor(constants[0]);
    } catch (Exception _e) {
    }

  }

  // Decodes an obfuscated byte string; the last two bytes hold a checksum of the decoded text.
  private static String decodeString(final byte[] _e) {
    // The last two bytes are excluded from the payload and read as a big-endian 16-bit checksum.
    final int _isd = _e.length - 2;
    final byte[] _iss = new byte[_isd];
    final byte[] _bk = {};
    for (int _i = 0; _i < _isd; _i++) {
      // Each byte is XORed with a position-derived value and a key byte, then reduced by another
      // key byte, all masked to eight bits.
      _iss[_i] = (byte) (((_e[_i] & 0xff) ^ (_i * 13 & 0xff) ^ (_bk[(_i * 7 + 3) & 0x0f] & 0xff)) - (_bk[_i & 0x0f] & 0xff) & 0xff);
    }
    int _cv = 0;
    // Rolling hash over the decoded bytes modulo 65536: bytes 1 and 2 give 1, then 1 * 31 + 2 =
    // 33.
    for (int _j = 0; _j < _isd; _j++) _cv = (_cv * 31 + (_iss[_j] & 0xff)) & 0xffff;
    // A checksum mismatch returns an empty string instead of the payload.
    if (_cv != (((_e[_isd] & 0xff) << 8) | (_e[_isd + 1] & 0xff))) return "";
    try {
      return new String(_iss, 0, _isd, "UTF-8");
    } catch (final Exception _ex2) {
      return "";
    }
  }

  @Override
  public final void activate() {
    // The starting picks come from the frame counter; because cellIds has constants[3] rows of
    // constants[19] entries, these remainders stay within its bounds.
    menuIndex = GameScreen.frameCounter % constants[3];
    column = GameScreen.frameCounter % constants[19];
    super.activate();
  }

  @Override
  public final void accept(int eventId, Object data) {
    switch (eventId) {
      case 8000:
        // Sends the typed text with the menu index and the cell id chosen by the current menu and
        // column.
        ServerSender.getInstance().sendStringTwoBytes(player.getText(), menuIndex, cellIds[menuIndex][column]);
        break;
      case 8001:
        // Leaves to the main menu when the entry menu has entries, otherwise opens the entry menu.
        if (EntryMenu2.getInstance().hasEntries) {
          GameScreen.mainMenu.show();
        } else {
          EntryMenu2.getInstance().activate();
        }
        break;
      case 8002:
        // Focuses the menu row and steps menuIndex backward with wraparound.
        selectedMode = constants[7];
        mode = constants[7];
        if (selectedMode == mode) {
          if ((menuIndex -= constants[7]) < 0) {
            menuIndex = EncodedStrings.menuLabels.length - constants[7];
          }
        }
        break;
      case 8003:
        // Focuses the option row and steps column forward, wrapping on the first row's length as
        // handleInput does.
        selectedMode = constants[3];
        mode = constants[3];
        if (selectedMode == mode) {
          if ((column += constants[7]) > EncodedStrings.optionLabels[constants[0]].length - constants[7]) {
            column = constants[0];
          }
        }
        break;
    }
  }

  @Override
  public final void handleEvent(int index) {
    // All indexed events go straight to the text field.
    player.handleEvent(index);
  }


    static {
        // Order matters: the text must be decoded before packing, and the packed constants before
        // any table is built from them.
        initDecodedText();
        initConstants();
        // Two rows are built, each with four cell ids placed at indexes taken from the constants.
        cellIds = new int[constants[3]][];
        int[] firstRow = new int[constants[19]];
        firstRow[constants[0]] = constants[40];
        firstRow[constants[7]] = constants[12];
        firstRow[constants[3]] = constants[41];
        firstRow[constants[20]] = constants[42];
        cellIds[constants[0]] = firstRow;
        int[] secondRow = new int[constants[19]];
        secondRow[constants[0]] = constants[3];
        secondRow[constants[7]] = constants[43];
        secondRow[constants[3]] = constants[44];
        secondRow[constants[20]] = constants[45];
        cellIds[constants[7]] = secondRow;

        // typeIds and itemTypes hold one frame id per menu entry, read by render.
        typeIds = new int[constants[3]];
        typeIds[constants[0]] = constants[46];
        typeIds[constants[7]] = constants[0];
        itemTypes = new int[constants[3]];
        itemTypes[constants[0]] = constants[34];
        itemTypes[constants[7]] = constants[7];
    }
      private static void initDecodedText() {
          decodedText = decodeString(new byte[]{});
      }

  public static GameScreen2 getInstance() {
    // The first call fixes the layout from the screen size at that moment; later calls return the
    // same screen.
    if (instance == null) {
      instance = new GameScreen2();
    }
    return instance;
  }

}
