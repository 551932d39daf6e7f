/*
 * Runs a level-choice screen. It lays out a fixed row of cells, tracks which cell is selected from
 * key steps or pointer taps, and starts the chosen level. All layout sizes, indexes and flags come
 * from the int table doGammaCorrection, which the static block fills by decoding one byte table
 * into a string and packing its chars into ints. Instance initializers and the constructor read
 * that table, so the static block must finish first, which Java class initialization guarantees.
 * handleInput moves the selection and arms pendingCountdown, onHide counts it down and calls
 * startSelectedLevel, and onEvent reaches the same method from button callbacks.
 */
package game18;

/**
 * Implements Callback so the ActionItems built in the constructor report their presses back
 * through onEvent with their event id.
 */
public final class LevelSelect extends MenuScreen3 implements Callback {
   /**
    * Cell width and height start from table values and are overridden in the constructor for
    * narrow screens and for wide pointer screens.
    */
   private int cellWidth;
   private int cellHeight;
   private ActionItem primaryButton;
   private static String selectLogPrefix;
   /**
    * Number of onHide calls left before the selected level starts; zero means nothing is armed.
    */
   private int pendingCountdown;
   private static String exitSelectedLabel;
   /**
    * Per-slot indexes into World.cellGrids, one array per drawn layer, read in render for every
    * slot whose name is non-null.
    */
   public int[] centerSpriteIds;
   private int rowY;
   public int[] farSpriteIds;
   private static String logHeaderText;
   private static String exitLevelLabel;
   public int[] leftSpriteIds;
   private static String constantsData;
   /**
    * Filled only by unpackConstants; every layout number, index and flag in this class is read
    * from it.
    */
   private static int[] doGammaCorrection;
   public String[] levelDescriptions;
   private int cellGap;
   private static LevelSelect instance;
   private static String logClassLabel;
   /**
    * Per-slot fallback indexes passed to Player.getTileSprite when a slot's left grid cannot be
    * drawn.
    */
   public byte[] thumbnailIndexes;
   private static String startedLabel;
   private int centerX;
   /**
    * Current selection; render highlights the cell whose column equals it, and startSelectedLevel
    * does nothing while it is negative.
    */
   public int selectedIndex4;
   public int[] levelScores;
   public int[] rightSpriteIds;
   private int startX3;
   private static String emptyText;
   /**
    * Safe to read the table here because instance initializers run after the class's static block.
    */
   public boolean hasLevels = doGammaCorrection[0] != 0;
   public String[] levelNames;
   private static String nameLabel;
   /**
    * Derived from screenHeight: half-style division by table entry 1, then that same entry
    * subtracted.
    */
   private int centerY = MainGameCanvas.screenHeight / doGammaCorrection[1] - doGammaCorrection[1];
   /**
    * Name of the last level started, set by startSelectedLevel and written into the activate log
    * line.
    */
   public static String selectedLevelName;

   static {
      // initConstants must run first, since unpackConstants reads the constantsData string it
      // produces.
      initConstants();
      unpackConstants();
      selectedLevelName = "";
   }

