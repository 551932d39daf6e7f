/*
 * Shows a wrapped message above two labelled text inputs and lets the player switch which input is
 * active; it also places the soft-key menu items along the bottom edge. Callers construct it, call
 * layoutOptions with the two labels, then call setup with the message and items, which makes it
 * the active screen. After that, update, render and onKeyPressed run on it. The selected field is
 * the shared state: it picks which input is visible, updated and fed keys, and whose item becomes
 * the tertiary item. Layout sizes come from the static table k, which the static initializer fills
 * before any instance exists.
 */
package game5;

public final class DualChoicePanel extends MenuScreen implements Listener {
   /**
    * Integers built from ko, four chars per entry. Indexes into this table give every margin,
    * offset and flag value used below.
    */
   private static int[] k;
   private static int __opaque_guard;
   private static String ko;
   public TextInput optionB;
   /**
    * Zero means option A is active; any other value means option B.
    */
   private int selected;
   public TextInput optionA;
   private String[] lines;
   private int textSize;
   private int maxWidth;
   private int lineCount;

   /**
    * Packs each run of four chars of ko into one int, high char first. Integer division drops any
    * trailing chars beyond a multiple of four. For example, chars with codes 0, 0, 1, 44 give 1<<8
    * | 44 = 300. This reads ko, so initEncoded must run first.
    */
   private static void initConstants() {

      String encoded = ko;
      k = new int[encoded.length() / 4];

      for(int index = 0; index < k.length; ++index) {
         k[index] = encoded.charAt(index * 4) << 24 | encoded.charAt(index * 4 + 1) << 16 | encoded.charAt(index * 4 + 2) << 8 | encoded.charAt(index * 4 + 3);
      }

   }

   /**
    * Fills ko from the byte table; the static block calls this before initConstants.
    */
   private static void initEncoded() {

      ko = decodeConstants(new byte[]{(byte)42, (byte)-121, (byte)43, (byte)-122, (byte)-40, (byte)-39, (byte)-31, (byte)-75, (byte)-13, (byte)-122, (byte)-57, (byte)-86, (byte)-112, (byte)105, (byte)65, (byte)117, (byte)52, (byte)-121, (byte)-42, (byte)-117, (byte)80, (byte)-73, (byte)-79, (byte)-59, (byte)75, (byte)-76, (byte)23, (byte)122, (byte)96, (byte)-53, (byte)113, (byte)37, (byte)-118, (byte)83, (byte)-122, (byte)-69, (byte)-128, (byte)120, (byte)65, (byte)21, (byte)123, (byte)13, (byte)103, (byte)10, (byte)48, (byte)-108, (byte)-95, (byte)-43, (byte)90, (byte)92, (byte)-74, (byte)-21, (byte)-16, (byte)20, (byte)17, (byte)37, (byte)-85, (byte)-90, (byte)-73, (byte)-38, (byte)0, (byte)-58, (byte)-47, (byte)-123, (byte)106, (byte)-65, (byte)102, (byte)27, (byte)32, (byte)-33, (byte)-127, (byte)117, (byte)-37, (byte)70, (byte)-3, (byte)-22, (byte)-48, (byte)41, (byte)-4, (byte)-75, (byte)58, (byte)-105, (byte)78, (byte)-114, (byte)53});
   }

   /**
    * Both inputs share one x and one width, so they line up in a column past the wider label. On
    * screens at most k[3] wide, a smaller margin k[4] is used. Option A sits above option B, and
    * only A's visibility is set here. Call this before setup, because setup wraps text using
    * textSize.
    */
   public final void layoutOptions(String labelA, String labelB) {

      // Takes the larger of the two label widths, so labels drawn in render at x - maxWidth -
      // k[14] end before their inputs.
      maxWidth = BitmapFont.oFont.stringWidth(labelA) > BitmapFont.oFont.stringWidth(labelB) ? BitmapFont.oFont.stringWidth(labelA) : BitmapFont.oFont.stringWidth(labelB);
      textSize = k[1];
      selected = k[2];
      if (GameCanvas.screenWidth <= k[3]) {
         textSize = k[4];
      }

      optionA.x = textSize + maxWidth + k[4];
      optionA.y = GameCanvas.screenHeight - k[5] * BattleScreen.originX - k[6];
      optionA.width = GameCanvas.screenWidth - k[5] * textSize - maxWidth - k[7];
      optionA.height = BattleScreen.originX + k[5];
      optionA.visible = k[8] != 0;
      optionA.label = labelA;
      optionB.x = textSize + maxWidth + k[4];
      optionB.y = GameCanvas.screenHeight - BattleScreen.originX - k[9];
      optionB.width = GameCanvas.screenWidth - k[5] * textSize - maxWidth - k[7];
      optionB.height = BattleScreen.originX + k[5];
      optionB.label = labelB;
      // Matches the reset of selected above; update reassigns this each frame from whichever input
      // is active.
      super.tertiaryItem = this.optionA.item;
   }

