/*
 * Splits an image into equal tiles stacked vertically, one tile per row, and draws a chosen row
 * through ScaledGraphics.drawRegion. The constructor precomputes each row's top edge, and drawRow
 * maps a row number to that edge. The static block decodes initString and unpacks intTable before
 * any strip is built, since both the constructor and drawRow read the table.
 */
package game23;

import javax.microedition.lcdui.Image;

public final class ImageStrip {
   private Image image;
   private int height;
   private int[] rowOffsets;
   private int rowCount;
   private int tileHeight;
   private int tileWidth;
   private static int opaqueGuard;
   private static String initString;
   private static int[] intTable;

   public ImageStrip(Image image, int tileWidth, int tileHeight) {
      this.image = image;
      this.tileWidth = tileWidth;
      this.tileHeight = tileHeight;
      this.height = image.getHeight();
      // Integer division drops a partial bottom row. A height of 100 with tileHeight 16 gives 6
      // rows at offsets 0, 16 and so on up to 80, leaving the last 4 pixels unused.
      this.rowCount = this.height / tileHeight;
      this.rowOffsets = new int[this.rowCount];

      for(int row = intTable[0]; row < this.rowCount; ++row) {
         this.rowOffsets[row] = row * tileHeight;
      }

   }

   public final void drawRow(int row, int x, int y, int transform, int anchor, ScaledGraphics g) {
      // Out-of-range rows, including negative ones, draw nothing rather than throwing.
      if(row >= 0 && row < this.rowCount) {
         g.drawRegion(this.image, intTable[0], this.rowOffsets[row], this.tileWidth, this.tileHeight, transform, x, y, anchor);
      }

   }

   static {
      // initStrings has to run before initIntTable, which packs its ints from initString.
      initStrings();
      initIntTable();
   }

   // every four chars of the decoded string pack one int
   private static void initIntTable() {
      char[] chars = initString.toCharArray();
      int[] table = new int[chars.length / 4];
      intTable = table;
      int count = table.length;

      for(int i = 0; i < count; ++i) {
         intTable[i] = chars[i * 4] << 24 | chars[i * 4 + 1] << 16 | chars[i * 4 + 2] << 8 | chars[i * 4 + 3];
      }

   }

   private static void initStrings() {
      byte[] data = new byte[6];
      data[0] = (byte)19;
      data[1] = (byte)-43;
      data[2] = (byte)-39;
      data[3] = (byte)-55;
      initString = decodeString(data);
   }

   /**
    * The last two data bytes are a big-endian 16-bit checksum of the decoded bytes. Decoding XORs
    * each byte with position*13 and one key byte, then subtracts another key byte mod 256, and ""
    * comes back on any mismatch.
    */
   private static String decodeString(byte[] data) {
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};
      int position = 0;

      while(true) {
         if(position >= length) {
            // the last two bytes hold a 16-bit checksum of the decoded text
            int checksum = 0;

            for(int i = 0; i < length; ++i) {
               checksum = 31 * checksum + (decoded[i] & 255) & '\uffff';
            }

            if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
               return "";
            }

            try {
               return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
               return "";
            }
         }

         decoded[position] = (byte)((data[position] & 255 ^ position * 13 & 255 ^ key[position * 7 + 3 & 15] & 255) - (key[position & 15] & 255) & 255);
         ++position;
      }
   }
}
