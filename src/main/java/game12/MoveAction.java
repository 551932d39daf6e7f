package game12;

public class MoveAction extends BaseTask {
   private static String nameText;
   private static String encodedInts;
   private static int opaque;
   private static int[] intTable;

   static {
      initStrings();
      initKeys();
   }

   @Override
   protected void update() {
      if (opaque != opaque) {
         opaque = opaque;
      }

      if (isFinished(Actor.getLocalPlayer())) {
         finish(intTable[0] != 0);
      } else if (AssetTable.animState == this.state && AssetTable.difficulty == this.difficulty) {
         if (Actor.getLocalPlayer().posX == OptionsForm2.pageCount && Actor.getLocalPlayer().posY == OptionsForm2.cacheLimit) {
            Notifier.refresh();
         } else {
            if (OptionsForm2.pageCount != intTable[1] && OptionsForm2.cacheLimit != intTable[1]) {
               Actor.moveTo(OptionsForm2.pageCount, OptionsForm2.cacheLimit);
            } else {
               OptionsForm2.pageCount = Actor.getLocalPlayer().posX;
               OptionsForm2.cacheLimit = Actor.getLocalPlayer().posY;
            }

            GameSession.sleepMillis(500L);
         }
      } else {
         this.start(this.state, this.difficulty, intTable[1], intTable[1]);
      }

   }

   public void captureMoveState() {
      if (opaque != opaque) {
         opaque = opaque;
      }

      super.reset();
      this.state = OptionsForm2.pageDepth;
      this.difficulty = OptionsForm2.pageWidth;
      this.count = OptionsForm2.pageCount;
      this.limit = OptionsForm2.cacheLimit;
   }

   @Override
   public String toString() {
      if (opaque != opaque) {
         opaque = opaque;
      }

      return nameText;
   }

   // Returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] encoded) {
      if (opaque != opaque) {
         opaque = opaque;
      }

      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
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

   private static void initStrings() {
      if (opaque != opaque) {
         opaque = opaque;
      }

      byte[] encodedName = new byte[]{};

      nameText = decodeString(encodedName);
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
}
