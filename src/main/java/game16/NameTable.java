/*
 * Keeps a fixed table of names, each filled slot holding the same default string, and gives
 * callers copies of it. The static block decodes the strings, unpacks codes, then sizes the table
 * by codes[1] and fills slots codes[0], codes[2] and codes[3].
 */
package game16;

public final class NameTable {
   private static int[] codes;
   private static String encodedCodes;
   private static final String[] names;
   private static String defaultName;

   /**
    * Returns a new array on each call, so callers can change their copy without touching the
    * shared table; copying names.length entries from offset codes[0] stays in bounds only when
    * codes[0] is 0.
    */
   public static String[] copyNames() {
      String[] copy = new String[names.length];
      System.arraycopy(names, codes[0], copy, codes[0], names.length);
      return copy;
   }

   private static void initStrings() {
      defaultName = decodeString(new byte[]{});
      encodedCodes = decodeString(new byte[]{});
   }

   // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
   private static String decodeString(byte[] encoded) {
      int decodedLength = encoded.length - 2;
      byte[] decoded = new byte[decodedLength];
      byte[] key = {};

      for(int checksum = 0; checksum < decodedLength; ++checksum) {
         decoded[checksum] = (byte)((encoded[checksum] & 255 ^ checksum * 13 & 255 ^ key[checksum * 7 + 3 & 15] & 255) - (key[checksum & 15] & 255) & 255);
      }

      int hash = 0;

      for(int i = 0; i < decodedLength; ++i) {
         hash = hash * 31 + (decoded[i] & 255) & '\uffff';
      }

      if(hash != ((encoded[decodedLength] & 255) << 8 | encoded[decodedLength + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, decodedLength, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Unpacks four chars of the encoded string into each int.
   private static void initCodes() {
      int codeCount = encodedCodes.length() / 4;
      codes = new int[codeCount];

      for(int i = 0; i < codeCount; ++i) {
         codes[i] = encodedCodes.charAt(i * 4) << 24 | encodedCodes.charAt(i * 4 + 1) << 16 | encodedCodes.charAt(i * 4 + 2) << 8 | encodedCodes.charAt(i * 4 + 3);
      }

   }

   static {
      initStrings();
      initCodes();
      // names is final and assigned only here, after codes exists; slots not listed stay null.
      String[] defaults = new String[codes[1]];
      defaults[codes[0]] = defaultName;
      defaults[codes[2]] = defaultName;
      defaults[codes[3]] = defaultName;
      names = defaults;
   }
}
