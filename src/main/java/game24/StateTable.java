/*
 * Builds, once at class load, a transition table and a per-row lookup array, with every size,
 * index and value read from a pool of ints rather than from literals. The static block decodes an
 * embedded byte array into a string, checks it against a trailing checksum, then packs each four
 * chars of that string into one pool int. Pool slots 0 to 7 become the public scalar fields, and
 * later slots serve as row numbers, column numbers and cell values.
 */
package game24;

public final class StateTable {
   /**
    * The eight scalars below take pool slots 0 to 7 in declaration order; transitions and lookup
    * are both sized from slot 0, the same value as startState.
    */
   public static int startState;
   public static int states;
   public static int acceptState;
   public static int columns;
   public static int rows;
   public static int minDepth;
   public static int maxDepth;
   public static int symbolCount;
   /**
    * Indexed as transitions[row][column]: the outer array has numberPool[0] rows and each built
    * row has numberPool[9] cells. At most four columns per row are set, at the indices in pool
    * slots 8, 10, 11 and 6; other cells stay 0, and a row index the static block never assigns
    * stays null.
    */
   public static final int[][] transitions;
   /**
    * Holds one int per table row, taken from pool slots 8 and 24 to 35; several rows share a
    * value, e.g. the rows at slots 6 and 9 both get slot 27.
    */
   public static final int[] lookup;
   private static int opKey;
   private static String encodedString;
   private static int[] numberPool;

   /**
    * Fills encodedString, which unpackNumberPool reads, so this must run first or that method
    * meets a null string.
    */
   private static void initEncodedString() {
      if(opKey == opKey) {
         byte[] data = new byte[]{(byte)40, (byte)-102, (byte)-40, (byte)41, (byte)49, (byte)88, (byte)-74, (byte)21, (byte)28, (byte)-55, (byte)107, (byte)-42, (byte)44, (byte)-80, (byte)78, (byte)-19, (byte)-8, (byte)74, (byte)40, (byte)-106, (byte)1, (byte)8, (byte)-26, (byte)9, (byte)76, (byte)-7, (byte)-69, (byte)61, (byte)-36, (byte)96, (byte)126, (byte)82, (byte)-120, (byte)58, (byte)120, (byte)-6, (byte)-47, (byte)-8, (byte)22, (byte)-123, (byte)124, (byte)-87, (byte)-53, (byte)79, (byte)-116, (byte)80, (byte)-82, (byte)-82, (byte)88, (byte)-22, (byte)72, (byte)-107, (byte)-28, (byte)105, (byte)-123, (byte)112, (byte)111, (byte)24, (byte)-36, (byte)-39, (byte)-68, (byte)0, (byte)-34, (byte)-13, (byte)104, (byte)-38, (byte)-104, (byte)98, (byte)113, (byte)-104, (byte)118, (byte)-34, (byte)-36, (byte)9, (byte)43, (byte)-92, (byte)108, (byte)-16, (byte)14, (byte)-57, (byte)56, (byte)-118, (byte)-24, (byte)62, (byte)65, (byte)72, (byte)-90, (byte)34, (byte)12, (byte)57, (byte)123, (byte)-56, (byte)28, (byte)-96, (byte)62, (byte)11, (byte)-56, (byte)122, (byte)56, (byte)10, (byte)17, (byte)-121, (byte)20, (byte)-97, (byte)-1, (byte)-69, (byte)-117, (byte)-58, (byte)10, (byte)16, (byte)51, (byte)20, (byte)-104, (byte)58, (byte)24, (byte)-38, (byte)-31, (byte)-119, (byte)-59, (byte)-12, (byte)-81, (byte)-46, (byte)-37, (byte)28, (byte)28, (byte)3, (byte)54, (byte)-1, (byte)112, (byte)26, (byte)-78, (byte)88, (byte)62, (byte)21, (byte)-88, (byte)-95, (byte)-117, (byte)97, (byte)-29, (byte)110, (byte)105, (byte)119, (byte)-116, (byte)-53, (byte)-70, (byte)14, (byte)-88, (byte)103, (byte)-61, (byte)108, (byte)-92, (byte)15, (byte)-52, (byte)-121, (byte)-71, (byte)-4, (byte)-105, (byte)-32, (byte)-56, (byte)-52, (byte)2, (byte)-70, (byte)54, (byte)-32, (byte)19, (byte)-12, (byte)-22, (byte)102};
         encodedString = decodeString(data);
      }

   }

