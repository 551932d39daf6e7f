/*
 * A framed menu screen that shows a title and labelled option rows, tracks a selected index from
 * keys and pointer drags, and on event 1000 stores the selected value and ends the process. The
 * static block must run initStrings before initNumbers, because the int table is unpacked from
 * packedNumbers, which initStrings fills. show() sets the frame geometry and menu slots that
 * render() and handleInput() later read. handleInput() hands pointer selections to onEvent(), and
 * onEnter() advances the shared World.pending counter that show() resets.
 */
package game24;

public final class GameScreen4 extends MenuScreen2 implements Callback {

   private static int[] numbers;
   private static String recordKey;
   private static String secondSlotLabel;
   private static String thirdSlotLabel;
   private int frameX;
   private int frameY;
   private int frameWidth;
   private int frameHeight;
   /**
    * This initializer runs per instance, after the static block, so the numbers table is already
    * filled when it is read.
    */
   private int selectedIndex = GameScreen4.numbers[0];
   private static String titleText;
   private static String optionLabel0;
   private static String optionLabel1;
   private static String optionLabel2;
   private static String fallbackLabel;
   // Source of the packed int table.
   private static String packedNumbers;
   // Compared with itself only; the guarded branches never run.
   private static int guard;


   static {
      initStrings();
      initNumbers();
   }

   @Override
   public final void onEnter() {

      // Adds numbers[6] to the shared counter on each entry and sets it back to numbers[7] once it
      // passes screenWidth * numbers[22] + numbers[7], which keeps it in a bounded range.
      if((World.pending += numbers[6]) > GameScreen.screenWidth * numbers[22] + numbers[7]) {
         World.pending = numbers[7];
      }

      super.onEnter();
   }

