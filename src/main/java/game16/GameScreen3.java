/*
 * Shows a centred panel over the world view with a title badge and a row list, and ends the
 * program after storing the chosen value. enter() rolls a new GameData2.kind, resets
 * World.progress, and sizes and places the panel from the screen size. render() draws from those
 * bounds each frame. handleInput() maps keys and pointer taps to selectedIndex and passes a tap to
 * onAction(), which writes the value through RMS and exits. Every numeric constant comes from
 * codes, which the static block fills before any instance exists.
 */
package game16;

public final class GameScreen3 extends MapScene implements ValueListener {
   /**
    * Panel size, set in enter() and read by render() for the frame, the row clip and the text
    * centre; it must be set before the first render.
    */
   private int panelWidth;
   private int panelHeight;
   /**
    * Left edge of the panel, derived in enter() from the screen and panel widths.
    */
   private int screenX;
   private static String emptyText;
   /**
    * Index of the highlighted row; render() highlights only when it is 0, and onAction() uses it
    * as an index, so an out-of-range value makes the action do nothing.
    */
   private int selectedIndex;
   private static String leftLabel;
   private static String rightLabel;
   private static String title;
   private static String firstLabel;
   private static String secondLabel;
   private static String thirdLabel;
   private int screenY;
   private static String storeName;
   /**
    * Constant table unpacked by initCodes(); it must be filled before the constructor runs,
    * because the constructor reads codes[0].
    */
   private static int[] codes;
   private static String encodedCodes;

   public GameScreen3() {
      this.selectedIndex = codes[0];
   }

   @Override
   public final void handleInput() {
      int itemCount = codes[6];
      int[] selectors = new int[itemCount];
      selectors[codes[2]] = codes[2];
      int count = selectors.length;
      // Any of these four keys resets the selection to codes[2] without confirming it.
      if(GameScreen.keyHits[codes[1]] || GameScreen.keyHits[codes[5]] || GameScreen.keyHits[codes[4]] || GameScreen.keyHits[codes[28]]) {
         int y = this.selectedIndex;
         this.selectedIndex = codes[2];
      }

      int clickY;
      // clickY is the tap's offset below screenY + codes[29], and only offsets under codes[30]
      // count, so the division below gives 0 for every accepted tap, which is then confirmed at
      // once through onAction().
      if(GameScreen.pointerDown && GameScreen.pointerActive && (clickY = GameScreen.pointerY - (this.screenY + codes[29])) >= 0 && clickY < codes[30]) {
         this.selectedIndex = clickY / codes[30];
         this.onAction(codes[31], null);
      }

      // The base scene handles input after the selection has been updated.
      super.handleInput();
   }

   @Override
   public final void onAction(int commandCode, Object commandData) {
      // Only command 1000 has an effect; any other code reaches the empty default.
      switch(commandCode) {
      case 1000:
         int codeCount = codes[6];
         int[] selectors = new int[codeCount];
         selectors[codes[2]] = codes[2];
         int[] values = selectors;
         // The range check makes an out-of-range selection ignore the command.
         if(this.selectedIndex >= 0 && this.selectedIndex < values.length) {
            int value = values[this.selectedIndex];
            // The steps run in a fixed order: drop the sprite and stored resources, write the
            // chosen value under storeName, then end the process with status codes[0]; nothing
            // after the exit runs.
            GameScreen.walkSprite = null;
            RMS.deleteAllResInNso();
            RMS.writeValue(storeName, value);
            System.exit(codes[0]);
         }
      default:
      }
   }

   @Override
   public final void onPause() {
      // Each pause advances progress by codes[6]; once it passes screenWidth * codes[22] +
      // codes[7], it wraps back to codes[7], the same start value that enter() sets.
      if((World.progress += codes[6]) > GameScreen.screenWidth * codes[22] + codes[7]) {
         World.progress = codes[7];
      }

      super.onPause();
   }

