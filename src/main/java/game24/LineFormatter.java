/*
 * Formats newline-separated, comma-separated records into display lines and accumulates them in
 * the public text field. For each record, a label is chosen by the record's numeric type. The
 * static initializer first builds packedTable and then intTable from it. formatLines uses intTable
 * entries for every field index and type code, so the table must exist before any formatting. The
 * other public fields are plain holders that the methods shown here do not read.
 */
package game24;

public final class LineFormatter {
   public String header = "";
   public String footer = "";
   public String prefix = "";
   public int width;
   public int height;
   public int maxLines;
   public Record[] entries;
   public int total;
   public int lineCount;
   public int level;
   public int heightHint;
   public int offset;
   public int pageCount;
   public int pageSize;
   public String text = "";
   public String title = "";
   private static int opaqueSeed;
   private static String packedTable;
   private static int[] intTable;

   static {
      // initIntTable reads packedTable, so the string has to be assigned first or the packing step
      // has nothing to work on.
      initPackedTable();
      initIntTable();
   }

   public LineFormatter() {
      new SyncVector();
   }

   // Packs every four characters of the table string into one int.
   private static void initIntTable() {

      String table = packedTable;
      // Trailing characters that do not fill a whole group of four are dropped; for example, a
      // 10-character string yields 2 ints.
      int count = table.length() / 4;
      intTable = new int[count];

      for(int i = 0; i < count; ++i) {
         // The first character of a group lands in the top byte, so characters A, B, C, D give
         // A<<24 | B<<16 | C<<8 | D; a char above 255 would spill into its neighbour's byte.
         intTable[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);
      }

   }

   private static void initPackedTable() {

      packedTable = decodeString(new byte[]{});
   }

   /**
    * For each kept line: field intTable[0] starts the output, and field intTable[1] is parsed as
    * the type. For the six recognised types, the method then appends a type-specific label, field
    * intTable[2] formatted by GameUtils, a shared label, and field intTable[3].
    */
   public final void formatLines(String src) {

      String[] lines = GameUtils.splitString(src, "\n");
      // Cleared first, so each call replaces the previous output instead of extending it.
      this.text = "";

      try {
         // Lines before index intTable[0] are skipped entirely.
         for(int i = intTable[0]; i < lines.length; ++i) {
            String line = lines[i].trim();
            // After trimming, blank or whitespace-only lines produce no output line.
            if(!line.equals("")) {
               try {
                  String[] parts = GameUtils.splitString(line, ",");
                  String formatted = parts[intTable[0]];
                  // A non-numeric type throws NumberFormatException, which the inner catch
                  // swallows, so only this record is dropped.
                  int type = Integer.parseInt(parts[intTable[1]]);
                  if(type == 0) {
                     formatted = formatted + StringTable.labels[intTable[1]];
                     formatted = formatted + " " + GameUtils.formatNumber(parts[intTable[2]]);
                     formatted = formatted + " " + StringTable.labels[intTable[0]];
                     formatted = formatted + " " + parts[intTable[3]];
                  } else if(type == intTable[1]) {
                     formatted = formatted + " " + StringTable.labels[intTable[2]];
                     formatted = formatted + " " + GameUtils.formatNumber(parts[intTable[2]]);
                     formatted = formatted + " " + StringTable.labels[intTable[0]];
                     formatted = formatted + " " + parts[intTable[3]];
                  } else if(type == intTable[2]) {
                     formatted = formatted + " " + StringTable.labels[intTable[3]];
                     formatted = formatted + " " + GameUtils.formatNumber(parts[intTable[2]]);
                     formatted = formatted + " " + StringTable.labels[intTable[0]];
                     formatted = formatted + " " + parts[intTable[3]];
                  } else if(type == intTable[3]) {
                     formatted = formatted + " " + StringTable.labels[intTable[4]];
                     formatted = formatted + " " + GameUtils.formatNumber(parts[intTable[2]]);
                     formatted = formatted + " " + StringTable.labels[intTable[0]];
                     formatted = formatted + " " + parts[intTable[3]];
                  } else if(type == intTable[4]) {
                     formatted = formatted + StringTable.labels[intTable[5]];
                     formatted = formatted + " " + GameUtils.formatNumber(parts[intTable[2]]);
                     formatted = formatted + " " + StringTable.labels[intTable[0]];
                     formatted = formatted + " " + parts[intTable[3]];
                  } else if(type == intTable[5]) {
                     formatted = formatted + " " + StringTable.labels[intTable[6]];
                     formatted = formatted + " " + GameUtils.formatNumber(parts[intTable[2]]);
                     formatted = formatted + " " + StringTable.labels[intTable[0]];
                     formatted = formatted + " " + parts[intTable[3]];
                  }

                  // A record whose type matches no branch still contributes its first field alone,
                  // followed by a newline.
                  this.text = this.text + formatted + "\n";
               } catch (Exception e) {
                  ;
               }
            }
         }
      } catch (Exception e) {
         ;
      }

   }

   // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {

      // The last two bytes are the checksum and are excluded from the payload, so the input must
      // be at least two bytes long.
      int len = data.length - 2;
      byte[] decoded = new byte[len];
      byte[] key = new byte[]{};

      for(int i = 0; i < len; ++i) {
         int dataByte = data[i] & 255;
         int indexByte = (i * 13) & 255;
         int keyByte = key[(i * 7 + 3) & 15] & 255;
         int mixed = dataByte ^ indexByte ^ keyByte;
         int keyOffset = key[i & 15] & 255;
         // Each payload byte is XORed with 13*i mod 256 and with one key byte, then a second key
         // byte is subtracted, all kept within 0..255.
         decoded[i] = (byte)((mixed - keyOffset) & 255);
      }

      int sum = 0;

      for(int i = 0; i < len; ++i) {
         // Rolling 16-bit hash of the decoded bytes: for the bytes 1 and 2, it gives 31*1 + 2 =
         // 33.
         sum = (sum * 31 + (decoded[i] & 255)) & 65535;
      }

      int checkHigh = data[len] & 255;
      int checkLow = data[len + 1] & 255;
      // The checksum is stored high byte first: the bytes 1 and 2 give 1*256 + 2 = 258.
      int expected = (checkHigh << 8) | checkLow;
      if(sum != expected) {
         return "";
      }

      try {
         return new String(decoded, 0, len, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }
}
