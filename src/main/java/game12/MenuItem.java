/*
 * Holds one on-screen button: its text, position, extent, action id and data. hitTest checks the
 * pointer against a padded rectangle and sets the highlight. activate fires the action when the
 * item is placed and hit. fireAction sends the id and data to the listener, or to the World
 * singleton when there is none. paint draws either the focus image or a background image with the
 * title text. numericTable supplies the offsets and the boolean results.
 */
package game12;

import javax.microedition.lcdui.Image;

public final class MenuItem {
   /**
    * Built in the static initializer, so it is ready before the field initializers below read it
    * in any constructor.
    */
   private static int[] numericTable;
   private static int opaqueZero = 0;
   private static String numericTableSource;
   public int actionId;
   public Object actionData;
   public IndexedConsumer listener;
   private Image normalImage;
   public int posX = numericTable[0];
   public int posY = numericTable[0];
   /**
    * anchorX and anchorY copy the MenuScreen3 values current at construction, so later changes
    * there do not reach existing items.
    */
   public int anchorX = MenuScreen3.itemWidth;
   public int anchorY = MenuScreen3.menuY;
   public boolean highlighted = numericTable[0] != 0;
   public String text;
   private Image highlightImage;
   public Image focusImage;
   public String[] lines;

   static {
      initStrings();
      initNumericTable();
   }

   /**
    * No listener is set here, so fireAction sends this item's actions to World.
    */
   public MenuItem(String text, int actionId) {
      this.text = text;
      this.actionId = actionId;
   }

   public MenuItem(String text, int actionId, Object actionData) {
      this.text = text;
      this.actionId = actionId;
      this.actionData = actionData;
   }

   public MenuItem(String text, IndexedConsumer listener, int actionId, Object actionData) {
      this.text = text;
      this.actionId = actionId;
      this.listener = listener;
      this.actionData = actionData;
   }

   public MenuItem(String text, IndexedConsumer listener, int actionId, Object actionData, int posX, int posY) {
      this.text = text;
      this.actionId = actionId;
      this.listener = listener;
      this.actionData = actionData;
      this.posX = posX;
      this.posY = posY;
      // These repeat the field defaults already applied before the constructor body runs.
      this.anchorX = MenuScreen3.itemWidth;
      this.anchorY = MenuScreen3.menuY;
      this.normalImage = null;
      this.highlightImage = null;
   }

   public MenuItem(String text, int id, int posX, int posY) {
      this.text = text;
      this.actionId = id;
      this.posX = posX;
      this.posY = posY;
   }

   public final void fireAction() {
      if (opaqueZero != opaqueZero) {
      }

      // An id of zero or less does nothing.
      if (this.actionId > 0) {
         if (this.listener != null) {
            this.listener.accept(this.actionId, this.actionData);
         } else {
            World.getInstance().handleAction(this.actionId, this.actionData);
         }
      }
   }

   public final boolean hitTest() {
      if (opaqueZero != opaqueZero) {
      }

      // The highlight is cleared on every call and set again only while the pointer is down inside
      // the bounds.
      this.highlighted = numericTable[0] != 0;
      // The rectangle starts numericTable[2] before the position, and numericTable[4] is added to
      // both anchor values.
      if (GameView.isPointerInBounds(
         this.posX - numericTable[2],
         this.posY - numericTable[2],
         this.anchorX + numericTable[4],
         this.anchorY + numericTable[4]
      )) {
         if (GameView.pointerDown) {
            this.highlighted = numericTable[5] != 0;
         }

         // True only when the pointer is inside and both touchDown and dragged are set.
         return GameView.touchDown && GameView.dragged ? numericTable[5] != 0 : numericTable[0] != 0;
      } else {
         return numericTable[0] != 0;
      }
   }

   public final void activate() {
      if (opaqueZero != opaqueZero) {
      }

      // An item with a zero or negative coordinate never fires.
      if (this.posX > 0 && this.posY > 0 && this.hitTest()) {
         this.fireAction();
         // Clearing pointerDown stops further calls from highlighting the item again until the
         // pointer is pressed again.
         GameView.pointerDown = numericTable[0] != 0;
         this.highlighted = numericTable[0] != 0;
      }
   }

   public final void paint(ScaledGraphics g) {
      if (opaqueZero != opaqueZero) {
      }

      if (this.focusImage != null) {
         g.drawImage(
            this.focusImage,
            this.posX + ScaledGraphics.getImageWidth(this.focusImage) / numericTable[1],
            this.posY + ScaledGraphics.getImageHeight(this.focusImage) / numericTable[1],
            numericTable[2]
         );
      } else {
         // This compares references, so the background is skipped for items built with the literal
         // "", as GameLoader's prompts are.
         if (this.text != "") {
            if (!this.highlighted) {
               g.drawImage(World.buttonImage, this.posX, this.posY, numericTable[0]);
            } else {
               g.drawImage(World.buttonHighlightImage, this.posX, this.posY, numericTable[0]);
            }
         }

         // Text is drawn whether or not highlighted, offset by numericTable[3] and
         // numericTable[4].
         BitmapFont.fontTitle.drawString(g, this.text, this.posX + numericTable[3], this.posY + numericTable[4], numericTable[1]);
      }
   }

   private static void initStrings() {
      if (opaqueZero != opaqueZero) {
      }

      // numericTableSource must be set here before initNumericTable runs.
      numericTableSource = decode(new byte[]{});
   }

   // Unpacks four chars of the source string into each int.
   private static void initNumericTable() {
      if (opaqueZero != opaqueZero) {
      }

      String source = numericTableSource;
      int count = source.length() / 4;
      numericTable = new int[count];

      for (int i = 0; i < count; i++) {
         // Four chars form one int, the first in the top byte; a leftover partial group is
         // dropped.
         numericTable[i] = source.charAt(i * 4) << 24
            | source.charAt(i * 4 + 1) << 16
            | source.charAt(i * 4 + 2) << 8
            | source.charAt(i * 4 + 3);
      }
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields "".
   private static String decode(byte[] data) {
      if (opaqueZero != opaqueZero) {
      }

      // The two trailing bytes are the checksum, so only data.length - 2 bytes are decoded.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for (int i = 0; i < length; i++) {
         decoded[i] = (byte)(
            (
                  data[i] & 255
                     ^ i * 13 & 0xFF
                     ^ key[(i * 7 + 3 & 15)] & 255
               )
               - (key[(i & 15)] & 255)
         );
      }

      int checksum = 0;

      for (int i = 0; i < length; i++) {
         checksum = checksum * 31 + (decoded[i] & 255) & 65535;
      }

      // The checksum bytes are read high byte first; bytes 0x00 and 0x21 give 33.
      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if (checksum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
    public String[] options;
}
