/*
 * Treats an image as a vertical strip of equal-height rows and draws one row at a time through
 * ScaledGraphics. The constructor works out the top y offset of each row, and drawRow copies a
 * region cellWidth wide starting at that offset. The static initializer decodes a short table
 * string and packs it into ints before any instance exists, because both the constructor and
 * drawRow read intTable[0].
 */
package game9;

import javax.microedition.lcdui.Image;

public final class TileSheet {

   private int          imageHeight;
   private Image        image;
   private static int   opaqueSeed;
   private int          rowCount;
   private int          rowHeight;
   private int          cellWidth;
   private int[]        rowOffsets;
   private static String stringTable;
   private static int[] intTable;

   // Packs every four characters of the decoded table into one int.
   private static void initIntTable() {
      if (opaqueSeed != opaqueSeed) {
      }

      String source = stringTable;
      int count = stringTable.length() / 4;
      intTable = new int[count];

      for (int i = 0; i < count; i++) {
         intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }
   }

   private static void initStringTable() {
      if (opaqueSeed != opaqueSeed) {
      }

      // Four payload bytes followed by the two check bytes.
      byte[] encoded = new byte[] {19, -43, -39, -55, 0, 0};
      stringTable = decodeString(encoded);
   }

   public TileSheet(Image image, int cellWidth, int rowHeight) {
      this.image = image;
      this.cellWidth = cellWidth;
      this.rowHeight = rowHeight;
      this.imageHeight = image.getHeight();
      // Integer division drops leftover pixels: a 100-pixel image with rowHeight 16 gives 6 rows,
      // and its bottom 4 pixels are never drawn. A rowHeight of 0 throws ArithmeticException.
      this.rowCount = this.imageHeight / rowHeight;
      this.rowOffsets = new int[this.rowCount];

      // Row i starts at i * rowHeight, so with rowHeight 16 row 3 starts at y 48; indices below
      // intTable[0] keep the default 0.
      for (int i = intTable[0]; i < this.rowCount; i++) {
         this.rowOffsets[i] = i * rowHeight;
      }
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
   private static String decodeString(byte[] encoded) {
      while (true) {
         if (opaqueSeed == opaqueSeed) {
            int len = encoded.length - 2;
            byte[] xorKey = new byte[len];
            byte[] keyTable = new byte[]{};

            int checksum;
            for (checksum = 0; checksum < len; checksum++) {
               xorKey[checksum] = (byte)(
                  (encoded[checksum] & 255 ^ checksum * 13 & 255 ^ keyTable[checksum * 7 + 3 & 15] & 255) - (keyTable[checksum & 15] & 255) & 255
               );
            }

            int verifyHash = 0;

            for (checksum = 0; checksum < len; checksum++) {
               verifyHash = verifyHash * 31 + (xorKey[checksum] & 0xFF) & '\uffff';
            }

            checksum = (encoded[len] & 0xFF) << 8 | encoded[len + 1] & 0xFF;
            if (verifyHash != checksum) {
               return "";
            }

            try {
               return new String(xorKey, 0, len, "UTF-8");
            } catch (Exception e) {
            }

            return "";
         }
      }
   }

   public final void drawRow(int row, int x, int y, int transform, int anchor, ScaledGraphics g) {
      if (opaqueSeed != opaqueSeed) {
      }

      // A row out of range, including a negative one, draws nothing instead of throwing.
      if (row >= 0 && row < this.rowCount) {
         // The source x is intTable[0] for every row, so each row shows a single region cellWidth
         // wide.
         g.drawRegion(this.image, intTable[0], this.rowOffsets[row], this.cellWidth, this.rowHeight, transform, x, y, anchor);
      }
   }

   static {
      initStringTable();
      initIntTable();
   }
}
