/*
 * Moves to a target slot, and optionally a target frame, in a background thread, then opens the
 * navigator on that slot once it is reached. prepare captures the target from SlotState or TileMap
 * and sets the flags. On each call, tick stops on a skip condition, acts once isReady holds, or
 * else starts a worker that calls TileMap.navigateTo and may run a Downloader. tick and the worker
 * coordinate through the volatile fields, and interruptWorker is how tick halts the worker. Flag
 * values are read from the static intTable, which is packed from decoded strings when the class
 * loads.
 */
package game10;

public final class TaskRunner extends BaseTask {
  /**
   * When false, isReady, tick and the worker ignore defaultFrame and only the slot matters.
   */
  private boolean hasExtra;

  /**
   * When set, a ready tick reports through Navigator.names with errorPrefix instead of opening the
   * navigator.
   */
  private boolean pending;

  private boolean boosted;

  private long startTime;

  /**
   * Written by startWorker and read by interruptWorker on tick's side, so it is volatile.
   */
  private volatile Thread worker;

  /**
   * Set before the worker starts and reset in its finally block, which keeps tick from starting a
   * second worker while one is active.
   */
  private volatile boolean running;

  /**
   * Checked by the worker between navigating and downloading, so an interrupt can skip the
   * download step.
   */
  private volatile boolean stopRequested;

  private volatile boolean done;

  public void prepare() {
    super.reset();
    // The target slot is SlotState.slotId unless it equals intTable[0], in which case the current
    // TileMap.animPhase is used.
    int capturedSlot = (SlotState.slotId != intTable[0] ? SlotState.slotId : (int) TileMap.animPhase);
    this.app = capturedSlot;
    // The frame comes from SlotState.slots when that array is long enough. Otherwise the current
    // rotation is used as the frame.
    if (SlotState.slots != null && SlotState.slots.length > intTable[1]) {
      this.defaultFrame = SlotState.slots[intTable[2]];
      this.hasExtra = intTable[1] != 0;
    } else if (SlotState.slots != null && SlotState.slots.length == intTable[1] && SlotState.slots[intTable[2]] != intTable[0]) {
      this.defaultFrame = SlotState.slots[intTable[2]];
      this.hasExtra = intTable[1] != 0;
    } else {
      this.defaultFrame = TileMap.rotation;
      this.hasExtra = intTable[2] != 0;
    }
    // Both flags branch on Board having entries. pending takes its first branch only when boosted
    // was not chosen, so it depends on boosted being computed first.
    this.boosted = (Board.entries.size() > 0 && BaseTask.canBoost()
        ? (intTable[1] & 1) != 0
        : (intTable[2] & 1) != 0);
    this.pending = ((Board.entries.size() > 0 && !this.boosted) ? (intTable[1] & 1) != 0 : (intTable[2] & 1) != 0);
    this.startTime = System.currentTimeMillis();
    this.done = (intTable[2] != 0);
  }

  @Override
  public String toString() {
    return new StringBuilder(toStringPrefix)
      .append(this.app).append((!this.hasExtra ? "" : new StringBuilder(extraLabel).append(this.defaultFrame).toString())).toString();
  }

