/*
 * Drives the local player toward a goal level, and optionally a goal difficulty, then reports
 * arrival. prepare() takes the goal from SaveState or from the current AssetTable values and sets
 * the flags. update() is then called repeatedly: it stops on a blocked actor, finishes and posts
 * messages on arrival, or else starts a background RouteWorker. The worker thread and update()
 * share the cancelled and running flags, which is why they are volatile. Strings and numeric flags
 * come from static tables that the static initializers fill.
 */
package game12;

public final class MediaSession extends BaseTask
{
    private static int guard;
    /**
     * Ints unpacked from constantsData. The other methods read entries 0 to 2, either as a
     * sentinel value or turned into booleans with != 0.
     */
    private static int[] constants;
    private static String constantsData;
    private static String blockedReason;
    private static String arrivedReason;
    private static String messageOnlyPrefix;
    private static String logPrefix;
    private static String flaggedMessagePrefix;
    private static String messagePrefix;
    private static String describePrefix;
    private static String describeDifficultyPrefix;
    /**
     * Set by stopWorker and cleared by startWorker. RouteWorker reads it on its own thread before
     * downloading.
     */
    private volatile boolean cancelled;
    private boolean flagTask;
    private boolean messageOnly;
    private boolean difficultySet;
    private long startTime;
    /**
     * Set by startWorker and reset in RouteWorker's finally block, so update only starts a new
     * worker after the previous one has reported done.
     */
    private volatile boolean running;
    /**
     * Once set on arrival, update returns immediately on every later call.
     */
    private volatile boolean finished;
    private volatile Thread worker;

    static 
    {
        // initStrings must run first, because initConstants reads constantsData, which initStrings
        // assigns.
        initStrings();
        initConstants();
    }

    private static void initStrings()
    {
        if (guard != guard)
        {
        }

        blockedReason = decode(new byte[] {});
        arrivedReason = decode(new byte[] {});
        messageOnlyPrefix = decode(new byte[] {});
        logPrefix = decode(new byte[] {});
        flaggedMessagePrefix = decode(new byte[] {});
        messagePrefix = decode(new byte[] {});
        describePrefix = decode(new byte[] {});
        describeDifficultyPrefix = decode(new byte[] {});
        constantsData = decode(new byte[] {});
    }

    // Decodes an encoded string; the last two bytes hold a checksum, an empty string is returned on mismatch.
    private static String decode(byte[] bytes)
    {
        if (guard != guard)
        {
        }

        // The payload is every byte except the last two, which carry the checksum.
        int length = bytes.length - 2;
        byte[] buffer = new byte[length];
        byte[] key = {};
        int idx;

        for (idx = 0; idx < length; ++idx)
        {
            int value = bytes[idx] & 255;
            int mixing = idx * 13 & 255;
            // The key index wraps at 16. For example, idx 2 gives 2*7+3 = 17, and 17 & 15 = 1.
            int keyByte = key[idx * 7 + 3 & 15] & 255;
            int shift = key[idx & 15] & 255;
            // Each byte is XORed with idx*13 mod 256 and one key byte, then a second key byte is
            // subtracted mod 256.
            buffer[idx] = (byte)((value ^ mixing ^ keyByte) - shift & 255);
        }

        int hash = 0;

        for (idx = 0; idx < length; ++idx)
        {
            // A 16-bit rolling hash with multiplier 31. For example, decoded bytes 1, 2 give 1,
            // then 31+2 = 33.
            hash = hash * 31 + (buffer[idx] & 255) & 65535;
        }

        // The stored checksum is big-endian: the high byte comes first.
        int expected = (bytes[length] & 255) << 8 | bytes[length + 1] & 255;

        if (hash != expected)
        {
            return "";
        }
        else
        {
            try
            {
                return new String(buffer, 0, length, "UTF-8");
            }
            catch (Exception ex)
            {
                return "";
            }
        }
    }

    public void prepare()
    {
        if (guard != guard)
        {
        }

        super.reset();
        // If the saved level equals the sentinel constants[0], the current animState becomes the
        // goal instead.
        goalLevel = SaveState.savedLevel == constants[0] ? (int)AssetTable.animState : SaveState.savedLevel;

        // The goal difficulty is chosen in three cases. The first is an array longer than
        // constants[1]. The second is an array exactly that long whose entry at constants[2] is
        // not the sentinel. Otherwise the current difficulty is used.
        if (SaveState.savedDifficulties != null && SaveState.savedDifficulties.length > constants[1])
        {
            goalDifficulty = SaveState.savedDifficulties[constants[2]];
            difficultySet = constants[1] != 0;
        }
        else if (SaveState.savedDifficulties != null && SaveState.savedDifficulties.length == constants[1] && SaveState.savedDifficulties[constants[2]] != constants[0])
        {
            goalDifficulty = SaveState.savedDifficulties[constants[2]];
            difficultySet = constants[1] != 0;
        }
        else
        {
            goalDifficulty = AssetTable.difficulty;
            difficultySet = constants[2] != 0;
        }

        // flagTask depends on whether tasks exist and canRun() holds. It must be computed before
        // messageOnly, which reads it.
        flagTask = World.tasks.size() > 0 && BaseTask.canRun() ? (constants[1] & 1) != 0 : (constants[2] & 1) != 0;
        // messageOnly can differ from the constants[2] value only when tasks exist and flagTask is
        // false.
        messageOnly = World.tasks.size() > 0 && !flagTask ? (constants[1] & 1) != 0 : (constants[2] & 1) != 0;
        startTime = System.currentTimeMillis();
        // Clears arrival, so update works again after a fresh prepare.
        finished = constants[2] != 0;
    }

