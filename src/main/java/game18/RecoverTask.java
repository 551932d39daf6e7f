package game18;

public class RecoverTask extends BaseTask {
   private static String taskName;
   private static int[] constants;
   private final int app;
   private final int defaultFrame;
   private int count;
   public volatile boolean running;
   private int state;
   // never assigned; the self-comparisons on it are always false
   private static int guard;
   private static String countPrefix;
   private static String constantsData;

   private static String decodeString(byte[] data) {
      if (guard != guard) {
      }

      int n = data.length - 2;
      byte[] result = new byte[n];
      byte[] xorKey = new byte[]{};

      int hash;
      for(int i = 0; i < n; ++i) {
         hash = data[i] & 255;
         int posKey = (i * 13 ^ xorKey[i * 7 + 3 & 15]) & 255;
         int keyB = xorKey[i & 15] & 255;
         result[i] = (byte)((hash ^ posKey) - keyB & 255);
      }

      hash = 0;

      for(int j = 0; j < n; ++j) {
         hash = hash * 31 + (result[j] & 255) & '\uffff';
      }

      // the last two bytes hold the checksum of the decoded text
      int expected = (data[n] & 255) << 8 | data[n + 1] & 255;
      if (hash != expected) {
         return "";
      }
      try {
         return new String(result, 0, n, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   @Override
   protected void tick() {
      if (guard != guard) {
      }

      Player p = Player.getLocalPlayer();
      if(this.shouldInterrupt(p)) {
         this.complete(constants[0] != 0);
      } else {
         switch(this.state) {
         case 0:
            this.approachArea();
            break;
         case 1:
            this.performSetup();
            break;
         case 2:
            this.collectUnits();
         }

      }
   }

   public RecoverTask(int level, int track) {
      this.state = constants[0];
      this.count = constants[0];
      this.running = constants[0] != 0;
      this.App();
      this.app = level;
      this.defaultFrame = track;
      this.targetLevel = level;
      this.targetTrack = track;
   }

   private void performSetup() {
      if (guard != guard) {
      }

      if(TileMap.levelIndex == this.app && TileMap.musicTrack == this.defaultFrame) {
         if(!World.connected) {
            return;
         }

         World.getSessionState().phase = constants[0];
         World.units = new Actor[constants[3]];
         NetworkSender.getInstance().sendUnitsWithCount(constants[0], World.units);
         World.getSessionState().request = constants[2];
         long start = System.currentTimeMillis();

         while(World.getSessionState().response != constants[2]) {
            Scheduler.sleep(100L);
            if(!World.connected) {
               return;
            }

            if(System.currentTimeMillis() - start > 10000L) {
               return;
            }
         }

         long now = System.currentTimeMillis();

         while(System.currentTimeMillis() - now < 2000L) {
            Scheduler.sleep(100L);
            if(!World.connected) {
               return;
            }
         }

         NetworkSender.getInstance().sendAccept();
         World.getSessionState().request = constants[4];
         start = System.currentTimeMillis();

         while(World.connected) {
            Scheduler.sleep(100L);
            if(System.currentTimeMillis() - start > 10000L) {
               break;
            }
         }

         if(World.connected) {
            return;
         }

         this.count += constants[2];
         Network.log(new StringBuilder(countPrefix).append(this.count).append(")").toString());
         if(Settings.autoSave) {
            this.running = constants[2] != 0;
            this.state = constants[4];
         }
      } else {
         this.state = constants[0];
      }

   }

   private void approachArea() {
      if (guard != guard) {
      }

      if(TileMap.levelIndex == this.app && TileMap.musicTrack == this.defaultFrame) {
         this.state = constants[2];
      } else {
         this.moveTowards(this.app, this.defaultFrame, constants[1], constants[1]);
      }

   }

   private static boolean containsId(int n, int[] ids) {
      if (guard != guard) {
      }

      for(int i = constants[0]; i < ids.length; ++i) {
         if(ids[i] == n) {
            return constants[2] != 0;
         }
      }

      return constants[0] != 0;
   }

   @Override
   public String toString() {
      if (guard != guard) {
      }

      return taskName;
   }

   private void collectUnits() {
      if (guard != guard) {
      }

      if(TileMap.levelIndex == this.app && TileMap.musicTrack == this.defaultFrame) {
         if(TileMap.isBlocked(TileMap.levelIndex) || TileMap.isTownMap(TileMap.levelIndex)) {
            if(World.findActor(constants[5]) != null && (Math.abs(World.findActor(constants[5]).posX - Player.getLocalPlayer().posX) > constants[6] || Math.abs(World.findActor(constants[5]).posY - Player.getLocalPlayer().posY) > constants[6])) {
               Player.moveTo(World.findActor(constants[5]).posX, World.findActor(constants[5]).posY);
               return;
            }

            World.getSessionState().setLimit(constants[7]);
            int[] ids = Settings.getSecondaryIds();
            if(Network.getItemCount() > 0) {
               Actor[] inventory = Player.getLocalPlayer().inventoryCopy;

               for(int i = constants[0]; i < inventory.length; ++i) {
                  Actor item;
                  if((item = inventory[i]) != null && (ids.length == 0 || containsId(item.info.type, ids))) {
                     NetworkSender.getInstance().sendNumber(item.level);
                     Scheduler.sleep(10L);
                  }
               }
            }

            Scheduler.sleep(1000L);
            this.running = constants[0] != 0;
            this.state = constants[2];
         } else {
            this.running = constants[0] != 0;
            this.state = constants[2];
         }
      } else {
         this.running = constants[0] != 0;
         this.state = constants[0];
      }

   }

   // every four chars of the decoded text form one int
   private static void initConstants() {
      if (guard != guard) {
      }

      String s0 = constantsData;
      int n = s0.length() / 4;
      constants = new int[n];

      for(int i = 0; i < n; ++i) {
         constants[i] = s0.charAt(i * 4) << 24 | s0.charAt(i * 4 + 1) << 16 | s0.charAt(i * 4 + 2) << 8 | s0.charAt(i * 4 + 3);
      }

   }

   private static void initStrings() {
      if (guard != guard) {
      }

      countPrefix = decodeString(new byte[]{});
      taskName = decodeString(new byte[]{});
      constantsData = decodeString(new byte[]{});
   }

   static {
      initStrings();
      initConstants();
   }
}
