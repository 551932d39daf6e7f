package unnamed;

public class MoveToTask extends BaseTask2 {
   private static String taskName;
   private static String tableSource;
   private static int[] intTable;
   private static int opaqueGuard;

   @Override
   protected void update() {
      if (opaqueGuard != opaqueGuard) {
      }

      if (BaseTask2.isBlocked(Mob.getLocalPlayer())) {
         BaseTask2.setDone(intTable[0] != 0);
      } else {
         if (TileMap.animMode == this.app && TileMap.modeByte == this.defaultFrame) {
            if (Mob.getLocalPlayer().posX == SettingsForm9.maxTurns && Mob.getLocalPlayer().posY == SettingsForm9.retryCount) {
               Alert2.dismissAll();
               return;
            }

            if (SettingsForm9.maxTurns != intTable[1] && SettingsForm9.retryCount != intTable[1]) {
               Mob.moveTo(SettingsForm9.maxTurns, SettingsForm9.retryCount);
            } else {
               SettingsForm9.maxTurns = Mob.getLocalPlayer().posX;
               SettingsForm9.retryCount = Mob.getLocalPlayer().posY;
            }

            AppLauncher.sleepQuietly(500L);
         } else {
            this.start(this.app, this.defaultFrame, intTable[1], intTable[1]);
         }

      }
   }

   public void saveState() {
      int guardCopy;
      if (opaqueGuard != opaqueGuard) {
         guardCopy = opaqueGuard;
      }

      super.reset();
      this.app = SettingsForm9.soundLevel;
      this.defaultFrame = SettingsForm9.cellWidth;
      this.colorTable = SettingsForm9.maxTurns;
      this.phaseT = SettingsForm9.retryCount;
   }

   // Every four characters of the table source form one int.
   private static void initIntTable() {
      if (opaqueGuard != opaqueGuard) {
      }

      String source = tableSource;
      int count = source.length() / 4;
      intTable = new int[count];

      for(int i = 0; i < count; ++i) {
         intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   // Decodes an obfuscated UTF-8 string; yields "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if (opaqueGuard != opaqueGuard) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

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

   private static void initStrings() {
      if (opaqueGuard != opaqueGuard) {
      }

      taskName = decodeString(new byte[]{});
      tableSource = decodeString(new byte[]{});
   }

   @Override
   public String toString() {
      if (opaqueGuard != opaqueGuard) {
      }

      return taskName;
   }

   public MoveToTask() {
   }

   static {
      initStrings();
      initIntTable();
   }
}
