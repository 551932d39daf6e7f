/*
 * Pairs a level value with the StageInfo entry chosen from Board.stageList, and builds display
 * text by replacing "#" in the entry's label through GameUtil.replaceAll. describe substitutes the
 * level directly, or formats it with formatLevel when the entry's kind equals numbers[0].
 * describeRange also appends a "(first-last)" span when the entry's level falls into one of four
 * groups of table values. The static initializer must set the string before it builds the numbers
 * table.
 */
package game4;

public final class Stage {
   public byte rank;
   private static int guard;
   private static int[] numbers;
   public int level;
   private static String strings;
   public StageInfo info;

   static {
      initStatics();
      initNumbers();
   }

   public Stage() {
   }

   public Stage(int index, int level) {
      this.level = level;
      // An index outside Board.stageList throws ArrayIndexOutOfBoundsException.
      this.info = Board.stageList[index];
   }

   private static void initStatics() {

      strings = decodeString(new byte[]{});
   }

   public final String describeRange() {

      String result;
      // Group membership is tested on info.level, but the span is computed from this stage's own
      // level. Each group subtracts its own offset and then adds numbers[3]. The first group also
      // matches a level of zero.
      if(this.info.level != 0 && this.info.level != numbers[3] && this.info.level != numbers[4] && this.info.level != numbers[5] && this.info.level != numbers[6] && this.info.level != numbers[7] && this.info.level != numbers[8] && this.info.level != numbers[9]) {
         if(this.info.level != numbers[10] && this.info.level != numbers[11] && this.info.level != numbers[12] && this.info.level != numbers[0] && this.info.level != numbers[13]) {
            if(this.info.level != numbers[14] && this.info.level != numbers[15] && this.info.level != numbers[16] && this.info.level != numbers[17] && this.info.level != numbers[2] && this.info.level != numbers[18] && this.info.level != numbers[19] && this.info.level != numbers[20] && this.info.level != numbers[21] && this.info.level != numbers[22] && this.info.level != numbers[23] && this.info.level != numbers[24] && this.info.level != numbers[25]) {
               // This last group matches a single table value and uses numbers[15] as its offset.
               if(this.info.level == numbers[26]) {
                  int first = this.level - numbers[15] + numbers[3];
                  result = GameUtil.replaceAll(this.info.label, "#", String.valueOf(this.level)) + " (" + first + "-" + this.level + ")";
               } else if(this.info.kind == numbers[0]) {
                  String formatted = formatLevel(this.level);
                  result = GameUtil.replaceAll(this.info.label, "#", formatted);
               } else {
                  result = GameUtil.replaceAll(this.info.label, "#", String.valueOf(this.level));
               }
            } else {
               int first = this.level - numbers[17] + numbers[3];
               result = GameUtil.replaceAll(this.info.label, "#", String.valueOf(this.level)) + " (" + first + "-" + this.level + ")";
            }
         } else {
            int first = this.level - numbers[2] + numbers[3];
            result = GameUtil.replaceAll(this.info.label, "#", String.valueOf(this.level)) + " (" + first + "-" + this.level + ")";
         }
      } else {
         // If numbers[27] held 10 and numbers[3] held 1, a level of 25 would give first = 16 and
         // the suffix " (16-25)".
         int first = this.level - numbers[27] + numbers[3];
         result = GameUtil.replaceAll(this.info.label, "#", String.valueOf(this.level)) + " (" + first + "-" + this.level + ")";
      }

      return result;
   }

   // Packs every four chars of the decoded string into one int.
   private static void initNumbers() {

      String source = strings;
      int count = source.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         // This packs the same four-characters-per-int layout that ItemType uses.
         numbers[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   private static String formatLevel(int value) {

      // The quotient by numbers[1] is shown alone when there is no remainder. Otherwise the
      // remainder's digits follow a dot. If numbers[1] held 100 and numbers[2] held 10, then 300
      // gives "3", 250 gives "2.5" and 205 gives "2.05".
      return value % numbers[1] == 0?String.valueOf(value / numbers[1]):(value % numbers[2] == 0?value / numbers[1] + "." + value % numbers[1] / numbers[2]:value / numbers[1] + "." + value % numbers[1] / numbers[2] + value % numbers[2]);
   }

   public final String describe() {

      if(this.info.kind == numbers[0]) {
         String formatted = formatLevel(this.level);
         return GameUtil.replaceAll(this.info.label, "#", formatted);
      } else {
         return GameUtil.replaceAll(this.info.label, "#", String.valueOf(this.level));
      }
   }

   // Decodes the bytes with the key and returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         // The key bytes are taken from the index positions masked with 15, as in the other
         // decoders.
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      // A hash mismatch returns "" before any UTF-8 conversion is attempted.
      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      }

      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }
}
