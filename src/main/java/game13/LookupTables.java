/*
 * Decodes a checksummed byte block into text at class load and packs that text four characters per
 * int into values. Those ints then serve as sizes, indexes and contents for the public counters,
 * the jagged table1 and the flat table2. The static block depends on that order: initEncodedTable
 * must fill encodedText before initNumericTable packs it, and the tables read values only
 * afterward. Both tables have values[0] slots and share the same row keys; table1 holds rows of
 * values[9] ints, while table2 holds one int per key.
 */
package game13;

public final class LookupTables {
   public static int numQ;
   public static int playerCount;
   public static int maxLevel;
   public static int numC;
   private static int[] values;
   public static int numR;
   public static final int[][] table1;
   public static int numT;
   public static final int[] table2;
   public static int counterC;
   private static String encodedText;
   public static int offsetC;
   private static int opSeed;

   private static void initEncodedTable() {
      if (opSeed != opSeed) {
         opSeed = opSeed;
      }

      // All but the last two bytes are payload; those two form the checksum that decodeString
      // compares against.
      byte[] data = new byte[]{
            40, -102, -40, 41, 49, 88, -74, 21, 28, -55, 107, -42, 44, -80, 78, -19, -8, 74, 40,
            -106, 1, 8, -26, 9, 76, -7, -69, 61, -36, 96, 126, 82, -120, 58, 120, -6, -47, -8,
            22, -123, 124, -87, -53, 79, -116, 80, -82, -82, 88, -22, 72, -107, -28, 105, -123,
            112, 111, 24, -36, -39, -68, 0, -34, -13, 104, -38, -104, 98, 113, -104, 118, -34,
            -36, 9, 43, -92, 108, -16, 14, -57, 56, -118, -24, 62, 65, 72, -90, 34, 12, 57, 123,
            -56, 28, -96, 62, 11, -56, 122, 56, 10, 17, -121, 20, -97, -1, -69, -117, -58, 10, 16,
            51, 20, -104, 58, 24, -38, -31, -119, -59, -12, -81, -46, -37, 28, 28, 3, 54, -1, 112,
            26, -78, 88, 62, 21, -88, -95, -117, 97, -29, 110, 105, 119, -116, -53, -70, 14, -88,
            103, -61, 108, -92, 15, -52, -121, -71, -4, -105, -32, -56, -52, 2, -70, 54, -32, 19,
            -12, -22, 102
      };
      encodedText = decodeString(data);
   }

   // Decodes an encoded byte block; the last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] data) {
      if (opSeed != opSeed) {
         opSeed = opSeed;
      }

      int length = data.length - 2;
      byte[] output = new byte[length];
      byte[] key = new byte[0];

      // Each byte is XORed with the low byte of index*13 and with key byte (index*7+3)&15, then
      // reduced by key byte index&15 modulo 256; for index 2 the positional term is 26 and the key
      // positions are 1 and 2.
      for (int index = 0; index < length; index++) {
         output[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255
         );
      }

      int checksum = 0;

      for (int index = 0; index < length; index++) {
         // Rolling hash kept to 16 bits: output bytes 65 then 66 give 65*31+66 = 2081.
         checksum = (checksum * 31 + (output[index] & 255) & 65535);
      }

