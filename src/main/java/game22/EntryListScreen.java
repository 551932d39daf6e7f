/*
 * Shows a row of entry slots as boxes with layered sprites, lets keys or the pointer move a
 * selection, and sends the chosen entry's text over the network. The static initializer fills the
 * label strings and the shared constants table first; field initializers and the constructor read
 * that table, so it must be ready before any instance exists. The constructor fixes the layout
 * geometry that handleInput, onExit and render all share. handleInput moves selectedIndex and
 * starts a countdown; onExit ticks it down and calls openSelected at zero. handle maps the two
 * menu commands to opening the selection or disconnecting.
 */
package game22;

public final class EntryListScreen extends BattleHud implements Listener {
   /**
    * Starts from constants[0]; activate may overwrite it once a non-null entry is found, and
    * nothing in this class restores the first value.
    */
   public boolean hasEntry = constants[0] != 0;
   /**
    * render reads entries and the id, icon, subtitle and value arrays in parallel by slot, so each
    * must hold at least constants[7] elements wherever entries[slot] is non-null.
    */
   public String[] entries;
   public int[] slot1Ids;
   public int[] slot2Ids;
   public int[] slot3Ids;
   public byte[] iconIds;
   public int[] slot4Ids;
   public String[] subtitles;
   public int[] values;
   /**
    * A negative value means nothing is selected: openSelected returns early and onExit won't open
    * it.
    */
   public int selectedIndex;
   private MenuItem label;
   private static EntryListScreen instance;
   /**
    * Set to constants[8] by a press inside the row; onExit lowers it while positive and opens the
    * selection when it reaches exactly zero.
    */
   private int countdown;
   /**
    * Static, so it keeps the last opened entry across activations; activate logs it.
    */
   public static String selectedName = "";
   private static int zeroFlag;
   private int originY;
   private int originX;
   private int gap;
   private int itemWidth;
   private int itemHeight;
   private int columnWidth;
   /**
    * Computed from constants during field initialization, which works only because the static
    * block has already filled the table.
    */
   private int columnOffset = GameCanvas.screenHeight / constants[1] - constants[1];
   private static String selectedPrefix;
   private static String indexSeparator;
   private static String nullText;
   private static String flagLabel;
   private static String classLabel;
   private static String activatePrefix;
   private static String firstEntryLabel;
   private static String selectedLabel;
   private static String encodedConstants;
   private static int[] constants;

   // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] data) {
      int guard = zeroFlag;
      // The payload is everything except the trailing two checksum bytes.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         int dataByte = data[index] & 255;
         // Each byte is XORed with a position mask (index*13 mod 256) and a key byte at
         // (index*7+3) mod 16, then the key byte at index mod 16 is subtracted, wrapping mod 256;
         // e.g. index 2 uses mask 26 and key positions 1 and 2.
         int mixed = (index * 13 & 255) ^ dataByte;
         int keyByte = key[(index * 7 + 3) & 15] & 255;
         mixed ^= keyByte;
         int offsetByte = key[index & 15] & 255;
         int difference = mixed - offsetByte;
         decoded[index] = (byte)(difference & 255);
      }

      // A base-31 rolling hash kept to 16 bits; decoded bytes 1 then 2 give 1, then 1*31+2 = 33.
      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         checksum = (checksum * 31 + (decoded[index] & 255)) & '\uffff';
      }

      // The stored checksum is big-endian: the first trailing byte is the high half.
      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      int mismatch = checksum ^ expected;
      String result;
      // A checksum mismatch yields "" instead of throwing, so callers get an empty label silently.
      if (mismatch != 0) {
         result = "";
      } else {
         // The bytes are read as UTF-8; any decoding exception also yields "".
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            result = "";
         }
      }

      return result;
   }

   // Each constant is packed into four characters of the decoded string.
   private static void initConstants() {
      int guard = zeroFlag;
      String packed = encodedConstants;
      // Four characters make one int, so one to three leftover characters are dropped by the
      // integer division.
      int count = packed.length() / 4;
      constants = new int[count];

      for(int index = 0; index < count; ++index) {
         // Characters combine big-endian: characters 0, 0, 1, 2 give (1 << 8) | 2 = 258.
         int byte0 = packed.charAt(index * 4) << 24;
         int byte1 = packed.charAt(index * 4 + 1) << 16;
         int byte2 = packed.charAt(index * 4 + 2) << 8;
         int byte3 = packed.charAt(index * 4 + 3);
         constants[index] = byte0 | byte1 | byte2 | byte3;
      }

   }

   private void openSelected() {
      int guard = zeroFlag;
      if (this.selectedIndex < 0) {
         return;
      }
      // Logs the index, the entry text (or nullText when the index is outside entries),
      // Launcher.active and the active popup's class name by passing the built string to
      // Launcher.ignore.
      Launcher.ignore(new StringBuilder(selectedPrefix).append(this.selectedIndex).append(indexSeparator)
            .append(this.selectedIndex >= 0 && this.entries != null && this.selectedIndex < this.entries.length ? this.entries[this.selectedIndex] : nullText)
            .append(flagLabel).append(Launcher.active).append(classLabel)
            .append(GameCanvas.activePopup != null ? GameCanvas.activePopup.getClass().getName() : nullText).toString());
      // Unlike the log line, this read has no bounds check, so selectedIndex must be below
      // entries.length here.
      if (this.entries[this.selectedIndex] != null) {
         // Opening records the name, sends it through NetworkSender, shows the selected-command
         // label, sets the pause flag and starts the inactivity watchdog; a null slot instead
         // hands control to DialogManager.
         Launcher.halted = constants[21] != 0;
         selectedName = this.entries[this.selectedIndex];
         NetworkSender.getInstance().sendChatMessage(this.entries[this.selectedIndex]);
         GameCanvas.showCommand(StringTable.selectedCommandLabel);
         GameCanvas.paused = constants[0] != 0;
         InactivityWatchdog.start();
      } else {
         DialogManager.getInstance().activate();
      }
   }

   @Override
   public final void handle(int command, Object source) {
      int guard = zeroFlag;
      switch(command) {
      // Command 1000 opens the selection at once, without waiting for the countdown.
      case 1000:
         this.openSelected();
         return;
      // Command 1001 disconnects the network client and pauses the game; any other command is
      // ignored.
      case 1001:
         NetworkClient.getInstance().disconnect();
         GameCanvas.instance.pauseGame();
         break;
      default:
         break;
      }
   }

   @Override
   public final void activate() {
      int guard = zeroFlag;
      // The log guards against null or empty entries, but the scan below dereferences entries
      // directly, so entries must be set before activation.
      Launcher.ignore(new StringBuilder(activatePrefix).append(Launcher.active).append(classLabel)
            .append(GameCanvas.activePopup != null ? GameCanvas.activePopup.getClass().getName() : nullText).append(firstEntryLabel)
            .append(this.entries != null && this.entries.length > 0 ? this.entries[constants[21]] : nullText)
            .append(selectedLabel).append(selectedName).append("\"").toString());
      // The tile atlas is released and a collection requested before the base class activation
      // runs.
      ResourceService.releaseTileAtlas();
      System.gc();
      super.activate();

      // Stops at the first non-null entry from index constants[21]; only then is hasEntry
      // overwritten.
      for(int index = constants[21]; index < this.entries.length; ++index) {
         if (this.entries[index] != null) {
            this.hasEntry = constants[21] != 0;
            break;
         }
      }

      // When hasEntry is true, DialogManager is activated alongside this screen.
      if (this.hasEntry) {
         DialogManager.getInstance().activate();
      }

   }

   @Override
   public final void handleInput() {
      int guard = zeroFlag;
      super.handleInput();
      // While Launcher.active is set, input is discarded by clearing the key state without
      // touching the selection.
      if (Launcher.active) {
         GameCanvas.resetKeyHandled();
         GameCanvas.resetKeys();
      } else {
         // Key constants[16] steps forward by constants[0] and wraps to constants[21] once the
         // index reaches the slot count constants[7].
         if (GameCanvas.keyPressedFlags[constants[16]]) {
            this.selectedIndex += constants[0];
            if (this.selectedIndex >= constants[7]) {
               this.selectedIndex = constants[21];
            }
         }

         // Key constants[22] steps back and wraps to constants[1] when the index drops below zero.
         if (GameCanvas.keyPressedFlags[constants[22]]) {
            this.selectedIndex -= constants[0];
            if (this.selectedIndex < 0) {
               this.selectedIndex = constants[1];
            }
         }

         // The hit rectangle spans constants[7] slots of itemWidth + gap each; a slot index comes
         // from the horizontal distance, e.g. originX 10, pointerX 150 and a pitch of 64 give 140
         // / 64 = 2.
         if (GameCanvas.pointerDown && GameCanvas.isPointerInRect(this.originX, this.originY, constants[7] * (this.itemWidth + this.gap), this.itemHeight)) {
            int pointedIndex = (GameCanvas.pointerX - this.originX) / (this.itemWidth + this.gap);
            // The computed index is clamped to the range constants[21] to constants[1] before it
            // is stored.
            if (pointedIndex > constants[1]) {
               pointedIndex = constants[1];
            }

            if (pointedIndex < 0) {
               pointedIndex = constants[21];
            }

            this.selectedIndex = pointedIndex;
         }

         // A press inside the row arms the countdown; a press outside sets the selection to
         // constants[23].
         if (GameCanvas.anyPressed) {
            if (GameCanvas.isPointerInRect(this.originX, this.originY, constants[7] * (this.itemWidth + this.gap), this.itemHeight)) {
               this.countdown = constants[8];
            } else {
               this.selectedIndex = constants[23];
            }
         }

         // Key state is cleared after each pass so a single press moves the selection only once.
         GameCanvas.resetKeyHandled();
         GameCanvas.resetKeys();
      }
   }

   @Override
   public final void onExit() {
      int guard = zeroFlag;
      // Advances the shared SpriteStore scroll offset by constants[0] on each call and wraps it to
      // constants[24] past screenWidth * constants[7] + constants[24].
      SpriteStore.scrollOffset += constants[0];
      if (SpriteStore.scrollOffset > GameCanvas.screenWidth * constants[7] + constants[24]) {
         SpriteStore.scrollOffset = constants[24];
      }

      // StartupConfig.selectFreeSlot runs on every call, regardless of Launcher.active.
      StartupConfig.selectFreeSlot();
      // While Launcher.active is set the countdown is forced to constants[21]; otherwise it counts
      // down only while positive, so openSelected fires once per arming.
      if (Launcher.active) {
         this.countdown = constants[21];
      } else if (this.countdown > 0) {
         this.countdown -= constants[0];
         if (this.countdown == 0 && this.selectedIndex >= 0) {
            this.openSelected();
         }
      }

   }

   private static void initStrings() {
      int guard = zeroFlag;
      // Each label comes from decodeString, which returns "" when the checksum does not match.
      selectedPrefix = decodeString(new byte[0]);
      indexSeparator = decodeString(new byte[0]);
      nullText = decodeString(new byte[0]);
      flagLabel = decodeString(new byte[0]);
      classLabel = decodeString(new byte[0]);
      activatePrefix = decodeString(new byte[0]);
      firstEntryLabel = decodeString(new byte[0]);
      selectedLabel = decodeString(new byte[0]);
      // The trailing two of these 134 bytes are the checksum checked by decodeString.
      byte[] constantsData = new byte[134];
      constantsData[0] = (byte)93;
      constantsData[1] = (byte)103;
      constantsData[2] = (byte)160;
      constantsData[3] = (byte)132;
      constantsData[4] = (byte)87;
      constantsData[5] = (byte)252;
      constantsData[6] = (byte)73;
      constantsData[7] = (byte)164;
      constantsData[8] = (byte)79;
      constantsData[9] = (byte)234;
      constantsData[10] = (byte)205;
      constantsData[11] = (byte)9;
      constantsData[12] = (byte)16;
      constantsData[13] = (byte)140;
      constantsData[14] = (byte)41;
      constantsData[15] = (byte)124;
      constantsData[16] = (byte)141;
      constantsData[17] = (byte)183;
      constantsData[18] = (byte)80;
      constantsData[19] = (byte)149;
      constantsData[20] = (byte)199;
      constantsData[21] = (byte)172;
      constantsData[22] = (byte)25;
      constantsData[23] = (byte)214;
      constantsData[24] = (byte)63;
      constantsData[25] = (byte)218;
      constantsData[26] = (byte)29;
      constantsData[27] = (byte)137;
      constantsData[28] = (byte)31;
      constantsData[29] = (byte)92;
      constantsData[30] = (byte)25;
      constantsData[31] = (byte)129;
      constantsData[32] = (byte)250;
      constantsData[33] = (byte)199;
      constantsData[35] = (byte)107;
      constantsData[36] = (byte)168;
      constantsData[37] = (byte)92;
      constantsData[38] = (byte)233;
      constantsData[39] = (byte)6;
      constantsData[40] = (byte)17;
      constantsData[41] = (byte)138;
      constantsData[42] = (byte)109;
      constantsData[43] = (byte)249;
      constantsData[44] = (byte)243;
      constantsData[45] = (byte)228;
      constantsData[46] = (byte)201;
      constantsData[47] = (byte)113;
      constantsData[48] = (byte)45;
      constantsData[49] = (byte)93;
      constantsData[50] = (byte)48;
      constantsData[51] = (byte)59;
      constantsData[52] = (byte)199;
      constantsData[53] = (byte)37;
      constantsData[54] = (byte)185;
      constantsData[55] = (byte)54;
      constantsData[56] = (byte)255;
      constantsData[57] = (byte)236;
      constantsData[58] = (byte)189;
      constantsData[59] = (byte)41;
      constantsData[60] = (byte)128;
      constantsData[61] = (byte)64;
      constantsData[62] = (byte)185;
      constantsData[63] = (byte)33;
      constantsData[64] = (byte)28;
      constantsData[65] = (byte)103;
      constantsData[66] = (byte)224;
      constantsData[67] = (byte)203;
      constantsData[68] = (byte)23;
      constantsData[69] = (byte)34;
      constantsData[70] = (byte)137;
      constantsData[71] = (byte)102;
      constantsData[72] = (byte)138;
      constantsData[73] = (byte)233;
      constantsData[74] = (byte)213;
      constantsData[75] = (byte)25;
      constantsData[76] = (byte)80;
      constantsData[77] = (byte)195;
      constantsData[78] = (byte)172;
      constantsData[79] = (byte)104;
      constantsData[80] = (byte)77;
      constantsData[81] = (byte)119;
      constantsData[82] = (byte)144;
      constantsData[83] = (byte)35;
      constantsData[84] = (byte)39;
      constantsData[85] = (byte)236;
      constantsData[86] = (byte)89;
      constantsData[87] = (byte)108;
      constantsData[88] = (byte)95;
      constantsData[89] = (byte)26;
      constantsData[90] = (byte)221;
      constantsData[91] = (byte)73;
      constantsData[92] = (byte)32;
      constantsData[93] = (byte)156;
      constantsData[94] = (byte)89;
      constantsData[95] = (byte)221;
      constantsData[96] = (byte)250;
      constantsData[97] = (byte)70;
      constantsData[98] = (byte)133;
      constantsData[99] = (byte)106;
      constantsData[100] = (byte)170;
      constantsData[101] = (byte)91;
      constantsData[102] = (byte)236;
      constantsData[103] = (byte)153;
      constantsData[104] = (byte)111;
      constantsData[105] = (byte)202;
      constantsData[106] = (byte)45;
      constantsData[107] = (byte)37;
      constantsData[108] = (byte)240;
      constantsData[109] = (byte)172;
      constantsData[110] = (byte)9;
      constantsData[111] = (byte)169;
      constantsData[112] = (byte)237;
      constantsData[113] = (byte)215;
      constantsData[114] = (byte)112;
      constantsData[115] = (byte)11;
      constantsData[116] = (byte)135;
      constantsData[117] = (byte)76;
      constantsData[118] = (byte)249;
      constantsData[119] = (byte)27;
      constantsData[120] = (byte)63;
      constantsData[121] = (byte)186;
      constantsData[122] = (byte)125;
      constantsData[123] = (byte)141;
      constantsData[124] = (byte)192;
      constantsData[125] = (byte)124;
      constantsData[126] = (byte)249;
      constantsData[127] = (byte)139;
      constantsData[128] = (byte)221;
      constantsData[129] = (byte)231;
      constantsData[130] = (byte)32;
      constantsData[131] = (byte)101;
      constantsData[132] = (byte)47;
      constantsData[133] = (byte)228;
      // encodedConstants must be assigned here before initConstants reads it; the static block
      // keeps that order.
      encodedConstants = decodeString(constantsData);
   }

   public static EntryListScreen getInstance() {
      int guard = zeroFlag;
      // Created lazily on first request and reused by every later call.
      if (instance == null) {
         instance = new EntryListScreen();
      }

      return instance;
   }

   public EntryListScreen() {
      // Default item sizes come from constants[2] and constants[3]; screens narrower than
      // constants[4] take width constants[5].
      this.columnWidth = GameCanvas.screenHeight / constants[1] + constants[1];
      this.itemWidth = constants[2];
      this.itemHeight = constants[3];
      if (GameCanvas.screenWidth < constants[4]) {
         this.itemWidth = constants[5];
      }

      this.gap = constants[6];
      // The leftover width after constants[7] items is shifted right by constants[0] to centre the
      // row, then offset by constants[8]; e.g. a shift of 1 on 60 pixels of leftover gives 30.
      this.originX = (GameCanvas.screenWidth - constants[7] * this.itemWidth >> constants[0]) - constants[8];
      this.originY = GameCanvas.centerY - (this.itemHeight >> constants[0]) + constants[9];
      // Pointer devices wider than constants[10] use a second size set and recompute both origins,
      // with no vertical offset; below constants[15] they take gap and horizontal offset
      // constants[16].
      if (GameCanvas.hasPointer && GameCanvas.screenWidth > constants[10]) {
         this.itemWidth = constants[11];
         this.gap = constants[12];
         this.itemHeight = constants[13];
         this.originX = (GameCanvas.screenWidth - constants[7] * this.itemWidth >> constants[0]) - constants[14];
         this.originY = GameCanvas.centerY - (this.itemHeight >> constants[0]);
         if (GameCanvas.screenWidth < constants[15]) {
            this.gap = constants[16];
            this.originX = (GameCanvas.screenWidth - constants[7] * this.itemWidth >> constants[0]) - constants[16];
         }
      }

      // The slot fields come from BattleHud; label becomes the left command and the right command
      // uses constants[18].
      this.leftSlot = null;
      this.label = new MenuItem(StringTable.leftCommandLabel, this, constants[17], (Menu)null);
      this.topSlot = new MenuItem("", this, constants[17], (Menu)null);
      this.rightSlot = new MenuItem(StringTable.rightCommandLabel, this, constants[18], (Menu)null);
      this.leftSlot = this.label;
      // With a pointer the top and left commands are removed, leaving only the right one.
      if (GameCanvas.hasPointer) {
         this.topSlot = null;
         this.leftSlot = null;
      }

      // On wide pointer screens the right command gets an explicit position near the bottom of the
      // screen.
      if (GameCanvas.hasPointer && GameCanvas.screenWidth >= constants[15]) {
         this.rightSlot.x = GameCanvas.screenWidth / constants[1] + constants[19];
         this.rightSlot.y = GameCanvas.screenHeight - constants[20];
      }

   }

   @Override
   public final void render(ScaledGraphics graphics) {
      int guard = zeroFlag;
      // Drawing order is background, boxes and frames, sprites and text, then the base HUD last so
      // it lies on top.
      GameCanvas.drawBackground(graphics);

      for(int slot = constants[21]; slot < constants[7]; ++slot) {
         // The selected slot gets the highlight box, the others the focused box, and every slot
         // then gets a frame.
         if (this.selectedIndex == slot) {
            WidgetRenderer.drawHighlightBox(this.originX + slot * (this.itemWidth + this.gap), this.originY, this.itemWidth, this.itemHeight, graphics);
         } else {
            WidgetRenderer.drawFocusedBox(this.originX + slot * (this.itemWidth + this.gap), this.originY, this.itemWidth, this.itemHeight, graphics);
         }

         WidgetRenderer.drawPanelFrame(this.originX + slot * (this.itemWidth + this.gap), this.originY, this.itemWidth, this.itemHeight, graphics);
      }

      for(int slot = constants[21]; slot < constants[7]; ++slot) {
         // Empty slots keep their box but draw no sprites or text.
         if (this.entries[slot] != null) {
            SpriteTable firstTable = SpriteStore.tables[this.slot1Ids[slot]];
            SpriteTable secondTable = SpriteStore.tables[this.slot2Ids[slot]];
            SpriteTable thirdTable = SpriteStore.tables[this.slot3Ids[slot]];
            SpriteTable fourthTable = SpriteStore.tables[this.slot4Ids[slot]];
            // The first table is replaced by the player texture for iconIds[slot] when it has no
            // cells or fewer than constants[25], or as soon as the scan meets a null cell or one
            // whose sprite isSpriteMissing does not report as missing.
            if (firstTable.cells != null && firstTable.cells.length >= constants[25]) {
               for(int cellIndex = constants[21]; cellIndex < firstTable.cells.length; ++cellIndex) {
                  if (firstTable.cells[cellIndex] == null || !SpriteCache.isSpriteMissing(firstTable.cells[cellIndex].spriteId)) {
                     Player.getLocalPlayer();
                     firstTable = Player.getTexture(this.iconIds[slot]);
                     break;
                  }
               }
            } else {
               Player.getLocalPlayer();
               firstTable = Player.getTexture(this.iconIds[slot]);
            }

            // Sprites and text centre on the slot's midpoint, its left edge plus itemWidth /
            // constants[1].
            int slotCenterX = this.originX + slot * (this.itemWidth + this.gap) + this.itemWidth / constants[1];
            // Without a pointer the layers are drawn fourth, second, third, then first, so the
            // first table ends up on top; each layer's ANIM_TABLE row gives the cell index and the
            // x and y shifts, added to that cell's own offsets.
            if (!GameCanvas.hasPointer) {
               int spriteY = this.originY + this.itemHeight / constants[1] + constants[26];
               SpriteCache.drawSpriteSimple(graphics, fourthTable.cells[Player.ANIM_TABLE[constants[21]][constants[7]][constants[21]]].spriteId,
                     slotCenterX + Player.ANIM_TABLE[constants[21]][constants[7]][constants[0]]
                     + fourthTable.cells[Player.ANIM_TABLE[constants[21]][constants[7]][constants[21]]].offsetX,
                     spriteY - Player.ANIM_TABLE[constants[21]][constants[7]][constants[1]]
                     + fourthTable.cells[Player.ANIM_TABLE[constants[21]][constants[7]][constants[21]]].offsetY, constants[21], constants[21]);
               SpriteCache.drawSpriteSimple(graphics, secondTable.cells[Player.ANIM_TABLE[constants[21]][constants[0]][constants[21]]].spriteId,
                     slotCenterX + Player.ANIM_TABLE[constants[21]][constants[0]][constants[0]]
                     + secondTable.cells[Player.ANIM_TABLE[constants[21]][constants[0]][constants[21]]].offsetX,
                     spriteY - Player.ANIM_TABLE[constants[21]][constants[0]][constants[1]]
                     + secondTable.cells[Player.ANIM_TABLE[constants[21]][constants[0]][constants[21]]].offsetY, constants[21], constants[21]);
               SpriteCache.drawSpriteSimple(graphics, thirdTable.cells[Player.ANIM_TABLE[constants[21]][constants[1]][constants[21]]].spriteId,
                     slotCenterX + Player.ANIM_TABLE[constants[21]][constants[1]][constants[0]]
                     + thirdTable.cells[Player.ANIM_TABLE[constants[21]][constants[1]][constants[21]]].offsetX,
                     spriteY - Player.ANIM_TABLE[constants[21]][constants[1]][constants[1]]
                     + thirdTable.cells[Player.ANIM_TABLE[constants[21]][constants[1]][constants[21]]].offsetY, constants[21], constants[21]);
               SpriteCache.drawSpriteSimple(graphics, firstTable.cells[Player.ANIM_TABLE[constants[21]][constants[21]][constants[21]]].spriteId,
                     slotCenterX + Player.ANIM_TABLE[constants[21]][constants[21]][constants[0]]
                     + firstTable.cells[Player.ANIM_TABLE[constants[21]][constants[21]][constants[21]]].offsetX,
                     spriteY - Player.ANIM_TABLE[constants[21]][constants[21]][constants[1]]
                     + firstTable.cells[Player.ANIM_TABLE[constants[21]][constants[21]][constants[21]]].offsetY, constants[21], constants[21]);
               // In this layout only the selected slot's name, value and subtitle are shown,
               // centred above the row.
               if (this.selectedIndex == slot) {
                  BitmapFont.titleFont.drawString(graphics, StringTable.entryFieldLabels[constants[21]] + ": " + this.entries[slot], GameCanvas.centerX, this.originY - constants[27], constants[1]);
                  BitmapFont.smallFont.drawString(graphics, StringTable.entryFieldLabels[constants[0]] + ": " + this.values[slot], GameCanvas.centerX, this.originY - constants[28], constants[1],
                        BitmapFont.tinyFont);
                  BitmapFont.smallFont.drawString(graphics, this.subtitles[slot], GameCanvas.centerX, this.originY - constants[26], constants[1], BitmapFont.tinyFont);
               }
            } else {
               // With a pointer, sprites sit higher in the slot and every filled slot shows its
               // own name and value below; subtitles appear only on screens wider than
               // constants[10].
               int spriteY = this.originY + this.itemHeight / constants[1] - constants[8];
               SpriteCache.drawSpriteSimple(graphics, fourthTable.cells[Player.ANIM_TABLE[constants[21]][constants[7]][constants[21]]].spriteId,
                     slotCenterX + Player.ANIM_TABLE[constants[21]][constants[7]][constants[0]]
                     + fourthTable.cells[Player.ANIM_TABLE[constants[21]][constants[7]][constants[21]]].offsetX,
                     spriteY - Player.ANIM_TABLE[constants[21]][constants[7]][constants[1]]
                     + fourthTable.cells[Player.ANIM_TABLE[constants[21]][constants[7]][constants[21]]].offsetY, constants[21], constants[21]);
               SpriteCache.drawSpriteSimple(graphics, secondTable.cells[Player.ANIM_TABLE[constants[21]][constants[0]][constants[21]]].spriteId,
                     slotCenterX + Player.ANIM_TABLE[constants[21]][constants[0]][constants[0]]
                     + secondTable.cells[Player.ANIM_TABLE[constants[21]][constants[0]][constants[21]]].offsetX,
                     spriteY - Player.ANIM_TABLE[constants[21]][constants[0]][constants[1]]
                     + secondTable.cells[Player.ANIM_TABLE[constants[21]][constants[0]][constants[21]]].offsetY, constants[21], constants[21]);
               SpriteCache.drawSpriteSimple(graphics, thirdTable.cells[Player.ANIM_TABLE[constants[21]][constants[1]][constants[21]]].spriteId,
                     slotCenterX + Player.ANIM_TABLE[constants[21]][constants[1]][constants[0]]
                     + thirdTable.cells[Player.ANIM_TABLE[constants[21]][constants[1]][constants[21]]].offsetX,
                     spriteY - Player.ANIM_TABLE[constants[21]][constants[1]][constants[1]]
                     + thirdTable.cells[Player.ANIM_TABLE[constants[21]][constants[1]][constants[21]]].offsetY, constants[21], constants[21]);
               SpriteCache.drawSpriteSimple(graphics, firstTable.cells[Player.ANIM_TABLE[constants[21]][constants[21]][constants[21]]].spriteId,
                     slotCenterX + Player.ANIM_TABLE[constants[21]][constants[21]][constants[0]]
                     + firstTable.cells[Player.ANIM_TABLE[constants[21]][constants[21]][constants[21]]].offsetX,
                     spriteY - Player.ANIM_TABLE[constants[21]][constants[21]][constants[1]]
                     + firstTable.cells[Player.ANIM_TABLE[constants[21]][constants[21]][constants[21]]].offsetY, constants[21], constants[21]);
               BitmapFont.titleFont.drawString(graphics, this.entries[slot], slotCenterX, this.originY + this.itemHeight / constants[1] + constants[8], constants[1]);
               BitmapFont.smallFont.drawString(graphics, StringTable.entryFieldLabels[constants[0]] + ": " + this.values[slot], slotCenterX, this.originY + this.itemHeight / constants[1] + constants[29],
                     constants[1]);
               if (GameCanvas.screenWidth > constants[10]) {
                  BitmapFont.smallFont.drawString(graphics, this.subtitles[slot], slotCenterX, this.originY + this.itemHeight / constants[1] + constants[30], constants[1]);
               }
            }
         }
      }

      super.render(graphics);
   }

   static {
      // Strings must be decoded first because initConstants reads encodedConstants; both run
      // before any instance field initializer reads constants.
      initStrings();
      initConstants();
   }
}
