/*
 * A menu screen drawn as a centered panel with a title box and one row for each entry of
 * Strings.menuLabels, with the row at selectedIndex highlighted. show() loads a stage layout, sets
 * shared Board and TileMap state, sizes and places the panel and builds two menu items. render()
 * and handleInput() then work from the left, top, width and height it stored, so show() must run
 * before either of them. Keys toggle the selection, and pointer presses inside the rows go to
 * onEvent, whose event 1000 resets stored data and rebuilds the screens. The static storeName is
 * the key that saveSelection and loadSelection pass to RMS.
 */
package game10;

public final class MenuScreen2 extends MenuScreen3 implements Listener {
   private static String storeName;
   private static int[] constants;
   private int left;
   private int top;
   private int width;
   private int height;
   /**
    * This initializer relies on the static block having filled constants, which Java guarantees
    * before any constructor runs.
    */
   private int selectedIndex = constants[0];
   private static int guard;
   private static String encodedStrings;

   static {
      initStrings();
      initConstants();
   }

   // Packs every four chars of the decoded string into one int constant.
   private static void initConstants() {
      if (guard != guard) {
      }

      String packed = encodedStrings;
      // The division floors, so chars beyond a multiple of four are dropped; a 10-char string
      // yields 2 constants and ignores its last 2 chars.
      int count = packed.length() / 4;
      constants = new int[count];

      for (int i = 0; i < count; i++) {
         // Char i*4 supplies the top byte and char i*4+3 the bottom byte, in big-endian order.
         constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }
   }

   @Override
   public final void cleanup() {
      if (guard != guard) {
      }

      // Each call advances the shared Board.scrollOffset by constants[6]. Once it passes
      // screenWidth*constants[32]+constants[7], it wraps back to constants[7], the same value
      // show() starts it at. The superclass cleanup runs after the wrap.
      if ((Board.scrollOffset += constants[6]) > GameCanvas.screenWidth * constants[32] + constants[7]) {
         Board.scrollOffset = constants[7];
      }

      super.cleanup();
   }

   @Override
   public final void show() {
      if (guard != guard) {
      }

      Board.viewHeight = GameCanvas.screenHeight;
      // Stage constants[1] always gets layout constants[2]. Any other stage reuses the current
      // TileMap.mode, which is read here before the clock-based value below replaces it.
      if (GameCanvas.stageId == constants[1]) {
         GameCanvas.loadStageLayout(constants[2]);
      } else {
         GameCanvas.loadStageLayout(TileMap.mode);
      }

      super.show();
      if (Board.overlay != null) {
         Board.overlay = null;
      }

      // currentTimeMillis % 9 lies in 0..8, so the byte cast keeps it whole; for example, a time
      // of 1000 ms gives 1. The values constants[3] and constants[4] are swapped for constants[5],
      // so neither survives as the mode.
      if ((TileMap.mode = (byte)(int)(System.currentTimeMillis() % 9L)) == constants[3] || TileMap.mode == constants[4]) {
         TileMap.mode = (byte)constants[5];
      }

      Board.setAnimating(constants[6] != 0);
      Board.scrollOffset = constants[7];
      // This is the default panel size. It is replaced by the constants[12]/constants[13] size
      // when the screen width equals constants[10] or the height is at most constants[11].
      this.width = constants[8];
      this.height = constants[9];
      if (GameCanvas.screenWidth == constants[10] || GameCanvas.screenHeight <= constants[11]) {
         this.width = constants[12];
         this.height = constants[13];
      }

      // The screen extent and the panel extent are divided by the same constants[1], so left and
      // top shift with the panel size. Screens no taller than constants[14] raise the panel by a
      // further constants[15].
      this.left = GameCanvas.screenWidth / constants[1] - this.width / constants[1];
      this.top = GameCanvas.screenHeight / constants[1] - this.height / constants[1];
      if (GameCanvas.screenHeight <= constants[14]) {
         this.top -= constants[15];
      }

      // Without a pointer the top item shows Strings.continueLabel; with one its label is empty.
      // Its events come to this screen with id constants[16], the same id handleInput sends on a
      // pointer press, while the right item's events go to GameCanvas.instance.
      this.topItem = new MenuItem(GameCanvas.hasPointer ? "" : Strings.continueLabel, this, constants[16], null);
      this.rightItem = new MenuItem(Strings.exitLabel, GameCanvas.instance, constants[17], null);
      // Each show() resets the selection: to constants[0] with a pointer, or to constants[2]
      // without one.
      this.selectedIndex = constants[0];
      if (!GameCanvas.hasPointer) {
         this.selectedIndex = constants[2];
      }

      // Both items are repositioned only on pointer screens at least constants[18] wide. They are
      // placed either side of screenWidth/constants[1], on one row constants[21] above the bottom
      // edge.
      if (GameCanvas.hasPointer && GameCanvas.screenWidth >= constants[18]) {
         this.topItem.x = GameCanvas.screenWidth / constants[1] - constants[19];
         this.rightItem.x = GameCanvas.screenWidth / constants[1] + constants[20];
         this.topItem.y = this.rightItem.y = GameCanvas.screenHeight - constants[21];
      }
   }

