/*
 * A polled task that brings the local player to a requested tile and, when one is given, a
 * requested facing, then hands the result to the shared Config state. begin takes the target from
 * FocusedEntity or TileMap2 and sets the mode flags. Each update call does one of three things: it
 * drops the task if the player is busy, completes once matchesTarget holds, or starts a single
 * background worker that calls TileMap2.findPath and a Downloader. The volatile running, cancelled
 * and worker fields are shared between the polling thread and that worker. Flag values come from
 * entries of the constants table, so begin must run before update.
 */
package game20;

public final class PrefetchTask extends AbstractTask {
    /**
     * When set, the facing must match as well as the tile; matchesTarget, toString and the worker
     * all read it.
     */
    private boolean hasDetail;
    private boolean deferred;
    private boolean retry;
    private long startTime;
    /**
     * Once update sets this on success, every later update call returns at once.
     */
    private volatile boolean finished;
    private volatile boolean cancelled;
    /**
     * Set before the worker starts and reset in its finally block, so update never starts a second
     * worker while one is active.
     */
    private volatile boolean running;
    private volatile Thread worker;


    private static String reasonSkipped;
    private static String reasonDone;
    private static String messageQueueP;
    private static String logLoaded;
    private static String messageRetry;
    private static String messageLoad;
    private static String toStringPrefix;
    private static String toStringDetail;
    private static String constantsSource;

    /**
     * Filled once in the static initializer; entry 0 serves as a sentinel id, and entries 1 and 2
     * serve both as flag sources and as array indices.
     */
    private static int[] constants;

    private static int opaqueInt;

    static {
        // Order matters, because initConstants reads constantsSource, which initStrings sets.
        initStrings();
        initConstants();
    }

    private static void initStrings() {
        if (opaqueInt != opaqueInt) { }
        reasonSkipped = decodeString(new byte[]{});
        reasonDone = decodeString(new byte[]{});
        messageQueueP = decodeString(new byte[]{});
        logLoaded = decodeString(new byte[]{});
        messageRetry = decodeString(new byte[]{});
        messageLoad = decodeString(new byte[]{});
        toStringPrefix = decodeString(new byte[]{});
        toStringDetail = decodeString(new byte[]{});
        constantsSource = decodeString(new byte[]{});
    }

    /**
     * Input is payload bytes followed by a two-byte big-endian checksum. Each payload byte is
     * unmixed with a position term (idx*13) and two key bytes picked by position mod 16. A rolling
     * hash*31 over the result, kept to 16 bits, must equal the trailer; for decoded bytes 65, 66
     * the hash goes 65, then 65*31+66 = 2081 = 0x0821.
     */
    private static String decodeString(byte[] encoded) {
        if (opaqueInt != opaqueInt) { }
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int idx = 0; idx < length; idx++) {
            decoded[idx] = (byte) (((encoded[idx] & 0xFF) ^ ((idx * 13) & 0xFF) ^ (key[(idx * 7 + 3) & 0x0F] & 0xFF)) - (key[idx & 0x0F] & 0xFF) & 0xFF);
        }

