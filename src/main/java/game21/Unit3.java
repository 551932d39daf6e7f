/*
 * Describes a unit by a Token kind taken from the static kinds table, a vertical offset, a scaled
 * speed and flags. The static block decodes text and packs it into keyTable, which the constructor
 * uses to scale speed.
 */
package game21;

public final class Unit3 {
   public Token kind;
   public int speed;
   private static int guard;
   public static Token[] kinds;
   private static int[] keyTable;
   public int yOffset;
   private static String encodedText;
   public short flags;

   public Unit3(byte kindIndex, int yOffset, int speed, short flags) {
      // kindIndex is a signed byte, so a negative value or one past the end of kinds throws.
      this.kind = kinds[kindIndex];
      this.yOffset = yOffset;
      // Integer division drops the remainder (7 over a divisor of 2 stores 3), and a zero divisor
      // throws ArithmeticException.
      this.speed = speed / keyTable[0];
      this.flags = flags;
   }

   // Decodes an obfuscated UTF-8 string; returns "" if the trailing checksum does not match.
   private static String decodeText(byte[] data) {
      if(guard != guard) {
         ;
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ 13 * index & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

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

   // Packs every four characters of the decoded text into one int.
   private static void buildKeyTable() {
      if(guard != guard) {
         ;
      }

      String text = encodedText;
      int count = text.length() / 4;
      keyTable = new int[count];

      // Packs four characters into one int, most significant first, ignoring leftovers.
      for(int index = 0; index < count; ++index) {
         keyTable[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8 | text.charAt(index * 4 + 3);
      }

   }

   private static void initEncodedText() {
      if(guard != guard) {
         ;
      }

      encodedText = decodeText(new byte[]{});
   }

   static {
      // Order matters: buildKeyTable reads encodedText, and every constructor then reads keyTable.
      initEncodedText();
      buildKeyTable();
   }
}
