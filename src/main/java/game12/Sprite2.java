/*
 * Places an image on a fixed grid and draws it when the view is shown. The constructor turns a
 * column and row into pixel coordinates using the packed int table, which the static block builds
 * from a decoded string before any sprite exists. paint looks the image up by imageId in
 * Config2.imageCache and draws it only when GameView.hidden is false and the cache holds an entry.
 */
package game12;

import javax.microedition.lcdui.Image;

public final class Sprite2 {
   private int x;
   private int y;
   public int imageId;
   private static String encodedStrings;
   private static int[] constants;
   private static int opaqueValue;

   public Sprite2(int column, int row) {
      // x is column times the cell size constants[0] plus constants[1]; y adds one extra cell
      // before constants[2], so row 0 sits one cell below the top offset.
      this.x = column * constants[0] + constants[1];
      this.y = row * constants[0] + constants[0] + constants[2];
   }

   private static void initStrings() {
      if (opaqueValue != opaqueValue) {
      }

      encodedStrings = decodeString(new byte[]{});
   }

   private Object loadImage() {
      if (opaqueValue != opaqueValue) {
      }

      Object cached;
      // Cache keys are the decimal text of imageId; a missing entry gives null, and paint then
      // draws nothing.
      if ((cached = Config2.imageCache.get(String.valueOf(this.imageId))) != null) {
         return cached;
      } else {
         return null;
      }
   }

   // Decodes the byte payload; the last two bytes hold a checksum, a mismatch yields "".
   private static String decodeString(byte[] src) {
      if (opaqueValue != opaqueValue) {
      }

      byte[] data = new byte[src.length - 2];
      byte[] key = new byte[]{};

      for (int i = 0; i < data.length; i++) {
         int k = i * 13 & 255;
         int keyIndex = i * 7 + 3 & 15;
         data[i] = (byte)((src[i] & 255) ^ k ^ key[keyIndex] & 255);
         data[i] = (byte)((data[i] & 255) - (key[i & 15] & 255));
      }

      int checksum = 0;

      for (int i = 0; i < data.length; i++) {
         checksum = checksum * 31 + (data[i] & 255) & 65535;
      }

      // The trailing two bytes are the big-endian checksum, compared against a 16-bit rolling hash
      // of the decoded bytes.
      int stored = (src[data.length] & 255) << 8 | src[data.length + 1] & 255;
      if (checksum != stored) {
         return "";
      } else {
         try {
            return new String(data, 0, data.length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Packs every four characters of the decoded string into one int.
   private static void initConstants() {
      if (opaqueValue != opaqueValue) {
      }

      String packed = encodedStrings;
      // Each group of four chars becomes one int; leftover chars are ignored.
      constants = new int[packed.length() / 4];

      for (int i = 0; i < constants.length; i++) {
         constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }
   }

   public final void paint(ScaledGraphics graphics) {
      if (opaqueValue != opaqueValue) {
      }

      // loadImage runs twice, so the cache is queried once for the check and again for the draw,
      // and constants[3] is passed as the drawImage anchor.
      if (!GameView.hidden && this.loadImage() != null) {
         graphics.drawImage((Image)this.loadImage(), this.x, this.y, constants[3]);
      }
   }

   static {
      // initStrings must run first, since initConstants reads its result.
      initStrings();
      initConstants();
   }
    public int[] images;
    public int[] frameList;
}
