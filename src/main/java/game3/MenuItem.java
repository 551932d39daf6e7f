/*
 * Holds one on-screen button: its position, hit box, text or image, selected state, and an action
 * id with optional listener and data. Constructors set defaults from numbers[0] and the box size
 * from BattleScreen2, so the static block must have filled numbers before any item is built.
 * checkHover updates selected from the pointer each frame and reports activation.
 * activateIfVisible combines it with fireAction, which sends the action to the item's listener or,
 * without one, to the World singleton.
 */
package game3;

import javax.microedition.lcdui.Image;

public final class MenuItem {

   public int actionId;
   public Listener listener;
   public int posX;
   public int posY;
   public int boxWidth;
   public int boxHeight;
   public Object data;
   public boolean selected;
   public String text;
   public Image image;
   private Image iconImage;
   private Image altImage;
   public String[] options;
   private static int guard;
   private static String numberData;
   private static int[] numbers;


   /**
    * Each constructor first resets position and selected from numbers[0], then copies its
    * arguments.
    */
   public MenuItem(String text, int actionId, Object data) {
      this.posX = numbers[0];
      this.posY = numbers[0];
      this.boxWidth = BattleScreen2.tileSize;
      this.boxHeight = BattleScreen2.offsetY;
      this.selected = numbers[0] != 0;
      this.text = text;
      this.actionId = actionId;
      this.data = data;
   }

   public MenuItem(String text, int actionId) {
      this.posX = numbers[0];
      this.posY = numbers[0];
      this.boxWidth = BattleScreen2.tileSize;
      this.boxHeight = BattleScreen2.offsetY;
      this.selected = numbers[0] != 0;
      this.text = text;
      this.actionId = actionId;
   }

   /**
    * The default position is set and then overwritten by the given posX and posY.
    */
   public MenuItem(String text, int id, int posX, int posY) {
      this.posX = numbers[0];
      this.posY = numbers[0];
      this.boxWidth = BattleScreen2.tileSize;
      this.boxHeight = BattleScreen2.offsetY;
      this.selected = numbers[0] != 0;
      this.text = text;
      this.actionId = id;
      this.posX = posX;
      this.posY = posY;
   }

   /**
    * The only constructor that takes both a listener and an explicit position.
    */
   public MenuItem(String text, Listener listener, int actionId, Object data, int posX, int posY) {
      this.posX = numbers[0];
      this.posY = numbers[0];
      this.boxWidth = BattleScreen2.tileSize;
      this.boxHeight = BattleScreen2.offsetY;
      this.selected = numbers[0] != 0;
      this.text = text;
      this.actionId = actionId;
      this.listener = listener;
      this.data = data;
      this.posX = posX;
      this.posY = posY;
      this.boxWidth = BattleScreen2.tileSize;
      this.boxHeight = BattleScreen2.offsetY;
      this.iconImage = null;
      this.altImage = null;
   }

   public MenuItem(String text, Listener listener, int actionId, Object data) {
      this.posX = numbers[0];
      this.posY = numbers[0];
      this.boxWidth = BattleScreen2.tileSize;
      this.boxHeight = BattleScreen2.offsetY;
      this.selected = numbers[0] != 0;
      this.text = text;
      this.actionId = actionId;
      this.listener = listener;
      this.data = data;
   }

   public final void fireAction() {
      if(guard != guard) {
      }

      // Action ids of zero or below do nothing, so such items are display-only.
      if(this.actionId > 0) {
         if(this.listener != null) {
            this.listener.onEvent(this.actionId, this.data);
         } else {
            World.getInstance().onCommand(this.actionId, this.data);
         }
      }

   }

   public final void paint(ScaledGraphics graphics) {
      if(guard != guard) {
      }

      if(this.image != null) {
         // An image is offset from the position by its width and height divided by numbers[1] and
         // drawn with anchor numbers[2]; no background or text is drawn.
         graphics.drawImage(this.image, this.posX + ScaledGraphics.imageWidth(this.image) / numbers[1], this.posY + ScaledGraphics.imageHeight(this.image) / numbers[1], numbers[2]);
      } else {
         if(this.text != "") {
            // The background image follows the selected flag, so it changes only after checkHover
            // has run.
            if(!this.selected) {
               graphics.drawImage(World.unselectedImage, this.posX, this.posY, numbers[0]);
            } else {
               graphics.drawImage(World.selectedImage, this.posX, this.posY, numbers[0]);
            }
         }

         // The text is drawn in the serif bitmap font even when the background is skipped, offset
         // by numbers[3] and numbers[4].
         BitmapFont.fontSerif.drawText(graphics, this.text, this.posX + numbers[3], this.posY + numbers[4], numbers[1]);
      }
   }

   public final boolean checkHover() {
      if(guard != guard) {
      }

      // selected is recomputed on every call: first reset from numbers[0], then set from
      // numbers[5] only while the mouse is down inside the box.
      this.selected = numbers[0] != 0;
      // The hit box starts numbers[2] left of and above the item and is numbers[4] larger than the
      // box, so it reaches past the drawn area.
      if(MainCanvas.pointerInRect(this.posX - numbers[2], this.posY - numbers[2], this.boxWidth + numbers[4], this.boxHeight + numbers[4])) {
         if(MainCanvas.mouseDown) {
            this.selected = numbers[5] != 0;
         }

         // Activation is reported only when keyDown1 and dragged both hold while the pointer is
         // inside the box.
         if(MainCanvas.keyDown1 && MainCanvas.dragged) {
            return numbers[5] != 0;
         }
      }

      return numbers[0] != 0;
   }

   public final void activateIfVisible() {
      if(guard != guard) {
      }

      // Items at x or y of zero or below are never activated, e.g. one at (0, 40) stays inert.
      if(this.posX > 0 && this.posY > 0 && this.checkHover()) {
         this.fireAction();
         // Clearing mouseDown after firing stops the same press from activating the item again on
         // the next check.
         MainCanvas.mouseDown = MenuItem.numbers[0] != 0;
         this.selected = MenuItem.numbers[0] != 0;
      }

   }

   private static void initStrings() {
      if(guard != guard) {
      }

      numberData = decodeString(new byte[]{});
   }

   private static String decodeString(byte[] data) {
      if(guard != guard) {
      }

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

      // The last two bytes hold the expected 16-bit checksum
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

   private static void initNumbers() {
      if(guard != guard) {
      }

      String data;
      int count = (data = numberData).length() / 4;
      numbers = new int[count];

      // Every four chars pack one int, high byte first
      for(int i = 0; i < count; ++i) {
         // Same packing as in GameLoader: four characters per int, high byte first.
         numbers[i] = data.charAt(i << 2) << 24 | data.charAt((i << 2) + 1) << 16 | data.charAt((i << 2) + 2) << 8 | data.charAt((i << 2) + 3);
      }

   }

   static {
      // initStrings must run first because initNumbers reads numberData.
      initStrings();
      initNumbers();
   }
}
