/*
 * Turns newline-separated, comma-separated records into one display string stored in pages. Each
 * non-blank line is split on commas into a name, a numeric kind, an amount and a trailing field.
 * The kind picks a label from StringTable.labels; the line becomes the name, that label, the
 * amount formatted by GameUtil.formatNumber, the label at intTable[0] and the trailing field. Each
 * entry ends with a newline. The indexes come from intTable, which is filled in the static block
 * before any instance is built. The other public fields are plain data slots that parsePages
 * neither reads nor writes.
 */
package game13;

public final class PageParser {
   public int maxPage;
   public String name = "";
   public int count;
   public int rowIndex;
   public String note = "";
   public String title = "";
   public String source = "";
   public int level;
   public Message[] items;
   public int depth;
   public int rowCount;
   public int limit;
   public String pages = "";
   public int offset;
   public int pageNum;
   public int hits;

    /**
     * Source characters for intTable, packed four per int by the static block below.
     */
    private static String encodedTable = decodeString(new byte[]{});
    private static int opaqueInt;
    private static int[] intTable = new int[encodedTable.length() / 4];

    static {
        // Big-endian packing: characters at i*4 through i*4+3 form the high to low bytes of
        // intTable[i].
        for (int i = 0; i < intTable.length; i++)
            intTable[i] = encodedTable.charAt(i * 4) << 24 | encodedTable.charAt(i * 4 + 1) << 16
                    | encodedTable.charAt(i * 4 + 2) << 8 | encodedTable.charAt(i * 4 + 3);
    }

   public PageParser() {
      new SyncVector();
   }

   /**
    * Rebuilds pages from scratch each call, so the output reflects only the latest text.
    */
   public final void parsePages(String text) {
      String[] lines = GameUtil.splitString(text, "\n");
      // Cleared first so that, if parsing stops early, pages holds only the entries finished so
      // far.
      this.pages = "";

      try {
         int index = intTable[0];

         while(true) {
            if (index < lines.length) {
               String line = lines[index].trim();
               // Lines that are blank after trimming are skipped and add no newline.
               if (line.equals("")) {
                  ++index;
                  continue;
               }

               // The per-line catch drops only the bad line, such as one with too few fields or a
               // kind that is not an integer. Later lines still parse.
               try {
                  String[] parts = GameUtil.splitString(line, ",");
                  // The first field becomes both the entry prefix and the name.
                  line = parts[intTable[0]];
                  String entry = line;
                  int kind = Integer.parseInt(parts[intTable[1]]);
                  // Kinds 0 and intTable[4] glue their label directly onto the name; the other
                  // matched kinds put a space first.
                  if(0 == kind) {
                     entry = "".concat(String.valueOf(line));
                     entry = entry + StringTable.labels[intTable[1]] + " " + GameUtil.formatNumber(parts[intTable[2]]) + " " + StringTable.labels[intTable[0]] + " " + parts[intTable[3]];
                  } else if (kind == intTable[1]) {
                     entry = "".concat(String.valueOf(line));
                     entry = entry + " " + StringTable.labels[intTable[2]] + " " + GameUtil.formatNumber(parts[intTable[2]]) + " " + StringTable.labels[intTable[0]] + " " + parts[intTable[3]];
                  } else if (kind == intTable[2]) {
                     entry = "".concat(String.valueOf(line));
                     entry = entry + " " + StringTable.labels[intTable[3]] + " " + GameUtil.formatNumber(parts[intTable[2]]) + " " + StringTable.labels[intTable[0]] + " " + parts[intTable[3]];
                  } else if (kind == intTable[3]) {
                     entry = "".concat(String.valueOf(line));
                     entry = entry + " " + StringTable.labels[intTable[4]] + " " + GameUtil.formatNumber(parts[intTable[2]]) + " " + StringTable.labels[intTable[0]] + " " + parts[intTable[3]];
                  } else if (kind == intTable[4]) {
                     entry = "".concat(String.valueOf(line));
                     entry = entry + StringTable.labels[intTable[5]] + " " + GameUtil.formatNumber(parts[intTable[2]]) + " " + StringTable.labels[intTable[0]] + " " + parts[intTable[3]];
                  } else if (kind == intTable[5]) {
                        entry = "".concat(String.valueOf(line));
                        entry = entry + " " + StringTable.labels[intTable[6]] + " " + GameUtil.formatNumber(parts[intTable[2]]) + " " + StringTable.labels[intTable[0]] + " " + parts[intTable[3]];
                  }
                  // A kind matching no branch still adds a line, holding just the name.
                  entry = entry + "\n";
                  this.pages += entry;
               } catch (Exception ignored) {
               }
               ++index;
               continue;
            }

            return;
         }
      } catch (Exception e) {
      }
   }

    /**
     * The last two bytes hold a 16-bit checksum. The rest are unmixed with i*13 and key bytes,
     * then hashed as h*31 plus the byte, masked to 16 bits. It returns an empty string on a
     * mismatch or a UTF-8 failure.
     */
    private static String decodeString(byte[] encodedString) {
        if (opaqueInt != opaqueInt) {
        }
        int length = encodedString.length - 2;
        byte[] decodedString = new byte[length];
        byte[] keySchedule = {};
        for (int i = 0; i < length; i++) {
            byte encodedByte = encodedString[i];
            byte decodedByte = (byte) (encodedByte ^ i * 13);
            byte keyByte = keySchedule[i * 7 + 3 & 15];
            decodedByte = (byte) (decodedByte ^ keyByte);
            byte keyByteForSubtraction = keySchedule[i & 15];
            decodedByte = (byte) (decodedByte - keyByteForSubtraction);
            decodedString[i] = decodedByte;
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (decodedString[i] & 255) & 65535;
        }
        if (checksum != ((encodedString[length] & 255) << 8 | (encodedString[length + 1] & 255)))
            return "";
        try {
            return new String(decodedString, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
