/*
 * Holds one mutable point: a fixed x, a starting y, a current y that begins at that starting y, an
 * active flag and a state code. The defaults for the flag and the state come from a static int
 * table. The static block builds that table by decoding a string and then unpacking it, and it
 * must decode first.
 */
package game24;

public final class Coord {
   public int posX;
   public int originY;
   public int currentY;
   public boolean active;
   public int state = constants[0];
   private static int[] constants;
   private static String encodedStrings;

   /**
    * The state field has already been set from constants[0], because the static block runs before
    * any instance exists.
    */
   public Coord(int x, int baseY) {
      this.posX = x;
      this.originY = baseY;
      this.currentY = baseY;
      this.active = constants[1] != 0;
   }

   // Decodes a byte array whose last two bytes hold a 16-bit checksum of the result.
   private static String decodeString(byte[] a) {
      int len = a.length - 2;
      byte[] result = new byte[len];
      // placeholder key
      byte[] keyTable = new byte[16];

      for(int i = 0; i < len; ++i) {
         // Each byte is XORed with the low byte of i*13 and with the key byte at (i*7+3)&15, then
         // the key byte at i&15 is subtracted, and the result is kept to 8 bits.
         result[i] = (byte)((a[i] & 255 ^ i * 13 & 255 ^ keyTable[i * 7 + 3 & 15] & 255) - (keyTable[i & 15] & 255) & 255);
      }

      int hash = 0;

      for(int i = 0; i < len; ++i) {
         hash = hash * 31 + (result[i] & 255) & '\uffff';
      }

      // The trailing pair is read big-endian. A mismatch yields an empty string instead of
      // throwing.
      if (hash != ((a[len] & 255) << 8 | a[len + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(result, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Unpacks four chars per int from the decoded constant string.
   private static void initConstants() {
      String str = encodedStrings;
      constants = new int[str.length() / 4];

      for(int i = 0; i < constants.length; ++i) {
         // Any chars left over after the last full group of four are ignored, since the array
         // length uses integer division.
         constants[i] = str.charAt(i * 4) << 24 | str.charAt(i * 4 + 1) << 16 | str.charAt(i * 4 + 2) << 8 | str.charAt(i * 4 + 3);
      }

   }

   static {
      initStrings();
      initConstants();
   }

   private static void initStrings() {
      encodedStrings = decodeString(new byte[]{});
   }
}