   // Unpacks four chars into each int.
   private static void initNumbers() {

      String source = packedNumbers;
      int count = source.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         // Each group of four chars is packed big-endian, so chars 0, 0, 1, 2 give 1 << 8 | 2 =
         // 258; chars left over after the last full group of four are ignored.
         numbers[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   @Override
   public final void handleInput() {

      // Only slot numbers[2] of this array is set; every other slot keeps the default 0.
      int[] options = new int[numbers[6]];
      options[numbers[2]] = numbers[2];
      int length = options.length;
      // Holding any one of these four keys puts the selection back on numbers[2].
      if(GameScreen.keyHeld[numbers[1]] || GameScreen.keyHeld[numbers[5]] || GameScreen.keyHeld[numbers[4]] || GameScreen.keyHeld[numbers[28]]) {
         int previous = this.selectedIndex;
         this.selectedIndex = numbers[2];
      }

      int offset;
      // The hit test takes offset from frameY + numbers[29] and needs 0 <= offset < numbers[30],
      // so offset / numbers[30] is always 0; for example offset 7 with a row height of 20 selects
      // index 0.
      if(GameScreen.inputLocked && GameScreen.wasDragged && (offset = GameScreen.pointerY - (this.frameY + numbers[29])) >= 0 && offset < numbers[30]) {
         this.selectedIndex = offset / numbers[30];
         this.onEvent(numbers[31], null);
      }

      super.handleInput();
   }

   // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {

      // The last two bytes hold a big-endian 16-bit checksum; each earlier byte is XORed with i *
      // 13 and a key byte, then another key byte is subtracted, masked to 0..255.
      int length = data.length - 2;
      byte[] out = new byte[length];
      byte[] key = new byte[16]; // placeholder key

      for(int i = 0; i < length; ++i) {
         out[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      int check;
      for(check = 0; check < length; ++check) {
         // Rolling hash with multiplier 31, kept to 16 bits after each step: output bytes 1, 2
         // give 1, then 1 * 31 + 2 = 33, which needs trailing bytes 0x00, 0x21.
         hash = hash * 31 + (out[check] & 255) & '\uffff';
      }

      check = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(hash != check) {
         return "";
      } else {
         try {
            return new String(out, 0, length, "UTF-8");
         } catch (Exception e) {
            // An unsupported charset also gives the empty string.
            return "";
         }
      }
   }

   private static void initStrings() {

      secondSlotLabel = decodeString(new byte[0]);
      thirdSlotLabel = decodeString(new byte[0]);
      titleText = decodeString(new byte[0]);
      optionLabel0 = decodeString(new byte[0]);
      optionLabel1 = decodeString(new byte[0]);
      optionLabel2 = decodeString(new byte[0]);
      fallbackLabel = decodeString(new byte[0]);
      recordKey = decodeString(new byte[0]);
      packedNumbers = decodeString(new byte[0]);
   }

   @Override
   public final void onEvent(int eventId, Object data) {

      // Only event 1000 acts; other ids fall to the empty default.
      switch(eventId) {
      case 1000:
         int[] options = new int[numbers[6]];
         options[numbers[2]] = numbers[2];
         int[] choices = options;
         // The bounds check keeps an index that came from input or show() from reading outside the
         // choices array.
         if(this.selectedIndex >= 0 && this.selectedIndex < choices.length) {
            int value = choices[this.selectedIndex];
            GameScreen.activeOverlay = null;
            // All stored records are deleted before the write, so the write is the one record that
            // survives; the exit comes last so it runs only after the write.
            RMS.deleteAllResInNso();
            RMS.writeInt(recordKey, value);
            System.exit(numbers[0]);
         }
      default:
      }
   }

   @Override
   public final void show() {

      World.height = GameScreen.screenHeight;
      // The stage is loaded with the difficulty from before it is rerolled below.
      if(GameScreen.stageId == numbers[1]) {
         GameScreen.loadStage(numbers[2]);
      } else {
         GameScreen.loadStage(TileMap.difficulty);
      }

      super.show();
      if(World.animTable != null) {
         World.animTable = null;
      }

      // The millisecond clock modulo 9 gives a difficulty of 0..8, and two values (numbers[3] and
      // numbers[4]) are swapped for numbers[5].
      if((TileMap.difficulty = (byte)((int)(System.currentTimeMillis() % 9L))) == numbers[3] || TileMap.difficulty == numbers[4]) {
         TileMap.difficulty = (byte)numbers[5];
      }

      World.setFlag(numbers[6] != 0);
      World.pending = numbers[7];
      this.frameWidth = numbers[8];
      this.frameHeight = numbers[9];
      // A screen width of exactly numbers[10], or a height of at most numbers[11], switches to the
      // alternate frame size.
      if(GameScreen.screenWidth == numbers[10] || GameScreen.screenHeight <= numbers[11]) {
         this.frameWidth = numbers[12];
         this.frameHeight = numbers[13];
      }

      // The frame position subtracts the frame size from the screen size after dividing both by
      // numbers[1]; screens no taller than numbers[14] then move it up by numbers[15].
      this.frameX = GameScreen.screenWidth / numbers[1] - this.frameWidth / numbers[1];
      this.frameY = GameScreen.screenHeight / numbers[1] - this.frameHeight / numbers[1];
      if(GameScreen.screenHeight <= numbers[14]) {
         this.frameY -= numbers[15];
      }

      this.secondSlot = new MenuItem(secondSlotLabel, GameScreen.instance, numbers[16], null);
      this.thirdSlot = new MenuItem(thirdSlotLabel, GameScreen.instance, numbers[17], null);
      this.selectedIndex = numbers[0];
      // Without pointer support the selection starts at numbers[2] instead of numbers[0].
      if(!GameScreen.hasPointerEvents) {
         this.selectedIndex = numbers[2];
      }

   }

   @Override
   public final void render(ScaledGraphics g) {

      g.setColor(numbers[2]);
      g.setClip(numbers[2], numbers[2], GameScreen.screenWidth, GameScreen.screenHeight);
      GameScreen.paintBackground(g);
      FramePainter.drawFrame(this.frameX, this.frameY, this.frameWidth, this.frameHeight, g);
      String title = titleText;
      g.setColor(FramePainter.shadowColor);
      // The title's backing shape is sized from the measured title width plus numbers[20]; it is
      // filled in the shadow colour and then outlined in the select colour at the same bounds.
      g.fillRoundRect(GameScreen.halfWidth - BitmapFont.fontLarge.measureWidth(title) / numbers[1] - numbers[18], this.frameY + numbers[19], BitmapFont.fontLarge.measureWidth(title) + numbers[20], numbers[21], numbers[4], numbers[4]);
      g.setColor(FramePainter.selectColor);
      g.drawRoundRect(GameScreen.halfWidth - BitmapFont.fontLarge.measureWidth(title) / numbers[1] - numbers[18], this.frameY + numbers[19], BitmapFont.fontLarge.measureWidth(title) + numbers[20], numbers[21], numbers[4], numbers[4]);
      BitmapFont.fontLarge.draw(g, title, GameScreen.halfWidth, this.frameY + numbers[18], numbers[1]);
      String[] labels = new String[numbers[22]];
      labels[numbers[2]] = optionLabel0;
      labels[numbers[6]] = optionLabel1;
      labels[numbers[1]] = optionLabel2;
      String[] optionLabels = labels;
      int[] indices = new int[numbers[6]];
      indices[numbers[2]] = numbers[2];
      int[] optionIndices = indices;
      int rowY = this.frameY + numbers[23];

      for(int row = numbers[2]; row < optionIndices.length; ++row) {
         // An index outside the label array shows fallbackLabel instead of throwing.
         String label = optionIndices[numbers[2]] >= 0 && optionIndices[numbers[2]] < optionLabels.length?optionLabels[optionIndices[numbers[2]]]:fallbackLabel;
         g.setColor(FramePainter.shadowColor);
         g.setClip(this.frameX + numbers[15], rowY, this.frameWidth - numbers[24], numbers[25]);
         g.setColor(numbers[26]);
         g.fillRect(this.frameX + numbers[15], rowY, this.frameWidth - numbers[24], numbers[25]);
         // Rows get the highlight fill only when the selection is 0, which is the index the
         // pointer path always sets.
         if(this.selectedIndex == 0) {
            g.setColor(FramePainter.selectColor);
            g.setClip(this.frameX + numbers[15], rowY, this.frameWidth - numbers[24], numbers[25]);
            g.setColor(numbers[27]);
            g.fillRect(this.frameX + numbers[15], rowY, this.frameWidth - numbers[24], numbers[25]);
         }

         BitmapFont.fontSymbol.draw(g, label, this.frameX + this.frameWidth / numbers[1], rowY + numbers[28], numbers[1]);
      }

      // Menu items are drawn after the superclass render, so they paint over it.
      super.render(g);
      FramePainter.drawMenuItems(g, this.secondSlot, this.firstSlot, this.thirdSlot);
   }
}
