/*
 * Stores an item's display data, wrapping both labels into lines once at construction; the wrap
 * width comes from a static int pool built when the class loads.
 */
package game19;

public final class ItemDefinition {
   public String[] labels;
   public short[] groupIds;
   public String[] altLabels;
   public short weight;
   public String[] options;
   private static int[] numberPool;
   public int group;
   private static int opaqueGuard;
   private static String encodedPool;

   /**
    * Needs numberPool filled by the static block first, since both labels are wrapped to width
    * numberPool[0].
    */
   public ItemDefinition(short id, byte group, String label, String altLabel, String[] options, short[] groupIds, short weight) {
      this.group = group;
      this.labels = BitmapFont.fontSmall.wrapText(label, numberPool[0]);
      this.altLabels = BitmapFont.fontAccent.wrapText(altLabel, numberPool[0]);
      this.options = options;
      this.groupIds = groupIds;
      this.weight = weight;
   }

   // 解码字节数组，末尾两个字节为校验和，校验失败返回空串
   private static String decodeString(byte[] data) {
      if (opaqueGuard != opaqueGuard) {
      }

      // The final two bytes are a big-endian checksum; each payload byte is XORed with i*13 and a
      // key byte, then has another key byte subtracted, mod 256.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[0];

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // Decoded bytes {1, 2} give 1, then 1*31+2 = 33, so the stored bytes must be 0x00 0x21; a
         // mismatch yields an empty string.
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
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
      // initEncodedPool must come first because decodeNumberPool reads encodedPool.
      initEncodedPool();
      decodeNumberPool();
   }

   private static void initEncodedPool() {
      if (opaqueGuard != opaqueGuard) {
      }

      byte[] encoded = new byte[]{};
      encodedPool = decodeString(encoded);
   }

   // 每 4 个字符拼成一个 int
   private static void decodeNumberPool() {
      if (opaqueGuard != opaqueGuard) {
      }

      String source = encodedPool;
      int count = source.length() / 4;
      numberPool = new int[count];
      int index = 0;
      int offset = 0;

      while(index < count) {
         numberPool[index] = source.charAt(offset) << 24 | source.charAt(offset + 1) << 16 | source.charAt(offset + 2) << 8 | source.charAt(offset + 3);
         ++index;
         offset += 4;
      }
   }
}
