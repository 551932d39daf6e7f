/*
 * A singleton menu scene that draws a fixed row of item slots over the world view, lets the player
 * move a selection with keys or the pointer, and acts on the chosen slot. handleInput moves
 * selectedIndex, and a pointer press inside the row arms fireDelay. onPause counts fireDelay down
 * on each call and runs onSelect when it reaches zero; onAction runs onSelect directly for event
 * 1000. Item data sits in parallel public arrays indexed by slot, which enter, onSelect and render
 * read without checking for null. Layout numbers come from constantTable, which the static
 * initializer builds from a decoded string before any instance exists.
 */
package game16;

/**
 * A menu scene that also receives action events through onAction.
 */
public final class ListMenu2 extends MapScene implements ValueListener {
   /**
    * Created on the first getInstance call and reused afterwards.
    */
   private static ListMenu2 instance;
   private int itemWidth;
   private int itemHeight;
   private int itemGap;
   private int itemsLeftX;
   private int itemsTopY;
   private int spacing;
   private int marginTop;
   private Label softKeyLeft;
   /**
    * Ticks left before a pointer selection fires. handleInput arms it, onPause counts it down, and
    * a running session clears it.
    */
   private int fireDelay;
   /**
    * Parallel per-slot arrays: index i of each one describes slot i. render reads one entry of
    * each for every slot below constantTable[7] whose label is non-null.
    */
   public byte[] itemCodes;
   public int[] iconIdA;
   public int[] iconIdB;
   public int[] iconIdC;
   public int[] iconIdD;
   public String[] itemLabels;
   public String[] itemHints;
   public int[] itemValues;
   /**
    * Reading constantTable here works because the static initializer has already filled it before
    * any instance is built.
    */
   public boolean hasItems = constantTable[0] != 0;
   /**
    * A negative value means no selection; onSelect then does nothing and onPause will not fire it.
    */
   public int selectedIndex;
   /**
    * Static, so the last chosen label outlives the instance; enter writes it into its status line.
    */
   public static String selectedLabel;
   /**
    * Filled once by initConstants; every layout size, key index and wrap bound below is read from
    * it.
    */
   private static int[] constantTable;
   private static String constantsData;
   private static int opaqueFlag;
   private static String logPrefix;
   private static String indexLabel;
   private static String emptyString;
   private static String stateLabel;
   private static String classLabel;
   private static String exitLogPrefix;
   private static String exitLogMiddle;
   private static String labelSuffix;

   private void onSelect() {
      // opaque predicate, never true
      if(opaqueFlag != opaqueFlag) {
      }

      // Stops before the status line is built and before itemLabels is indexed, since a negative
      // index would throw.
      if(this.selectedIndex < 0) {
         return;
      }
      // The status text checks the index against itemLabels by itself, so the status call never
      // throws on a null or short array.
      SessionManager.showStatus(new StringBuilder(logPrefix).append(this.selectedIndex).append(indexLabel).append(this.selectedIndex < 0 || this.itemLabels == null || this.selectedIndex >= this.itemLabels.length?emptyString:this.itemLabels[this.selectedIndex]).append(stateLabel).append(SessionManager.running).append(classLabel).append(GameScreen.activeScreen != null?GameScreen.activeScreen.getClass().getName():emptyString).toString());
      // A non-null label chooses the action path; an empty slot hands over to GameScreen2 instead.
      if(this.itemLabels[this.selectedIndex] != null) {
         // The label is recorded in selectedLabel and sent as chat before the popup is shown and
         // the watchdog starts.
         SessionManager.stopped = constantTable[21] != 0;
         selectedLabel = this.itemLabels[this.selectedIndex];
         PacketSender.getInstance().sendChat(this.itemLabels[this.selectedIndex]);
         GameScreen.showPopup(EncodedStrings.autoAttackPopup);
         GameScreen.active = constantTable[0] != 0;
         SessionWatchdog.startWatchdog();
      } else {
         GameScreen2.getInstance().enter();
      }
   }

