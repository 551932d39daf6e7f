/*
 * Holds a cell's column, its row and a current row that starts equal to it, plus a flag and an
 * index whose starting values come from a static int table. The static initializer builds that
 * table by decoding a checksummed byte string and then unpacking it, before any constructor can
 * read it.
 */
package unnamed;

public final class Cell {
   public boolean flagged;
   private static int opaqueFlag;
   public int index = constants[0];
   private static String decodedTable;
   public int column;
   public int currentRow;
   public int row;
   private static int[] constants;

   public Cell(int column, int row) {
      this.column = column;
      this.row = row;
      this.currentRow = row;
      this.flagged = constants[1] != 0;
  }

   // Decodes bytes with a keyed xor/subtract; the last two bytes hold a checksum.
   private static String decodeString(byte[] data) {
      if (opaqueFlag != opaqueFlag) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      // placeholder key
      byte[] key = new byte[16];

      for (int position = 0; position < length; position++) {
         // Each byte is xored with the low byte of position*13 and with one key byte, then a
         // second key byte is subtracted, all modulo 256.
         decoded[position] = (byte)(((data[position] & 255) ^ position * 13 & 255 ^ key[position * 7 + 3 & 15] & 255) - (key[position & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int position = 0; position < length; position++) {
         // This is a 16-bit rolling hash: decoded bytes 1 then 2 give 1*31+2 = 33, which must
         // equal the last two input bytes read big-endian.
         checksum = checksum * 31 + (decoded[position] & 255) & 65535;
      }

      int expected = ((data[length] & 255) << 8) | (data[length + 1] & 255);
      if (checksum != expected) {
         return "";
      }

      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   // Unpacks the decoded table into ints, four chars per value.
   private static void initConstants() {
      if (opaqueFlag != opaqueFlag) {
      }

      String table = decodedTable;
      int count = table.length() / 4;
      constants = new int[count];

      for (int position = 0; position < count; position++) {
         // Four chars fill one int from the high byte down, so chars 0,0,1,2 give 258; a char
         // above 255 would spill into the next field's bits.
         constants[position] = (table.charAt(position * 4) << 24) | (table.charAt(position * 4 + 1) << 16) | (table.charAt(position * 4 + 2) << 8) | table.charAt(position * 4 + 3);
      }
   }

   private static void initDecodedTable() {
      if (opaqueFlag != opaqueFlag) {
      }

      decodedTable = decodeString(new byte[]{});
   }

   static {
      initDecodedTable();
      initConstants();
   }
}