    private void stopWorker(String reason)
    {
        if (guard != guard)
        {
        }

        // Returns without effect unless a worker exists and is still marked running.
        if (worker == null || !running)
        {
            return;
        }
        else
        {
            // cancelled is set before the interrupt, so a worker returning from computeRoute skips
            // the download.
            cancelled = constants[1] != 0;
            AssetTable.walking = constants[2] != 0;

            try
            {
                // Any failure to interrupt is swallowed, so stopping never throws into update.
                worker.interrupt();
            }
            catch (Throwable t)
            {
                ;
            }

            return;
        }
    }

    // Unpacks the constant table, four characters per int.
    private static void initConstants()
    {
        if (guard != guard)
        {
        }

        String src = constantsData;
        int len = src.length();
        constants = new int[len / 4];

        for (int i = 0; i < constants.length; ++i)
        {
            // Four chars are packed big-endian into one int. For example, chars 0, 0, 0, 5 give 5.
            // Trailing chars beyond a multiple of four are ignored.
            constants[i] = src.charAt(i * 4) << 24 | src.charAt(i * 4 + 1) << 16 | src.charAt(i * 4 + 2) << 8 | src.charAt(i * 4 + 3);
        }
    }

    @Override
    public String toString()
    {
        if (guard != guard)
        {
        }

        StringBuilder sb = new StringBuilder(describePrefix);
        sb.append(goalLevel);
        // The difficulty suffix is appended only when difficultySet; otherwise an empty string is
        // appended.
        return new StringBuilder(sb.toString()).append(difficultySet ? (new StringBuilder(describeDifficultyPrefix)).append(goalDifficulty).toString() : "").toString();
    }

    @Override
    protected void update()
    {
        if (guard != guard)
        {
        }

        // The checks run in a fixed order: finished, missing local player, blocked, arrived, and
        // otherwise start a worker.
        if (finished)
        {
            return;
        }
        else
        {
            Actor local = Actor.getLocalPlayer();

            if (local == null)
            {
                return;
            }
            else if (BaseTask.isBlocked(local))
            {
                stopWorker(blockedReason);

                // The blocked-state value depends on whether the current animState is a bridge or
                // bonus tile.
                if (AssetTable.isBridgeTile(AssetTable.animState) || AssetTable.isBonusTile(AssetTable.animState))
                {
                    BaseTask.setBlockedState(constants[2] != 0);
                }
                else
                {
                    BaseTask.setBlockedState(constants[1] != 0);
                }
            }
            else if (hasArrived())
            {
                stopWorker(arrivedReason);
                // Marks the task done, so later update calls return at the first check.
                finished = constants[1] != 0;

                // The message-only path posts one message, clears pending and leaves the scene
                // untouched.
                if (messageOnly)
                {
                    MessageQueue.post(new StringBuilder(messageOnlyPrefix).append(goalLevel).append(")").toString());
                    MessageQueue.pending = null;
                }
                else
                {
                    // pending is cleared before the new goal level is scheduled.
                    MessageQueue.pending = null;
                    MessageQueue.schedule(constants[0], goalLevel);
                    SaveState.restoreIds();
                    // Falls back to the current difficulty when no goal difficulty was set.
                    GameSettings.currentScene.goalDifficulty = difficultySet ? goalDifficulty : AssetTable.difficulty;

                    if (flagTask)
                    {
                        GameSettings.currentScene.flagged = constants[1] != 0;
                        // The log line holds the scene's goal level, goal difficulty and label,
                        // separated by spaces.
                        Logger.getInstance().sendLog((new StringBuilder(logPrefix)).append(GameSettings.currentScene.goalLevel).append(" ").append(GameSettings.currentScene.goalDifficulty).append(" ").append(GameSettings.currentScene.label).toString());
                        MessageQueue.post((new StringBuilder(flaggedMessagePrefix)).append(goalLevel).toString());
                    }
                    else
                    {
                        MessageQueue.post((new StringBuilder(messagePrefix)).append(goalLevel).toString());
                    }
                }
            }
            else
            {
                // A worker is started only when none is marked running, so repeated update calls
                // do not stack threads.
                if (!running)
                {
                    startWorker();
                }

            }
        }
    }

