package unnamed;

public class ClickTask extends BaseTask2 {
   private static String labelPrefix;
   private static String stateThen;
   private static String stateElse;
   private static String tableSource;
   private static int[] intTable;
   public int count;
   private static int opaqueGuard;

   // Every four characters of the table source form one int.
   private static void initIntTable() {
      if (opaqueGuard != opaqueGuard) {
      }

      String source = tableSource;
      int entries = source.length() / 4;
      intTable = new int[entries];

      for(int i = 0; i < entries; ++i) {
         intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   public void setCount(int count) {
      if (opaqueGuard != opaqueGuard) {
      }

      super.reset();
      this.app = TileMap.animMode;
      this.defaultFrame = TileMap.modeByte;
      this.count = count;
   }

   @Override
   protected void update() {
      if (opaqueGuard != opaqueGuard) {
      }

      if (BaseTask2.isBlocked(Mob.getLocalPlayer())) {
         BaseTask2.setDone(intTable[0] != 0);
      } else {
         if (Mob.flagBj && (TileMap.animMode != this.app || TileMap.modeByte != this.defaultFrame)) {
            this.start(this.app, this.defaultFrame, intTable[1], intTable[1]);
         } else {
            this.click(this.count);
         }

      }
   }

   private static void initStrings() {
      if (opaqueGuard != opaqueGuard) {
      }

      labelPrefix = decodeString(new byte[]{});
      stateThen = decodeString(new byte[]{});
      stateElse = decodeString(new byte[]{});
      tableSource = decodeString(new byte[]{});
   }

   // Decodes an obfuscated UTF-8 string; yields "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if (opaqueGuard != opaqueGuard) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      // 16-byte decoding key
      byte[] keyBytes = new byte[16];
      byte[] key = keyBytes;

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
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

   @Override
   public String toString() {
      if (opaqueGuard != opaqueGuard) {
      }

      return (new StringBuilder(labelPrefix)).append(this.count == intTable[0] ? stateThen : stateElse).append(")").toString();
   }

   public ClickTask() {
   }

   static {
      initStrings();
      initIntTable();
   }
}
