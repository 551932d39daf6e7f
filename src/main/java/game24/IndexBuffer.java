/*
 * Holds one public int array whose length is the first value of a constants table. The table is
 * decoded from the packed bytes in the static block when the class loads, so the array can only be
 * created after that block has run.
 */
package game24;

public final class IndexBuffer {
   private static String packed;
   public int[] buffer = new int[constants[0]];
   private static int guard;
   private static int[] constants;

   private static void initPacked() {

      // The last two bytes are the checksum that decodeString compares against.
      byte[] encoded = new byte[]{35, '#', '\'', 3, 0, 3};
      String decoded = decodeString(encoded);
      packed = decoded;
   }

   /**
    * Must follow initPacked, because it reads packed; each complete group of four characters
    * becomes one int.
    */
   private static void initConstants() {

      String source = packed;
      int count = source.length() / 4;
      constants = new int[count];

      // every four chars pack one int, high byte first
      for(int i = 0; i < count; ++i) {
         constants[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   static {
      initPacked();
      initConstants();
   }

   /**
    * Undoes a position and key mix on each byte, checks a 16-bit hash with multiplier 31 against
    * the two trailing bytes, and returns an empty string on a mismatch or a UTF-8 failure.
    */
   private static String decodeString(byte[] encoded) {

      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         int position = i;
         int keyByte = key[i * 7 + 3 & 15];
         decoded[i] = (byte)(position * 13 & 255 ^ encoded[i] & 255 ^ keyByte & 255);
         decoded[i] = (byte)((decoded[i] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      // the last two bytes hold the expected checksum
      int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
      if(checksum != expected) {
         return "";
      }

      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch(Exception e) {
         return "";
      }
   }
}
