/*
 * Builds display text for a numbered level by putting the number in place of each "#" in the
 * linked LevelInfo name. The static block first decodes a string and then packs it into the int
 * table that label, shortLabel and formatValue compare and divide against, so both steps must
 * finish before any instance method is used. label sorts the info's baseValue into sets that add a
 * "(start-number)" range suffix of differing widths. shortLabel and the fallback paths of label
 * only substitute the number, using formatValue when maxLevel matches the first table entry.
 */
package game12;

public final class LevelLabel {
   public byte tier;
   public int number;
   public LevelInfo info;
   private static String encodedStrings;
   private static int[] constants;
   private static int opaqueValue;

   public LevelLabel() {
   }

   /**
    * Looks the shared LevelInfo up in World.levelInfos, so index must lie within that array; tier
    * keeps its default of 0.
    */
   public LevelLabel(int index, int number) {
      this.number = number;
      this.info = World.levelInfos[index];
   }

   private static void initStrings() {
      if (opaqueValue != opaqueValue) {
      }

      encodedStrings = decodeString(new byte[]{});
   }

   public final String label() {
      if (opaqueValue != opaqueValue) {
      }

      String result;
      // Each branch tests baseValue against a set of table entries; the matching set only decides
      // how far back the range start reaches, and the name substitution is the same in all of
      // them.
      if (this.info.baseValue == 0
         || this.info.baseValue == constants[3]
         || this.info.baseValue == constants[4]
         || this.info.baseValue == constants[5]
         || this.info.baseValue == constants[6]
         || this.info.baseValue == constants[7]
         || this.info.baseValue == constants[8]
         || this.info.baseValue == constants[9]) {
         // The start is number minus this set's span plus constants[3]; for example, if the span
         // were 10 and constants[3] were 1, number 20 would give the suffix " (11-20)".
         int start = this.number - constants[27] + constants[3];
         result = StringUtil2.replaceAll(this.info.name, "#", String.valueOf(this.number)) + " (" + start + "-" + this.number + ")";
      } else if (this.info.baseValue == constants[10]
         || this.info.baseValue == constants[11]
         || this.info.baseValue == constants[12]
         || this.info.baseValue == constants[0]
         || this.info.baseValue == constants[13]) {
         int start = this.number - constants[2] + constants[3];
         result = StringUtil2.replaceAll(this.info.name, "#", String.valueOf(this.number)) + " (" + start + "-" + this.number + ")";
      } else if (this.info.baseValue != constants[14]
         && this.info.baseValue != constants[15]
         && this.info.baseValue != constants[16]
         && this.info.baseValue != constants[17]
         && this.info.baseValue != constants[2]
         && this.info.baseValue != constants[18]
         && this.info.baseValue != constants[19]
         && this.info.baseValue != constants[20]
         && this.info.baseValue != constants[21]
         && this.info.baseValue != constants[22]
         && this.info.baseValue != constants[23]
         && this.info.baseValue != constants[24]
         && this.info.baseValue != constants[25]) {
         // Reached only when baseValue is in none of the earlier sets; constants[26] still gets a
         // range, and otherwise only the number is substituted.
         if (this.info.baseValue == constants[26]) {
            int start = this.number - constants[15] + constants[3];
            result = StringUtil2.replaceAll(this.info.name, "#", String.valueOf(this.number)) + " (" + start + "-" + this.number + ")";
         } else if (this.info.maxLevel == constants[0]) {
            // The scaled decimal form is used only when maxLevel equals constants[0], the same
            // test shortLabel applies.
            String formatted = formatValue(this.number);
            result = StringUtil2.replaceAll(this.info.name, "#", formatted);
         } else {
            result = StringUtil2.replaceAll(this.info.name, "#", String.valueOf(this.number));
         }
      } else {
         // Reached when baseValue is one of the entries listed in the condition above; this set
         // uses constants[17] as its span.
         int start = this.number - constants[17] + constants[3];
         result = StringUtil2.replaceAll(this.info.name, "#", String.valueOf(this.number)) + " (" + start + "-" + this.number + ")";
      }

      return result;
   }

   // Packs every four characters of the decoded string into one int.
   private static void initConstants() {
      if (opaqueValue != opaqueValue) {
      }

      String packed = encodedStrings;
      // Integer division drops any trailing one to three characters that do not make a full group.
      constants = new int[packed.length() / 4];

      for (int i = 0; i < constants.length; i++) {
         // Each char fills one byte of the int, high to low, so the groups stay apart only while
         // every char is below 256; chars 0, 0, 1, 2 give 258.
         constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }
   }

   /**
    * Writes value as a whole part, value / constants[1], followed when the remainder is non-zero
    * by a dot, then the remainder divided by constants[2], then remainder % constants[2] when that
    * is non-zero too.
    */
   private static String formatValue(int value) {
      if (opaqueValue != opaqueValue) {
      }

      String result;
      // An exact multiple of constants[1] prints with no fraction at all.
      if (value % constants[1] == 0) {
         result = String.valueOf(value / constants[1]);
      } else if (value % constants[2] == 0) {
         // Here the remainder is a multiple of constants[2], so a single fractional part is
         // enough.
         result = value / constants[1] + "." + value % constants[1] / constants[2];
      } else {
         // Both fractional parts are joined as numbers, with nothing placed between them.
         result = value / constants[1]
            + "."
            + value % constants[1] / constants[2]
            + value % constants[2];
      }

      return result;
   }

   /**
    * Same substitution as the fallback paths of label, never adding a range suffix.
    */
   public final String shortLabel() {
      if (opaqueValue != opaqueValue) {
      }

      return this.info.maxLevel == constants[0]
         ? StringUtil2.replaceAll(this.info.name, "#", formatValue(this.number))
         : StringUtil2.replaceAll(this.info.name, "#", String.valueOf(this.number));
   }

   // Decodes the byte payload; the last two bytes hold a checksum, a mismatch yields "".
   private static String decodeString(byte[] src) {
      if (opaqueValue != opaqueValue) {
      }

      // The last two bytes of src stay out of data because they carry the stored checksum.
      byte[] data = new byte[src.length - 2];
      byte[] key = new byte[]{};

      for (int i = 0; i < data.length; i++) {
         // Each byte is undone in two layers: an XOR with a position-based value and a key byte,
         // then a subtraction of another key byte; both key indexes are masked to 0..15.
         int k = i * 13 & 255;
         int keyIndex = i * 7 + 3 & 15;
         data[i] = (byte)((src[i] & 255) ^ k ^ key[keyIndex] & 255);
         data[i] = (byte)((data[i] & 255) - (key[i & 15] & 255));
      }

      int checksum = 0;

      for (int i = 0; i < data.length; i++) {
         // Rolling hash kept to 16 bits; for decoded bytes 1 and 2 it reaches 1*31+2 = 33.
         checksum = (checksum * 31 + (data[i] & 255)) & 65535;
      }

      // The stored checksum is big-endian, high byte first, then low byte.
      int stored = (src[data.length] & 255) << 8 | src[data.length + 1] & 255;
      if (checksum != stored) {
         return "";
      } else {
         try {
            return new String(data, 0, data.length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      // Order matters: initConstants reads encodedStrings, which initStrings sets.
      initStrings();
      initConstants();
   }
}
