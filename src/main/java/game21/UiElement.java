/*
 * Represents a tappable on-screen element, either an icon or a text button, with a position, a hit
 * box sized from the MenuScreen3 offsets and an action id with an optional payload. Input goes
 * from handleTap to hitTest, which reads GameScreen pointer state and updates hovered, then to
 * fireAction, which passes the action to the element's Callback or, without one, to the World
 * instance. paint draws the icon, or the button background and the text. The static initialiser
 * must finish before any instance exists, since the x and y initialisers read its int table.
 */
package game21;

import javax.microedition.lcdui.Image;

public final class UiElement {
   private static int[] numericConstants;
   /**
    * Null when built without a listener, in which case fireAction routes to World.
    */
   public Callback listener;
   public boolean hovered;
   public String text;
   public int actionId;
   /**
    * screenWidth and screenHeight are the hit box size, copied from the MenuScreen3 offsets at
    * construction.
    */
   public int screenHeight;
   private Image normalImage;
   /**
    * The field initialiser reads numericConstants, which the static block has filled by then.
    */
   public int x = numericConstants[0];
   public Image icon;
   private static int guard;
   public int screenWidth;
   public Object payload;
   public String[] options;
   private static String constantsSource;
   public int y = numericConstants[0];
   private Image focusImage;

   static {
      // Must precede initNumericConstants, which reads constantsSource.
      initConstants();
      initNumericConstants();
   }

   /**
    * This is the only constructor that clears both images; screenWidth and screenHeight are
    * assigned twice from the same sources.
    */
   public UiElement(String text, Callback listener, int actionId, Object payload, int x, int y) {
      this.screenWidth = MenuScreen3.offsetX;
      this.screenHeight = MenuScreen3.offsetY;
      this.hovered = numericConstants[0] != 0;
      this.text = text;
      this.actionId = actionId;
      this.listener = listener;
      this.payload = payload;
      this.x = x;
      this.y = y;
      this.screenWidth = MenuScreen3.offsetX;
      this.screenHeight = MenuScreen3.offsetY;
      this.normalImage = null;
      this.focusImage = null;
   }

   public UiElement(String text, Callback listener, int actionId, Object payload) {
      this.screenWidth = MenuScreen3.offsetX;
      this.screenHeight = MenuScreen3.offsetY;
      this.hovered = numericConstants[0] != 0;
      this.text = text;
      this.actionId = actionId;
      this.listener = listener;
      this.payload = payload;
   }

   public UiElement(String text, int actionId, Object payload) {
      this.screenWidth = MenuScreen3.offsetX;
      this.screenHeight = MenuScreen3.offsetY;
      this.hovered = numericConstants[0] != 0;
      this.text = text;
      this.actionId = actionId;
      this.payload = payload;
   }

   /**
    * Leaves listener and payload null, so a fired action goes to World with a null payload.
    */
   public UiElement(String text, int actionId) {
      this.screenWidth = MenuScreen3.offsetX;
      this.screenHeight = MenuScreen3.offsetY;
      this.hovered = numericConstants[0] != 0;
      this.text = text;
      this.actionId = actionId;
   }

   public UiElement(String text, int actionId, int x, int y) {
      this.screenWidth = MenuScreen3.offsetX;
      this.screenHeight = MenuScreen3.offsetY;
      this.hovered = numericConstants[0] != 0;
      this.text = text;
      this.actionId = actionId;
      this.x = x;
      this.y = y;
   }

   public final void handleTap() {
      if (guard != guard) {
      }

      // Coordinates of zero or below disable tapping. After firing, the global pointer-held flag
      // and hovered are reset from numericConstants[0].
      if (this.x > 0 && this.y > 0 && this.hitTest()) {
         this.fireAction();
         GameScreen.isPointerHeld = numericConstants[0] != 0;
         this.hovered = numericConstants[0] != 0;
      }

   }

   public final void fireAction() {
      if (guard != guard) {
      }

      // Action ids of zero or below are ignored.
      if (this.actionId > 0) {
         if (this.listener != null) {
            this.listener.handle(this.actionId, this.payload);
         } else {
            World.getInstance().handleAction(this.actionId, this.payload);
         }
      }

   }

   // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text
   private static String decodeConstantString(byte[] data) {
      if (guard != guard) {
      }

      // Uses the same scheme as StartupTask.decodeString: a two-byte big-endian checksum at the
      // end, and an empty result on a mismatch or a UTF-8 failure.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int i;
      for(i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(i = 0; i < length; ++i) {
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

   public final void paint(ScaledGraphics graphics) {
      if (guard != guard) {
      }

      if (this.icon != null) {
         // The icon is offset from x and y by its width and height divided by numericConstants[1],
         // and drawn with anchor numericConstants[2].
         graphics.drawImage(this.icon, this.x + ScaledGraphics.getImageWidth(this.icon) / numericConstants[1], this.y + ScaledGraphics.getImageHeight(this.icon) / numericConstants[1], numericConstants[2]);
      } else {
         // This comparison is by reference with the literal, so passing the literal "" leaves out
         // the background image.
         if (this.text != "") {
            if (!this.hovered) {
               graphics.drawImage(World.buttonImage, this.x, this.y, numericConstants[0]);
            } else {
               graphics.drawImage(World.buttonHoverImage, this.x, this.y, numericConstants[0]);
            }
         }

         // The text is drawn even when empty, at offsets numericConstants[3] and
         // numericConstants[4] from the element's origin.
         BitmapFont.fontTiny.drawString(graphics, this.text, this.x + numericConstants[3], this.y + numericConstants[4], numericConstants[1]);
      }

   }

   private static void initConstants() {
      if (guard != guard) {
      }

      constantsSource = decodeConstantString(new byte[]{});
   }

   // Unpacks four chars of the decoded string into each int constant
   private static void initNumericConstants() {
      if (guard != guard) {
      }

      String source = constantsSource;
      // Integer division drops trailing chars beyond a multiple of four; an empty source yields an
      // empty table.
      int count = source.length() / 4;
      numericConstants = new int[count];

      for(int i = 0; i < count; ++i) {
         numericConstants[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   public final boolean hitTest() {
      if (guard != guard) {
      }

      // hovered is reset first, so it takes the numericConstants[5] value only while the pointer
      // is held inside the box.
      this.hovered = numericConstants[0] != 0;
      // The box grows outward: its origin moves back by numericConstants[2] and its size grows by
      // numericConstants[4] on top of screenWidth and screenHeight.
      if (GameScreen.isPointerInBox(this.x - numericConstants[2], this.y - numericConstants[2], this.screenWidth + numericConstants[4], this.screenHeight + numericConstants[4])) {
         if (GameScreen.isPointerHeld) {
            this.hovered = numericConstants[5] != 0;
         }

         // A hit is reported only when the pointer is down and dragging inside the box; holding
         // alone changes hovered but not the result.
         if (GameScreen.isPointerDown && GameScreen.isDragging) {
            return numericConstants[5] != 0;
         }
      }

      return numericConstants[0] != 0;
   }

    // Members that callers in the package use.
    public Object data;
    public String[] lines;
}
