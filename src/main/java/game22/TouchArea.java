/*
 * Holds a screen point with a timer, flags and size, and links every instance to one shared target
 * enemy. The constructor scans SpriteTable.enemies and stores in the static target the last enemy
 * whose kind equals intTable[4]. isInside checks the point against SpriteTable's view rectangle,
 * whose bottom edge is widened by intTable[1], and against the target's state.
 */
package game22;

public final class TouchArea {
   public int posX;
   public int posY;
   public int timer = intTable[0];
   private static int[] intTable;
   private static String numberData;
   private static int opFlag;
   public byte flags = (byte) intTable[0];
   public int size;
   /**
    * Shared by all instances; building a new TouchArea overwrites it only when a matching enemy is
    * found.
    */
   public static Enemy target;

   public TouchArea(int x, int y) {
      this.posX = x;
      this.posY = y;

      // The whole list is scanned without breaking, so the last match wins; with no match, target
      // keeps whatever an earlier construction set.
      for(int index = intTable[0]; index < SpriteTable.enemies.size(); ++index) {
         Enemy enemy;
         if((enemy = (Enemy)SpriteTable.enemies.elementAt(index)).kind == intTable[4]) {
            target = enemy;
         }
      }

   }

   private static void initTexts() {

      numberData = decodeText(new byte[0]);
   }

   // Decodes an embedded string; returns "" when the trailing checksum does not match.
   private static String decodeText(byte[] data) {

      // Same scheme as the other decoders: trailing two bytes are a big-endian 16-bit checksum
      // over the decoded bytes.
      int dataLength = data.length - 2;
      byte[] result = new byte[dataLength];
      byte[] key = new byte[]{71, 18, 18, 0, -56, -63, 86, -34, -81, 89, -125, 64, -64, -61, 40, 95};

      for (int index = 0; index < dataLength; ++index) {
         byte keyByte1 = key[(index * 7 + 3) & 15];
         byte keyByte2 = key[index & 15];
         result[index] = (byte) ((data[index] & 255 ^ index * 13 & 255 ^ keyByte1 & 255) - (keyByte2 & 255) & 255);
      }

      int checksum = 0;
      for (int index = 0; index < dataLength; ++index) {
         checksum = checksum * 31 + (result[index] & 255) & '\uffff';
      }

      int dataChecksum = (data[dataLength] & 255) << 8 | data[dataLength + 1] & 255;

      if (checksum != dataChecksum) {
         return "";
      }

      try {
         return new String(result, 0, dataLength, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   // True while the area lies inside the visible view and the target is not in the excluded state.
   public final boolean isInside() {

      // Edges count as inside, so posX equal to viewX or viewX+viewWidth passes. Each rejecting
      // branch returns the intTable[0] test and only the final branch uses intTable[3].
      if(this.posX < SpriteTable.viewX) {
         return intTable[0] != 0;
      } else if(this.posX > SpriteTable.viewX + SpriteTable.viewWidth) {
         return intTable[0] != 0;
      } else if(this.posY < SpriteTable.viewY) {
         return intTable[0] != 0;
      } else if(this.posY > SpriteTable.viewY + SpriteTable.viewHeight + intTable[1]) {
         return intTable[0] != 0;
      } else if(target != null && target.state == intTable[2]) {
         return intTable[0] != 0;
      } else {
         return intTable[3] != 0;
      }
   }

   // Packs every four chars of the decoded text into one int.
   private static void initNumbers() {

      String text;
      intTable = new int[(text = numberData).length() / 4];

      // Four chars form one int, high byte first; leftover chars beyond a multiple of four are
      // ignored.
      for(int index = 0; index < intTable.length; ++index) {
         intTable[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8 | text.charAt(index * 4 + 3);
      }

   }

   static {
      // numberData must be decoded before initNumbers reads it.
      initTexts();
      initNumbers();
   }
}
