/*
 * Shows wrapped text in a box near the bottom of the screen, with up to three buttons, as the
 * canvas's current overlay. The static block decodes the text that initNumbers turns into the
 * constant table. setLines wraps the text, places the buttons and sizes the box. paint then draws
 * the box, an optional spinner and the centered lines. show installs the panel with the start
 * text, and dismiss removes it only while it is still the current overlay.
 */
package game11;

public final class TextTicker extends Actor2 {

   /**
    * Side inset of the box; the box width is the screen width minus column shifted by numbers[3].
    */
   private int column = numbers[0];
   /**
    * Set by setLines; paint reads its length, so setLines or show must run before the first paint.
    */
   String[] lines;
   private int height;
   /**
    * Counted down in update; when it lands exactly on numbers[3], inputs are cleared.
    */
   public int timer;
   public boolean withIcon;

   private static String encodedText;

   private static int[] numbers;

   public TextTicker() {
      // Screens no wider than numbers[1] get a different inset from numbers[2].
      if(MainCanvas.screenWidth <= numbers[1]) {
         this.column = numbers[2];
      }

   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields ""
   private static String decodeString(byte[] data) {
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initStrings() {
      encodedText = decodeString(new byte[]{});
   }

   // Each group of four chars in the decoded text packs one int constant
   private static void initNumbers() {
      String text = encodedText;
      numbers = new int[text.length() / 4];

      for(int i = 0; i < numbers.length; ++i) {
         numbers[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
      }

   }

   @Override
   public final void update() {
      if(this.timer > 0) {
         // A decrement that steps past numbers[3] without landing on it never triggers the reset
         // below.
         this.timer -= numbers[3];
         if(this.timer == numbers[3]) {
            MainCanvas.clearInputs();
            // Resetting stops the countdown, since it only runs while timer is positive.
            this.timer = numbers[11];
         }
      }

      super.update();
   }

   @Override
   public final void paint(ScaledGraphics g) {
      // The box sits numbers[14] above the bottom edge of the screen.
      int y = MainCanvas.screenHeight - this.height - numbers[14];
      WidgetRenderer.drawFocusBox(this.column, y, MainCanvas.screenWidth - (this.column << numbers[3]), this.height, g);
      // Spreads the height left over after the text lines across the box by dividing it by
      // numbers[5], so the text block sits inside the box.
      y = y + (this.height - this.lines.length * BitmapFont.fontScore.getHeight()) / numbers[5] - numbers[5];
      if(this.withIcon) {
         // The spinner pushes the text down by 8 to make room above it.
         y += 8;
         MainCanvas.drawSpinner(MainCanvas.halfWidth, y - numbers[15], g, numbers[11] != 0);
      }

      for(int i = numbers[11]; i < this.lines.length; ++i) {
         BitmapFont.fontScore.drawString(g, this.lines[i], MainCanvas.halfWidth, y, numbers[5]);
         y += BitmapFont.fontScore.getHeight();
      }

      super.paint(g);
   }

   public final void setLines(String text, Button secondary, Button primary, Button tertiary) {
      // The wrap width is the box width minus numbers[4] of padding.
      this.lines = BitmapFont.fontScore.wrapLines(text, MainCanvas.screenWidth - ((this.column << numbers[3]) + numbers[4]));
      super.secondaryItem = secondary;
      super.primaryItem = primary;
      super.tertiaryItem = tertiary;
      // With a primary button, the other two sit at fixed offsets beside it around the center;
      // without one, they use the offsets numbers[10] and numbers[2] instead.
      if(this.primaryItem != null) {
         super.primaryItem.x = MainCanvas.screenWidth / numbers[5] - numbers[6];
         super.primaryItem.y = MainCanvas.screenHeight - numbers[7];
         if(secondary != null) {
            super.secondaryItem.x = MainCanvas.screenWidth / numbers[5] - numbers[8];
            super.secondaryItem.y = MainCanvas.screenHeight - numbers[7];
         }

         if(super.tertiaryItem != null) {
            super.tertiaryItem.x = MainCanvas.screenWidth / numbers[5] + numbers[9];
            super.tertiaryItem.y = MainCanvas.screenHeight - numbers[7];
         }
      } else {
         if(secondary != null) {
            super.secondaryItem.x = MainCanvas.screenWidth / numbers[5] - numbers[10];
            super.secondaryItem.y = MainCanvas.screenHeight - numbers[7];
         }

         if(super.tertiaryItem != null) {
            super.tertiaryItem.x = MainCanvas.screenWidth / numbers[5] + numbers[2];
            super.tertiaryItem.y = MainCanvas.screenHeight - numbers[7];
         }
      }

      this.withIcon = numbers[11] != 0;
      // Default box height; text with at least numbers[12] lines makes the box grow to the line
      // count times the font height plus numbers[13].
      this.height = numbers[10];
      if(this.lines.length >= numbers[12]) {
         this.height = this.lines.length * BitmapFont.fontScore.getHeight() + numbers[13];
      }

   }

   public final void show() {
      // Start text with no buttons; the else branch in setLines then positions nothing.
      this.setLines(StringTable.startText, (Button)null, (Button)null, (Button)null);
      MainCanvas.currentOverlay = this;
   }

   static {
      initStrings();
      initNumbers();
   }
    // Closes the notice when it is the one shown.
    public void dismiss() {
        if (MainCanvas.currentOverlay == this) {
            MainCanvas.currentOverlay = null;
        }
    }
    public int displayMode;
    public boolean modal;
}
