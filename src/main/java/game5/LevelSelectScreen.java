/*
 * Shows a row of selectable slots, each with a name, score, subtitle and a four-layer sprite, and
 * lets the player pick one with keys, pointer or touch. update moves selectedIndex from key flags
 * and pointer position. A touch inside the row sets confirmDelay, which tick counts down before
 * calling confirmSelection; handleEvent action 1000 calls it at once. confirmSelection either
 * sends the chosen name to the server and shows the loading screen, or enters GameScene for an
 * empty slot. The public per-slot arrays must be set before onShow and render, which index them
 * without null checks.
 */
package game5;

public final class LevelSelectScreen extends BaseScreen2 implements Listener {
   /**
    * Created lazily by getInstance and then reused, so selectedIndex and the slot arrays keep
    * their values between showings.
    */
   private static LevelSelectScreen instance;
   /**
    * Slot under the cursor. update and tick change it; render highlights it; confirmSelection acts
    * on it and ignores negative values.
    */
   public int selectedIndex;
   /**
    * Static, so the last confirmed name outlives the instance; onShow includes it in its log line.
    */
   public static String selectedName = "";
   /**
    * Per-slot data, indexed by slot: a null name marks an empty slot. render and confirmSelection
    * skip or redirect on that null, while the other arrays are read only for slots with a name.
    */
   public String[] names;
   public int[] scores;
   /**
    * Indexes into World.cellArrays for the four sprite layers of each slot; variantIndices picks
    * the fallback cell array from Unit when layer A cannot be drawn.
    */
   public int[] iconIndexA;
   public int[] iconIndexB;
   public int[] iconIndexC;
   public int[] iconIndexD;
   public byte[] variantIndices;
   public String[] subtitles;
   private int halfScreenSize;
   private int slotWidth;
   private int slotHeight;
   private int slotsLeft;
   private int slotsTop;
   private MenuItem confirmButton;
   /**
    * Ticks left before an automatic confirm. update sets it on a touch inside the row, and tick
    * counts it down and resets it to constants()[21] while Engine.running is set.
    */
   private int confirmDelay;
   private int slotGap;
   /**
    * Read in onShow to decide whether to skip straight to GameScene. It starts from constants()[0]
    * and is overwritten with constants()[21] once any slot has a name.
    */
   public boolean noEntries = constants()[0] != 0;
   private int halfScreenOffset = GameCanvas.screenHeight / constants()[1] - constants()[1];
   private static int opaqueValue;
   private static int[] intConstants;
   private static String logScreenPart;
   private static String selectLogRunningPart;
   private static String missingValueText;
   private static String selectLogPrefix;
   private static String showLogFirstNamePart;
   private static String showLogPrefix;
   private static String showLogSelectedPart;
   private static String selectLogNamePart;
   private static String packedIntConstants;

   // Packed integer constants, decoded when the class is loaded.
   private static int[] constants() {
      // The comparison holds for every int value, so the decoded table is always returned.
      if (opaqueValue == opaqueValue) {
         return intConstants;
      } else {
         return null;
      }
   }

   @Override
   public final void onShow() {
      // The log line records the engine state, the active screen class, the first slot name and
      // the last confirmed name, with missingValueText standing in for each absent value.
      Engine.log(
         new StringBuilder(showLogPrefix)
            .append(Engine.running)
            .append(logScreenPart)
            .append(GameCanvas.activeScreen != null ? GameCanvas.activeScreen.getClass().getName() : missingValueText)
            .append(showLogFirstNamePart)
            .append(this.names != null && this.names.length > 0 ? this.names[constants()[21]] : missingValueText)
            .append(showLogSelectedPart)
            .append(selectedName)
            .append("\"")
            .toString()
      );
      // Clears the tile cache and asks for a collection before the base class shows the screen.
      TileMap.clearCache();
      System.gc();
      super.onShow();

      // The scan starts at index constants()[21], the same index the log line reads as the first
      // name. It stops at the first slot that has a name.
      for (int slot = constants()[21]; slot < this.names.length; slot++) {
         if (this.names[slot] != null) {
            this.noEntries = constants()[21] != 0;
            break;
         }
      }

      // GameScene is entered right away only when no slot has a name, or when the flag still holds
      // its starting value.
      if (this.noEntries) {
         GameScene.getInstance().enter();
      }
   }

