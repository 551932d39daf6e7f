/*
 * Builds, once at class load, a set of integer constants plus a row-by-column integer table and a
 * per-row output array, all from one packed byte array. The static block calls initBytes, which
 * turns the bytes into text through decodeString, and then unpackIntArray, which splits that text
 * into ints. Only after both calls have run can the fields be read from packedInts. Every index,
 * row length and stored value in the two tables is an entry of packedInts, so both tables change
 * whenever the byte array does.
 */
package game21;

public final class ConstantTable {
   public static int mode;
   /**
    * Jagged table with packedInts[0] rows; each row allocated below has packedInts[9] columns, and
    * any row index not assigned in the static block stays null.
    */
   public static final int[][] transitionTable;
   public static int limit;
   private static int opaqueSeed;
   public static int height;
   public static int startIndex;
   public static int stepSize;
   public static int columnCount;
   /**
    * Filled by unpackIntArray; since it is private, only this class reads it, and every public
    * value here is copied out of it during static initialization.
    */
   private static int[] packedInts;
   /**
    * Text produced by decodeString from the bytes in initBytes; its chars are the input that
    * unpackIntArray packs into ints.
    */
   private static String encodedText;
   public static int width;
   /**
    * Sized from packedInts[0] like transitionTable, so one row index addresses both; slots not
    * assigned in the static block stay 0.
    */
   public static final int[] outputTable;
   /**
    * Equals the length of both tables, since both are sized from entry 0.
    */
   public static int rowCount;

