/*
 * Runs a level-selection screen that pairs a text editor with two cycling choice rows and previews
 * the selection as stacked sprites. The static block fills the constants and lookup tables before
 * any instance exists, and getInstance builds the single screen with a layout based on the screen
 * size at that moment. handleInput moves the static focus `state` between rows and steps `lane` or
 * `frame` with wraparound; accept applies the same steps from commands. paint turns `lane` and
 * `frame` into frame-set indices through frameTable, stepTable and columnSteps. Command 8000 sends
 * the editor text together with the selection.
 */
package app.strings;

public final class LevelScreen extends MenuScreen4 implements Consumer {
   /**
    * Static editor shared by every method: the constructor sizes it, paint re-centers it every
    * frame, onKey forwards keys to it, and command 8000 reads its text.
    */
   private static TextEditor player;
   /**
    * Row index into levelTitles and first index into frameTable, stepTable and columnSteps; it
    * wraps within the length of levelTitles.
    */
   private static int lane;
   /**
    * Index into levelDetails[lane] and second index into frameTable; its wrap bound comes from the
    * row levelDetails[constants[0]].
    */
   private static int frame;
   /**
    * Written in accept just before `state` is set to the same value and then compared with it.
    */
   private int pendingState = constants[0];
   /**
    * Filled by the static block; the entry for `lane` is the frameSets index paint uses for the
    * header sprite.
    */
   private static int[] stepTable;
   /**
    * Filled by the static block; the entry for `lane` is the frameSets index paint uses for the
    * parts sprite.
    */
   private static int[] columnSteps;
   /**
    * Each row has constants[19] entries; [lane][frame] gives the body sprite's frameSets index and
    * the value sent by command 8000.
    */
   private static int[][] frameTable;
   private static LevelScreen instance;
   /**
    * Focused row, wrapped over StringTable.menuRows.length; it is static, so it keeps its value
    * across enter calls.
    */
   private static int state;
   /**
    * Numeric values used throughout the class; they must be filled before the constructor or the
    * static tables read them.
    */
   private static int[] constants;
   private static int opaqueGuard;
   private static String encodedConstants;
   private ScreenItem upperSprite;
   private ScreenItem lowerSprite;

