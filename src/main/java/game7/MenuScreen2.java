/*
 * Shows a horizontal strip of item boxes that the user moves through with keys or a pointer.
 * Choosing a non-null entry logs a line through Session.hook, sends the item text through
 * PacketSender, opens a confirm dialog and starts IdleWatchdog; a null entry opens GameScreen
 * instead. Every layout number, key index and flag is read by index from constants25, which the
 * static initializer decodes from encodedIntTable. Instance field initializers read that table, so
 * class initialization must finish before the one instance is built through getInstance. A pointer
 * release inside the strip arms selectDelay, and onPause counts it down and selects when it
 * reaches zero.
 */
package game7;

public final class MenuScreen2 extends MenuScreen3 implements EventListener {
   /**
    * Integers unpacked from encodedIntTable by initConstants21; each is read by position, so the
    * meaning of an index depends only on where its value sits in the table.
    */
   private static int[] constants25;
   private static int opaqueFlag7;
   private static String logPrefix;
   private static String logIndexLabel;
   private static String placeholderText;
   private static String logFlagLabel;
   private static String logClassLabel;
   private static String showLogPrefix;
   private static String showItemLabel;
   private static String showSelectedLabel;
   /**
    * Created on the first getInstance call and reused afterwards.
    */
   private static MenuScreen2 instance;
   /**
    * The item arrays are parallel and indexed by box position; render reads entries below
    * constants25[7], so each must be at least that long wherever items[i] is non-null.
    */
   public String[] itemDetails;
   public String[] items;
   public int[] firstSlots;
   public int[] secondSlots;
   public int[] thirdSlots;
   public int[] fourthSlots;
   public int[] itemCounts;
   public byte[] itemTypes;
   /**
    * Top-left of the first box; box i starts itemWidth + itemGap pixels further right per step.
    */
   private int originX;
   private int originY;
   private int itemWidth;
   private int itemHeight;
   private int itemGap;
   private Sprite primaryCommand;
   /**
    * Countdown armed by a pointer release inside the strip; onPause decrements it and calls
    * selectItem when it reaches zero.
    */
   private int selectDelay;
   /**
    * A negative value means nothing is chosen, and selectItem then does nothing.
    */
   public int selectedIndex;
   /**
    * Static, so the last chosen text outlives the screen and is written into show's log line.
    */
   public static String selectedItem;
   /**
    * If still true when show runs, the screen hands over to GameScreen.
    */
   public boolean hasItems = this.constants25[0] != 0;
   private int centerX;
   private int centerY = MainGameCanvas.screenHeight / this.constants25[1] - this.constants25[1];
   /**
    * Filled by initStrings; initConstants21 packs every four of its chars into one int.
    */
   private static String encodedIntTable;

