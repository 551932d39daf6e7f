/*
 * Holds a position as x, y and a level byte, plus a width and height that every constructor seeds
 * from the first two entries of a static number pool. The static initializer first decodes a
 * packed string and then splits it into ints, so the pool exists before any constructor reads it.
 * The two-argument constructor leaves level at its default of zero.
 */
package game12;

public final class Point {
   private static String encodedNumbers;
   private static int[] numberPool;
   private static int opaqueFlag;
   public byte width;
   public byte level;
   public short height;
   public int x;
   public int y;

   static {
      // initStrings must run first, because initNumberPool reads encodedNumbers, which only
      // initStrings sets.
      initStrings();
      initNumberPool();
   }

   public Point() {
      // The pool values are narrowed by the casts, so only the low 8 or 16 bits survive.
      this.width = (byte)numberPool[0];
      this.height = (short)numberPool[1];
   }

   public Point(int x, int y, int level) {
      this.width = (byte)numberPool[0];
      this.height = (short)numberPool[1];
      this.x = x;
      this.y = y;
      this.level = (byte)level;
   }

   public Point(int x, int y) {
      this.width = (byte)numberPool[0];
      this.height = (short)numberPool[1];
      this.x = x;
      this.y = y;
   }

   // Decodes an obfuscated UTF-8 string; yields "" when the checksum does not match.
   private static String decodeString(byte[] data) {
      if (opaqueFlag != opaqueFlag) {
      }
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};
      for (int j = 0; j < length; j++) {
         decoded[j] = (byte) ((data[j] & 0xff ^ j * 13 & 0xff ^ key[j * 7 + 3 & 0xf] & 0xff) - (key[j & 0xf] & 0xff)
               & 0xff);
      }
      int checksum = 0;
      for (int j = 0; j < length; j++) {
         // Rolling 16-bit hash: for decoded bytes {1, 2} it goes 0*31+1 = 1, then 1*31+2 = 33,
         // which must match trailing bytes 0x00, 0x21.
         checksum = checksum * 31 + (decoded[j] & 0xff) & 0xffff;
      }
      // The last two input bytes hold the expected hash, high byte first.
      if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
         return "";
      }
      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   // Unpacks four chars per int into the number pool.
   private static void initNumberPool() {
      if (opaqueFlag != opaqueFlag) {
      }
      String packed = encodedNumbers;
      // Trailing chars past a multiple of four are ignored, so a 9-char string yields two ints.
      int count = packed.length() / 4;
      numberPool = new int[count];
      for (int j = 0; j < count; j++) {
         // Chars are joined big-endian: the char at offset 0 lands in the top byte and the char at
         // offset 3 in the lowest.
         numberPool[j] = packed.charAt(j * 4) << 24 | packed.charAt(j * 4 + 1) << 16 | packed.charAt(j * 4 + 2) << 8
               | packed.charAt(j * 4 + 3);
      }
   }

   private static void initStrings() {
      if (opaqueFlag != opaqueFlag) {
      }
      encodedNumbers = decodeString(new byte[]{});
   }
}
