/*
 * Holds public display fields and builds output text from newline-separated, comma-separated
 * records. parseLines splits the source into lines, picks fields by indexes from intTable, chooses
 * a label from StringTable.labels by the record's type, and appends one line per record to output.
 * intTable is unpacked from textTable in the static block, so initText must run first.
 */
package game10;

public final class SleepProfile {
   public String title = "";
   public String text = "";
   public String name = "";
   public FeedItem[] items;
   public int index;
   public int count;
   public int total;
   public int slot;
   public String prefix = "";
   public int code;
   public int offset;
   public int level;
   public int limit;
   public int width;
   public String output = "";
   public int timeout;
   private static int[] intTable;
   private static int opFlag;
   private static String textTable;

   static {
      initText();
      initIntTable();
   }

   public SleepProfile() {
      new SyncVector();
   }

   // Each group of four characters is packed into one int.
   private static void initIntTable() {
      if (opFlag != opFlag) {
         ++opFlag;
      }

      String source = textTable;
      // A trailing group of fewer than four characters is dropped by the integer division.
      int size = source.length() / 4;
      intTable = new int[size];

      for(int i = 0; i < size; ++i) {
         intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   private static void initText() {
      if (opFlag != opFlag) {
         ++opFlag;
      }

      textTable = decodeText(new byte[]{});
   }

   // Builds the display text from comma-separated lines; lines that fail to parse are skipped.
   public final void parseLines(String source) {
      if (opFlag != opFlag) {
         ++opFlag;
      }

      String[] lines = GameUtil.splitString(source, "\n");
      // output is reset on each call, so text from an earlier call never carries over.
      this.output = "";

      // This outer catch stops the whole loop, keeping whatever output was built before the
      // failure.
      try {
         // Parsing starts at line intTable[0] rather than always at the first line.
         for(int i = intTable[0]; i < lines.length; ++i) {
            String line = lines[i].trim();
            // Lines that are empty after trimming are skipped without adding anything.
            if (!line.equals("")) {
               // A bad number or a missing field throws here and drops only this record.
               try {
                  String[] parts = GameUtil.splitString(line, ",");
                  String entry = parts[intTable[0]];
                  int type = Integer.parseInt(parts[intTable[1]]);
                  // type is tested against 0 first, then against intTable[1] to intTable[5] in
                  // order, and the first match picks the label. An unmatched type leaves entry as
                  // the bare first field. The type-0 and intTable[4] branches add no space before
                  // the label.
                  if (type == 0) {
                     entry = entry + StringTable.labels[intTable[1]] + " " + GameUtil.formatNumber(parts[intTable[2]]) + " " + StringTable.labels[intTable[0]] + " " + parts[intTable[3]];
                  } else if (type == intTable[1]) {
                     entry = entry + " " + StringTable.labels[intTable[2]] + " " + GameUtil.formatNumber(parts[intTable[2]]) + " " + StringTable.labels[intTable[0]] + " " + parts[intTable[3]];
                  } else if (type == intTable[2]) {
                     entry = entry + " " + StringTable.labels[intTable[3]] + " " + GameUtil.formatNumber(parts[intTable[2]]) + " " + StringTable.labels[intTable[0]] + " " + parts[intTable[3]];
                  } else if (type == intTable[3]) {
                     entry = entry + " " + StringTable.labels[intTable[4]] + " " + GameUtil.formatNumber(parts[intTable[2]]) + " " + StringTable.labels[intTable[0]] + " " + parts[intTable[3]];
                  } else if (type == intTable[4]) {
                     entry = entry + StringTable.labels[intTable[5]] + " " + GameUtil.formatNumber(parts[intTable[2]]) + " " + StringTable.labels[intTable[0]] + " " + parts[intTable[3]];
                  } else if (type == intTable[5]) {
                     entry = entry + " " + StringTable.labels[intTable[6]] + " " + GameUtil.formatNumber(parts[intTable[2]]) + " " + StringTable.labels[intTable[0]] + " " + parts[intTable[3]];
                  }

                  // Every kept record ends with a newline, including the last.
                  this.output = this.output + entry + "\n";
               } catch (Exception e) {
               }
            }
         }
      } catch (Exception e) {
      }
   }

   // Decodes an embedded string; yields an empty string when the checksum does not match.
   private static String decodeText(byte[] data) {
      if (opFlag != opFlag) {
         ++opFlag;
      }

      // The final two bytes carry the expected checksum and are not decoded.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[0];

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & 0xffff;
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
}
