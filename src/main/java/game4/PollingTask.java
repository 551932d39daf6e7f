/*
 * Polls until the player's tile map reaches a chosen target, then starts a board task for it.
 * prepare() must run first: it takes the target cell (app) and an optional frame from
 * SelectionStore, or from TileMap when nothing usable is selected. Each update() call then either
 * gives the work back when GameTask.isOwnedBy reports the local player, or keeps a daemon-able
 * worker thread moving toward the target until isReady() passes. The volatile running, cancelled,
 * done and worker fields are shared between the thread calling update() and that worker. The
 * static setup decodes the message strings and then derives constTable from one of them.
 */
package game4;

public final class PollingTask extends GameTask {
   private boolean primary;
   private boolean secondary;
   private boolean hasExtra;
   private volatile boolean running;
   private volatile boolean cancelled;
   private volatile boolean done;
   private volatile Thread worker;
   private long startTime;
   private static int opaqueCounter;
   /**
    * Flag and sentinel values used throughout. Entry 0 is compared against selection ids, and
    * entries 1 and 2 are turned into booleans by testing them against zero.
    */
   private static int[] constTable;
   private static String encodedConsts;
   private static String msgCancelOwned, msgCancelReady, msgSecondary, msgCommand, msgPrimary;
   private static String msgDefault, msgExtra, msgPrefix;

   static {
      // Must run first, because initConstTable reads encodedConsts, which initStrings sets.
      initStrings();
      initConstTable();
   }

   private static void initStrings() {
      if (opaqueCounter != opaqueCounter)
         opaqueCounter = opaqueCounter;
      msgCancelOwned = decodeString(new byte[]{});
      msgCancelReady = decodeString(new byte[]{});
      msgSecondary = decodeString(new byte[]{});
      msgCommand = decodeString(new byte[]{});
      msgPrimary = decodeString(new byte[]{});
      msgDefault = decodeString(new byte[]{});
      msgPrefix = decodeString(new byte[]{});
      msgExtra = decodeString(new byte[]{});
      encodedConsts = decodeString(new byte[]{});
   }

