/*
 * Base for a dialog screen with up to three menu items. It turns device key codes into flags in
 * MainCanvas's key arrays, fires each item whose key is down or which is hovered, and paints frame
 * edges and scroll markers. onKey only records presses, and update consumes them and then clears
 * every key flag, so a press takes effect on the next update. Keys that no item handles are
 * dropped at that point.
 */
package game13;

public abstract class Unit2 {
   private static String encodedNumbers;
   private static int[] numbers;
   MenuItem first;
   MenuItem second;
   MenuItem third;
   private static int guard;

   static {
      // initNumbers reads encodedNumbers, so initStrings must run first.
      initStrings();
      initNumbers();
   }

   public void onKey(int keyCode) {
      if(guard != guard) {
      }

      // Two codes map to the same key slot; -39 and -2 both set slot numbers[1], and a code not
      // listed is ignored.
      switch(keyCode) {
      case -39:
      case -2:
         MainCanvas.keyAllowed[numbers[1]] = numbers[2] != 0;
         MainCanvas.keysDown[numbers[1]] = numbers[2] != 0;
         return;
      case -38:
      case -1:
         MainCanvas.keyAllowed[numbers[3]] = numbers[2] != 0;
         MainCanvas.keysDown[numbers[3]] = numbers[2] != 0;
         return;
      case -22:
      case -7:
         MainCanvas.keyAllowed[numbers[4]] = numbers[2] != 0;
         MainCanvas.keysDown[numbers[4]] = numbers[2] != 0;
         return;
      case -21:
      case -6:
         MainCanvas.keyAllowed[numbers[5]] = numbers[2] != 0;
         MainCanvas.keysDown[numbers[5]] = numbers[2] != 0;
         return;
      // These two codes set the slot that update checks for the first item.
      case -5:
      case 10:
         MainCanvas.keyAllowed[numbers[6]] = numbers[2] != 0;
         MainCanvas.keysDown[numbers[6]] = numbers[2] != 0;
      default:
      }
   }

   private static void initStrings() {
      if(guard != guard) {
      }

      encodedNumbers = decryptString(new byte[]{});
   }

   public void render(ScaledGraphics g) {
      if(guard != guard) {
      }

      // Undoes the current translation and resets the clip to the whole screen, so the edges and
      // markers are drawn in screen coordinates.
      g.translate(-g.getOffsetX(), -g.getOffsetY());
      g.setClip(numbers[0], numbers[0], MainCanvas.screenWidth, MainCanvas.screenHeight);
      PanelPainter.drawFrameEdges(g);
      PanelPainter.drawScrollMarkers(g, this.second, this.first, this.third);
   }

   public void update() {
      if(guard != guard) {
      }

      // The first item fires on the key set for codes -5 and 10, or on hover; its key and the drag
      // state are cleared before the action runs.
      if(this.first != null && (MainCanvas.keysDown[numbers[6]] || MenuScreen3.isHovered(this.first))) {
         MainCanvas.keysDown[numbers[6]] = numbers[0] != 0;
         MainCanvas.dragged = numbers[0] != 0;
         MenuScreen3.hitSide = numbers[7];
         MainCanvas.allKeysClear = numbers[0] != 0;
         if(this.first != null) {
            this.first.fireAction();
         }

         // hitSide is set again after the action, so a value the action leaves there doesn't last.
         MenuScreen3.hitSide = numbers[7];
      }

      // The second item fires on the key set for codes -21 and -6, or on hover.
      if(this.second != null && (MainCanvas.keysDown[numbers[5]] || MenuScreen3.isHovered(this.second))) {
         MainCanvas.keysDown[numbers[5]] = numbers[0] != 0;
         MainCanvas.dragged = numbers[0] != 0;
         MenuScreen3.hitSide = numbers[7];
         MainCanvas.allKeysClear = numbers[0] != 0;
         if(this.second != null) {
            this.second.fireAction();
         }

         MenuScreen3.hitSide = numbers[7];
      }

      // The third item fires on the key set for codes -22 and -7, or on hover.
      if(this.third != null && (MainCanvas.keysDown[numbers[4]] || MenuScreen3.isHovered(this.third))) {
         MainCanvas.keysDown[numbers[4]] = numbers[0] != 0;
         MainCanvas.dragged = numbers[0] != 0;
         MainCanvas.allKeysClear = numbers[0] != 0;
         MenuScreen3.hitSide = numbers[7];
         if(this.third != null) {
            this.third.fireAction();
         }

         MenuScreen3.hitSide = numbers[7];
      }

      // Runs whether or not an item fired, so a press isn't carried over to the next update.
      MainCanvas.clearKeys();
      MainCanvas.clearKeyAllowed();
   }

   // Decodes an obfuscated string; returns an empty string if the checksum does not match.
   private static String decryptString(byte[] data) {
      if(guard != guard) {
      }

      int length = data.length - 2;
      byte[] plain = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         int value = data[index] & 255;
         int offset = index * 13 & 255;
         int mixed = value ^ offset;
         int keyIndex = index * 7 + 3 & 15;
         int keyByte = key[keyIndex] & 255;
         int xored = mixed ^ keyByte;
         int shiftIndex = index & 15;
         int shiftByte = key[shiftIndex] & 255;
         int result = xored - shiftByte & 255;
         plain[index] = (byte)result;
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         int product = checksum * 31;
         int current = plain[index] & 255;
         int sum = product + current;
         checksum = sum & '\uffff';
      }

      // The checksum is big-endian in the two trailing bytes; a mismatch or a bad UTF-8 decode
      // returns an empty string.
      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(checksum != expected) {
         return "";
      } else {
         try {
            return new String(plain, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Unpacks four chars into each int.
   private static void initNumbers() {
      if(guard != guard) {
      }

      String data = encodedNumbers;
      int count = data.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }

   }
    public boolean blocking;
    public MultiTapEditor firstField;
    public int mode;
    public MultiTapEditor secondField;
    /** Closes the dialog before a send, through MainCanvas.clearSelections, as Tooltip.update closes itself. */
    public void dismiss() {
        MainCanvas.clearSelections();
    }
}
