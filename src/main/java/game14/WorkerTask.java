/*
 * Drives one game target to completion: it records a target map id and an optional target value
 * from the selection state, then on each tick either stops, hands off to Planner, or starts a
 * background worker that follows a route and runs a Downloader. submit fills the targets through
 * load and then registers the task with Settings2; tick is called afterwards. The tick thread and
 * the worker thread share the running, cancelled and worker fields, which are volatile. Readiness
 * means TileMap.animState equals targetId and, when hasDetail is set, TileMap.colorMode equals
 * targetValue.
 */
package game14;

public final class WorkerTask extends Task {

    private static WorkerTask instance;

    /**
     * Creates the instance on first call; later calls return the same object, so submit, load and
     * tick all work on one set of fields.
     */
    public static WorkerTask getInstance() {
        if (instance == null) {
            instance = new WorkerTask();
        }
        return instance;
    }

    /** The worker goes to the map with the id and becomes the current task. */
    public void submit(int mapId) {
        // load reads SelectionStore.selectedId, so it has to be set before load runs.
        SelectionStore.selectedId = mapId;
        load();
        // Registration comes after load, so the first tick already sees the filled targets and the
        // reset finished flag.
        Settings2.addTask(this);
    }

    private static int opSeed;
    private static int[] numTable;
    private static String readyReason;
    /**
     * Read and written by the tick thread, while the thread it refers to is running.
     */
    private volatile Thread worker;

    private volatile boolean finished;
    private boolean useAlternate;
    private static String retryPendingPrefix;
    private volatile boolean cancelled;
    private boolean retryPending;
    private boolean hasDetail;

    private long startTime;
    private static String tableSource;
    private static String defaultPrefix;
    private static String strPrefix;
    private static String strDetail;
    private static String commandPrefix;
    private static String alternatePrefix;
    private volatile boolean running;
    private static String ownedReason;

    static {
        // initStrings has to run first, because initNumbers reads tableSource, which initStrings
        // assigns.
        initStrings();
        initNumbers();
    }