   /**
    * Reverses a per-byte transform: each byte is XORed with the low byte of i * 13 and a key byte,
    * then a second key byte is subtracted, keeping 8 bits. The last two input bytes hold a
    * big-endian 16-bit checksum of the result. Returns "" when that checksum does not match or
    * when UTF-8 decoding throws.
    */
   private static String decodeString66(byte[] data) {
      if (opaqueFlag7 != opaqueFlag7) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff) & 0xff);
      }

      // The last two bytes hold a checksum of the decoded bytes
      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // Rolling hash kept to 16 bits: decoded bytes 0x41, 0x42 give 65, then 65 * 31 + 66 =
         // 2081, which matches stored bytes 0x08, 0x21.
         checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
      }

      // Rebuilds the stored checksum with the high byte first.
      if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
         return "";
      }

      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * Must run after initStrings, because it reads encodedIntTable.
    */
   private static void initConstants21() {
      if (opaqueFlag7 != opaqueFlag7) {
      }

      String encoded = encodedIntTable;
      // Integer division drops any trailing chars that do not make a full group of four.
      int count = encoded.length() / 4;
      constants25 = new int[count];

      // Every four chars of the table form one int
      for(int i = 0; i < count; ++i) {
         // Chars are shifted into bytes 3 down to 0: the chars 0, 0, 1, 44 give 256 + 44 = 300. A
         // char above 255 would overlap the bits of the next higher byte.
         constants25[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
      }

   }

   /**
    * Picks box size and origin from the screen in stages: base sizes, a narrower width on screens
    * narrower than constants25[4], then, for pointer screens wider than constants25[10], a full
    * override. Inside that override, screens narrower than constants25[15] get a different gap and
    * offset.
    */
   public MenuScreen2() {
      this.centerX = MainGameCanvas.screenHeight / this.constants25[1] + this.constants25[1];
      this.itemWidth = this.constants25[2];
      this.itemHeight = this.constants25[3];
      if (MainGameCanvas.screenWidth < this.constants25[4]) {
         this.itemWidth = this.constants25[5];
      }

      this.itemGap = this.constants25[6];
      // Subtraction binds tighter than >>, so the leftover width (screen minus constants25[7] box
      // widths) is shifted right before the offset is taken off. For example, 240 minus 180
      // shifted right by one gives 30. Gaps are not part of this leftover width.
      this.originX = (MainGameCanvas.screenWidth - this.constants25[7] * this.itemWidth >> this.constants25[0]) - this.constants25[8];
      // Centers the box height on halfHeight by taking off the shifted height, then adds an
      // offset.
      this.originY = MainGameCanvas.halfHeight - (this.itemHeight >> this.constants25[0]) + this.constants25[9];
      if (MainGameCanvas.hasPointer && MainGameCanvas.screenWidth > this.constants25[10]) {
         this.itemWidth = this.constants25[11];
         this.itemGap = this.constants25[12];
         this.itemHeight = this.constants25[13];
         this.originX = (MainGameCanvas.screenWidth - this.constants25[7] * this.itemWidth >> this.constants25[0]) - this.constants25[14];
         this.originY = MainGameCanvas.halfHeight - (this.itemHeight >> this.constants25[0]);
         if (MainGameCanvas.screenWidth < this.constants25[15]) {
            this.itemGap = this.constants25[16];
            this.originX = (MainGameCanvas.screenWidth - this.constants25[7] * this.itemWidth >> this.constants25[0]) - this.constants25[16];
         }
      }

      // Both primaryCommand and topButton are handed this screen as listener; onEvent receives
      // their events.
      this.leftButton = null;
      this.primaryCommand = new Sprite(UiText.primaryCommandLabel, this, this.constants25[17], null);
      this.topButton = new Sprite("", this, this.constants25[17], null);
      this.rightButton = new Sprite(UiText.secondaryCommandLabel, this, this.constants25[18], null);
      this.leftButton = this.primaryCommand;
      // On pointer devices only rightButton stays, because the boxes themselves take taps.
      if (MainGameCanvas.hasPointer) {
         this.topButton = null;
         this.leftButton = null;
      }

      // Only wide pointer screens move the right button to a fixed spot near the bottom, offset
      // from the horizontal center.
      if (MainGameCanvas.hasPointer && MainGameCanvas.screenWidth >= this.constants25[15]) {
         this.rightButton.posX = MainGameCanvas.screenWidth / this.constants25[1] + this.constants25[19];
         this.rightButton.posY = MainGameCanvas.screenHeight - this.constants25[20];
      }

   }

   /**
    * Runs from onEvent code 1000 or when onPause finishes counting down selectDelay.
    */
   private void selectItem() {
      if (opaqueFlag7 != opaqueFlag7) {
      }
      if (this.selectedIndex < 0) {
         return;
      }

      // The log line checks the bounds of items itself and writes placeholderText when the index
      // is out of range.
      StringBuilder logLine = new StringBuilder(logPrefix).append(this.selectedIndex).append(logIndexLabel).append(this.selectedIndex >= 0 && this.items != null && this.selectedIndex < this.items.length ? this.items[this.selectedIndex] : placeholderText);
      boolean running = Session.running;
      // The log also records whether a session is running and the class of the active screen.
      Session.hook(logLine.append(logFlagLabel).append(running).append(logClassLabel).append(MainGameCanvas.activeScreen != null ? MainGameCanvas.activeScreen.getClass().getName() : placeholderText).toString());
      if (this.items[this.selectedIndex] != null) {
         // The chosen text is stored in selectedItem before it is sent, so show's log can report
         // it later.
         Session.stopped = this.constants25[21] != 0;
         selectedItem = this.items[this.selectedIndex];
         PacketSender.getInstance().sendChatMessage(this.items[this.selectedIndex]);
         MainGameCanvas.showConfirmDialog(UiText.confirmDialogText);
         MainGameCanvas.isPaused = this.constants25[0] != 0;
         IdleWatchdog.start();
      } else {
         // An empty box leads to the game screen, with no message sent.
         GameScreen.getInstance().show();
      }

   }

   /**
    * Code 1000 selects the current box. Code 1001 shuts down the server connection and clears the
    * paused state, then falls into the empty default.
    */
   @Override
   public final void onEvent(int eventId, Object data) {
      if (opaqueFlag7 != opaqueFlag7) {
      }

      switch(eventId) {
      case 1000:
         this.selectItem();
         return;
      case 1001:
         ServerConnection.getInstance().shutdown();
         MainGameCanvas.instance.clearPausedState();
      default:
      }
   }

   /**
    * Logs the running flag, active screen, first item and last selection, then releases the map
    * tile image and requests garbage collection before the inherited show.
    */
   @Override
   public final void show() {
      if (opaqueFlag7 != opaqueFlag7) {
      }

      StringBuilder logLine = new StringBuilder(showLogPrefix).append(Session.running).append(logClassLabel).append(MainGameCanvas.activeScreen != null ? MainGameCanvas.activeScreen.getClass().getName() : placeholderText).append(showItemLabel);
      String firstItem;
      if (this.items != null && this.items.length > 0) {
         // Guarded by the null and length check above; the fallback text keeps the log line
         // complete when there are no items.
         firstItem = this.items[this.constants25[21]];
      } else {
         firstItem = placeholderText;
      }

      // The selection is wrapped in a closing quote, matching the label's opening text.
      Session.hook(logLine.append(firstItem).append(showSelectedLabel).append(selectedItem).append("\"").toString());
      MapRenderer.releaseTileImage();
      System.gc();
      super.show();

      // Falls back to the game screen when no item is present
      for(int i = this.constants25[21]; i < this.items.length; ++i) {
         if (this.items[i] != null) {
            this.hasItems = this.constants25[21] != 0;
            break;
         }
      }

      if (this.hasItems) {
         GameScreen.getInstance().show();
      }

   }

   /**
    * Ignores and clears all input while a session is running; otherwise it moves the selection and
    * then clears key state, so each press acts once per call.
    */
   @Override
   public final void handleInput() {
      if (opaqueFlag7 != opaqueFlag7) {
      }

      super.handleInput();
      if (Session.running) {
         MainGameCanvas.clearKeyReleased();
         MainGameCanvas.clearKeyHeld();
      } else {
         // Forward key: steps by constants25[0] and wraps to constants25[21] at the box count.
         if (MainGameCanvas.keyHeld[this.constants25[16]]) {
            this.selectedIndex += this.constants25[0];
            if (this.selectedIndex >= this.constants25[7]) {
               this.selectedIndex = this.constants25[21];
            }
         }

         // Backward key: wraps below zero to constants25[1].
         if (MainGameCanvas.keyHeld[this.constants25[22]]) {
            this.selectedIndex -= this.constants25[0];
            if (this.selectedIndex < 0) {
               this.selectedIndex = this.constants25[1];
            }
         }

         // The hit rectangle spans constants25[7] widths and gaps, one full step per box.
         if (MainGameCanvas.pointerDown && MainGameCanvas.isPointerInRectBounds(this.originX, this.originY, this.constants25[7] * (this.itemWidth + this.itemGap), this.itemHeight)) {
            int index;
            // Column from the pointer offset: with originX 20, width 60, gap 10 and pointerX 165,
            // the result is 145 / 70 = 2. It is then clamped on both sides.
            if ((index = (MainGameCanvas.pointerX - this.originX) / (this.itemWidth + this.itemGap)) > this.constants25[1]) {
               index = this.constants25[1];
            }

            if (index < 0) {
               index = this.constants25[21];
            }

            this.selectedIndex = index;
         }

         if (MainGameCanvas.pointerReleased) {
            if (MainGameCanvas.isPointerInRectBounds(this.originX, this.originY, this.constants25[7] * (this.itemWidth + this.itemGap), this.itemHeight)) {
               // A release inside the strip does not select at once; it arms the countdown that
               // onPause runs.
               this.selectDelay = this.constants25[8];
            } else {
               // A release outside the strip replaces the selection with constants25[23].
               this.selectedIndex = this.constants25[23];
            }
         }

         MainGameCanvas.clearKeyReleased();
         MainGameCanvas.clearKeyHeld();
      }
   }

   /**
    * Advances the shared scroll offset and wraps it back to constants25[24] once it passes
    * constants25[7] screen widths beyond that base.
    */
   @Override
   public final void onPause() {
      if (opaqueFlag7 != opaqueFlag7) {
      }

      if ((GameState.scrollOffset += this.constants25[0]) > MainGameCanvas.screenWidth * this.constants25[7] + this.constants25[24]) {
         GameState.scrollOffset = this.constants25[24];
      }

      SessionMonitor.fixEmptySlot();
      // A running session cancels any pending selection by resetting the countdown.
      if (Session.running) {
         this.selectDelay = this.constants25[21];
      } else {
         if (this.selectDelay > 0) {
            this.selectDelay -= this.constants25[0];
            // Selects only on the call where the count reaches exactly zero, and only if the index
            // is still non-negative.
            if (this.selectDelay == 0 && this.selectedIndex >= 0) {
               this.selectItem();
            }
         }

      }
   }

   /**
    * Must run first in the static initializer, since initConstants21 reads the encodedIntTable it
    * sets.
    */
   private static void initStrings() {
      if (opaqueFlag7 != opaqueFlag7) {
      }

      logPrefix = decodeString66(new byte[]{});
      logIndexLabel = decodeString66(new byte[]{});
      placeholderText = decodeString66(new byte[]{});
      logFlagLabel = decodeString66(new byte[]{});
      logClassLabel = decodeString66(new byte[]{});
      showLogPrefix = decodeString66(new byte[]{});
      showItemLabel = decodeString66(new byte[]{});
      showSelectedLabel = decodeString66(new byte[]{});
      // 134 bytes leave 132 after the two checksum bytes, so decoding gives at most 132 chars and
      // at most 33 ints.
      byte[] table = new byte[134];
      table[0] = 93;
      table[1] = 103;
      table[2] = -96;
      table[3] = -124;
      table[4] = 87;
      table[5] = -4;
      table[6] = 73;
      table[7] = -92;
      table[8] = 79;
      table[9] = -22;
      table[10] = -51;
      table[11] = 9;
      table[12] = 16;
      table[13] = -116;
      table[14] = 41;
      table[15] = 124;
      table[16] = -115;
      table[17] = -73;
      table[18] = 80;
      table[19] = -107;
      table[20] = -57;
      table[21] = -84;
      table[22] = 25;
      table[23] = -42;
      table[24] = 63;
      table[25] = -38;
      table[26] = 29;
      table[27] = -119;
      table[28] = 31;
      table[29] = 92;
      table[30] = 25;
      table[31] = -127;
      table[32] = -6;
      table[33] = -57;
      table[35] = 107;
      table[36] = -88;
      table[37] = 92;
      table[38] = -23;
      table[39] = 6;
      table[40] = 17;
      table[41] = -118;
      table[42] = 109;
      table[43] = -7;
      table[44] = -13;
      table[45] = -28;
      table[46] = -55;
      table[47] = 113;
      table[48] = 45;
      table[49] = 93;
      table[50] = 48;
      table[51] = 59;
      table[52] = -57;
      table[53] = 37;
      table[54] = -71;
      table[55] = 54;
      table[56] = -1;
      table[57] = -20;
      table[58] = -67;
      table[59] = 41;
      table[60] = -128;
      table[61] = 64;
      table[62] = -71;
      table[63] = 33;
      table[64] = 28;
      table[65] = 103;
      table[66] = -32;
      table[67] = -53;
      table[68] = 23;
      table[69] = 34;
      table[70] = -119;
      table[71] = 102;
      table[72] = -118;
      table[73] = -23;
      table[74] = -43;
      table[75] = 25;
      table[76] = 80;
      table[77] = -61;
      table[78] = -84;
      table[79] = 104;
      table[80] = 77;
      table[81] = 119;
      table[82] = -112;
      table[83] = 35;
      table[84] = 39;
      table[85] = -20;
      table[86] = 89;
      table[87] = 108;
      table[88] = 95;
      table[89] = 26;
      table[90] = -35;
      table[91] = 73;
      table[92] = 32;
      table[93] = -100;
      table[94] = 89;
      table[95] = -35;
      table[96] = -6;
      table[97] = 70;
      table[98] = -123;
      table[99] = 106;
      table[100] = -86;
      table[101] = 91;
      table[102] = -20;
      table[103] = -103;
      table[104] = 111;
      table[105] = -54;
      table[106] = 45;
      table[107] = 37;
      table[108] = -16;
      table[109] = -84;
      table[110] = 9;
      table[111] = -87;
      table[112] = -19;
      table[113] = -41;
      table[114] = 112;
      table[115] = 11;
      table[116] = -121;
      table[117] = 76;
      table[118] = -7;
      table[119] = 27;
      table[120] = 63;
      table[121] = -70;
      table[122] = 125;
      table[123] = -115;
      table[124] = -64;
      table[125] = 124;
      table[126] = -7;
      table[127] = -117;
      table[128] = -35;
      table[129] = -25;
      table[130] = 32;
      table[131] = 101;
      table[132] = 47;
      table[133] = -28;
      encodedIntTable = decodeString66(table);
   }

   /**
    * The layout is computed in the constructor, so it reflects the screen size at the first call.
    */
   public static MenuScreen2 getInstance() {
      if (opaqueFlag7 != opaqueFlag7) {
      }

      if (instance == null) {
         instance = new MenuScreen2();
      }

      return instance;
   }

   /**
    * Draws the background, then every box with focus styling for the selection, then the four
    * sprite layers of each non-null item, and finally the inherited buttons on top.
    */
   @Override
   public final void render(ScaledGraphics graphics) {
      if (opaqueFlag7 != opaqueFlag7) {
      }

      MainGameCanvas.drawBackground(graphics);

      int i;
      for(i = this.constants25[21]; i < this.constants25[7]; ++i) {
         if (this.selectedIndex == i) {
            FrameRenderer.fillFocusBox(this.originX + i * (this.itemWidth + this.itemGap), this.originY, this.itemWidth, this.itemHeight, graphics);
         } else {
            FrameRenderer.fillStrokedBox(this.originX + i * (this.itemWidth + this.itemGap), this.originY, this.itemWidth, this.itemHeight, graphics);
         }

         // The frame is drawn after the fill so it stays visible over both box styles.
         FrameRenderer.drawFrame(this.originX + i * (this.itemWidth + this.itemGap), this.originY, this.itemWidth, this.itemHeight, graphics);
      }

      for(i = this.constants25[21]; i < this.constants25[7]; ++i) {
         if (this.items[i] != null) {
            // The four slot arrays hold indexes into GameState.slotTables, one table per sprite
            // layer.
            SlotTable first = GameState.slotTables[this.firstSlots[i]];
            SlotTable second = GameState.slotTables[this.secondSlots[i]];
            SlotTable third = GameState.slotTables[this.thirdSlots[i]];
            SlotTable fourth = GameState.slotTables[this.fourthSlots[i]];
            // Uses the template when a frame image of the first table is not ready
            boolean missing;
            // Tables with fewer than constants25[25] slots are replaced at once; otherwise the
            // scan stops at the first null slot or slot whose image is not ready.
            if (first.slots != null && first.slots.length >= this.constants25[25]) {
               missing = false;

               for(int slot = this.constants25[21]; slot < first.slots.length; ++slot) {
                  if ((first.slots[slot] == null || !SpriteCache.isReady(first.slots[slot].image)) && !missing) {
                     missing = true;
                  }

                  if (missing) {
                     Actor.getLocalPlayer();
                     first = Actor.getTemplate(this.itemTypes[i]);
                     break;
                  }
               }
            } else {
               Actor.getLocalPlayer();
               first = Actor.getTemplate(this.itemTypes[i]);
            }

            // Horizontal center of box i.
            int slotX = this.originX + i * (this.itemWidth + this.itemGap) + this.itemWidth / this.constants25[1];
            if (!MainGameCanvas.hasPointer) {
               int slotY = this.originY + this.itemHeight / this.constants25[1] + this.constants25[26];
               // The layers are drawn in the order fourth, second, third, first, so the first
               // table ends up on top. Each layer takes its slot index, x offset and upward y
               // offset from Actor.frameTable, plus the slot's own offsets.
               SpriteCache.drawSprite(graphics, fourth.slots[Actor.frameTable[this.constants25[21]][this.constants25[7]][this.constants25[21]]].image, slotX + Actor.frameTable[this.constants25[21]][this.constants25[7]][this.constants25[0]] + fourth.slots[Actor.frameTable[this.constants25[21]][this.constants25[7]][this.constants25[21]]].offsetX, slotY - Actor.frameTable[this.constants25[21]][this.constants25[7]][this.constants25[1]] + fourth.slots[Actor.frameTable[this.constants25[21]][this.constants25[7]][this.constants25[21]]].offsetY, this.constants25[21], this.constants25[21]);
               SpriteCache.drawSprite(graphics, second.slots[Actor.frameTable[this.constants25[21]][this.constants25[0]][this.constants25[21]]].image, slotX + Actor.frameTable[this.constants25[21]][this.constants25[0]][this.constants25[0]] + second.slots[Actor.frameTable[this.constants25[21]][this.constants25[0]][this.constants25[21]]].offsetX, slotY - Actor.frameTable[this.constants25[21]][this.constants25[0]][this.constants25[1]] + second.slots[Actor.frameTable[this.constants25[21]][this.constants25[0]][this.constants25[21]]].offsetY, this.constants25[21], this.constants25[21]);
               SpriteCache.drawSprite(graphics, third.slots[Actor.frameTable[this.constants25[21]][this.constants25[1]][this.constants25[21]]].image, slotX + Actor.frameTable[this.constants25[21]][this.constants25[1]][this.constants25[0]] + third.slots[Actor.frameTable[this.constants25[21]][this.constants25[1]][this.constants25[21]]].offsetX, slotY - Actor.frameTable[this.constants25[21]][this.constants25[1]][this.constants25[1]] + third.slots[Actor.frameTable[this.constants25[21]][this.constants25[1]][this.constants25[21]]].offsetY, this.constants25[21], this.constants25[21]);
               SpriteCache.drawSprite(graphics, first.slots[Actor.frameTable[this.constants25[21]][this.constants25[21]][this.constants25[21]]].image, slotX + Actor.frameTable[this.constants25[21]][this.constants25[21]][this.constants25[0]] + first.slots[Actor.frameTable[this.constants25[21]][this.constants25[21]][this.constants25[21]]].offsetX, slotY - Actor.frameTable[this.constants25[21]][this.constants25[21]][this.constants25[1]] + first.slots[Actor.frameTable[this.constants25[21]][this.constants25[21]][this.constants25[21]]].offsetY, this.constants25[21], this.constants25[21]);
               // Key devices show the name, count and details only for the selected item, centered
               // above the strip.
               if (this.selectedIndex == i) {
                  BitmapFont.fontO.drawString(graphics, UiText.itemFieldLabels[this.constants25[21]] + ": " + this.items[i], MainGameCanvas.halfWidth, this.originY - this.constants25[27], this.constants25[1]);
                  BitmapFont.fontF.drawShadowed(graphics, UiText.itemFieldLabels[this.constants25[0]] + ": " + this.itemCounts[i], MainGameCanvas.halfWidth, this.originY - this.constants25[28], this.constants25[1], BitmapFont.fontB);
                  BitmapFont.fontF.drawShadowed(graphics, this.itemDetails[i], MainGameCanvas.halfWidth, this.originY - this.constants25[26], this.constants25[1], BitmapFont.fontB);
               }
            } else {
               // Pointer devices label every box below its sprites instead of labeling only the
               // selection.
               int slotY = this.originY + this.itemHeight / this.constants25[1] - this.constants25[8];
               SpriteCache.drawSprite(graphics, fourth.slots[Actor.frameTable[this.constants25[21]][this.constants25[7]][this.constants25[21]]].image, slotX + Actor.frameTable[this.constants25[21]][this.constants25[7]][this.constants25[0]] + fourth.slots[Actor.frameTable[this.constants25[21]][this.constants25[7]][this.constants25[21]]].offsetX, slotY - Actor.frameTable[this.constants25[21]][this.constants25[7]][this.constants25[1]] + fourth.slots[Actor.frameTable[this.constants25[21]][this.constants25[7]][this.constants25[21]]].offsetY, this.constants25[21], this.constants25[21]);
               SpriteCache.drawSprite(graphics, second.slots[Actor.frameTable[this.constants25[21]][this.constants25[0]][this.constants25[21]]].image, slotX + Actor.frameTable[this.constants25[21]][this.constants25[0]][this.constants25[0]] + second.slots[Actor.frameTable[this.constants25[21]][this.constants25[0]][this.constants25[21]]].offsetX, slotY - Actor.frameTable[this.constants25[21]][this.constants25[0]][this.constants25[1]] + second.slots[Actor.frameTable[this.constants25[21]][this.constants25[0]][this.constants25[21]]].offsetY, this.constants25[21], this.constants25[21]);
               SpriteCache.drawSprite(graphics, third.slots[Actor.frameTable[this.constants25[21]][this.constants25[1]][this.constants25[21]]].image, slotX + Actor.frameTable[this.constants25[21]][this.constants25[1]][this.constants25[0]] + third.slots[Actor.frameTable[this.constants25[21]][this.constants25[1]][this.constants25[21]]].offsetX, slotY - Actor.frameTable[this.constants25[21]][this.constants25[1]][this.constants25[1]] + third.slots[Actor.frameTable[this.constants25[21]][this.constants25[1]][this.constants25[21]]].offsetY, this.constants25[21], this.constants25[21]);
               SpriteCache.drawSprite(graphics, first.slots[Actor.frameTable[this.constants25[21]][this.constants25[21]][this.constants25[21]]].image, slotX + Actor.frameTable[this.constants25[21]][this.constants25[21]][this.constants25[0]] + first.slots[Actor.frameTable[this.constants25[21]][this.constants25[21]][this.constants25[21]]].offsetX, slotY - Actor.frameTable[this.constants25[21]][this.constants25[21]][this.constants25[1]] + first.slots[Actor.frameTable[this.constants25[21]][this.constants25[21]][this.constants25[21]]].offsetY, this.constants25[21], this.constants25[21]);
               BitmapFont.fontO.drawString(graphics, this.items[i], slotX, this.originY + this.itemHeight / this.constants25[1] + this.constants25[8], this.constants25[1]);
               BitmapFont.fontF.drawString(graphics, UiText.itemFieldLabels[this.constants25[0]] + ": " + this.itemCounts[i], slotX, this.originY + this.itemHeight / this.constants25[1] + this.constants25[29], this.constants25[1]);
               // The detail line appears only on screens wider than constants25[10].
               if (MainGameCanvas.screenWidth > this.constants25[10]) {
                  BitmapFont.fontF.drawString(graphics, this.itemDetails[i], slotX, this.originY + this.itemHeight / this.constants25[1] + this.constants25[30], this.constants25[1]);
               }
            }
         }
      }

      // Drawn last, so the inherited buttons appear over the boxes.
      super.render(graphics);
   }

   static {
      // Strings come first because the int table is itself one of them; selectedItem starts as ""
      // so show's first log line has text in place of null.
      initStrings();
      initConstants21();
      selectedItem = "";
   }
}
