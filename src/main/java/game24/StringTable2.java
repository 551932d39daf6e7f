/*
 * A fixed string table built once in the static initializer, with copies handed out on request.
 * initStrings must run before initNumbers, because the table size and the slot indices come from
 * the unpacked numbers. Only the three indexed slots hold defaultEntry; every other slot stays
 * null.
 */
package game24;

public final class StringTable2 {

   private static int[] numbers;
   private static String defaultEntry;
   // Source of the packed int table.
   private static String packedNumbers;
   private static final String[] entries;
   // Compared with itself only; the guarded branches never run.
   private static int guard;


   static {
      initStrings();
      initNumbers();
      // The table size is numbers[1], and slots numbers[0], numbers[2] and numbers[3] share the
      // one defaultEntry string.
      String[] table = new String[numbers[1]];
      table[numbers[0]] = defaultEntry;
      table[numbers[2]] = defaultEntry;
      table[numbers[3]] = defaultEntry;
      entries = table;
   }

   private static void initStrings() {

      defaultEntry = decodeString(new byte[0]);
      packedNumbers = decodeString(new byte[0]);
   }

   // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {

      int length = data.length - 2;
      byte[] out = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         out[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      int check;
      for(check = 0; check < length; ++check) {
         hash = hash * 31 + (out[check] & 255) & '\uffff';
      }

      check = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(hash != check) {
         return "";
      } else {
         try {
            return new String(out, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Unpacks four chars into each int.
   private static void initNumbers() {

      String source = packedNumbers;
      int count = source.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         numbers[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   /**
    * Returns a new array each time, so a caller that changes it cannot alter the shared entries
    * table.
    */
   public static String[] copyStrings() {

      String[] copy = new String[entries.length];
      // Copies entries.length elements, starting at offset numbers[0] in both arrays.
      System.arraycopy(entries, numbers[0], copy, numbers[0], entries.length);
      return copy;
   }
}