   @Override
   public final void enter() {
      World.viewHeight = GameScreen.screenHeight;
      // The layout uses the previous GameData2.kind, which is rolled again below, so the new value
      // only affects later entries.
      if(GameScreen.layoutType == codes[1]) {
         GameScreen.setLayout(codes[2]);
      } else {
         GameScreen.setLayout(GameData2.kind);
      }

      super.enter();
      if(World.frameDurations != null) {
         World.frameDurations = null;
      }

      // millis % 9 lies in 0..8 because currentTimeMillis is positive; the two results codes[3]
      // and codes[4] are replaced by codes[5].
      if((GameData2.kind = (byte)((int)(System.currentTimeMillis() % 9L))) == codes[3] || GameData2.kind == codes[4]) {
         GameData2.kind = (byte)codes[5];
      }

      World.setup(codes[6] != 0);
      World.progress = codes[7];
      this.panelWidth = codes[8];
      this.panelHeight = codes[9];
      // The default panel size is replaced when the width equals codes[10] or the height is at
      // most codes[11].
      if(GameScreen.screenWidth == codes[10] || GameScreen.screenHeight <= codes[11]) {
         this.panelWidth = codes[12];
         this.panelHeight = codes[13];
      }

      // Each term is divided by codes[1] before the subtraction, so rounding happens per term; if
      // codes[1] were 2, a width of 175 and a panel of 100 would give 87 - 50 = 37.
      this.screenX = GameScreen.screenWidth / codes[1] - this.panelWidth / codes[1];
      this.screenY = GameScreen.screenHeight / codes[1] - this.panelHeight / codes[1];
      // On short screens the panel moves up by codes[15] more pixels.
      if(GameScreen.screenHeight <= codes[14]) {
         this.screenY -= codes[15];
      }

      // Soft-key labels, drawn by drawEdgeItems() at the end of render().
      this.leftUnit = new Label(leftLabel, GameScreen.instance, codes[16], null);
      this.rightUnit = new Label(rightLabel, GameScreen.instance, codes[17], null);
      this.selectedIndex = codes[0];
      // When the game is not loaded, the starting selection is codes[2] instead of codes[0].
      if(!GameScreen.loaded) {
         this.selectedIndex = codes[2];
      }

   }

   @Override
   public final void render(ScaledGraphics g) {
      // The clip is reset to the full screen first because the row loop narrows it.
      g.setColor(codes[2]);
      g.setClip(codes[2], codes[2], GameScreen.screenWidth, GameScreen.screenHeight);
      GameScreen.drawWorld(g);
      FrameRenderer.drawFramedRect(this.screenX, this.screenY, this.panelWidth, this.panelHeight, g);
      String titleText = title;
      g.setColor(FrameRenderer.dimColor);
      // The badge is filled and then outlined with the same geometry: centred on the title width,
      // shifted left by codes[18], widened by codes[20], codes[21] tall, with corner arcs of
      // codes[4].
      g.fillRoundRect(GameScreen.centerX - BitmapFont.fontBig.measureWidth(titleText) / codes[1] - codes[18], this.screenY + codes[19], BitmapFont.fontBig.measureWidth(titleText) + codes[20], codes[21], codes[4], codes[4]);
      g.setColor(FrameRenderer.selectedFillColor);
      g.drawRoundRect(GameScreen.centerX - BitmapFont.fontBig.measureWidth(titleText) / codes[1] - codes[18], this.screenY + codes[19], BitmapFont.fontBig.measureWidth(titleText) + codes[20], codes[21], codes[4], codes[4]);
      BitmapFont.fontBig.drawText(g, titleText, GameScreen.centerX, this.screenY + codes[18], codes[1]);
      int labelCount = codes[22];
      // Labels go at indices codes[2], codes[6] and codes[1]; the codes[22] slots must cover all
      // three, or this throws.
      String[] labels = new String[labelCount];
      labels[codes[2]] = firstLabel;
      labels[codes[6]] = secondLabel;
      labels[codes[1]] = thirdLabel;
      String[] itemLabels = labels;
      int selectorCount = codes[6];
      int[] selectors = new int[selectorCount];
      selectors[codes[2]] = codes[2];
      int[] selectorIndices = selectors;

      int y = this.screenY + codes[23];
      for(int i = codes[2]; i < selectorIndices.length; ++i) {
         // A selector outside the label array falls back to emptyText instead of throwing.
         String itemText = selectorIndices[codes[2]] >= 0 && selectorIndices[codes[2]] < itemLabels.length?itemLabels[selectorIndices[codes[2]]]:emptyText;
         g.setColor(FrameRenderer.dimColor);
         // Each row is inset by codes[15], narrowed by codes[24] and codes[25] tall; it is filled
         // with codes[26], then refilled with codes[27] when the selection is 0.
         g.setClip(this.screenX + codes[15], y, this.panelWidth - codes[24], codes[25]);
         g.setColor(codes[26]);
         g.fillRect(this.screenX + codes[15], y, this.panelWidth - codes[24], codes[25]);
         if(this.selectedIndex == 0) {
            g.setColor(FrameRenderer.selectedFillColor);
            g.setClip(this.screenX + codes[15], y, this.panelWidth - codes[24], codes[25]);
            g.setColor(codes[27]);
            g.fillRect(this.screenX + codes[15], y, this.panelWidth - codes[24], codes[25]);
         }

         // Row text is centred in the panel, codes[28] below the row top, using the same anchor as
         // the title.
         BitmapFont.fontMono.drawText(g, itemText, this.screenX + this.panelWidth / codes[1], y + codes[28], codes[1]);
      }

      // The base scene and soft keys are drawn after the panel, so they appear on top of it.
      super.render(g);
      FrameRenderer.drawEdgeItems(g, this.leftUnit, this.upUnit, this.rightUnit);
   }

