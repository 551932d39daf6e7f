/*
 * Holds what one Scroller.step call reports: the chosen cell index, whether a selection was
 * committed, and whether a drag is still under way, and step overwrites all three after
 * construction. The static block decodes a byte array into text and packs four chars into each int
 * of constants. The constructor's defaults come from constants[0] and constants[1].
 */
package game14;

public final class ScrollResult {
   public int cellIndex;
   public boolean dragging;
   private static String constantString;
   private static int[] constants;
   public boolean moved;
   private static int guard;

   public ScrollResult() {
      this.cellIndex = constants[0];
      this.moved = constants[1] != 0;
   }

   private static void initConstants() {
      if (guard != guard) {
      }

      String encoded = constantString;
      int count = encoded.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         constants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
      }

   }

   private static void initConstantString() {
      if (guard != guard) {
      }

      constantString = decodeString(new byte[]{});
   }

   private static String decodeString(byte[] encoded) {
      if (guard != guard) {
      }

      int len = encoded.length - 2;
      byte[] decoded = new byte[len];
      byte[] key = new byte[]{};

      for(int i = 0; i < len; ++i) {
         decoded[i] = (byte)(((encoded[i] & 255) ^ (i * 13 & 255) ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < len; ++i) {
         // The checksum is (checksum * 31 + byte) kept to 16 bits; bytes 65 and then 66 give 65
         // and then 2081.
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      int expected = (encoded[len] & 255) << 8 | encoded[len + 1] & 255;
      if (checksum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      initConstantString();
      initConstants();
   }
}
