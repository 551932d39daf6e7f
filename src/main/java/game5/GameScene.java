/*
 * Runs a selection screen that pairs a text input with two choosers: a row index (col) and a cell
 * within that row (slot). A focus cursor picks which of the three takes arrow input, and the
 * chosen col and slot pick three sprite layers to draw. On event 8000 it sends the typed text, col
 * and a looked-up cell id to the server. Nearly all state is static and shared with the single
 * instance from getInstance. Every numeric setting comes from constants12, which the static block
 * fills before the index tables are built.
 */
package game5;

/**
 * Acts both as the screen and as the listener that its own menu items report to through
 * handleEvent.
 */
public final class GameScene extends BattleScreen implements Listener {
   /**
    * Text input whose cursorItem serves as the right soft key while focus is on it.
    */
   private static TextInput ball;
   /**
    * Focus index from 0 to StringTable.cursorSlots.length minus one: 0 is the text input,
    * constants12[7] the row chooser, constants12[3] the cell chooser.
    */
   private static int cursor;
   /**
    * Only written, in handleEvent, where it is set to the same value as cursor.
    */
   private int mode = constants12[0];
   private MenuItem upper;
   private MenuItem lower;
   private static GameScene instance;
   private static int guard;
   /**
    * Indexes rowLabels, cellLabels, cellIndex, cardIndexB and spriteIndexC; those three tables
    * have two entries each, so a col above 1 throws inside render's try and skips the rest of that
    * frame.
    */
   private static int col;
   /**
    * Indexes cellLabels[col] and cellIndex[col], but it wraps against the length of the row at
    * constants12[0], so every row needs at least that many entries.
    */
   private static int slot;
   /**
    * Ids into World.cellArrays for the cell layer; the chosen entry is also the second int sent on
    * event 8000.
    */
   private static int[][] cellIndex;
   private static int[] cardIndexB;
   private static int[] spriteIndexC;
   /**
    * Built once in the static block; the constructor and every method index into it, so it must
    * exist before any instance is made.
    */
   private static int[] constants12;
   private static String decodedText;

   /**
    * Picks one of two layouts: a viewport sized by constants12[1] and [2] when the screen width
    * equals constants12[1], otherwise one sized by constants12[4] and [5], offset to sit inside
    * the screen.
    */
   public GameScene() {
      if (GameCanvas.screenWidth == constants12[1]) {
         World.setViewport(constants12[1], constants12[2]);
         World.worldX = (GameCanvas.screenWidth - constants12[1]) / constants12[3];
         World.worldY = constants12[0];
      } else {
         World.setViewport(constants12[4], constants12[5]);
         World.worldX = (GameCanvas.screenWidth - constants12[4]) / constants12[3];
         World.worldY = (GameCanvas.screenHeight - constants12[6]) / constants12[3];
      }

      col = constants12[7];
      ball = new TextInput();
      ball.title = StringTable.titleText;
      ball.width = constants12[8];
      ball.x = World.worldX + constants12[9];
      // Overwrites the previous x with a centred position: worldX plus worldWidth minus the input
      // width, both divided by constants12[3].
      ball.x = World.worldX + World.worldWidth / constants12[3] - ball.width / constants12[3];
      ball.y = World.worldY + constants12[10];
      // The narrow layout changes width after x was computed from the old width, so x stays stale
      // until render recomputes it.
      if (GameCanvas.screenWidth == constants12[1]) {
         ball.width = constants12[11];
      }

      ball.height = constants12[12];
      // The input starts active only when constants12[7] is nonzero.
      ball.active = constants12[7] != 0;
      ball.setInputType(constants12[0]);
      col = constants12[7];
      slot = constants12[0];
      centerUnit = new MenuItem(StringTable.primaryLabel, this, constants12[13], null);
      leftUnit = new MenuItem(StringTable.secondaryLabel, this, constants12[14], null);
      // upper and lower share one x and differ only in the y offset; their text is filled in by
      // render each frame.
      this.upper = new MenuItem(
         "", this, constants12[15], null, World.worldX + World.worldWidth / constants12[3] - BattleScreen.offsetX / constants12[3],
         World.worldY + constants12[16] + constants12[17]
      );
      this.lower = new MenuItem(
         "", this, constants12[18], null, World.worldX + World.worldWidth / constants12[3] - BattleScreen.offsetX / constants12[3],
         World.worldY + constants12[16] + constants12[16]
      );
      // Starts with the input's cursor item on the right soft key, matching the initial focus of
      // 0.
      rightUnit = ball.cursorItem;
   }

