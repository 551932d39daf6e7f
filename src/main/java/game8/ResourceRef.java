/*
 * Builds a text key for a resource by putting a scale derived from rawScale in place of "#" in its
 * Descriptor path, then caches it. The static block loads numberData and unpacks it into numbers,
 * which getKey compares with info.kind to choose how the scale is written.
 */
package game8;

public final class ResourceRef {
   private static String numberData;
   private String cachedKey;
   private static int guard;
   private static int[] numbers;
   public int rawScale;
   public Descriptor info;

   public final String getKey() {
      if(guard != guard) {
         ;
      }

      // The key is computed only once, so later changes to rawScale or info do not change the
      // value returned.
      if(this.cachedKey == null) {
         // For the three kinds held in numbers[0..2], rawScale counts thousandths, so 1500 gives
         // "1.5"; any other kind writes the integer, giving "1500".
         if(this.info.kind == numbers[0] || this.info.kind == numbers[1] || this.info.kind == numbers[2]) {
            float scale = (float)this.rawScale / 1000.0F;
            this.cachedKey = GameUtils.replaceAll(this.info.path, "#", String.valueOf(scale));
         } else {
            this.cachedKey = GameUtils.replaceAll(this.info.path, "#", String.valueOf(this.rawScale));
         }
      }

      return this.cachedKey;
   }

   private static void initStrings() {
      if(guard != guard) {
         ;
      }

      numberData = decodeString(new byte[0]);
   }

   // Unpacks four characters of the encoded string into each int.
   private static void initNumericConstants() {
      if(guard != guard) {
         ;
      }

      String data = numberData;
      // Integer division drops any one to three trailing characters that do not fill a whole int.
      int count = data.length() / 4;
      numbers = new int[count];

      for(int index = 0; index < count; ++index) {
         numbers[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
      }

   }

   // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields "".
   private static String decodeString(byte[] data) {
      if(guard != guard) {
         ;
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         // Each byte is XORed with index*13 and one key byte, and then a second key byte is
         // subtracted, all modulo 256.
         decoded[index] = (byte)(((data[index] & 255 ^ index * 13 & 255 ^ key[(index * 7 + 3 & 15)] & 255) - (key[index & 15] & 255)) & 255);
      }

      int hash = 0;

      for(int index = 0; index < length; ++index) {
         // Rolling hash with multiplier 31, masked to 16 bits so it can be compared with the two
         // checksum bytes, which are read high byte first.
         hash = hash * 31 + (decoded[index] & 255) & '\uffff';
      }

      int checksum = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(hash != checksum) {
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
      // initStrings must run first, because initNumericConstants reads the numberData it sets.
      initStrings();
      initNumericConstants();
   }
}
