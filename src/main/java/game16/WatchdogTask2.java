package game16;

public class WatchdogTask2 extends Session {
   private BaseTask target;
   private static String retryMessage;
   private static String statusPrefix;
   private static int opGuard;
   private static String stopMessage;
   /**
    * Time of the latest tick that saw a movement cell; tick measures the 2 s stall window from it.
    */
   private long lastSeenTime;
   /**
    * Time of the latest travelTo in checkStall, used to space retries at least 3 s apart.
    */
   private long lastRetryTime;
   private boolean stalled;
   /**
    * Zero means the target cell has not yet been reached; otherwise it holds the arrival time used
    * for the 10 s idle check.
    */
   private long idleSince;
   private int slot;
   private boolean recovering;
   private static String stateLabelOff;
   private static String stateLabelOn;
   private boolean active;
   private static String constantsEncoded;
   private static int[] constants;

   static {
      initStrings();
      initConstants();
   }

   // Decodes an encoded string literal; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if(opGuard != opGuard) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int i;
      for(i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      i = 0;

      for(int j = 0; j < length; ++j) {
         i = i * 31 + (decoded[j] & 255) & '\uffff';
      }

      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(i != expected) {
         return "";
      } else {
         try {
            String text = new String(decoded, 0, length, "UTF-8");
            return text;
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initStrings() {
      if(opGuard != opGuard) {
      }

      stopMessage = decodeString(new byte[]{});
      statusPrefix = decodeString(new byte[]{});
      stateLabelOn = decodeString(new byte[]{});
      stateLabelOff = decodeString(new byte[]{});
      retryMessage = decodeString(new byte[]{});
      constantsEncoded = decodeString(new byte[]{});
   }

   private void sendStatus() {
      if(opGuard != opGuard) {
      }

      BaseTask task = this.target;
      Analytics.prepare();
      // The report needs flagFour set, BaseTask enabled and more than constants[3] entities in the
      // world.
      if(SettingsForm4.flagFour && BaseTask.isEnabled() && World.entities.size() > constants[3]) {
         Session session;
         // Only a Session target with a positive healthCount is reported, after a 3 s wait.
         if(task instanceof Session && ((Session)task).healthCount > 0) {
            SessionManager.sleepFor(3000L);
            session = (Session)task;
            // The status is the prefix followed by healthCount, defaultFrame and blinkTimer,
            // separated by single spaces.
            String status = (new StringBuilder(statusPrefix)).append(session.healthCount).append(" ").append(session.defaultFrame).append(" ").append(session.blinkTimer).toString();
            PacketSender.getInstance().sendRename(status);
            Analytics.log(stopMessage);
            SessionManager.sleepFor(500L);
            // The same status is sent twice, 500 ms apart, with the stop message logged between
            // the two sends.
            PacketSender.getInstance().sendRename(status);
         }
      }

   }

   @Override
   public String toString() {
      if(opGuard != opGuard) {
      }

      // The label follows pixelTable, which attach sets from AutoPlayer.isInRangeZone().
      return this.pixelTable?stateLabelOn:stateLabelOff;
   }

   @Override
   protected void tick() {
      if(opGuard != opGuard) {
      }

      // This heartbeat branch skips all movement tracking and recovery for the tick.
      if(AutoPlayer.isInMidRange() && !this.active && World.entities.size() > constants[3]) {
         PacketSender.getInstance().sendHeartbeat();
      } else {
         long currentTimeMillis = System.currentTimeMillis();
         short cell = GameData2.currentCell;
         boolean moving;
         // On the first movement cell, the watch becomes active after a 2 s wait and copies the
         // cell and GameData2.flagByte into the session fields.
         if(moving = GameData2.isMovementKey(cell)) {
            if(!this.active) {
               this.active = constants[3] != 0;
               SessionManager.sleepFor(2000L);
               this.healthCount = cell;
               this.defaultFrame = GameData2.flagByte;
               this.clock = constants[3] != 0;
            }

            this.lastSeenTime = currentTimeMillis;
         } else if(this.active && !this.stalled && !this.recovering && currentTimeMillis - this.lastSeenTime >= 2000L) {
            this.stalled = constants[3] != 0;
            this.recovering = constants[3] != 0;
            // Clearing idleSince makes checkStall treat the next arrival at the target as new.
            this.idleSince = 0L;
         }

         // While recovering, checkStall takes over and super.tick is never called.
         if(this.recovering) {
            this.checkStall(currentTimeMillis);
         } else {
            // The base tick runs before the first movement and on moving ticks, but not while the
            // watch is active and standing still.
            if(!this.active || moving) {
               super.tick();
            }

         }
      }
   }

   // Unpacks four chars of the encoded string into each int constant.
   private static void initConstants() {
      if(opGuard != opGuard) {
      }

      String encoded;
      int count = (encoded = constantsEncoded).length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         constants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
      }

   }

   private void checkStall(long now) {
      if(opGuard != opGuard) {
      }

      // A positive fifthValue takes both the cell and the position from the settings; otherwise
      // constants[4] and constants[5] are used.
      int targetCell = SettingsForm4.fifthValue > 0?SettingsForm4.fifthValue:constants[4];
      int targetPos = SettingsForm4.fifthValue > 0?SettingsForm4.sixthValue:constants[5];
      if(GameData2.currentCell != targetCell) {
         // Retries are throttled: with the last retry at 5000 ms, a tick at 7000 ms returns and a
         // tick at 8000 ms travels again.
         if(now - this.lastRetryTime < 3000L) {
            return;
         }

         this.lastRetryTime = now;
         this.travelTo(targetCell, targetPos, constants[0], constants[0]);
      } else {
         // The first tick on the target cell only starts the idle timer, and may send a reset,
         // before returning, so a status report comes at least 10 s after arrival.
         if(this.idleSince == 0L) {
            this.idleSince = now;
            if(SettingsForm4.flagFive) {
               Analytics.log(retryMessage);
               World.setSelection(constants[2], constants[6], constants[2]);
               SessionManager.sleepFor(200L);
               PacketSender.getInstance().sendReset();
            }

            return;
         }

         // idleSince is not cleared here, so sendStatus runs again on every later tick that stays
         // on the cell.
         if(now - this.idleSince >= 10000L) {
            this.sendStatus();
         }
      }

   }

   public void attach(int slot, BaseTask target) {
      if(opGuard != opGuard) {
      }

      // The base session is configured with constants[0], the given slot and constants[1] before
      // any state here is reset.
      super.configure(constants[0], slot, constants[1]);
      this.pixelTable = AutoPlayer.isInRangeZone();
      this.slot = slot;
      this.target = target;
      // All flags come from constants[2] and all timestamps go to zero, so a new attach restarts
      // movement detection from scratch.
      this.active = constants[2] != 0;
      this.lastSeenTime = 0L;
      this.stalled = constants[2] != 0;
      this.recovering = constants[2] != 0;
      this.idleSince = 0L;
      this.lastRetryTime = 0L;
   }
}