   @Override
   public final void onAction(int event, Object param) {
      if(opaqueFlag != opaqueFlag) {
      }

      switch(event) {
      case 1000:
         this.onSelect();
         return;
      case 1001:
         // Disconnects first and then refreshes the screen, so the refresh sees the closed
         // connection.
         ServerConnection.getInstance().disconnect();
         GameScreen.instance.refresh();
         return;
      default:
      }
   }

   @Override
   public final void enter() {
      if(opaqueFlag != opaqueFlag) {
      }

      SessionManager.showStatus(new StringBuilder(exitLogPrefix).append(SessionManager.running).append(classLabel).append(GameScreen.activeScreen != null?GameScreen.activeScreen.getClass().getName():emptyString).append(exitLogMiddle).append(this.itemLabels != null && this.itemLabels.length > 0?this.itemLabels[constantTable[21]]:emptyString).append(labelSuffix).append(selectedLabel).append("\"").toString());
      GameData2.clearBlockImage();
      System.gc();
      super.enter();

      // Stops at the first non-null label. If every label is null, hasItems keeps the value it
      // held before this call.
      for(int idx = constantTable[21]; idx < this.itemLabels.length; ++idx) {
         if(this.itemLabels[idx] != null) {
            this.hasItems = constantTable[21] != 0;
            break;
         }
      }

      // When hasItems is true, control passes straight to GameScreen2 right after this scene has
      // entered.
      if(this.hasItems) {
         GameScreen2.getInstance().enter();
      }

   }

   @Override
   public final void handleInput() {
      if(opaqueFlag != opaqueFlag) {
      }

      super.handleInput();
      if(SessionManager.running) {
         GameScreen.clearPressed();
         GameScreen.resetKeys();
      } else {
         // The key at index constantTable[16] steps forward by constantTable[0]. It wraps to
         // constantTable[21] once the index reaches the slot count constantTable[7], the same
         // bound render loops to.
         if(GameScreen.keyStates[constantTable[16]]) {
            this.selectedIndex += constantTable[0];
            if(this.selectedIndex >= constantTable[7]) {
               this.selectedIndex = constantTable[21];
            }
         }

         // The key at index constantTable[22] steps backward and wraps to constantTable[1] when
         // the index goes below zero.
         if(GameScreen.keyStates[constantTable[22]]) {
            this.selectedIndex -= constantTable[0];
            if(this.selectedIndex < 0) {
               this.selectedIndex = constantTable[1];
            }
         }

         // The hit area spans constantTable[7] slot pitches of itemWidth + itemGap, so a tap in
         // the gap after a slot counts as that slot.
         if(GameScreen.pointerPressed && GameScreen.containsPointer(this.itemsLeftX, this.itemsTopY, constantTable[7] * (this.itemWidth + this.itemGap), this.itemHeight)) {
            int tmp;
            // Integer division by the pitch gives the slot. For example, with itemsLeftX 20,
            // itemWidth 40, itemGap 10 and pointerX 125, (125 - 20) / 50 = 2. The result is then
            // clamped to the range from constantTable[21] to constantTable[1].
            if((tmp = (GameScreen.pointerX - this.itemsLeftX) / (this.itemWidth + this.itemGap)) > constantTable[1]) {
               tmp = constantTable[1];
            }

            if(tmp < 0) {
               tmp = constantTable[21];
            }

            this.selectedIndex = tmp;
         }

         // Holding the pointer inside the row re-arms fireDelay on every call, so the selection
         // fires only after the pointer has stayed inside for constantTable[8] ticks. Holding it
         // outside sets selectedIndex to constantTable[23].
         if(GameScreen.pointerDown) {
            if(GameScreen.containsPointer(this.itemsLeftX, this.itemsTopY, constantTable[7] * (this.itemWidth + this.itemGap), this.itemHeight)) {
               this.fireDelay = constantTable[8];
            } else {
               this.selectedIndex = constantTable[23];
            }
         }

         // Clearing the pressed and key states here stops one press from being handled on later
         // calls.
         GameScreen.clearPressed();
         GameScreen.resetKeys();
      }
   }

