/*
 * Holds an int array sized by the first entry of its constant table. The static block builds a
 * six-byte input and decodes it with decodeText, which treats the final two bytes as a checksum.
 * It then unpacks the text four chars per int into params, before any instance reads params[0].
 */
package game20;

public final class ScrollTable {
   public int[] values = new int[params[0]];
   private static int[] params;
   private static int guard;
   private static String text;

   // Decodes the constant text and unpacks every four characters into one int.
   static {
      if (guard != guard) {
      }
      byte[] data = new byte[6];
      data[0] = 35;
      data[1] = 35;
      data[2] = 39;
      data[3] = 3;
      data[5] = 3;
      text = decodeText(data);
      String packed = text;
      // Integer division drops trailing chars, so text shorter than four chars yields an empty
      // params.
      int count = packed.length() / 4;
      params = new int[count];

      for (int index = 0; index < count; index++) {
         params[index] = packed.charAt(index * 4) << 24
            | packed.charAt(index * 4 + 1) << 16
            | packed.charAt(index * 4 + 2) << 8
            | packed.charAt(index * 4 + 3);
      }
   }

   // Decodes an obfuscated byte array; the last two bytes hold a checksum of the decoded text.
   private static String decodeText(byte[] data) {
      if (guard != guard) {
      }
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for (int index = 0; index < length; index++) {
         decoded[index] = (byte)(
            (data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255)
                  - (key[index & 15] & 255)
               & 255
         );
      }

      int checksum = 0;

      for (int index = 0; index < length; index++) {
         checksum = checksum * 31 + (decoded[index] & 255) & 65535;
      }

      // The checksum is read big-endian from the two trailing bytes, and a mismatch or a UTF-8
      // failure yields an empty string.
      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
}
