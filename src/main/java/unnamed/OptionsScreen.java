/*
 * Runs a centred options panel. activate prepares shared game state, sizes and places the panel
 * and creates the next and back buttons. render draws a titled list of option rows with the row at
 * selectedIndex highlighted, and handleButtons changes that selection from key flags or a pointer
 * touch and sends touches to dispatch. In dispatch, action 1000 clears the active screen and
 * stored records, rebuilds the panels and hands over to the HUD panel, while sizes, offsets,
 * colours and codes come from a static int table that the static initializer unpacks from a
 * checksummed byte string.
 */
package unnamed;

public final class OptionsScreen extends GameMenu2 implements Callback {
   private int originX;
   private int originY;
   private int cellWidth;
   private static int opaqueFlag;
   private int cellHeight;
   /**
    * This initializer runs during construction, so it needs the static table to be filled already;
    * activate sets the field again.
    */
   private int selectedIndex = constants[0];
   private static String recordStoreName;
   private static String constantsEncoded;
   private static int[] constants;

   // Unpacks the encoded string into ints, four chars per value.
   private static void initConstants() {
      if (opaqueFlag != opaqueFlag) {
      }

      String encoded = constantsEncoded;
      int count = encoded.length() / 4;
      constants = new int[count];

      for (int index = 0; index < count; index++) {
         constants[index] =
            encoded.charAt(index * 4) << 24
               | encoded.charAt(index * 4 + 1) << 16
               | encoded.charAt(index * 4 + 2) << 8
               | encoded.charAt(index * 4 + 3);
      }
   }

   @Override
   public final void onEnter() {
      if (opaqueFlag != opaqueFlag) {
      }

      // Each entry adds constants[6] to the shared countdown and resets it to its start value
      // constants[7] once it passes a bound that grows with screen width, so the counter cycles
      // instead of growing without limit.
      if ((Game.countdown = Game.countdown + constants[6]) > GameCanvas.screenWidth * constants[32] + constants[7]) {
         Game.countdown = constants[7];
      }

      super.onEnter();
  }

   @Override
   public final void activate() {
      if (opaqueFlag != opaqueFlag) {
      }

      Game.savedHeight = GameCanvas.screenHeight;
      // The stage is loaded from modeFlag as the previous activation left it; a new modeFlag is
      // picked only further down, so that pick affects the next activation.
      if (GameCanvas.stageIndex == constants[1]) {
         GameCanvas.loadStage(constants[2]);
      } else {
         GameCanvas.loadStage(TileMap.modeFlag);
      }

      super.activate();
      if (Game.pendingDialog != null) {
         Game.pendingDialog = null;
      }

      // The clock's milliseconds modulo 9 give a value from 0 to 8; a result equal to constants[3]
      // or constants[4] is replaced by constants[5], so neither of those two is kept.
      TileMap.modeFlag = (byte)(System.currentTimeMillis() % 9L);
      if (TileMap.modeFlag == constants[3] || TileMap.modeFlag == constants[4]) {
         TileMap.modeFlag = (byte)constants[5];
      }

      Game.setSoundOn(constants[6] != 0);
      Game.countdown = constants[7];
      this.cellWidth = constants[8];
      this.cellHeight = constants[9];
      // Screens that match this width or are at most this tall get the smaller panel size; width
      // is tested for equality, height against an upper bound.
      if (GameCanvas.screenWidth == constants[10] || GameCanvas.screenHeight <= constants[11]) {
         this.cellWidth = constants[12];
         this.cellHeight = constants[13];
      }

      // Each term is divided on its own, so with a divisor of 2, a 240-wide screen and a 200-wide
      // panel give 120 - 100 = 20.
      this.originX = GameCanvas.screenWidth / constants[1] - this.cellWidth / constants[1];
      this.originY = GameCanvas.screenHeight / constants[1] - this.cellHeight / constants[1];
      if (GameCanvas.screenHeight <= constants[14]) {
         this.originY -= constants[15];
      }

      // The next button reports to this screen's dispatch, but the back button reports to the
      // canvas instance; on large screens next gets an empty label.
      this.nextButton = new Button(GameCanvas.largeScreen ? "" : EncodedStrings.nextLabel, this, constants[16], null);
      this.backButton = new Button(EncodedStrings.backLabel, GameCanvas.instance, constants[17], null);
      this.selectedIndex = constants[0];
      if (!GameCanvas.largeScreen) {
         this.selectedIndex = constants[2];
      }

      // Only large screens at least constants[18] wide move the buttons: both share one baseline
      // near the bottom, with next left of centre and back right of it.
      if (GameCanvas.largeScreen && GameCanvas.screenWidth >= constants[18]) {
         this.nextButton.x = GameCanvas.screenWidth / constants[1] - constants[19];
         this.backButton.x = GameCanvas.screenWidth / constants[1] + constants[20];
         this.backButton.y = GameCanvas.screenHeight - constants[21];
         this.nextButton.y = GameCanvas.screenHeight - constants[21];
      }
   }

