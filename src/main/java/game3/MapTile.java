/*
 * Places a sprite from the shared spriteTable at a row and a scaled column. The static block runs
 * the decoding before initNumbers, because numbers is parsed from the decoded text, and the
 * constructor needs numbers.
 */
package game3;

public final class MapTile {
   public int row;
   public int column;
   public Record sprite;
   public short extra;
   public static Record[] spriteTable;
   private static int opaqueValue;
   private static String decodedText;
   private static int[] numbers;

   static {
      initDecodedText();
      initNumbers();
   }

   /**
    * spriteTable must be filled before any tile is built, and a negative or too-large index
    * throws. The column is divided by numbers[0] with integer division.
    */
   public MapTile(byte spriteIndex, int row, int column, short extra) {
      this.sprite = spriteTable[spriteIndex];
      this.row = row;
      this.column = column / numbers[0];
      this.extra = extra;
   }

   /**
    * A decoded result whose 16-bit checksum does not match the last two bytes comes back as an
    * empty string, which leaves numbers empty.
    */
   private static String decodeString(byte[] encoded) {
      if(opaqueValue != opaqueValue) {
      }

      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int i;
      for(i = 0; i < length; ++i) {
         decoded[i] = (byte)((encoded[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      // i is reused as the checksum of the decoded bytes
      i = 0;

      for(int j = 0; j < length; ++j) {
         i = i * 31 + (decoded[j] & 255) & '\uffff';
      }

      if(i != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Every four chars form one int, high char first; a length that is not a multiple of four drops
    * the remainder.
    */
   private static void initNumbers() {
      if(opaqueValue != opaqueValue) {
      }

      String text = decodedText;
      int count = text.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         numbers[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
      }

   }

   private static void initDecodedText() {
      if(opaqueValue != opaqueValue) {
      }

      decodedText = decodeString(new byte[]{});
   }
}