   @Override
   public final void update() {
      super.update();
      // While the engine is running, all input is thrown away so that the selection cannot move.
      if (Engine.running) {
         GameCanvas.clearKeyStates();
         GameCanvas.clearKeys();
      } else {
         // One key flag steps forward by constants()[0] and wraps to constants()[21] once the
         // index reaches the slot count constants()[7]; the other steps back and wraps from below
         // 0 to constants()[1].
         if (GameCanvas.loadedFlags[constants()[16]]) {
            this.selectedIndex += constants()[0];
            if (this.selectedIndex >= constants()[7]) {
               this.selectedIndex = constants()[21];
            }
         }

         if (GameCanvas.loadedFlags[constants()[22]]) {
            this.selectedIndex -= constants()[0];
            if (this.selectedIndex < 0) {
               this.selectedIndex = constants()[1];
            }
         }

         // The hit rectangle spans constants()[7] slots of width plus gap each. A press inside it
         // maps the x offset to a column.
         if (GameCanvas.pointerPressed
            && GameCanvas.isPointerInRect(this.slotsLeft, this.slotsTop, constants()[7] * (this.slotWidth + this.slotGap), this.slotHeight)) {
            int column;
            // Integer division gives the column, clamped to the range from constants()[21] to
            // constants()[1]. With slotsLeft 10, slotWidth 50, slotGap 10 and pointerX 135, the
            // column is 125 / 60 = 2.
            if ((column = (GameCanvas.pointerX - this.slotsLeft) / (this.slotWidth + this.slotGap)) > constants()[1]) {
               column = constants()[1];
            }

            if (column < 0) {
               column = constants()[21];
            }

            this.selectedIndex = column;
         }

         // A touch inside the row arms the delayed confirm that tick runs down. A touch outside
         // sets selectedIndex to constants()[23], and confirmSelection does nothing while the
         // index is negative.
         if (GameCanvas.isTouchDown) {
            if (GameCanvas.isPointerInRect(this.slotsLeft, this.slotsTop, constants()[7] * (this.slotWidth + this.slotGap), this.slotHeight)) {
               this.confirmDelay = constants()[8];
            } else {
               this.selectedIndex = constants()[23];
            }
         }

         // Key states are cleared every frame, so each key flag counts as a single step.
         GameCanvas.clearKeyStates();
         GameCanvas.clearKeys();
      }
   }

   @Override
   public final void handleEvent(int action, Object source) {
      // Action 1000 confirms the current slot. Action 1001 closes the server connection and pauses
      // the canvas.
      switch (action) {
         case 1000:
            this.confirmSelection();
            return;
         case 1001:
            ServerConnection.getInstance().shutdown();
            GameCanvas.instance.setPaused();
            break;
         default:
            break;
      }
   }

