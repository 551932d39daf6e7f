/*
 * Cuts a vertical sprite sheet into equal rows and draws one row at a time. The constructor works
 * out how many whole rows fit and the top offset of each, and drawTile copies one tileWidth by
 * tileHeight region from that offset through ScaledGraphics.
 */
package game8;

import javax.microedition.lcdui.Image;

public final class TileStrip {
   private Image sheet;
   private int tileWidth;
   private int tileHeight;
   private int[] rowOffsets;
   private int rowCount;
   private int imageHeight;
   private static int[] numberTable;
   private static int opaqueGuard;
   private static String decodedText;

   public TileStrip(Image sheet, int tileWidth, int tileHeight) {
      this.sheet = sheet;
      this.tileWidth = tileWidth;
      this.tileHeight = tileHeight;
      this.imageHeight = sheet.getHeight();
      // Integer division drops a partial strip, e.g. a 100-pixel sheet with 32-pixel tiles gives 3
      // rows, at 0, 32 and 64; a tileHeight of 0 throws.
      this.rowCount = this.imageHeight / tileHeight;
      this.rowOffsets = new int[this.rowCount];

      // The fill starts at numberTable[0], which static setup has loaded before any instance can
      // exist.
      for(int row = numberTable[0]; row < this.rowCount; ++row) {
         this.rowOffsets[row] = row * tileHeight;
      }

   }

   private static void initNumberTable() {
      if (opaqueGuard != opaqueGuard) {
      }
      String source;
      int count = (source = decodedText).length() / 4;
      numberTable = new int[count];

      // Every four characters of the decoded text form one 32-bit number
      for(int index = 0; index < count; ++index) {
         numberTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   private static void initDecodedText() {
      if (opaqueGuard != opaqueGuard) {
      }
      byte[] encoded = new byte[]{(byte)19, (byte)-43, (byte)-39, (byte)-55, (byte)0, (byte)0};
      // Must run before initNumberTable, which reads decodedText.
      decodedText = decodeString(encoded);
   }

   public final void drawTile(int row, int x, int y, int transform, int anchor, ScaledGraphics graphics) {
      if (opaqueGuard != opaqueGuard) {
      }
      // Rows outside 0 to rowCount - 1 are skipped without drawing.
      if (row >= 0 && row < this.rowCount) {
         // Source x is numberTable[0]; transform and anchor are passed through unchanged.
         graphics.drawRegion(this.sheet, numberTable[0], this.rowOffsets[row], this.tileWidth, this.tileHeight, transform, x, y, anchor);
      }

   }

   // Decodes an obfuscated string; the last two bytes hold a checksum of the result
   private static String decodeString(byte[] data) {
      if (opaqueGuard != opaqueGuard) {
      }
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int hash = 0;

      for(int index = 0; index < length; ++index) {
         hash = hash * 31 + (decoded[index] & 255) & '\uffff';
      }

      if (hash != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      initDecodedText();
      initNumberTable();
   }
}
