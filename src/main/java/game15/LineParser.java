/*
 * Turns comma-separated text records into labelled display lines and collects them in output.
 * Class initialisation first decodes an embedded string into decodedText and then splits it into
 * the intConstants table. formatLines takes its start index, field positions and type codes from
 * that table, and its labels from EncodedStrings.lineLabels, so it relies on that static setup
 * having finished.
 */
package game15;

public final class LineParser {
   public String buffer = "";
   public String title;
   public String output;
   public String notes;
   public String hint;
   private static String decodedText;
   private static int[] intConstants;
   private static int opaqueFlag;
   public int width;
   public int height;
   public int index;
   public int level;
   public int count;
   public int pending;
   public MessageItem[] slots;
   public int depth;
   public int retries;
   public int offset;
   public int limit;

   public LineParser() {
      super();
      // The chained assignment gives all four text fields the same empty string, so later
      // concatenation never starts from null.
      this.title = this.notes = this.hint = this.output = "";
      new SyncVector();
   }

   private static void initIntConstants() {
      if (opaqueFlag != opaqueFlag) {
         ;
      }

      String source = decodedText;
      // Integer division drops trailing chars that do not fill a whole group of four, so a 10-char
      // string yields two ints.
      int count = source.length() / 4;
      intConstants = new int[count];

      // Every four chars form one big-endian int
      for(int i = 0; i < count; ++i) {
         // Each char is shifted into one byte position, so a char above 255 spills into its
         // neighbours through the OR; chars 0,0,1,2 give 1<<8|2 = 258.
         intConstants[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   private static void initStrings() {
      if (opaqueFlag != opaqueFlag) {
         ;
      }

      byte[] data = new byte[0];
      decodedText = decodeString(data);
   }

   public final void formatLines(String text) {
      if (opaqueFlag != opaqueFlag) {
         ;
      }

      String[] lines = GameUtil.split(text, "\n");
      // Resetting output means each call replaces the previous result instead of appending to it.
      this.output = "";

      try {
         // The start index and every field position below come from intConstants, not from
         // literals.
         for(int i = intConstants[0]; i < lines.length; ++i) {
            String line;
            if (!(line = lines[i].trim()).equals("")) {
               try {
                  String[] parts;
                  // The field at intConstants[0] starts the rebuilt line; a missing field throws,
                  // and the inner catch drops only this line.
                  line = (parts = GameUtil.split(line, ","))[intConstants[0]];
                  int type;
                  // The type field must parse as an int; it is compared with 0 and then
                  // intConstants[1] to [5], and each match picks a different label.
                  if ((type = Integer.parseInt(parts[intConstants[1]])) == 0) {
                     line = "".concat(String.valueOf(line));
                     // Every branch appends the same tail: a label, the formatted number field,
                     // the label at intConstants[0] and the last field; this branch and the
                     // intConstants[4] one add no space before the first label.
                     line = line + EncodedStrings.lineLabels[intConstants[1]] + " " + GameUtil.formatNumber(parts[intConstants[2]]) + " " + EncodedStrings.lineLabels[intConstants[0]] + " " + parts[intConstants[3]];
                  } else if (type == intConstants[1]) {
                     line = "".concat(String.valueOf(line));
                     line = line + " " + EncodedStrings.lineLabels[intConstants[2]] + " " + GameUtil.formatNumber(parts[intConstants[2]]) + " " + EncodedStrings.lineLabels[intConstants[0]] + " " + parts[intConstants[3]];
                  } else if (type == intConstants[2]) {
                     line = "".concat(String.valueOf(line));
                     line = line + " " + EncodedStrings.lineLabels[intConstants[3]] + " " + GameUtil.formatNumber(parts[intConstants[2]]) + " " + EncodedStrings.lineLabels[intConstants[0]] + " " + parts[intConstants[3]];
                  } else if (type == intConstants[3]) {
                     line = "".concat(String.valueOf(line));
                     line = line + " " + EncodedStrings.lineLabels[intConstants[4]] + " " + GameUtil.formatNumber(parts[intConstants[2]]) + " " + EncodedStrings.lineLabels[intConstants[0]] + " " + parts[intConstants[3]];
                  } else if (type == intConstants[4]) {
                     line = "".concat(String.valueOf(line));
                     line = line + EncodedStrings.lineLabels[intConstants[5]] + " " + GameUtil.formatNumber(parts[intConstants[2]]) + " " + EncodedStrings.lineLabels[intConstants[0]] + " " + parts[intConstants[3]];
                  } else if (type == intConstants[5]) {
                     line = "".concat(String.valueOf(line));
                     line = line + " " + EncodedStrings.lineLabels[intConstants[6]] + " " + GameUtil.formatNumber(parts[intConstants[2]]) + " " + EncodedStrings.lineLabels[intConstants[0]] + " " + parts[intConstants[3]];
                  }

                  // A type that matches no branch still reaches here, so the bare first field is
                  // written with its newline.
                  this.output += line + "\n";
               } catch (Exception e) {
                  ;
               }
            }
         }

      } catch (Exception e) {
      }
   }

   private static String decodeString(byte[] data) {
      if (opaqueFlag != opaqueFlag) {
         ;
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[0];

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)(data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255);
         decoded[i] = (byte)(decoded[i] - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      for(int j = 0; j < length; ++j) {
         // Rolling hash of times 31 plus each decoded byte, masked to 16 bits at every step; bytes
         // 1 and 2 give 1, then 1*31+2 = 33.
         hash = hash * 31 + (decoded[j] & 255) & '\uffff';
      }

      // The last two bytes hold the checksum
      int high = data[length + 0] & 255;
      // The checksum is stored high byte first; a mismatch returns an empty string instead of
      // throwing.
      if (hash != (high << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      // initIntConstants reads decodedText, so initStrings must run first.
      initStrings();
      initIntConstants();
   }
}