   private void confirmSelection() {
      // A negative index means nothing is selected; the method then returns before logging.
      if (this.selectedIndex < 0) {
         return;
      }
      // The name lookup is bounds-checked only for the log. The lookups after it index names
      // directly.
      Engine.log(
         new StringBuilder(selectLogPrefix)
            .append(this.selectedIndex)
            .append(selectLogNamePart)
            .append(
               this.selectedIndex >= 0 && this.names != null && this.selectedIndex < this.names.length
                  ? this.names[this.selectedIndex]
                  : missingValueText
            )
            .append(selectLogRunningPart)
            .append(Engine.running)
            .append(logScreenPart)
            .append(GameCanvas.activeScreen != null ? GameCanvas.activeScreen.getClass().getName() : missingValueText)
            .toString()
      );
      // A named slot is sent to the server and the loading screen is shown; an empty slot opens
      // GameScene instead.
      if (this.names[this.selectedIndex] != null) {
         Engine.stopRequested = constants()[21] != 0;
         // selectedName is stored before the notice is sent, so it holds the chosen name even if
         // the send fails.
         selectedName = this.names[this.selectedIndex];
         ServerSender.getInstance().sendNotice(this.names[this.selectedIndex]);
         GameCanvas.showScreen(StringTable.loadingScreen);
         GameCanvas.isPaused = constants()[0] != 0;
         IdleWatcher.startWatcher();
      } else {
         GameScene.getInstance().enter();
      }
   }

   @Override
   public final void tick() {
      // Scrolls the world by constants()[0] each tick and wraps to constants()[24] once it passes
      // constants()[7] screen widths beyond that base.
      World.scrollOffset = World.scrollOffset + constants()[0];
      if (World.scrollOffset > GameCanvas.screenWidth * constants()[7] + constants()[24]) {
         World.scrollOffset = constants()[24];
      }

      // Runs every tick, whatever state the engine is in.
      SessionManager.selectFreeSlot();
      if (Engine.running) {
         this.confirmDelay = constants()[21];
      } else if (this.confirmDelay > 0) {
         this.confirmDelay -= constants()[0];
         if (this.confirmDelay == 0 && this.selectedIndex >= 0) {
            this.confirmSelection();
         }
      }
   }

   public static LevelSelectScreen getInstance() {
      if (instance == null) {
         instance = new LevelSelectScreen();
      }
      return instance;
   }

   public LevelSelectScreen() {
      // Computes halfScreenSize from the screen height once, when the screen is built.
      this.halfScreenSize = GameCanvas.screenHeight / constants()[1] + constants()[1];
      this.slotWidth = constants()[2];
      this.slotHeight = constants()[3];
      // Screens narrower than constants()[4] use the narrower slot width constants()[5].
      if (GameCanvas.screenWidth < constants()[4]) {
         this.slotWidth = constants()[5];
      }

      this.slotGap = constants()[6];
      // Subtraction binds tighter than the shift, so the free width, screenWidth minus
      // constants()[7] slot widths, is shifted by constants()[0] before constants()[8] is taken
      // off. slotsTop centres the slot height on centerY and then adds constants()[9].
      this.slotsLeft = (GameCanvas.screenWidth - constants()[7] * this.slotWidth >> constants()[0]) - constants()[8];
      this.slotsTop = GameCanvas.centerY - (this.slotHeight >> constants()[0]) + constants()[9];
      // Pointer devices wider than constants()[10] replace the whole slot layout. Below
      // constants()[15], they also narrow the gap and the left margin to constants()[16].
      if (GameCanvas.hasPointerEvents && GameCanvas.screenWidth > constants()[10]) {
         this.slotWidth = constants()[11];
         this.slotGap = constants()[12];
         this.slotHeight = constants()[13];
         this.slotsLeft = (GameCanvas.screenWidth - constants()[7] * this.slotWidth >> constants()[0]) - constants()[14];
         this.slotsTop = GameCanvas.centerY - (this.slotHeight >> constants()[0]);
         if (GameCanvas.screenWidth < constants()[15]) {
            this.slotGap = constants()[16];
            this.slotsLeft = (GameCanvas.screenWidth - constants()[7] * this.slotWidth >> constants()[0]) - constants()[16];
         }
      }

      // All three buttons send their actions back to this screen through the listener passed in.
      // The confirm button starts as the active button.
      this.activeButton = null;
      this.confirmButton = new MenuItem(StringTable.primaryLabel, this, constants()[17], null);
      this.emptyButton = new MenuItem("", this, constants()[17], null);
      this.infoButton = new MenuItem(StringTable.secondaryLabel, this, constants()[18], null);
      this.activeButton = this.confirmButton;
      // On pointer devices, the empty button and the active button are cleared, so a confirm comes
      // from touch or from handleEvent.
      if (GameCanvas.hasPointerEvents) {
         this.emptyButton = null;
         this.activeButton = null;
      }

      // On wide pointer screens, the info button sits constants()[19] to the right of the
      // horizontal centre and constants()[20] above the bottom edge.
      if (GameCanvas.hasPointerEvents && GameCanvas.screenWidth >= constants()[15]) {
         this.infoButton.x = GameCanvas.screenWidth / constants()[1] + constants()[19];
         this.infoButton.y = GameCanvas.screenHeight - constants()[20];
      }
   }

