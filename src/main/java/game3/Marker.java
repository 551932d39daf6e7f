/*
 * Keeps a value together with a limit and a running count that starts at that limit, plus an
 * enabled flag and a mode, both read from a static int table. The static block first decodes the
 * table text and then unpacks it into ints. Class initialization finishes before any constructor
 * runs, so the table is ready when instances read entries 0 and 1.
 */
package game3;

public final class Marker {
   public int value;
   public int limit;
   public int current;
   public boolean enabled;
   /**
    * Instance initializer: every new Marker copies entry 0 of the table, before the constructor
    * body runs.
    */
   public int mode = constants[0];
   private static String encodedTable;
   private static int[] constants;
   private static int sentinel;

   static {
      initTable();
      initConstants();
   }

   public Marker(int value, int limit) {
      this.value = value;
      this.limit = limit;
      // The count starts full, equal to the limit.
      this.current = limit;
      // True only when table entry 1 is nonzero.
      this.enabled = constants[1] != 0;
   }

   // Decodes an obfuscated byte string; the last two bytes hold a checksum, mismatch yields "".
   private static String decodeString(byte[] data) {
      if(sentinel != 0) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[16]; // placeholder key

      for(int i = 0; i < length; ++i) {
         // At i = 2 the position mask is 26, and the key bytes used are at (2*7+3)&15 = 1 and at
         // 2&15 = 2.
         decoded[i] = (byte)(((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255));
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // A rolling hash kept to 16 bits: payload bytes 1 and 2 give 1, then 1*31+2 = 33.
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      // The stored checksum is big-endian, with the high byte first.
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

   // Unpacks the decoded string into ints, four chars per value.
   private static void initConstants() {
      if(sentinel != 0) {
      }

      String encoded = encodedTable;
      constants = new int[encoded.length() / 4];

      for(int i = 0; i < constants.length; ++i) {
         // Chars 0,0,1,2 pack to 258; any chars past the last multiple of four are dropped.
         constants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
      }

   }

   private static void initTable() {
      if(sentinel != 0) {
      }

      encodedTable = decodeString(new byte[0]);
   }
}
