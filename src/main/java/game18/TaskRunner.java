/*
 * Drives a job loop that moves between town maps and a job's column. process refreshes currentJob
 * each tick and stops early at a level cap, a valid target or a pending wait. It then sends a
 * request or travel command in town, works the job's line at its column, or walks toward the
 * column. A job counts as done once its offset reaches its length. The level and the logged flag
 * are static and shared by every instance. parseLevel updates the level from incoming text. The
 * static initializer must run first, because every branch reads constants and the decoded
 * messages.
 */
package game18;

public final class TaskRunner extends BaseTask {
    /**
     * Set by parseLevel and restore, shown by toString, and compared with constants[9] at the top
     * of process.
     */
    private static int level;
    /**
     * When set, the next tick spent at the job's column shows one progress message and speech
     * bubble, then clears the flag.
     */
    public static boolean logged;
    /**
     * Reset to constants[0] by resetJob and used by resetAndMove as the x coordinate to walk to.
     */
    private int phase = constants[0];
    /**
     * Re-read from Player.findActorById(constants[1]) on each process call; null means there is no
     * job.
     */
    private TokenInfo currentJob;
    /**
     * While set, tryWait holds process until the player reaches a town map or a blocked map.
     */
    private boolean waiting;

    @Override
    public final void begin() {
        this.currentJob = Player.findActorById(constants[1]);
        // A blocked or town map, no job, or a finished job (offset at or past length) puts the
        // runner into waiting with a reset target; otherwise it aims at the job's column.
        if (TileMap.isBlocked(TileMap.levelIndex) || TileMap.isTownMap(TileMap.levelIndex) || this.currentJob == null || this.currentJob.offset >= this.currentJob.length) {
            this.waiting = constants[3] != 0;
            this.resetJob();
            return;
        }
        this.loadTarget();
    }

    public final void resume() {
        this.waiting = constants[3] != 0;
        this.resetJob();
    }

    private void resetAndMove() {
        this.resetJob();
        // Resets first so phase holds constants[0] before it is used as the destination.
        this.moveTo(this.phase, constants[6], constants[7], constants[7]);
    }

    private void loadTarget() {
        if (this.currentJob != null) {
            this.targetX = this.currentJob.column;
            this.targetY = constants[6];
            // The clock flag follows whether the job's column counts as a game key.
            this.clock = TileMap.isGameKey(this.currentJob.column);
        }
    }

    private static int[] constants;

    private static String[] msgs;

    /**
     * Its result tells process whether to stop this tick. When not waiting it returns the
     * constants[1] flag. On a town map it clears waiting. On a blocked map it resets and walks.
     * Elsewhere it ticks the task and sleeps 500 ms, returning the constants[3] flag in both of
     * those last cases.
     */
    private boolean tryWait() {
        if (!this.waiting) {
            return constants[1] != 0;
        }
        if (TileMap.isTownMap(TileMap.levelIndex)) {
            this.waiting = constants[1] != 0;
            return constants[1] != 0;
        }
        if (TileMap.isBlocked(TileMap.levelIndex)) {
            this.resetAndMove();
            return constants[3] != 0;
        }
        BaseTask.tickTask();
        Scheduler.sleep(500L);
        return constants[3] != 0;
    }

    private void resetJob() {
        this.phase = constants[0];
        this.targetX = this.phase;
        this.targetY = constants[6];
        // Returns the target to (phase, constants[6]) and sets clock from the constants[1] flag.
        this.clock = constants[1] != 0;
    }

    public final void restore() {
        // Puts the shared level back to constants[1] and reloads the job before entering waiting.
        level = constants[1];
        super.clearState();
        this.phase = constants[0];
        this.currentJob = Player.findActorById(constants[1]);
        this.waiting = constants[3] != 0;
        this.resetJob();
    }

    private void pickNextEntry() {
        // Runs only with no selection or when the selection's canPvp equals constants[4] or
        // constants[8]. It scans the local player's hit flashes from index constants[1]. The first
        // non-null one becomes both the selection and the combat target, and its default options
        // are sent.
        if (BaseTask.selection == null || BaseTask.selection.model.canPvp == constants[4] || BaseTask.selection.model.canPvp == constants[8]) {
            Player player = Player.getLocalPlayer();
            HitFlash flash;
            for (int i = constants[1]; i < player.hitFlashes.size(); i++) {
                if ((flash = (HitFlash) player.hitFlashes.elementAt(i)) != null) {
                    BaseTask.selection = flash;
                    player.combatTarget = flash;
                    NetworkSender.getInstance().sendShortE(flash.model.defaultOptions);
                    return;
                }
            }
        }
    }

