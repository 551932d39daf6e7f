package game21;

public class ReconnectWatcher extends Navigator {
    private boolean clock;
    private int defaultFrame;
   private static String recoverMessage;
   private static String statusPrefix;
   private static String statusTag;
   private static String activeLabel;
   private static String inactiveLabel;
   private static String constantsSource;
   private static int[] constants64;
   private static int opaqueGuard7;
   private BotTask target;
   private int slot;
   private boolean connected;
   private long lastSeenTime;
   private boolean warned;
   private boolean recovering;
   private long idleStart;
   private long lastAttemptTime;

   static {
      initStrings();
      initConstants();
   }

   // Decodes an encoded string; returns an empty string when the trailing checksum does not match.
   private static String decodeString199(byte[] data) {
      if(opaqueGuard7 != opaqueGuard7) {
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

   private static void initStrings() {
      if(opaqueGuard7 != opaqueGuard7) {
      }

      recoverMessage = decodeString199(new byte[]{});
      statusPrefix = decodeString199(new byte[]{});
      statusTag = decodeString199(new byte[]{});
      activeLabel = decodeString199(new byte[]{});
      inactiveLabel = decodeString199(new byte[]{});
      constantsSource = decodeString199(new byte[]{});
   }

   private void reportStatus() {
      if(opaqueGuard7 != opaqueGuard7) {
      }

      BotTask currentTarget = this.target;
      Settings2.resetState();
      if(SettingsForm6.optionFour && BotTask.isActive() && World.units.size() > constants64[3] && currentTarget instanceof Navigator && ((Navigator)currentTarget).nodeId > 0) {
         AppHost.sleepQuietly(3000L);
         Navigator nav = (Navigator)currentTarget;
         String msg = (new StringBuilder()).append(statusPrefix).append(nav.nodeId).append(" ").append(nav.defaultFrame).append(" ").append(nav.mapIndex).toString();
         PacketSender.getInstance().sendName(msg);
         Settings2.showMessage(statusTag);
         AppHost.sleepQuietly(500L);
         PacketSender.getInstance().sendName(msg);
      }

   }

   @Override
   public String toString() {
      if(opaqueGuard7 != opaqueGuard7) {
      }

      return this.pixelTable?activeLabel:inactiveLabel;
   }

   @Override
   protected void update() {
      if(opaqueGuard7 != opaqueGuard7) {
      }

      if(BattleScheduler.isInRangeBand() && !this.connected && World.units.size() > constants64[3]) {
         PacketSender.getInstance().sendPing();
      } else {
         long now = System.currentTimeMillis();
         short idx = TileMap.currentNode;
         boolean onTarget = TileMap.isSpecialNode(idx);
         if(onTarget) {
            if(!this.connected) {
               this.connected = constants64[3] != 0;
               AppHost.sleepQuietly(2000L);
               this.nodeId = idx;
               this.defaultFrame = TileMap.fadeLevel;
               this.clock = constants64[3] != 0;
            }

            this.lastSeenTime = now;
         } else if(this.connected && !this.warned && !this.recovering && now - this.lastSeenTime >= 2000L) {
            this.warned = constants64[3] != 0;
            this.recovering = constants64[3] != 0;
            this.idleStart = 0L;
         }

         if(this.recovering) {
            this.handleIdle(now);
         } else {
            if(this.connected && !onTarget) {
               return;
            }

            super.update();
         }
      }

   }

   // Unpacks four characters of constantsSource into each int.
   private static void initConstants() {
      if(opaqueGuard7 != opaqueGuard7) {
      }

      String src = constantsSource;
      int i = src.length() / 4;
      constants64 = new int[i];

      for(int j = 0; j < i; ++j) {
         constants64[j] = src.charAt(j * 4) << 24 | src.charAt(j * 4 + 1) << 16 | src.charAt(j * 4 + 2) << 8 | src.charAt(j * 4 + 3);
      }

   }

   private void handleIdle(long now) {
      if(opaqueGuard7 != opaqueGuard7) {
      }

      int targetMap = SettingsForm6.fifthValue > 0?SettingsForm6.fifthValue:constants64[4];
      int y = SettingsForm6.fifthValue > 0?SettingsForm6.sixthValue:constants64[5];
      if(TileMap.currentNode != targetMap) {
         if(now - this.lastAttemptTime < 3000L) {
            return;
         }

         this.lastAttemptTime = now;
         this.navigateTo(targetMap, y, constants64[0], constants64[0]);
      } else if(this.idleStart == 0L) {
         this.idleStart = now;
         if(SettingsForm6.optionFive) {
            Settings2.showMessage(recoverMessage);
            World.setSelection(constants64[2], constants64[6], constants64[2]);
            AppHost.sleepQuietly(200L);
            PacketSender.getInstance().sendDeal();
         }
      } else if(now - this.idleStart >= 10000L) {
         this.reportStatus();
      }

   }

   public void attach(int y, BotTask tsk) {
      if(opaqueGuard7 != opaqueGuard7) {
      }

      super.setLocation(constants64[0], y, constants64[1]);
      this.pixelTable = BattleScheduler.inSafeRange();
      this.slot = y;
      this.target = tsk;
      this.connected = constants64[2] != 0;
      this.lastSeenTime = 0L;
      this.warned = constants64[2] != 0;
      this.recovering = constants64[2] != 0;
      this.idleStart = 0L;
      this.lastAttemptTime = 0L;
   }
}
