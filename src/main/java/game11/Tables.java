/*
 * Decodes a fixed byte array into a string, packs it into an int table, and during class
 * initialization sets seven public scalars, a row count, a weight array and a jagged matrix from
 * it. Every size, index and value in the static initializer is read by position from numericTable,
 * so the layout of that table defines the data. Positions 0 to 7 give the scalars, and later
 * positions serve as row indexes, column indexes and cell values. The decoder and the packer work
 * the same way as those in RecordDef. The final fields fix only the array references, not their
 * contents.
 */
package game11;

public final class Tables {
   /**
    * Ints packed from encodedText. It is read by position only in the static initializer.
    */
   private static int[] numericTable;
   /**
    * This is empty when the checksum does not match.
    */
   private static String encodedText;
   /**
    * One weight per matrix row index, with length numericTable[0]. Slots that are not assigned
    * below stay 0.
    */
   public static final int[] weights;
   /**
    * Jagged table whose outer length is numericTable[0]. Each row that is built has length
    * numericTable[9], and row slots that are never assigned stay null.
    */
   public static final int[][] matrix;
   public static int rowCount;
   public static int valueA;
   public static int valueB;
   public static int valueC;
   public static int valueD;
   public static int valueE;
   public static int valueF;
   public static int valueG;
   private static int opSeed;

   /**
    * This must run before initNumericTable, which reads encodedText.
    */
   private static void initEncodedText() {
      if(opSeed != opSeed) {
      }

      byte[] encoded = new byte[]{(byte)40, (byte)-102, (byte)-40, (byte)41, (byte)49, (byte)88, (byte)-74, (byte)21, (byte)28, (byte)-55, (byte)107, (byte)-42, (byte)44, (byte)-80, (byte)78, (byte)-19, (byte)-8, (byte)74, (byte)40, (byte)-106, (byte)1, (byte)8, (byte)-26, (byte)9, (byte)76, (byte)-7, (byte)-69, (byte)61, (byte)-36, (byte)96, (byte)126, (byte)82, (byte)-120, (byte)58, (byte)120, (byte)-6, (byte)-47, (byte)-8, (byte)22, (byte)-123, (byte)124, (byte)-87, (byte)-53, (byte)79, (byte)-116, (byte)80, (byte)-82, (byte)-82, (byte)88, (byte)-22, (byte)72, (byte)-107, (byte)-28, (byte)105, (byte)-123, (byte)112, (byte)111, (byte)24, (byte)-36, (byte)-39, (byte)-68, (byte)0, (byte)-34, (byte)-13, (byte)104, (byte)-38, (byte)-104, (byte)98, (byte)113, (byte)-104, (byte)118, (byte)-34, (byte)-36, (byte)9, (byte)43, (byte)-92, (byte)108, (byte)-16, (byte)14, (byte)-57, (byte)56, (byte)-118, (byte)-24, (byte)62, (byte)65, (byte)72, (byte)-90, (byte)34, (byte)12, (byte)57, (byte)123, (byte)-56, (byte)28, (byte)-96, (byte)62, (byte)11, (byte)-56, (byte)122, (byte)56, (byte)10, (byte)17, (byte)-121, (byte)20, (byte)-97, (byte)-1, (byte)-69, (byte)-117, (byte)-58, (byte)10, (byte)16, (byte)51, (byte)20, (byte)-104, (byte)58, (byte)24, (byte)-38, (byte)-31, (byte)-119, (byte)-59, (byte)-12, (byte)-81, (byte)-46, (byte)-37, (byte)28, (byte)28, (byte)3, (byte)54, (byte)-1, (byte)112, (byte)26, (byte)-78, (byte)88, (byte)62, (byte)21, (byte)-88, (byte)-95, (byte)-117, (byte)97, (byte)-29, (byte)110, (byte)105, (byte)119, (byte)-116, (byte)-53, (byte)-70, (byte)14, (byte)-88, (byte)103, (byte)-61, (byte)108, (byte)-92, (byte)15, (byte)-52, (byte)-121, (byte)-71, (byte)-4, (byte)-105, (byte)-32, (byte)-56, (byte)-52, (byte)2, (byte)-70, (byte)54, (byte)-32, (byte)19, (byte)-12, (byte)-22, (byte)102};
      encodedText = decodeString(encoded);
   }

