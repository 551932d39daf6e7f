/*
 * A popup with a wrapped message over one text field that receives every key and update. The
 * constructor fixes the margin and field rectangle once. show clears the field, wraps the message,
 * builds the soft keys and installs the dialog as GameCanvas.activePopup; draw, update and onKey
 * go to the field before the base Menu behavior.
 */
package game22;

public final class TextDialog extends Menu {

   public TextField2 textBox;
   private String[] lines;
   /**
    * Side margin; the message wraps to the screen width less this margin shifted left by
    * numbers[5].
    */
   private int width;
   private static int[] numbers;
   private static int opaqueGuard;

   static {
      initEncoded();
      initNumbers();
   }

   public TextDialog() {
      width = numbers[0];
      // Screens at most numbers[1] wide use margin numbers[2].
      if(GameCanvas.screenWidth <= numbers[1]) {
         width = numbers[2];
      }

      textBox = new TextField2();
      textBox.x = width + numbers[2];
      textBox.y = GameCanvas.screenHeight - BattleHud.barHeight - numbers[3];
      // The field starts numbers[2] past the margin, and its width removes numbers[4] times that
      // offset from the screen width.
      textBox.width = GameCanvas.screenWidth - numbers[4] * (width + numbers[2]);
      textBox.height = BattleHud.barHeight + numbers[4];
      textBox.focused = numbers[5] != 0;
      fireKey = textBox.inputHandler;
   }

   public final void show(String message, MenuItem leftKey, int inputMode) {
      // Exceptions are swallowed; one thrown before the last step leaves the dialog not set as the
      // active popup.
      try {
         textBox.setText("");
         textBox.setInputMode(inputMode);
         lines = BitmapFont.basicFont.wrapLines(message, GameCanvas.screenWidth - (width << numbers[5]));
         // The right soft key is rebuilt on each show with the shared label, aimed at the canvas
         // instance with value numbers[6].
         softKeyRight = new MenuItem(Texts.softKeyLabel, GameCanvas.getInstance(), numbers[6], null);
         softKeyLeft = leftKey;
         if(softKeyRight != null) {
            softKeyRight.x = GameCanvas.screenWidth / numbers[4] - numbers[7];
            softKeyRight.y = GameCanvas.screenHeight - numbers[8];
         }

         if(softKeyLeft != null) {
            softKeyLeft.x = GameCanvas.screenWidth / numbers[4] - numbers[9];
            softKeyLeft.y = GameCanvas.screenHeight - numbers[8];
         }

         if(fireKey != null) {
            fireKey.x = GameCanvas.screenWidth / numbers[4] + numbers[10];
            fireKey.y = GameCanvas.screenHeight - numbers[8];
         }

         GameCanvas.activePopup = this;
      } catch (Exception e) {
         ;
      }
   }

   @Override
   public final void draw(ScaledGraphics graphics) {
      // Fixed banner height numbers[12], placed numbers[11] plus BattleHud.y above the screen
      // bottom.
      GameCanvas.banner.drawTextLines(graphics, width, GameCanvas.screenHeight - numbers[11] - BattleHud.y, GameCanvas.screenWidth - (width << numbers[5]), numbers[12], lines, null);
      textBox.draw(graphics);
      super.draw(graphics);
   }

   @Override
   public final void update() {
      textBox.update();
      super.update();
   }

   @Override
   public final void onKey(int keyCode) {
      textBox.handleKey(keyCode);
      super.onKey(keyCode);
   }


   /**
    * Packs each four characters of encodedInit into one int, first character highest.
    */
   private static void initNumbers() {
      String s = encodedInit;
      int count = s.length() / 4;
      numbers = new int[count];
      for (int i = 0; i < count; i++) {
         numbers[i] = ((int)s.charAt(i * 4) << 24)
            | ((int)s.charAt(i * 4 + 1) << 16)
            | ((int)s.charAt(i * 4 + 2) << 8)
            | (int)s.charAt(i * 4 + 3);
      }
   }

   private static String encodedInit;

   private static void initEncoded() {
      String ENC_0 = decodeString(new byte[] {});
      encodedInit = ENC_0;
   }

   /**
    * Returns an empty string when the trailing 16-bit checksum does not match or UTF-8 decoding
    * fails.
    */
   private static String decodeString(byte[] raw) {
      int len = raw.length - 2;
      byte[] result = new byte[len];
      byte[] key = new byte[] {};
      for (int i = 0; i < len; i++) {
         result[i] = (byte) (((raw[i] & 0xff)
            ^ (i * 13 & 0xff)
            ^ (key[(i * 7 + 3) & 0xf] & 0xff))
            - (key[i & 0xf] & 0xff) & 0xff);
      }
      // Verify checksum
      int sum = 0;
      for (int i = 0; i < len; i++) { sum = sum * 31 + (result[i] & 0xff) & 0xffff; }
      int expected = ((raw[len] & 0xff) << 8) | (raw[len + 1] & 0xff);
      if (sum != expected) return "";
      try { return new String(result, 0, len, "UTF-8"); }
      catch (Exception e) { return ""; }
   }
}