   static {
      // Order matters: initBytes fills encodedText, unpackIntArray reads it, and the assignments
      // after that read packedInts, so swapping these calls leaves a field null when it is read.
      initBytes();
      unpackIntArray();
      // The first eight entries set the scalar fields, with rowCount from entry 0 through height
      // from entry 7.
      rowCount = packedInts[0];
      // columnCount comes from entry 1, while each row's length below is entry 9; the two are
      // separate values.
      columnCount = packedInts[1];
      startIndex = packedInts[2];
      stepSize = packedInts[3];
      limit = packedInts[4];
      mode = packedInts[5];
      // Entries 6 and 7 are reused below as row indices, and entry 6 also as a column index, so
      // width and height share their values with table positions.
      width = packedInts[6];
      height = packedInts[7];
      // The column positions written in each row are entries 8, 10, 11 and 6, so each must be
      // below entry 9, the row length, and every row index must be below entry 0.
      int[][] table = new int[packedInts[0]][];
      // The rows at entries 8 and 11 are allocated but get no writes, so all their cells stay 0.
      table[packedInts[8]] = new int[packedInts[9]];
      table[packedInts[10]] = new int[packedInts[9]];
      // Cell values are entries too; apart from entry 13, each value written is also one of the
      // row indices allocated in this block.
      table[packedInts[10]][packedInts[8]] = packedInts[10];
      table[packedInts[10]][packedInts[10]] = packedInts[10];
      table[packedInts[10]][packedInts[11]] = packedInts[10];
      table[packedInts[10]][packedInts[6]] = packedInts[10];
      table[packedInts[11]] = new int[packedInts[9]];
      table[packedInts[6]] = new int[packedInts[9]];
      table[packedInts[6]][packedInts[8]] = packedInts[11];
      table[packedInts[6]][packedInts[10]] = packedInts[11];
      table[packedInts[6]][packedInts[11]] = packedInts[11];
      table[packedInts[6]][packedInts[6]] = packedInts[11];
      table[packedInts[9]] = new int[packedInts[9]];
      table[packedInts[9]][packedInts[8]] = packedInts[6];
      table[packedInts[9]][packedInts[10]] = packedInts[6];
      table[packedInts[9]][packedInts[11]] = packedInts[6];
      table[packedInts[9]][packedInts[6]] = packedInts[6];
      table[packedInts[12]] = new int[packedInts[9]];
      table[packedInts[12]][packedInts[8]] = packedInts[9];
      table[packedInts[12]][packedInts[10]] = packedInts[13];
      table[packedInts[12]][packedInts[11]] = packedInts[13];
      table[packedInts[12]][packedInts[6]] = packedInts[9];
      table[packedInts[7]] = new int[packedInts[9]];
      table[packedInts[7]][packedInts[8]] = packedInts[12];
      table[packedInts[7]][packedInts[10]] = packedInts[12];
      table[packedInts[7]][packedInts[11]] = packedInts[12];
      table[packedInts[7]][packedInts[6]] = packedInts[13];
      table[packedInts[14]] = new int[packedInts[9]];
      table[packedInts[14]][packedInts[8]] = packedInts[7];
      table[packedInts[14]][packedInts[10]] = packedInts[7];
      table[packedInts[14]][packedInts[11]] = packedInts[7];
      table[packedInts[14]][packedInts[6]] = packedInts[12];
      table[packedInts[15]] = new int[packedInts[9]];
      table[packedInts[15]][packedInts[8]] = packedInts[14];
      table[packedInts[15]][packedInts[10]] = packedInts[14];
      table[packedInts[15]][packedInts[11]] = packedInts[13];
      table[packedInts[15]][packedInts[6]] = packedInts[13];
      table[packedInts[16]] = new int[packedInts[9]];
      table[packedInts[16]][packedInts[8]] = packedInts[15];
      table[packedInts[16]][packedInts[10]] = packedInts[15];
      table[packedInts[16]][packedInts[11]] = packedInts[15];
      table[packedInts[16]][packedInts[6]] = packedInts[14];
      table[packedInts[17]] = new int[packedInts[9]];
      table[packedInts[17]][packedInts[8]] = packedInts[16];
      table[packedInts[17]][packedInts[10]] = packedInts[13];
      table[packedInts[17]][packedInts[11]] = packedInts[13];
      table[packedInts[17]][packedInts[6]] = packedInts[15];
      table[packedInts[18]] = new int[packedInts[9]];
      table[packedInts[18]][packedInts[8]] = packedInts[17];
      table[packedInts[18]][packedInts[10]] = packedInts[13];
      table[packedInts[18]][packedInts[11]] = packedInts[13];
      table[packedInts[18]][packedInts[6]] = packedInts[16];
      table[packedInts[19]] = new int[packedInts[9]];
      table[packedInts[19]][packedInts[8]] = packedInts[18];
      table[packedInts[19]][packedInts[10]] = packedInts[13];
      table[packedInts[19]][packedInts[11]] = packedInts[13];
      table[packedInts[19]][packedInts[6]] = packedInts[13];
      table[packedInts[20]] = new int[packedInts[9]];
      // The rows at entries 20 through 23 store their own row index in some of their cells.
      table[packedInts[20]][packedInts[8]] = packedInts[20];
      table[packedInts[20]][packedInts[10]] = packedInts[20];
      table[packedInts[20]][packedInts[11]] = packedInts[13];
      table[packedInts[20]][packedInts[6]] = packedInts[13];
      table[packedInts[21]] = new int[packedInts[9]];
      table[packedInts[21]][packedInts[8]] = packedInts[21];
      table[packedInts[21]][packedInts[10]] = packedInts[21];
      table[packedInts[21]][packedInts[11]] = packedInts[21];
      table[packedInts[21]][packedInts[6]] = packedInts[13];
      table[packedInts[22]] = new int[packedInts[9]];
      table[packedInts[22]][packedInts[8]] = packedInts[22];
      table[packedInts[22]][packedInts[10]] = packedInts[22];
      table[packedInts[22]][packedInts[11]] = packedInts[13];
      table[packedInts[22]][packedInts[6]] = packedInts[13];
      table[packedInts[23]] = new int[packedInts[9]];
      table[packedInts[23]][packedInts[8]] = packedInts[23];
      table[packedInts[23]][packedInts[10]] = packedInts[23];
      table[packedInts[23]][packedInts[11]] = packedInts[23];
      table[packedInts[23]][packedInts[6]] = packedInts[13];
      // Assigned only after every row is filled, because a final static field can be set just once
      // in this block.
      transitionTable = table;
      // Output values come from entries 24 to 35 and from entry 8; some rows share a value, such
      // as the rows at entries 6 and 9, which both get entry 27.
      int[] output = new int[packedInts[0]];
      output[packedInts[8]] = packedInts[24];
      output[packedInts[10]] = packedInts[25];
      output[packedInts[11]] = packedInts[26];
      output[packedInts[6]] = packedInts[27];
      output[packedInts[9]] = packedInts[27];
      output[packedInts[12]] = packedInts[8];
      output[packedInts[7]] = packedInts[28];
      output[packedInts[14]] = packedInts[29];
      output[packedInts[15]] = packedInts[30];
      output[packedInts[16]] = packedInts[31];
      output[packedInts[17]] = packedInts[8];
      output[packedInts[18]] = packedInts[32];
      output[packedInts[19]] = packedInts[32];
      output[packedInts[20]] = packedInts[8];
      output[packedInts[21]] = packedInts[33];
      output[packedInts[22]] = packedInts[34];
      output[packedInts[23]] = packedInts[35];
      outputTable = output;
   }

