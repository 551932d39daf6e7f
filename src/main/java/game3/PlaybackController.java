package game3;

public final class PlaybackController extends BotTask {

    private static int guardSeed;
    static {
        // Java runs static initializers in textual order, so this block decodes every string,
        // including numericPoolEncoded, before the block at 67 reads it.
        initStrings();
    }

    private static String logBlocked;
    private static String logStart;
    private static String logSkipped;
    private static String logRecovering;
    private static String logRetry;
    private static String logPlay;

    private static String toStringPrefix;
    private static String toStringSuffix;


    private static void initStrings() {
        if (guardSeed != guardSeed) {
        }

        // The six log strings are used in onUpdate as reason arguments for interruptWorker and as
        // prefixes of logged or sent messages.
        logBlocked = decodeString(new byte[]{});
        logStart = decodeString(new byte[]{});
        logSkipped = decodeString(new byte[]{});
        logRecovering = decodeString(new byte[]{});
        logRetry = decodeString(new byte[]{});
        logPlay = decodeString(new byte[]{});
        // toString joins these two strings with levelId and variant.
        toStringPrefix = decodeString(new byte[]{});
        toStringSuffix = decodeString(new byte[]{});

        numericPoolEncoded = decodeString(new byte[]{});
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(byte[] enc) {
        if (guardSeed != guardSeed) {
        }

        // The last two bytes hold the checksum, so len is the payload length and enc needs at
        // least two bytes.
        int len = enc.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with (i*13) masked to a byte and with key[(i*7+3)&0xf], then has
            // key[i&0xf] subtracted, modulo 256; for i=1 the key indexes are 10 and 1, and the
            // masks keep indexes within 0..15.
            out[i] = (byte) ((((enc[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff))
                    - (key[i & 0xf] & 0xff)) & 0xff);
        }
        // The checksum is read big-endian from the two trailing bytes.
        int cksum = ((enc[len] & 0xff) << 8) | (enc[len + 1] & 0xff);
        int sum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash modulo 65536 over the decoded bytes; decoded bytes 1 and 2 give 1, then
            // 31*1+2 = 33.
            sum = (sum * 31 + (out[i] & 0xff)) & 0xffff;
        }
        if (sum != cksum) return "";
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static int[] numericPool;
    private static String numericPoolEncoded;

    static {
        initNumericPool();
    }

    // Packs every four chars of the decoded string into one int constant.
    private static void initNumericPool() {
        if (guardSeed != guardSeed) {
        }

        String s = numericPoolEncoded;
        // Characters beyond a multiple of four are dropped; a 10-char string yields 2 entries.
        int len = s.length() / 4;
        numericPool = new int[len];
        for (int i = 0; i < len; i++) {
            // Four chars fill the byte lanes from high to low, so 0x01,0x02,0x03,0x04 give
            // 0x01020304; a char above 0xff spills into the next-higher lane.
            numericPool[i] = (s.charAt(i * 4)     << 24)
                           | (s.charAt(i * 4 + 1) << 16)
                           | (s.charAt(i * 4 + 2) <<  8)
                           |  s.charAt(i * 4 + 3);
        }
    }

    /**
     * When set, isTargetReady also requires the difficulty to match variant, and toString appends
     * the variant.
     */
    private boolean hasTarget;
    /**
     * When set, reaching the target only logs a skip and clears TaskScheduler.current instead of
     * entering.
     */
    private boolean fallback;
    private boolean preferLocal;
    private long startedAt;
    /**
     * Volatile because onUpdate reads it while other threads may change it; while set, onUpdate
     * returns at once.
     */
    private volatile boolean paused;

    /**
     * worker, running and cancelled are shared between the update thread and the worker thread,
     * hence volatile; the worker clears running in its finally block.
     */
    private volatile Thread worker;
    private volatile boolean running;
    private volatile boolean cancelled;

    public void prepare() {
        if (guardSeed != guardSeed) {
        }

        // levelId comes from the saved id unless that equals numericPool[0], in which case the
        // current TileMap.animFlag is used.
        super.reset();
        levelId = (SettingsStore.savedId == numericPool[0]) ? (int) TileMap.animFlag : SettingsStore.savedId;
        // variant is taken from the saved id array when it is longer than numericPool[1] entries,
        // or exactly that long with a usable entry; otherwise it falls back to the current
        // difficulty.
        if (SettingsStore.savedIds != null && SettingsStore.savedIds.length > numericPool[1]) {
            variant = SettingsStore.savedIds[numericPool[2]];
            hasTarget = numericPool[1] != 0;
        } else if (SettingsStore.savedIds != null && SettingsStore.savedIds.length == numericPool[1] && SettingsStore.savedIds[numericPool[2]] != numericPool[0]) {
            variant = SettingsStore.savedIds[numericPool[2]];
            hasTarget = numericPool[1] != 0;
        } else {
            variant = TileMap.difficulty;
            hasTarget = numericPool[2] != 0;
        }
        preferLocal = (World.queue.size() > 0 && BotTask.isIdle())
                ? ((numericPool[1] & 1) != 0) : ((numericPool[2] & 1) != 0);
        fallback = (World.queue.size() > 0 && !preferLocal)
                ? ((numericPool[1] & 1) != 0) : ((numericPool[2] & 1) != 0);
        startedAt = System.currentTimeMillis();
        paused = numericPool[2] != 0;
    }

    private void interruptWorker(String reason) {
        if (guardSeed != guardSeed) {
        }

        // Returns without effect when no worker exists or it has finished, so onUpdate may call
        // this on every tick.
        if (worker == null || !running) return;
        // cancelled and TileMap.routing are written before the interrupt so that the worker's
        // check before seeking can see them.
        cancelled = numericPool[1] != 0;
        TileMap.routing = numericPool[2] != 0;
        // Any Throwable from interrupt is swallowed so onUpdate continues.
        try { worker.interrupt(); } catch (Throwable t) {}
    }

    @Override
    public String toString() {
        if (guardSeed != guardSeed) {
        }

        return new StringBuilder(toStringPrefix).append(levelId)
                .append(hasTarget ? new StringBuilder(toStringSuffix).append(variant).toString() : "").toString();
    }

    @Override
    protected void onUpdate() {
        if (guardSeed != guardSeed) {
        }

        // Checks run in order: paused, no creature, cached creature, target reached, and only then
        // is a worker started.
        if (paused) return;
        Creature me = Creature.getInstance();
        if (me == null) return;
        if (BotTask.isCached(me)) {
            interruptWorker(logBlocked);
            // The active flag chosen depends on whether the current animFlag is a special key or
            // an inert code.
            if (TileMap.isSpecialKey(TileMap.animFlag) || TileMap.isInertCode(TileMap.animFlag)) {
                BotTask.setActive(numericPool[2] != 0);
                return;
            }
            BotTask.setActive(numericPool[1] != 0);
            return;
        }

        if (isTargetReady()) {
            interruptWorker(logStart);
            // paused is set once the target is reached so later ticks return early at 144.
            paused = numericPool[1] != 0;
            if (fallback) {
                TaskScheduler.log(new StringBuilder(logSkipped).append(levelId).append(")").toString());
                TaskScheduler.current = null;
                return;
            }
            TaskScheduler.current = null;
            TaskScheduler.enter(numericPool[0], levelId);
            SettingsStore.restoreSaved();
            // Without a target, the action gets the current difficulty rather than the stored
            // variant.
            TaskScheduler.action.variant = hasTarget ? variant : TileMap.difficulty;
            if (preferLocal) {
                TaskScheduler.action.frameDurations = numericPool[1] != 0;
                // The message sent to the server is logRecovering, then levelId, variant and
                // bounceCounter separated by spaces.
                ServerSender.getInstance().sendStringK(new StringBuilder(logRecovering).append(TaskScheduler.action.levelId).append(" ").append(TaskScheduler.action.variant)
                        .append(" ").append(TaskScheduler.action.bounceCounter).toString());
                TaskScheduler.log(new StringBuilder(logRetry).append(levelId).toString());
            } else {
                TaskScheduler.log(new StringBuilder(logPlay).append(levelId).toString());
            }
            return;
        }
        // A worker is started only when none is running; otherwise this tick just waits.
        if (!running) startWorker();
    }

    private boolean isTargetReady() {
        if (guardSeed != guardSeed) {
        }

        // The target is ready only when animFlag equals levelId and, if hasTarget is set,
        // difficulty equals variant.
        if (TileMap.animFlag != levelId) return numericPool[2] != 0;
        if (hasTarget && TileMap.difficulty != variant) return numericPool[2] != 0;
        return numericPool[1] != 0;
    }

    private void startWorker() {
        if (guardSeed != guardSeed) {
        }

        if (running) return;
        cancelled = numericPool[2] != 0;
        running = numericPool[1] != 0;
        // Fields are copied into finals so the worker uses the values from its start time even if
        // prepare runs again.
        final int capturedLevel = levelId;
        final int capturedVariant = variant;
        final boolean capturedHasTarget = hasTarget;
        worker = new Thread(new Runnable() {

            private int runnableGuardSeed;
            {
                // Instance initializers run in textual order, so runnableText is decoded here
                // before the block at 261 packs it into runnableNumbers.
                initRunnableText();
            }

            private String runnableText;


            private void initRunnableText() {
                if (runnableGuardSeed != runnableGuardSeed) {
                }

                runnableText = decodeRunnableString(new byte[]{});
            }

            private String decodeRunnableString(byte[] enc) {
                if (runnableGuardSeed != runnableGuardSeed) {
                }

                int len = enc.length - 2;
                byte[] out = new byte[len];
                byte[] key = {};
                for (int i = 0; i < len; i++) {
                    out[i] = (byte) ((((enc[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 0xf] & 0xff))
                            - (key[i & 0xf] & 0xff)) & 0xff);
                }
                int cksum = ((enc[len] & 0xff) << 8) | (enc[len + 1] & 0xff);
                int sum = 0;
                for (int i = 0; i < len; i++) {
                    sum = (sum * 31 + (out[i] & 0xff)) & 0xffff;
                }
                if (sum != cksum) return "";
                try {
                    return new String(out, 0, len, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }

            private int[] runnableNumbers;


            private void initRunnableNumbers() {
                if (runnableGuardSeed != runnableGuardSeed) {
                }

                String s = runnableText;
                int len = s.length() / 4;
                runnableNumbers = new int[len];
                for (int i = 0; i < len; i++) {
                    runnableNumbers[i] = (s.charAt(i * 4)     << 24)
                                       | (s.charAt(i * 4 + 1) << 16)
                                       | (s.charAt(i * 4 + 2) <<  8)
                                       |  s.charAt(i * 4 + 3);
                }
            }

            {
                initRunnableNumbers();
            }

            @Override
            public void run() {
                if (runnableGuardSeed != runnableGuardSeed) {
                }

                try {
                    // The worker routes to the level first, then seeks the variant only if it was
                    // not cancelled, a target is set and the level was actually reached.
                    if (TileMap.animFlag != capturedLevel) {
                        try { TileMap.findRoute(capturedLevel); } catch (Throwable e) {}
                    }
                    if (!cancelled && capturedHasTarget && TileMap.animFlag == capturedLevel
                            && TileMap.difficulty != capturedVariant) {
                        try { new SeekTask(capturedVariant, runnableNumbers[0] != 0).run(); } catch (Throwable e) {}
                    }
                } catch (Throwable t) {
                } finally {
                    // Because this runs in finally, running is reset even after a throw, which
                    // lets onUpdate start a new worker.
                    running = runnableNumbers[1] != 0;
                }
            }

        });
        worker.setDaemon(numericPool[1] != 0);
        // Started after setDaemon, since the daemon flag can only be set before start.
        worker.start();
    }
}
