/*
 * Describes one grid cell with its column, current row, starting row, an enabled flag and a phase.
 * The constructor takes phase and enabled from a static int table, which the static initializer
 * fills by decoding a packed string and then splitting it into ints.
 */
package game8;

public final class GridSlot {
   public int column;
   public int row;
   /**
    * Copied from row at construction, so it keeps the original row after row is changed.
    */
   public int startRow;
   public boolean enabled;
   public int phase;
   private static String encodedStrings;
   private static int opaqueGuard;
   private static int[] constants;

   /**
    * Transforms each byte with its index and key bytes, then checks a 16-bit hash against the last
    * two input bytes. It returns "" on a mismatch or a failed UTF-8 conversion.
    */
   private static String decodeString(byte[] data) {
      if (opaqueGuard != opaqueGuard) {
      }

      int length = data.length - 2;
      byte[] out = new byte[length];
      byte[] key = new byte[16];

      int index;
      for(index = 0; index < length; ++index) {
         out[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int hash = 0;

      for(int pos = 0; pos < length; ++pos) {
         // For decoded bytes {1, 2} the hash goes 1, then 1*31+2 = 33, so the trailer must be
         // 0x00, 0x21.
         hash = hash * 31 + (out[pos] & 255) & '\uffff';
      }

      // the last two bytes hold a checksum of the decoded text
      if(hash != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(out, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      // initConstants reads encodedStrings, so the strings must be set first.
      initStrings();
      initConstants();
   }

   private static void initStrings() {
      if (opaqueGuard != opaqueGuard) {
      }

      encodedStrings = decodeString(new byte[]{});
   }

   // unpacks four chars of the decoded string into each int constant
   private static void initConstants() {
      if (opaqueGuard != opaqueGuard) {
      }

      String packed = encodedStrings;
      // Any characters left over past a multiple of four are ignored; a 10-character string gives
      // 2 constants.
      int count = packed.length() / 4;
      constants = new int[count];

      for(int index = 0; index < count; ++index) {
         constants[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
      }

   }

   public GridSlot(int column, int row) {
      this.phase = constants[0];
      this.column = column;
      this.row = row;
      this.startRow = row;
      // Any nonzero constant makes the slot enabled.
      this.enabled = constants[1] != 0;
   }
}