   // Each int is built from four consecutive chars, most significant first.
   private static void unpackIntArray() {
      if (opaqueSeed != opaqueSeed) {
      }

      // Integer division drops a trailing partial group: a 10-char text gives 2 ints and ignores
      // its last 2 chars.
      String text = encodedText;
      int count = text.length() / 4;
      packedInts = new int[count];

      for (int index = 0; index < count; index++) {
         // The shifts assume each char fits in 8 bits; chars 0x00, 0x01, 0x02 and 0x03 give
         // 0x00010203, that is 66051, and a char above 0xFF would overlap the next field in the
         // OR.
         packedInts[index] = text.charAt(index * 4) << 24
            | text.charAt(index * 4 + 1) << 16
            | text.charAt(index * 4 + 2) << 8
            | text.charAt(index * 4 + 3);
      }
   }

   /**
    * Holds the encoded bytes, passes them to decodeString and stores the result in encodedText for
    * unpackIntArray.
    */
   private static void initBytes() {
      if (opaqueSeed != opaqueSeed) {
      }

      // The last two bytes are the big-endian checksum that decodeString compares against; the
      // rest is the encoded payload.
      byte[] data = new byte[]{
         40,
         -102,
         -40,
         41,
         49,
         88,
         -74,
         21,
         28,
         -55,
         107,
         -42,
         44,
         -80,
         78,
         -19,
         -8,
         74,
         40,
         -106,
         1,
         8,
         -26,
         9,
         76,
         -7,
         -69,
         61,
         -36,
         96,
         126,
         82,
         -120,
         58,
         120,
         -6,
         -47,
         -8,
         22,
         -123,
         124,
         -87,
         -53,
         79,
         -116,
         80,
         -82,
         -82,
         88,
         -22,
         72,
         -107,
         -28,
         105,
         -123,
         112,
         111,
         24,
         -36,
         -39,
         -68,
         0,
         -34,
         -13,
         104,
         -38,
         -104,
         98,
         113,
         -104,
         118,
         -34,
         -36,
         9,
         43,
         -92,
         108,
         -16,
         14,
         -57,
         56,
         -118,
         -24,
         62,
         65,
         72,
         -90,
         34,
         12,
         57,
         123,
         -56,
         28,
         -96,
         62,
         11,
         -56,
         122,
         56,
         10,
         17,
         -121,
         20,
         -97,
         -1,
         -69,
         -117,
         -58,
         10,
         16,
         51,
         20,
         -104,
         58,
         24,
         -38,
         -31,
         -119,
         -59,
         -12,
         -81,
         -46,
         -37,
         28,
         28,
         3,
         54,
         -1,
         112,
         26,
         -78,
         88,
         62,
         21,
         -88,
         -95,
         -117,
         97,
         -29,
         110,
         105,
         119,
         -116,
         -53,
         -70,
         14,
         -88,
         103,
         -61,
         108,
         -92,
         15,
         -52,
         -121,
         -71,
         -4,
         -105,
         -32,
         -56,
         -52,
         2,
         -70,
         54,
         -32,
         19,
         -12,
         -22,
         102
      };
      encodedText = decodeString(data);
   }

   // The last two bytes hold a checksum of the decoded payload; a mismatch yields "".
   private static String decodeString(byte[] data) {
      if (opaqueSeed != opaqueSeed) {
      }

      // The two trailing bytes are the checksum, so the payload is everything before them.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for (int index = 0; index < length; index++) {
         // Each payload byte is XORed with the low byte of index*13 and with the key byte at
         // (index*7+3) mod 16, then the key byte at index mod 16 is subtracted, and the cast keeps
         // only the low 8 bits; at index 2 the mask is 26 and the key positions are 1 and 2.
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 0xFF ^ key[(index * 7 + 3) & 15] & 255) - (key[index & 15] & 255));
      }

      int checksum = 0;

      for (int index = 0; index < length; index++) {
         // A rolling hash that multiplies by 31, adds the byte and keeps 16 bits at each step;
         // bytes 1 then 2 give 1, then 31 + 2 = 33.
         checksum = checksum * 31 + (decoded[index] & 255) & 65535;
      }

      // The checksum bytes are read high byte first, so 0x00 then 0x21 gives 33, matching the
      // example above.
      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if (checksum != expected) {
         // A mismatch returns an empty string rather than throwing.
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            // If building the string throws, the catch also returns an empty string.
            return "";
         }
      }
   }
}