   @Override
   public final void onPause() {
      if(opaqueFlag != opaqueFlag) {
      }

      World.scrollPos += constantTable[0];
      if(World.scrollPos > GameScreen.screenWidth * constantTable[7] + constantTable[24]) {
         World.scrollPos = constantTable[24];
      }

      SystemPropertyConfig.selectFreeSlot();
      // A running session cancels any pending pointer selection.
      if(SessionManager.running) {
         this.fireDelay = constantTable[21];
      } else {
         // fireDelay is only checked when above zero, and it stays at zero after firing. So
         // onSelect runs once per arming.
         if(this.fireDelay > 0) {
            this.fireDelay -= constantTable[0];
            if(this.fireDelay == 0 && this.selectedIndex >= 0) {
               this.onSelect();
            }
         }

      }
   }

   /**
    * Builds the layout from screen size: a default row, a compact override for screens wider than
    * constantTable[10], and a narrower variant below constantTable[15].
    */
   public ListMenu2() {
      this.spacing = GameScreen.screenHeight / constantTable[1] - constantTable[1];
      this.marginTop = GameScreen.screenHeight / constantTable[1] + constantTable[1];
      this.itemWidth = constantTable[2];
      this.itemHeight = constantTable[3];
      if(GameScreen.screenWidth < constantTable[4]) {
         this.itemWidth = constantTable[5];
      }

      this.itemGap = constantTable[6];
      // Subtraction binds tighter than >>, so the whole leftover width is shifted. With width 240,
      // three slots of 60 and a shift of 1, (240 - 180) >> 1 = 30, before the offset. The
      // centering ignores itemGap.
      this.itemsLeftX = (GameScreen.screenWidth - constantTable[7] * this.itemWidth >> constantTable[0]) - constantTable[8];
      // Centers the row vertically on GameScreen.centerY, then adds constantTable[9].
      this.itemsTopY = GameScreen.centerY - (this.itemHeight >> constantTable[0]) + constantTable[9];
      // On compact screens wider than constantTable[10], every size and position set above is
      // replaced.
      if(GameScreen.compact && GameScreen.screenWidth > constantTable[10]) {
         this.itemWidth = constantTable[11];
         this.itemGap = constantTable[12];
         this.itemHeight = constantTable[13];
         this.itemsLeftX = (GameScreen.screenWidth - constantTable[7] * this.itemWidth >> constantTable[0]) - constantTable[14];
         this.itemsTopY = GameScreen.centerY - (this.itemHeight >> constantTable[0]);
         // On compact screens narrower than constantTable[15], the gap shrinks and the row is
         // recentered with the same formula.
         if(GameScreen.screenWidth < constantTable[15]) {
            this.itemGap = constantTable[16];
            this.itemsLeftX = (GameScreen.screenWidth - constantTable[7] * this.itemWidth >> constantTable[0]) - constantTable[16];
         }
      }

      // All three soft keys are created with this scene as their target. Compact mode then drops
      // the center key and leaves nothing focused.
      this.focusedButton = null;
      this.softKeyLeft = new Label(EncodedStrings.softKeyLeftText, this, constantTable[17], (Frame)null);
      this.softKeyCenter = new Label("", this, constantTable[17], (Frame)null);
      this.softKeyRight = new Label(EncodedStrings.softKeyRightText, this, constantTable[18], (Frame)null);
      this.focusedButton = this.softKeyLeft;
      if(GameScreen.compact) {
         this.softKeyCenter = null;
         this.focusedButton = null;
      }

      // On wide compact screens, the right soft key moves near the horizontal middle and toward
      // the bottom edge.
      if(GameScreen.compact && GameScreen.screenWidth >= constantTable[15]) {
         this.softKeyRight.posX = GameScreen.screenWidth / constantTable[1] + constantTable[19];
         this.softKeyRight.posY = GameScreen.screenHeight - constantTable[20];
      }

   }

   static {
      // initStrings must run first, because initConstants reads the constantsData it sets.
      // selectedLabel starts empty, so enter's status line never shows null.
      initStrings();
      initConstants();
      selectedLabel = "";
   }