   // Unpacks four characters per entry into one int each.
   private static void initConstants() {
      if(opaqueGuard != opaqueGuard) {
      }

      String data = encodedConstants;
      // Trailing characters beyond a multiple of four are dropped: a 10-character string gives 2
      // entries and ignores the last 2 characters.
      int count = data.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         // The first character lands in the top byte and the fourth in the low byte, so the
         // characters 0,0,1,2 give 258; the bytes stay separate only while each character is below
         // 256.
         constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }

   }

   public LevelScreen() {
      // When the screen width equals constants[1], the numerator below is zero, so left becomes 0
      // and top comes straight from a constant instead of being centered.
      if(MainCanvas.screenWidth == constants[1]) {
         Assets.setSize(constants[1], constants[2]);
         Assets.left = (MainCanvas.screenWidth - constants[1]) / constants[3];
         Assets.top = constants[0];
      } else {
         Assets.setSize(constants[4], constants[5]);
         Assets.left = (MainCanvas.screenWidth - constants[4]) / constants[3];
         // On other sizes the panel is centered both ways, using constants[3] as the divisor.
         Assets.top = (MainCanvas.screenHeight - constants[6]) / constants[3];
      }

      lane = constants[7];
      (player = new TextEditor()).title = StringTable.levelTitle;
      player.width = constants[8];
      player.x = Assets.left + constants[9];
      // This replaces the previous assignment and centers the editor using the width set above;
      // the narrower width set next is not applied until paint recomputes x.
      player.x = Assets.left + Assets.panelWidth / constants[3] - player.width / constants[3];
      player.y = Assets.top + constants[10];
      if(MainCanvas.screenWidth == constants[1]) {
         player.width = constants[11];
      }

      player.height = constants[12];
      // The editor is active exactly when constants[7] is nonzero.
      player.active = constants[7] != 0;
      player.setInputMode(constants[0]);
      lane = constants[7];
      frame = constants[0];
      this.topItem = new ScreenItem(StringTable.topItemLabel, this, constants[13], null);
      this.middleItem = new ScreenItem(StringTable.middleItemLabel, this, constants[14], null);
      // Both sprites share the same x, centered on the panel with MenuScreen4.xOffset; the upper
      // one sits at top plus constants[16] plus constants[17], the lower one at top plus twice
      // constants[16].
      this.upperSprite = new ScreenItem("", this, constants[15], null, Assets.left + Assets.panelWidth / constants[3] - MenuScreen4.xOffset / constants[3], Assets.top + constants[16] + constants[17]);
      this.lowerSprite = new ScreenItem("", this, constants[18], null, Assets.left + Assets.panelWidth / constants[3] - MenuScreen4.xOffset / constants[3], Assets.top + constants[16] + constants[16]);
      // The editor's renderer becomes the third item; handleInput clears and restores it as the
      // focus moves.
      this.bottomItem = player.renderer;
   }

   @Override
   public final void update() {
      if(opaqueGuard != opaqueGuard) {
      }

      int next = Assets.scrollX + constants[7];
      Assets.scrollX = next;
      // scrollX grows by constants[7] on each update and resets to constants[8] once it passes
      // screenWidth times constants[20] plus constants[8].
      if(next > MainCanvas.screenWidth * constants[20] + constants[8]) {
         Assets.scrollX = constants[8];
      }

      // On touch screens at least constants[21] wide, the three items are laid out in a row
      // constants[12] above the bottom edge, offset from the horizontal center.
      if(MainCanvas.touchEnabled && MainCanvas.screenWidth >= constants[21]) {
         if(this.middleItem != null) {
            this.middleItem.posX = MainCanvas.screenWidth / constants[3] - constants[22];
            this.middleItem.posY = MainCanvas.screenHeight - constants[12];
         }

         if(this.topItem != null) {
            this.topItem.posX = MainCanvas.screenWidth / constants[3] - constants[23];
            this.topItem.posY = MainCanvas.screenHeight - constants[12];
         }

         if(this.bottomItem != null) {
            this.bottomItem.posX = MainCanvas.screenWidth / constants[3] + constants[24];
            this.bottomItem.posY = MainCanvas.screenHeight - constants[12];
         }
      }

      if(this.lowerSprite != null) {
         this.lowerSprite.handleTouch();
      }

      if(this.upperSprite != null) {
         this.upperSprite.handleTouch();
      }

   }

   @Override
   public final void handleInput() {
      if(opaqueGuard != opaqueGuard) {
      }

      // The two keys move focus up or down through menuRows, jumping to the opposite end at either
      // limit.
      if(MainCanvas.keyHeld[constants[3]]) {
         if(--state < 0) {
            state = StringTable.menuRows.length - constants[7];
         }
      }

      if(MainCanvas.keyHeld[constants[25]]) {
         state += constants[7];
         if(state >= StringTable.menuRows.length) {
            state = constants[0];
         }
      }

      // Focus on the editor restores it as bottomItem and ticks it on each input pass.
      if(state == 0) {
         this.bottomItem = player.renderer;
         player.tick();
      }

      if(state == constants[7]) {
         if(MainCanvas.keyHeld[constants[19]]) {
            lane -= constants[7];
            if(lane < 0) {
               lane = StringTable.levelTitles.length - constants[7];
            }
         }

         if(MainCanvas.keyHeld[constants[26]]) {
            lane += constants[7];
            if(lane > StringTable.levelTitles.length - constants[7]) {
               lane = constants[0];
            }
         }

         // The editor item stays hidden while the lane row has focus; the frame row leaves
         // bottomItem as it was.
         this.bottomItem = null;
      }

      if(state == constants[3]) {
         if(MainCanvas.keyHeld[constants[19]]) {
            frame -= constants[7];
            if(frame < 0) {
               frame = StringTable.levelDetails[constants[0]].length - constants[7];
            }
         }

         if(MainCanvas.keyHeld[constants[26]]) {
            frame += constants[7];
            if(frame > StringTable.levelDetails[constants[0]].length - constants[7]) {
               frame = constants[0];
            }
         }
      }

      // Pressing inside the strip at top plus constants[28], one lineHeight tall, returns focus to
      // the editor row.
      if(MainCanvas.pointerHeld && MainCanvas.isPointerInRectBoth(Assets.left + constants[27], Assets.top + constants[28], Assets.panelWidth - constants[27], MenuScreen4.lineHeight)) {
         state = constants[0];
      }

      // The base handling runs after focus changes, and the touch and key flags are then cleared
      // so each press acts on one pass only.
      super.handleInput();
      MainCanvas.clearTouchFlags();
      MainCanvas.clearKeyStates();
   }

   @Override
   public final void paint(ScaledGraphics g) {
      if(opaqueGuard != opaqueGuard) {
      }

      try {
         MainCanvas.paintBackground(g);
         BorderRenderer.drawFramedPanel(Assets.left, Assets.top, Assets.panelWidth, Assets.panelHeight, g);
         int spacing = constants[29];
         if(MainCanvas.screenWidth == constants[1]) {
            spacing = constants[30];
         }

         // The names cross over: headerIndex selects bodySprite and bodyIndex selects
         // headerSprite.
         int headerIndex = frameTable[lane][frame];
         int bodyIndex = stepTable[lane];
         int partsIndex = columnSteps[lane];
         TileGrid bodySprite = Assets.frameSets[headerIndex];
         TileGrid headerSprite = Assets.frameSets[bodyIndex];
         TileGrid parts = Assets.frameSets[partsIndex];
         int cx = MainCanvas.screenWidth / constants[3];
         int cy = Assets.top + constants[31];
         // Each sprite takes its cell index, x offset and subtracted y offset from one
         // Unit.frameTable[constants[0]] entry, plus the cell's own offsets; header, parts and
         // body are drawn in that order, so each later one paints over the earlier ones.
         SpriteCache.drawFrameSimple(g, headerSprite.cells[Unit.frameTable[constants[0]][constants[7]][constants[0]]].spriteId, cx + Unit.frameTable[constants[0]][constants[7]][constants[7]] + headerSprite.cells[Unit.frameTable[constants[0]][constants[7]][constants[0]]].offsetX, cy - Unit.frameTable[constants[0]][constants[7]][constants[3]] + headerSprite.cells[Unit.frameTable[constants[0]][constants[7]][constants[0]]].offsetY, constants[0], constants[0]);
         SpriteCache.drawFrameSimple(g, parts.cells[Unit.frameTable[constants[0]][constants[3]][constants[0]]].spriteId, cx + Unit.frameTable[constants[0]][constants[3]][constants[7]] + parts.cells[Unit.frameTable[constants[0]][constants[3]][constants[0]]].offsetX, cy - Unit.frameTable[constants[0]][constants[3]][constants[3]] + parts.cells[Unit.frameTable[constants[0]][constants[3]][constants[0]]].offsetY, constants[0], constants[0]);
         SpriteCache.drawFrameSimple(g, bodySprite.cells[Unit.frameTable[constants[0]][constants[0]][constants[0]]].spriteId, cx + Unit.frameTable[constants[0]][constants[0]][constants[7]] + bodySprite.cells[Unit.frameTable[constants[0]][constants[0]][constants[0]]].offsetX, cy - Unit.frameTable[constants[0]][constants[0]][constants[3]] + bodySprite.cells[Unit.frameTable[constants[0]][constants[0]][constants[0]]].offsetY, constants[0], constants[0]);
         if(!MainCanvas.touchEnabled) {
            for(int row = constants[0]; row < StringTable.menuRows.length; ++row) {
               if(state == row) {
                  int rowOffset = constants[0];
                  if(row > 0) {
                     rowOffset = constants[32];
                  }

                  // The markers beside the focused row shift by constants[7] pixels whenever
                  // frameCounter modulo constants[35] exceeds constants[20], so they move back and
                  // forth over time; rows after the first get an extra rowOffset.
                  SpriteCache.drawFrameSimple(g, constants[33], Assets.left + constants[34] + (MainCanvas.frameCounter % constants[35] > constants[20]?constants[7]:constants[0]), Assets.top + constants[36] + row * spacing + rowOffset, constants[3], LookupTables.offsetD);
                  SpriteCache.drawFrameSimple(g, constants[33], Assets.left + Assets.panelWidth - constants[37] - (MainCanvas.frameCounter % constants[35] > constants[20]?constants[7]:constants[0]), Assets.top + constants[36] + row * spacing + rowOffset, constants[0], LookupTables.offsetD);
               }
            }
         }

         if(MainCanvas.touchEnabled) {
            this.upperSprite.text = StringTable.levelTitles[lane];
            this.upperSprite.draw(g);
            this.lowerSprite.text = StringTable.levelDetails[lane][frame];
            this.lowerSprite.draw(g);
         } else {
            BorderRenderer.drawBorderedBox(this.upperSprite.posX, this.upperSprite.posY, this.upperSprite.width, this.upperSprite.height, g);
            // The focused box is filled with focusColor and its border is drawn again on top of
            // the fill.
            if(state == constants[7]) {
               g.setColor(BorderRenderer.focusColor);
               g.fillRect(this.upperSprite.posX, this.upperSprite.posY, this.upperSprite.width, this.upperSprite.height);
               BorderRenderer.drawBorderedBox(this.upperSprite.posX, this.upperSprite.posY, this.upperSprite.width, this.upperSprite.height, g);
            }

            BorderRenderer.drawBorderedBox(this.lowerSprite.posX, this.lowerSprite.posY, this.lowerSprite.width, this.lowerSprite.height, g);
            if(state == constants[3]) {
               g.setColor(BorderRenderer.focusColor);
               g.fillRect(this.lowerSprite.posX, this.lowerSprite.posY, this.lowerSprite.width, this.lowerSprite.height);
               BorderRenderer.drawBorderedBox(this.lowerSprite.posX, this.lowerSprite.posY, this.lowerSprite.width, this.lowerSprite.height, g);
            }

            BitmapFont.fontFixed.drawText(g, StringTable.levelTitles[lane], Assets.left + constants[38], Assets.top + constants[39] + spacing, constants[3]);
            // The details text sits one spacing below the title, because it adds spacing shifted
            // left by constants[7].
            BitmapFont.fontFixed.drawText(g, StringTable.levelDetails[lane][frame], Assets.left + constants[38], Assets.top + constants[39] + (spacing << constants[7]), constants[3]);
         }

         // The editor is re-centered on every frame because its width can differ from the one used
         // in the constructor.
         player.x = Assets.left + Assets.panelWidth / constants[3] - player.width / constants[3];
         player.y = Assets.top + constants[10];
         player.title = StringTable.levelTitle;
         player.paintWithCaret(g);
         super.paint(g);
         g.setColor(constants[0]);
         return;
      } catch (Exception e) {
         return;
      }

   }

   // Decodes the packed bytes; the last two bytes hold a checksum of the result.
   private static String decodeString(byte[] encoded) {
      if(opaqueGuard != opaqueGuard) {
      }

      // The last two bytes hold the checksum, so only the bytes before them are decoded.
      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};

      for(int i = 0; i < length; ++i) {
         // For i = 2, mix is 26, keyA reads key index (14+3)&15 = 1, and keyB reads key index 2;
         // both indices are masked to the range 0 to 15.
         int mix = i * 13 & 255;
         int keyA = key[i * 7 + 3 & 15] & 255;
         int keyB = key[i & 15] & 255;
         decoded[i] = (byte)((encoded[i] & 255 ^ mix ^ keyA) - keyB & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // Polynomial hash with base 31, cut to 16 bits at each step and compared with the
         // big-endian value in the final two bytes.
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
      if(checksum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   @Override
   public final void enter() {
      if(opaqueGuard != opaqueGuard) {
      }

      // The moduli match the table sizes (constants[3] rows of constants[19] entries), so both
      // indices fall inside frameTable.
      lane = MainCanvas.frameCounter % constants[3];
      frame = MainCanvas.frameCounter % constants[19];
      super.enter();
   }

   @Override
   public final void accept(int commandId, Object source) {
      if(opaqueGuard != opaqueGuard) {
      }

      // 8000 sends the editor text and the selection; 8001 opens levelScreen when MenuScreen has
      // entries and MenuScreen otherwise; 8002 focuses the lane row and steps it back; 8003
      // focuses the frame row and steps it forward.
      switch(commandId) {
      case 8000:
         MessageSender.getInstance().sendTextPair(player.getText(), lane, frameTable[lane][frame]);
         return;
      case 8001:
         if(MenuScreen.getInstance().hasEntries) {
            MainCanvas.levelScreen.enter();
            return;
         }
         MenuScreen.getInstance().enter();
         return;
      case 8002:
         this.pendingState = constants[7];
         state = constants[7];
         if(this.pendingState == state) {
            lane -= constants[7];
            if(lane < 0) {
               lane = StringTable.levelTitles.length - constants[7];
               return;
            }
         }
         break;
      case 8003:
         this.pendingState = constants[3];
         state = constants[3];
         if(this.pendingState == state) {
            frame += constants[7];
            if(frame > StringTable.levelDetails[constants[0]].length - constants[7]) {
               frame = constants[0];
            }
         }
         break;
      default:
         break;
      }

   }

   @Override
   public final void onKey(int keyCode) {
      if(opaqueGuard != opaqueGuard) {
      }

      // Keys go to the editor whichever row has focus.
      player.handleKey(keyCode);
   }

   private static void initStrings() {
      if(opaqueGuard != opaqueGuard) {
      }

      encodedConstants = decodeString(new byte[]{});
   }

   public static LevelScreen getInstance() {
      if(opaqueGuard != opaqueGuard) {
      }

      // Created on the first call, so the layout reflects the screen size at that time.
      if(instance == null) {
         instance = new LevelScreen();
      }

      return instance;
   }

   static {
      // Order matters: initConstants reads encodedConstants, and the tables below read constants.
      initStrings();
      initConstants();
      frameTable = new int[constants[3]][];
      int rowIndex = constants[0];
      int[] firstRow = new int[constants[19]];
      firstRow[constants[0]] = constants[40];
      firstRow[constants[7]] = constants[12];
      firstRow[constants[3]] = constants[41];
      firstRow[constants[20]] = constants[42];
      frameTable[rowIndex] = firstRow;
      rowIndex = constants[7];
      int[] secondRow = new int[constants[19]];
      secondRow[constants[0]] = constants[3];
      secondRow[constants[7]] = constants[43];
      secondRow[constants[3]] = constants[44];
      secondRow[constants[20]] = constants[45];
      frameTable[rowIndex] = secondRow;
      stepTable = new int[constants[3]];
      stepTable[constants[0]] = constants[46];
      stepTable[constants[7]] = constants[0];
      columnSteps = new int[constants[3]];
      columnSteps[constants[0]] = constants[34];
      columnSteps[constants[7]] = constants[7];
   }
}