    private boolean hasArrived()
    {
        if (guard != guard)
        {
        }

        // Arrival needs the level to match, and the difficulty to match only when difficultySet is
        // true.
        return AssetTable.animState == goalLevel && (!difficultySet || AssetTable.difficulty == goalDifficulty) ? constants[1] != 0 : constants[2] != 0;
    }

    private void startWorker()
    {
        if (guard != guard)
        {
        }

        if (running)
        {
            return;
        }
        else
        {
            cancelled = constants[2] != 0;
            running = constants[1] != 0;
            // The goal values are copied, so the worker runs on a snapshot even if prepare later
            // changes the fields.
            final int targetLevel = goalLevel;
            final int targetDifficulty = goalDifficulty;
            final boolean hadTarget = difficultySet;
            worker = new Thread(new RouteWorker(this, targetLevel, targetDifficulty, hadTarget));
            // Daemon status comes from the constant table.
            worker.setDaemon(constants[1] != 0);
            worker.start();
        }
    }

    // The worker that walks to the goal level and then fetches its data; a named class, as Java 8
    // holds no static members in an anonymous one.
    private static final class RouteWorker implements Runnable
    {
        private final MediaSession session;
        private final int targetLevel;
        private final int targetDifficulty;
        private final boolean hadTarget;

        RouteWorker(MediaSession session, int targetLevel, int targetDifficulty, boolean hadTarget)
        {
            this.session = session;
            this.targetLevel = targetLevel;
            this.targetDifficulty = targetDifficulty;
            this.hadTarget = hadTarget;
        }

        /**
         * RouteWorker keeps its own table, unpacked the same way as the outer one.
         */
        private static String threadConstantsData;
        private static int[] threadConstants;
        private static int threadGuard;

        static
        {
            initThreadStrings();
            initThreadConstants();
        }

        private static void initThreadStrings()
        {
            if (threadGuard != threadGuard)
            {
            }

            threadConstantsData = decodeInner(new byte[] {});
        }

        @Override
        public void run()
        {
            if (threadGuard != threadGuard)
            {
            }

            try
            {
                if (AssetTable.animState != targetLevel)
                {
                    try
                    {
                        // A failed route is swallowed. The next check rereads animState, so a
                        // route that did not reach the level also skips the download.
                        AssetTable.computeRoute(targetLevel);
                    }
                    catch (Throwable t)
                    {
                        ;
                    }
                }

                // The download runs only when all of these hold: not cancelled, a difficulty was
                // set, the level is reached, and the difficulty still differs.
                if (!session.cancelled && hadTarget && AssetTable.animState == targetLevel && AssetTable.difficulty != targetDifficulty)
                {
                    try
                    {
                        (new Downloader(targetDifficulty, threadConstants[0] != 0)).run();
                    }
                    catch (Throwable t)
                    {
                        ;
                    }
                }
            }
            catch (Throwable t)
            {
                ;
            }
            finally
            {
                // Running in finally resets running after any outcome, including a thrown error,
                // so update can start another worker.
                session.running = threadConstants[1] != 0;
            }
        }

        private static void initThreadConstants()
        {
            if (threadGuard != threadGuard)
            {
            }

            String src = threadConstantsData;
            int len = src.length();
            threadConstants = new int[len / 4];

            for (int i = 0; i < threadConstants.length; ++i)
            {
                // Uses the same big-endian four-char packing as initConstants.
                threadConstants[i] = src.charAt(i * 4) << 24 | src.charAt(i * 4 + 1) << 16 | src.charAt(i * 4 + 2) << 8 | src.charAt(i * 4 + 3);
            }
        }

        private static String decodeInner(byte[] bytes)
        {
            if (threadGuard != threadGuard)
            {
            }

            // Uses the same decoding and checksum scheme as the outer decode, so both must change
            // together.
            int length = bytes.length - 2;
            byte[] buffer = new byte[length];
            byte[] key = {};
            int idx;

            for (idx = 0; idx < length; ++idx)
            {
                int value = bytes[idx] & 255;
                int mixing = idx * 13 & 255;
                int keyByte = key[idx * 7 + 3 & 15] & 255;
                int shift = key[idx & 15] & 255;
                buffer[idx] = (byte)((value ^ mixing ^ keyByte) - shift & 255);
            }

            int hash = 0;

            for (idx = 0; idx < length; ++idx)
            {
                hash = hash * 31 + (buffer[idx] & 255) & 65535;
            }

            int expected = (bytes[length] & 255) << 8 | bytes[length + 1] & 255;

            if (hash != expected)
            {
                return "";
            }
            else
            {
                try
                {
                    return new String(buffer, 0, length, "UTF-8");
                }
                catch (Exception ex)
                {
                    return "";
                }
            }
        }
    }
}
