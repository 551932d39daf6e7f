/*
 * A Screen2 that watches TileMap.currentCell. While the cell is a plain key it records the time
 * and, the first time while inactive, stores the cell and alpha level as app and defaultFrame.
 * Once no plain cell has been seen for 2 seconds it marks itself stalled and timed out. From then
 * on handleTimeout travels to a target cell, retrying at most every 3 seconds, and once there it
 * notes when the wait began and, after 10 seconds, calls logStatus to send a report. start resets
 * the slot, the target and every flag and time.
 */
package game6;

public class SessionWatcher extends Screen2 {
   private static String stallStatus;
   private static String reportPrefix;
   private static String reportStatus;
   private static String activeName;
   private static String idleName;
   private static String numberData;
   private static int[] numbers;
   private int slot;
   private BaseTask target;
   private boolean active;
   private long lastActiveTime;
   private boolean stalled;
   private boolean timedOut;
   private long stallStart;
   private long lastRetryTime;

   static {
      initStrings();
      initNumbers();
   }

   // Decodes an encoded string; returns "" when the trailing checksum does not match.
   private static String decode(byte[] data) {
      int length = data.length - 2;
      byte[] out = new byte[length];
      byte[] key = {};

      for(int i = 0; i < length; ++i) {
         out[i] = (byte)((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff) & 0xff);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
      }

      if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
         return "";
      }

      try {
         return new String(out, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   private static void initStrings() {
      stallStatus = decode(new byte[]{});
      reportPrefix = decode(new byte[]{});
      reportStatus = decode(new byte[]{});
      activeName = decode(new byte[]{});
      idleName = decode(new byte[]{});
      numberData = decode(new byte[]{});
   }

   // Packs every four characters of the decoded data into one int.
   private static void initNumbers() {
      String data = numberData;
      int count = data.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }

   }

   public void start(int slot, BaseTask target) {
      // The capacity goes to the superclass first, then every flag starts from numbers[2] and
      // every time at zero, so a restart forgets any earlier stall.
      super.setCapacity(numbers[0], slot, numbers[1]);
      this.pixelTable = Options.usePixelTable();
      this.slot = slot;
      this.target = target;
      this.active = numbers[2] != 0;
      this.lastActiveTime = 0L;
      this.stalled = numbers[2] != 0;
      this.timedOut = numbers[2] != 0;
      this.stallStart = 0L;
      this.lastRetryTime = 0L;
   }

   private void logStatus() {
      BaseTask task = this.target;
      Settings.refresh();
      // A report goes out only when flagG is on, a task is active, there are more entities than
      // numbers[3] and the target is a Screen2 with a positive app.
      if (SettingsForm6.flagG && BaseTask.isActive() && World.entities.size() > numbers[3] && task instanceof Screen2 && ((Screen2)task).app > 0) {
         GameEngine.sleepMillis(3000L);
         Screen2 screen = (Screen2)task;
         // The report is reportPrefix followed by app, defaultFrame and stage separated by spaces;
         // app 4, frame 2 and stage 7 give the prefix then "4 2 7".
         String report = (new StringBuilder(reportPrefix)).append(screen.app).append(" ").append(screen.defaultFrame).append(" ").append(screen.stage).toString();
         PacketSender.getInstance().sendStringRequestD(report);
         Settings.setStatus(reportStatus);
         GameEngine.sleepMillis(500L);
         // The same report is sent twice, 500 ms apart, with the status set between the two sends.
         PacketSender.getInstance().sendStringRequestD(report);
      }

   }

   @Override
   public String toString() {
      return this.pixelTable ? activeName : idleName;
   }

   @Override
   protected void update() {
      if (Options.isEnabled() && !this.active && World.entities.size() > numbers[3]) {
         PacketSender.getInstance().sendEventGamma();
      } else {
         long now = System.currentTimeMillis();
         short state = TileMap.currentCell;
         boolean plain;
         // plain is kept for the later check, so super.update runs only while inactive or on a
         // plain cell.
         if (plain = TileMap.isPlainKey(state)) {
            if (!this.active) {
               this.active = numbers[3] != 0;
               // Only the first plain cell seen while inactive waits 2 s and stores the cell and
               // level; later plain cells only refresh lastActiveTime.
               GameEngine.sleepMillis(2000L);
               this.app = state;
               this.defaultFrame = TileMap.alphaLevel;
               this.clock = numbers[3] != 0;
            }

            this.lastActiveTime = now;
         } else if (this.active && !this.stalled && !this.timedOut && now - this.lastActiveTime >= 2000L) {
            this.stalled = numbers[3] != 0;
            this.timedOut = numbers[3] != 0;
            this.stallStart = 0L;
         }

         // While timed out, super.update is skipped entirely.
         if (this.timedOut) {
            this.handleTimeout(now);
         } else {
            if (!this.active || plain) {
               super.update();
            }

         }
      }
   }

   private void handleTimeout(long now) {
      // A positive SettingsForm6.intK overrides both the target cell and its argument; otherwise
      // numbers[4] and numbers[5] are used.
      int targetState = SettingsForm6.intK > 0 ? SettingsForm6.intK : numbers[4];
      int targetArg = SettingsForm6.intK > 0 ? SettingsForm6.intL : numbers[5];
      if (TileMap.currentCell != targetState) {
         // Retries are throttled; after a retry at t = 5000 the next comes no sooner than t =
         // 8000.
         if (now - this.lastRetryTime < 3000L) {
            return;
         }

         this.lastRetryTime = now;
         travelTo(targetState, targetArg, numbers[0], numbers[0]);
      } else {
         // A zero stallStart marks the first update at the target cell, so the 10000 ms wait
         // counts from arrival.
         if (this.stallStart == 0L) {
            this.stallStart = now;
            if (SettingsForm6.flagH) {
               Settings.setStatus(stallStatus);
               World.placeAt(numbers[2], numbers[6], numbers[2]);
               GameEngine.sleepMillis(200L);
               PacketSender.getInstance().sendEventAlphaB();
            }
         } else if (now - this.stallStart >= 10000L) {
            // stallStart stays set, so logStatus runs again on every later update past 10 s.
            this.logStatus();
         }

      }
   }

    /**
     * clock is set when a plain cell first activates the watcher; pixelTable comes from Options in
     * start and picks the name toString returns.
     */
    public boolean clock;
    public boolean pixelTable;
    /** Goes to the cell (in the zone) and there to x, y, as the tasks travel (BaseTask.travelTo). */
    public void travelTo(int cell, int zone, int x, int y) {
        // When off the cell it only navigates and returns; the move to x, y happens on a later
        // call once the cell matches, and only for non-negative coordinates.
        if (TileMap.currentCell != cell) {
            TileMap.navigateTo(cell);
            return;
        }
        if (x >= 0 && y >= 0) {
            Unit.moveTo(x, y);
        }
    }
}
