/*
 * Draws one tile's image at a pixel position fixed from its grid column and row. The table in
 * numbers supplies the cell size, the offsets and the drawing anchor, and it is built in the
 * static initializer from the decoded string. The image is fetched from TileMap.backBuffer by the
 * tile id's decimal text, and drawing is skipped whenever GameScreen.lowMemory is set or no image
 * is found.
 */
package game4;

import javax.microedition.lcdui.Image;

public final class TileSprite {
   private static int guard;
   private int pixelY;
   private static String strings;
   private int pixelX;
   public int tileId;
   private static int[] numbers;

   static {
      initStatics();
      initNumbers();
   }

   public TileSprite(int column, int row) {
      // The column is scaled by the cell size numbers[0] and shifted by numbers[1].
      this.pixelX = column * numbers[0] + numbers[1];
      // Rows get one extra cell of offset plus numbers[2]. With a cell size of 16 and offsets 2
      // and 3, column 1 and row 1 land at x 18 and y 35.
      this.pixelY = row * numbers[0] + numbers[0] + numbers[2];
   }

   private static void initStatics() {

      strings = decodeString(new byte[]{});
   }

   private Object loadImage() {

      Object image;
      // The lookup key is the decimal text of tileId, so tile 12 is looked up as "12", and a
      // missing entry yields null.
      return (image = TileMap.backBuffer.get(String.valueOf(this.tileId))) != null?image:null;
   }

   // Decodes the bytes with the key and returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {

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

      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      }

      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   // Packs every four chars of the decoded string into one int.
   private static void initNumbers() {

      String source = strings;
      int count = source.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         // Every int is assembled from four consecutive characters of the decoded string.
         numbers[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   public final void draw(ScaledGraphics graphics) {

      // The lowMemory flag is tested first, so no lookup happens while it is set.
      if(!GameScreen.lowMemory && this.loadImage() != null) {
         // The image is looked up a second time for the call, and numbers[3] is passed as the last
         // drawImage argument.
         graphics.drawImage((Image)this.loadImage(), this.pixelX, this.pixelY, numbers[3]);
      }

   }
}