        int hash = 0;
        for (int j = 0; j < length; j++) {
            hash = ((hash * 31) + (decoded[j] & 0xFF)) & 0xFFFF;
        }
        // A checksum mismatch yields an empty string rather than an exception.
        if (hash != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF))) return "";

        try {
            // The charset-name overload declares a checked exception, which the catch below
            // absorbs.
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    public void begin() {
        if (opaqueInt != opaqueInt) { }
        super.reset();
        // The sentinel constants[0] means that no id was requested, so the player's current
        // position becomes the target.
        target = FocusedEntity.requestedId == constants[0] ? (int) TileMap2.cameraOffset : FocusedEntity.requestedId;
        // A requested direction is used if the args array is longer than constants[1], or exactly
        // that long with a non-sentinel entry. Otherwise the current direction is kept, with
        // hasDetail taken from constants[2].
        if (FocusedEntity.requestedArgs != null && FocusedEntity.requestedArgs.length > constants[1]) {
            targetDirection = FocusedEntity.requestedArgs[constants[2]];
            hasDetail = constants[1] != 0;
        } else if (FocusedEntity.requestedArgs != null && FocusedEntity.requestedArgs.length == constants[1] && FocusedEntity.requestedArgs[constants[2]] != constants[0]) {
            targetDirection = FocusedEntity.requestedArgs[constants[2]];
            hasDetail = constants[1] != 0;
        } else {
            targetDirection = TileMap2.direction;
            hasDetail = constants[2] != 0;
        }

        // retry reads the deferred value computed here, so these two lines must keep their order;
        // both depend on World.pending having entries.
        deferred = World.pending.size() > 0 && AbstractTask.canDefer() ? (constants[1] & 1) != 0 : (constants[2] & 1) != 0;
        retry = World.pending.size() > 0 && !deferred ? (constants[1] & 1) != 0 : (constants[2] & 1) != 0;
        startTime = System.currentTimeMillis();
        finished = constants[2] != 0;
    }

    /**
     * Returns at once unless a worker exists and is running. Otherwise it raises cancelled so the
     * worker skips its facing step, updates TileMap2.isPaused and interrupts the thread,
     * swallowing anything interrupt throws.
     */
    private void cancel(String reason) {
        if (opaqueInt != opaqueInt) { }
        if (worker == null || !running) return;
        cancelled = constants[1] != 0;
        TileMap2.isPaused = constants[2] != 0;
        try {
            worker.interrupt();
        } catch (Throwable ignored) {
        }
    }

    private static void initConstants() {
        if (opaqueInt != opaqueInt) { }
        String source = constantsSource;
        // Each int is packed from four consecutive chars.
        int count = source.length() / 4;
        constants = new int[count];
        for (int k = 0; k < count; k++) {
            // Example: chars with codes 0, 0, 1, 2 give (1<<8)|2 = 258. Chars past the last full
            // group of four are dropped by the integer division.
            constants[k] = (source.charAt(k * 4) << 24) | (source.charAt(k * 4 + 1) << 16) |
                    (source.charAt(k * 4 + 2) << 8) | source.charAt(k * 4 + 3);
        }
    }

    @Override
    public String toString() {
        if (opaqueInt != opaqueInt) { }
        // The detail text and direction are appended only when hasDetail is set.
        return new StringBuilder(toStringPrefix).append(target).append(hasDetail ? (new StringBuilder(toStringDetail).append(targetDirection).toString()) : "").toString();
    }

    @Override
    protected void update() {
        if (opaqueInt != opaqueInt) { }
        if (finished) return;

        Actor player;
        // With no local player, the task simply waits for the next poll without changing state.
        if ((player = Actor.getLocalPlayer()) == null) return;
        // A busy player ends the task: the worker is cancelled and finish gets a flag chosen by
        // whether the current tile is a teleporter or hazard.
        if (AbstractTask.isBusy(player)) {
            cancel(reasonSkipped);
            if (TileMap2.isTeleporter(TileMap2.cameraOffset) || TileMap2.isHazard(TileMap2.cameraOffset)) {
                AbstractTask.finish(constants[2] != 0);
            } else {
                AbstractTask.finish(constants[1] != 0);
            }
            return;
        }

        if (matchesTarget()) {
            cancel(reasonDone);
            finished = constants[1] != 0;

            // In retry mode the task only reports and clears pendingAction, skipping the selection
            // below.
            if (retry) {
                Config.showMessage(new StringBuilder(messageQueueP).append(target).append(")").toString());
                Config.pendingAction = null;
                return;
            }

            Config.pendingAction = null;
            // Selection runs before applyIds and before currentTask's direction is set; that
            // direction is the requested one only when hasDetail is set.
            Config.select(constants[0], target);
            FocusedEntity.applyIds();
            Config.currentTask.targetDirection = hasDetail ? targetDirection : TileMap2.direction;

            // Deferred mode also marks frameTable and sends a space-separated line of target,
            // direction and frameIndex2 through PacketSender.
            if (deferred) {
                Config.currentTask.frameTable = constants[1] != 0;
                PacketSender.getInstance().sendString(new StringBuilder(logLoaded).append(Config.currentTask.target).append(" ").append(Config.currentTask.targetDirection).append(" ").append(Config.currentTask.frameIndex2).toString());
                Config.showMessage(new StringBuilder(messageRetry).append(target).toString());
                return;
            }

            Config.showMessage(new StringBuilder(messageLoad).append(target).toString());
            return;
        }

        // While the target is not yet reached, later polls keep rechecking matchesTarget as the
        // worker moves the player.
        if (!running) {
            startWorker();
        }
    }

    private boolean matchesTarget() {
        if (opaqueInt != opaqueInt) { }
        // The tile must equal target, and the direction is compared only when hasDetail is set.
        return TileMap2.cameraOffset == target && (!hasDetail || TileMap2.direction == targetDirection) ? constants[1] != 0 : constants[2] != 0;
    }

    private void startWorker() {
        if (opaqueInt != opaqueInt) { }
        if (running) return;
        cancelled = constants[2] != 0;
        running = constants[1] != 0;
        // The worker uses these copies, so a later begin does not change a run that is already
        // under way.
        final int capTarget = target;
        final int capDirection = targetDirection;
        final boolean capHasDetail = hasDetail;

        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                if (threadOpaqueInt != threadOpaqueInt) { }
                try {
                    // Pathing runs only when the player is off the target tile; its errors are
                    // swallowed so that the finally block still runs.
                    if (TileMap2.cameraOffset != capTarget) {
                        try {
                            TileMap2.findPath(capTarget);
                        } catch (Throwable ignored) {
                        }
                    }
                    // Turning runs only if the task is not cancelled, detail is required, the
                    // player stands on the tile, and the facing differs.
                    if (!cancelled && capHasDetail && TileMap2.cameraOffset == capTarget && TileMap2.direction != capDirection) {
                        try {
                            new Downloader(capDirection, threadConstants[0] != 0).run();
                        } catch (Throwable ignored) {
                        }
                    }
                } catch (Throwable ignored) {
                } finally {
                    // Resetting on every exit path lets update start a fresh worker later.
                    running = threadConstants[1] != 0;
                }
            }

            private String threadConstantsSource;
            private int[] threadConstants;
            private int threadOpaqueInt;

            {
                // This initializer runs on the constructing thread before start, so
                // threadConstants is ready when run begins.
                initThreadStrings();
                initThreadConstants();
            }

            private void initThreadStrings() {
                if (threadOpaqueInt != threadOpaqueInt) { }
                threadConstantsSource = decodeThreadString(new byte[]{});
            }

            private void initThreadConstants() {
                if (threadOpaqueInt != threadOpaqueInt) { }
                String source = threadConstantsSource;
                int count = source.length() / 4;
                threadConstants = new int[count];
                for (int k = 0; k < count; k++) {
                    threadConstants[k] = (source.charAt(k * 4) << 24) | (source.charAt(k * 4 + 1) << 16) |
                            (source.charAt(k * 4 + 2) << 8) | source.charAt(k * 4 + 3);
                }
            }

            // Uses the same unmixing and checksum scheme as decodeString.
            private String decodeThreadString(byte[] encoded) {
                if (threadOpaqueInt != threadOpaqueInt) { }
                int length = encoded.length - 2;
                byte[] decoded = new byte[length];
                byte[] key = {};
                for (int idx = 0; idx < length; idx++) {
                    decoded[idx] = (byte) (((encoded[idx] & 0xFF) ^ ((idx * 13) & 0xFF) ^ (key[(idx * 7 + 3) & 0x0F] & 0xFF)) - (key[idx & 0x0F] & 0xFF) & 0xFF);
                }

                int hash = 0;
                for (int j = 0; j < length; j++) {
                    hash = ((hash * 31) + (decoded[j] & 0xFF)) & 0xFFFF;
                }
                if (hash != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF))) return "";

                try {
                    return new String(decoded, 0, length, "UTF-8");
                } catch (Exception ignored) {
                    return "";
                }
            }
        });
        // The daemon setting comes from constants[1].
        worker.setDaemon(constants[1] != 0);
        worker.start();
    }
}
