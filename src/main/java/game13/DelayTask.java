/*
 * A Selection task that waits a set delay at a remembered map spot. setDelay records the current
 * TileMap cell type and mask as that spot, so it should be called while standing there. Each run
 * finishes if checkPlayer holds. If Unit.invincible is set and the map has changed, it travels
 * back. Otherwise it waits. toString joins a prefix, an on or off label chosen by comparing delay
 * with intTable[0], and a closing parenthesis.
 */
package game13;

public class DelayTask extends Selection {
   public int delay;
   private static String prefixLabel;
   private static String onLabel;
   private static String offLabel;
   private static int[] intTable;
   private static String intData;

   static {
      initStrings();
      initIntTable();
   }

   /**
    * super.reset() runs first so that the snapshot of cellType and mask taken next is not
    * overwritten.
    */
   public void setDelay(int delay) {
      super.reset();
      this.mapKind = TileMap.cellType;
      defaultFrame = TileMap.mask;
      this.delay = delay;
   }

   // each int is packed big-endian into four chars
   private static void initIntTable() {
      String data = intData;
      int count = data.length() / 4;
      intTable = new int[count];

      for (int i = 0; i < count; i++) {
         intTable[i] = (data.charAt(i * 4) << 24)
            | (data.charAt(i * 4 + 1) << 16)
            | (data.charAt(i * 4 + 2) << 8)
            | data.charAt(i * 4 + 3);
      }
   }

   @Override
   protected void run() {
      if (checkPlayer(Unit.getInstance())) {
         finish(intTable[0] != 0);
      } else if (Unit.invincible
         && (TileMap.cellType != this.mapKind || TileMap.mask != defaultFrame)) {
         this.travelTo(this.mapKind, defaultFrame, intTable[1], intTable[1]);
      } else {
         // waitFor gets this task's own delay, not a table value.
         waitFor(this.delay);
      }
   }

   private static void initStrings() {
      prefixLabel = decodeString(new byte[]{});
      onLabel = decodeString(new byte[]{});
      offLabel = decodeString(new byte[]{});
      intData = decodeString(new byte[]{});
   }

   /**
    * The checksum is a 16-bit rolling hash (times 31 plus byte) compared with the final two input
    * bytes.
    */
   private static String decodeString(byte[] encoded) {
      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      // placeholder decoding key
      byte[] key = new byte[16];

      for (int i = 0; i < length; i++) {
         decoded[i] = (byte)(
            ((encoded[i] & 255) ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255)
               - (key[i & 15] & 255)
               & 255
         );
      }

      int checksum = 0;

      for (int i = 0; i < length; i++) {
         checksum = checksum * 31 + (decoded[i] & 255) & 65535;
      }

      int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
      if (checksum != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   @Override
   public String toString() {
      // When delay equals intTable[0] the result is prefix, onLabel and ")"; any other delay uses
      // offLabel.
      return new StringBuilder(prefixLabel)
         .append(this.delay == intTable[0] ? onLabel : offLabel)
         .append(")")
         .toString();
   }
}
