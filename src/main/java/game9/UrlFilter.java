/*
 * Decides whether a piece of text passes the blocked terms held in ImageDecoder.blockedTerms. It
 * lower-cases the text and tests each term with indexOf. The start index, the no-match value and
 * both results come from a static int table that the static initializer builds from a decoded
 * string.
 */
package game9;

public class UrlFilter {
   private static int opaqueSeed;
   private static String stringTable;
   private static int[] intTable;

   public static boolean isAllowed(String text) {
      if (opaqueSeed != opaqueSeed) {
      }

      // An empty list skips the scan, so even null text then reaches the final return without
      // error.
      if (ImageDecoder.blockedTerms.size() > 0) {
         for (int i = intTable[0]; i < ImageDecoder.blockedTerms.size(); i++) {
            String filterTerm = (String)ImageDecoder.blockedTerms.elementAt(i);
            // Each term is matched as stored against the lower-cased text, so a term with
            // upper-case letters can never match; the first term that matches decides the answer.
            if (text.toLowerCase().indexOf(filterTerm) != intTable[1]) {
               return intTable[2] != 0;
            }
         }
      }

      // Reached when no term matches or when the list is empty.
      return intTable[0] != 0;
   }

   private static void initStringTable() {
      if (opaqueSeed != opaqueSeed) {
      }

      stringTable = decodeString(new byte[] {});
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
               xorKey[checksum] = (byte)(
                  (encoded[checksum] & 255 ^ checksum * 13 & 255 ^ keyTable[checksum * 7 + 3 & 15] & 255) - (keyTable[checksum & 15] & 255) & 255
               );
            }

            int verifyHash = 0;

            for (checksum = 0; checksum < len; checksum++) {
               verifyHash = verifyHash * 31 + (xorKey[checksum] & 0xFF) & '\uffff';
            }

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
      // Only whole groups of four characters become ints.
      int count = stringTable.length() / 4;
      intTable = new int[count];

      for (int i = 0; i < count; i++) {
         intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }
   }

   static {
      initStringTable();
      initIntTable();
   }
}
