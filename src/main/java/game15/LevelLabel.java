/*
 * Builds display text for a level by putting the level into the shared LabelInfo name wherever "#"
 * appears. levelLabel sorts info.level into groups by comparing it with codeTable entries. For
 * several of those groups it appends a "(start-level)" range, and the width of the range depends
 * on the group. shortLabel only does the substitution. Both format the level through formatLevel
 * when info.type equals codeTable[0]. The table is built at class load from decoded text, the same
 * way as in ItemDef.
 */
package game15;

public final class LevelLabel {
   public byte flag;
   private static int guardValue;
   private static int[] codeTable = null;
   public int level;
   private static String decodedText;
   public LabelInfo info;

   static {
      initDecodedText();
      initTable();
   }

   public LevelLabel() {
   }

   public LevelLabel(int index, int level) {
      this.level = level;
      // The field refers to the array element itself, and the index must be within
      // World.labelInfos.
      this.info = World.labelInfos[index];
   }

   private static void initDecodedText() {
      if (guardValue != guardValue) {
      }

      decodedText = decode(new byte[]{});
   }

   public final String levelLabel() {
      if (guardValue != guardValue) {
      }

      String result;
      int start;
      // The first group also includes level 0. A match takes the final else, where the range start
      // subtracts codeTable[27].
      if (this.info.level != 0 && this.info.level != codeTable[3] && this.info.level != codeTable[4] && this.info.level != codeTable[5] && this.info.level != codeTable[6] && this.info.level != codeTable[7] && this.info.level != codeTable[8] && this.info.level != codeTable[9]) {
         if (this.info.level != codeTable[10] && this.info.level != codeTable[11] && this.info.level != codeTable[12] && this.info.level != codeTable[0] && this.info.level != codeTable[13]) {
            if (this.info.level != codeTable[14] && this.info.level != codeTable[15] && this.info.level != codeTable[16] && this.info.level != codeTable[17] && this.info.level != codeTable[2] && this.info.level != codeTable[18] && this.info.level != codeTable[19] && this.info.level != codeTable[20] && this.info.level != codeTable[21] && this.info.level != codeTable[22] && this.info.level != codeTable[23] && this.info.level != codeTable[24] && this.info.level != codeTable[25]) {
               if (this.info.level == codeTable[26]) {
                  // With name "Floor #" and level 25, the text is "Floor 25" followed by "
                  // (start-25)". Here start is the level minus codeTable[15] plus codeTable[3].
                  start = this.level - codeTable[15] + codeTable[3];
                  result = GameUtil.replaceAll(this.info.name, "#", String.valueOf(this.level)) + " (" + start + "-" + this.level + ")";
               } else if (this.info.type == codeTable[0]) {
                  String levelStr = formatLevel(this.level);
                  result = GameUtil.replaceAll(this.info.name, "#", levelStr);
               } else {
                  result = GameUtil.replaceAll(this.info.name, "#", String.valueOf(this.level));
               }
            } else {
               start = this.level - codeTable[17] + codeTable[3];
               result = GameUtil.replaceAll(this.info.name, "#", String.valueOf(this.level)) + " (" + start + "-" + this.level + ")";
            }
         } else {
            start = this.level - codeTable[2] + codeTable[3];
            result = GameUtil.replaceAll(this.info.name, "#", String.valueOf(this.level)) + " (" + start + "-" + this.level + ")";
         }
      } else {
         start = this.level - codeTable[27] + codeTable[3];
         result = GameUtil.replaceAll(this.info.name, "#", String.valueOf(this.level)) + " (" + start + "-" + this.level + ")";
      }

      return result;
   }

   private static void initTable() {
      if (guardValue != guardValue) {
      }

      String decoded = decodedText;
      // Characters after the last full group of four are dropped, as in ItemDef.
      int len = decoded.length() / 4;
      codeTable = new int[len];

      for (int i = 0; i < len; ++i) {
         codeTable[i] = decoded.charAt(i * 4) << 24 | decoded.charAt(i * 4 + 1) << 16 | decoded.charAt(i * 4 + 2) << 8 | decoded.charAt(i * 4 + 3);
      }

   }

   private static String formatLevel(int level) {
      if (guardValue != guardValue) {
      }

      String result;
      // The level is split by codeTable[1]. An exact multiple prints only the quotient. If the
      // entries were 100 and 10, then 250 would give "2.5" and 253 would give "2.53".
      if (level % codeTable[1] == 0) {
         result = String.valueOf(level / codeTable[1]);
      } else if (level % codeTable[2] == 0) {
         result = level / codeTable[1] + "." + level % codeTable[1] / codeTable[2];
      } else {
         result = level / codeTable[1] + "." + level % codeTable[1] / codeTable[2] + level % codeTable[2];
      }

      return result;
   }

   public final String shortLabel() {
      if (guardValue != guardValue) {
      }

      String result;
      // This is the same substitution as the fallback in levelLabel, with no range suffix.
      if (this.info.type == codeTable[0]) {
         String levelStr = formatLevel(this.level);
         result = GameUtil.replaceAll(this.info.name, "#", levelStr);
      } else {
         result = GameUtil.replaceAll(this.info.name, "#", String.valueOf(this.level));
      }

      return result;
   }

   private static String decode(byte[] encoded) {
      if (guardValue != guardValue) {
      }

      // Uses the same scheme as ItemDef.decode: the last two bytes are the checksum compared
      // below.
      int len = encoded.length - 2;
      byte[] decoded = new byte[len];
      byte[] key = new byte[]{};

      int k;
      for(k = 0; k < len; ++k) {
         decoded[k] = (byte)(((encoded[k] & 255 ^ k * 13 & 255 ^ key[k * 7 + 3 & 15] & 255) - (key[k & 15] & 255) & 255));
      }

      int checksum = 0;

      for(k = 0; k < len; ++k) {
         checksum = (checksum * 31 + (decoded[k] & 255) & '\uffff');
      }

      int expected = ((encoded[len] & 255) << 8) | (encoded[len + 1] & 255);
      if (checksum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, len, "UTF-8");
         } catch (Exception var7) {
            return "";
         }
      }
   }
}