   @Override
   public final void update() {
      if (guard != guard) {
         guard = guard;
      }

      if ((World.tickCounter += constants12[7]) > GameCanvas.screenWidth * constants12[20] + constants12[8]) {
         World.tickCounter = constants12[8];
      }

      if (GameCanvas.hasPointerEvents && GameCanvas.screenWidth >= constants12[21]) {
         if (leftUnit != null) {
            leftUnit.x = GameCanvas.screenWidth / constants12[3] - constants12[22];
            leftUnit.y = GameCanvas.screenHeight - constants12[12];
         }

         if (centerUnit != null) {
            centerUnit.x = GameCanvas.screenWidth / constants12[3] - constants12[23];
            centerUnit.y = GameCanvas.screenHeight - constants12[12];
         }

         if (rightUnit != null) {
            rightUnit.x = GameCanvas.screenWidth / constants12[3] + constants12[24];
            rightUnit.y = GameCanvas.screenHeight - constants12[12];
         }
      }

      if (this.lower != null) {
         this.lower.handlePress();
      }

      if (this.upper != null) {
         this.upper.handlePress();
      }
   }

   @Override
   public final void handleInput() {
      if (guard != guard) {
         guard = guard;
      }

      // Flags at constants12[3] and constants12[25] step focus back and forward, wrapping at both
      // ends of cursorSlots.
      if (GameCanvas.loadedFlags[constants12[3]]) {
         cursor -= constants12[7];
         if (cursor < 0) {
            cursor = StringTable.cursorSlots.length - constants12[7];
         }
      }

      if (GameCanvas.loadedFlags[constants12[25]]) {
         cursor += constants12[7];
         if (cursor >= StringTable.cursorSlots.length) {
            cursor = constants12[0];
         }
      }

      // Only while the input is focused does it get ticked and own the right soft key.
      if (cursor == 0) {
         rightUnit = ball.cursorItem;
         ball.tick();
      }

      // Row focus: flags constants12[19] and [26] step col, wrapping within rowLabels, and the
      // right soft key is removed.
      if (cursor == constants12[7]) {
         if (GameCanvas.loadedFlags[constants12[19]]) {
            col -= constants12[7];
            if (col < 0) {
               col = StringTable.rowLabels.length - constants12[7];
            }
         }

         if (GameCanvas.loadedFlags[constants12[26]]) {
            col += constants12[7];
            if (col > StringTable.rowLabels.length - constants12[7]) {
               col = constants12[0];
            }
         }

         rightUnit = null;
      }

      // Cell focus: the same two flags step slot; rightUnit is not touched here, so it keeps
      // whatever the row branch last set.
      if (cursor == constants12[3]) {
         if (GameCanvas.loadedFlags[constants12[19]]) {
            slot -= constants12[7];
            if (slot < 0) {
               slot = StringTable.cellLabels[constants12[0]].length - constants12[7];
            }
         }

         if (GameCanvas.loadedFlags[constants12[26]]) {
            slot += constants12[7];
            if (slot > StringTable.cellLabels[constants12[0]].length - constants12[7]) {
               slot = constants12[0];
            }
         }
      }

      // A touch inside the band at the input's position returns focus to the input, even if arrow
      // keys moved it earlier in this call.
      if (GameCanvas.isTouchDown
         && GameCanvas.isPointerInRect(
            World.worldX + constants12[27], World.worldY + constants12[28], World.worldWidth - constants12[27], BattleScreen.originX
         )) {
         cursor = constants12[0];
      }

      super.handleInput();
      GameCanvas.clearKeyStates();
      GameCanvas.clearKeys();
   }