   private static void initConstants() {
      if(opaqueFlag != opaqueFlag) {
      }

      // every four chars of the decoded string form one int
      String data = constantsData;
      // Chars past the last full group of four are ignored.
      int count = data.length() / 4;
      constantTable = new int[count];

      for(int idx = 0; idx < count; ++idx) {
         // Packs four chars big-endian into one int. Each char must fit in 8 bits, or its high
         // bits would OR into the next byte up.
         constantTable[idx] = data.charAt(idx * 4) << 24 | data.charAt(idx * 4 + 1) << 16 | data.charAt(idx * 4 + 2) << 8 | data.charAt(idx * 4 + 3);
      }

   }

   public static ListMenu2 getInstance() {
      if(opaqueFlag != opaqueFlag) {
      }

      // Creates the scene on the first call; later calls return the same object and keep its
      // selection and item arrays.
      if(instance == null) {
         instance = new ListMenu2();
      }

      return instance;
   }

   @Override
   public final void render(ScaledGraphics g) {
      if(opaqueFlag != opaqueFlag) {
      }

      GameScreen.drawWorld(g);

      int slot;
      // Every slot gets a fill, highlighted when selected and plain otherwise, and a border drawn
      // over it.
      for(slot = constantTable[21]; slot < constantTable[7]; ++slot) {
         if(this.selectedIndex == slot) {
            FrameRenderer.fillHighlight(this.itemsLeftX + slot * (this.itemWidth + this.itemGap), this.itemsTopY, this.itemWidth, this.itemHeight, g);
         } else {
            FrameRenderer.fillFrame(this.itemsLeftX + slot * (this.itemWidth + this.itemGap), this.itemsTopY, this.itemWidth, this.itemHeight, g);
         }

         FrameRenderer.drawBorderedRect(this.itemsLeftX + slot * (this.itemWidth + this.itemGap), this.itemsTopY, this.itemWidth, this.itemHeight, g);
      }

      // Only slots with a non-null label get sprites and text. The icon id arrays index
      // World.tileMaps directly.
      for(slot = constantTable[21]; slot < constantTable[7]; ++slot) {
         if(this.itemLabels[slot] != null) {
            TileMap mapA = World.tileMaps[this.iconIdA[slot]];
            TileMap mapB = World.tileMaps[this.iconIdB[slot]];
            TileMap mapC = World.tileMaps[this.iconIdC[slot]];
            TileMap mapD = World.tileMaps[this.iconIdD[slot]];
            // fall back to the unit's own tiles when these are missing or not loaded
            if(mapA.tiles != null && mapA.tiles.length >= constantTable[25]) {
               for(int part = constantTable[21]; part < mapA.tiles.length; ++part) {
                  if(mapA.tiles[part] == null || !SpriteCache2.isFrameReady(mapA.tiles[part].sheet)) {
                     Unit.getInstance();
                     mapA = Unit.getTile(this.itemCodes[slot]);
                     break;
                  }
               }
            } else {
               Unit.getInstance();
               mapA = Unit.getTile(this.itemCodes[slot]);
            }

            // slotCenterX is the horizontal middle of this slot's frame.
            int slotCenterX = this.itemsLeftX + slot * (this.itemWidth + this.itemGap) + this.itemWidth / constantTable[1];
            // Layers draw in the order D, B, C, A, so A ends on top. For each layer, the
            // attackTable entry gives the tile at index constantTable[21], an x shift at
            // constantTable[0] and a y shift at constantTable[1], which is subtracted. The tile's
            // own draw offsets are added on top.
            if(!GameScreen.compact) {
               int baseY = this.itemsTopY + this.itemHeight / constantTable[1] + constantTable[26];
               SpriteCache2.drawFrameSimple(g, mapD.tiles[Unit.attackTable[constantTable[21]][constantTable[7]][constantTable[21]]].sheet, slotCenterX + Unit.attackTable[constantTable[21]][constantTable[7]][constantTable[0]] + mapD.tiles[Unit.attackTable[constantTable[21]][constantTable[7]][constantTable[21]]].drawOffsetX, baseY - Unit.attackTable[constantTable[21]][constantTable[7]][constantTable[1]] + mapD.tiles[Unit.attackTable[constantTable[21]][constantTable[7]][constantTable[21]]].drawOffsetY, constantTable[21], constantTable[21]);
               SpriteCache2.drawFrameSimple(g, mapB.tiles[Unit.attackTable[constantTable[21]][constantTable[0]][constantTable[21]]].sheet, slotCenterX + Unit.attackTable[constantTable[21]][constantTable[0]][constantTable[0]] + mapB.tiles[Unit.attackTable[constantTable[21]][constantTable[0]][constantTable[21]]].drawOffsetX, baseY - Unit.attackTable[constantTable[21]][constantTable[0]][constantTable[1]] + mapB.tiles[Unit.attackTable[constantTable[21]][constantTable[0]][constantTable[21]]].drawOffsetY, constantTable[21], constantTable[21]);
               SpriteCache2.drawFrameSimple(g, mapC.tiles[Unit.attackTable[constantTable[21]][constantTable[1]][constantTable[21]]].sheet, slotCenterX + Unit.attackTable[constantTable[21]][constantTable[1]][constantTable[0]] + mapC.tiles[Unit.attackTable[constantTable[21]][constantTable[1]][constantTable[21]]].drawOffsetX, baseY - Unit.attackTable[constantTable[21]][constantTable[1]][constantTable[1]] + mapC.tiles[Unit.attackTable[constantTable[21]][constantTable[1]][constantTable[21]]].drawOffsetY, constantTable[21], constantTable[21]);
               SpriteCache2.drawFrameSimple(g, mapA.tiles[Unit.attackTable[constantTable[21]][constantTable[21]][constantTable[21]]].sheet, slotCenterX + Unit.attackTable[constantTable[21]][constantTable[21]][constantTable[0]] + mapA.tiles[Unit.attackTable[constantTable[21]][constantTable[21]][constantTable[21]]].drawOffsetX, baseY - Unit.attackTable[constantTable[21]][constantTable[21]][constantTable[1]] + mapA.tiles[Unit.attackTable[constantTable[21]][constantTable[21]][constantTable[21]]].drawOffsetY, constantTable[21], constantTable[21]);
               // In the full layout, only the selected slot shows its label, value and hint,
               // centered above the row at fixed distances.
               if(this.selectedIndex == slot) {
                  BitmapFont.fontBig.drawText(g, EncodedStrings.listFieldNames[constantTable[21]] + ": " + this.itemLabels[slot], GameScreen.centerX, this.itemsTopY - constantTable[27], constantTable[1]);
                  BitmapFont.fontMono.drawOutlinedText(g, EncodedStrings.listFieldNames[constantTable[0]] + ": " + this.itemValues[slot], GameScreen.centerX, this.itemsTopY - constantTable[28], constantTable[1], BitmapFont.fontBold);
                  BitmapFont.fontMono.drawOutlinedText(g, this.itemHints[slot], GameScreen.centerX, this.itemsTopY - constantTable[26], constantTable[1], BitmapFont.fontBold);
               }
            } else {
               // The compact layout sets the sprites higher and writes text under every item slot
               // instead of only the selected one.
               int baseY = this.itemsTopY + this.itemHeight / constantTable[1] - constantTable[8];
               SpriteCache2.drawFrameSimple(g, mapD.tiles[Unit.attackTable[constantTable[21]][constantTable[7]][constantTable[21]]].sheet, slotCenterX + Unit.attackTable[constantTable[21]][constantTable[7]][constantTable[0]] + mapD.tiles[Unit.attackTable[constantTable[21]][constantTable[7]][constantTable[21]]].drawOffsetX, baseY - Unit.attackTable[constantTable[21]][constantTable[7]][constantTable[1]] + mapD.tiles[Unit.attackTable[constantTable[21]][constantTable[7]][constantTable[21]]].drawOffsetY, constantTable[21], constantTable[21]);
               SpriteCache2.drawFrameSimple(g, mapB.tiles[Unit.attackTable[constantTable[21]][constantTable[0]][constantTable[21]]].sheet, slotCenterX + Unit.attackTable[constantTable[21]][constantTable[0]][constantTable[0]] + mapB.tiles[Unit.attackTable[constantTable[21]][constantTable[0]][constantTable[21]]].drawOffsetX, baseY - Unit.attackTable[constantTable[21]][constantTable[0]][constantTable[1]] + mapB.tiles[Unit.attackTable[constantTable[21]][constantTable[0]][constantTable[21]]].drawOffsetY, constantTable[21], constantTable[21]);
               SpriteCache2.drawFrameSimple(g, mapC.tiles[Unit.attackTable[constantTable[21]][constantTable[1]][constantTable[21]]].sheet, slotCenterX + Unit.attackTable[constantTable[21]][constantTable[1]][constantTable[0]] + mapC.tiles[Unit.attackTable[constantTable[21]][constantTable[1]][constantTable[21]]].drawOffsetX, baseY - Unit.attackTable[constantTable[21]][constantTable[1]][constantTable[1]] + mapC.tiles[Unit.attackTable[constantTable[21]][constantTable[1]][constantTable[21]]].drawOffsetY, constantTable[21], constantTable[21]);
               SpriteCache2.drawFrameSimple(g, mapA.tiles[Unit.attackTable[constantTable[21]][constantTable[21]][constantTable[21]]].sheet, slotCenterX + Unit.attackTable[constantTable[21]][constantTable[21]][constantTable[0]] + mapA.tiles[Unit.attackTable[constantTable[21]][constantTable[21]][constantTable[21]]].drawOffsetX, baseY - Unit.attackTable[constantTable[21]][constantTable[21]][constantTable[1]] + mapA.tiles[Unit.attackTable[constantTable[21]][constantTable[21]][constantTable[21]]].drawOffsetY, constantTable[21], constantTable[21]);
               BitmapFont.fontBig.drawText(g, this.itemLabels[slot], slotCenterX, this.itemsTopY + this.itemHeight / constantTable[1] + constantTable[8], constantTable[1]);
               BitmapFont.fontMono.drawText(g, EncodedStrings.listFieldNames[constantTable[0]] + ": " + this.itemValues[slot], slotCenterX, this.itemsTopY + this.itemHeight / constantTable[1] + constantTable[29], constantTable[1]);
               // The hint line appears only when the screen is wider than constantTable[10].
               if(GameScreen.screenWidth > constantTable[10]) {
                  BitmapFont.fontMono.drawText(g, this.itemHints[slot], slotCenterX, this.itemsTopY + this.itemHeight / constantTable[1] + constantTable[30], constantTable[1]);
               }
            }
         }
      }

      super.render(g);
   }