      // The trailing two bytes are read big-endian; a mismatch, like a failing UTF-8 conversion,
      // returns an empty string instead of throwing.
      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(output, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Packs every four characters of the decoded text into one int.
   private static void initNumericTable() {
      if (opSeed != opSeed) {
         opSeed = opSeed;
      }

      int count = encodedText.length() / 4;
      values = new int[count];

      for (int index = 0; index < count; index++) {
         // Each of the four chars is shifted into its own byte lane, so chars 65, 66, 67 and 68
         // pack to 0x41424344.
         values[index] = encodedText.charAt(index * 4) << 24 | encodedText.charAt(index * 4 + 1) << 16 | encodedText.charAt(index * 4 + 2) << 8 | encodedText.charAt(index * 4 + 3);
      }
   }

   static {
      initEncodedTable();
      initNumericTable();
      // The first eight ints become public counters; values[6] and values[7] are reused below as
      // indexes, so counterC and offsetC equal those index numbers.
      playerCount = values[0];
      maxLevel = values[1];
      numR = values[2];
      numT = values[3];
      numC = values[4];
      numQ = values[5];
      counterC = values[6];
      offsetC = values[7];
      // Row slots that no block below assigns stay null.
      int[][] table = new int[values[0]][];
      table[values[8]] = new int[values[9]];
      int rowIndex = values[10];
      // Every row built below sets only columns values[8], values[10], values[11] and values[6];
      // any other column stays zero.
      int[] row = new int[values[9]];
      row[values[8]] = values[10];
      row[values[10]] = values[10];
      row[values[11]] = values[10];
      row[values[6]] = values[10];
      // A fresh array is allocated before each store, so rows never alias one another.
      table[rowIndex] = row;
      table[values[11]] = new int[values[9]];
      rowIndex = values[6];
      row = new int[values[9]];
      row[values[8]] = values[11];
      row[values[10]] = values[11];
      row[values[11]] = values[11];
      row[values[6]] = values[11];
      table[rowIndex] = row;
      rowIndex = values[9];
      row = new int[values[9]];
      row[values[8]] = values[6];
      row[values[10]] = values[6];
      row[values[11]] = values[6];
      row[values[6]] = values[6];
      table[rowIndex] = row;
      // Unlike the uniform rows above, this row mixes two results: values[9] in columns values[8]
      // and values[6], and values[13] in the middle two.
      rowIndex = values[12];
      row = new int[values[9]];
      row[values[8]] = values[9];
      row[values[10]] = values[13];
      row[values[11]] = values[13];
      row[values[6]] = values[9];
      table[rowIndex] = row;
      rowIndex = values[7];
      row = new int[values[9]];
      row[values[8]] = values[12];
      row[values[10]] = values[12];
      row[values[11]] = values[12];
      row[values[6]] = values[13];
      table[rowIndex] = row;
      rowIndex = values[14];
      row = new int[values[9]];
      row[values[8]] = values[7];
      row[values[10]] = values[7];
      row[values[11]] = values[7];
      row[values[6]] = values[12];
      table[rowIndex] = row;
      rowIndex = values[15];
      row = new int[values[9]];
      row[values[8]] = values[14];
      row[values[10]] = values[14];
      row[values[11]] = values[13];
      row[values[6]] = values[13];
      table[rowIndex] = row;
      rowIndex = values[16];
      row = new int[values[9]];
      row[values[8]] = values[15];
      row[values[10]] = values[15];
      row[values[11]] = values[15];
      row[values[6]] = values[14];
      table[rowIndex] = row;
      rowIndex = values[17];
      row = new int[values[9]];
      row[values[8]] = values[16];
      row[values[10]] = values[13];
      row[values[11]] = values[13];
      row[values[6]] = values[15];
      table[rowIndex] = row;
      rowIndex = values[18];
      row = new int[values[9]];
      row[values[8]] = values[17];
      row[values[10]] = values[13];
      row[values[11]] = values[13];
      row[values[6]] = values[16];
      table[rowIndex] = row;
      rowIndex = values[19];
      row = new int[values[9]];
      row[values[8]] = values[18];
      row[values[10]] = values[13];
      row[values[11]] = values[13];
      row[values[6]] = values[13];
      table[rowIndex] = row;
      rowIndex = values[20];
      row = new int[values[9]];
      row[values[8]] = values[20];
      row[values[10]] = values[20];
      row[values[11]] = values[13];
      row[values[6]] = values[13];
      table[rowIndex] = row;
      rowIndex = values[21];
      row = new int[values[9]];
      row[values[8]] = values[21];
      row[values[10]] = values[21];
      row[values[11]] = values[21];
      row[values[6]] = values[13];
      table[rowIndex] = row;
      rowIndex = values[22];
      row = new int[values[9]];
      row[values[8]] = values[22];
      row[values[10]] = values[22];
      row[values[11]] = values[13];
      row[values[6]] = values[13];
      table[rowIndex] = row;
      rowIndex = values[23];
      row = new int[values[9]];
      row[values[8]] = values[23];
      row[values[10]] = values[23];
      row[values[11]] = values[23];
      row[values[6]] = values[13];
      table[rowIndex] = row;
      // The final field fixes only the outer array reference; the rows themselves remain writable.
      table1 = table;
      // Several keys map to the same entry here: the values[6] and values[9] slots both get
      // values[27], and values[8] is stored three times.
      int[] list = new int[values[0]];
      list[values[8]] = values[24];
      list[values[10]] = values[25];
      list[values[11]] = values[26];
      list[values[6]] = values[27];
      list[values[9]] = values[27];
      list[values[12]] = values[8];
      list[values[7]] = values[28];
      list[values[14]] = values[29];
      list[values[15]] = values[30];
      list[values[16]] = values[31];
      list[values[17]] = values[8];
      list[values[18]] = values[32];
      list[values[19]] = values[32];
      list[values[20]] = values[8];
      list[values[21]] = values[33];
      list[values[22]] = values[34];
      list[values[23]] = values[35];
      table2 = list;
   }
    /**
     * Declared after the static block without initializers, so they hold zero until other code
     * assigns them.
     */
    public static int columnCount;
    public static int rowCount;
    public static int startIndex;
    public static int symbolCount;
}