   @Override
   public final void render(ScaledGraphics g) {
      GameCanvas.drawBackground(g);

      int slot;
      // Every slot gets a frame, a highlight frame for the selected one and a focus frame for the
      // rest, and then a shadow box drawn over it.
      for (slot = constants()[21]; slot < constants()[7]; slot++) {
         if (this.selectedIndex == slot) {
            FrameRenderer.drawHighlightFrame(this.slotsLeft + slot * (this.slotWidth + this.slotGap), this.slotsTop, this.slotWidth, this.slotHeight, g);
         } else {
            FrameRenderer.drawFocusFrame(this.slotsLeft + slot * (this.slotWidth + this.slotGap), this.slotsTop, this.slotWidth, this.slotHeight, g);
         }

         FrameRenderer.drawShadowBox(this.slotsLeft + slot * (this.slotWidth + this.slotGap), this.slotsTop, this.slotWidth, this.slotHeight, g);
      }

      CellArray cellsA;
      // Only slots with a name get sprites and text, which are drawn in a second pass so that they
      // sit on top of every frame.
      for (slot = constants()[21]; slot < constants()[7]; slot++) {
         if (this.names[slot] != null) {
            cellsA = World.cellArrays[this.iconIndexA[slot]];
            CellArray cellsB = World.cellArrays[this.iconIndexB[slot]];
            CellArray cellsC = World.cellArrays[this.iconIndexC[slot]];
            CellArray cellsD = World.cellArrays[this.iconIndexD[slot]];
            // Layer A falls back to the Unit cell array for the slot's variant when it has fewer
            // than constants()[25] cells, or when any cell is null or its sprite is not ready in
            // SpriteCache.
            if (cellsA.cells != null && cellsA.cells.length >= constants()[25]) {
               for (int cellIndex = constants()[21]; cellIndex < cellsA.cells.length; cellIndex++) {
                  if (cellsA.cells[cellIndex] == null || !SpriteCache.isReady(cellsA.cells[cellIndex].spriteId)) {
                     cellsA = Unit.getInstance().getCellArray(this.variantIndices[slot]);
                     break;
                  }
               }
            } else {
               cellsA = Unit.getInstance().getCellArray(this.variantIndices[slot]);
            }

            // slotX is the horizontal centre of the slot, which both the sprites and the text are
            // positioned from.
            int slotX = this.slotsLeft + slot * (this.slotWidth + this.slotGap) + this.slotWidth / constants()[1];
            if (!GameCanvas.hasPointerEvents) {
               // Sprites sit constants()[26] below the slot's vertical centre when there is no
               // pointer, and constants()[8] above it when there is.
               int spriteY = this.slotsTop + this.slotHeight / constants()[1] + constants()[26];
               // Layers are drawn in the order D, B, C, A, so each one covers the last. Each
               // frameOffsets entry gives the cell index at position constants()[21], an x shift
               // at constants()[0] and a y shift at constants()[1] that is subtracted; the cell's
               // own offsets are then added.
               SpriteCache.drawFrameAt(
                  g,
                  cellsD.cells[Unit.frameOffsets[constants()[21]][constants()[7]][constants()[21]]].spriteId,
                  slotX
                     + Unit.frameOffsets[constants()[21]][constants()[7]][constants()[0]]
                     + cellsD.cells[Unit.frameOffsets[constants()[21]][constants()[7]][constants()[21]]].offsetX,
                  spriteY
                     - Unit.frameOffsets[constants()[21]][constants()[7]][constants()[1]]
                     + cellsD.cells[Unit.frameOffsets[constants()[21]][constants()[7]][constants()[21]]].offsetY,
                  constants()[21],
                  constants()[21]
               );
               SpriteCache.drawFrameAt(
                  g,
                  cellsB.cells[Unit.frameOffsets[constants()[21]][constants()[0]][constants()[21]]].spriteId,
                  slotX
                     + Unit.frameOffsets[constants()[21]][constants()[0]][constants()[0]]
                     + cellsB.cells[Unit.frameOffsets[constants()[21]][constants()[0]][constants()[21]]].offsetX,
                  spriteY
                     - Unit.frameOffsets[constants()[21]][constants()[0]][constants()[1]]
                     + cellsB.cells[Unit.frameOffsets[constants()[21]][constants()[0]][constants()[21]]].offsetY,
                  constants()[21],
                  constants()[21]
               );
               SpriteCache.drawFrameAt(
                  g,
                  cellsC.cells[Unit.frameOffsets[constants()[21]][constants()[1]][constants()[21]]].spriteId,
                  slotX
                     + Unit.frameOffsets[constants()[21]][constants()[1]][constants()[0]]
                     + cellsC.cells[Unit.frameOffsets[constants()[21]][constants()[1]][constants()[21]]].offsetX,
                  spriteY
                     - Unit.frameOffsets[constants()[21]][constants()[1]][constants()[1]]
                     + cellsC.cells[Unit.frameOffsets[constants()[21]][constants()[1]][constants()[21]]].offsetY,
                  constants()[21],
                  constants()[21]
               );
               SpriteCache.drawFrameAt(
                  g,
                  cellsA.cells[Unit.frameOffsets[constants()[21]][constants()[21]][constants()[21]]].spriteId,
                  slotX
                     + Unit.frameOffsets[constants()[21]][constants()[21]][constants()[0]]
                     + cellsA.cells[Unit.frameOffsets[constants()[21]][constants()[21]][constants()[21]]].offsetX,
                  spriteY
                     - Unit.frameOffsets[constants()[21]][constants()[21]][constants()[1]]
                     + cellsA.cells[Unit.frameOffsets[constants()[21]][constants()[21]][constants()[21]]].offsetY,
                  constants()[21],
                  constants()[21]
               );
               // Without a pointer, only the selected slot's name, score and subtitle are shown,
               // centred on screen above the row at fixed distances from slotsTop.
               if (this.selectedIndex == slot) {
                  BitmapFont.largeFont
                     .drawString(
                        g,
                        StringTable.labels[constants()[21]] + ": " + this.names[slot],
                        GameCanvas.centerX,
                        this.slotsTop - constants()[27],
                        constants()[1]
                     );
                  BitmapFont.smallFont
                     .drawStringShadow(
                        g,
                        StringTable.labels[constants()[0]] + ": " + this.scores[slot],
                        GameCanvas.centerX,
                        this.slotsTop - constants()[28],
                        constants()[1],
                        BitmapFont.shadowFont
                     );
                  BitmapFont.smallFont.drawStringShadow(g, this.subtitles[slot], GameCanvas.centerX, this.slotsTop - constants()[26], constants()[1], BitmapFont.shadowFont);
               }
            } else {
               int spriteY = this.slotsTop + this.slotHeight / constants()[1] - constants()[8];
               SpriteCache.drawFrameAt(
                  g,
                  cellsD.cells[Unit.frameOffsets[constants()[21]][constants()[7]][constants()[21]]].spriteId,
                  slotX
                     + Unit.frameOffsets[constants()[21]][constants()[7]][constants()[0]]
                     + cellsD.cells[Unit.frameOffsets[constants()[21]][constants()[7]][constants()[21]]].offsetX,
                  spriteY
                     - Unit.frameOffsets[constants()[21]][constants()[7]][constants()[1]]
                     + cellsD.cells[Unit.frameOffsets[constants()[21]][constants()[7]][constants()[21]]].offsetY,
                  constants()[21],
                  constants()[21]
               );
               SpriteCache.drawFrameAt(
                  g,
                  cellsB.cells[Unit.frameOffsets[constants()[21]][constants()[0]][constants()[21]]].spriteId,
                  slotX
                     + Unit.frameOffsets[constants()[21]][constants()[0]][constants()[0]]
                     + cellsB.cells[Unit.frameOffsets[constants()[21]][constants()[0]][constants()[21]]].offsetX,
                  spriteY
                     - Unit.frameOffsets[constants()[21]][constants()[0]][constants()[1]]
                     + cellsB.cells[Unit.frameOffsets[constants()[21]][constants()[0]][constants()[21]]].offsetY,
                  constants()[21],
                  constants()[21]
               );
               SpriteCache.drawFrameAt(
                  g,
                  cellsC.cells[Unit.frameOffsets[constants()[21]][constants()[1]][constants()[21]]].spriteId,
                  slotX
                     + Unit.frameOffsets[constants()[21]][constants()[1]][constants()[0]]
                     + cellsC.cells[Unit.frameOffsets[constants()[21]][constants()[1]][constants()[21]]].offsetX,
                  spriteY
                     - Unit.frameOffsets[constants()[21]][constants()[1]][constants()[1]]
                     + cellsC.cells[Unit.frameOffsets[constants()[21]][constants()[1]][constants()[21]]].offsetY,
                  constants()[21],
                  constants()[21]
               );
               SpriteCache.drawFrameAt(
                  g,
                  cellsA.cells[Unit.frameOffsets[constants()[21]][constants()[21]][constants()[21]]].spriteId,
                  slotX
                     + Unit.frameOffsets[constants()[21]][constants()[21]][constants()[0]]
                     + cellsA.cells[Unit.frameOffsets[constants()[21]][constants()[21]][constants()[21]]].offsetX,
                  spriteY
                     - Unit.frameOffsets[constants()[21]][constants()[21]][constants()[1]]
                     + cellsA.cells[Unit.frameOffsets[constants()[21]][constants()[21]][constants()[21]]].offsetY,
                  constants()[21],
                  constants()[21]
               );
               // With a pointer, each named slot shows its name and score under its own sprite.
               BitmapFont.largeFont
                  .drawString(
                     g, this.names[slot], slotX, this.slotsTop + this.slotHeight / constants()[1] + constants()[8], constants()[1]
                  );
               BitmapFont.smallFont
                  .drawString(
                     g,
                     StringTable.labels[constants()[0]] + ": " + this.scores[slot],
                     slotX,
                     this.slotsTop + this.slotHeight / constants()[1] + constants()[29],
                     constants()[1]
                  );
               // The subtitle appears only on screens wider than constants()[10].
               if (GameCanvas.screenWidth > constants()[10]) {
                  BitmapFont.smallFont
                     .drawString(g, this.subtitles[slot], slotX, this.slotsTop + this.slotHeight / constants()[1] + constants()[30], constants()[1]);
               }
            }
         }
      }

      // The base class draws last, so its buttons appear over the slots.
      super.render(g);
   }

