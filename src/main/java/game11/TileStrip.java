/*
 * Splits an image into equal-height rows and draws one row at a time through
 * ScaledGraphics.drawRegion. The constructor derives the row count from the image height and
 * precomputes each row's top offset. drawRow looks up that offset and skips invalid indices. The
 * static block decodes keyString before initIntTable packs it.
 */
package game11;

import javax.microedition.lcdui.Image;

public final class TileStrip {
   private Image image;
   private int originX;
   private int[] rowOffsets;
   private int rowHeight;
   private int rowCount;
   private int imageHeight;
   private static int opaqueGuard;
   private static String keyString;
   private static int[] intTable;

   static {
      initKeyString();
      initIntTable();
   }

   public TileStrip(Image image, int originX, int rowHeight) {
      this.image = image;
      this.originX = originX;
      this.rowHeight = rowHeight;
      this.imageHeight = image.getHeight();
      // Integer division drops leftover pixels: a 100-pixel image with 16-pixel rows gives 6 rows
      // and leaves 4 pixels unused. A rowHeight of 0 throws ArithmeticException.
      this.rowCount = this.imageHeight / rowHeight;
      this.rowOffsets = new int[this.rowCount];

      // The loop starts at intTable[0]; any rows before that index keep offset 0 from array
      // initialisation.
      for (int i1 = intTable[0]; i1 < this.rowCount; i1++) {
         // Row 3 of 16-pixel rows starts 48 pixels down.
         this.rowOffsets[i1] = i1 * rowHeight;
      }
   }

   // Packs every four characters of the key string into one int.
   private static void initIntTable() {
      if (opaqueGuard != opaqueGuard) {
      }

      String source = keyString;
      int len = source.length() / 4;
      intTable = new int[len];

      for (int i = 0; i < len; i++) {
         intTable[i] = source.charAt(i * 4) << 24
            | source.charAt(i * 4 + 1) << 16
            | source.charAt(i * 4 + 2) << 8
            | source.charAt(i * 4 + 3);
      }
   }

   private static void initKeyString() {
      if (opaqueGuard != opaqueGuard) {
      }

      byte[] data = new byte[6];
      data[0] = 19;
      data[1] = -43;
      data[2] = -39;
      data[3] = -55;
      keyString = decodeString(data);
   }

   public final void drawRow(int rowIndex, int y, int x, int transform, int anchor, ScaledGraphics g) {
      if (opaqueGuard != opaqueGuard) {
      }

      // Out-of-range rows draw nothing rather than throwing.
      if (rowIndex >= 0 && rowIndex < this.rowCount) {
         // y goes in the slot right after transform and x after it, so callers must follow
         // drawRow's own parameter order.
         g.drawRegion(this.image, intTable[0], this.rowOffsets[rowIndex], this.originX, this.rowHeight, transform, y, x, anchor);
      }
   }

   // Decodes the payload and checks it against the trailing 16-bit checksum.
   private static String decodeString(byte[] encoded) {
      if (opaqueGuard != opaqueGuard) {
      }

      int outLen = encoded.length - 2;
      byte[] output = new byte[outLen];
      byte[] key = new byte[]{};
      int i = 0;

      while (i < outLen) {
         output[i] = (byte)
            (
               ((encoded[i] & 255 ^ i * 13 & 255) ^ (key[(i * 7 + 3) & 15] & 255))
                  - (key[i & 15] & 255)
                  & 255
            );
         i++;
      }

      int chk1 = 0;

      for (int j = 0; j < outLen; j++) {
         // 16-bit rolling hash h * 31 + b, checked against the two trailing bytes.
         chk1 = chk1 * 31 + (output[j] & 255) & '\uffff';
      }

      int chk2 = ((encoded[outLen] & 255) << 8) | (encoded[outLen + 1] & 255);
      if (chk1 != chk2) {
         return "";
      } else {
         try {
            return new String(output, 0, outLen, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
}
