/*
 * Turns an embedded byte array into a string, packs its chars into an int table, and uses the
 * first table entry when building each record. The static block must decode before it packs,
 * because the packing step reads the decoded string. Each constructor call then reads the finished
 * table and passes the label and description text to two BitmapFont instances.
 */
package game12;

public final class EntryRecord {
   private static int opaqueSeed = 0;
   public int kind;
   public String[] labels;
   public String[] descriptions;
   public String[] tags;
   public short[] codeList;
   public short priority;
   private static String encodedLabels;
   private static int[] numericTable;

   /**
    * Unmixes each payload byte using its index and a 16-entry key cycle. It keeps the result only
    * if a rolling checksum matches, and otherwise returns an empty string.
    */
   private static String decodeBytes(byte[] encoded) {
      if(opaqueSeed != opaqueSeed) {
      }

      // the last two bytes hold a checksum of the decoded payload
      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)((encoded[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      // Rolling hash kept to 16 bits: bytes 1 then 2 give 1, then 1*31+2 = 33.
      for(int index = 0; index < length; ++index) {
         checksum = checksum * 31 + (decoded[index] & 255) & 65535;
      }

      if(checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initEncodedLabels() {
      if(opaqueSeed != opaqueSeed) {
      }

      encodedLabels = decodeBytes(new byte[0]);
   }

   private static void initNumericTable() {
      if(opaqueSeed != opaqueSeed) {
      }

      // every four chars of the decoded string form one big-endian int
      char[] chars = encodedLabels.toCharArray();
      numericTable = new int[chars.length / 4];

      // Integer division drops any one to three trailing chars.
      for(int index = 0; index < numericTable.length; ++index) {
         int[] table = numericTable;
         table[index] = chars[index * 4] << 24 | chars[index * 4 + 1] << 16 | chars[index * 4 + 2] << 8 | chars[index * 4 + 3];
      }

   }

   /**
    * The text fields come from wrapLines calls that take numericTable[0] as the second argument,
    * while tags and codeList are stored as given.
    */
   public EntryRecord(short id, byte kind, String labelText, String descriptionText, String[] tags, short[] codeList, short priority) {
      this.kind = kind;
      this.labels = BitmapFont.primary.wrapLines(labelText, numericTable[0]);
      this.descriptions = BitmapFont.secondary.wrapLines(descriptionText, numericTable[0]);
      this.tags = tags;
      this.codeList = codeList;
      this.priority = priority;
   }

   static {
      initEncodedLabels();
      initNumericTable();
   }
}
