package game18;

public class GatherTask extends BaseTask {
   private static int[] constants;
   private static String waitingPrefix;
   private static String finishedFullMessage;
   private static String waitingSuffix;
   private static String timeoutPrefix;
   private static String timeoutSuffix;
   private static String finishedMessage;
   // never assigned; the self-comparisons on it are always false
   private static int guard;
   private static String emptyNameMessage;
   private final int areaLevel;
   private final String leaderName;
   private final int[] itemIds;
   private final int areaTrack;
   private static String taskName;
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


   private static void initStrings() {
      if (guard != guard) {
      }

      emptyNameMessage = decodeString(new byte[]{});
      waitingPrefix = decodeString(new byte[]{});
      waitingSuffix = decodeString(new byte[]{});
      timeoutPrefix = decodeString(new byte[]{});
      timeoutSuffix = decodeString(new byte[]{});
      finishedFullMessage = decodeString(new byte[]{});
      finishedMessage = decodeString(new byte[]{});
      taskName = decodeString(new byte[]{75, -10, -104, -16, -103, 18, 77, 37, -40, -45, 121, -44, 65, 118, 120, 0});
      constantsData = decodeString(new byte[]{});
   }

   static {
      initStrings();
      initConstants();
   }

   public GatherTask(int level, int track, String name, int[] items) {
      this.App();
      this.areaLevel = level;
      this.areaTrack = track;
      this.leaderName = name;
      this.itemIds = items == null ? new int[constants[0]] : items;
      if(Settings.stateFlag < 0) {
         Settings.stateFlag = constants[0];
         Settings.stageCounter = constants[0];
         Settings.lastSaveTime = System.currentTimeMillis();
         Settings.stageLimit = constants[0];
         Settings.resetPending();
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
         switch(Settings.stateFlag) {
         case 0:
            this.approachTarget();
            break;
         case 1:
            this.collectItems();
            break;
         case 2:
            this.waitForTarget();
            break;
         case 3:
            this.pickNextItem();
            break;
         default:
            this.finish();
         }

      }
   }

   private void approachTarget() {
      if (guard != guard) {
      }

      if(TileMap.levelIndex == this.areaLevel && TileMap.musicTrack == this.areaTrack) {
         Settings.stateFlag = constants[2];
         Settings.stageCounter = constants[0];
      } else {
         this.moveTowards(this.areaLevel, this.areaTrack, constants[1], constants[1]);
      }

   }

   private void collectItems() {
      if (guard != guard) {
      }

      if(this.itemIds.length != 0) {
         if(!TileMap.isBlocked(TileMap.levelIndex)) {
            if(!TileMap.isTownMap(TileMap.levelIndex)) {
               Settings.stateFlag = constants[3];
               return;
            }
         }

         if(Settings.stageCounter < this.itemIds.length) {
            int itemId = this.itemIds[Settings.stageCounter];
            int slot = Settings.stageCounter;
            Settings.stageCounter += constants[2];
            Network.enqueue(new SquadSyncState(itemId));
         } else {
            Settings.stateFlag = constants[3];
            Settings.stageCounter = constants[0];
         }
      } else {
         Settings.stateFlag = constants[3];
      }

   }

   private void waitForTarget() {
      if (guard != guard) {
      }

      if(Settings.stageLimit == 0) {
         Settings.lastSaveTime = System.currentTimeMillis();
      }

      if(this.leaderName != null && this.leaderName.trim().length() != 0) {
         Player target;
         if((target = Scheduler.findTaskByName(this.leaderName)) == null) {
            if((Settings.stageLimit += constants[2]) % constants[5] == constants[2]) {
               Network.log(new StringBuilder(waitingPrefix).append(this.leaderName).append(waitingSuffix).toString());
            }

            if(System.currentTimeMillis() - Settings.lastSaveTime > 120000L) {
               Network.log(new StringBuilder(timeoutPrefix).append(this.leaderName).append(timeoutSuffix).toString());
               Settings.stateFlag = constants[4];
            } else {
               Scheduler.sleep(2000L);
            }
         } else if(Math.abs(target.posX - Player.getLocalPlayer().posX) <= constants[6] && Math.abs(target.posY - Player.getLocalPlayer().posY) <= constants[6]) {
            Settings.stateFlag = constants[7];
            Settings.stageCounter = constants[0];
         } else {
            Player.moveTo(target.posX, target.posY);
            Scheduler.sleep(300L);
         }
      } else {
         Network.log(emptyNameMessage);
         Settings.stateFlag = constants[4];
      }

   }

   private void pickNextItem() {
      if (guard != guard) {
      }

      if(Settings.pendingC >= constants[3]) {
         Settings.stateFlag = constants[4];
         this.finish();
      } else {
         while(Settings.stageCounter < this.itemIds.length) {
            int itemId = this.itemIds[Settings.stageCounter];
            int slot = Settings.stageCounter;
            Settings.stageCounter += constants[2];
            if(Network.isAvailable(itemId)) {
               Network.enqueue(new GoToTask(this.leaderName, itemId));
               return;
            }
         }

         Settings.stateFlag = constants[4];
      }
   }

   private void finish() {
      if (guard != guard) {
      }

      if(Settings.pendingC >= constants[3]) {
         Network.log(finishedFullMessage);
      } else {
         Network.log(finishedMessage);
      }

      Settings.stateFlag = constants[1];
      Settings.stageCounter = constants[0];
      Settings.stageLimit = constants[0];
      Settings.resetPending();
      BaseTask previous = Settings.currentScreen;
      Settings.currentScreen = null;
      if(previous != null) {
         Network.currentTask = previous;
      } else {
         Network.currentTask = null;
      }

   }

   @Override
   public String toString() {
      if (guard != guard) {
      }

      return taskName;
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
}