   /**
    * Sets the status-line strings and then constantsData. It must run before initConstants.
    */
   private static void initStrings() {
      if(opaqueFlag != opaqueFlag) {
      }

      logPrefix = decodeString143(new byte[0]);
      indexLabel = decodeString143(new byte[0]);
      emptyString = decodeString143(new byte[0]);
      stateLabel = decodeString143(new byte[0]);
      classLabel = decodeString143(new byte[0]);
      exitLogPrefix = decodeString143(new byte[0]);
      exitLogMiddle = decodeString143(new byte[0]);
      labelSuffix = decodeString143(new byte[0]);
      // decodeString143 treats the last two of these 134 bytes as the stored checksum, so at most
      // 132 bytes of text come out.
      byte[] data = new byte[134];
      data[0] = 93;
      data[1] = 103;
      data[2] = -96;
      data[3] = -124;
      data[4] = 87;
      data[5] = -4;
      data[6] = 73;
      data[7] = -92;
      data[8] = 79;
      data[9] = -22;
      data[10] = -51;
      data[11] = 9;
      data[12] = 16;
      data[13] = -116;
      data[14] = 41;
      data[15] = 124;
      data[16] = -115;
      data[17] = -73;
      data[18] = 80;
      data[19] = -107;
      data[20] = -57;
      data[21] = -84;
      data[22] = 25;
      data[23] = -42;
      data[24] = 63;
      data[25] = -38;
      data[26] = 29;
      data[27] = -119;
      data[28] = 31;
      data[29] = 92;
      data[30] = 25;
      data[31] = -127;
      data[32] = -6;
      data[33] = -57;
      data[35] = 107;
      data[36] = -88;
      data[37] = 92;
      data[38] = -23;
      data[39] = 6;
      data[40] = 17;
      data[41] = -118;
      data[42] = 109;
      data[43] = -7;
      data[44] = -13;
      data[45] = -28;
      data[46] = -55;
      data[47] = 113;
      data[48] = 45;
      data[49] = 93;
      data[50] = 48;
      data[51] = 59;
      data[52] = -57;
      data[53] = 37;
      data[54] = -71;
      data[55] = 54;
      data[56] = -1;
      data[57] = -20;
      data[58] = -67;
      data[59] = 41;
      data[60] = -128;
      data[61] = 64;
      data[62] = -71;
      data[63] = 33;
      data[64] = 28;
      data[65] = 103;
      data[66] = -32;
      data[67] = -53;
      data[68] = 23;
      data[69] = 34;
      data[70] = -119;
      data[71] = 102;
      data[72] = -118;
      data[73] = -23;
      data[74] = -43;
      data[75] = 25;
      data[76] = 80;
      data[77] = -61;
      data[78] = -84;
      data[79] = 104;
      data[80] = 77;
      data[81] = 119;
      data[82] = -112;
      data[83] = 35;
      data[84] = 39;
      data[85] = -20;
      data[86] = 89;
      data[87] = 108;
      data[88] = 95;
      data[89] = 26;
      data[90] = -35;
      data[91] = 73;
      data[92] = 32;
      data[93] = -100;
      data[94] = 89;
      data[95] = -35;
      data[96] = -6;
      data[97] = 70;
      data[98] = -123;
      data[99] = 106;
      data[100] = -86;
      data[101] = 91;
      data[102] = -20;
      data[103] = -103;
      data[104] = 111;
      data[105] = -54;
      data[106] = 45;
      data[107] = 37;
      data[108] = -16;
      data[109] = -84;
      data[110] = 9;
      data[111] = -87;
      data[112] = -19;
      data[113] = -41;
      data[114] = 112;
      data[115] = 11;
      data[116] = -121;
      data[117] = 76;
      data[118] = -7;
      data[119] = 27;
      data[120] = 63;
      data[121] = -70;
      data[122] = 125;
      data[123] = -115;
      data[124] = -64;
      data[125] = 124;
      data[126] = -7;
      data[127] = -117;
      data[128] = -35;
      data[129] = -25;
      data[130] = 32;
      data[131] = 101;
      data[132] = 47;
      data[133] = -28;
      constantsData = decodeString143(data);
   }