   @Override
   public final void render(ScaledGraphics graphics) {
      if (guard != guard) {
      }

      // The whole screen is filled before paintContent and the panel draw over it; later draws
      // cover earlier ones, so this order decides what stays visible.
      graphics.setColor(constants[2]);
      graphics.fillRect(constants[2], constants[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
      GameCanvas.paintContent(graphics);
      MenuRenderer.drawPanel(this.left, this.top, this.width, this.height, graphics);
      graphics.setColor(MenuRenderer.itemSpacing);
      // The title box width is the outline font's width of Strings.titleText plus constants[24].
      // Its x is offset from centerX, where the title is drawn, so the box follows the text width.
      // The fill and the outline below use identical geometry.
      graphics.fillRoundRect(
         GameCanvas.centerX
            - BitmapFont.fontOutline.measureWidth(Strings.titleText) / constants[1]
            - constants[22],
         this.top + constants[23],
         BitmapFont.fontOutline.measureWidth(Strings.titleText) + constants[24],
         constants[25],
         constants[4],
         constants[4]
      );
      graphics.setColor(MenuRenderer.focusColor);
      graphics.drawRoundRect(
         GameCanvas.centerX
            - BitmapFont.fontOutline.measureWidth(Strings.titleText) / constants[1]
            - constants[22],
         this.top + constants[23],
         BitmapFont.fontOutline.measureWidth(Strings.titleText) + constants[24],
         constants[25],
         constants[4],
         constants[4]
      );
      BitmapFont.fontOutline.drawText(graphics, Strings.titleText, GameCanvas.centerX, this.top + constants[22], constants[1]);
      String[] labels = Strings.menuLabels;
      // Rows start constants[26] below the panel top and are spaced constants[19] apart; row 2
      // sits at rowTop + 2*constants[19].
      int rowTop = this.top + constants[26];

      for (int index = constants[2]; index < labels.length; index++) {
         graphics.setColor(MenuRenderer.itemSpacing);
         graphics.fillRect(this.left + constants[15], rowTop + index * constants[19], this.width - constants[27], constants[28]);
         graphics.setColor(constants[29]);
         graphics.drawRect(this.left + constants[15], rowTop + index * constants[19], this.width - constants[27], constants[28]);
         // The selected row is filled and outlined a second time in focus colours over its normal
         // drawing, so only that row looks different.
         if (index == this.selectedIndex) {
            graphics.setColor(MenuRenderer.focusColor);
            graphics.fillRect(this.left + constants[15], rowTop + index * constants[19], this.width - constants[27], constants[28]);
            graphics.setColor(constants[30]);
            graphics.drawRect(this.left + constants[15], rowTop + index * constants[19], this.width - constants[27], constants[28]);
         }

         // Every label is anchored at the same x, left + width/constants[1], using anchor flag
         // constants[1], and drawn constants[31] below its row top.
         BitmapFont.fontMono
            .drawText(graphics, labels[index], this.left + this.width / constants[1], rowTop + index * constants[19] + constants[31], constants[1]);
      }

      // The superclass render and the item icons run last so they draw over the rows.
      super.render(graphics);
      MenuRenderer.drawItemIcons(graphics, this.leftItem, this.topItem, this.rightItem);
   }

   // Decodes an obfuscated byte string; returns "" when the trailing checksum does not match.
   private static String decode(byte[] data) {
      if (guard != guard) {
      }

      // The last two bytes hold the checksum, so only data.length-2 bytes are decoded; for
      // example, a 157-byte array yields 155.
      int length = data.length - 2;
      byte[] out = new byte[length];
      byte[] key = new byte[]{};

      for (int i = 0; i < length; i++) {
         // Each output byte is the input byte XOR the low byte of i*13 XOR key[(i*7+3)&15], then
         // minus key[i&15], kept to 8 bits.
         out[i] = (byte)(
            ((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255)) & 255
         );
      }

      int checksum = 0;

      for (int i = 0; i < length; i++) {
         // Masking to 16 bits at every step keeps the rolling *31 hash from overflowing.
         checksum = checksum * 31 + (out[i] & 255) & '\uffff';
      }

      // The two trailing bytes are read big-endian, first byte high, to form the expected 16-bit
      // checksum.
      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(out, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Overwrites the int stored under storeName; loadSelection reads the same key back.
    */
   public static void saveSelection(int value) {
      if (guard != guard) {
      }

      RMS.writeInt(storeName, value);
   }

   @Override
   public final void onEvent(int eventId, Object source) {
      if (guard != guard) {
      }

      // Only id 1000 acts; every other id is ignored.
      switch (eventId) {
         case 1000:
            // The order matters. currentScreen is cleared and storage reset before initScreens
            // rebuilds the screens. menuScreen is read only after that rebuild and after
            // chooseLevel(constants[2]), so show() runs on whatever instance initScreens left
            // there.
            GameCanvas.currentScreen = null;
            RMS.reset();
            GameCanvas.initScreens();
            MainMenuScreen.chooseLevel(constants[2]);
            GameCanvas.menuScreen.show();
            break;
         default:
            break;
      }
   }

   private static void initStrings() {
      if (guard != guard) {
      }

      // storeName is set before the data table is decoded.
      storeName = decode(new byte[]{});
      // The array holds 155 payload bytes plus two checksum bytes. data[67] is never assigned, so
      // Java leaves it 0.
      byte[] data = new byte[157];
      data[0] = 35;
      data[1] = 65;
      data[2] = -57;
      data[3] = -127;
      data[4] = -15;
      data[5] = -112;
      data[6] = 40;
      data[7] = 121;
      data[8] = -53;
      data[9] = 102;
      data[10] = 24;
      data[11] = 43;
      data[12] = -86;
      data[13] = -1;
      data[14] = 75;
      data[15] = -108;
      data[16] = -74;
      data[17] = -42;
      data[18] = 104;
      data[19] = -101;
      data[20] = -122;
      data[21] = -127;
      data[22] = 37;
      data[23] = -50;
      data[24] = -101;
      data[25] = 86;
      data[26] = -56;
      data[27] = -7;
      data[28] = 90;
      data[29] = 47;
      data[30] = 123;
      data[31] = -59;
      data[32] = -58;
      data[33] = -90;
      data[34] = 56;
      data[35] = -52;
      data[36] = 86;
      data[37] = 113;
      data[38] = -43;
      data[39] = -38;
      data[40] = -63;
      data[41] = 6;
      data[42] = -72;
      data[43] = -115;
      data[44] = -60;
      data[45] = 72;
      data[46] = -85;
      data[47] = 52;
      data[48] = 22;
      data[49] = 52;
      data[50] = -120;
      data[51] = -16;
      data[52] = 38;
      data[53] = 33;
      data[54] = -40;
      data[55] = -40;
      data[56] = 123;
      data[57] = -10;
      data[58] = 104;
      data[59] = -33;
      data[60] = 58;
      data[61] = 79;
      data[62] = -37;
      data[63] = 38;
      data[64] = 70;
      data[65] = 70;
      data[66] = -40;
      data[68] = -79;
      data[69] = 87;
      data[70] = -75;
      data[71] = 120;
      data[72] = 11;
      data[73] = 92;
      data[74] = 88;
      data[75] = 109;
      data[76] = -25;
      data[77] = -4;
      data[78] = -29;
      data[79] = 84;
      data[80] = 118;
      data[81] = -12;
      data[82] = -10;
      data[83] = -21;
      data[84] = -58;
      data[85] = -63;
      data[86] = 122;
      data[87] = -56;
      data[88] = -37;
      data[89] = -106;
      data[90] = 8;
      data[91] = 24;
      data[92] = -102;
      data[93] = -17;
      data[94] = 59;
      data[95] = 124;
      data[96] = -122;
      data[97] = -26;
      data[98] = 120;
      data[99] = 70;
      data[100] = -106;
      data[101] = -79;
      data[102] = 21;
      data[103] = -44;
      data[104] = -21;
      data[105] = 70;
      data[106] = -8;
      data[107] = -60;
      data[108] = 74;
      data[109] = -33;
      data[110] = 107;
      data[111] = -62;
      data[112] = -42;
      data[113] = -74;
      data[114] = 72;
      data[115] = -88;
      data[116] = 102;
      data[117] = 97;
      data[118] = -59;
      data[119] = -70;
      data[120] = -69;
      data[121] = 54;
      data[122] = -88;
      data[123] = -119;
      data[124] = 122;
      data[125] = 15;
      data[126] = -101;
      data[127] = 24;
      data[128] = -26;
      data[129] = 41;
      data[130] = -63;
      data[131] = -105;
      data[132] = 54;
      data[133] = 47;
      data[134] = 77;
      data[135] = -6;
      data[136] = 35;
      data[137] = -92;
      data[138] = -16;
      data[139] = -83;
      data[140] = 42;
      data[141] = 127;
      data[142] = -61;
      data[143] = 20;
      data[144] = 54;
      data[145] = 86;
      data[146] = -9;
      data[147] = 16;
      data[148] = 6;
      data[149] = 1;
      data[150] = -106;
      data[151] = 72;
      data[152] = 27;
      data[153] = -42;
      data[154] = -126;
      data[155] = 72;
      data[156] = -70;
      // initConstants unpacks this result into the constants table, so it must be set before that
      // call.
      encodedStrings = decode(data);
   }

   @Override
   public final void handleInput() {
      if (guard != guard) {
      }

      // Any of four latched key slots toggles the selection: 0 becomes constants[6], and any other
      // value becomes constants[2].
      if (GameCanvas.keyLatched[constants[1]]
         || GameCanvas.keyLatched[constants[5]]
         || GameCanvas.keyLatched[constants[4]]
         || GameCanvas.keyLatched[constants[31]]) {
         this.selectedIndex = this.selectedIndex == 0 ? constants[6] : constants[2];
      }

      // The hit area starts constants[33] below the panel top, is width-constants[15] wide and
      // constants[34] tall.
      if (GameCanvas.keyPressed
         && GameCanvas.isPointerInside(this.left + constants[15], this.top + constants[33], this.width - constants[15], constants[34])) {
         if (GameCanvas.pointerDragged) {
            // The row changes only while dragging. For example, with a stride of 30 and the
            // pointer 75 px below the area top, integer division gives row 2.
            this.selectedIndex = (GameCanvas.pointerY - (this.top + constants[33])) / constants[19];
         }

         // The event fires on every press inside the area, dragged or not.
         this.onEvent(constants[16], null);
      }

      super.handleInput();
      // Keys are cleared only after the superclass has handled input, so it still sees this
      // frame's keys.
      GameCanvas.clearKeys();
   }

   /**
    * Returns whatever RMS.readInt gives for the storeName key.
    */
   public static int loadSelection() {
      if (guard != guard) {
      }

      return RMS.readInt(storeName);
   }
}
