/*
 * Describes one text label: its offsets, flags, visibility, a given size field and a category. The
 * constructor picks the category from a static int table by type. The static block decodes the
 * embedded bytes and packs them into that table when the class is initialised, before the
 * constructor can read it.
 */
package game23;

public final class TextStyle {
   public String label;
   public int category;
   public boolean visible;
   public int flags;
   public int offsetY;
   public int size;
   public int offsetX;
   private static int guard;
   private static int[] intTable;
   private static String encodedString;

   /**
    * Types 0 to 6 select table entries 0 to 6. Any other type leaves category at 0, because there
    * is no default branch.
    */
   public TextStyle(int type, int offsetX, int offsetY, String label, int flags, boolean visible) {
      switch(type) {
      case 0:
         this.category = intTable[0];
         break;
      case 1:
         this.category = intTable[1];
         break;
      case 2:
         this.category = intTable[2];
         break;
      case 3:
         this.category = intTable[3];
         break;
      case 4:
         this.category = intTable[4];
         break;
      case 5:
         this.category = intTable[5];
         break;
      case 6:
         this.category = intTable[6];
      }

      this.offsetX = offsetX;
      this.offsetY = offsetY;
      this.label = label;
      this.flags = flags;
      this.visible = visible;
   }

   private static void initEncodedString() {

      // The final two bytes of this array are the checksum that decodeString compares.
      byte[] data = new byte[]{(byte)126, (byte)11, (byte)79, (byte)48, (byte)19, (byte)31, (byte)63, (byte)91, (byte)-79, (byte)86, (byte)30, (byte)-65, (byte)-13, (byte)-10, (byte)-29, (byte)2, (byte)-82, (byte)-39, (byte)-1, (byte)35, (byte)-86, (byte)79, (byte)109, (byte)105, (byte)-94, (byte)-124, (byte)-50, (byte)109, (byte)-59, (byte)0, (byte)-76, (byte)82, (byte)-62, (byte)12, (byte)106, (byte)87};
      encodedString = decodeString(data);
   }

   // Packs every four chars of the decoded string into one int.
   private static void initIntTable() {

      String source = encodedString;
      // Only whole groups of four chars become ints, and any remainder is ignored.
      int count = source.length() / 4;
      intTable = new int[count];

      for(int index = 0; index < count; ++index) {
         intTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   // Decodes the payload; the last two bytes hold a checksum, a mismatch yields "".
   private static String decodeString(byte[] data) {

      // Payload length excludes the two checksum bytes.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int checksum;
      for(checksum = 0; checksum < length; ++checksum) {
         // The XOR and subtraction steps use the same per-index rule as the packing side expects,
         // and each result is masked to one byte.
         decoded[checksum] = (byte)((data[checksum] & 255 ^ checksum * 13 & 255 ^ key[checksum * 7 + 3 & 15] & 255) - (key[checksum & 15] & 255) & 255);
      }

      checksum = 0;

      for(int index = 0; index < length; ++index) {
         // A 16-bit rolling hash over the decoded bytes.
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            // Any decoding failure also yields an empty string.
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      // Decoding must run first, because initIntTable reads encodedString.
      initEncodedString();
      initIntTable();
   }
}