   @Override
   public final void render(ScaledGraphics graphics) {
      if (guard != guard) {
         guard = guard;
      }

      try {
         GameCanvas.drawBackground(graphics);
         FrameRenderer.drawPanel(World.worldX, World.worldY, World.worldWidth, World.worldHeight, graphics);
         int rowSpacing = constants12[29];
         if (GameCanvas.screenWidth == constants12[1]) {
            rowSpacing = constants12[30];
         }

         // col and slot select three ids, each of which must be a valid index into
         // World.cellArrays.
         int cellId = cellIndex[col][slot];
         int cardId = cardIndexB[col];
         int spriteId = spriteIndexC[col];
         CellArray cellArray = World.cellArrays[cellId];
         CellArray cardArray = World.cellArrays[cardId];
         CellArray spriteArray = World.cellArrays[spriteId];
         int centerX = GameCanvas.screenWidth / constants12[3];
         int baseY = World.worldY + constants12[31];
         // For layer n, frameOffsets[c0][n] holds a cell index at [0], an x offset at [1] added to
         // centerX, and a y offset at [2] subtracted from baseY; the cell's own anchor is then
         // added to both coordinates.
         int frame = cardArray.cells[Unit.frameOffsets[constants12[0]][constants12[7]][constants12[0]]].frameIndex;
         int anchorX = cardArray.cells[Unit.frameOffsets[constants12[0]][constants12[7]][constants12[0]]].anchorX;
         int anchorY = cardArray.cells[Unit.frameOffsets[constants12[0]][constants12[7]][constants12[0]]].anchorY;
         SpriteCache.drawFrameAt(
            graphics,
            frame,
            centerX + Unit.frameOffsets[constants12[0]][constants12[7]][constants12[7]] + anchorX,
            baseY - Unit.frameOffsets[constants12[0]][constants12[7]][constants12[3]] + anchorY,
            constants12[0],
            constants12[0]
         );
         frame = spriteArray.cells[Unit.frameOffsets[constants12[0]][constants12[3]][constants12[0]]].frameIndex;
         anchorX = spriteArray.cells[Unit.frameOffsets[constants12[0]][constants12[3]][constants12[0]]].anchorX;
         anchorY = spriteArray.cells[Unit.frameOffsets[constants12[0]][constants12[3]][constants12[0]]].anchorY;
         SpriteCache.drawFrameAt(
            graphics,
            frame,
            centerX + Unit.frameOffsets[constants12[0]][constants12[3]][constants12[7]] + anchorX,
            baseY - Unit.frameOffsets[constants12[0]][constants12[3]][constants12[3]] + anchorY,
            constants12[0],
            constants12[0]
         );
         frame = cellArray.cells[Unit.frameOffsets[constants12[0]][constants12[0]][constants12[0]]].frameIndex;
         anchorX = cellArray.cells[Unit.frameOffsets[constants12[0]][constants12[0]][constants12[0]]].anchorX;
         anchorY = cellArray.cells[Unit.frameOffsets[constants12[0]][constants12[0]][constants12[0]]].anchorY;
         SpriteCache.drawFrameAt(
            graphics,
            frame,
            centerX + Unit.frameOffsets[constants12[0]][constants12[0]][constants12[7]] + anchorX,
            baseY - Unit.frameOffsets[constants12[0]][constants12[0]][constants12[3]] + anchorY,
            constants12[0],
            constants12[0]
         );
         // Keyboard-only devices get a pair of arrows beside the focused row; both move inward by
         // constants12[7] while frameCounter modulo constants12[35] exceeds constants12[20],
         // because the left arrow adds the shift and the right one subtracts it.
         if (!GameCanvas.hasPointerEvents) {
            for (int row = constants12[0]; row < StringTable.cursorSlots.length; row++) {
               if (cursor == row) {
                  int extraY = constants12[0];
                  // Rows after the first get an extra offset of constants12[32].
                  if (row > 0) {
                     extraY = constants12[32];
                  }

                  SpriteCache.drawFrameAt(
                     graphics,
                     constants12[33],
                     World.worldX
                        + constants12[34]
                        + (GameCanvas.frameCounter % constants12[35] > constants12[20] ? constants12[7] : constants12[0]),
                     World.worldY + constants12[36] + row * rowSpacing + extraY,
                     constants12[3],
                     ConfigTables.sizeM
                  );
                  SpriteCache.drawFrameAt(
                     graphics,
                     constants12[33],
                     World.worldX
                        + World.worldWidth
                        - constants12[37]
                        - (GameCanvas.frameCounter % constants12[35] > constants12[20] ? constants12[7] : constants12[0]),
                     World.worldY + constants12[36] + row * rowSpacing + extraY,
                     constants12[0],
                     ConfigTables.sizeM
                  );
               }
            }
         }

         // With pointer input the labels become menu item text; otherwise they are drawn with the
         // small font at one and two row spacings below the base y.
         if (GameCanvas.hasPointerEvents) {
            this.upper.text = StringTable.rowLabels[col];
            this.upper.paint(graphics);
            this.lower.text = StringTable.cellLabels[col][slot];
            this.lower.paint(graphics);
         } else {
            // The box is drawn first, and when focused it is filled and drawn again so the border
            // sits on top of the fill.
            FrameRenderer.drawShadowBox(this.upper.x, this.upper.y, this.upper.limitX, this.upper.limitY, graphics);
            if (cursor == constants12[7]) {
               graphics.setColor(FrameRenderer.focusColor);
               graphics.fillRect(this.upper.x, this.upper.y, this.upper.limitX, this.upper.limitY);
               FrameRenderer.drawShadowBox(this.upper.x, this.upper.y, this.upper.limitX, this.upper.limitY, graphics);
            }

            FrameRenderer.drawShadowBox(this.lower.x, this.lower.y, this.lower.limitX, this.lower.limitY, graphics);
            if (cursor == constants12[3]) {
               graphics.setColor(FrameRenderer.focusColor);
               graphics.fillRect(this.lower.x, this.lower.y, this.lower.limitX, this.lower.limitY);
               FrameRenderer.drawShadowBox(this.lower.x, this.lower.y, this.lower.limitX, this.lower.limitY, graphics);
            }

            BitmapFont.smallFont.drawString(
               graphics, StringTable.rowLabels[col], World.worldX + constants12[38], World.worldY + constants12[39] + rowSpacing, constants12[3]
            );
            BitmapFont.smallFont.drawString(
               graphics,
               StringTable.cellLabels[col][slot],
               World.worldX + constants12[38],
               World.worldY + constants12[39] + (rowSpacing << constants12[7]),
               constants12[3]
            );
         }

         // Recomputed each frame from the current width, which corrects the x left stale by the
         // constructor.
         ball.x = World.worldX + World.worldWidth / constants12[3] - ball.width / constants12[3];
         ball.y = World.worldY + constants12[10];
         ball.caption = StringTable.titleText;
         ball.draw(graphics);
         super.render(graphics);
         // Leaves the graphics colour at constants12[0] for whatever draws next.
         graphics.setColor(constants12[0]);
      } catch (Exception e) {
      }
   }

