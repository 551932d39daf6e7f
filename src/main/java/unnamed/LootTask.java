package unnamed;

public class LootTask extends BaseTask2 {
   private int lootType;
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
         if (Game.findMob(intTable[1]) != null && (Math.abs(Game.findMob(intTable[1]).posX - Mob.getLocalPlayer().posX) > intTable[2] || Math.abs(Game.findMob(intTable[1]).posY - Mob.getLocalPlayer().posY) > intTable[2])) {
            Mob.moveTo(Game.findMob(intTable[1]).posX, Game.findMob(intTable[1]).posY);
         }

         Game.getManager().setPriority(intTable[3]);
         int slotIndex;
         if (Alert2.countAlerts() > 0) {
            for(slotIndex = intTable[0]; slotIndex < Mob.getLocalPlayer().slots.length; ++slotIndex) {
               Message message = Mob.getLocalPlayer().slots[slotIndex];
               if (this.lootType == intTable[4]) {
                  if (message != null) {
                     GameSender.getInstance().sendByteN(message.priority);
                     AppLauncher.sleepQuietly(10L);
                  }
               } else if (message != null && message.info.kind == this.lootType) {
                  GameSender.getInstance().sendByteN(message.priority);
                  AppLauncher.sleepQuietly(10L);
               }
            }
         }

         AppLauncher.sleepQuietly(1000L);
         Alert2.pendingAlert = null;
      }
   }

   private static void initStrings() {
      if (opaqueGuard != opaqueGuard) {
      }

      taskName = decodeString(new byte[]{-43, 87, -75, 69, 24, -69, -44, -123, 21, -19, 126, 0, -9});
      tableSource = decodeString(new byte[]{});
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

   @Override
   public String toString() {
      if (opaqueGuard != opaqueGuard) {
      }

      return taskName;
   }

   public LootTask(int lootType) {
      reset();
      this.lootType = lootType;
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

   static {
      initStrings();
      initIntTable();
   }
}
