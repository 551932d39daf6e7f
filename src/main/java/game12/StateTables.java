/*
 * Builds a fixed integer table when the class loads. An embedded byte array is unmixed and
 * checksum-checked into a string, the string's chars are packed four at a time into ints, and the
 * static block reads every later value from those ints. The first eight ints are copied into
 * public fields. The rest serve both as indices and as contents for a jagged row array and a
 * parallel one-dimensional array. The final fields are set once, but the arrays they hold stay
 * writable through the public references.
 */
package game12;

public final class StateTables {
   private static int opaqueSeed = 0;
   private static String encodedTable;
   private static int[] numericTable;
   public static int tableRows;
   public static int tableDepth;
   public static int initialState;
   public static int cellLimit;
   public static int cellStride;
   public static int startMarker;
   public static int alphabetSize;
   public static int maxState;
   /**
    * Assigned once in the static block; the same numericTable entries serve as both row numbers
    * and column numbers.
    */
   public static final int[][] transitionTable;
   /**
    * Has the same length as transitionTable, numericTable[0].
    */
   public static final int[] finalStates;

   private static void initEncodedTable() {
      if(opaqueSeed != opaqueSeed) {
      }

      byte[] encoded = new byte[]{(byte)40, (byte)-102, (byte)-40, (byte)41, (byte)49, (byte)88, (byte)-74, (byte)21, (byte)28, (byte)-55, (byte)107, (byte)-42, (byte)44, (byte)-80, (byte)78, (byte)-19, (byte)-8, (byte)74, (byte)40, (byte)-106, (byte)1, (byte)8, (byte)-26, (byte)9, (byte)76, (byte)-7, (byte)-69, (byte)61, (byte)-36, (byte)96, (byte)126, (byte)82, (byte)-120, (byte)58, (byte)120, (byte)-6, (byte)-47, (byte)-8, (byte)22, (byte)-123, (byte)124, (byte)-87, (byte)-53, (byte)79, (byte)-116, (byte)80, (byte)-82, (byte)-82, (byte)88, (byte)-22, (byte)72, (byte)-107, (byte)-28, (byte)105, (byte)-123, (byte)112, (byte)111, (byte)24, (byte)-36, (byte)-39, (byte)-68, (byte)0, (byte)-34, (byte)-13, (byte)104, (byte)-38, (byte)-104, (byte)98, (byte)113, (byte)-104, (byte)118, (byte)-34, (byte)-36, (byte)9, (byte)43, (byte)-92, (byte)108, (byte)-16, (byte)14, (byte)-57, (byte)56, (byte)-118, (byte)-24, (byte)62, (byte)65, (byte)72, (byte)-90, (byte)34, (byte)12, (byte)57, (byte)123, (byte)-56, (byte)28, (byte)-96, (byte)62, (byte)11, (byte)-56, (byte)122, (byte)56, (byte)10, (byte)17, (byte)-121, (byte)20, (byte)-97, (byte)-1, (byte)-69, (byte)-117, (byte)-58, (byte)10, (byte)16, (byte)51, (byte)20, (byte)-104, (byte)58, (byte)24, (byte)-38, (byte)-31, (byte)-119, (byte)-59, (byte)-12, (byte)-81, (byte)-46, (byte)-37, (byte)28, (byte)28, (byte)3, (byte)54, (byte)-1, (byte)112, (byte)26, (byte)-78, (byte)88, (byte)62, (byte)21, (byte)-88, (byte)-95, (byte)-117, (byte)97, (byte)-29, (byte)110, (byte)105, (byte)119, (byte)-116, (byte)-53, (byte)-70, (byte)14, (byte)-88, (byte)103, (byte)-61, (byte)108, (byte)-92, (byte)15, (byte)-52, (byte)-121, (byte)-71, (byte)-4, (byte)-105, (byte)-32, (byte)-56, (byte)-52, (byte)2, (byte)-70, (byte)54, (byte)-32, (byte)19, (byte)-12, (byte)-22, (byte)102};
      // A checksum mismatch gives an empty string here rather than an exception; the failure only
      // shows later, when the static block reads numericTable[0].
      encodedTable = decodeBytes(encoded);
   }

