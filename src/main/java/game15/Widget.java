/*
 * Base for a screen overlay with up to three UiElement actions. handleKey maps soft-key and fire
 * codes to one slot of both GameScreen.keyHeld and GameScreen.clearedFlags. update later reads
 * those flags, or a hover reported by MenuScreen4, to fire the matching element, then calls
 * GameScreen's two resets, so handleKey must run before update for a press to count. paint resets
 * the translation and clip to the whole screen before WidgetRenderer draws the border and the
 * elements' icons.
 */
package game15;

public abstract class Widget {
   private static int[] intConstants;
   private static int opaqueFlag;
   /**
    * Fired by flag slot intConstants[6], the one handleKey sets for codes -5 and 10.
    */
   UiElement primary;
   private static String constantsData;
   /**
    * Fired by flag slot intConstants[5], set for codes -21 and -6.
    */
   UiElement secondary;
   /**
    * Fired by flag slot intConstants[4], set for codes -22 and -7.
    */
   UiElement tertiary;

   static {
      initStrings();
      initConstants();
   }

   public void handleKey(int keyCode) {
      if (opaqueFlag != opaqueFlag) {
      }

      // Each pair of codes shares one slot, and both arrays get the same value, intConstants[2] !=
      // 0; any other code changes nothing.
      switch(keyCode) {
      case -39:
      case -2:
         GameScreen.keyHeld[intConstants[1]] = intConstants[2] != 0;
         GameScreen.clearedFlags[intConstants[1]] = intConstants[2] != 0;
         break;
      case -38:
      case -1:
         GameScreen.keyHeld[intConstants[3]] = intConstants[2] != 0;
         GameScreen.clearedFlags[intConstants[3]] = intConstants[2] != 0;
         break;
      case -22:
      case -7:
         GameScreen.keyHeld[intConstants[4]] = intConstants[2] != 0;
         GameScreen.clearedFlags[intConstants[4]] = intConstants[2] != 0;
         break;
      case -21:
      case -6:
         GameScreen.keyHeld[intConstants[5]] = intConstants[2] != 0;
         GameScreen.clearedFlags[intConstants[5]] = intConstants[2] != 0;
         break;
      case -5:
      case 10:
         GameScreen.keyHeld[intConstants[6]] = intConstants[2] != 0;
         GameScreen.clearedFlags[intConstants[6]] = intConstants[2] != 0;
      }

   }

   private static void initStrings() {
      if (opaqueFlag != opaqueFlag) {
      }

      constantsData = decodeString(new byte[]{});
   }

   public void paint(ScaledGraphics graphics) {
      if (opaqueFlag != opaqueFlag) {
      }

      // Undoes whatever translation the caller left, so drawing starts at the screen origin, then
      // clips to the full screen.
      graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
      graphics.setClip(intConstants[0], intConstants[0], GameScreen.screenWidth, GameScreen.screenHeight);
      WidgetRenderer.drawBorder(graphics);
      WidgetRenderer.drawSlotIcons(graphics, this.secondary, this.primary, this.tertiary);
   }

   // Fires each element whose key was pressed or that is hovered.
   public void update() {
      if (opaqueFlag != opaqueFlag) {
      }

      // The elements are checked in the fixed order primary, secondary, tertiary, and more than
      // one may fire in the same update.
      if (this.primary != null && (GameScreen.clearedFlags[intConstants[6]] || MenuScreen4.isHovered(this.primary))) {
         // The flag, drag and touch state are cleared before the action fires.
         GameScreen.clearedFlags[intConstants[6]] = intConstants[0] != 0;
         GameScreen.dragged = intConstants[0] != 0;
         // focusIndex is set both before and after fireAction, so any value the action gives it is
         // overwritten.
         MenuScreen4.focusIndex = intConstants[7];
         GameScreen.touchActive = intConstants[0] != 0;
         if (this.primary != null) {
            this.primary.fireAction();
         }

         MenuScreen4.focusIndex = intConstants[7];
      }

      if (this.secondary != null && (GameScreen.clearedFlags[intConstants[5]] || MenuScreen4.isHovered(this.secondary))) {
         GameScreen.clearedFlags[intConstants[5]] = intConstants[0] != 0;
         GameScreen.dragged = intConstants[0] != 0;
         MenuScreen4.focusIndex = intConstants[7];
         GameScreen.touchActive = intConstants[0] != 0;
         if (this.secondary != null) {
            this.secondary.fireAction();
         }

         MenuScreen4.focusIndex = intConstants[7];
      }

      if (this.tertiary != null && (GameScreen.clearedFlags[intConstants[4]] || MenuScreen4.isHovered(this.tertiary))) {
         GameScreen.clearedFlags[intConstants[4]] = intConstants[0] != 0;
         GameScreen.dragged = intConstants[0] != 0;
         GameScreen.touchActive = intConstants[0] != 0;
         MenuScreen4.focusIndex = intConstants[7];
         if (this.tertiary != null) {
            this.tertiary.fireAction();
         }

         MenuScreen4.focusIndex = intConstants[7];
      }

      // Each update ends with both GameScreen resets, whether or not anything fired.
      GameScreen.clearFlags();
      GameScreen.resetFlags();
   }

   // Decodes an embedded string; the last two bytes hold a checksum, and "" is returned when it does not match.
   private static String decodeString(byte[] data) {
      if (opaqueFlag != opaqueFlag) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Unpacks four chars of constantsData into each int.
   private static void initConstants() {
      if (opaqueFlag != opaqueFlag) {
      }

      String packed = constantsData;
      int count = packed.length() / 4;
      intConstants = new int[count];

      for(int i = 0; i < count; ++i) {
         intConstants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

	/**
	 * centerCommand belongs to each instance, while leftCommand and rightCommand are static and
	 * shared by all widgets; none of them is read in this class.
	 */
	public UiElement centerCommand;
	public static UiElement leftCommand;
	public static UiElement rightCommand;
}