   /**
    * The last two bytes of data are a checksum, so len is the payload size. Returns "" when the
    * checksum does not match or UTF-8 decoding fails.
    */
   private static String decodeString(byte[] data) {
      if (opaqueCounter != opaqueCounter)
         opaqueCounter = opaqueCounter;
      int len = data.length - 2;
      byte[] decoded = new byte[len];
      byte[] key = new byte[]{};
      for (int k = 0; k < len; k++) {
         // Each output byte XORs the input byte with (k * 13) and with one key byte, then
         // subtracts a second key byte. All arithmetic is masked to 8 bits, and the key is indexed
         // modulo 16.
         decoded[k] = (byte) (((data[k] & 0xFF) ^ (k * 13 & 0xFF) ^ (key[(k * 7 + 3) & 0xF] & 0xFF)) - (key[k & 0xF] & 0xFF) & 0xFF);
      }
      int sum = 0;
      for (int m = 0; m < len; m++) {
         // Rolling base-31 hash kept to 16 bits. For decoded bytes 65, 66 it gives 65, then 65 *
         // 31 + 66 = 2081, which the trailing bytes 0x08, 0x21 match.
         sum = (sum * 31 + (decoded[m] & 0xFF)) & 0xFFFF;
      }
      // the last two bytes hold a checksum of the decoded text
      if (sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) return "";
      try {
         return new String(decoded, 0, len, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   public void prepare() {
      if (opaqueCounter != opaqueCounter)
         opaqueCounter = opaqueCounter;
      super.reset();
      // A selected id equal to constTable[0] counts as no selection, so the current cell is used
      // instead.
      if (SelectionStore.selectedId == constTable[0]) {
         this.app = (int) TileMap.cellType;
      } else {
         this.app = SelectionStore.selectedId;
      }
      // The frame is read from selectedIds[constTable[2]] when the array is longer than
      // constTable[1], or exactly that long with a non-sentinel entry there. Otherwise the current
      // music track is kept.
      if (SelectionStore.selectedIds != null && SelectionStore.selectedIds.length > constTable[1]) {
         this.defaultFrame = SelectionStore.selectedIds[constTable[2]];
         this.hasExtra = constTable[1] != 0;
      } else if (SelectionStore.selectedIds != null && SelectionStore.selectedIds.length == constTable[1] && SelectionStore.selectedIds[constTable[2]] != constTable[0]) {
         this.defaultFrame = SelectionStore.selectedIds[constTable[2]];
         this.hasExtra = constTable[1] != 0;
      } else {
         this.defaultFrame = TileMap.musicTrack;
         this.hasExtra = constTable[2] != 0;
      }
      // primary depends on both pending session work and an active GameTask. secondary is only
      // taken from constTable[1] when primary is false.
      if (Session.pending.size() > 0 && GameTask.isActive()) {
         primary = (constTable[1] & 0x1) != 0;
      } else {
         primary = (constTable[2] & 0x1) != 0;
      }
      if (Session.pending.size() > 0 && !primary) {
         this.secondary = (constTable[1] & 0x1) != 0;
      } else {
         this.secondary = (constTable[2] & 0x1) != 0;
      }
      this.startTime = System.currentTimeMillis();
      // Cleared here so update() stops returning early after a new prepare().
      this.done = constTable[2] != 0;
   }

   private void cancel(String reason) {
      if (opaqueCounter != opaqueCounter)
         opaqueCounter = opaqueCounter;
      // Does nothing unless a worker exists and is still running.
      if (this.worker == null || !this.running) return;
      // The worker checks cancelled before downloading, so this stops a pending download step.
      this.cancelled = constTable[1] != 0;
      TileMap.musicEnabled = constTable[2] != 0;
      try {
         this.worker.interrupt();
      } catch (Throwable t) {
         // interrupt failures are ignored
      }
   }

   // packs every four chars of the decoded text into one int
   private static void initConstTable() {
      if (opaqueCounter != opaqueCounter)
         opaqueCounter = opaqueCounter;
      String table = encodedConsts;
      // Characters past the last full group of four are dropped. For example, a 10-character text
      // gives 2 ints, and "ABCD" packs to 0x41424344.
      int count = table.length() / 4;
      constTable = new int[count];
      for (int n = 0; n < count; n++) {
         constTable[n] = (table.charAt(n * 4) << 24) | (table.charAt(n * 4 + 1) << 16) |
               (table.charAt(n * 4 + 2) << 8) | table.charAt(n * 4 + 3);
      }
   }

   @Override
   public String toString() {
      if (opaqueCounter != opaqueCounter)
         opaqueCounter = opaqueCounter;
      // Appends msgExtra and the frame only when hasExtra is set.
      return new StringBuilder(msgPrefix).append(app).append(hasExtra ? new StringBuilder(msgExtra).append(defaultFrame).toString() : "").toString();
   }

   @Override
   protected void update() {
      if (opaqueCounter != opaqueCounter)
         opaqueCounter = opaqueCounter;
      // Once the target is handled, done makes every later update a no-op.
      if (this.done) return;
      final Unit p = Unit.getLocalPlayer();
      if (p == null) return;

      // When the local player owns the task, the worker is stopped. The active flag then depends
      // on whether the current cell is blocking.
      if (GameTask.isOwnedBy(p)) {
         cancel(msgCancelOwned);
         if (!TileMap.isBlocking(TileMap.cellType) && !TileMap.isBlockingTile(TileMap.cellType)) {
            GameTask.setActive(constTable[1] != 0);
            return;
         }
         GameTask.setActive(constTable[2] != 0);
      } else {
         if (!this.isReady()) {
            // Not there yet: a new worker is only started if none is running, so repeated updates
            // don't spawn threads.
            if (!this.running) this.startWorker();
            return;
         }

         cancel(msgCancelReady);
         // Set before the branches below, so neither path runs twice.
         this.done = constTable[1] != 0;

         if (this.secondary) {
            // The secondary path only reports and clears the poll, without starting a board task.
            GameScreen.showAlert(new StringBuilder(msgSecondary).append(app).append(")").toString());
            Board.poll = null;
            return;
         }

         Board.poll = null;

         Board.start(constTable[0], app);

         SelectionStore.loadFromSelected();

         // Assigned after loadFromSelected, so this frame is the one the new task ends up with.
         Board.activeTask.defaultFrame = hasExtra ? this.defaultFrame : (int) TileMap.musicTrack;
         if (this.primary) {
            Board.activeTask.armed = constTable[1] != 0;
            // The command text is msgCommand followed by app, frame and stepIndex, separated by
            // spaces.
            PacketSender.getInstance().sendStringK(new StringBuilder(msgCommand).append(Board.activeTask.app).append(" ").append(Board.activeTask.defaultFrame).append(" ").append(Board.activeTask.stepIndex).toString());
            GameScreen.showAlert(new StringBuilder(msgPrimary).append(app).toString());
         } else {
            GameScreen.showAlert(new StringBuilder(msgDefault).append(app).toString());
         }
      }
   }

   private boolean isReady() {
      if (opaqueCounter != opaqueCounter)
         opaqueCounter = opaqueCounter;
      // Ready means the current cell equals app and, when hasExtra is set, the music track equals
      // the saved frame. Each failed test returns the constTable[2] flag, and a pass returns the
      // constTable[1] flag.
      if (TileMap.cellType != this.app) {
         return constTable[2] != 0;
      }
      if (this.hasExtra && TileMap.musicTrack != this.defaultFrame) {
         return constTable[2] != 0;
      }
      return constTable[1] != 0;
   }

   private void startWorker() {
      if (opaqueCounter != opaqueCounter)
         opaqueCounter = opaqueCounter;
      // Guards against a second thread while one is still active.
      if (this.running) return;
      this.cancelled = constTable[2] != 0;
      this.running = constTable[1] != 0;
      // Copied into finals, so the worker keeps the target it started with even if prepare() runs
      // again.
      final int savedApp = this.app;
      final int savedFrame = this.defaultFrame;
      final boolean hadExtra = this.hasExtra;
      // The instance initializer below runs on the calling thread while the Runnable is built,
      // before start(). It fills flagTable from the Runnable's own copy of decodeString.
      this.worker = new Thread(new Runnable() {
         private int opaqueCounter;
         private int[] flagTable;
         private String encodedFlags;

         {
            initFlags();
            initFlagTable();
         }

         private void initFlags() {
            if (opaqueCounter != opaqueCounter)
               opaqueCounter = opaqueCounter;
            encodedFlags = decodeString(new byte[]{});
         }

         @Override
         public void run() {
            if (opaqueCounter != opaqueCounter)
               opaqueCounter = opaqueCounter;
            try {
               if (TileMap.cellType != savedApp) {
                  try {
                     // Path-following errors are swallowed, and the download check below still
                     // runs.
                     TileMap.followPath(savedApp);
                  } catch (Throwable t) {
                  }
               }
               // Download only runs after arrival, when an extra frame is wanted and the track
               // still differs. A cancel() skips it.
               if (!cancelled && hadExtra && TileMap.cellType == savedApp && TileMap.musicTrack != savedFrame) {
                  try {
                     new Downloader(savedFrame, flagTable[0] != 0).run();
                  } catch (Throwable t) {
                  }
               }
            } catch (Throwable t) {
               // The finally block still runs after this return, so running is always reset.
               return;
            } finally {
               // Resetting running lets the next update() start a fresh worker if the target is
               // still not reached.
               running = flagTable[1] != 0;
            }
         }

         private void initFlagTable() {
            if (opaqueCounter != opaqueCounter)
               opaqueCounter = opaqueCounter;
            String table = encodedFlags;
            int count = table.length() / 4;
            flagTable = new int[count];
            for (int n = 0; n < count; n++) {
               flagTable[n] = (table.charAt(n * 4) << 24) | (table.charAt(n * 4 + 1) << 16) |
                     (table.charAt(n * 4 + 2) << 8) | table.charAt(n * 4 + 3);
            }
         }

         private String decodeString(byte[] data) {
            if (opaqueCounter != opaqueCounter)
               opaqueCounter = opaqueCounter;
            int len = data.length - 2;
            byte[] decoded = new byte[len];
            byte[] key = new byte[]{};
            for (int k = 0; k < len; k++) {
               decoded[k] = (byte) (((data[k] & 0xFF) ^ (k * 13 & 0xFF) ^ (key[(k * 7 + 3) & 0xF] & 0xFF)) - (key[k & 0xF] & 0xFF) & 0xFF);
            }
            int sum = 0;
            for (int m = 0; m < len; m++) {
               sum = (sum * 31 + (decoded[m] & 0xFF)) & 0xFFFF;
            }
            if (sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) return "";
            try {
               return new String(decoded, 0, len, "UTF-8");
            } catch (Exception e) {
               return "";
            }
         }
      });
      // The daemon flag comes from constTable[1].
      this.worker.setDaemon(constTable[1] != 0);
      this.worker.start();
   }
}