   static {
      // Strings are decoded first, because initIntConstants reads packedIntConstants.
      initStringConstants();
      initIntConstants();
   }

   private static void initIntConstants() {
      String packed = packedIntConstants;
      // Every four chars form one int; trailing chars left over after the last full group of four
      // are dropped.
      intConstants = new int[packed.length() / 4];

      for (int index = 0; index < intConstants.length; index++) {
         // The chars are combined big-endian, the first shifted by 24 bits. The chars 0, 0, 1, 2
         // give 1 << 8 | 2 = 258.
         intConstants[index] = packed.charAt(index * 4) << 24
            | packed.charAt(index * 4 + 1) << 16
            | packed.charAt(index * 4 + 2) << 8
            | packed.charAt(index * 4 + 3);
      }
   }

   private static void initStringConstants() {
      selectLogPrefix = decodeString(new byte[]{});
      selectLogNamePart = decodeString(new byte[]{});
      missingValueText = decodeString(new byte[]{});
      selectLogRunningPart = decodeString(new byte[]{});
      logScreenPart = decodeString(new byte[]{});
      showLogPrefix = decodeString(new byte[]{});
      showLogFirstNamePart = decodeString(new byte[]{});
      showLogSelectedPart = decodeString(new byte[]{});
      packedIntConstants = decodeString(
         new byte[]{
            93,
            103,
            -96,
            -124,
            87,
            -4,
            73,
            -92,
            79,
            -22,
            -51,
            9,
            16,
            -116,
            41,
            124,
            -115,
            -73,
            80,
            -107,
            -57,
            -84,
            25,
            -42,
            63,
            -38,
            29,
            -119,
            31,
            92,
            25,
            -127,
            -6,
            -57,
            0,
            107,
            -88,
            92,
            -23,
            6,
            17,
            -118,
            109,
            -7,
            -13,
            -28,
            -55,
            113,
            45,
            93,
            48,
            59,
            -57,
            37,
            -71,
            54,
            -1,
            -20,
            -67,
            41,
            -128,
            64,
            -71,
            33,
            28,
            103,
            -32,
            -53,
            23,
            34,
            -119,
            102,
            -118,
            -23,
            -43,
            25,
            80,
            -61,
            -84,
            104,
            77,
            119,
            -112,
            35,
            39,
            -20,
            89,
            108,
            95,
            26,
            -35,
            73,
            32,
            -100,
            89,
            -35,
            -6,
            70,
            -123,
            106,
            -86,
            91,
            -20,
            -103,
            111,
            -54,
            45,
            37,
            -16,
            -84,
            9,
            -87,
            -19,
            -41,
            112,
            11,
            -121,
            76,
            -7,
            27,
            63,
            -70,
            125,
            -115,
            -64,
            124,
            -7,
            -117,
            -35,
            -25,
            32,
            101,
            47,
            -28
         }
      );
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields "".
   private static String decodeString(byte[] encoded) {
      // The last two input bytes are not decoded, since they carry the expected check value.
      byte[] decoded = new byte[encoded.length - 2];
      byte[] key = new byte[]{};

      for (int index = 0; index < decoded.length; index++) {
         // Each byte is XORed with index * 13 and with the key byte at (index * 7 + 3) & 15. The
         // key byte at index & 15 is then subtracted, and the result is masked to 8 bits.
         decoded[index] = (byte)(
            ((encoded[index] & 255) ^ index * 13 & 0xFF ^ key[index * 7 + 3 & 15] & 0xFF) - (key[index & 15] & 255)
               & 0xFF
         );
      }

      int checksum = 0;

      for (int index = 0; index < decoded.length; index++) {
         // A running hash, times 31 plus each decoded byte, kept to 16 bits.
         checksum = checksum * 31 + (decoded[index] & 255) & 65535;
      }

      // The check value is stored big-endian: the first of the two bytes is the high byte.
      int expected = (encoded[encoded.length - 2] & 255) << 8 | encoded[encoded.length - 1] & 255;
      if (checksum != expected) {
         return "";
      } else {
         try {
            // The decoded bytes are read as UTF-8; an encoding failure also gives an empty string.
            return new String(decoded, 0, decoded.length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
}
