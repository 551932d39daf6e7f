/*
 * Mutable record with position, size, stride and capacity fields. Both constructors take the
 * initial capacity from numbers[0], a table the static block fills at class load by decoding a
 * checksummed byte array and unpacking it four chars per int. Width, height and stride stay at 0
 * until a caller sets them.
 */
package unnamed;

public final class Position {

   private static int guard;
   public int x;
   public int y;
   public int width;
   public int height;
   public int stride;
   public int capacity;
   private static int[] numbers;
   private static String packed;

   /**
    * Without arguments, x and y start from the same table entry as capacity.
    */
   public Position() {
      this.capacity = numbers[0];
      this.x = numbers[0];
      this.y = numbers[0];
   }

   public Position(int x, int y) {
      this.capacity = numbers[0];
      this.x = x;
      this.y = y;
   }

   // Decodes the data; the last two bytes hold a checksum, a mismatch yields "".
   private static String decode(byte[] data) {
      if (guard != guard) {
         ;
      }

      // The final two bytes are the big-endian checksum, so only the bytes before them are
      // decoded; a six-byte input yields four decoded bytes.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for (int index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int index = 0; index < length; ++index) {
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      }

      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   // Unpacks four chars per int from the decoded string.
   private static void initNumbers() {
      if (guard != guard) {
         ;
      }

      String source = packed;
      // Integer division drops a tail shorter than four chars: a ten-char string gives two ints.
      int count = source.length() / 4;
      numbers = new int[count];

      for (int index = 0; index < count; ++index) {
         numbers[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   private static void initPacked() {
      if (guard != guard) {
         ;
      }

      packed = decode(new byte[]{(byte)17, (byte)-68, (byte)89, (byte)26, (byte)0, (byte)0});
   }

   static {
      initPacked();
      initNumbers();
   }
}