   // Packs every four chars of the decoded string into one int.
   private static void unpackNumberPool() {
      if(opKey == opKey) {
         String text = encodedString;
         // Integer division drops any one to three trailing chars, so a 10-char string yields two
         // ints.
         int count = text.length() / 4;
         numberPool = new int[count];

         for(int index = 0; index < count; ++index) {
            // Chars are shifted by 24, 16, 8 and 0 and ORed, e.g. codes 0, 0, 1, 2 give 256 + 2 =
            // 258; chars are 16 bits wide, so a code above 255 overlaps its neighbour's bits.
            numberPool[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8 | text.charAt(index * 4 + 3);
         }
      }

   }

   // The last two bytes of the data hold a checksum of the decoded bytes.
   private static String decodeString(byte[] data) {
      if(opKey == opKey) {
         // The final two bytes are left out of the payload and read below as the stored checksum.
         int length = data.length - 2;
         byte[] decoded = new byte[length];
         byte[] key = new byte[]{};

         int n;
         for(n = 0; n < length; ++n) {
            // Each byte is XORed with the low 8 bits of n*13 and with the key byte at (n*7+3)&15,
            // then the key byte at n&15 is subtracted, wrapping modulo 256.
            decoded[n] = (byte)((data[n] & 255 ^ n * 13 & 255 ^ key[n * 7 + 3 & 15] & 255) - (key[n & 15] & 255) & 255);
         }

         n = 0;

         for(int i = 0; i < length; ++i) {
            // Rolling hash kept to 16 bits: for decoded bytes 1 and 2 it gives 1, then 1*31+2 =
            // 33.
            n = n * 31 + (decoded[i] & 255) & '\uffff';
         }

         // The stored checksum is big-endian, so a hash of 33 needs trailer bytes 0 then 33; any
         // mismatch yields an empty string.
         if(n != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
         }

         try {
            // An encoding failure also returns an empty string, which leaves the pool with no
            // entries.
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      } else {
         return "";
      }
   }

   static {
      // Decoding must finish before packing, and packing before any pool read; an empty decoded
      // string gives an empty pool, so reading numberPool[0] throws and class initialization
      // fails.
      initEncodedString();
      unpackNumberPool();
      startState = numberPool[0];
      states = numberPool[1];
      acceptState = numberPool[2];
      columns = numberPool[3];
      rows = numberPool[4];
      minDepth = numberPool[5];
      maxDepth = numberPool[6];
      symbolCount = numberPool[7];
      // The outer array starts with no rows; each row below gets numberPool[9] cells and is stored
      // at a pool-chosen index.
      int[][] table = new int[numberPool[0]][];
      // The rows at slots 8 and 11 stay all zero, so every cell read from them is 0.
      table[numberPool[8]] = new int[numberPool[9]];
      int rowIndex = numberPool[10];
      // Each row follows one pattern: pick an index, make a fresh array, set the columns at slots
      // 8, 10, 11 and 6, then store it; here all four take slot 10's value.
      int[] row = new int[numberPool[9]];
      row[numberPool[8]] = numberPool[10];
      row[numberPool[10]] = numberPool[10];
      row[numberPool[11]] = numberPool[10];
      row[numberPool[6]] = numberPool[10];
      table[rowIndex] = row;
      table[numberPool[11]] = new int[numberPool[9]];
      rowIndex = numberPool[6];
      row = new int[numberPool[9]];
      row[numberPool[8]] = numberPool[11];
      row[numberPool[10]] = numberPool[11];
      row[numberPool[11]] = numberPool[11];
      row[numberPool[6]] = numberPool[11];
      table[rowIndex] = row;
      rowIndex = numberPool[9];
      row = new int[numberPool[9]];
      row[numberPool[8]] = numberPool[6];
      row[numberPool[10]] = numberPool[6];
      row[numberPool[11]] = numberPool[6];
      row[numberPool[6]] = numberPool[6];
      table[rowIndex] = row;
      // From here rows mix values: columns at slots 8 and 6 get slot 9's value, and columns at
      // slots 10 and 11 get slot 13's.
      rowIndex = numberPool[12];
      row = new int[numberPool[9]];
      row[numberPool[8]] = numberPool[9];
      row[numberPool[10]] = numberPool[13];
      row[numberPool[11]] = numberPool[13];
      row[numberPool[6]] = numberPool[9];
      table[rowIndex] = row;
      rowIndex = numberPool[7];
      row = new int[numberPool[9]];
      row[numberPool[8]] = numberPool[12];
      row[numberPool[10]] = numberPool[12];
      row[numberPool[11]] = numberPool[12];
      row[numberPool[6]] = numberPool[13];
      table[rowIndex] = row;
      rowIndex = numberPool[14];
      row = new int[numberPool[9]];
      row[numberPool[8]] = numberPool[7];
      row[numberPool[10]] = numberPool[7];
      row[numberPool[11]] = numberPool[7];
      row[numberPool[6]] = numberPool[12];
      table[rowIndex] = row;
      rowIndex = numberPool[15];
      row = new int[numberPool[9]];
      row[numberPool[8]] = numberPool[14];
      row[numberPool[10]] = numberPool[14];
      row[numberPool[11]] = numberPool[13];
      row[numberPool[6]] = numberPool[13];
      table[rowIndex] = row;
      rowIndex = numberPool[16];
      row = new int[numberPool[9]];
      row[numberPool[8]] = numberPool[15];
      row[numberPool[10]] = numberPool[15];
      row[numberPool[11]] = numberPool[15];
      row[numberPool[6]] = numberPool[14];
      table[rowIndex] = row;
      rowIndex = numberPool[17];
      row = new int[numberPool[9]];
      row[numberPool[8]] = numberPool[16];
      row[numberPool[10]] = numberPool[13];
      row[numberPool[11]] = numberPool[13];
      row[numberPool[6]] = numberPool[15];
      table[rowIndex] = row;
      rowIndex = numberPool[18];
      row = new int[numberPool[9]];
      row[numberPool[8]] = numberPool[17];
      row[numberPool[10]] = numberPool[13];
      row[numberPool[11]] = numberPool[13];
      row[numberPool[6]] = numberPool[16];
      table[rowIndex] = row;
      rowIndex = numberPool[19];
      row = new int[numberPool[9]];
      row[numberPool[8]] = numberPool[18];
      row[numberPool[10]] = numberPool[13];
      row[numberPool[11]] = numberPool[13];
      row[numberPool[6]] = numberPool[13];
      table[rowIndex] = row;
      rowIndex = numberPool[20];
      row = new int[numberPool[9]];
      row[numberPool[8]] = numberPool[20];
      row[numberPool[10]] = numberPool[20];
      row[numberPool[11]] = numberPool[13];
      row[numberPool[6]] = numberPool[13];
      table[rowIndex] = row;
      rowIndex = numberPool[21];
      row = new int[numberPool[9]];
      row[numberPool[8]] = numberPool[21];
      row[numberPool[10]] = numberPool[21];
      row[numberPool[11]] = numberPool[21];
      row[numberPool[6]] = numberPool[13];
      table[rowIndex] = row;
      rowIndex = numberPool[22];
      row = new int[numberPool[9]];
      row[numberPool[8]] = numberPool[22];
      row[numberPool[10]] = numberPool[22];
      row[numberPool[11]] = numberPool[13];
      row[numberPool[6]] = numberPool[13];
      table[rowIndex] = row;
      rowIndex = numberPool[23];
      row = new int[numberPool[9]];
      row[numberPool[8]] = numberPool[23];
      row[numberPool[10]] = numberPool[23];
      row[numberPool[11]] = numberPool[23];
      row[numberPool[6]] = numberPool[13];
      table[rowIndex] = row;
      transitions = table;
      int[] lookupTable = new int[numberPool[0]];
      lookupTable[numberPool[8]] = numberPool[24];
      lookupTable[numberPool[10]] = numberPool[25];
      lookupTable[numberPool[11]] = numberPool[26];
      lookupTable[numberPool[6]] = numberPool[27];
      lookupTable[numberPool[9]] = numberPool[27];
      lookupTable[numberPool[12]] = numberPool[8];
      lookupTable[numberPool[7]] = numberPool[28];
      lookupTable[numberPool[14]] = numberPool[29];
      lookupTable[numberPool[15]] = numberPool[30];
      lookupTable[numberPool[16]] = numberPool[31];
      lookupTable[numberPool[17]] = numberPool[8];
      lookupTable[numberPool[18]] = numberPool[32];
      lookupTable[numberPool[19]] = numberPool[32];
      lookupTable[numberPool[20]] = numberPool[8];
      lookupTable[numberPool[21]] = numberPool[33];
      lookupTable[numberPool[22]] = numberPool[34];
      lookupTable[numberPool[23]] = numberPool[35];
      // Both arrays are final references, but any class can still write their cells.
      lookup = lookupTable;
   }
}
