/*
 * Builds a table of int constants once, when the class initializes: a byte array is decoded into
 * text and checked against a trailing checksum, and every four characters of that text are packed
 * into one int. Each instance then gets a values array whose length is the first constant.
 */
package game17;

public final class ScrollConstants {
   public int[] values;
   private static int[] constants;
   private static String decodedText;
   private static int opaqueGuard;

   private static void initDecodedText() {
      if (opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      decodedText = decodeString(new byte[]{35, 35, 39, 3, 0, 3});
   }

   private static void initConstants() {
      if (opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      String text = decodedText;
      // Characters past the last complete group of four are ignored; for example, chars 0, 0, 1,
      // 44 pack to (1 << 8) | 44 = 300.
      int count = text.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         constants[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
      }

   }

   static {
      initDecodedText();
      initConstants();
   }

   public ScrollConstants() {
      this.values = new int[constants[0]];
   }

   private static String decodeString(byte[] encoded) {
      if (opaqueGuard != opaqueGuard) {
         opaqueGuard = opaqueGuard;
      }

      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int i;
      for(i = 0; i < length; ++i) {
         decoded[i] = (byte)(((encoded[i] & 255) ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      i = 0;

      for(length = 0; length < decoded.length; ++length) {
         // The hash is kept to 16 bits at each step; decoded bytes 1, 2 give 1 and then 31 + 2 =
         // 33, which matches trailing bytes 0 and 33.
         i = i * 31 + (decoded[length] & 255) & '\uffff';
      }

      if (i != ((encoded[decoded.length] & 255) << 8 | encoded[decoded.length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, decoded.length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
}
