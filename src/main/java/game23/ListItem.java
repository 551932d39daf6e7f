/*
 * A Task2 step aimed at one index. In update, if TileMap.tileId already equals that index, a
 * message built from prefix, the index and "!" is posted through Settings2 and its pendingAction
 * is cleared. Otherwise the base class's execute is called with the index and table values.
 * setIndex reuses the object by resetting the base state first, and toString returns the same
 * decoded text whatever the index.
 */
package game23;

public class ListItem extends Task2 {
   private static String displayText;
   private static String prefix;
   private int index;
   private static int opaqueGuard;
   private static String initString;
   private static int[] intTable;

   @Override
   protected void update() {
      // Reaching the target ends the pending action instead of executing again.
      if(TileMap.tileId == this.index) {
         Settings2.post(prefix + this.index + "!");
         Settings2.pendingAction = null;
      } else {
         this.execute(this.index, intTable[0], intTable[1], intTable[1]);
      }

   }

   @Override
   public String toString() {
      return displayText;
   }

   public void setIndex(int index) {
      // Resetting before the new index is stored keeps any base-class progress from the previous
      // target from carrying over.
      super.reset();
      this.index = index;
   }

   private static String decodeString(byte[] data) {
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};
      int position = 0;

      while(true) {
         if(position >= length) {
            // the last two bytes hold a 16-bit checksum of the decoded text
            int checksum = 0;

            for(int i = 0; i < length; ++i) {
               checksum = 31 * checksum + (decoded[i] & 255) & '\uffff';
            }

            if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
               return "";
            }

            try {
               return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
               return "";
            }
         }

         // The byte is XORed with position*13 and key[(p*7+3)&15], then key[p&15] is subtracted,
         // mod 256. The trailing two bytes must match the 31-based hash, or "" is returned.
         decoded[position] = (byte)((data[position] & 255 ^ position * 13 & 255 ^ key[position * 7 + 3 & 15] & 255) - (key[position & 15] & 255) & 255);
         ++position;
      }
   }

   // every four chars of the decoded string pack one int
   private static void initIntTable() {
      char[] chars = initString.toCharArray();
      int[] table = new int[chars.length / 4];
      intTable = table;
      int count = table.length;

      for(int i = 0; i < count; ++i) {
         intTable[i] = chars[i * 4] << 24 | chars[i * 4 + 1] << 16 | chars[i * 4 + 2] << 8 | chars[i * 4 + 3];
      }

   }

   static {
      // Strings are decoded first, because initIntTable reads initString.
      initStrings();
      initIntTable();
   }

   private static void initStrings() {
      prefix = decodeString(new byte[0]);
      displayText = decodeString(new byte[0]);
      initString = decodeString(new byte[0]);
   }
}
