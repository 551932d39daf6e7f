/*
 * Turns newline-separated, comma-separated records into readable text held in output. parseLines
 * splits the input into lines and skips blank ones. For each remaining line it picks a label from
 * EncodedStrings.textLabels by the line's numeric type code. It then appends the first chosen
 * field, that label, a number formatted by GameUtils.formatNumber, a shared label and one more
 * field. Field positions and type codes both come from a static int table packed at class load
 * from decoded text. parseLines reads and writes no field other than output.
 */
package game23;

public final class RecordParser {
   public int cursor;
   public String sourceName;
   public int rowCount;
   public int messageCount;
   public String noteText;
   private static int guardFlag;
   public String labelText;
   public String text;
   public int dataQuality;
   private static int[] intTable;
   public Card[] items;
   public int detailRows;
   public int kind;
   public int outputLevel;
   public String output;
   public int widthHint;
   public int lastIndex;
   private static String decodedText;
   public int height;

   private static void initDecodedText() {
	   decodedText = decodeString(new byte[]{});
   }

   // Packs every four characters of the decoded text into one int
   private static void initIntTable() {
      String source = decodedText;
      int count = source.length() / 4;
      intTable = new int[count];

      for(int index = 0; index < count; ++index) {
         intTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   /**
    * Every string field starts empty rather than null, so later concatenation never inserts the
    * text null; the SyncVector created here is not kept.
    */
   public RecordParser() {
      this.text = "";
      this.noteText = "";
      this.labelText = "";
      this.output = "";
      this.sourceName = "";
      new SyncVector();
   }

   static {
      initDecodedText();
      initIntTable();
   }

   /**
    * output is reset and rebuilt on each call. A line with too few fields or a non-numeric type
    * code is dropped by the inner catch, and later lines are still processed.
    */
   public final void parseLines(String input) {
      String[] lines = GameUtils.split(input, "\n");
      this.output = "";

      try {
         for(int lineIndex = intTable[0]; lineIndex < lines.length; ++lineIndex) {
            String line;
            // A line that is empty after trimming adds nothing to output.
            if (!(line = lines[lineIndex].trim()).equals("")) {
               try {
                  String[] parts = GameUtils.split(line, ",");
                  line = parts[intTable[0]];
                  int type;
                  // Each branch compares the type code with a different int table entry. A code
                  // that matches none of them leaves only the first field in line, and that field
                  // is still appended below.
                  if ((type = Integer.parseInt(parts[intTable[1]])) == 0) {
                     // This branch and the intTable[4] branch put no space between the first field
                     // and the label; the other branches do.
                     line = "" + line + EncodedStrings.textLabels[intTable[1]] + " " + GameUtils.formatNumber(parts[intTable[2]]) + " " + EncodedStrings.textLabels[intTable[0]] + " " + parts[intTable[3]];
                  } else if (type == intTable[1]) {
                     line = "" + line + " " + EncodedStrings.textLabels[intTable[2]] + " " + GameUtils.formatNumber(parts[intTable[2]]) + " " + EncodedStrings.textLabels[intTable[0]] + " " + parts[intTable[3]];
                  } else if (type == intTable[2]) {
                     line = "" + line + " " + EncodedStrings.textLabels[intTable[3]] + " " + GameUtils.formatNumber(parts[intTable[2]]) + " " + EncodedStrings.textLabels[intTable[0]] + " " + parts[intTable[3]];
                  } else if (type == intTable[3]) {
                     line = "" + line + " " + EncodedStrings.textLabels[intTable[4]] + " " + GameUtils.formatNumber(parts[intTable[2]]) + " " + EncodedStrings.textLabels[intTable[0]] + " " + parts[intTable[3]];
                  } else if (type == intTable[4]) {
                     line = "" + line + EncodedStrings.textLabels[intTable[5]] + " " + GameUtils.formatNumber(parts[intTable[2]]) + " " + EncodedStrings.textLabels[intTable[0]] + " " + parts[intTable[3]];
                  } else if (type == intTable[5]) {
                     line = "" + line + " " + EncodedStrings.textLabels[intTable[6]] + " " + GameUtils.formatNumber(parts[intTable[2]]) + " " + EncodedStrings.textLabels[intTable[0]] + " " + parts[intTable[3]];
                  }

                  // Every kept line ends with a newline, so two valid records give two lines and a
                  // trailing newline.
                  this.output = this.output + line + "\n";
               } catch (Exception ignored) {
               }
            }
         }
      } catch (Exception ignored) {
      }
   }
   private static String decodeString(byte[] data) {
	   // Decode the individual characters from the byte array
	   int len = data.length - 2; // The last two bytes hold the checksum
	   byte[] byteArray = new byte[len];

	   // Decoding key
	   byte[] decodingKey = {};

	   for (int i = 0; i < len; i++) {
		   byteArray[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (decodingKey[(i * 7 + 3) & 0x0F] & 0xFF)) - (decodingKey[i & 0x0F] & 0xFF));
	   }

	   // Verify checksum
	   int computed = 0;
	   for (int i = 0; i < len; i++) {
		   computed = (computed * 31 + (byteArray[i] & 0xFF)) & 0xFFFF;
	   }

	   // The hash keeps 16 bits of h*31+b per byte; decoded bytes 1 and 2 give 1, then 31+2 = 33,
	   // so the trailing bytes must be 0x00 and 0x21.
	   int checksum = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
	   if (computed != checksum) {
		   return "";
	   }

	   // Convert byte array to string
	   try {
		   return new String(byteArray, 0, len, "UTF-8");
	   } catch (Exception e) {
		   return "";
	   }
   }
}
