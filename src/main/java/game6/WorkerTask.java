/*
 * Moves the player to a target cell, and when asked also to a target slot, on a background thread,
 * then opens a game session once the player is there. configure() takes the target from
 * SavedSelection or TileMap and sets the flags. After that, process() runs repeatedly: it stops
 * when acceptsUnit reports the unit gone, finishes once matches() sees the target reached, and
 * otherwise starts a worker thread. The caller and the worker share the volatile running,
 * cancelled and thread fields, and the worker writes running from its finally block.
 */
package game6;

public final class WorkerTask extends BaseTask {
  private volatile boolean cancelled;
  private volatile boolean running;
  volatile Thread thread;
  private boolean queued;
  private boolean hasExtra;
  private volatile boolean finished;
  private long startTime;
  private boolean hasPending;

  private static int opaqueValue;
  private static String msgAbort;
  private static String msgStart;
  private static String msgSkipped;
  private static String msgDebug;
  private static String msgDone;
  private static String msgLoaded;
  private static String textPrefix;
  private static String textExtra;
  private static String intTableSource;
  static {
    initStrings();
    initIntTable();
  }
  private static void initStrings() {
    msgAbort = decodeString(new byte[] {});
    msgStart = decodeString(new byte[] {});
    msgSkipped = decodeString(new byte[] {});
    msgDebug = decodeString(new byte[] {});
    msgLoaded = decodeString(new byte[] {});
    msgDone = decodeString(new byte[] {});
    textPrefix = decodeString(new byte[] {});
    textExtra = decodeString(new byte[] {});
    intTableSource = decodeString(new byte[] {});
  }
  // Decodes an encoded string; the last two bytes hold a checksum, "" is returned on mismatch.
  private static String decodeString(final byte[] data) {
    // Each output byte mixes its input byte, i*13 and two key entries whose indexes are masked to
    // 0..15. The checksum is a base-31 hash cut to 16 bits and read big-endian from the last two
    // bytes. For decoded bytes 1 and 2 the sum goes 1, then 1*31+2 = 33, so those two bytes must
    // be 0x00 and 0x21.
    int len = data.length - 2;
    byte[] result = new byte[len];
    byte[] key = new byte[] {  };
    for (int i = 0; i < len; i++) {
      result[i] = (byte)(
          ((data[i] & 0xFF) ^ ((i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)))
          - (key[i & 0xF] & 0xFF) & 0xFF
      );
    }
    int sum = 0;
    for (int i = 0; i < len; i++) sum = (sum * 31 + (result[i] & 0xFF)) & 0xFFFF;
    if (sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) return "";
    try { return new String(result, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
  }

  /**
   * Lets the anonymous worker write the private running field, and returns the value it wrote.
   */
  static boolean accessRunning(final WorkerTask task, final boolean running) {
    task.running = running;
    return running;
  }

  /**
   * Call this before process(), because matches() and startWorker() read the cycleIndex, slotId
   * and flags set here.
   */
  public void configure() {
    super.init();
    // When selectedId equals intTable[0], the target falls back to the cell the player is in now.
    cycleIndex = (SavedSelection.selectedId == intTable[0]) ? (int) TileMap.currentCell : SavedSelection.selectedId;
    // A long enough selectedIds array, or one of exactly intTable[1] entries whose chosen element
    // differs from intTable[0], supplies the slot. Otherwise the current alphaLevel is used.
    if (SavedSelection.selectedIds != null && SavedSelection.selectedIds.length > intTable[1]) {
      slotId = SavedSelection.selectedIds[intTable[2]];
      hasExtra = (intTable[1] != 0);
    } else if (SavedSelection.selectedIds != null && SavedSelection.selectedIds.length == intTable[1]
        && SavedSelection.selectedIds[intTable[2]] != intTable[0]) {
      slotId = SavedSelection.selectedIds[intTable[2]];
      hasExtra = (intTable[1] != 0);
    } else {
      slotId = TileMap.alphaLevel;
      hasExtra = (intTable[2] != 0);
    }
    hasPending = (UnitRegistry.units.size() > 0 && (BaseTask.hasPriority()))
        ? ((intTable[1] & 1) != 0) : ((intTable[2] & 1) != 0);
    // This is computed after hasPending because it reads that flag.
    queued = (UnitRegistry.units.size() > 0 && !(hasPending))
        ? ((intTable[1] & 1) != 0) : ((intTable[2] & 1) != 0);
    startTime = System.currentTimeMillis();
    finished = (intTable[2] != 0);
  }

  /**
   * The worker polls this between steps, so a cancel set by abort() skips the download.
   */
  static boolean accessCancelled(final WorkerTask task) {
    return task.cancelled;
  }

  private void abort(final String reason) {
    // Returns without doing anything when no worker was ever started or the last one has already
    // reported that it stopped.
    if (thread == null || !running) return;
    cancelled = (intTable[1] != 0);
    TileMap.searching = (intTable[2] != 0);
    // Errors from interrupt are swallowed so that aborting never throws into process().
    try { thread.interrupt(); } catch (Throwable t) {}
  }

  private static int[] intTable;
  // Packs every four characters of the source string into one int.
  private static void initIntTable() {
    String s = intTableSource;
    // Characters past the last multiple of four are dropped, so a source of 10 characters gives 2
    // ints.
    int n = s.length() / 4;
    intTable = new int[n];
    for (int i = 0; i < n; i++)
      intTable[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
  }

  @Override
  public String toString() {
    // The extra text and slotId are added only when hasExtra is set.
    return new StringBuilder(textPrefix)
        .append(cycleIndex)
        .append(hasExtra
            ? new StringBuilder(textExtra).append(slotId).toString()
            : "")
        .toString();
  }

  @Override
  protected void process() {
    // Once finished is set, later calls do nothing, so a session is opened at most once per
    // configure().
    if (finished) return;
    Unit unit = Unit.instance();
    if (unit == null) return;
    // When the unit is gone, the worker is stopped, and auto mode is set one way on gate or hazard
    // cells and the other way elsewhere.
    if (acceptsUnit(unit)) {
      abort(msgAbort);
      if (TileMap.isGateTile(TileMap.currentCell)
          || TileMap.isHazardTile(TileMap.currentCell)) {
        BaseTask.setAuto(intTable[2] != 0);
      } else {
        BaseTask.setAuto((intTable[1] != 0));
      }
      return;
    }
    // Target reached: the worker stops and the task is finished. Then either a skipped notice is
    // shown or a session is started and the task of that session takes the slot.
    if (matches()) {
      abort(msgStart);
      finished = (intTable[1] != 0);
      if (queued) {
        GameSession.showNotice(msgSkipped + cycleIndex + ")");
        GameSession.animPending = null;
      } else {
        GameSession.animPending = null;
        GameSession.startSession(intTable[0], cycleIndex);
        Settings.restoreSelection();
        GameSession.task.slotId =
            hasExtra ? slotId : (int) TileMap.alphaLevel;
        if (hasPending) {
          GameSession.task.frameDelays = (intTable[1] != 0);
          PacketSender.getInstance().sendStringRequestD(
              msgDebug + GameSession.task.cycleIndex + " " + GameSession.task.slotId + " " + GameSession.task.taskId);
          GameSession.showNotice(msgLoaded + cycleIndex);
        } else {
          GameSession.showNotice(msgDone + cycleIndex);
        }
      }
      return;
    }
    // Otherwise a worker is started, but only when none is running, so repeated calls start at
    // most one thread at a time.
    if (!running) startWorker();
  }

  private boolean matches() {
    // The slot is compared only when hasExtra is set, so without it reaching the cell is enough.
    if (TileMap.currentCell != cycleIndex) return (intTable[2] != 0);
    if (hasExtra && TileMap.alphaLevel != slotId) return (intTable[2] != 0);
    return (intTable[1] != 0);
  }

  private void startWorker() {
    if (running) return;
    cancelled = (intTable[2] != 0);
    // running is written before the thread exists, so a second call returns at the guard above and
    // no second thread is started.
    running = (intTable[1] != 0);
    // The copies fix the target at start time, so later changes to the fields do not redirect a
    // worker that is already running.
    final int targetLevel = cycleIndex;
    final int targetSlot = slotId;
    final boolean withExtra = hasExtra;
    thread = new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          if (TileMap.currentCell != targetLevel) {
            try { TileMap.navigateTo(targetLevel); } catch (Throwable t) {}
          }
          // The download runs only if navigation actually reached the cell, no cancel came in, and
          // the slot still differs.
          if (!WorkerTask.accessCancelled(WorkerTask.this) && withExtra
              && TileMap.currentCell == targetLevel
              && TileMap.alphaLevel != targetSlot) {
            try { new Downloader(targetSlot, workerIntTable[0] != 0).run(); } catch (Throwable t) {}
          }
        } catch (Throwable t) {
        } finally {
          // Marks the outer task as no longer running.
          WorkerTask.accessRunning(WorkerTask.this, workerIntTable[1] != 0);
        }
      }

      private String workerSource;
      private int[] workerIntTable;
      private int workerOpaque;
       {
        initWorkerStrings();
        initWorkerIntTable();
      }
      private void initWorkerStrings() {
        workerSource = decodeWorkerString(new byte[] {});
      }
      // Decodes an encoded string; the last two bytes hold a checksum, "" is returned on mismatch.
      private String decodeWorkerString(final byte[] data) {
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] key = new byte[] {  };
        for (int i = 0; i < len; i++) {
          result[i] = (byte)(
              ((data[i] & 0xFF) ^ ((i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)))
              - (key[i & 0xF] & 0xFF) & 0xFF
          );
        }
        int sum = 0;
        for (int i = 0; i < len; i++) sum = (sum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        if (sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) return "";
        try { return new String(result, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
      }
      // Packs every four characters of the source string into one int.
      private void initWorkerIntTable() {
        String s = workerSource;
        int n = s.length() / 4;
        workerIntTable = new int[n];
        for (int i = 0; i < n; i++)
          workerIntTable[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
      }
    });
    thread.setDaemon(intTable[1] != 0);
    thread.start();
  }

    /**
     * Target cell compared with TileMap.currentCell, and also used as the session argument and in
     * notices.
     */
    public int cycleIndex;
    public int slotId;
    public int step;
    public int[] steps;
    /** The unit is gone or has no health left, as BaseTask's unit checks tell. */
    public boolean acceptsUnit(Unit unit) {
        return isUnitGone(unit);
    }
}
