/*
 * Tells whether a text contains any word from ImageCodec.filterWords. Only the text is lowercased,
 * so matching ignores case only for words stored in lowercase. A word also matches inside a longer
 * word, because the test is a plain substring search. The static block decodes initString and
 * unpacks intTable, which supply the loop start, the indexOf comparison value and both results.
 */
package game23;

public class StringFilter {
   private static String initString;
   private static int[] intTable;
   private static int opaqueGuard;

   public static boolean isExcluded(String text) {
      if(ImageCodec.filterWords.size() > 0) {
         // An empty word list skips the loop and goes straight to the no-match result.
         for(int i = intTable[0]; i < ImageCodec.filterWords.size(); ++i) {
            String word = (String)ImageCodec.filterWords.elementAt(i);
            // The text is lowercased again for each word. A null text would throw here, but only
            // once at least one word exists.
            if(text.toLowerCase().indexOf(word) != intTable[1]) {
               return intTable[2] != 0;
            }
         }
      }

      return intTable[0] != 0;
   }

   static {
      initStrings();
      initIntTable();
   }

   /**
    * Checks the trailing big-endian 16-bit hash against the decoded bytes and returns "" when they
    * differ or when the UTF-8 conversion throws.
    */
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

         // XOR with position*13 and key[(p*7+3)&15], then subtract key[p&15], all mod 256.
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

   private static void initStrings() {
      initString = decodeString(new byte[0]);
   }
}
