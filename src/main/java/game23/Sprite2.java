/*
 * Base for a screen overlay with three soft-key widgets. onKey turns key codes into slots of
 * GameScreen's held-key and chunk flag arrays. update reads those flags and fires the matching
 * widget, and render draws the borders and all three widgets over the whole screen. Static
 * initialization sets one string and unpacks it into the number table used for flag slots, the
 * clip origin and boolean values. reset clears GameScreen.currentOverlay only when this overlay is
 * the current one.
 */
package game23;

public abstract class Sprite2 {
   private static int guard;
   Widget left;
   Widget right;
   Widget top;
   private static int[] numbers;
   private static String encodedTable;

   /**
    * Two key codes map to each slot; for example, -5 and 10 both set slot numbers[6], which update
    * checks for the left widget. Both arrays receive the same boolean, which is true when
    * numbers[2] is non-zero.
    */
   public void onKey(int key) {

      switch(key) {
      case -39:
      case -2:
         GameScreen.keyHeldFlags[numbers[1]] = numbers[2] != 0;
         GameScreen.chunkFlags[numbers[1]] = numbers[2] != 0;
         break;
      case -38:
      case -1:
         GameScreen.keyHeldFlags[numbers[3]] = numbers[2] != 0;
         GameScreen.chunkFlags[numbers[3]] = numbers[2] != 0;
         break;
      case -22:
      case -7:
         GameScreen.keyHeldFlags[numbers[4]] = numbers[2] != 0;
         GameScreen.chunkFlags[numbers[4]] = numbers[2] != 0;
         break;
      case -21:
      case -6:
         GameScreen.keyHeldFlags[numbers[5]] = numbers[2] != 0;
         GameScreen.chunkFlags[numbers[5]] = numbers[2] != 0;
         break;
      case -5:
      case 10:
         GameScreen.keyHeldFlags[numbers[6]] = numbers[2] != 0;
         GameScreen.chunkFlags[numbers[6]] = numbers[2] != 0;
      }

   }

   private static void initStrings() {

      encodedTable = decodeString(new byte[]{});
   }

   public void render(ScaledGraphics graphics) {

      // Removes any current translation so drawing starts at the screen origin, then clips to the
      // full screen size.
      graphics.translate(-graphics.getTranslateXScaled(), -graphics.getTranslateYScaled());
      graphics.setClip(numbers[0], numbers[0], GameScreen.screenWidth, GameScreen.screenHeight);
      WidgetRenderer.drawBorders(graphics);
      WidgetRenderer.drawItems(graphics, this.right, this.left, this.top);
   }

   /**
    * Checks the left, right and top widgets in that order. A widget fires when its flag is set or
    * MenuScreen2.canSelect accepts it, and its flag is cleared before the action runs, so one
    * press fires it once. After all three checks, the blocked keys and key states are cleared on
    * every call.
    */
   public void update() {

      if (this.left != null && (GameScreen.chunkFlags[numbers[6]] || MenuScreen2.canSelect(this.left))) {
         GameScreen.chunkFlags[numbers[6]] = numbers[0] != 0;
         GameScreen.selectionActive = numbers[0] != 0;
         // activeTarget is set again after the dispatch, so any value the action leaves there is
         // overwritten.
         MenuScreen2.activeTarget = numbers[7];
         GameScreen.blockInput = numbers[0] != 0;
         if (this.left != null) {
            this.left.dispatchAction();
         }

         MenuScreen2.activeTarget = numbers[7];
      }

      if (this.right != null && (GameScreen.chunkFlags[numbers[5]] || MenuScreen2.canSelect(this.right))) {
         GameScreen.chunkFlags[numbers[5]] = numbers[0] != 0;
         GameScreen.selectionActive = numbers[0] != 0;
         MenuScreen2.activeTarget = numbers[7];
         GameScreen.blockInput = numbers[0] != 0;
         if (this.right != null) {
            this.right.dispatchAction();
         }

         MenuScreen2.activeTarget = numbers[7];
      }

      if (this.top != null && (GameScreen.chunkFlags[numbers[4]] || MenuScreen2.canSelect(this.top))) {
         GameScreen.chunkFlags[numbers[4]] = numbers[0] != 0;
         GameScreen.selectionActive = numbers[0] != 0;
         GameScreen.blockInput = numbers[0] != 0;
         MenuScreen2.activeTarget = numbers[7];
         if (this.top != null) {
            this.top.dispatchAction();
         }

         MenuScreen2.activeTarget = numbers[7];
      }

      GameScreen.clearBlockedKeys();
      GameScreen.clearKeyStates();
   }

   // Decodes an obfuscated string; the last two bytes hold a 16-bit checksum of the result.
   private static String decodeString(byte[] data) {

      // Undoes a position- and key-dependent byte mix, then accepts the result only when its
      // rolling hash (factor 31, 16 bits) equals the big-endian value in the last two bytes.
      // Otherwise, or when the UTF-8 conversion fails, it returns an empty string.
      int len = data.length - 2;
      byte[] out = new byte[len];
      byte[] key = {};

      int checksum;
      int idx;
      for(checksum = 0; checksum < len; ++checksum) {
         idx = data[checksum] & 255;
         int mix = key[checksum * 7 + 3 & 15] & 255;
         idx ^= checksum * 13 & 255;
         idx ^= mix;
         idx -= key[checksum & 15] & 255;
         out[checksum] = (byte)(idx & 255);
      }

      checksum = 0;

      for(idx = 0; idx < len; ++idx) {
         checksum = checksum * 31 + (out[idx] & 255) & '\uffff';
      }

      idx = (data[len] & 255) << 8 | data[len + 1] & 255;
      if (checksum != idx) {
         return "";
      } else {
         try {
            return new String(out, 0, len, "UTF-8");
         } catch (Exception error) {
            return "";
         }
      }
   }

   // Unpacks the number table: every four chars form one int.
   private static void initNumbers() {

      String table = encodedTable;
      // Four chars per value: a 12-char table gives 3 values, and a 10-char table gives 2, with
      // the last two chars ignored.
      int count = table.length() / 4;
      numbers = new int[count];

      for(int idx = 0; idx < count; ++idx) {
         numbers[idx] = table.charAt(idx * 4) << 24 | table.charAt(idx * 4 + 1) << 16 | table.charAt(idx * 4 + 2) << 8 | table.charAt(idx * 4 + 3);
      }
   }

   static {
      // initStrings must run before initNumbers, which reads encodedTable.
      initStrings();
      initNumbers();
   }
    public Widget payload;
    /** Closes the overlay where it is the open one (the senders close the dialog before a request). */
    public void reset() {
        // The identity check leaves any other open overlay in place.
        if (GameScreen.currentOverlay == this) {
            GameScreen.currentOverlay = null;
        }
    }
    /**
     * The body is empty, so calling it on this class changes nothing.
     */
    public void show(String a0, Widget a1, Object a2, Widget a3) {
    }
}
