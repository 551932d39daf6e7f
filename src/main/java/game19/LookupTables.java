/*
 * Builds a fixed transition table and a per-row lookup array at class load, taking every size,
 * index and value from an int pool decoded from the embedded byte array. The static block runs
 * initEncodedPool, then decodeNumberPool, copies the first eight pool values into public counters,
 * and then fills the table rows and lookup entries; afterwards both arrays are reached only
 * through final fields.
 */
package game19;

public final class LookupTables {
   public static int tableRows;
   public static int tableCols;
   public static int startState;
   public static int endState;
   public static int acceptState;
   public static int symbolCount;
   public static int alphabetSize;
   public static int maxDepth;
   public static final int[][] transitionTable;
   public static final int[] rowLookup;
   private static int[] numberPool;
   private static String encodedPool;
   private static int opaqueGuard;

   static {
      initEncodedPool(); // 初始化编码池
      decodeNumberPool(); // 解码数值池
      // Pool entries 0 to 7 become the counters; the table and the lookup are both sized by
      // numberPool[0], so tableRows equals their lengths.
      tableRows = numberPool[0];
      tableCols = numberPool[1];
      startState = numberPool[2];
      endState = numberPool[3];
      acceptState = numberPool[4];
      symbolCount = numberPool[5];
      alphabetSize = numberPool[6];
      maxDepth = numberPool[7];
      // Any row index not assigned below stays null; the rows at numberPool[8] and numberPool[11]
      // are allocated zero-filled, and every other built row is numberPool[9] wide with cells set
      // at columns numberPool[8], [10], [11] and [6].
      int[][] table = new int[numberPool[0]][];
      table[numberPool[8]] = new int[numberPool[9]];
      int rowIndex = numberPool[10];
      // Each row gets a fresh array before being stored, so no two rows share storage and filling
      // the next row cannot alter one already placed.
      int[] row = new int[numberPool[9]];
      row[numberPool[8]] = numberPool[10];
      row[numberPool[10]] = numberPool[10];
      row[numberPool[11]] = numberPool[10];
      row[numberPool[6]] = numberPool[10];
      table[rowIndex] = row;
      table[numberPool[11]] = new int[numberPool[9]];
      // Pool values serve as row indices, column indices and cell contents at once (numberPool[6]
      // is a column, a row index and alphabetSize), so editing one pool entry moves and rewrites
      // several cells.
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
      // Assigned only after every row is filled, so the final field never exposes a partly built
      // table; class initialization publishes it to other threads.
      transitionTable = table;
      // Lookup values come from pool indices 24 to 35; index 35 is the highest read, so the pool
      // needs at least 36 ints or class initialization fails.
      int[] lookup = new int[numberPool[0]];
      lookup[numberPool[8]] = numberPool[24];
      lookup[numberPool[10]] = numberPool[25];
      lookup[numberPool[11]] = numberPool[26];
      lookup[numberPool[6]] = numberPool[27];
      lookup[numberPool[9]] = numberPool[27];
      // Several rows share a lookup value: rows at numberPool[12], [17] and [20] map to
      // numberPool[8], and rows [6] and [9] both map to numberPool[27].
      lookup[numberPool[12]] = numberPool[8];
      lookup[numberPool[7]] = numberPool[28];
      lookup[numberPool[14]] = numberPool[29];
      lookup[numberPool[15]] = numberPool[30];
      lookup[numberPool[16]] = numberPool[31];
      lookup[numberPool[17]] = numberPool[8];
      lookup[numberPool[18]] = numberPool[32];
      lookup[numberPool[19]] = numberPool[32];
      lookup[numberPool[20]] = numberPool[8];
      lookup[numberPool[21]] = numberPool[33];
      lookup[numberPool[22]] = numberPool[34];
      lookup[numberPool[23]] = numberPool[35];
      rowLookup = lookup;
   }

   private static void initEncodedPool() {
      if (opaqueGuard != opaqueGuard) {
      }

      byte[] encoded = new byte[]{
         40, -102, -40, 41, 49, 88, -74, 21, 28, -55,
         107, -42, 44, -80, 78, -19, -8, 74, 40, -106,
         1, 8, -26, 9, 76, -7, -69, 61, -36, 96,
         126, 82, -120, 58, 120, -6, -47, -8, 22, -123,
         124, -87, -53, 79, -116, 80, -82, -82, 88, -22,
         72, -107, -28, 105, -123, 112, 111, 24, -36, -39,
         -68, 0, -34, -13, 104, -38, -104, 98, 113, -104,
         118, -34, -36, 9, 43, -92, 108, -16, 14, -57,
         56, -118, -24, 62, 65, 72, -90, 34, 12, 57,
         123, -56, 28, -96, 62, 11, -56, 122, 56, 10,
         17, -121, 20, -97, -1, -69, -117, -58, 10, 16,
         51, 20, -104, 58, 24, -38, -31, -119, -59, -12,
         -81, -46, -37, 28, 28, 3, 54, -1, 112, 26,
         -78, 88, 62, 21, -88, -95, -117, 97, -29, 110,
         105, 119, -116, -53, -70, 14, -88, 103, -61, 108,
         -92, 15, -52, -121, -71, -4, -105, -32, -56, -52,
         2, -70, 54, -32, 19, -12, -22, 102
      };
      // Must run before decodeNumberPool, which calls length() on encodedPool and would fail on
      // null.
      encodedPool = decodeString(encoded);
   }

   // 每 4 个字符拼成一个 int
   private static void decodeNumberPool() {
      if (opaqueGuard != opaqueGuard) {
      }

      String source = encodedPool;
      // Integer division drops leftover characters: a 10-character string gives count 2 and its
      // last two characters are ignored.
      int count = source.length() / 4;
      numberPool = new int[count];
      int index = 0;
      int offset = 0;

      while(index < count) {
         // Characters are combined big-endian with no masking, so each is expected to hold one
         // byte; chars 0, 0, 1, 2 give 258.
         numberPool[index] = source.charAt(offset) << 24 | source.charAt(offset + 1) << 16 | source.charAt(offset + 2) << 8 | source.charAt(offset + 3);
         ++index;
         offset += 4;
      }
   }

   // 解码字节数组，末尾两个字节为校验和，校验失败返回空串
   private static String decodeString(byte[] data) {
      if (opaqueGuard != opaqueGuard) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[0];

      for(int i = 0; i < length; ++i) {
         // Key positions are (i*7+3) mod 16 and i mod 16, so the key pattern repeats every 16
         // bytes; the subtraction is masked back into 0..255.
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // Multiply by 31, add the byte, keep 16 bits; a mismatch with the stored checksum returns
         // an empty string instead of throwing.
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
}
