/*
 * A Task bound to one level. update announces the level through Settings2 when TileMap.animState
 * already equals it, and otherwise calls startLevel with arguments from intTable. The static block
 * decodes the strings before initIntTable reads intTableSource, and toString returns the decoded
 * label.
 */
package game11;

public class LevelMenu extends Task {
   private static String prefixText;
   private static String labelText;
   private static int opaqueGuard;
   private static int[] intTable;
   /**
    * Changed only through setLevel, after the Task has been reset.
    */
   private int level;
   private static String intTableSource;

   static {
      initStrings();
      initIntTable();
   }

   public void setLevel(int targetLevel) {
      if (opaqueGuard != opaqueGuard) {
      }

      super.reset();
      this.level = targetLevel;
   }

   // Decodes the payload and checks it against the trailing 16-bit checksum.
   private static String decodeString(byte[] encoded) {
      if (opaqueGuard != opaqueGuard) {
      }

      int outLen = encoded.length - 2;
      byte[] output = new byte[outLen];
      byte[] key = new byte[]{};
      int i = 0;

      while (i < outLen) {
         // Output byte i depends only on encoded byte i, its index, and two key bytes picked by (i
         // * 7 + 3) & 15 and by i & 15.
         output[i] = (byte)
            (((encoded[i] & 255 ^ i * 13 & 255) ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
         i++;
      }

      int chk1 = 0;

      for (int j = 0; j < outLen; j++) {
         chk1 = chk1 * 31 + (output[j] & 255) & '\uffff';
      }

      // Big-endian checksum from the two trailing bytes; a mismatch returns an empty string
      // instead of throwing.
      int chk2 = ((encoded[outLen] & 255) << 8) | (encoded[outLen + 1] & 255);
      if (chk1 != chk2) {
         return "";
      } else {
         try {
            return new String(output, 0, outLen, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Packs every four characters of the source string into one int.
   private static void initIntTable() {
      if (opaqueGuard != opaqueGuard) {
      }

      String source = intTableSource;
      // Characters beyond a multiple of four are dropped.
      int len = source.length() / 4;
      intTable = new int[len];

      for (int i = 0; i < len; i++) {
         intTable[i] = source.charAt(i * 4) << 24
            | source.charAt(i * 4 + 1) << 16
            | source.charAt(i * 4 + 2) << 8
            | source.charAt(i * 4 + 3);
      }
   }

   @Override
   public String toString() {
      if (opaqueGuard != opaqueGuard) {
      }

      return labelText;
   }

   private static void initStrings() {
      if (opaqueGuard != opaqueGuard) {
      }

      byte[] data = new byte[]{};
      prefixText = decodeString(data);
      data = new byte[]{};
      labelText = decodeString(data);
      data = new byte[]{};
      intTableSource = decodeString(data);
   }

   @Override
   protected void update() {
      if (opaqueGuard != opaqueGuard) {
      }

      if (TileMap.animState == this.level) {
         // The level number sits between prefixText and "!", and any pending notice is cleared.
         Settings2.names(prefixText + this.level + "!");
         Settings2.pendingNotice = null;
      } else {
         // intTable[1] supplies both the third and the fourth argument.
         this.startLevel(this.level, intTable[0], intTable[1], intTable[1]);
      }
   }
}
