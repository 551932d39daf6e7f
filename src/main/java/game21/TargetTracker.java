package game21;

public class TargetTracker extends BotTask {
   private static String constantsSource;
   private static int[] constants;
   private static String name;
   private int type;
   private static int opaqueGuard;

   static {
      initStrings();
      initConstants();
   }

   public TargetTracker(int type) {
      this.init();
      this.type = type;
   }

   private static void initStrings() {
      if(opaqueGuard != opaqueGuard) {
      }

      name = decodeString(new byte[]{});
      constantsSource = decodeString(new byte[]{-38, -76, -119, -36, 0, 25, -12, -15, -55, 108, -79, 121, 21, -61, 62, -43, -49, 39, 52, 77, -3, -114, -25, 75, 24, -113});
   }

   // Unpacks four characters of constantsSource into each int.
   private static void initConstants() {
      if(opaqueGuard != opaqueGuard) {
      }

      String src = constantsSource;
      int count = src.length() / 4;
      constants = new int[count];

      for(int it = 0; it < count; ++it) {
         constants[it] = src.charAt(it * 4) << 24 | src.charAt(it * 4 + 1) << 16 | src.charAt(it * 4 + 2) << 8 | src.charAt(it * 4 + 3);
      }

   }

   // Decodes an encoded string; returns an empty string when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if(opaqueGuard != opaqueGuard) {
      }

      int len = data.length - 2;
      byte[] buf = new byte[len];
      byte[] key = new byte[]{};

      int hash;
      for(hash = 0; hash < len; ++hash) {
         buf[hash] = (byte)((data[hash] & 255 ^ hash * 13 & 255 ^ key[hash * 7 + 3 & 15] & 255) - (key[hash & 15] & 255) & 255);
      }

      hash = 0;

      for(int i = 0; i < len; ++i) {
         hash = hash * 31 + (buf[i] & 255) & '\uffff';
      }

      if(hash != ((data[len] & 255) << 8 | data[len + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(buf, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   @Override
   public String toString() {
      if(opaqueGuard != opaqueGuard) {
      }

      return name;
   }

   @Override
   protected void update() {
      if(opaqueGuard != opaqueGuard) {
      }

      if(this.isFinished(Unit.getLocalPlayer())) {
         this.setEnabled(constants[0] != 0);
      } else {
         if(World.findUnit(constants[1]) != null && (Math.abs(World.findUnit(constants[1]).posX - Unit.getLocalPlayer().posX) > constants[2] || Math.abs(World.findUnit(constants[1]).posY - Unit.getLocalPlayer().posY) > constants[2])) {
            Unit.moveTo(World.findUnit(constants[1]).posX, World.findUnit(constants[1]).posY);
         }

         World.currentView().setState(constants[3]);
         if(Settings2.count() > 0) {
            for(int i = constants[0]; i < Unit.getLocalPlayer().weapons.length; ++i) {
               Unit4 w = Unit.getLocalPlayer().weapons[i];
               if(this.type == constants[4]) {
                  if(w != null) {
                     PacketSender.getInstance().sendLevelByte(w.rank);
                     AppHost.sleepQuietly(10L);
                  }
               } else if(w != null && w.data.kind == this.type) {
                  PacketSender.getInstance().sendLevelByte(w.rank);
                  AppHost.sleepQuietly(10L);
               }
            }
         }

         AppHost.sleepQuietly(1000L);
         Settings2.currentTask = null;
      }
   }
}