    public static void parseLevel(String s) {
        // Text equal to the first stored message sets level to constants[5] and wakes paused
        // threads. Other text is searched for the start marker.
        if (s.equals(msgs[constants[1]])) {
            level = constants[5];
            ThreadPauser.wakeWaitersV();
        } else {
            int index;
            int end;
            if ((index = s.indexOf(msgs[constants[3]])) >= 0
                    && (end = s.indexOf(msgs[constants[4]], index += msgs[constants[3]].length())) >= 0) {
                s = s.substring(index, end).trim();
                try {
                    level = Integer.parseInt(s);
                } catch (NumberFormatException ignore) {
                }
            }
        }
    }

    @Override
    public final String toString() {
        return titlePrefix + level + levelSuffix;
    }

    @Override
    public final void process() {
        // Checked before anything else, so a level above constants[9] ends the session even while
        // a target is present.
        if (level > constants[9]) {
            Network.showMessage(overLimitMessage);
            Network.resetConnection();
            return;
        }
        if (isValidTarget(Player.getLocalPlayer())) {
            BaseTask.setActive(constants[1] != 0);
            return;
        }
        this.currentJob = Player.findActorById(constants[1]);
        if (this.tryWait()) {
            return;
        }
        // A finished job away from town sets waiting, so the next tick's tryWait walks the player
        // toward a town map.
        if (this.currentJob != null && this.currentJob.offset >= this.currentJob.length && !TileMap.isTownMap(TileMap.levelIndex)) {
            this.waiting = constants[3] != 0;
            return;
        }
        if (TileMap.isTownMap(TileMap.levelIndex)) {
            // With no job, it announces level + constants[3], sends a request, waits two seconds
            // and reloads the job.
            if (this.currentJob == null) {
                Network.showMessage(new StringBuilder(noJobPrefix).append(level + constants[3]).append(levelSuffix).toString());
                NetworkSender.getInstance().sendByteTriple2(constants[10], constants[3], constants[1]);
                ThreadPauser.waitTwoSeconds();
                this.currentJob = Player.findActorById(constants[1]);
            } else {
                if (this.currentJob.offset >= this.currentJob.length) {
                    // With no retries left it only shows a message and returns, so the finished
                    // job stays in place until retries appear.
                    if (Network.getRetries() <= 0) {
                        Network.showMessage(noRetriesMessage);
                        return;
                    }
                    Network.showMessage(new StringBuilder(jobDonePrefix).append(level).append(levelSuffix).toString());
                    NetworkSender.getInstance().sendByteTriple2(constants[10], constants[3], constants[4]);
                    Scheduler.sleep(1000L);
                    // After the completion is sent, a retry count below constants[11] resets the
                    // connection instead of starting a new cycle.
                    if (Network.getRetries() < constants[11]) {
                        Network.showMessage(fewRetriesMessage);
                        Network.resetConnection();
                        return;
                    }
                    this.currentJob = null;
                    this.waiting = constants[3] != 0;
                    this.resetJob();
                    return;
                }
                Network.showMessage(new StringBuilder(travelPrefix).append(level).append(levelSuffix).toString());
                NetworkSender.getInstance().sendByteTriple2(constants[10], constants[3], constants[2]);
                this.loadTarget();
                TileMap.selectImages();
                // Waits up to constants[12] steps of 100 ms for the level index to reach the job's
                // column. If it has not, it falls back to walking there.
                for (int i = constants[1]; this.currentJob != null && i < constants[12] && TileMap.levelIndex != this.currentJob.column; i++) {
                    Scheduler.sleep(100L);
                }
                if (this.currentJob != null && TileMap.levelIndex != this.currentJob.column) {
                    this.moveTo(this.currentJob.column, constants[6], constants[7], constants[7]);
                }
            }
        } else if (this.currentJob != null && TileMap.levelIndex == this.currentJob.column) {
            if (this.currentJob.offset >= this.currentJob.length) {
                this.waiting = constants[3] != 0;
                this.resetJob();
            } else {
                this.pickNextEntry();
                // Selects an entry first, then walks toward the job's line.
                this.moveToLine(this.currentJob.line, constants[2]);
                if (logged) {
                    String s;
                    // The message reads: progress prefix, level, separator, offset "/" length, a
                    // space, then the sprite name at the job's line index.
                    Network.showMessage(s = new StringBuilder(progressPrefix).append(level).append(progressSeparator).append(this.currentJob.offset).append("/").append(this.currentJob.length).append(" ").append(Mob.spriteDefs[this.currentJob.line].name).toString());
                    SpeechBubble.show(bubblePrefix + s, constants[13], Player.getLocalPlayer());
                    logged = constants[1] != 0;
                }
            }
        } else {
            // Away from town and not at the column: walk to the job's column, or with no job,
            // enter waiting and walk to the reset position.
            if (this.currentJob != null) {
                this.loadTarget();
                this.moveTo(this.currentJob.column, constants[6], constants[7], constants[7]);
            } else {
                this.waiting = constants[3] != 0;
                this.resetAndMove();
            }
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
    private static String decodeStr(byte[] data) {
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // For decoded bytes 65 and 66 the hash is 65, then 65*31+66 = 2081 (0x0821), so the
            // trailing bytes must be 0x08 and 0x21.
            checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static String progressPrefix;

    private static String travelPrefix;

    private static String jobDonePrefix;

    private static String noRetriesMessage;

    private static String fewRetriesMessage;

    private static String overLimitMessage;

    private static String fullMatchMessage;

    private static String levelPrefix;

    private static String levelEnd;

    private static String constantData;

    private static String progressSeparator;

    private static String bubblePrefix;

    private static String levelSuffix;

    private static String titlePrefix;

    private static String noJobPrefix;

    static {
        fullMatchMessage = decodeStr(new byte[]{-18, -72, 12, 91, 102, -7, 15, 69, 122, 86, 95, 118, 21, 107, 71, 50, -37, -51, -124, -3, -42, -88, 24, 36, -21, 29, 63, -88, -27, -31, 24, -124, -43, 0, -15, -69, -122, 65, 47, 39, -105, -21, -6, 37, -75, -18, -49, 12, -73, 95, 40, 0, 75, 66, 7, -68, -101, -16, 57, 13, -123, -125, 7, -11, 117, 18, -8, 34, -101, 79, 57, -20, -20, -110, -85, 4, -18, -121, 104, -14, 10, 126, -120, 77, 73, -16, 42, 112, 44});
        levelPrefix = decodeStr(new byte[]{106, -115, 29, 14, 1, 15, 4, -113, -6, -117, 66, 5, 111, 78, 34, 111, 16, -123, 11, -10, -59, -87, 24, 34, 98, 108, 25, -13, 76, -32, -32, -111, -43, 0, -97, 104, -22, 87, 47, 39, -109, -21, -47, 16});
        levelEnd = decodeStr(new byte[]{});
        overLimitMessage = decodeStr(new byte[]{});
        noJobPrefix = decodeStr(new byte[]{});
        levelSuffix = decodeStr(new byte[]{});
        noRetriesMessage = decodeStr(new byte[]{});
        jobDonePrefix = decodeStr(new byte[]{});
        fewRetriesMessage = decodeStr(new byte[]{});
        travelPrefix = decodeStr(new byte[]{});
        progressPrefix = decodeStr(new byte[]{});
        progressSeparator = decodeStr(new byte[]{});
        bubblePrefix = decodeStr(new byte[]{});
        titlePrefix = decodeStr(new byte[]{-107, 102, 76, 89, 102, -39, 0, 85, -69, 46, -89, 113, 21, 57, -105, 10, -39, -51, -128, 31, -16, -20, -86, 27, 42, 105, -105, -5, 101, -20, -50, 63, -60, -37});
        constantData = decodeStr(new byte[]{});

        // Every four characters of the decoded data pack one 32-bit constant.
        String data = constantData;
        int[] values = new int[data.length() / 4];
        for (int i = 0; i < values.length; i++) {
            // Four chars per value, highest first; chars 0,0,0,5 unpack to 5.
            values[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
        }
        constants = values;

        // Sets the starting value of logged from the constants[1] flag.
        logged = constants[1] != 0;
        // The table has constants[2] slots. parseLevel reads three of them: index constants[1]
        // holds the exact-match text, and indexes constants[3] and constants[4] hold the start and
        // end markers of the level number.
        String[] messages = new String[constants[2]];
        messages[constants[1]] = fullMatchMessage;
        messages[constants[3]] = levelPrefix;
        messages[constants[4]] = levelEnd;
        msgs = messages;
    }
}