   /**
    * Clears both inputs and gives each its own input type. It then wraps the message and records
    * the menu items, and finally registers this screen as GameCanvas.activeScreen so it starts
    * receiving frames.
    */
   public final void setup(String message, MenuItem secondary, MenuItem primary, int colorA, int colorB) {

      optionA.setText("");
      optionA.setInputType(colorA);
      optionB.setText("");
      optionB.setInputType(colorB);
      // The wrap width is the screen width minus k[10] margins of textSize, so textSize must
      // already be set by layoutOptions.
      lines = BitmapFont.oFont.wrapLines(message, GameCanvas.screenWidth - textSize * k[10]);
      // The line count comes from wrapText's list size rather than lines.length. render uses it to
      // grow the text block upward by k[12] per line.
      lineCount = BitmapFont.oFont.wrapText(message, GameCanvas.screenWidth - textSize * k[10]).size();
      super.secondaryItem = secondary;
      super.primaryItem = primary;
      GameCanvas.activeScreen = this;
   }

   @Override
   public final void update() {

      // Two flag slots choose an input. The second is checked last, so if both are set, option B
      // wins.
      if (GameCanvas.loadedFlags[k[5]]) {
         selected = k[2];
      }

      if (GameCanvas.loadedFlags[k[15]]) {
         selected = k[8];
      }

      // Only the active input is shown and updated, so the other keeps its state unchanged until
      // selected again.
      if (selected == 0) {
         optionA.visible = k[8] != 0;
         optionB.visible = k[2] != 0;
         super.tertiaryItem = optionA.item;
         optionA.update();
      } else {
         optionA.visible = k[2] != 0;
         optionB.visible = k[8] != 0;
         super.tertiaryItem = optionB.item;
         optionB.update();
      }

      // Touch selects an input only while the pointer is down and dragging. If both rectangles
      // contain the pointer, B's check runs last and wins.
      if (GameCanvas.hasPointerEvents && GameCanvas.isTouchDown) {
         if (GameCanvas.isDragging) {
            if (GameCanvas.isPointerInRect(optionA.x, optionA.y, optionA.width, optionA.height)) {
               selected = k[2];
            }

            if (GameCanvas.isPointerInRect(optionB.x, optionB.y, optionB.width, optionB.height)) {
               selected = k[8];
            }
         }
      }

      // Positions are recomputed every frame: secondary and primary sit left of centre and
      // tertiary right of it, all at the same height above the bottom edge.
      if (super.secondaryItem != null) {
         super.secondaryItem.x = GameCanvas.screenWidth / k[5] - k[16];
         super.secondaryItem.y = GameCanvas.screenHeight - k[17];
      }

      if (super.primaryItem != null) {
         super.primaryItem.x = GameCanvas.screenWidth / k[5] - k[18];
         super.primaryItem.y = GameCanvas.screenHeight - k[17];
      }

      if (super.tertiaryItem != null) {
         super.tertiaryItem.x = GameCanvas.screenWidth / k[5] + k[19];
         super.tertiaryItem.y = GameCanvas.screenHeight - k[17];
      }

      super.update();
   }

   // Unscrambles the packed constant table; the last two bytes hold a checksum of the result.
   private static String decodeConstants(byte[] data) {

      // Each byte is XORed with index*13 and one key byte, then a second key byte is subtracted,
      // with the result kept to 8 bits.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int index;
      for(index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      // A rolling hash (times 31 plus each byte) kept to 16 bits. It must equal the big-endian
      // value of the final two input bytes, or an empty string is returned.
      int checksum = 0;
      for(index = 0; index < length; ++index) {
         checksum = checksum * 31 + (decoded[index] & 255) & 65535;
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      }

      try {
         // Any decoding exception also yields an empty string.
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   /**
    * Only creates the two inputs; their position, size and labels stay unset until layoutOptions
    * runs.
    */
   public DualChoicePanel() {
      new MenuItem("", k[0], null);
      optionA = new TextInput();
      optionB = new TextInput();
   }

   @Override
   public final void handleEvent(int event, Object data) {

   }

   @Override
   public final void render(ScaledGraphics graphics) {

      // The text block's top moves up by k[12] per wrapped line and its height grows by the same
      // amount, so longer messages extend upward away from the inputs.
      GameCanvas.fontRenderer.drawTextBlock(graphics, textSize, GameCanvas.screenHeight - k[11] - BattleScreen.offsetY - lineCount * k[12], GameCanvas.screenWidth - (textSize << k[8]), k[13] + lineCount * k[12], lines, null);
      BitmapFont.oFont.drawString(graphics, this.optionA.label + ": ", optionA.x - maxWidth - k[14], optionA.y + k[14], k[2]);
      this.optionA.render(graphics);
      // Resets the clip to a screen-sized rectangle between the two inputs, so B's label and input
      // are drawn regardless of the clip left after A's render.
      graphics.setClip(k[2], k[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
      BitmapFont.oFont.drawString(graphics, this.optionB.label + ": ", optionB.x - maxWidth - k[14], optionB.y + k[14], k[2]);
      this.optionB.render(graphics);
      super.render(graphics);
   }

   @Override
   public final void onKeyPressed(int keyCode) {

      // Keys reach only the selected input, then the base screen.
      if (selected == 0) {
         optionA.onKeyPressed(keyCode);
      } else {
         optionB.onKeyPressed(keyCode);
      }

      super.onKeyPressed(keyCode);
   }

   static {
      // initEncoded must run first, because initConstants reads the ko string it produces.
      initEncoded();
      initConstants();
   }

    public int posX;
    public int posY;
    public int baseY;
}
