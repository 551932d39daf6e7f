/*
 * Builds and caches a display label by passing the part's name template, "#" and this object's
 * index to Utils.replaceAll. The label is built on the first getLabel call and then reused, so
 * later changes to index or part do not alter it. Which part kinds divide the value by 1000 comes
 * from a static int table unpacked once when the class loads.
 */
package game14;

public final class PartInfo {
   public PartData part;
   public int index;
   private String label;
   private static String emptyText;
   private static int opaqueFlag;
   private static int[] numbers;

   public final String getLabel() {
      if(opaqueFlag != opaqueFlag) {
      }

      if(this.label == null) {
         // Some part kinds store the value in thousandths.
         if(this.part.index == numbers[0] || this.part.index == numbers[1] || this.part.index == numbers[2]) {
            // Worked example: an index of 2500 gives 2.5f, which String.valueOf renders as "2.5"
            // for the substitution.
            float scaled = (float)this.index / 1000.0F;
            this.label = Utils.replaceAll(this.part.name, "#", String.valueOf(scaled));
         } else {
            this.label = Utils.replaceAll(this.part.name, "#", String.valueOf(this.index));
         }
      }

      return this.label;
   }

   // Decodes an obfuscated UTF-8 string; yields "" when the trailing two-byte checksum does not match.
   private static String decodeString(byte[] data) {
      if(opaqueFlag != opaqueFlag) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         // Rolling hash over the decoded bytes: multiply by 31, add the unsigned byte and keep the
         // low 16 bits, so it can be compared with the two big-endian bytes that follow the
         // payload.
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      emptyText = decodeString(new byte[]{});
      // Every four chars of the decoded text pack one int constant.
      numbers = new int[emptyText.length() / 4];

      for(int index = 0; index < numbers.length; ++index) {
         numbers[index] = emptyText.charAt(index * 4) << 24 | emptyText.charAt(index * 4 + 1) << 16 | emptyText.charAt(index * 4 + 2) << 8 | emptyText.charAt(index * 4 + 3);
      }

   }
}