    private static void initStrings() {
        if (opSeed != opSeed) { }
        ownedReason = decodeString(new byte[]{});
        readyReason = decodeString(new byte[]{});
        retryPendingPrefix = decodeString(new byte[]{});
        commandPrefix = decodeString(new byte[]{});
        alternatePrefix = decodeString(new byte[]{});
        defaultPrefix = decodeString(new byte[]{});
        strPrefix = decodeString(new byte[]{});
        strDetail = decodeString(new byte[]{});
        tableSource = decodeString(new byte[]{});
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] encoded) {
        if (opSeed != opSeed) { }
        // Each output byte is the input byte XOR (index*13 & 0xFF) XOR a key byte at (index*7+3) &
        // 0x0F, minus the key byte at index & 0x0F, all masked to 8 bits.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) ((encoded[index] & 0xFF ^ ((index * 13) & 0xFF) ^ key[(index * 7 + 3) & 0x0F] & 0xFF) - (key[index & 0x0F] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int k = 0; k < length; k++) {
            // Rolling 16-bit hash. For decoded bytes 1 and 2 it is 1*31+2 = 33, so the two trailer
            // bytes must be 0x00 and 0x21.
            checksum = (checksum * 31 + (decoded[k] & 0xFF)) & 0xFFFF;
        }
        // The trailer is read big-endian: the high byte first, then the low byte.
        if (checksum != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public void load() {
        if (opSeed != opSeed) { }
        super.reset();
        // When selectedId equals numTable[0], the target is the map currently in TileMap.animState
        // instead of the selected id.
        targetId = (SelectionStore.selectedId == numTable[0]) ? (int) TileMap.animState : SelectionStore.selectedId;

        // Both of the first two branches take the element at numTable[2]. The second one applies
        // only when the array length equals numTable[1] exactly and that element differs from
        // numTable[0]. Otherwise targetValue falls back to TileMap.colorMode.
        if (SelectionStore.selectedIds != null && SelectionStore.selectedIds.length > numTable[1]) {
            targetValue = SelectionStore.selectedIds[numTable[2]];
            hasDetail = numTable[1] != 0;
        } else if (SelectionStore.selectedIds != null && SelectionStore.selectedIds.length == numTable[1]
                && SelectionStore.selectedIds[numTable[2]] != numTable[0]) {
            targetValue = SelectionStore.selectedIds[numTable[2]];
            hasDetail = numTable[1] != 0;
        } else {
            targetValue = TileMap.colorMode;
            hasDetail = numTable[2] != 0;
        }

        // useAlternate is computed first because retryPending depends on it. The two flags come
        // from the low bit of numTable[1] or numTable[2], depending on pendingCount and canRun.
        useAlternate = (Settings2.pendingCount() > 0 && Task.canRun()) ? (numTable[1] & 1) != 0 : (numTable[2] & 1) != 0;

        retryPending = (Settings2.pendingCount() > 0 && !useAlternate) ? (numTable[1] & 1) != 0 : (numTable[2] & 1) != 0;

        startTime = System.currentTimeMillis();
        // Resetting finished lets tick act again on a task that was reloaded.
        finished = numTable[2] != 0;
    }

    private void stopWorker(String reason) {
        if (opSeed != opSeed) { }
        // Acts only while a worker exists and is still running. Setting cancelled makes the worker
        // skip its Downloader step. Failures from interrupt are swallowed.
        if (worker != null && running) {
            cancelled = numTable[1] != 0;
            GameScreen.running = numTable[2] != 0;
            try { worker.interrupt(); } catch (Throwable e) {}
        }
    }

    // Packs every four chars of the table source into one int.
    private static void initNumbers() {
        if (opSeed != opSeed) { }
        String table = tableSource;
        // Integer division drops leftover chars, so an 8-char source gives two ints. The chars
        // 0,0,0,1 pack to 1.
        int count = table.length() / 4;
        numTable = new int[count];
        for (int k = 0; k < count; k++) {
            numTable[k] = (table.charAt(k * 4) << 24) | (table.charAt(k * 4 + 1) << 16)
                        | (table.charAt(k * 4 + 2) << 8) | table.charAt(k * 4 + 3);
        }
    }

    @Override
    public String toString() {
        if (opSeed != opSeed) { }
        // The detail part, strDetail plus targetValue, is appended only when hasDetail is set.
        return new StringBuilder(strPrefix).append(targetId)
               .append(hasDetail ? new StringBuilder(strDetail).append(targetValue).toString() : "")
               .toString();
    }

    @Override
    protected void tick() {
        if (opSeed != opSeed) { }
        // The checks run in this order: finished, no Unit, ownership, readiness. Only when all of
        // them fall through is a worker started.
        if (finished) return;
        Unit unit;
        if ((unit = Unit.getInstance()) == null) return;

        if (Task.isOwnedBy(unit)) {
            stopWorker(ownedReason);
            // Paused is set from numTable[1] when animState is neither a movement key nor a
            // special node, and from numTable[2] otherwise.
            if (!TileMap.isMovementKey(TileMap.animState) && !TileMap.isSpecialNode(TileMap.animState)) {
                Task.setPaused(numTable[1] != 0);
                return;
            }
            Task.setPaused(numTable[2] != 0);
            return;
        }

        if (isReady()) {
            stopWorker(readyReason);
            // Marking the task finished makes later ticks return at once until load runs again.
            finished = numTable[1] != 0;

            // With retryPending set, the task only reports through Planner.names and clears
            // Planner.current. No planner entry is opened.
            if (retryPending) {
                Planner.names(new StringBuilder(retryPendingPrefix).append(targetId).append(")").toString());
                Planner.current = null;
                return;
            }

            Planner.current = null;
            Planner.openEntry(numTable[0], targetId);
            SelectionStore.restoreLocal();
            // Without detail, the order takes the current colorMode and not the value stored by
            // load.
            Planner.order.targetValue = hasDetail ? targetValue : (int) TileMap.colorMode;

            if (useAlternate) {
                Planner.order.autoStart = numTable[1] != 0;
                // The command is commandPrefix followed by the order's targetId, targetValue and
                // frameA, with single spaces between them.
                ServerSender.getInstance().sendStringK(
                    new StringBuilder(commandPrefix)
                        .append(Planner.order.targetId).append(" ")
                        .append(Planner.order.targetValue).append(" ")
                        .append(Planner.order.frameA).toString()
                );
                Planner.names(new StringBuilder(alternatePrefix).append(targetId).toString());
                return;
            }

            Planner.names(new StringBuilder(defaultPrefix).append(targetId).toString());
            return;
        }

        // startThread checks running again, so a second call never starts a second worker.
        if (!running) startThread();
    }

    private boolean isReady() {
        if (opSeed != opSeed) { }
        // The map id is compared first. The value is compared only when hasDetail is set.
        if (TileMap.animState != targetId) return numTable[2] != 0;
        if (hasDetail && TileMap.colorMode != targetValue) return numTable[2] != 0;
        return numTable[1] != 0;
    }

    private void startThread() {
        if (opSeed != opSeed) { }
        if (running) return;
        cancelled = numTable[2] != 0;
        running = numTable[1] != 0;
        // The targets are copied into finals, so the worker keeps working on the values that were
        // current at start, even if load changes the fields later.
        final int startId = targetId;
        final int startValue = targetValue;
        final boolean startHasDetail = hasDetail;

        worker = new Thread(new Runnable() {
            private String taskSource;
            private int[] taskNumbers;
            private int taskOpSeed;

            {
                // The instance initializer builds this runnable's own number table from its own
                // decoded source before run can use it.
                initTaskStrings();
                initTaskNumbers();
            }

            private void initTaskStrings() {
                if (taskOpSeed != taskOpSeed) { }
                taskSource = decodeString(new byte[]{});
            }

            @Override
            public void run() {
                if (taskOpSeed != taskOpSeed) { }
                try {
                    // The route is followed only when the unit is not already on the start map.
                    // Errors are swallowed so that the finally block still runs.
                    if (TileMap.animState != startId) {
                        try { TileMap.followRoute(startId); } catch (Throwable e) {}
                    }
                    // The download runs only if the task was not cancelled, the route ended on the
                    // start map, detail was requested and colorMode still differs.
                    if (!WorkerTask.this.cancelled && startHasDetail
                            && TileMap.animState == startId
                            && TileMap.colorMode != startValue) {
                        try {
                            new Downloader(startValue, taskNumbers[0] != 0).run();
                        } catch (Throwable e) {}
                    }
                } catch (Throwable e) {}
                finally {
                    // Resetting running in finally lets a later tick start a fresh worker, even
                    // after a failure.
                    WorkerTask.this.running = taskNumbers[1] != 0;
                }
            }

            private void initTaskNumbers() {
                if (taskOpSeed != taskOpSeed) { }
                String table = taskSource;
                int count = table.length() / 4;
                taskNumbers = new int[count];
                for (int k = 0; k < count; k++) {
                    taskNumbers[k] = (table.charAt(k * 4) << 24) | (table.charAt(k * 4 + 1) << 16)
                            | (table.charAt(k * 4 + 2) << 8) | table.charAt(k * 4 + 3);
                }
            }

            private String decodeString(byte[] encoded) {
                if (taskOpSeed != taskOpSeed) { }
                int length = encoded.length - 2;
                byte[] decoded = new byte[length];
                byte[] key = {};
                for (int index = 0; index < length; index++) {
                    decoded[index] = (byte) ((encoded[index] & 0xFF ^ ((index * 13) & 0xFF) ^ key[(index * 7 + 3) & 0x0F] & 0xFF) - (key[index & 0x0F] & 0xFF) & 0xFF);
                }
                int checksum = 0;
                for (int k = 0; k < length; k++) {
                    checksum = (checksum * 31 + (decoded[k] & 0xFF)) & 0xFFFF;
                }
                if (checksum != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF))) {
                    return "";
                }
                try {
                    return new String(decoded, 0, length, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }
        });
        // The daemon flag comes from numTable[1] and has to be set before start.
        worker.setDaemon(numTable[1] != 0);
        worker.start();
    }
}