   public LevelSelect() {
      // Computed like centerY but with the table value added instead of subtracted.
      this.centerX = MainGameCanvas.screenHeight / doGammaCorrection[1] + doGammaCorrection[1];
      this.cellWidth = doGammaCorrection[2];
      this.cellHeight = doGammaCorrection[3];
      // Narrow screens get a different cell width before startX3 is derived from it.
      if (MainGameCanvas.screenWidth < doGammaCorrection[4]) {
         this.cellWidth = doGammaCorrection[5];
      }

      this.cellGap = doGammaCorrection[6];
      // Subtraction binds tighter than the shift, so the free width (screen width minus table
      // entry 7 times the cell width) is shifted first and the offset subtracted after; this
      // centres the row, then nudges it.
      this.startX3 = (MainGameCanvas.screenWidth - doGammaCorrection[7] * this.cellWidth >> doGammaCorrection[0]) - doGammaCorrection[8];
      // Vertically centres the row on halfHeight by subtracting the shifted cell height, then adds
      // a table offset.
      this.rowY = MainGameCanvas.halfHeight - (this.cellHeight >> doGammaCorrection[0]) + doGammaCorrection[9];
      // Wide pointer screens replace all three cell sizes, so startX3 and rowY are recomputed from
      // the new values.
      if (MainGameCanvas.hasPointer && MainGameCanvas.screenWidth > doGammaCorrection[10]) {
         this.cellWidth = doGammaCorrection[11];
         this.cellGap = doGammaCorrection[12];
         this.cellHeight = doGammaCorrection[13];
         this.startX3 = (MainGameCanvas.screenWidth - doGammaCorrection[7] * this.cellWidth >> doGammaCorrection[0]) - doGammaCorrection[14];
         this.rowY = MainGameCanvas.halfHeight - (this.cellHeight >> doGammaCorrection[0]);
         // Within that pointer branch, screens below table entry 15 get a tighter gap and a
         // matching start offset.
         if (MainGameCanvas.screenWidth < doGammaCorrection[15]) {
            this.cellGap = doGammaCorrection[16];
            this.startX3 = (MainGameCanvas.screenWidth - doGammaCorrection[7] * this.cellWidth >> doGammaCorrection[0]) - doGammaCorrection[16];
         }
      }

      // Cleared first, then set to the primary button unless the device has a pointer, where the
      // back and prev slots stay null.
      this.prevButton = null;
      // Each ActionItem gets this screen as its callback; presses come back through onEvent.
      this.primaryButton = new ActionItem(StringTable.playLabel, this, doGammaCorrection[17], null);
      this.backButton = new ActionItem("", this, doGammaCorrection[17], null);
      this.nextButton = new ActionItem(StringTable.nextLabel, this, doGammaCorrection[18], null);
      this.prevButton = this.primaryButton;
      if (MainGameCanvas.hasPointer) {
         this.backButton = null;
         this.prevButton = null;
      }

      // Same width threshold as the tighter-gap test above, so the next button is repositioned
      // only when that branch did not apply.
      if (MainGameCanvas.hasPointer && MainGameCanvas.screenWidth >= doGammaCorrection[15]) {
         this.nextButton.posX = MainGameCanvas.screenWidth / doGammaCorrection[1] + doGammaCorrection[19];
         this.nextButton.posY = MainGameCanvas.screenHeight - doGammaCorrection[20];
      }
   }