   @Override
   public final void render(ScaledGraphics graphics) {
      if (opaqueFlag != opaqueFlag) {
      }

      graphics.setColor(constants[2]);
      graphics.fillRect(constants[2], constants[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
      GameCanvas.drawBackground(graphics);
      UiChrome.drawPanel(this.originX, this.originY, this.cellWidth, this.cellHeight, graphics);
      graphics.setColor(UiChrome.shadowColor);
      // The title box takes its width from the title's measured width plus padding and is shifted
      // left by half that width, so it stays centred on halfWidth for any text; the outline below
      // uses the same geometry so it frames the fill exactly.
      graphics.fillRoundRect(
         GameCanvas.halfWidth
            - BitmapFont.titleFont.measureWidth(EncodedStrings.titleText) / constants[1]
            - constants[22],
         this.originY + constants[23],
         BitmapFont.titleFont.measureWidth(EncodedStrings.titleText) + constants[24],
         constants[25],
         constants[4],
         constants[4]
      );
      graphics.setColor(UiChrome.highlightColor);
      graphics.drawRoundRect(
         GameCanvas.halfWidth
            - BitmapFont.titleFont.measureWidth(EncodedStrings.titleText) / constants[1]
            - constants[22],
         this.originY + constants[23],
         BitmapFont.titleFont.measureWidth(EncodedStrings.titleText) + constants[24],
         constants[25],
         constants[4],
         constants[4]
      );
      BitmapFont.titleFont.drawString(graphics, EncodedStrings.titleText, GameCanvas.halfWidth, this.originY + constants[22], constants[1]);
      String[] options = EncodedStrings.optionNames;
      // Rows start constants[26] below the panel top and are spaced constants[19] apart;
      // handleButtons uses the same spacing to turn a pointer position back into a row.
      int top = this.originY + constants[26];

      for (int index = constants[2]; index < options.length; index++) {
         graphics.setColor(UiChrome.shadowColor);
         graphics.fillRect(this.originX + constants[15], top + index * constants[19], this.cellWidth - constants[27], constants[28]);
         graphics.setColor(constants[29]);
         graphics.drawRect(this.originX + constants[15], top + index * constants[19], this.cellWidth - constants[27], constants[28]);
         // The selected row is painted a second time over its normal look, in the highlight fill
         // with a constants[30] border; a selectedIndex outside the list matches no row, so
         // nothing is highlighted.
         if (index == this.selectedIndex) {
            graphics.setColor(UiChrome.highlightColor);
            graphics.fillRect(this.originX + constants[15], top + index * constants[19], this.cellWidth - constants[27], constants[28]);
            graphics.setColor(constants[30]);
            graphics.drawRect(this.originX + constants[15], top + index * constants[19], this.cellWidth - constants[27], constants[28]);
         }

         BitmapFont.itemFont
            .drawString(graphics, options[index], this.originX + this.cellWidth / constants[1], top + index * constants[19] + constants[31], constants[1]);
      }

      // The superclass draws after the list, and the button icons are drawn last so they sit above
      // everything else.
      super.render(graphics);
      UiChrome.drawItemIcons(graphics, this.prevButton, this.nextButton, this.backButton);
   }

   // Decodes bytes with a keyed xor/subtract; the last two bytes hold a checksum.
   private static String decodeString(byte[] data) {
      if (opaqueFlag != opaqueFlag) {
      }

      // The last two bytes hold the big-endian checksum, so the payload is two bytes shorter than
      // the input.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for (int index = 0; index < length; index++) {
         // Each byte is xored with the low byte of index*13 and one key byte, then a second key
         // byte is subtracted, all modulo 256.
         decoded[index] = (byte)(((data[index] & 255) ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int index = 0; index < length; index++) {
         // A 16-bit rolling hash: decoded bytes 1 then 2 give 1*31+2 = 33, which the two trailing
         // bytes must match.
         checksum = checksum * 31 + (decoded[index] & 255) & 65535;
      }

      int expected = ((data[length] & 255) << 8) | (data[length + 1] & 255);
      if (checksum != expected) {
         return "";
      }

      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * Writes the int under recordStoreName; recordCount reads back from that same name, so the two
    * share one stored value.
    */
   public static void saveRecord(int value) {
      if (opaqueFlag != opaqueFlag) {
      }

      RMS.saveInt(recordStoreName, value);
   }

   @Override
   public final void dispatch(int action, Object arg) {
      if (opaqueFlag != opaqueFlag) {
      }

      // Only action 1000 does anything; any other code falls through with no effect.
      switch (action) {
         case 1000:
            // The active screen is cleared and stored records are reset before the panels are
            // rebuilt, and hudPanel is read only after initPanels, so it activates whatever that
            // call leaves there.
            GameCanvas.activeScreen = null;
            RMS.reset();
            GameCanvas.initPanels();
            EntryLoader.saveSelection(constants[2]);
            GameCanvas.hudPanel.activate();
            break;
         default:
      }
   }

   private static void initStrings() {
      if (opaqueFlag != opaqueFlag) {
      }

      // The record store name must be decoded here, before saveRecord or recordCount can use it.
      recordStoreName = decodeString(new byte[]{});
      // Of these 157 bytes, the last two are the checksum, which leaves 155 payload bytes for the
      // constant table.
      byte[] encoded = new byte[157];
      encoded[0] = 35;
      encoded[1] = 65;
      encoded[2] = -57;
      encoded[3] = -127;
      encoded[4] = -15;
      encoded[5] = -112;
      encoded[6] = 40;
      encoded[7] = 121;
      encoded[8] = -53;
      encoded[9] = 102;
      encoded[10] = 24;
      encoded[11] = 43;
      encoded[12] = -86;
      encoded[13] = -1;
      encoded[14] = 75;
      encoded[15] = -108;
      encoded[16] = -74;
      encoded[17] = -42;
      encoded[18] = 104;
      encoded[19] = -101;
      encoded[20] = -122;
      encoded[21] = -127;
      encoded[22] = 37;
      encoded[23] = -50;
      encoded[24] = -101;
      encoded[25] = 86;
      encoded[26] = -56;
      encoded[27] = -7;
      encoded[28] = 90;
      encoded[29] = 47;
      encoded[30] = 123;
      encoded[31] = -59;
      encoded[32] = -58;
      encoded[33] = -90;
      encoded[34] = 56;
      encoded[35] = -52;
      encoded[36] = 86;
      encoded[37] = 113;
      encoded[38] = -43;
      encoded[39] = -38;
      encoded[40] = -63;
      encoded[41] = 6;
      encoded[42] = -72;
      encoded[43] = -115;
      encoded[44] = -60;
      encoded[45] = 72;
      encoded[46] = -85;
      encoded[47] = 52;
      encoded[48] = 22;
      encoded[49] = 52;
      encoded[50] = -120;
      encoded[51] = -16;
      encoded[52] = 38;
      encoded[53] = 33;
      encoded[54] = -40;
      encoded[55] = -40;
      encoded[56] = 123;
      encoded[57] = -10;
      encoded[58] = 104;
      encoded[59] = -33;
      encoded[60] = 58;
      encoded[61] = 79;
      encoded[62] = -37;
      encoded[63] = 38;
      encoded[64] = 70;
      encoded[65] = 70;
      encoded[66] = -40;
      encoded[68] = -79;
      encoded[69] = 87;
      encoded[70] = -75;
      encoded[71] = 120;
      encoded[72] = 11;
      encoded[73] = 92;
      encoded[74] = 88;
      encoded[75] = 109;
      encoded[76] = -25;
      encoded[77] = -4;
      encoded[78] = -29;
      encoded[79] = 84;
      encoded[80] = 118;
      encoded[81] = -12;
      encoded[82] = -10;
      encoded[83] = -21;
      encoded[84] = -58;
      encoded[85] = -63;
      encoded[86] = 122;
      encoded[87] = -56;
      encoded[88] = -37;
      encoded[89] = -106;
      encoded[90] = 8;
      encoded[91] = 24;
      encoded[92] = -102;
      encoded[93] = -17;
      encoded[94] = 59;
      encoded[95] = 124;
      encoded[96] = -122;
      encoded[97] = -26;
      encoded[98] = 120;
      encoded[99] = 70;
      encoded[100] = -106;
      encoded[101] = -79;
      encoded[102] = 21;
      encoded[103] = -44;
      encoded[104] = -21;
      encoded[105] = 70;
      encoded[106] = -8;
      encoded[107] = -60;
      encoded[108] = 74;
      encoded[109] = -33;
      encoded[110] = 107;
      encoded[111] = -62;
      encoded[112] = -42;
      encoded[113] = -74;
      encoded[114] = 72;
      encoded[115] = -88;
      encoded[116] = 102;
      encoded[117] = 97;
      encoded[118] = -59;
      encoded[119] = -70;
      encoded[120] = -69;
      encoded[121] = 54;
      encoded[122] = -88;
      encoded[123] = -119;
      encoded[124] = 122;
      encoded[125] = 15;
      encoded[126] = -101;
      encoded[127] = 24;
      encoded[128] = -26;
      encoded[129] = 41;
      encoded[130] = -63;
      encoded[131] = -105;
      encoded[132] = 54;
      encoded[133] = 47;
      encoded[134] = 77;
      encoded[135] = -6;
      encoded[136] = 35;
      encoded[137] = -92;
      encoded[138] = -16;
      encoded[139] = -83;
      encoded[140] = 42;
      encoded[141] = 127;
      encoded[142] = -61;
      encoded[143] = 20;
      encoded[144] = 54;
      encoded[145] = 86;
      encoded[146] = -9;
      encoded[147] = 16;
      encoded[148] = 6;
      encoded[149] = 1;
      encoded[150] = -106;
      encoded[151] = 72;
      encoded[152] = 27;
      encoded[153] = -42;
      encoded[154] = -126;
      encoded[155] = 72;
      encoded[156] = -70;
      constantsEncoded = decodeString(encoded);
   }

   @Override
   public final void handleButtons() {
      if (opaqueFlag != opaqueFlag) {
      }

      // A set flag in any of these four stageFlags entries switches the selection: index 0 goes to
      // constants[6] and any other index to constants[2], so it does not step one row at a time.
      if (GameCanvas.stageFlags[constants[1]]
         || GameCanvas.stageFlags[constants[5]]
         || GameCanvas.stageFlags[constants[4]]
         || GameCanvas.stageFlags[constants[31]]) {
         this.selectedIndex = this.selectedIndex == 0 ? constants[6] : constants[2];
      }

      // The hit area starts constants[33] below the panel top, measured separately from the rows'
      // drawing offset constants[26].
      if (GameCanvas.pointerHeld
         && GameCanvas.isPointInArea(
            this.originX + constants[15], this.originY + constants[33], this.cellWidth - constants[15], constants[34]
         )) {
         if (GameCanvas.pointerMoved) {
            // The row comes from the pointer's distance below the hit area's top divided by the
            // row spacing: with a spacing of 30, a pointer 65 pixels down picks row 2. The result
            // is not clamped to the list length.
            this.selectedIndex = (GameCanvas.pointerY - (this.originY + constants[33])) / constants[19];
         }

         // Any held touch inside the area dispatches, moved or not, so a touch that does not move
         // acts on the current selection.
         this.dispatch(constants[16], null);
      }

      super.handleButtons();
      // Key flags are cleared only after both this method and the superclass have read them, so
      // the next call does not see the same key state again.
      GameCanvas.clearKeyFlags();
   }

   public static int recordCount() {
      if (opaqueFlag != opaqueFlag) {
      }

      return RMS.loadInt(recordStoreName);
   }

   static {
      // initStrings must run first because initConstants unpacks the string it decodes, and both
      // must finish before any instance reads constants.
      initStrings();
      initConstants();
   }
}
