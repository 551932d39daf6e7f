/*
 * Checks text against the word list held in ImageDecoder.filterWords. isAllowed returns one
 * table-derived result when any word occurs in the lowercased text and another otherwise. The
 * numbers it compares with are decoded in static setup.
 */
package game8;

public class TextFilter {
   private static int[] numberTable;
   private static String decodedText;
   private static int opaqueGuard;

   public static boolean isAllowed(String text) {
      if (opaqueGuard != opaqueGuard) {
      }
      // An empty list skips the scan and goes straight to the default result.
      if (ImageDecoder.filterWords.size() > 0) {
         for(int index = numberTable[0]; index < ImageDecoder.filterWords.size(); ++index) {
            String word = (String)ImageDecoder.filterWords.elementAt(index);
            // Only the text is lowercased, so a list entry containing capitals cannot match; a
            // null text throws here.
            if (text.toLowerCase().indexOf(word) != numberTable[1]) {
               // The first matching word ends the scan.
               return numberTable[2] != 0;
            }
         }
      }

      return numberTable[0] != 0;
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum of the result
   private static String decodeString(byte[] data) {
      if (opaqueGuard != opaqueGuard) {
      }
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int hash = 0;

      for(int index = 0; index < length; ++index) {
         hash = hash * 31 + (decoded[index] & 255) & '\uffff';
      }

      if (hash != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initNumberTable() {
      if (opaqueGuard != opaqueGuard) {
      }
      String source;
      int count = (source = decodedText).length() / 4;
      numberTable = new int[count];

      // Every four characters of the decoded text form one 32-bit number
      for(int index = 0; index < count; ++index) {
         numberTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   private static void initDecodedText() {
      if (opaqueGuard != opaqueGuard) {
      }
      decodedText = decodeString(new byte[]{});
   }

   static {
      // Order matters: initNumberTable reads decodedText.
      initDecodedText();
      initNumberTable();
   }
}
