/*
 * A popup that shows a wrapped message above two labeled text fields, with keys and updates going
 * to whichever field is selected. layoutOptions must run first, since it sets the indent, label
 * width and field rectangles that show and draw use. show clears the fields, wraps the message and
 * installs the dialog as GameCanvas.activePopup. Each frame update picks the field from keys or
 * touch, moves focus and the fire key to it and places the soft keys, while onKey forwards input
 * to that field.
 */
package game22;

public final class ChoiceDialog extends Menu implements Listener {

   public TextField2 firstOption;
   public TextField2 secondOption;
   /**
    * Left margin of the message and start of the label column.
    */
   private int indent;
   /**
    * 0 selects the first field, any other value the second.
    */
   private int selected;
   /**
    * Width of the wider label, so both fields start at the same x.
    */
   private int labelWidth;
   private String[] wrappedLines;
   /**
    * Wrapped line count; draw grows the banner by numbers[12] per line.
    */
   private int lineCount;
   private static int[] numbers;
   private static int opaqueGuard;

   static {
      initEncoded();
      initNumbers();
   }

   public ChoiceDialog() {
      new MenuItem("", numbers[0], null);
      firstOption = new TextField2();
      secondOption = new TextField2();
   }

   @Override
   public final void handle(int action, Object source) {
   }

   public final void layoutOptions(String firstLabel, String secondLabel) {
      labelWidth = BitmapFont.basicFont.getStringWidth(firstLabel) > BitmapFont.basicFont.getStringWidth(secondLabel)?BitmapFont.basicFont.getStringWidth(firstLabel):BitmapFont.basicFont.getStringWidth(secondLabel);
      indent = numbers[1];
      selected = numbers[2];
      // Screens at most numbers[3] wide use indent numbers[4] instead of numbers[1].
      if(GameCanvas.screenWidth <= numbers[3]) {
         indent = numbers[4];
      }

      firstOption.x = indent + labelWidth + numbers[4];
      // The first field sits higher: its y subtracts numbers[5] bar heights plus numbers[6], the
      // second's one bar height plus numbers[9].
      firstOption.y = GameCanvas.screenHeight - numbers[5] * BattleHud.barHeight - numbers[6];
      firstOption.width = GameCanvas.screenWidth - numbers[5] * indent - labelWidth - numbers[7];
      firstOption.height = BattleHud.barHeight + numbers[5];
      firstOption.focused = numbers[8] != 0;
      // The label is kept in the field's text, which draw prints followed by ": " left of the
      // field.
      firstOption.text = firstLabel;
      secondOption.x = indent + labelWidth + numbers[4];
      secondOption.y = GameCanvas.screenHeight - BattleHud.barHeight - numbers[9];
      secondOption.width = GameCanvas.screenWidth - numbers[5] * indent - labelWidth - numbers[7];
      secondOption.height = BattleHud.barHeight + numbers[5];
      secondOption.text = secondLabel;
      // The fire key starts on the first field, matching the initial selection.
      fireKey = firstOption.inputHandler;
   }

   public final void show(String message, MenuItem rightKey, MenuItem leftKey, int firstMode, int secondMode) {
      firstOption.setText("");
      firstOption.setInputMode(firstMode);
      secondOption.setText("");
      secondOption.setInputMode(secondMode);
      // Uses the indent set by layoutOptions; splitLines gets the same width so lineCount matches
      // the wrapped lines.
      wrappedLines = BitmapFont.basicFont.wrapLines(message, GameCanvas.screenWidth - indent * numbers[10]);
      lineCount = BitmapFont.basicFont.splitLines(message, GameCanvas.screenWidth - indent * numbers[10]).size();
      softKeyRight = rightKey;
      softKeyLeft = leftKey;
      GameCanvas.activePopup = this;
   }