   /**
    * Turns a byte array into text, then checks the text against a 16-bit checksum. A mismatch or a
    * decoding failure gives an empty string, not an exception.
    */
   private static String decodeString143(byte[] encoded) {
      if(opaqueFlag != opaqueFlag) {
      }

      // the last two bytes hold a checksum of the decoded text
      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int pos = 0; pos < length; ++pos) {
         decoded[pos] = (byte)((encoded[pos] & 255 ^ pos * 13 & 255 ^ key[pos * 7 + 3 & 15] & 255) - (key[pos & 15] & 255) & 255);
      }

      // The hash is h = h * 31 + byte, cut to 16 bits at each step. For bytes 65 and 66: 65, then
      // 65 * 31 + 66 = 2081.
      int hash = 0;

      for(int pos = 0; pos < length; ++pos) {
         hash = hash * 31 + (decoded[pos] & 255) & '\uffff';
      }

      // The stored checksum is read big-endian from the last two bytes.
      int stored = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
      if(hash != stored) {
         return "";
      } else {
         try {
            // The checked bytes are read as UTF-8, so multi-byte sequences give fewer chars than
            // bytes.
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
    /**
     * Soft-key references set in the constructor. focusedButton holds softKeyLeft except in
     * compact mode, where it and softKeyCenter are both null.
     */
    public Object focusedButton;
    public Label softKeyCenter;
    public Label softKeyRight;
}
