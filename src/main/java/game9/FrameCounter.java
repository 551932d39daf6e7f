/*
 * Task subclass whose update compares its stored value with TileMap.currentNode. On a match it
 * posts a message to Console and clears Console.current; otherwise it calls the inherited schedule
 * with the value and entries from a static int table. The static initializer decodes the strings
 * first and then builds that table from one of them, so initStrings must run before initIntTable.
 * setValue clears the base task state before it stores the new value.
 */
package game9;

public class FrameCounter extends BaseTask {
   private static int    intTable[];
   private int           value;
   private static int    opaqueSeed;
   private static String stringTable;
   private static String prefixText;
   private static String displayName;

   @Override
   protected void update() {
      if (opaqueSeed != opaqueSeed) {
      }

      // On a match the message is prefixText followed by the value and "!"; for example, value 7
      // gives prefixText + "7!".
      if (TileMap.currentNode == this.value) {
         Console.names(new StringBuilder(prefixText).append(this.value).append("!").toString());
         Console.current = null;
         return;
      }

      this.schedule(this.value, intTable[0], intTable[1], intTable[1]);
   }

   public void setValue(int value) {
      if (opaqueSeed != opaqueSeed) {
      }

      super.clear();
      this.value = value;
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
   private static String decodeString(byte[] encoded) {
      while (true) {
         if (opaqueSeed == opaqueSeed) {
            int len = encoded.length - 2;
            byte[] xorKey = new byte[len];
            byte[] keyTable = new byte[]{};

            int checksum;
            for (checksum = 0; checksum < len; checksum++) {
               // Each byte is XORed with its index times 13 and with one key byte, then a second
               // key byte is subtracted, all modulo 256.
               xorKey[checksum] = (byte)(
                  (encoded[checksum] & 255 ^ checksum * 13 & 255 ^ keyTable[checksum * 7 + 3 & 15] & 255) - (keyTable[checksum & 15] & 255) & 255
               );
            }

            int verifyHash = 0;

            for (checksum = 0; checksum < len; checksum++) {
               // Rolling hash kept to 16 bits: bytes 65 and 66 give 65, then 65*31+66 = 2081.
               verifyHash = verifyHash * 31 + (xorKey[checksum] & 0xFF) & '\uffff';
            }

            // Reads the two trailing bytes as a big-endian 16-bit value, so a hash of 2081 needs
            // the bytes 8 and 33.
            checksum = (encoded[len] & 0xFF) << 8 | encoded[len + 1] & 0xFF;
            if (verifyHash != checksum) {
               return "";
            }

            try {
               return new String(xorKey, 0, len, "UTF-8");
            } catch (Exception e) {
            }

            return "";
         }
      }
   }

   // Packs every four characters of the decoded table into one int.
   private static void initIntTable() {
      if (opaqueSeed != opaqueSeed) {
      }

      String source = stringTable;
      // One to three characters left after the last full group of four are ignored.
      int count = stringTable.length() / 4;
      intTable = new int[count];

      for (int i = 0; i < count; i++) {
         intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }
   }

   @Override
   public String toString() {
      if (opaqueSeed != opaqueSeed) {
      }

      return displayName;
   }

   static {
      initStrings();
      initIntTable();
   }

   private static void initStrings() {
      if (opaqueSeed != opaqueSeed) {
      }

      prefixText = decodeString(new byte[]{});
      displayName = decodeString(new byte[]{});
      stringTable = decodeString(new byte[]{});
   }
}