   @Override
   public final void update() {
      // If both key flags are set, the second field wins because its check runs later.
      if(GameCanvas.keyPressedFlags[numbers[5]]) {
         selected = numbers[2];
      }

      if(GameCanvas.keyPressedFlags[numbers[15]]) {
         selected = numbers[8];
      }

      // Only the selected field is focused, gets the fire key and is updated.
      if(selected == 0) {
         firstOption.focused = numbers[8] != 0;
         secondOption.focused = numbers[2] != 0;
         fireKey = firstOption.inputHandler;
         firstOption.update();
      } else {
         firstOption.focused = numbers[2] != 0;
         secondOption.focused = numbers[8] != 0;
         fireKey = secondOption.inputHandler;
         secondOption.update();
      }

      // A touch drag into a field's rectangle changes the selection, which takes effect next call
      // since focus was already assigned above.
      if(GameCanvas.hasPointer && GameCanvas.anyPressed && GameCanvas.touchMoved) {
         if(GameCanvas.isPointerInRect(firstOption.x, firstOption.y, firstOption.width, firstOption.height)) {
            selected = numbers[2];
         }

         if(GameCanvas.isPointerInRect(secondOption.x, secondOption.y, secondOption.width, secondOption.height)) {
            selected = numbers[8];
         }
      }

      // Soft keys are placed every frame around the screen center, all at numbers[17] above the
      // bottom.
      if(softKeyRight != null) {
         softKeyRight.x = GameCanvas.screenWidth / numbers[5] - numbers[16];
         softKeyRight.y = GameCanvas.screenHeight - numbers[17];
      }

      if(softKeyLeft != null) {
         softKeyLeft.x = GameCanvas.screenWidth / numbers[5] - numbers[18];
         softKeyLeft.y = GameCanvas.screenHeight - numbers[17];
      }

      if(fireKey != null) {
         fireKey.x = GameCanvas.screenWidth / numbers[5] + numbers[19];
         fireKey.y = GameCanvas.screenHeight - numbers[17];
      }

      super.update();
   }

   @Override
   public final void onKey(int keyCode) {
      if(selected == 0) {
         firstOption.handleKey(keyCode);
      } else {
         secondOption.handleKey(keyCode);
      }

      super.onKey(keyCode);
   }

   @Override
   public final void draw(ScaledGraphics graphics) {
      // The banner's top rises and its height grows by numbers[12] per line, so its bottom stays
      // at a fixed distance above BattleHud.y.
      GameCanvas.banner.drawTextLines(graphics, indent, GameCanvas.screenHeight - numbers[11] - BattleHud.y - lineCount * numbers[12], GameCanvas.screenWidth - (indent << numbers[8]), numbers[13] + lineCount * numbers[12], wrappedLines, null);
      BitmapFont.basicFont.drawString(graphics, firstOption.text + ": ", firstOption.x - labelWidth - numbers[14], firstOption.y + numbers[14], numbers[2]);
      firstOption.draw(graphics);
      // Full-screen clip again, so the second label is drawn whatever clip the first field's
      // drawing left.
      graphics.setClip(numbers[2], numbers[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
      BitmapFont.basicFont.drawString(graphics, secondOption.text + ": ", secondOption.x - labelWidth - numbers[14], secondOption.y + numbers[14], numbers[2]);
      secondOption.draw(graphics);
      super.draw(graphics);
   }


   /**
    * Same XOR, subtract and 16-bit checksum scheme as in the other classes; an empty string on any
    * mismatch.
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

   /**
    * Four characters per int, first character highest; leftover characters are dropped.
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
      String ENC_0 = decodeString(new byte[] {
         42, -121, 43, -122, -40, -39, -31, -75, -13, -122, -57, -86, -112, 105, 65, 117,
         52, -121, -42, -117, 80, -73, -79, -59, 75, -76, 23, 122, 96, -53, 113, 37,
         -118, 83, -122, -69, -128, 120, 65, 21, 123, 13, 103, 10, 48, -108, -95, -43,
         90, 92, -74, -21, -16, 20, 17, 37, -85, -90, -73, -38, 0, -58, -47, -123,
         106, -65, 102, 27, 32, -33, -127, 117, -37, 70, -3, -22, -48, 41, -4, -75,
         58, -105, 78, -114, 53
      });
      encodedInit = ENC_0;
   }
}
