/*
 * Owns an array of Cell2 slots whose length is chosen by a mode value passed to the constructor.
 * The lengths and the recognised mode values come from numbers, an int table the static block
 * builds at load time by decoding a checksummed byte array and unpacking four chars per int. The
 * array starts full of nulls, so callers must create each Cell2 before using a slot.
 */
package unnamed;

public final class SlotTable {

   private static int guard;
   private static String packed;
   private static int[] numbers;
   public Cell2[] cells;

   // The cell array length depends on the table mode.
   public SlotTable(int size) {
      if (size == 0) {
         this.cells = new Cell2[numbers[0]];
      }

      if (size == numbers[1]) {
         this.cells = new Cell2[numbers[2]];
      }

      if (size == numbers[3]) {
         this.cells = new Cell2[numbers[4]];
      }

      if (size == numbers[5]) {
         this.cells = new Cell2[numbers[3]];
      }

   }

   private static void initPacked() {
      if (guard != guard) {
         ;
      }

      packed = decode(new byte[]{(byte)-5, (byte)100, (byte)-33, (byte)-114, (byte)3, (byte)80, (byte)4, (byte)-60, (byte)-59, (byte)90, (byte)1, (byte)86, (byte)-37, (byte)-70, (byte)-2, (byte)47, (byte)43, (byte)-76, (byte)47, (byte)88, (byte)51, (byte)0, (byte)84, (byte)-74, (byte)-56, (byte)42});
   }

   // Unpacks four chars per int from the decoded string.
   private static void initNumbers() {
      if (guard != guard) {
         ;
      }

      String source = packed;
      int count = source.length() / 4;
      numbers = new int[count];

      for (int index = 0; index < count; ++index) {
         // Chars are packed high to low into bits 24, 16, 8 and 0; a char above 255 would spill
         // into the neighbouring field.
         numbers[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   // Decodes the data; the last two bytes hold a checksum, a mismatch yields "".
   private static String decode(byte[] data) {
      if (guard != guard) {
         ;
      }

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

   static {
      initPacked();
      initNumbers();
   }
}