   private static void initNumericTable() {
      if(opaqueSeed != opaqueSeed) {
      }

      // every four chars of the decoded string form one big-endian int
      char[] chars = encodedTable.toCharArray();
      // Integer division drops any one to three trailing chars, so a string shorter than four
      // chars gives an empty table.
      numericTable = new int[chars.length / 4];

      for(int index = 0; index < numericTable.length; ++index) {
         int[] table = numericTable;
         // Example: chars 0, 0, 1, 2 pack to (1 << 8) | 2 = 258. Each char is shifted as a full
         // 16-bit value, so only chars below 256 stay within their own byte.
         table[index] = chars[index * 4] << 24 | chars[index * 4 + 1] << 16 | chars[index * 4 + 2] << 8 | chars[index * 4 + 3];
      }
   }

   /**
    * Needs at least two input bytes, since the last two are split off as the checksum and the rest
    * form the payload.
    */
   private static String decodeBytes(byte[] encoded) {
      if(opaqueSeed != opaqueSeed) {
      }

      // the last two bytes hold a checksum of the decoded payload
      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         // Precedence groups this as byte XOR (index*13 & 255) XOR key[(index*7+3) & 15], minus
         // key[index & 15], masked to 8 bits. At index 2 the XORs use 26 and key[1], and the
         // subtraction uses key[2].
         decoded[index] = (byte)((encoded[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         // Rolling hash with base 31, kept to 16 bits by the mask. Payload bytes 1, 2 give 1 and
         // then 1*31+2 = 33, which must match trailing bytes 0x00, 0x21.
         checksum = checksum * 31 + (decoded[index] & 255) & 65535;
      }

      if(checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
         return "";
      } else {
         try {
            // UTF-8 can fold several bytes into one char, so initNumericTable may see fewer chars
            // than there are payload bytes.
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      // Decoding must come before packing, and packing must finish before any numericTable read
      // below. An empty decode makes numericTable[0] throw, so class initialisation fails with
      // ExceptionInInitializerError.
      initEncodedTable();
      initNumericTable();
      // tableRows, alphabetSize and maxState reuse numericTable[0], [6] and [7], which the code
      // below also uses as the array length, a column index and a row index.
      tableRows = numericTable[0];
      tableDepth = numericTable[1];
      initialState = numericTable[2];
      cellLimit = numericTable[3];
      cellStride = numericTable[4];
      startMarker = numericTable[5];
      alphabetSize = numericTable[6];
      maxState = numericTable[7];
      // Each row array has numericTable[9] slots, and each filled row sets the same four columns,
      // numericTable[8], [10], [11] and [6]. Other columns stay 0.
      int[][] rows = new int[numericTable[0]][];
      // The rows at numericTable[8] and numericTable[11] stay all zero, and any row index never
      // assigned below stays null.
      rows[numericTable[8]] = new int[numericTable[9]];
      int[] row = new int[numericTable[9]];
      row[numericTable[8]] = numericTable[10];
      row[numericTable[10]] = numericTable[10];
      row[numericTable[11]] = numericTable[10];
      row[numericTable[6]] = numericTable[10];
      // Every filled column of this row holds numericTable[10], the same value as its own row
      // index.
      rows[numericTable[10]] = row;
      rows[numericTable[11]] = new int[numericTable[9]];
      row = new int[numericTable[9]];
      row[numericTable[8]] = numericTable[11];
      row[numericTable[10]] = numericTable[11];
      row[numericTable[11]] = numericTable[11];
      row[numericTable[6]] = numericTable[11];
      // This row stores numericTable[11] in all four columns but is placed at row numericTable[6],
      // not at its own value.
      rows[numericTable[6]] = row;
      row = new int[numericTable[9]];
      row[numericTable[8]] = numericTable[6];
      row[numericTable[10]] = numericTable[6];
      row[numericTable[11]] = numericTable[6];
      row[numericTable[6]] = numericTable[6];
      rows[numericTable[9]] = row;
      row = new int[numericTable[9]];
      row[numericTable[8]] = numericTable[9];
      row[numericTable[10]] = numericTable[13];
      row[numericTable[11]] = numericTable[13];
      row[numericTable[6]] = numericTable[9];
      // Worked trace: at row numericTable[12], columns numericTable[8] and [6] hold
      // numericTable[9], while columns [10] and [11] hold numericTable[13].
      rows[numericTable[12]] = row;
      row = new int[numericTable[9]];
      row[numericTable[8]] = numericTable[12];
      row[numericTable[10]] = numericTable[12];
      row[numericTable[11]] = numericTable[12];
      row[numericTable[6]] = numericTable[13];
      rows[numericTable[7]] = row;
      row = new int[numericTable[9]];
      row[numericTable[8]] = numericTable[7];
      row[numericTable[10]] = numericTable[7];
      row[numericTable[11]] = numericTable[7];
      row[numericTable[6]] = numericTable[12];
      rows[numericTable[14]] = row;
      row = new int[numericTable[9]];
      row[numericTable[8]] = numericTable[14];
      row[numericTable[10]] = numericTable[14];
      row[numericTable[11]] = numericTable[13];
      row[numericTable[6]] = numericTable[13];
      rows[numericTable[15]] = row;
      row = new int[numericTable[9]];
      row[numericTable[8]] = numericTable[15];
      row[numericTable[10]] = numericTable[15];
      row[numericTable[11]] = numericTable[15];
      row[numericTable[6]] = numericTable[14];
      rows[numericTable[16]] = row;
      row = new int[numericTable[9]];
      row[numericTable[8]] = numericTable[16];
      row[numericTable[10]] = numericTable[13];
      row[numericTable[11]] = numericTable[13];
      row[numericTable[6]] = numericTable[15];
      rows[numericTable[17]] = row;
      row = new int[numericTable[9]];
      row[numericTable[8]] = numericTable[17];
      row[numericTable[10]] = numericTable[13];
      row[numericTable[11]] = numericTable[13];
      row[numericTable[6]] = numericTable[16];
      rows[numericTable[18]] = row;
      row = new int[numericTable[9]];
      row[numericTable[8]] = numericTable[18];
      row[numericTable[10]] = numericTable[13];
      row[numericTable[11]] = numericTable[13];
      row[numericTable[6]] = numericTable[13];
      rows[numericTable[19]] = row;
      // The last four rows, at numericTable[20] to [23], store their own row index in their first
      // two or three filled columns and numericTable[13] in the rest.
      row = new int[numericTable[9]];
      row[numericTable[8]] = numericTable[20];
      row[numericTable[10]] = numericTable[20];
      row[numericTable[11]] = numericTable[13];
      row[numericTable[6]] = numericTable[13];
      rows[numericTable[20]] = row;
      row = new int[numericTable[9]];
      row[numericTable[8]] = numericTable[21];
      row[numericTable[10]] = numericTable[21];
      row[numericTable[11]] = numericTable[21];
      row[numericTable[6]] = numericTable[13];
      rows[numericTable[21]] = row;
      row = new int[numericTable[9]];
      row[numericTable[8]] = numericTable[22];
      row[numericTable[10]] = numericTable[22];
      row[numericTable[11]] = numericTable[13];
      row[numericTable[6]] = numericTable[13];
      rows[numericTable[22]] = row;
      row = new int[numericTable[9]];
      row[numericTable[8]] = numericTable[23];
      row[numericTable[10]] = numericTable[23];
      row[numericTable[11]] = numericTable[23];
      row[numericTable[6]] = numericTable[13];
      rows[numericTable[23]] = row;
      // Set only after every row is built, because a final static field can be assigned just once
      // in this block.
      transitionTable = rows;
      // Gets a value at exactly the indices that received a row array above; every other slot
      // keeps Java's default 0.
      int[] finals = new int[numericTable[0]];
      finals[numericTable[8]] = numericTable[24];
      finals[numericTable[10]] = numericTable[25];
      finals[numericTable[11]] = numericTable[26];
      finals[numericTable[6]] = numericTable[27];
      finals[numericTable[9]] = numericTable[27];
      // Several entries reuse values: numericTable[8] goes to indices [12], [17] and [20],
      // numericTable[27] to [6] and [9], and numericTable[32] to [18] and [19].
      finals[numericTable[12]] = numericTable[8];
      finals[numericTable[7]] = numericTable[28];
      finals[numericTable[14]] = numericTable[29];
      finals[numericTable[15]] = numericTable[30];
      finals[numericTable[16]] = numericTable[31];
      finals[numericTable[17]] = numericTable[8];
      finals[numericTable[18]] = numericTable[32];
      finals[numericTable[19]] = numericTable[32];
      finals[numericTable[20]] = numericTable[8];
      finals[numericTable[21]] = numericTable[33];
      finals[numericTable[22]] = numericTable[34];
      finals[numericTable[23]] = numericTable[35];
      finalStates = finals;
   }
}