   // Unpacks four chars of the decoded text into each int of the constant table.
   private static void initConstants() {
      if (guard != guard) {
         guard = guard;
      }

      String encoded = decodedText;
      // Chars left over past a multiple of four are ignored.
      int count = encoded.length() / 4;
      constants12 = new int[count];

      for (int i = 0; i < count; i++) {
         // Packs four chars big-endian; chars 0, 0, 1, 44 give 256 + 44 = 300. The result is exact
         // only when each char is below 256.
         constants12[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
      }
   }

   /**
    * Must run before initConstants, which reads the decodedText it sets; the static block keeps
    * that order.
    */
   private static void initDecodedText() {
      if (guard != guard) {
         guard = guard;
      }

      decodedText = decryptString(new byte[]{});
   }

   // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
   private static String decryptString(byte[] data) {
      if (guard != guard) {
         guard = guard;
      }

      // The last two bytes are the stored checksum and are left out of the plain text.
      int length = data.length - 2;
      byte[] plain = new byte[length];
      byte[] key = new byte[]{};

      for (int i = 0; i < length; i++) {
         // Java binds & tighter than ^, so the byte is XORed with the low byte of i*13.
         int value = (data[i] & 255) ^ i * 13 & 255;
         value ^= key[i * 7 + 3 & 15] & 255;
         value -= key[i & 15] & 255;
         // The subtraction can go negative, and the mask wraps it: 5 - 10 = -5 becomes 251.
         plain[i] = (byte)(value & 255);
      }

      int hash = 0;

      for (int j = 0; j < length; j++) {
         // A base-31 rolling hash kept to 16 bits; bytes 65 and 66 give 65, then 65*31 + 66 =
         // 2081.
         hash = hash * 31 + (plain[j] & 255) & 65535;
      }

      // The checksum is read with its high byte first.
      int storedHash = (data[length] & 255) << 8 | data[length + 1] & 255;
      if (hash != storedHash) {
         return "";
      } else {
         try {
            // Bytes that cannot be read as UTF-8 also yield an empty string.
            return new String(plain, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   @Override
   public final void enter() {
      if (guard != guard) {
         guard = guard;
      }

      col = GameCanvas.frameCounter % constants12[3];
      slot = GameCanvas.frameCounter % constants12[19];
      super.enter();
   }

   @Override
   public final void handleEvent(int eventId, Object data) {
      if (guard != guard) {
         guard = guard;
      }

      switch (eventId) {
         case 8000:
            // The second int is the cell id from cellIndex, not the slot position.
            ServerSender.getInstance().sendTextTwoInt(ball.currentText(), col, cellIndex[col][slot]);
            return;
         case 8001:
            // Shows the menu screen when the level list already has entries; otherwise enters the
            // level select screen.
            if (LevelSelectScreen.getInstance().hasEntries) {
               GameCanvas.menuScreen.show();
            } else {
               LevelSelectScreen.getInstance().enter();
            }

            return;
         case 8002:
            this.mode = constants12[7];
            cursor = constants12[7];
            // Both were just set to the same value, so the step runs on every 8002 event.
            if (this.mode == cursor) {
               // 8002 steps col backward, while 8003 below steps slot forward, each wrapping like
               // the key handling.
               col -= constants12[7];
               if (col < 0) {
                  col = StringTable.rowLabels.length - constants12[7];
               }
            }
            break;
         case 8003:
            this.mode = constants12[3];
            cursor = constants12[3];
            if (this.mode == cursor) {
               slot += constants12[7];
               if (slot > StringTable.cellLabels[constants12[0]].length - constants12[7]) {
                  slot = constants12[0];
               }
            }
      }
   }

   @Override
   public final void onKey(int keyCode) {
      if (guard != guard) {
         guard = guard;
      }

      ball.onKey(keyCode);
   }

   /**
    * Creates the screen on first call and returns that same object afterwards.
    */
   public static GameScene getInstance() {
      if (guard != guard) {
         guard = guard;
      }

      if (instance == null) {
         instance = new GameScene();
      }

      return instance;
   }

   static {
      // The order matters: the text comes first, then the constants, then the tables built from
      // those constants.
      initDecodedText();
      initConstants();
      // Two rows of four cell ids, one row per col value.
      cellIndex = new int[][]{
         {constants12[40], constants12[12], constants12[41], constants12[42]},
         {constants12[3], constants12[43], constants12[44], constants12[45]}
      };
      // One card id and one sprite id per col value.
      cardIndexB = new int[]{constants12[46], constants12[0]};
      spriteIndexC = new int[]{constants12[34], constants12[7]};
   }
}
