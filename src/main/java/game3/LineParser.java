/*
 * Turns newline-separated, comma-separated records into readable lines. parseLines splits the
 * input and handles each non-blank line in turn. It picks a label by the numeric type field, then
 * joins that label with the first field, a formatted number and a fourth field, and appends the
 * result to parsedText. Field positions and type codes all come from intTable. The static block
 * builds intTable by first decoding encodedStrings and then packing its characters into ints, so
 * every lookup depends on that two-step class setup having succeeded.
 */
package game3;

public final class LineParser {
   public int lineCount;
   public int index;
   public String source = "";
   public Unit2[] items;
   public int lastIndex;
   /**
    * Output of the last parseLines call. It is reset to empty at the start of each call, then one
    * line ending in "\n" is appended for each accepted input line.
    */
   public String parsedText;
   public String label;
   public String name;
   public int rowCount;
   public String title;
   public int flags;
   public int count;
   public int total;
   public int width;
   public int height;
   public int position;
   /**
    * Built once at class load from encodedStrings. Indexes into it pick both the field positions
    * and the type codes that parseLines uses.
    */
   private static int[] intTable;
   private static String encodedStrings;
   private static int opState;

   public LineParser() {
      this.name = "";
      this.label = "";
      this.parsedText = "";
      this.title = "";
      new SyncVector();
   }

   public final void parseLines(String text) {
      if (opState != opState) {
      }

      // Lines are trimmed before the blank check, so lines holding only spaces are skipped as
      // well.
      String[] lines = GameUtil.splitString(text, "\n");
      this.parsedText = "";

      try {
         // The outer try covers the first intTable lookup; if that fails, parsedText stays empty
         // for the whole call.
         int lineIndex = intTable[0];

         while (lineIndex < lines.length) {
            String line = lines[lineIndex].trim();
            if (!line.equals("")) {
               // Per-line try: a line with too few fields or a non-numeric type field is dropped
               // without touching parsedText, and parsing goes on with the next line.
               try {
                  String[] parts = GameUtil.splitString(line, ",");
                  String entry = parts[intTable[0]];

                  int type;
                  // The type field is matched against zero and intTable[1] through intTable[5]. A
                  // value matching none of them leaves entry as the bare first field, which is
                  // still appended. The branches differ only in which Strings.labels slot they
                  // insert.
                  if ((type = Integer.parseInt(parts[intTable[1]])) == 0) {
                     String prefix = "".concat(String.valueOf(entry));
                     // In this branch and the intTable[4] branch, the label is joined straight
                     // onto the entry, without the leading space the other branches add.
                     entry = prefix + Strings.labels[intTable[1]]
                        + " "
                        + GameUtil.formatNumber(parts[intTable[2]])
                        + " "
                        + Strings.labels[intTable[0]]
                        + " "
                        + parts[intTable[3]];
                  } else if (type == intTable[1]) {
                     String prefix = "".concat(String.valueOf(entry));
                     entry = prefix + " "
                        + Strings.labels[intTable[2]]
                        + " "
                        + GameUtil.formatNumber(parts[intTable[2]])
                        + " "
                        + Strings.labels[intTable[0]]
                        + " "
                        + parts[intTable[3]];
                  } else if (type == intTable[2]) {
                     String prefix = "".concat(String.valueOf(entry));
                     entry = prefix + " "
                        + Strings.labels[intTable[3]]
                        + " "
                        + GameUtil.formatNumber(parts[intTable[2]])
                        + " "
                        + Strings.labels[intTable[0]]
                        + " "
                        + parts[intTable[3]];
                  } else if (type == intTable[3]) {
                     String prefix = "".concat(String.valueOf(entry));
                     entry = prefix + " "
                        + Strings.labels[intTable[4]]
                        + " "
                        + GameUtil.formatNumber(parts[intTable[2]])
                        + " "
                        + Strings.labels[intTable[0]]
                        + " "
                        + parts[intTable[3]];
                  } else if (type == intTable[4]) {
                     String prefix = "".concat(String.valueOf(entry));
                     entry = prefix + Strings.labels[intTable[5]]
                        + " "
                        + GameUtil.formatNumber(parts[intTable[2]])
                        + " "
                        + Strings.labels[intTable[0]]
                        + " "
                        + parts[intTable[3]];
                  } else if (type == intTable[5]) {
                     String prefix = "".concat(String.valueOf(entry));
                     entry = prefix + " "
                        + Strings.labels[intTable[6]]
                        + " "
                        + GameUtil.formatNumber(parts[intTable[2]])
                        + " "
                        + Strings.labels[intTable[0]]
                        + " "
                        + parts[intTable[3]];
                  }

                  this.parsedText = this.parsedText + entry + "\n";
               } catch (Exception e) {
               }
            }

            lineIndex++;
         }
      } catch (Exception e) {
      }
   }

   // Packs every four chars of the decoded string into one int.
   private static void initIntTable() {
      int state;
      if (opState != (state = opState)) {
         state = opState;
      }

      String packed = encodedStrings;
      // Integer division drops any tail: a 10-char string gives size 2, and its last two chars are
      // ignored.
      int size = packed.length() / 4;
      intTable = new int[size];

      for (int i = 0; i < size; i++) {
         // Chars fill the int from the top byte down, so the first char of each group of four is
         // the most significant.
         intTable[i] = (packed.charAt(i * 4) << 24)
            | (packed.charAt(i * 4 + 1) << 16)
            | (packed.charAt(i * 4 + 2) << 8)
            | packed.charAt(i * 4 + 3);
      }
   }

   private static void initEncodedStrings() {
      int state;
      if (opState != (state = opState)) {
         state = opState;
      }

      byte[] data = new byte[]{};
      encodedStrings = decodeString(data);
   }

   static {
      // Order matters: initIntTable reads encodedStrings, so it must run after initEncodedStrings.
      initEncodedStrings();
      initIntTable();
   }

   // The last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] bytes) {
      if (opState != opState) {
      }

      // Only the first length-2 bytes are payload to decode.
      int len = bytes.length - 2;
      byte[] buffer = new byte[len];
      byte[] salt = {};

      for (int i = 0; i < len; i++) {
         // Each output byte undoes a position-dependent XOR with i*13 and a salt byte, then
         // subtracts a second salt byte, masked back to 8 bits.
         buffer[i] = (byte)(((bytes[i] & 255) ^ (i * 13 & 255) ^ (salt[(i * 7 + 3) & 15] & 255)) - (salt[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int i = 0; i < len; i++) {
         // Rolling hash kept to 16 bits: decoded bytes {1, 2} give 1, then 1*31+2 = 33.
         checksum = (checksum * 31 + (buffer[i] & 255)) & 65535;
      }

      int stored;
      // The stored checksum is big-endian, with byte len as the high half and byte len+1 as the
      // low half. Any mismatch yields an empty string rather than partial text.
      if (checksum != (stored = ((bytes[len] & 255) << 8) | (bytes[len + 1] & 255))) {
         return "";
      } else {
         try {
            return new String(buffer, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
}
