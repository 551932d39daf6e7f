/*
 * Builds a static table of ints when the class loads: a byte array is run through decodeString,
 * which checks it against a trailing 16-bit checksum, and initConstants packs the resulting string
 * into intPool. Each new instance then allocates its public constants array with the length held
 * in the first pool entry. The static block must therefore finish, with at least one entry, before
 * any constructor runs.
 */
package game21;

public final class ScrollConstants {

   public int[] constants;
   private static int[] intPool;
   private static String encodedPool;
   private static int opaque = 0;


   private static void initStrings() {
         if(opaque != opaque) {
         }

         // The last two bytes are the checksum that decodeString reads, so only the first four are
         // content.
         byte[] data = new byte[6];
         data[0] = 35;
         data[1] = 35;
         data[2] = 39;
         data[3] = 3;
         data[5] = 3;
         encodedPool = decodeString(data);
      }

   // Unpacks the decoded string into ints, four chars per value.
   private static void initConstants() {
         if(opaque != opaque) {
         }

         String encoded = encodedPool;
         int count = encoded.length() / 4;
         intPool = new int[count];

         int index;
         for(index = 0; index < count; ++index) {
            intPool[index] = encoded.charAt(index * 4) << 24 | encoded.charAt(index * 4 + 1) << 16 | encoded.charAt(index * 4 + 2) << 8 | encoded.charAt(index * 4 + 3);
         }

      }

   public ScrollConstants() {
      this.constants = new int[intPool[0]];
   }

   static {
      initStrings();
      initConstants();
   }
   private static String decodeString(byte[] data) {
      if(opaque != opaque) {
        }

        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[0];

        int index;
        for(index = 0; index < length; ++index) {
           decoded[index] = (byte)(((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255));
        }

        index = 0;

        int checksum;
        for(checksum = 0; checksum < length; ++checksum) {
           // Rolling hash: multiply by 31, add the unsigned byte, keep the low 16 bits. For bytes
           // 1 then 2 it goes 0, then 1, then 31 + 2 = 33.
           index = ((index * 31) + (decoded[checksum] & 255)) & '\uffff';
        }

        checksum = (data[length] & 255) << 8 | data[length + 1] & 255;
        if(index != checksum) {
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
