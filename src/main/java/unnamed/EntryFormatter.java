/*
 * Turns newline-separated text of comma-separated records into labelled display lines collected in
 * the public output field. formatLines reads each record's entry text, kind, number and trailing
 * field at positions held in codeTable. It picks a label from EncodedStrings.labels by kind and
 * formats the number with GameUtils.formatNumber. codeTable is built once by the static
 * initializer, which unpacks packedText, and decodeString produces packedText from a byte array
 * ending in a two-byte check value. The other public fields are plain holders that formatLines
 * does not touch.
 */
package unnamed;

public final class EntryFormatter {
   public int width;
   public int height;
   public int level;
   public int depth;
   public String title = "";
   public int columns;
   public int marker;
   public int count;
   public String prefix = "";
   public String footer = "";
   public String header = "";
   public int rows;
   public String output = "";
   public int offset;
   public int hits;
   public Message[] cells;

   public EntryFormatter() {
      new SyncVector();
   }

   public final void formatLines(String text) {
      if (opaqueSeed != opaqueSeed) {
      }

      String[] lines = GameUtils.split(text, "\n");
      // Output is rebuilt on every call; a failure part way keeps the lines already appended.
      this.output = "";

      int index;
      try {
         // The first line index comes from the table; if codeTable is too short, the outer catch
         // ends the call with output still empty.
         index = codeTable[0];

         while(true) {
            if(index >= lines.length) {
               return;
            }

            String line;
            // Blank or whitespace-only lines are skipped and add nothing to output.
            if(!(line = lines[index].trim()).equals("")) {
               String[] parts;
               try {
                  // A missing field or a non-numeric kind throws here, and the inner catch drops
                  // only this line.
                  String entry = (parts = GameUtils.split(line, ","))[codeTable[0]];
                  int kind;
                  // Kind 0 is matched against the literal, and the other kinds against successive
                  // table entries. Each branch uses its own label but the same number and
                  // trailing-field layout. The branches for 0 and codeTable[4] put no space before
                  // the label.
                  if((kind = Integer.parseInt(parts[codeTable[1]])) == 0) {
                     entry = "".concat(String.valueOf(entry));
                     entry = entry + EncodedStrings.labels[codeTable[1]] + " " + GameUtils.formatNumber(parts[codeTable[2]]) + " " + EncodedStrings.labels[codeTable[0]] + " " + parts[codeTable[3]];
                  } else if(kind == codeTable[1]) {
                     entry = "".concat(String.valueOf(entry));
                     entry = entry + " " + EncodedStrings.labels[codeTable[2]] + " " + GameUtils.formatNumber(parts[codeTable[2]]) + " " + EncodedStrings.labels[codeTable[0]] + " " + parts[codeTable[3]];
                  } else if(kind == codeTable[2]) {
                     entry = "".concat(String.valueOf(entry));
                     entry = entry + " " + EncodedStrings.labels[codeTable[3]] + " " + GameUtils.formatNumber(parts[codeTable[2]]) + " " + EncodedStrings.labels[codeTable[0]] + " " + parts[codeTable[3]];
                  } else if(kind == codeTable[3]) {
                     entry = "".concat(String.valueOf(entry));
                     entry = entry + " " + EncodedStrings.labels[codeTable[4]] + " " + GameUtils.formatNumber(parts[codeTable[2]]) + " " + EncodedStrings.labels[codeTable[0]] + " " + parts[codeTable[3]];
                  } else if(kind == codeTable[4]) {
                     entry = "".concat(String.valueOf(entry));
                     entry = entry + EncodedStrings.labels[codeTable[5]] + " " + GameUtils.formatNumber(parts[codeTable[2]]) + " " + EncodedStrings.labels[codeTable[0]] + " " + parts[codeTable[3]];
                  } else if(kind == codeTable[5]) {
                     entry = "".concat(String.valueOf(entry));
                     entry = entry + " " + EncodedStrings.labels[codeTable[6]] + " " + GameUtils.formatNumber(parts[codeTable[2]]) + " " + EncodedStrings.labels[codeTable[0]] + " " + parts[codeTable[3]];
                  }

                  // A kind that matches no branch still adds a line holding just the entry field.
                  this.output += entry + "\n";
               } catch (Exception ignored) {
               }
            }

            ++index;
         }
      } catch (Exception ignored) {
      }
   }

   private static int opaqueSeed;
   private static String packedText;
   private static int[] codeTable;

   static {
      // packedText must be set before initCodeTable reads it, so this order is required.
      initPackedText();
      initCodeTable();
   }

    private static void initCodeTable() {
      if (opaqueSeed != opaqueSeed) {
      }

      String packed = packedText;
      // Each group of four chars makes one int, high char first; e.g. chars 0,0,1,2 give 1<<8 | 2
      // = 258. Chars past a multiple of four add no entry, and a char above 255 spills into the
      // next-higher byte slot.
      int count = packed.length() / 4;
      codeTable = new int[count];

      for(int i = 0; i < count; ++i) {
         codeTable[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

    private static void initPackedText() {
      if (opaqueSeed != opaqueSeed) {
      }

       packedText = decodeString(new byte[]{});
    }

    /**
     * The last two bytes of data hold a big-endian 16-bit check. Each earlier byte is XORed with
     * its index times 13 and with one key byte, then has another key byte subtracted, modulo 256.
     */
    private static String decodeString(byte[] data) {
      if (opaqueSeed != opaqueSeed) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int i;
      for(i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      for(i = 0; i < length; ++i) {
         // Rolling hash with multiplier 31, kept to 16 bits; e.g. decoded bytes 1,2 give 0*31+1 =
         // 1, then 1*31+2 = 33.
         hash = hash * 31 + (decoded[i] & 255) & '\uffff';
      }

      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      // A check mismatch, or bytes that fail UTF-8 decoding, yields an empty string instead of an
      // exception.
      if(hash != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception ignored) {
            return "";
         }
      }
   }
}