   private static void initStrings() {
      leftLabel = decodeString146(new byte[]{});
      rightLabel = decodeString146(new byte[]{});
      title = decodeString146(new byte[]{});
      firstLabel = decodeString146(new byte[]{});
      secondLabel = decodeString146(new byte[]{});
      thirdLabel = decodeString146(new byte[]{});
      emptyText = decodeString146(new byte[]{});
      storeName = decodeString146(new byte[]{});
      encodedCodes = decodeString146(new byte[]{});
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
   private static String decodeString146(byte[] encoded) {
      int decodedLength = encoded.length - 2;
      byte[] decoded = new byte[decodedLength];
      byte[] key = new byte[16];

      for(int checksum = 0; checksum < decodedLength; ++checksum) {
         // Byte i is XORed with (i*13)&255 and with the key byte at (i*7+3)&15, then the key byte
         // at i&15 is subtracted modulo 256; for example, i=2 uses key slots 1 and 2.
         decoded[checksum] = (byte)((encoded[checksum] & 255 ^ checksum * 13 & 255 ^ key[checksum * 7 + 3 & 15] & 255) - (key[checksum & 15] & 255) & 255);
      }

      int hash = 0;

      for(int i = 0; i < decodedLength; ++i) {
         // A 16-bit rolling hash: multiply by 31, add the byte, mask to 0..65535; bytes 1 and 2
         // give 1, then 33.
         hash = hash * 31 + (decoded[i] & 255) & '\uffff';
      }

      // The checksum is stored big-endian, so a hash of 33 must appear as the bytes 0x00, 0x21.
      if(hash != ((encoded[decodedLength] & 255) << 8 | encoded[decodedLength + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, decodedLength, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Unpacks four chars of the encoded string into each int.
   private static void initCodes() {
      int codeCount = encodedCodes.length() / 4;
      codes = new int[codeCount];

      for(int i = 0; i < codeCount; ++i) {
         // The high char comes first and chars left over past a multiple of four are ignored; for
         // example, 10 chars give 2 ints, and the chars 0,0,1,2 pack to 258.
         codes[i] = encodedCodes.charAt(i * 4) << 24 | encodedCodes.charAt(i * 4 + 1) << 16 | encodedCodes.charAt(i * 4 + 2) << 8 | encodedCodes.charAt(i * 4 + 3);
      }

   }

   static {
      // initStrings() must run first, because initCodes() reads encodedCodes.
      initStrings();
      initCodes();
   }
}
