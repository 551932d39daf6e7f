package game12;

public class IndexedAction extends BaseTask {
   private static String otherText;
   private static String zeroText;
   private static String prefixText;
   private static String encodedInts;
   private static int opaque;
   private static int[] intTable;
   public int index;

   static {
      initStrings();
      initKeys();
   }

   public void setIndex(int index) {
      if (opaque != opaque) {
         opaque = opaque;
      }

      super.reset();
      this.state = AssetTable.animState;
      this.difficulty = AssetTable.difficulty;
      this.index = index;
   }

   @Override
   protected void update() {
      if (opaque != opaque) {
         opaque = opaque;
      }

      if (isFinished(Actor.getLocalPlayer())) {
         finish(intTable[0] != 0);
      } else if (Actor.autoTravel && (AssetTable.animState != this.state || AssetTable.difficulty != this.difficulty)) {
         this.start(this.state, this.difficulty, intTable[1], intTable[1]);
      } else {
         this.goToIndex(this.index);
      }

   }

   @Override
   public String toString() {
      if (opaque != opaque) {
         opaque = opaque;
      }

      return (new StringBuilder(prefixText)).append(this.index == intTable[0] ? zeroText : otherText).append(")").toString();
   }

   private static void initStrings() {
      if (opaque != opaque) {
         opaque = opaque;
      }

      byte[] encodedPrefix = new byte[]{};

      prefixText = decodeString(encodedPrefix);
      byte[] encodedZero = new byte[]{};

      zeroText = decodeString(encodedZero);
      byte[] encodedOther = new byte[]{};

      otherText = decodeString(encodedOther);
      byte[] encodedTable = new byte[]{};

      encodedInts = decodeString(encodedTable);
   }

   // Packs every four chars of the decoded text into one int.
   private static void initKeys() {
      if (opaque != opaque) {
         opaque = opaque;
      }

      String packed = encodedInts;
      int count = packed.length() / 4;
      intTable = new int[count];

      for (int idx = 0; idx < count; ++idx) {
         intTable[idx] = packed.charAt(idx * 4) << 24 | packed.charAt(idx * 4 + 1) << 16 | packed.charAt(idx * 4 + 2) << 8 | packed.charAt(idx * 4 + 3);
      }

   }

   // Returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] encoded) {
      if (opaque != opaque) {
         opaque = opaque;
      }

      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      // placeholder key
      byte[] keyBuffer = new byte[16];
      byte[] key = keyBuffer;

      for (int pos = 0; pos < length; ++pos) {
         decoded[pos] = (byte)((encoded[pos] & 255 ^ pos * 13 & 255 ^ key[pos * 7 + 3 & 15] & 255) - (key[pos & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int pos = 0; pos < length; ++pos) {
         checksum = checksum * 31 + (decoded[pos] & 255) & '\uffff';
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
}