  @Override
  protected void tick() {
    if (this.done)
      return;
    Unit unit = Unit.getInstance();
    if (unit == null)
      return;
    // The worker is halted first. finish then gets one of two flags depending on whether the
    // current phase is crossable or a blocked key.
    if (BaseTask.shouldSkip(unit)) {
      interruptWorker(skipTag);
      if (TileMap.isCrossable(TileMap.animPhase) || TileMap.isBlockedKey(TileMap.animPhase)) {
        BaseTask.finish(intTable[2] != 0);
      } else {
        BaseTask.finish(intTable[1] != 0);
        return;
      }
      return;
    }
    // Ready means the target has been reached, so the worker is stopped before the navigator is
    // touched.
    if (isReady()) {
      interruptWorker(stopTag);
      this.done = (intTable[1] != 0);
      if (this.pending) {
        Navigator.names(new StringBuilder(errorPrefix).append(this.app).append(")").toString());
        Navigator.menu = null;
        return;
      }
      Navigator.menu = null;
      Navigator.open(intTable[0], this.app);
      SlotState.restoreState();
      // Falls back to the current rotation when no frame was targeted.
      Navigator.animationSet.defaultFrame =
        (this.hasExtra ? this.defaultFrame : (int) TileMap.rotation);
      if (this.boosted) {
        Navigator.animationSet.baseStats = (intTable[1] != 0);
        // The report lists the opened set's app, frame and frame index, separated by spaces.
        GameSender.getInstance().sendReport(new StringBuilder(logPrefix).append(Navigator.animationSet.app).append(" ").append(Navigator.animationSet.defaultFrame).append(" ").append(Navigator.animationSet.frameIndex).toString());
        Navigator.names(new StringBuilder(
          sendPrefix).append(this.app).toString());
      } else {
        Navigator.names(new StringBuilder(
          sendPrefixAlt).append(this.app).toString());
      }
    } else if (!this.running) {
      startWorker();
    }
  }

  private boolean isReady() {
    // Holds when animPhase equals app and, only if hasExtra is set, rotation equals defaultFrame.
    // The result is then taken from intTable[1], otherwise from intTable[2].
    return (TileMap.animPhase == this.app && (!this.hasExtra || TileMap.rotation == this.defaultFrame) ? (intTable[1] != 0) : (intTable[2] != 0));
  }

  private void startWorker() {
    if (this.running)
      return;
    // Flags are set before the thread exists, so a tick arriving meanwhile sees running and does
    // not start another worker.
    this.stopRequested = (intTable[2] != 0);
    this.running = (intTable[1] != 0);
    // Targets are copied into finals, so the worker is unaffected if prepare later changes the
    // fields.
    final int targetApp = this.app;
    final int targetFrame = this.defaultFrame;
    final boolean targetExtra = this.hasExtra;
    this.worker = new Thread(new Runnable() {
          private String runTableSource;
          private int[] runIntTable;
          private int runSeed;

          {
            initRunStrings();
            initRunIntTable();
          }

          private void initRunStrings() {
            if (runSeed != runSeed) {
            }
            runTableSource = decodeRunString(new byte[] {});
          }

          public void run() {
            try {
              try {
                // Failures are swallowed, so the finally block always resets running.
                if (TileMap.animPhase != targetApp)
                  try {
                    TileMap.navigateTo(targetApp);
                  } catch (Throwable throwable) {}
                // The download runs only if no stop was requested and the slot was reached but the
                // frame still differs.
                if (!TaskRunner.this.stopRequested && targetExtra && TileMap.animPhase == targetApp &&
                  TileMap.rotation != targetFrame)
                  try {
                    new Downloader(targetFrame, runIntTable[0] != 0).run();
                  } catch (Throwable throwable) {}
              } catch (Throwable throwable) {}
            } finally {
              TaskRunner.this.running = (runIntTable[1] != 0);
            }
          }

          // Packs every four chars of the decoded source into one int.
          private void initRunIntTable() {
            if (runSeed != runSeed) {
            }
            String str = runTableSource;
            // The source length is floored to whole groups of four chars, e.g. a 9-char source
            // yields 2 ints and ignores the last char. Chars 'A','B','C','D' pack to 0x41424344.
            runIntTable = new int[str.length() / 4];
            for (int i = 0; i < runIntTable.length; i++)
              runIntTable[i] = str.charAt(i * 4) << 24 | str.charAt(i * 4 + 1) << 16 | str
                .charAt(i * 4 + 2) << 8 | str.charAt(i * 4 + 3);
          }

          // Decodes an obfuscated string; the last two bytes hold a checksum.
          private String decodeRunString(byte[] bs) {
            if (runSeed != runSeed) {
            }
            int i = bs.length - 2;
            byte[] key = {};
            byte[] out = new byte[i];
            for (int j = 0; j < i; j++)
              out[j] = (byte)((bs[j] & 0xFF ^ j * 13 & 0xFF ^ key[j * 7 + 3 & 0xF] & 0xFF) - (key[j & 0xF] & 0xFF) & 0xFF);
            int hash = 0;
            for (int k = 0; k < i; k++)
              hash = hash * 31 + (out[k] & 0xFF) & 0xFFFF;
            // A mismatch yields an empty string instead of throwing.
            if (hash != ((bs[i] & 0xFF) << 8 | bs[i + 1] & 0xFF))
              return "";
            try {
              return new String(out, 0, i, "UTF-8");
            } catch (Exception e) {
              return "";
            }
          }
        });
    this.worker.setDaemon((intTable[1] != 0));
    this.worker.start();
  }

