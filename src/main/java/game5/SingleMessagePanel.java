/*
 * Shows a wrapped message above one text input. The secondary soft key is a newly built OK item,
 * the primary is the caller's item, and the tertiary is the input's own item. The constructor
 * sizes the input once from the screen size at that moment. setup, or show, fills in the text and
 * makes this the active screen, and update, render and onKeyPressed then forward work to the input
 * and the base screen.
 */
package game5;

public final class SingleMessagePanel extends MenuScreen {
   private static int[] k;
   private static int __opaque_guard;
   private static String ko;
   /**
    * Needs k filled, which the static initializer does before any instance is built. The
    * constructor narrows this on small screens.
    */
   private int textSize = k[0];
   private String[] lines;
   public TextInput box;

   private static void initConstants() {

      String encoded = ko;
      k = new int[encoded.length() / 4];

      for(int index = 0; index < k.length; ++index) {
         k[index] = encoded.charAt(index * 4) << 24 | encoded.charAt(index * 4 + 1) << 16 | encoded.charAt(index * 4 + 2) << 8 | encoded.charAt(index * 4 + 3);
      }

   }

   private static void initEncoded() {

      ko = decodeConstants(new byte[]{});
   }

   // Unscrambles the packed constant table; the last two bytes hold a checksum of the result.
   private static String decodeConstants(byte[] data) {

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int index;
      for(index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;
      for(index = 0; index < length; ++index) {
         checksum = checksum * 31 + (decoded[index] & 255) & 65535;
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      }

      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   public SingleMessagePanel() {
      // Screens at most k[1] wide use the smaller margin k[2]. The geometry is fixed here and does
      // not follow later changes in screen size.
      if (GameCanvas.screenWidth <= k[1]) {
         textSize = k[2];
      }

      box = new TextInput();
      box.x = textSize + k[2];
      box.y = GameCanvas.screenHeight - BattleScreen.originX - k[3];
      box.width = GameCanvas.screenWidth - k[4] * (textSize + k[2]);
      box.height = BattleScreen.originX + k[4];
      box.visible = k[5] != 0;
      super.tertiaryItem = box.item;
   }

   public final void setup(String message, MenuItem primary, int color) {

      // Any exception is swallowed. If one occurs before the last step, this panel is not made the
      // active screen.
      try {
         box.setText("");
         box.setInputType(color);
         // The shift multiplies textSize by 2 to the power k[5], so margins come off both sides of
         // the wrap width.
         lines = BitmapFont.oFont.wrapLines(message, GameCanvas.screenWidth - (textSize << k[5]));
         // A new OK item is built on every call.
         super.secondaryItem = new MenuItem(StringTable.okLabel, GameCanvas.getInstance(), k[6], null);
         super.primaryItem = primary;
         if (super.secondaryItem != null) {
            // Positions are set once per setup rather than every frame.
            super.secondaryItem.x = GameCanvas.screenWidth / k[4] - k[7];
            super.secondaryItem.y = GameCanvas.screenHeight - k[8];
         }

         if (super.primaryItem != null) {
            super.primaryItem.x = GameCanvas.screenWidth / k[4] - k[9];
            super.primaryItem.y = GameCanvas.screenHeight - k[8];
         }

         if (super.tertiaryItem != null) {
            super.tertiaryItem.x = GameCanvas.screenWidth / k[4] + k[10];
            super.tertiaryItem.y = GameCanvas.screenHeight - k[8];
         }

         GameCanvas.activeScreen = this;
      } catch (Exception e) {
      }

   }

   @Override
   public final void render(ScaledGraphics graphics) {

      // The text block has a fixed height k[12], whatever the number of wrapped lines.
      GameCanvas.fontRenderer.drawTextBlock(graphics, textSize, GameCanvas.screenHeight - k[11] - BattleScreen.offsetY, GameCanvas.screenWidth - (textSize << k[5]), k[12], lines, null);
      box.render(graphics);
      super.render(graphics);
   }

   @Override
   public final void update() {

      // The input updates before the base screen's items.
      box.update();
      super.update();
   }

   @Override
   public final void onKeyPressed(int keyCode) {

      // Every key goes to the input first, then to the base screen.
      box.onKeyPressed(keyCode);
      super.onKeyPressed(keyCode);
   }

   static {
      // ko must be decoded before initConstants reads it.
      initEncoded();
      initConstants();
   }

    public void show(String message, MenuItem primary, int color) {
        // Only delegates to setup with the same arguments.
        setup(message, primary, color);
    }
}
