/*
 * Describes one item by size, label, level, visibility and a category. The category comes from a
 * table of ints built when the class loads. The static initializer decodes a byte array into a
 * string, then packs its characters four at a time into categoryTable, which the constructor
 * indexes by kind.
 */
package game15;

public final class ItemInfo {
   private static String encodedValues;
   public int weight;
   public int width;
   private static int[] categoryTable;
   public int category;
   public int height;
   public int level;
   public String label;
   public boolean visible;

   public ItemInfo(int kind, int width, int height, String label, int level, boolean visible) {
      // A kind from 0 to 6 selects the matching categoryTable entry, and any other kind leaves
      // category at 0. The constructor never sets weight, so it starts at 0.
      switch(kind) {
      case 0:
         this.category = categoryTable[0];
         break;
      case 1:
         this.category = categoryTable[1];
         break;
      case 2:
         this.category = categoryTable[2];
         break;
      case 3:
         this.category = categoryTable[3];
         break;
      case 4:
         this.category = categoryTable[4];
         break;
      case 5:
         this.category = categoryTable[5];
         break;
      case 6:
         this.category = categoryTable[6];
      }

      this.width = width;
      this.height = height;
      this.label = label;
      this.level = level;
      this.visible = visible;
   }

   static {
      // initCategoryTable reads encodedValues, so the decode has to run first.
      initEncodedValues();
      initCategoryTable();
   }

   private static void initEncodedValues() {
      byte[] data = new byte[]{(byte)126, (byte)11, (byte)79, (byte)48, (byte)19, (byte)31, (byte)63, (byte)91, (byte)-79, (byte)86, (byte)30, (byte)-65, (byte)-13, (byte)-10, (byte)-29, (byte)2, (byte)-82, (byte)-39, (byte)-1, (byte)35, (byte)-86, (byte)79, (byte)109, (byte)105, (byte)-94, (byte)-124, (byte)-50, (byte)109, (byte)-59, (byte)0, (byte)-76, (byte)82, (byte)-62, (byte)12, (byte)106, (byte)87};
      encodedValues = decodeValues(data);
   }

   // Packs every four characters of the decoded string into one int
   private static void initCategoryTable() {
      String source = encodedValues;
      // Four characters make one entry and leftovers are dropped, so 9 characters give 2 entries.
      int count = source.length() / 4;
      categoryTable = new int[count];

      for(int i = 0; i < count; ++i) {
         categoryTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }
   }

   // Decodes an obfuscated byte array; the last two bytes hold a checksum of the decoded text
   private static String decodeValues(byte[] data) {
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      // Each byte is XORed with i*13 and one key byte, then another key byte is subtracted modulo
      // 256.
      for(int i = 0; i < length; ++i) {
         int dataByte = data[i] & 255;
         int indexMask = i * 13 & 255;
         int mixByte = key[i * 7 + 3 & 15] & 255;
         int offsetByte = key[i & 15] & 255;
         decoded[i] = (byte)((dataByte ^ indexMask ^ mixByte) - offsetByte & 255);
      }

      int checksum = 0;

      // The 16-bit hash h*31+b is compared with the big-endian last two bytes. Decoded bytes {1,2}
      // give 33, and a mismatch or a UTF-8 failure returns an empty string.
      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            String text = new String(decoded, 0, length, "UTF-8");
            return text;
         } catch (Exception e) {
            return "";
         }
      }
   }
}