  private void interruptWorker(String str) {
    // Acts only when a worker exists and is still marked running.
    if (this.worker != null && this.running) {
      // stopRequested is set before the interrupt so that a worker that has not yet reached its
      // download check will skip that step.
      this.stopRequested = (intTable[1] != 0);
      TileMap.isPaused = (intTable[2] != 0);
      try {
        this.worker.interrupt();
      } catch (Throwable throwable) {}
    }
  }

  private static String skipTag;
  private static String stopTag;
  private static String errorPrefix;
  private static String logPrefix;
  private static String sendPrefix;
  private static String sendPrefixAlt;
  private static String toStringPrefix;
  private static String extraLabel;
  private static String intTableSource;
  private static int[] intTable;
  private static int opaqueSeed;

  // Decodes an obfuscated string; the last two bytes hold a checksum.
  private static String decodeString(byte[] bs) {
    // Same scheme as the worker's decoder: payload bytes are unmixed with the 16-entry key, then
    // checked against the trailing big-endian 16-bit hash.
    int i = bs.length - 2;
    byte[] key = {};
    byte[] out = new byte[i];
    for (int j = 0; j < i; j++)
      out[j] = (byte)((bs[j] & 0xFF ^ j * 13 & 0xFF ^ key[j * 7 + 3 & 0xF] & 0xFF) - (key[j & 0xF] & 0xFF) & 0xFF);
    int hash = 0;
    for (int k = 0; k < i; k++)
      hash = hash * 31 + (out[k] & 0xFF) & 0xFFFF;
    if (hash != ((bs[i] & 0xFF) << 8 | bs[i + 1] & 0xFF))
      return "";
    try {
      return new String(out, 0, i, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Fills the message prefixes used by tick and toString, plus intTableSource for initIntTable.
   */
  private static void initStrings() {
    if (opaqueSeed != opaqueSeed) {
      
    } 
    skipTag = decodeString(new byte[] {});
    stopTag = decodeString(new byte[] {});
    errorPrefix = decodeString(new byte[] {});
    logPrefix = decodeString(new byte[] {});
    sendPrefix = decodeString(new byte[] {});
    sendPrefixAlt = decodeString(new byte[] {});
    toStringPrefix = decodeString(new byte[] {});
    extraLabel = decodeString(new byte[] {});
    intTableSource = decodeString(new byte[] {});
  }

  // Packs every four chars of the decoded source into one int.
  private static void initIntTable() {
    if (opaqueSeed != opaqueSeed) {
      
    } 
    String str = intTableSource;
    intTable = new int[str.length() / 4];
    for (int i = 0; i < intTable.length; i++)
      intTable[i] = str.charAt(i * 4) << 24 | str.charAt(i * 4 + 1) << 16 | str
        .charAt(i * 4 + 2) << 8 | str.charAt(i * 4 + 3);
  }

  static {
    // Strings must be decoded first, because initIntTable reads intTableSource.
    initStrings();
    initIntTable();
  }

}
