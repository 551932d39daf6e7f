/*
 * Carries the result of one ScrollPhysics.update call. pageIndex is the cell picked by a tap or
 * hold, scrolled is set when that frame completed a selection, and dragging tells whether a drag
 * is still in progress. Defaults for pageIndex and scrolled come from a static int table decoded
 * at class load, so the static block must finish before the first instance is built.
 */
package game21;

public final class ScrollState {

   private static int[] intPool;
   public int pageIndex;
   public boolean scrolled;
   public boolean dragging;
   private static String encodedPool;
   private static int opaque = 0;


   // Unpacks the decoded string into ints, four chars per value.
   private static void initConstants() {
         if(opaque != opaque) {
         }

         String encoded = encodedPool;
         int count = encoded.length() / 4;
         intPool = new int[count];

         int index;
         for(index = 0; index < count; ++index) {
            // The first char of each group lands in the highest bits. For example, chars 0, 0, 1,
            // 2 give 1 << 8 | 2 = 258.
            intPool[index] = encoded.charAt(index * 4) << 24 | encoded.charAt(index * 4 + 1) << 16 | encoded.charAt(index * 4 + 2) << 8 | encoded.charAt(index * 4 + 3);
         }

      }

   static {
      initStrings();
      initConstants();
   }
   public ScrollState() {
      this.pageIndex = intPool[0];
      this.scrolled = intPool[1] != 0;
   }
   private static void initStrings() {
         if(opaque != opaque) {
         }

         encodedPool = decodeString(new byte[]{});
      }
   private static String decodeString(byte[] data) {
      if (opaque != opaque) {
   }

   int length = data.length - 2;
   byte[] decoded = new byte[length];
   byte[] key = new byte[0];

   int index;
   for (index = 0; index < length; ++index) {
      decoded[index] = (byte) (((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255)) & 255);
   }

   index = 0;

   int checksum;
   for (checksum = 0; checksum < length; ++checksum) {
      index = ((index * 31) + (decoded[checksum] & 255)) & 65535;
   }

   checksum = (data[length] & 255) << 8 | data[length + 1] & 255;
   if (index != checksum) {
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
