package game21;

public class ItemRemover extends BotTask {
   private int targetType;
   private static String nameText;
   private static int[] intTable;
   private static String intSource;

   // The last two bytes of the input hold a checksum of the decoded text
   private static String decodeString(byte[] enc) {
      int len = enc.length - 2;
      byte[] result = new byte[len];
      byte[] key = {};

      for(int i = 0; i < len; ++i) {
         int tmp = (enc[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255);
         result[i] = (byte)(tmp & 255);
      }

      int validation = 0;

      for(int i = 0; i < len; ++i) {
         validation = validation * 31 + (result[i] & 255);
         validation &= '\uffff';
      }

      int hi = enc[len] & 255;
      int lo = enc[len + 1] & 255;
      if(validation != (hi << 8 | lo)) {
         return "";
      } else {
         try {
            return new String(result, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initETexts() {
      nameText = decodeString(new byte[] {
              -43, 87, -75, 69,
              24, -69, -44, -123,
              21, -19, 126, 0, -9,
      });
      intSource = decodeString(new byte[]{});
   }

   // Every four characters of the source text form one int
   private static void initIntTable() {
      String src = intSource;
      int count = src.length() / 4;
      intTable = new int[count];

      for(int i = 0; i < count; ++i) {
         intTable[i] = src.charAt(i * 4) << 24 | src.charAt(i * 4 + 1) << 16 | src.charAt(i * 4 + 2) << 8 | src.charAt(i * 4 + 3);
      }
   }

   static {
      initETexts();
      initIntTable();
   }

   public ItemRemover(int targetType) {
      clearState();
      this.targetType = targetType;
   }

   @Override
   protected void update() {
      if(isDead(Unit.getLocalPlayer())) {
         stop(intTable[0] != 0);
      } else {
         if(World.findNpc(intTable[1]) != null && (Math.abs(World.findNpc(intTable[1]).posX - Unit.getLocalPlayer().posX) > intTable[2] || Math.abs(World.findNpc(intTable[1]).posY - Unit.getLocalPlayer().posY) > intTable[2])) {
            Unit.moveTo(World.findNpc(intTable[1]).posX, World.findNpc(intTable[1]).posY);
         }

         World.getInstance().openMenu(intTable[3]);
         if(Settings2.count() > 0) {
            for(int slot = intTable[0]; slot < Unit.getLocalPlayer().inventory.length; ++slot) {
               Unit4 item = Unit.getLocalPlayer().inventory[slot];
               if(this.targetType == intTable[4]) {
                  if(item != null) {
                     PacketSender.getInstance().sendSlot(item.rank);
                     AppHost.sleepQuietly(10L);
                  }
               } else if(item != null && item.info.type == this.targetType) {
                  PacketSender.getInstance().sendSlot(item.rank);
                  AppHost.sleepQuietly(10L);
               }
            }
         }

         AppHost.sleepQuietly(1000L);
         Settings2.pending = null;
      }
   }

   @Override
   public String toString() {
      return nameText;
   }
}