   // Decodes an obfuscated string; returns "" when its trailing 16-bit checksum does not match.
   private static String decode(byte[] data) {
      // The last two bytes hold the checksum, so only the rest is decoded and the input must have
      // at least two bytes.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};
      for (int i = 0; i < length; i++) {
         // Each byte is XORed with a position-derived value and a key byte, then a second key byte
         // is subtracted, all kept to eight bits.
         decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
               & 0xff);
      }
      int checksum = 0;
      for (int i = 0; i < length; i++) {
         // Rolling hash over the decoded bytes: times 31 plus the byte, cut to 16 bits after every
         // step.
         checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
      }
      // Compares with the stored trailing pair read big-endian, high byte first, and yields an
      // empty string on mismatch instead of throwing.
      if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
         return "";
      }
      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         // A decoding failure also yields an empty string, so callers never see an exception from
         // here.
         return "";
      }
   }

   // Packs every four chars of the decoded data into one int.
   private static void unpackConstants() {
      String data = constantsData;
      // Any trailing chars beyond a multiple of four are dropped by the integer division.
      int count = data.length() / 4;
      doGammaCorrection = new int[count];
      for (int i = 0; i < count; i++) {
         // Each char is treated as one byte of a big-endian int, so chars 0, 0, 1, 2 give 1 << 8 |
         // 2 = 258.
         doGammaCorrection[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
               | data.charAt(i * 4 + 3);
      }
   }

   /**
    * Logs the attempt, then either sends the chosen level's name out and raises the start flags,
    * or, when that slot has no name, activates PlayScreen.
    */
   private void startSelectedLevel() {
      // A negative selection means nothing is chosen, so nothing is logged or started.
      if (this.selectedIndex4 < 0) {
         return;
      }
      // The name lookup inside the log line is bounds- and null-checked, so a bad index still
      // yields a complete log message.
      Scheduler.clearLog(selectLogPrefix + this.selectedIndex4 + nameLabel + (this.selectedIndex4 >= 0 && this.levelNames != null && this.selectedIndex4 < this.levelNames.length ? this.levelNames[this.selectedIndex4] : emptyText) + startedLabel + Scheduler.started + logClassLabel + (MainGameCanvas.currentScreen != null ? MainGameCanvas.currentScreen.getClass().getName() : emptyText));
      if (this.levelNames[this.selectedIndex4] != null) {
         // Scheduler.pending and MainGameCanvas.startRequested are set from table flags rather
         // than literals, before the name is sent.
         Scheduler.pending = doGammaCorrection[21] != 0;
         selectedLevelName = this.levelNames[this.selectedIndex4];
         // The level name itself is the command text sent through NetworkSender.
         NetworkSender.getInstance().sendCommandText(this.levelNames[this.selectedIndex4]);
         MainGameCanvas.showNotice(StringTable.noticeText);
         MainGameCanvas.startRequested = doGammaCorrection[0] != 0;
         // The watchdog is started only on this send path, not when falling back to PlayScreen.
         IdleWatchdog.start();
         return;
      }
      PlayScreen.getInstance().activate();
   }

   @Override
   public final void onEvent(int eventId, Object data) {
      switch(eventId) {
      case 1000:
         // Case 1000 falls through into default, which only breaks, so it runs startSelectedLevel
         // alone.
         this.startSelectedLevel();
      default:
         break;
      case 1001:
         // Case 1001 disconnects the network client before pausing the canvas.
         NetworkClient.getInstance().disconnect();
         MainGameCanvas.instance.setPaused();
      }
   }

   @Override
   public final void activate() {
      // Builds one log line from the started flag, the current screen's class name, the first
      // level name if any, and the last selected name in quotes.
      Scheduler.clearLog(logHeaderText + Scheduler.started + logClassLabel + (MainGameCanvas.currentScreen != null ? MainGameCanvas.currentScreen.getClass().getName() : emptyText) + exitLevelLabel + (this.levelNames != null && this.levelNames.length > 0 ? this.levelNames[doGammaCorrection[21]] : emptyText) + exitSelectedLabel + selectedLevelName + "\"");
      // Releases the tile sheet and asks for garbage collection before the base class activates
      // this screen.
      TileMap.releaseTileSheet();
      System.gc();
      super.activate();

      // levelNames must be non-null here; the scan stops at the first named slot and only then
      // overwrites hasLevels.
      for(int i = doGammaCorrection[21]; i < this.levelNames.length; i++) {
         if (this.levelNames[i] != null) {
            this.hasLevels = doGammaCorrection[21] != 0;
            break;
         }
      }

      // When hasLevels holds, this screen hands straight over to PlayScreen.
      if (this.hasLevels) {
         PlayScreen.getInstance().activate();
      }
   }

   @Override
   public final void handleInput() {
      super.handleInput();
      // While the scheduler has started, input is discarded, but the flags are still cleared so
      // stale presses are not replayed later.
      if (Scheduler.started) {
         MainGameCanvas.clearDrawFlags();
         MainGameCanvas.resetTouchFlags();
      } else {
         int column;
         // One screenVisited flag steps the selection forward, wrapping to table entry 21 once it
         // reaches entry 7, the cell count.
         if (MainGameCanvas.screenVisited[doGammaCorrection[16]]) {
            this.selectedIndex4 += doGammaCorrection[0];
            if (this.selectedIndex4 >= doGammaCorrection[7]) {
               this.selectedIndex4 = doGammaCorrection[21];
            }
         }

         // Another flag steps it back, wrapping from below zero to table entry 1.
         if (MainGameCanvas.screenVisited[doGammaCorrection[22]]) {
            this.selectedIndex4 -= doGammaCorrection[0];
            if (this.selectedIndex4 < 0) {
               this.selectedIndex4 = doGammaCorrection[1];
            }
         }

         // Hit area spans every cell plus its gap. With startX3 10 and a pitch of 60, a pointer at
         // x 130 gives column (130 - 10) / 60 = 2.
         if (MainGameCanvas.isPointerDown && MainGameCanvas.isInsideRect(this.startX3, this.rowY, doGammaCorrection[7] * (this.cellWidth + this.cellGap), this.cellHeight)) {
            // The column is clamped to table entry 1 at the top and to entry 21 below zero before
            // it becomes the selection.
            if ((column = (MainGameCanvas.pointerX - this.startX3) / (this.cellWidth + this.cellGap)) > doGammaCorrection[1]) {
               column = doGammaCorrection[1];
            }

            if (column < 0) {
               column = doGammaCorrection[21];
            }

            this.selectedIndex4 = column;
         }

         // A touch inside the strip arms the start countdown; a touch outside resets the selection
         // to table entry 23.
         if (MainGameCanvas.isInteracting) {
            if (MainGameCanvas.isInsideRect(this.startX3, this.rowY, doGammaCorrection[7] * (this.cellWidth + this.cellGap), this.cellHeight)) {
               this.pendingCountdown = doGammaCorrection[8];
            } else {
               this.selectedIndex4 = doGammaCorrection[23];
            }
         }

         // Flags are cleared after handling, so each press is acted on once.
         MainGameCanvas.clearDrawFlags();
         MainGameCanvas.resetTouchFlags();
      }
   }

   @Override
   public final void onHide() {
      // Advances World.scrollPosition by one step each call and wraps it to table entry 24 after
      // it passes that many screen widths.
      if ((World.scrollPosition += doGammaCorrection[0]) > MainGameCanvas.screenWidth * doGammaCorrection[7] + doGammaCorrection[24]) {
         World.scrollPosition = doGammaCorrection[24];
      }

      LaunchConfig.fillEmptySlot();
      // Starting elsewhere cancels any armed countdown, so a tap cannot start a second level.
      if (Scheduler.started) {
         this.pendingCountdown = doGammaCorrection[21];
      } else {
         if (this.pendingCountdown > 0) {
            this.pendingCountdown -= doGammaCorrection[0];
            // Fires only on the step that brings the count from positive to zero, so one tap
            // starts the level once.
            if (this.pendingCountdown == 0 && this.selectedIndex4 >= 0) {
               this.startSelectedLevel();
            }
         }

      }
   }

   /**
    * Created on first call and reused afterwards, so the layout computed in the constructor is
    * kept for the life of the process.
    */
   public static LevelSelect getInstance() {
      if (instance == null) {
         instance = new LevelSelect();
      }

      return instance;
   }

   @Override
   public final void render(ScaledGraphics g) {
      // Background first, then cell frames, then sprites and text, then the base class, so later
      // layers paint over earlier ones.
      MainGameCanvas.drawBackground(g);

      for(int col = doGammaCorrection[21]; col < doGammaCorrection[7]; col++) {
         // Every cell gets a border; the selected one gets a highlight fill, the others a focus
         // fill.
         if (this.selectedIndex4 == col) {
            WidgetRenderer.drawHighlightRect(this.startX3 + col * (this.cellWidth + this.cellGap), this.rowY, this.cellWidth, this.cellHeight, g);
         } else {
            WidgetRenderer.drawFocusRect(this.startX3 + col * (this.cellWidth + this.cellGap), this.rowY, this.cellWidth, this.cellHeight, g);
         }

         WidgetRenderer.drawPanelBorder(this.startX3 + col * (this.cellWidth + this.cellGap), this.rowY, this.cellWidth, this.cellHeight, g);
      }

      for(int i = doGammaCorrection[21]; i < doGammaCorrection[7]; i++) {
         // Slots without a name stay as empty frames; the other sprite arrays are read only for
         // named slots.
         if (this.levelNames[i] != null) {
            CellGrid leftGrid = World.cellGrids[this.leftSpriteIds[i]];
            CellGrid centerGrid = World.cellGrids[this.centerSpriteIds[i]];
            CellGrid rightGrid = World.cellGrids[this.rightSpriteIds[i]];
            CellGrid farGrid = World.cellGrids[this.farSpriteIds[i]];
            // The left grid is swapped for the thumbnail tile sprite when it has no cells, fewer
            // cells than table entry 25, or any cell that is null or fails SpriteCache2.onKey.
            if (leftGrid.cells == null || leftGrid.cells.length < doGammaCorrection[25]) {
               Player.getLocalPlayer();
               leftGrid = Player.getTileSprite(this.thumbnailIndexes[i]);
            } else {
               for(int j = doGammaCorrection[21]; j < leftGrid.cells.length; j++) {
                  if (leftGrid.cells[j] == null || !SpriteCache2.onKey(leftGrid.cells[j].frameId)) {
                     Player.getLocalPlayer();
                     leftGrid = Player.getTileSprite(this.thumbnailIndexes[i]);
                     break;
                  }
               }
            }

            int cellX;
            // Without a pointer the sprite centre sits below the cell middle and text is shown
            // only for the selected slot, centred above the row.
            if (!MainGameCanvas.hasPointer) {
               cellX = this.startX3 + i * (this.cellWidth + this.cellGap) + this.cellWidth / doGammaCorrection[1];
               int baseY = this.rowY + this.cellHeight / doGammaCorrection[1] + doGammaCorrection[26];
               // Layers are drawn far, center, right, left. Each layer's frameTable triple gives
               // the cell to use, an x offset added and a y offset subtracted, on top of the
               // cell's own offsets.
               SpriteCache2.drawFrameSimple(g, farGrid.cells[Player.frameTable[doGammaCorrection[21]][doGammaCorrection[7]][doGammaCorrection[21]]].frameId, cellX + Player.frameTable[doGammaCorrection[21]][doGammaCorrection[7]][doGammaCorrection[0]] + farGrid.cells[Player.frameTable[doGammaCorrection[21]][doGammaCorrection[7]][doGammaCorrection[21]]].offsetX, baseY - Player.frameTable[doGammaCorrection[21]][doGammaCorrection[7]][doGammaCorrection[1]] + farGrid.cells[Player.frameTable[doGammaCorrection[21]][doGammaCorrection[7]][doGammaCorrection[21]]].offsetY, doGammaCorrection[21], doGammaCorrection[21]);
               SpriteCache2.drawFrameSimple(g, centerGrid.cells[Player.frameTable[doGammaCorrection[21]][doGammaCorrection[0]][doGammaCorrection[21]]].frameId, cellX + Player.frameTable[doGammaCorrection[21]][doGammaCorrection[0]][doGammaCorrection[0]] + centerGrid.cells[Player.frameTable[doGammaCorrection[21]][doGammaCorrection[0]][doGammaCorrection[21]]].offsetX, baseY - Player.frameTable[doGammaCorrection[21]][doGammaCorrection[0]][doGammaCorrection[1]] + centerGrid.cells[Player.frameTable[doGammaCorrection[21]][doGammaCorrection[0]][doGammaCorrection[21]]].offsetY, doGammaCorrection[21], doGammaCorrection[21]);
               SpriteCache2.drawFrameSimple(g, rightGrid.cells[Player.frameTable[doGammaCorrection[21]][doGammaCorrection[1]][doGammaCorrection[21]]].frameId, cellX + Player.frameTable[doGammaCorrection[21]][doGammaCorrection[1]][doGammaCorrection[0]] + rightGrid.cells[Player.frameTable[doGammaCorrection[21]][doGammaCorrection[1]][doGammaCorrection[21]]].offsetX, baseY - Player.frameTable[doGammaCorrection[21]][doGammaCorrection[1]][doGammaCorrection[1]] + rightGrid.cells[Player.frameTable[doGammaCorrection[21]][doGammaCorrection[1]][doGammaCorrection[21]]].offsetY, doGammaCorrection[21], doGammaCorrection[21]);
               SpriteCache2.drawFrameSimple(g, leftGrid.cells[Player.frameTable[doGammaCorrection[21]][doGammaCorrection[21]][doGammaCorrection[21]]].frameId, cellX + Player.frameTable[doGammaCorrection[21]][doGammaCorrection[21]][doGammaCorrection[0]] + leftGrid.cells[Player.frameTable[doGammaCorrection[21]][doGammaCorrection[21]][doGammaCorrection[21]]].offsetX, baseY - Player.frameTable[doGammaCorrection[21]][doGammaCorrection[21]][doGammaCorrection[1]] + leftGrid.cells[Player.frameTable[doGammaCorrection[21]][doGammaCorrection[21]][doGammaCorrection[21]]].offsetY, doGammaCorrection[21], doGammaCorrection[21]);
               if (this.selectedIndex4 == i) {
                  // Labels come from StringTable.scoreLabels entries followed by ": " and the
                  // slot's name or score.
                  BitmapFont.dialogFont.drawString(g, StringTable.scoreLabels[doGammaCorrection[21]] + ": " + this.levelNames[i], MainGameCanvas.halfWidth, this.rowY - doGammaCorrection[27], doGammaCorrection[1]);
                  BitmapFont.titleFont.drawString(g, StringTable.scoreLabels[doGammaCorrection[0]] + ": " + this.levelScores[i], MainGameCanvas.halfWidth, this.rowY - doGammaCorrection[28], doGammaCorrection[1], BitmapFont.italicFont);
                  BitmapFont.titleFont.drawString(g, this.levelDescriptions[i], MainGameCanvas.halfWidth, this.rowY - doGammaCorrection[26], doGammaCorrection[1], BitmapFont.italicFont);
               }
            } else {
               // With a pointer the sprite is lifted above the cell middle and every named slot
               // gets its own name and score beneath it.
               cellX = this.startX3 + i * (this.cellWidth + this.cellGap) + this.cellWidth / doGammaCorrection[1];
               int baseY = this.rowY + this.cellHeight / doGammaCorrection[1] - doGammaCorrection[8];
               SpriteCache2.drawFrameSimple(g, farGrid.cells[Player.frameTable[doGammaCorrection[21]][doGammaCorrection[7]][doGammaCorrection[21]]].frameId, cellX + Player.frameTable[doGammaCorrection[21]][doGammaCorrection[7]][doGammaCorrection[0]] + farGrid.cells[Player.frameTable[doGammaCorrection[21]][doGammaCorrection[7]][doGammaCorrection[21]]].offsetX, baseY - Player.frameTable[doGammaCorrection[21]][doGammaCorrection[7]][doGammaCorrection[1]] + farGrid.cells[Player.frameTable[doGammaCorrection[21]][doGammaCorrection[7]][doGammaCorrection[21]]].offsetY, doGammaCorrection[21], doGammaCorrection[21]);
               SpriteCache2.drawFrameSimple(g, centerGrid.cells[Player.frameTable[doGammaCorrection[21]][doGammaCorrection[0]][doGammaCorrection[21]]].frameId, cellX + Player.frameTable[doGammaCorrection[21]][doGammaCorrection[0]][doGammaCorrection[0]] + centerGrid.cells[Player.frameTable[doGammaCorrection[21]][doGammaCorrection[0]][doGammaCorrection[21]]].offsetX, baseY - Player.frameTable[doGammaCorrection[21]][doGammaCorrection[0]][doGammaCorrection[1]] + centerGrid.cells[Player.frameTable[doGammaCorrection[21]][doGammaCorrection[0]][doGammaCorrection[21]]].offsetY, doGammaCorrection[21], doGammaCorrection[21]);
               SpriteCache2.drawFrameSimple(g, rightGrid.cells[Player.frameTable[doGammaCorrection[21]][doGammaCorrection[1]][doGammaCorrection[21]]].frameId, cellX + Player.frameTable[doGammaCorrection[21]][doGammaCorrection[1]][doGammaCorrection[0]] + rightGrid.cells[Player.frameTable[doGammaCorrection[21]][doGammaCorrection[1]][doGammaCorrection[21]]].offsetX, baseY - Player.frameTable[doGammaCorrection[21]][doGammaCorrection[1]][doGammaCorrection[1]] + rightGrid.cells[Player.frameTable[doGammaCorrection[21]][doGammaCorrection[1]][doGammaCorrection[21]]].offsetY, doGammaCorrection[21], doGammaCorrection[21]);
               SpriteCache2.drawFrameSimple(g, leftGrid.cells[Player.frameTable[doGammaCorrection[21]][doGammaCorrection[21]][doGammaCorrection[21]]].frameId, cellX + Player.frameTable[doGammaCorrection[21]][doGammaCorrection[21]][doGammaCorrection[0]] + leftGrid.cells[Player.frameTable[doGammaCorrection[21]][doGammaCorrection[21]][doGammaCorrection[21]]].offsetX, baseY - Player.frameTable[doGammaCorrection[21]][doGammaCorrection[21]][doGammaCorrection[1]] + leftGrid.cells[Player.frameTable[doGammaCorrection[21]][doGammaCorrection[21]][doGammaCorrection[21]]].offsetY, doGammaCorrection[21], doGammaCorrection[21]);
               BitmapFont.dialogFont.drawString(g, this.levelNames[i], cellX, this.rowY + this.cellHeight / doGammaCorrection[1] + doGammaCorrection[8], doGammaCorrection[1]);
               BitmapFont.titleFont.drawString(g, StringTable.scoreLabels[doGammaCorrection[0]] + ": " + this.levelScores[i], cellX, this.rowY + this.cellHeight / doGammaCorrection[1] + doGammaCorrection[29], doGammaCorrection[1]);
               // Descriptions are drawn under the cells only on screens wider than table entry 10.
               if (MainGameCanvas.screenWidth > doGammaCorrection[10]) {
                  BitmapFont.titleFont.drawString(g, this.levelDescriptions[i], cellX, this.rowY + this.cellHeight / doGammaCorrection[1] + doGammaCorrection[30], doGammaCorrection[1]);
               }
            }
         }
      }

      // The base class paints last, so anything it draws lies over the cells.
      super.render(g);
   }

   /**
    * Fills the eight log labels from their byte arrays, then decodes the single data table into
    * constantsData for unpackConstants to pack into ints.
    */
   private static void initConstants() {
      selectLogPrefix = decode(new byte[]{});
      nameLabel = decode(new byte[]{});
      emptyText = decode(new byte[]{});
      startedLabel = decode(new byte[]{});
      logClassLabel = decode(new byte[]{});
      logHeaderText = decode(new byte[]{});
      exitLevelLabel = decode(new byte[]{});
      exitSelectedLabel = decode(new byte[]{});
      byte[] data = new byte[]{(byte)93, (byte)103, (byte)-96, (byte)-124, (byte)87, (byte)-4, (byte)73, (byte)-92, (byte)79, (byte)-22, (byte)-51, (byte)9, (byte)16, (byte)-116, (byte)41, (byte)124, (byte)-115, (byte)-73, (byte)80, (byte)-107, (byte)-57, (byte)-84, (byte)25, (byte)-42, (byte)63, (byte)-38, (byte)29, (byte)-119, (byte)31, (byte)92, (byte)25, (byte)-127, (byte)-6, (byte)-57, (byte)0, (byte)107, (byte)-88, (byte)92, (byte)-23, (byte)6, (byte)17, (byte)-118, (byte)109, (byte)-7, (byte)-13, (byte)-28, (byte)-55, (byte)113, (byte)45, (byte)93, (byte)48, (byte)59, (byte)-57, (byte)37, (byte)-71, (byte)54, (byte)-1, (byte)-20, (byte)-67, (byte)41, (byte)-128, (byte)64, (byte)-71, (byte)33, (byte)28, (byte)103, (byte)-32, (byte)-53, (byte)23, (byte)34, (byte)-119, (byte)102, (byte)-118, (byte)-23, (byte)-43, (byte)25, (byte)80, (byte)-61, (byte)-84, (byte)104, (byte)77, (byte)119, (byte)-112, (byte)35, (byte)39, (byte)-20, (byte)89, (byte)108, (byte)95, (byte)26, (byte)-35, (byte)73, (byte)32, (byte)-100, (byte)89, (byte)-35, (byte)-6, (byte)70, (byte)-123, (byte)106, (byte)-86, (byte)91, (byte)-20, (byte)-103, (byte)111, (byte)-54, (byte)45, (byte)37, (byte)-16, (byte)-84, (byte)9, (byte)-87, (byte)-19, (byte)-41, (byte)112, (byte)11, (byte)-121, (byte)76, (byte)-7, (byte)27, (byte)63, (byte)-70, (byte)125, (byte)-115, (byte)-64, (byte)124, (byte)-7, (byte)-117, (byte)-35, (byte)-25, (byte)32, (byte)101, (byte)47, (byte)-28};
      // A checksum mismatch leaves constantsData empty, which makes unpackConstants produce an
      // empty table.
      constantsData = decode(data);
   }
    public int height;
    public int width;
}