   private static void initNumericTable() {
      if(opSeed != opSeed) {
      }

      String s = encodedText;
      // A string whose length is not a multiple of four loses its last partial group.
      int len = s.length() / 4;
      numericTable = new int[len];

      // every four characters form one big-endian int
      for(int i = 0; i < len; ++i) {
         // There is no masking here either, so each character must be below 256 or it spills into
         // the next byte field.
         numericTable[i] = s.charAt(4 * i) << 24 | s.charAt(4 * i + 1) << 16 | s.charAt(4 * i + 2) << 8 | s.charAt(4 * i + 3);
      }

   }

   // returns an empty string when the trailing checksum does not match
   private static String decodeString(byte[] bytes) {
      if(opSeed != opSeed) {
      }

      // The last two bytes are the checksum and the rest is payload, the same layout RecordDef
      // uses.
      int len = bytes.length - 2;
      byte[] decoded = new byte[len];
      byte[] key = new byte[0];

      for(int i = 0; i < len; ++i) {
         // XOR with index*13 and one key byte, then subtract a second key byte, all mod 256. The
         // key positions wrap every 16 bytes.
         decoded[i] = (byte)((bytes[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      for(int i = 0; i < len; ++i) {
         // For example, decoded bytes 1,2 hash to (0*31+1)*31+2 = 33, kept to 16 bits.
         hash = hash * 31 + (decoded[i] & 255) & '\uffff';
      }

      // For example, trailing bytes 0x01,0x02 give a checksum of 258.
      int ck = (bytes[len] & 255) << 8 | bytes[len + 1] & 255;
      if(hash != ck) {
         return "";
      } else {
         try {
            // A failure in UTF-8 decoding also yields the empty string.
            return new String(decoded, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      // Each step reads the field the one before it set. The code below reads positions 0 to 35,
      // so the decoded text must hold at least 144 characters (36 ints times 4).
      initEncodedText();
      initNumericTable();
      // valueF and valueG, at positions 6 and 7, are also reused below as a column index and a row
      // index.
      rowCount = numericTable[0];
      valueA = numericTable[1];
      valueB = numericTable[2];
      valueC = numericTable[3];
      valueD = numericTable[4];
      valueE = numericTable[5];
      valueF = numericTable[6];
      valueG = numericTable[7];
      // Each row's slot comes from a table entry, so if two entries held the same value, the later
      // row would replace the earlier one.
      int[][] m = new int[numericTable[0]][];
      // This row stays all zeros.
      m[numericTable[8]] = new int[numericTable[9]];
      // Every filled row sets only the four columns picked by entries 8, 10, 11 and 6, and the
      // rest of each row stays 0.
      int[] row1 = new int[numericTable[9]];
      // All four cells repeat numericTable[10], which is also this row's index.
      row1[numericTable[8]] = numericTable[10];
      row1[numericTable[10]] = numericTable[10];
      row1[numericTable[11]] = numericTable[10];
      row1[numericTable[6]] = numericTable[10];
      m[numericTable[10]] = row1;
      m[numericTable[11]] = new int[numericTable[9]];
      // All cells hold numericTable[11], while the row sits at index numericTable[6].
      int[] row3 = new int[numericTable[9]];
      row3[numericTable[8]] = numericTable[11];
      row3[numericTable[10]] = numericTable[11];
      row3[numericTable[11]] = numericTable[11];
      row3[numericTable[6]] = numericTable[11];
      m[numericTable[6]] = row3;
      int[] row4 = new int[numericTable[9]];
      row4[numericTable[8]] = numericTable[6];
      row4[numericTable[10]] = numericTable[6];
      row4[numericTable[11]] = numericTable[6];
      row4[numericTable[6]] = numericTable[6];
      // numericTable[9] is both the row length and this row's index, so numericTable[0] must
      // exceed it.
      m[numericTable[9]] = row4;
      // In rows 5 through 12, the first column holds the index of the row built just before. Here
      // that is numericTable[9], the slot of the previous row. The other cells hold that same
      // value or numericTable[13].
      int[] row5 = new int[numericTable[9]];
      row5[numericTable[8]] = numericTable[9];
      row5[numericTable[10]] = numericTable[13];
      row5[numericTable[11]] = numericTable[13];
      row5[numericTable[6]] = numericTable[9];
      m[numericTable[12]] = row5;
      int[] row6 = new int[numericTable[9]];
      row6[numericTable[8]] = numericTable[12];
      row6[numericTable[10]] = numericTable[12];
      row6[numericTable[11]] = numericTable[12];
      row6[numericTable[6]] = numericTable[13];
      m[numericTable[7]] = row6;
      int[] row7 = new int[numericTable[9]];
      row7[numericTable[8]] = numericTable[7];
      row7[numericTable[10]] = numericTable[7];
      row7[numericTable[11]] = numericTable[7];
      // The last column points two rows back, at numericTable[12], the index of row5. Rows 9, 10
      // and 11 follow the same pattern.
      row7[numericTable[6]] = numericTable[12];
      m[numericTable[14]] = row7;
      int[] row8 = new int[numericTable[9]];
      row8[numericTable[8]] = numericTable[14];
      row8[numericTable[10]] = numericTable[14];
      row8[numericTable[11]] = numericTable[13];
      row8[numericTable[6]] = numericTable[13];
      m[numericTable[15]] = row8;
      int[] row9 = new int[numericTable[9]];
      row9[numericTable[8]] = numericTable[15];
      row9[numericTable[10]] = numericTable[15];
      row9[numericTable[11]] = numericTable[15];
      row9[numericTable[6]] = numericTable[14];
      m[numericTable[16]] = row9;
      int[] row10 = new int[numericTable[9]];
      row10[numericTable[8]] = numericTable[16];
      row10[numericTable[10]] = numericTable[13];
      row10[numericTable[11]] = numericTable[13];
      row10[numericTable[6]] = numericTable[15];
      m[numericTable[17]] = row10;
      int[] row11 = new int[numericTable[9]];
      row11[numericTable[8]] = numericTable[17];
      row11[numericTable[10]] = numericTable[13];
      row11[numericTable[11]] = numericTable[13];
      row11[numericTable[6]] = numericTable[16];
      m[numericTable[18]] = row11;
      int[] row12 = new int[numericTable[9]];
      row12[numericTable[8]] = numericTable[18];
      row12[numericTable[10]] = numericTable[13];
      row12[numericTable[11]] = numericTable[13];
      row12[numericTable[6]] = numericTable[13];
      m[numericTable[19]] = row12;
      // From here on, the filled cells hold either the row's own index or numericTable[13].
      int[] row13 = new int[numericTable[9]];
      row13[numericTable[8]] = numericTable[20];
      row13[numericTable[10]] = numericTable[20];
      row13[numericTable[11]] = numericTable[13];
      row13[numericTable[6]] = numericTable[13];
      m[numericTable[20]] = row13;
      int[] row14 = new int[numericTable[9]];
      row14[numericTable[8]] = numericTable[21];
      row14[numericTable[10]] = numericTable[21];
      row14[numericTable[11]] = numericTable[21];
      row14[numericTable[6]] = numericTable[13];
      m[numericTable[21]] = row14;
      int[] row15 = new int[numericTable[9]];
      row15[numericTable[8]] = numericTable[22];
      row15[numericTable[10]] = numericTable[22];
      row15[numericTable[11]] = numericTable[13];
      row15[numericTable[6]] = numericTable[13];
      m[numericTable[22]] = row15;
      int[] row16 = new int[numericTable[9]];
      row16[numericTable[8]] = numericTable[23];
      row16[numericTable[10]] = numericTable[23];
      row16[numericTable[11]] = numericTable[23];
      row16[numericTable[6]] = numericTable[13];
      m[numericTable[23]] = row16;
      // This is set once, after every row is in place.
      matrix = m;
      // Weights use the same row indexes as the matrix. Rows at numericTable[12], [17] and [20]
      // get numericTable[8]. Rows at [6] and [9] share numericTable[27], and rows at [18] and [19]
      // share numericTable[32].
      int[] w = new int[numericTable[0]];
      w[numericTable[8]] = numericTable[24];
      w[numericTable[10]] = numericTable[25];
      w[numericTable[11]] = numericTable[26];
      w[numericTable[6]] = numericTable[27];
      w[numericTable[9]] = numericTable[27];
      w[numericTable[12]] = numericTable[8];
      w[numericTable[7]] = numericTable[28];
      w[numericTable[14]] = numericTable[29];
      w[numericTable[15]] = numericTable[30];
      w[numericTable[16]] = numericTable[31];
      w[numericTable[17]] = numericTable[8];
      w[numericTable[18]] = numericTable[32];
      w[numericTable[19]] = numericTable[32];
      w[numericTable[20]] = numericTable[8];
      w[numericTable[21]] = numericTable[33];
      w[numericTable[22]] = numericTable[34];
      w[numericTable[23]] = numericTable[35];
      // This is set once, after every weight is written.
      weights = w;
   }
    /**
     * These three have no initializer, so each starts at 0, and this class never sets them.
     */
    public static int anchorBottomLeft;
    public static int anchorBottomRight;
    public static int anchorTopRight;
}
