/*
 * Holds the outcome of one scroll-input pass: a picked position, a flag that Scroller sets when
 * its release handling made a pick, and whether a drag is still active. At class load the static
 * block decodes a byte array into a string and unpacks it into constTable. The constructor reads
 * its defaults from that table, so class initialization must finish before any instance is built.
 */
package game12;

public final class ScrollResult {

   private static String encodedString;

   private static int[] constTable;
   public int position;
   public boolean scrolled;
   public boolean dragging;
   private static int opaqueFlag;

   /**
    * Defaults come from constTable: position from entry 0, and scrolled is true only when entry 1
    * is nonzero; Scroller.computeScroll overwrites all three fields right after construction.
    */
   public ScrollResult() {
      this.position = constTable[0];
      boolean initialScrolled = false;
      if(constTable[1] != 0) {
         initialScrolled = true;
      }

      this.scrolled = initialScrolled;
   }

   private static void initEncodedString() {
      if(opaqueFlag != opaqueFlag) {
      }

      encodedString = decodeString(new byte[]{});
   }

   private static void initIntTable() {
      if(opaqueFlag != opaqueFlag) {
      }

      String packed = encodedString;
      int count = encodedString.length() / 4;
      constTable = new int[count];

      // Each constant is packed into four chars of the decoded string.
      for(int index = 0; index < count; ++index) {
         constTable[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
      }

   }

   private static String decodeString(byte[] data) {
      if(opaqueFlag != opaqueFlag) {
      }

      // Everything before the two trailing check bytes is payload; a mismatch or a failed UTF-8
      // conversion yields an empty string, which leaves initIntTable with an empty constTable.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};
      int index = 0;

      while(true) {
         int count = length;
         if(index >= length) {
            int checksum = 0;

            for(index = 0; index < count; ++index) {
               checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
            }

            // The last two bytes hold a checksum of the decoded text.
            if(checksum != ((data[count] & 255) << 8 | data[count + 1] & 255)) {
               return "";
            }

            try {
               return new String(decoded, 0, count, "UTF-8");
            } catch (Exception e) {
               return "";
            }
         }

         int mixed = key[index * 7 + 3 & 15] & 255;
         mixed ^= index * 13 & 255;
         decoded[index] = (byte)((mixed ^ data[index] & 255) - (key[index & 15] & 255) & 255);
         ++index;
      }
   }

   static {
      initEncodedString();
      initIntTable();
   }
}
