/*
 * Automates a unit through three zone cells: it travels there, attacks actors, marks each zone
 * cleared, then idles at a configured level and starts over. onTick runs each tick and chooses one
 * handler: moveToTarget outside the zone cells, handleIdle while waiting, deactivate once phase
 * equals constants[8], and otherwise updateTarget, which calls engageTarget or selectTarget
 * depending on the level. Per-tick state lives in instance timestamps and flags such as phase,
 * waiting, fastMode, armed and halted, and static per-cell queues filled by enqueue feed
 * isDuplicate. initialize must run before the first tick so that these fields, the three zone
 * queues and the AutoPlayer stage flags start from known values.
 */
package game16;

public class AutoPlayer2 extends BaseTask {

    /**
     * Indexed by cell number and sized constants[35] in the static block. Each slot collects the
     * actors that enqueue saw in that cell, and isDuplicate checks candidates against the current
     * cell's slot.
     */
    private static SyncVector[] queues;
    /**
     * Counts retries made after leaving a zone cell while tracking was set. Once it reaches
     * constants[0], onTick stops retrying and calls reset.
     */
    private int retryCount;
    /**
     * Set by reset, which then returns early on later calls. It also blocks the leave-cell and
     * timeout branches in onTick until initialize sets it again from constants[1].
     */
    private boolean halted;
    /**
     * Time of the last retry, or zero when none is pending. If more than 90000 ms pass outside a
     * zone cell, onTick shows the timeout message and calls reset. Entering a zone cell zeroes it.
     */
    private long deadlineTime;
    /**
     * One flag per zone, indexed by currentMode minus constants[14]. selectTarget enters waiting
     * once the slots at constants[1], constants[7] and constants[8] are all set. The size
     * constants[0] is read safely here because the static block runs before any instance is built.
     */
    private boolean[] zoneCleared = new boolean[constants[0]];
    /**
     * Gates enqueue. initialize sets it from constants[7], while resetState and deactivate assign
     * it from constants[1].
     */
    private static boolean enabled;
    private int currentMode;
    private int subState;
    /**
     * Public and static. Each tick in a zone cell assigns it from constants[1]. After leaving a
     * cell, its value decides between counting a retry and calling reset.
     */
    public static boolean tracking;
    private long lastNoticeTime;
    private long startTime;
    private boolean waiting;
    private long idleSince;
    private static int[] constants;
    /**
     * onTick treats constants[8] as the finished state and calls deactivate every tick.
     * constants[7] marks an active zone run, which the leave-cell check requires.
     */
    private int phase;
    private boolean fastMode;
    private long lastMoveTime;
    private boolean armed;
    private static String encodedConstants;
    /**
     * Public and static. While negative, moveToTarget travels to the configured target cell and
     * flag when no session is open. Otherwise it becomes the flag for a run in cell constants[4].
     * initialize and the static block both assign constants[3].
     */
    public static int fallbackLevel;
    private long stateSince;
    /**
     * Cell the current run aims for. Zero means none is chosen yet, and updateTarget then adopts
     * the current cell.
     */
    private int targetState;
    private static int sentinel;
    private long lastStatusTime;
    /**
     * Moment the unit was first seen standing on the target cell and flag. Only the return path in
     * moveToTarget and initialize clear it, so time spent away from the target still counts toward
     * the 90000 ms limit.
     */
    private long emptySince;
    private long lastActionTime;
    private boolean warned;
    private long lastInfoTime;

    private static String idleLabel;
    private static String statusPrefix;
    private static String retryPrefix;
    private static String reportPrefix;
    private static String reportNotice;
    private static String clearMessage;
    private static String waitMessage;
    private static String moveMessage;
    private static String returnMessage;
    private static String targetPrefix;
    private static String noTargetMessage;
    private static String idleMessage;
    private static String stopMessage;
    private static String infoPrefix;
    private static String timeoutMessage;
    private static String activeLabel;

    /**
     * Called every tick once phase reaches the finished value. The enabled check makes the flush
     * happen only while enabled is set; the following line then assigns enabled from constants[1].
     */
    private void deactivate() {
        if (sentinel != sentinel) {}
        if (!enabled) {
            return;
        }
        enabled = (constants[1] != 0);
        Analytics.flush();
    }

    /**
     * A match needs only equal homeX and homeY, not the same object. For example, a queued actor
     * with home (10, 20) makes any other actor with home (10, 20) count as a duplicate. A null
     * actor, an unusable cell slot or no match gives the constants[1] flag.
     */
    private boolean isDuplicate(Actor actor) {
        if (sentinel != sentinel) {}
        if (actor == null) {
            return (constants[1] != 0);
        }
        short cell;
        // currentCell is a short and may be negative or past the array end, so it is range-checked
        // before queues is indexed.
        if ((cell = GameData2.currentCell) < 0 || cell >= queues.length || queues[cell] == null) {
            return (constants[1] != 0);
        }
        SyncVector group = queues[cell];
        for (int index = constants[1]; index < group.size(); ++index) {
            Actor model;
            if ((model = (Actor)group.elementAt(index)) != null && model.homeX == actor.homeX && model.homeY == actor.homeY) {
                return (constants[7] != 0);
            }
        }
        return (constants[1] != 0);
    }

    /**
     * A positive SettingsForm4.fifthValue overrides the level; zero or a negative value falls back
     * to constants[25]. handleIdle repeats this choice inline.
     */
    private static int getDefaultLevel() {
        if (sentinel != sentinel) {
            
        }
        if (SettingsForm4.fifthValue > 0) {
            return SettingsForm4.fifthValue;
        }
        return constants[25];
    }

    /**
     * Looks for any sprite whose info.kindId equals constants[11] and which lies strictly closer
     * than constants[12] to the unit, measured with AutoPlayer.distance. With no unit instance it
     * returns the constants[1] flag without scanning.
     */
    private boolean hasNearbyEnemy() {
        if (sentinel != sentinel) {}
        Unit inst;
        if ((inst = Unit.getInstance()) == null) {
            return (constants[1] != 0);
        }
        for (int index = constants[1]; index < World.spriteList.size(); ++index) {
            Sprite2 entry;
            if ((entry = (Sprite2)World.spriteList.elementAt(index)) != null && entry.info.kindId == constants[11] && AutoPlayer.distance(inst.posX, inst.posY, entry.x, entry.y) < constants[12]) {
                return (constants[7] != 0);
            }
        }
        return (constants[1] != 0);
    }

    private void reportStatus() {
        if (sentinel != sentinel) {
            
        }
        BaseTask baseTask = this.activeTask;
        // Reports only when all of these hold: session mode is on, a session is open, more than
        // constants[7] players are listed, and the active task is a Session with a positive
        // pendingCount.
        boolean shouldReport = (SettingsForm4.flagFour && BaseTask.isSessionOpen() && World.playerList.size() > constants[7] && baseTask instanceof Session && ((Session)baseTask).pendingCount > 0) ? (constants[7] != 0) : (constants[1] != 0);
        // session stays null unless shouldReport is set, and it is dereferenced only inside the
        // guarded block below.
        final Session session = shouldReport ? ((Session)baseTask) : null;
        // The flush runs whether or not a report follows.
        Analytics.flush();
        if (shouldReport) {
            SessionManager.sleepFor(3000L);
            // The report text is reportPrefix followed by the pending count, the label and the
            // detail, separated by single spaces. The same rename is sent twice, 500 ms apart,
            // after a 3000 ms pause.
            String report = new StringBuilder(reportPrefix).append(session.pendingCount).append(" ").append(session.label).append(" ").append(session.detail).toString();
            PacketSender.getInstance().sendRename(report);
            Analytics.track(reportNotice);
            SessionManager.sleepFor(500L);
            PacketSender.getInstance().sendRename(report);
        }
    }

    // Decodes an encoded string literal; yields an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        if (sentinel != sentinel) {
            
        }
        // The last two bytes of the input carry the checksum, so only the bytes before them are
        // payload.
        final int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte)(((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        // Rolling hash kept to 16 bits. For example, payload bytes 1 and 2 give 1*31+2 = 33.
        int hash = 0;
        for (int i = 0; i < length; ++i) {
            hash = (hash * 31 + (decoded[i] & 0xFF) & 0xFFFF);
        }
        // The stored checksum is big-endian: the byte at data[length] is the high byte.
        if (hash != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
            return "";
        }
        // A decoding failure also yields an empty string rather than an exception.
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    /**
     * Prepares a fresh run. It zeroes every timer, restarts startTime, rereads the target cell and
     * flag from settings, and replaces the queues of the three zone cells with empty vectors so
     * actors from an earlier run are no longer treated as duplicates. It then sets enabled from
     * constants[7] so enqueue collects again.
     */
    public void initialize() {
        if (sentinel != sentinel) {
            
        }
        super.clearState();
        this.phase = constants[1];
        this.currentMode = constants[2];
        this.subState = constants[1];
        this.zoneCleared = new boolean[constants[0]];
        this.targetState = constants[1];
        this.startTime = System.currentTimeMillis();
        this.lastNoticeTime = 0L;
        this.retryCount = constants[1];
        this.idleSince = 0L;
        this.waiting = (constants[1] != 0);
        this.fastMode = (constants[1] != 0);
        this.lastMoveTime = 0L;
        this.armed = (constants[1] != 0);
        this.lastActionTime = 0L;
        fallbackLevel = constants[3];
        this.stateSince = 0L;
        this.halted = (constants[1] != 0);
        this.lastStatusTime = 0L;
        this.emptySince = 0L;
        this.warned = (constants[1] != 0);
        this.lastInfoTime = 0L;
        this.deadlineTime = 0L;
        // sessionMode keeps the flag as it was at start, but moveToTarget and onTick read
        // SettingsForm4.flagFour directly each tick.
        this.sessionMode = SettingsForm4.flagFour;
        this.targetCell = getDefaultLevel();
        this.targetFlag = getFallbackLevel();
        // The movement-key test uses the target cell chosen just above, so it must follow that
        // assignment.
        this.targetIsMovementKey = GameData2.isMovementKey(this.targetCell);
        AutoPlayer2.queues[constants[4]] = new SyncVector();
        AutoPlayer2.queues[constants[5]] = new SyncVector();
        AutoPlayer2.queues[constants[6]] = new SyncVector();
        enabled = (constants[7] != 0);
        tracking = (constants[1] != 0);
        AutoPlayer.alternateMode = SettingsForm4.flagFive;
        AutoPlayer.enabled = (constants[1] != 0);
        AutoPlayer.firstStageDone = (constants[1] != 0);
        AutoPlayer.secondStageDone = (constants[1] != 0);
        AutoPlayer.thirdStageDone = (constants[1] != 0);
        AutoPlayer.firstRetryPending = (constants[1] != 0);
        AutoPlayer.secondRetryPending = (constants[1] != 0);
        AutoPlayer.thirdRetryPending = (constants[1] != 0);
        // resumeFlag is assigned only when it is currently set.
        if (AutoPlayer.resumeFlag) {
            AutoPlayer.resumeFlag = (constants[1] != 0);
        }
    }

    /**
     * Returns without effect once halted is set. It also returns while waiting in slow mode, so a
     * slow idle wait is not replaced. Otherwise it sets halted, waiting and fastMode from
     * constants[7], which routes later ticks to the fast path of handleIdle.
     */
    public void reset() {
        if (sentinel != sentinel) {}
        if (this.halted) {
            return;
        }
        if (this.waiting && !this.fastMode) {
            return;
        }
        this.halted = (constants[7] != 0);
        this.waiting = (constants[7] != 0);
        this.fastMode = (constants[7] != 0);
        // Zeroing idleSince makes handleIdle restart its 10000 ms idle timer.
        this.idleSince = 0L;
    }

    /**
     * Reached from handleIdle after 10000 ms at the idle level. It clears the zone flags and the
     * AutoPlayer stage flags, sets phase to the finished value so the next tick calls deactivate,
     * and then runs reportStatus.
     */
    private void resetState() {
        if (sentinel != sentinel) {}
        this.waiting = (constants[1] != 0);
        this.fastMode = (constants[1] != 0);
        this.zoneCleared = new boolean[constants[0]];
        this.phase = constants[8];
        this.idleSince = 0L;
        enabled = (constants[1] != 0);
        AutoPlayer.firstStageDone = (constants[1] != 0);
        AutoPlayer.secondStageDone = (constants[1] != 0);
        AutoPlayer.thirdStageDone = (constants[1] != 0);
        AutoPlayer.firstRetryPending = (constants[1] != 0);
        AutoPlayer.secondRetryPending = (constants[1] != 0);
        AutoPlayer.thirdRetryPending = (constants[1] != 0);
        this.reportStatus();
    }

    @Override
    protected void onTick() {
        if (sentinel != sentinel) {
            
        }
        this.readCancelFlag();
        if (Analytics.debugEnabled) {
            BaseTask.refresh();
        }
        // Heartbeats go out only outside session mode, and only when more than constants[7]
        // players are listed.
        if (!SettingsForm4.flagFour && World.playerList.size() > constants[7]) {
            PacketSender.getInstance().sendHeartbeat();
        }
        // A blocked unit holds position, and the rest of the tick is skipped.
        if (isBlocked(Unit.getInstance())) {
            holdPosition(constants[7] != 0);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        short cell;
        boolean inCombat;
        // While in a zone cell, stateSince is refreshed every tick, so the leave check below
        // measures time since the last tick spent inside a zone.
        if (inCombat = isCombatState(cell = GameData2.currentCell)) {
            tracking = (constants[1] != 0);
            this.retryCount = constants[1];
            this.deadlineTime = 0L;
            if (!this.armed) {
                this.armed = (constants[7] != 0);
            }
            this.stateSince = currentTimeMillis;
            // At most one status rename every 2000 ms, carrying the current flagByte.
            if (SettingsForm4.flagFour && BaseTask.isSessionOpen() && currentTimeMillis - this.lastStatusTime >= 2000L) {
                PacketSender.getInstance().sendRename(new StringBuilder(statusPrefix).append(GameData2.flagByte).toString());
                this.lastStatusTime = currentTimeMillis;
            }
        }
        else if (this.phase == constants[7] && this.armed && cell > 0 && !this.halted && !this.waiting && currentTimeMillis - this.stateSince >= 2000L) {
            if (tracking) {
                tracking = (constants[1] != 0);
                // When the count has reached constants[0], the run stops. Otherwise the count goes
                // up, the 90000 ms deadline starts and armed is dropped, so the branch cannot fire
                // again until the unit reenters a zone cell.
                if (this.retryCount >= constants[0]) {
                    SessionManager.showStatus(stopMessage);
                    this.reset();
                }
                else {
                    this.retryCount += constants[7];
                    this.deadlineTime = currentTimeMillis;
                    this.armed = (constants[1] != 0);
                    SessionManager.showStatus(new StringBuilder(retryPrefix).append(this.retryCount).toString());
                }
            }
            else {
                this.reset();
            }
        }
        if (!inCombat) {
            // A pending retry that does not lead back into a zone cell within 90000 ms resets the
            // task.
            if (this.deadlineTime > 0L && currentTimeMillis - this.deadlineTime > 90000L && !this.halted && !this.waiting) {
                SessionManager.showStatus(timeoutMessage);
                this.deadlineTime = 0L;
                this.reset();
            }
            if (this.phase == constants[8]) {
                deactivate();
                return;
            }
            if (this.waiting) {
                handleIdle();
                return;
            }
            moveToTarget();
            return;
        }
        // In session mode, the first 15000 ms after startTime only emit a wait notice, at most
        // every 10000 ms, and take no other action.
        if (SettingsForm4.flagFour && currentTimeMillis - this.startTime <= 15000L) {
            if (System.currentTimeMillis() - this.lastNoticeTime >= 10000L) {
                Analytics.track(waitMessage);
                this.lastNoticeTime = System.currentTimeMillis();
            }
            return;
        }
        if (this.phase != constants[8]) {
            this.phase = constants[7];
        }
        // A nearby enemy triggers AutoPlayer.selectNearest, but the tick still goes on to the
        // checks below.
        if (hasNearbyEnemy()) {
            AutoPlayer.selectNearest();
        }
        if (this.phase == constants[8]) {
            deactivate();
            return;
        }
        if (this.waiting) {
            handleIdle();
            return;
        }
        updateTarget();
    }

    /**
     * Recognises the three zone cells constants[4], constants[5] and constants[6]. enqueue,
     * handleIdle and updateTarget repeat the same comparison inline.
     */
    private static boolean isCombatState(final int cell) {
        if (sentinel != sentinel) {}
        if (cell == constants[4] || cell == constants[5] || cell == constants[6]) {
            return (constants[7] != 0);
        }
        return (constants[1] != 0);
    }

    /**
     * A positive SettingsForm4.sixthValue overrides; otherwise constants[34] is used. handleIdle
     * chooses differently: it takes sixthValue whenever fifthValue is positive.
     */
    private static int getFallbackLevel() {
        if (sentinel != sentinel) {}
        if (SettingsForm4.sixthValue > 0) {
            return SettingsForm4.sixthValue;
        }
        return constants[34];
    }

    private void readCancelFlag() {
        if (sentinel != sentinel) {}
        final boolean cancelled = SessionManager.cancelled;
    }

    // Unpacks four characters of the encoded string into each constant.
    private static void initConstants() {
        if (sentinel != sentinel) {
            
        }
        final String encodedConstants = AutoPlayer2.encodedConstants;
        // Characters left over beyond a multiple of four are ignored.
        final int count = encodedConstants.length() / 4;
        AutoPlayer2.constants = new int[count];
        for (int i = 0; i < count; ++i) {
            // Packed big-endian: the first character of each group becomes the top byte. For
            // example, character codes 0, 0, 1, 2 give 258.
            AutoPlayer2.constants[i] = (encodedConstants.charAt(i * 4) << 24) | (encodedConstants.charAt(i * 4 + 1) << 16) | (encodedConstants.charAt(i * 4 + 2) << 8) | encodedConstants.charAt(i * 4 + 3);
        }
    }

    /**
     * Must run before initConstants, because it produces encodedConstants, which that method
     * unpacks.
     */
    private static void initStrings() {
        if (sentinel != sentinel) {
            
        }
        statusPrefix = decodeString(new byte[] {});
        stopMessage = decodeString(new byte[] {});
        retryPrefix = decodeString(new byte[] {});
        timeoutMessage = decodeString(new byte[] { -13, -65, -58, -56, -46, -121, -112, -59, 37, -66, 42, -35, -24, -99, -64, 10, 5, -121, -57, -15, -49, -38, 113, -67, 115, -1, 0, -8, 22, -110, 52, -109, 63, 2, 66, 126, 41, 24, -1, 27, 57, -115, -118, -107, -95, -109, 1, -68, 21, -87 });
        waitMessage = decodeString(new byte[] {});
        moveMessage = decodeString(new byte[] {});
        infoPrefix = decodeString(new byte[] {});
        targetPrefix = decodeString(new byte[] {});
        noTargetMessage = decodeString(new byte[] {});
        idleMessage = decodeString(new byte[] {});
        returnMessage = decodeString(new byte[] {});
        reportPrefix = decodeString(new byte[] {});
        reportNotice = decodeString(new byte[] {});
        clearMessage = decodeString(new byte[] {});
        activeLabel = decodeString(new byte[] {});
        idleLabel = decodeString(new byte[] {});
        encodedConstants = decodeString(new byte[] {
                12, 7, -126, 62, 106, 34, -80, 91, -124, 47,
                74, -118, -50, -25, 95, -115, -97, 18, -77, -82,
                28, 114, -32, 43, -106, 124, -102, -103, -71, 52,
                14, 24, -84, -89, -32, 66, -118, -126, 16, -8,
                -28, 79, -22, -21, -23, -62, 64, 76, 59, -74,
                -41, -14, -73, 17, 13, -118, 52, -65, 58, 10,
                -39, -110, 48, 13, 76, 71, -62, 62, -94, -30,
                112, -101, 7, -107, 10, 9, 9, -89, 106, -120,
                28, 23, -70, 17, 26, 50, -19, 8, -108, -33,
                90, 127, 121, 50, -48, 46, -20, -25, 98, 29,
                74, 66, -48, -42, -92, 15, -86, -26, -87, 2,
                -128, 50, -68, -73, 82, 14, -70, -110, 0, -61,
                -12, 127, -6, -34, -103, -46, 112, -105, -116, -121,
                2, -76, -22, -94, 48, 43, 4, -81, -54, -58,
                -55, -94, 32, -45, 92, 87, -14, -121, -38, -14,
                96, 126, 84, -97, 26, 39, 57, 114, 19, 93,
                -124, 125, -73 });
    }

    private void updateTarget() {
        if (sentinel != sentinel) {}
        // On the first call after initialize, the current cell becomes the target.
        if (this.targetState == 0) {
            this.targetState = GameData2.currentCell;
        }
        int level = GameData2.levelIndex;
        int zone;
        // Redirects the target when the level lies between the current cell's levelBase and
        // constants[9] and zoneOf maps it to a nonzero cell.
        if (level >= levelBase(GameData2.currentCell) && level <= constants[9] && (zone = zoneOf(level)) != 0) {
            this.targetState = zone;
        }
        if (this.targetState != 0 && GameData2.currentCell == this.targetState) {
            // On the target cell, levels below constants[9] use engageTarget, and levels at or
            // above it use selectTarget.
            if (level < constants[9]) {
                this.engageTarget();
                return;
            }
            this.selectTarget();
            return;
        }
        // Away from a zone target, a move order is issued at most once per 1000 ms, with
        // constants[3] as the flag.
        if ((this.targetState == constants[4] || this.targetState == constants[5] || this.targetState == constants[6]) && System.currentTimeMillis() - this.lastActionTime >= 1000L) {
            moveTo(this.targetState, constants[3], constants[10], constants[10]);
            this.lastActionTime = System.currentTimeMillis();
        }
    }

    /**
     * Maps a level to a zone cell. Levels from constants[21] up to, but not including,
     * constants[22] give constants[5]. Levels from constants[22] below constants[9] give
     * constants[6]. Exactly constants[9] gives constants[4], and anything else gives constants[1].
     * For example, a level equal to constants[22] falls in the second range, because the first
     * range excludes its upper end.
     */
    private static int zoneOf(final int n) {
        if (sentinel != sentinel) {}
        if (n >= constants[21] && n < constants[22]) {
            return constants[5];
        }
        if (n >= constants[22] && n < constants[9]) {
            return constants[6];
        }
        if (n == constants[9]) {
            return constants[4];
        }
        return constants[1];
    }

    private void handleIdle() {
        if (sentinel != sentinel) {
            
        }
        final long currentTimeMillis = System.currentTimeMillis();
        final short cell;
        // Inside a zone cell, both modes are throttled to one step per 3000 ms based on
        // lastMoveTime.
        if ((cell = GameData2.currentCell) == constants[4] || cell == constants[5] || cell == constants[6]) {
            if (this.fastMode) {
                if (currentTimeMillis - this.lastMoveTime < 3000L) {
                    return;
                }
                // Fast mode goes straight to the idle level. The sub-level is taken from
                // sixthValue whenever fifthValue is positive, even if sixthValue is not.
                final int level = (SettingsForm4.fifthValue > 0) ? SettingsForm4.fifthValue : constants[25];
                final int subLevel = (SettingsForm4.fifthValue > 0) ? SettingsForm4.sixthValue : constants[34];
                this.lastMoveTime = currentTimeMillis;
                moveTo(level, subLevel, constants[10], constants[10]);
                return;
            }
            else {
                if (currentTimeMillis - this.lastMoveTime < 3000L) {
                    return;
                }
                // Slow mode first finishes queued targets and then approaches any remaining live
                // actor. Neither of these updates lastMoveTime, so they can repeat on every tick.
                if (AutoPlayer.hasQueuedTarget()) {
                    AutoPlayer.selectNearest();
                    return;
                }
                boolean b = constants[1] != 0;
                for (int i = constants[1]; i < World.actorList.size(); ++i) {
                    Actor actor;
                    // Counts as live when health is positive and state differs from constants[7].
                    if ((actor = (Actor)World.actorList.elementAt(i)) != null && actor.health > 0 && actor.state != constants[7]) {
                        b = (constants[7] != 0);
                        break;
                    }
                }
                if (b) {
                    moveToward(constants[10], constants[10]);
                    return;
                }
                int targetZone;
                // With nothing left, the unit moves on in the cycle constants[4] to constants[5]
                // to constants[6] and back to constants[4].
                if (cell == constants[4]) {
                    targetZone = constants[5];
                }
                else if (cell == constants[5]) {
                    targetZone = constants[6];
                }
                else {
                    targetZone = constants[4];
                }
                this.lastMoveTime = currentTimeMillis;
                moveTo(targetZone, constants[3], constants[10], constants[10]);
                return;
            }
        }
        else {
            final int level = (SettingsForm4.fifthValue > 0) ? SettingsForm4.fifthValue : constants[25];
            final int subLevel = (SettingsForm4.fifthValue > 0) ? SettingsForm4.sixthValue : constants[34];
            // Outside the zones, the unit first travels to the idle level and does nothing else
            // until it arrives there.
            if (GameData2.currentCell != level) {
                moveTo(level, subLevel, constants[10], constants[10]);
                return;
            }
            // The first tick at the idle level starts the idle timer and, in slow mode only,
            // places the unit, pauses 200 ms and sends a reset. After 10000 ms, resetState ends
            // the run.
            if (this.idleSince == 0L) {
                this.idleSince = currentTimeMillis;
                if (!this.fastMode) {
                    Analytics.track(AutoPlayer2.clearMessage);
                    World.placeUnit(constants[1], constants[8], constants[1]);
                    SessionManager.sleepFor(200L);
                    PacketSender.getInstance().sendReset();
                }
            }
            else if (currentTimeMillis - this.idleSince >= 10000L) {
                resetState();
            }
        }
    }

    private void moveToTarget() {
        if (sentinel != sentinel) {
            
        }
        // The target is recomputed every tick. Outside session mode it is replaced by cell
        // constants[4] with flag constants[3].
        this.targetCell = getDefaultLevel();
        this.targetFlag = getFallbackLevel();
        if (!SettingsForm4.flagFour) {
            this.targetCell = constants[4];
            this.targetFlag = constants[3];
        }
        this.targetIsMovementKey = GameData2.isMovementKey(this.targetCell);
        // Session mode with no open session. A negative fallbackLevel means travel to the
        // configured target and wait there. Any other value starts a run in cell constants[4] with
        // that value as the flag.
        if (SettingsForm4.flagFour && !BaseTask.isSessionOpen()) {
            if (AutoPlayer2.fallbackLevel < 0) {
                if (GameData2.currentCell == this.targetCell && GameData2.flagByte == this.targetFlag) {
                    if (System.currentTimeMillis() - this.lastNoticeTime >= 10000L) {
                        Analytics.track(moveMessage);
                        this.lastNoticeTime = System.currentTimeMillis();
                    }
                    return;
                }
                moveTo(this.targetCell, this.targetFlag, constants[10], constants[10]);
                return;
            }
            else {
                this.phase = constants[7];
                this.targetCell = constants[4];
                this.targetFlag = AutoPlayer2.fallbackLevel;
                this.targetIsMovementKey = (constants[7] != 0);
                this.startTime = System.currentTimeMillis();
                moveTo(constants[4], AutoPlayer2.fallbackLevel, constants[10], constants[10]);
            }
        }
        else {
            if (GameData2.currentCell == this.targetCell && GameData2.flagByte == this.targetFlag) {
                final long currentTimeMillis = System.currentTimeMillis();
                if (this.emptySince == 0L) {
                    this.emptySince = currentTimeMillis;
                }
                // b is set when AutoPlayer reports the unit inside range.
                boolean b = !AutoPlayer.isOutsideRange() ? (constants[7] != 0) : (constants[1] != 0);
                final boolean noActiveItem = AutoPlayer.noActiveItem();
                boolean timedOut = (currentTimeMillis - this.emptySince >= 90000L) ? (constants[7] != 0) : (constants[1] != 0);
                // The unit returns to cell constants[4] to start a run when it is in range and
                // either no item is active or 90000 ms have passed since it reached the target.
                if (b && (noActiveItem || timedOut)) {
                    // warned keeps the return notice and its 2000 ms pause to once per initialize.
                    if (!this.warned) {
                        Analytics.track(returnMessage);
                        SessionManager.sleepFor(2000L);
                        this.warned = (constants[7] != 0);
                    }
                    this.emptySince = 0L;
                    this.phase = constants[7];
                    this.targetCell = constants[4];
                    this.targetFlag = constants[3];
                    this.targetIsMovementKey = (constants[7] != 0);
                    this.startTime = System.currentTimeMillis();
                    moveTo(constants[4], constants[3], constants[10], constants[10]);
                    return;
                }
                // The settings text and the rank label are renamed at most once every 3000 ms, 150
                // ms apart.
                if (SettingsForm4.flagFour && BaseTask.isSessionOpen() && currentTimeMillis - this.lastInfoTime >= 3000L) {
                    PacketSender.getInstance().sendRename(SettingsForm4.buildSettingsSpaced());
                    SessionManager.sleepFor(150L);
                    PacketSender.getInstance().sendRename(new StringBuilder(infoPrefix).append(AutoPlayer.rankLabel()).toString());
                    this.lastInfoTime = currentTimeMillis;
                }
                if (currentTimeMillis - this.lastNoticeTime >= 10000L) {
                    final String findOpponentName = AutoPlayer.findOpponentName();
                    // A notice goes out at most once every 10000 ms: the opponent's name when in
                    // range and one is found, the no-target text when in range without one, and
                    // the idle text otherwise.
                    Analytics.track(b ? ((findOpponentName != null) ? targetPrefix.concat(String.valueOf(findOpponentName)) : noTargetMessage) : idleMessage);
                    this.lastNoticeTime = currentTimeMillis;
                }
            }
            else {
                moveTo(this.targetCell, this.targetFlag, constants[10], constants[10]);
            }
        }
    }

    @Override
    public String toString() {
        if (sentinel != sentinel) {}
        if (SettingsForm4.flagFour) {
            return AutoPlayer2.activeLabel;
        }
        return AutoPlayer2.idleLabel;
    }

    /**
     * Reverse of zoneOf. Each zone cell gives the lowest level that updateTarget accepts for a
     * redirect from that cell. Any other cell gives constants[1].
     */
    private static int levelBase(final int n) {
        if (sentinel != sentinel) {}
        if (n == constants[4]) {
            return constants[21];
        }
        if (n == constants[5]) {
            return constants[22];
        }
        if (n == constants[6]) {
            return constants[9];
        }
        return constants[1];
    }

    private Sprite5 findTarget(final Unit unit) {
        if (sentinel != sentinel) {}
        Sprite5 battle;
        // Without a battle sprite or its model, or with Unit.soundOn off, the unit's own battle
        // sprite is returned unchanged.
        if ((battle = unit.battle) == null || battle.model == null) {
            return battle;
        }
        if (!Unit.soundOn) {
            return battle;
        }
        final int typeCode = unit.stateInfo.code;
        final long currentTimeMillis = System.currentTimeMillis();
        for (int i = constants[1]; i < unit.inventory2.size(); ++i) {
            final Sprite5 sprite5;
            // A candidate must be within 300 ms of finishing its duration and match the rule for
            // the unit's stateInfo.code. For example, startTime 1000 and duration 2000 qualify
            // from time 2700 on. There is no break, so the last match in inventory2 wins.
            if ((sprite5 = (Sprite5)unit.inventory2.elementAt(i)) != null && sprite5.model != null && currentTimeMillis - sprite5.startTime >= sprite5.duration - 300L && ((typeCode == constants[23] && sprite5.model.status == constants[8] && (sprite5.model.typeCode < constants[24] || sprite5.model.typeCode > constants[25])) || (typeCode == constants[20] && sprite5.model.status == constants[8] && sprite5.model.status != constants[26]) || (typeCode == constants[0] && sprite5.model.typeCode == constants[27]) || (typeCode == constants[8] && (sprite5.model.typeCode == constants[28] || sprite5.model.typeCode == constants[29])) || (typeCode == constants[7] && sprite5.model.typeCode == constants[30]) || (typeCode == constants[31] && (sprite5.model.typeCode == constants[32] || sprite5.model.typeCode == constants[33])))) {
                battle = sprite5;
            }
        }
        return battle;
    }

    private void engageTarget() {
        if (sentinel != sentinel) {}
        final Unit inst = Unit.getInstance();
        prepareAttack();
        Actor value;
        // The current target is kept unless it is dead, in state constants[7], aggressive, of an
        // excluded kind, a duplicate, or more than 5000 ms have passed since the last action.
        if ((value = inst.currentAnim) == null || value.health == 0 || value.state == constants[7] || value.aggressive || value.kind == constants[2] || value.kind == constants[13] || value.kind == constants[14] || this.isDuplicate(value) || System.currentTimeMillis() - this.lastActionTime > 5000L) {
            value = null;
            int bestDistance = constants[1];
            for (int i = constants[1]; i < World.actorList.size(); ++i) {
                Actor actor;
                if ((actor = (Actor)World.actorList.elementAt(i)) != null && actor.health != 0 && actor.state != constants[7] && !actor.aggressive && actor.kind != constants[2] && actor.kind != constants[13] && actor.kind != constants[14] && !this.isDuplicate(actor) && (actor.kind != constants[15] || actor.state != constants[16]) && actor.kind != constants[17] && !SettingsForm5.shouldAlert(actor)) {
                    final int distance = TrigTable.distance(inst.posX, inst.posY, actor.homeX, actor.homeY);
                    // The first eligible actor is taken whatever the starting bestDistance is;
                    // later ones replace it only when strictly closer to its home position.
                    if (value == null || distance < bestDistance) {
                        value = actor;
                        bestDistance = distance;
                    }
                }
            }
        }
        if (value == null) {
            return;
        }
        final Sprite5 target = this.findTarget(inst);
        if (target != null && target.model != null) {
            final boolean cancelled = SessionManager.cancelled;
            // In reach when both axis gaps to the target's home are within the sprite's base size
            // plus constants[18]. Otherwise avoid is called.
            if (TrigTable.abs(inst.posX - value.homeX) <= target.baseWidth + constants[18] && TrigTable.abs(inst.posY - value.homeY) <= target.baseHeight + constants[18]) {
                // Leaves the sprite alone while it is still within its duration.
                if (System.currentTimeMillis() - target.startTime < target.duration) {
                    return;
                }
                // Models with status constants[8] are sent as port plus state, with no target
                // list, and then the method pauses 500 ms.
                if (target.model.status == constants[8]) {
                    PacketSender.getInstance().sendPort(target.model.typeCode);
                    PacketSender.getInstance().sendState();
                    target.startTime = System.currentTimeMillis();
                    SessionManager.sleepFor(500L);
                    this.lastActionTime = System.currentTimeMillis();
                    return;
                }
                SyncVector group;
                (group = new SyncVector()).addElement(value);
                inst.currentAnim = value;
                // The group holds at most target.index actors. For an index of 3, that is the main
                // target plus up to two neighbours within constants[9] horizontally and
                // constants[19] vertically of its home.
                for (int index = constants[1]; index < World.actorList.size() && group.size() < target.index; ++index) {
                    Actor actor7;
                    if ((actor7 = (Actor)World.actorList.elementAt(index)) != null && actor7 != value && actor7.health != 0 && actor7.state != constants[7] && !actor7.aggressive && actor7.kind != constants[2] && actor7.kind != constants[13] && actor7.kind != constants[14] && !this.isDuplicate(actor7) && value.homeX - constants[9] <= actor7.homeX && actor7.homeX <= value.homeX + constants[9] && value.homeY - constants[19] <= actor7.homeY && actor7.homeY <= value.homeY + constants[19]) {
                        group.addElement(actor7);
                    }
                }
                PacketSender.getInstance().sendPort(target.model.typeCode);
                PacketSender.getInstance().sendUnitsAndCards(group, new SyncVector(), constants[7]);
                target.startTime = System.currentTimeMillis();
                if (!Analytics.suppressed) {
                    // The local effect is shown only when Analytics.suppressed is off. The packets
                    // above are sent either way.
                    inst.castEffect(World.defaultTuning[target.model.typeCode], constants[1]);
                }
                this.lastActionTime = System.currentTimeMillis();
                return;
            }
            avoid(value);
        }
    }

    /**
     * Collects actors only while enabled and only for the three zone cells; an empty slot gets a
     * new vector first.
     */
    public static void enqueue(final Actor actor) {
        if (sentinel != sentinel) {
            
        }
        if (!AutoPlayer2.enabled) {
            return;
        }
        if (actor == null) {
            return;
        }
        short cell;
        if ((cell = GameData2.currentCell) != constants[4] && cell != constants[5] && cell != constants[6]) {
            return;
        }
        if (cell < 0 || cell >= AutoPlayer2.queues.length) {
            return;
        }
        if (AutoPlayer2.queues[cell] == null) {
            AutoPlayer2.queues[cell] = new SyncVector();
        }
        AutoPlayer2.queues[cell].addElement(actor);
    }

    private void selectTarget() {
        if (sentinel != sentinel) {}
        final Unit inst = Unit.getInstance();
        prepareAttack();
        Actor currentAnim;
        // Looks only for aggressive actors whose kind equals currentMode and whose alternateWeapon
        // equals subState. The first match in the list is taken, not the nearest.
        if ((currentAnim = inst.currentAnim) == null || currentAnim.health == 0 || !currentAnim.aggressive || currentAnim.kind != this.currentMode || currentAnim.alternateWeapon != (short)this.subState || System.currentTimeMillis() - this.lastActionTime > 5000L) {
            currentAnim = null;
            for (int i = constants[1]; i < World.actorList.size(); ++i) {
                Actor actor;
                if ((actor = (Actor)World.actorList.elementAt(i)) != null && actor.health > 0 && actor.state != 0 && actor.state != constants[7] && actor.kind == this.currentMode && actor.alternateWeapon == (short)this.subState) {
                    currentAnim = actor;
                    break;
                }
            }
        }
        if (currentAnim == null) {
            // With no target, the rest of this branch runs at most once per 1000 ms after the last
            // action.
            if (System.currentTimeMillis() - this.lastActionTime < 1000L) {
                return;
            }
            boolean b = constants[1] != 0;
            for (int n = constants[1]; n < World.actorList.size(); ++n) {
                Actor actor2;
                if ((actor2 = (Actor)World.actorList.elementAt(n)) != null && actor2.health > 0 && actor2.state != 0 && actor2.state != constants[7]) {
                    b = (constants[7] != 0);
                    break;
                }
            }
            // Only when no live actor remains is the zone for currentMode marked cleared. Once all
            // three flags are set, the task waits, and flagFive chooses slow mode.
            if (!b) {
                int zoneIndex;
                if ((zoneIndex = this.currentMode - constants[14]) >= 0 && zoneIndex < constants[0]) {
                    this.zoneCleared[zoneIndex] = (constants[7] != 0);
                }
                if (this.zoneCleared[constants[1]] && this.zoneCleared[constants[7]] && this.zoneCleared[constants[8]]) {
                    this.waiting = (constants[7] != 0);
                    this.fastMode = !SettingsForm4.flagFive ? (constants[7] & 1) != 0 : (constants[1] & 1) != 0;
                    this.idleSince = 0L;
                    return;
                }
            }
            // Steps currentMode through the literal values 198, 199 and 200 and moves targetState
            // to the matching zone cell. Case 198 sets subState to constants[20] only while
            // subState is zero.
            switch (this.currentMode) {
                case 198: {
                    this.currentMode = constants[2];
                    this.targetState = constants[4];
                    if (this.subState == 0) {
                        this.subState = constants[20];
                        return;
                    }
                    break;
                }
                case 199: {
                    this.currentMode = constants[13];
                    this.targetState = constants[5];
                    return;
                }
                case 200: {
                    this.currentMode = constants[14];
                    this.targetState = constants[6];
                    break;
                }
                default:
                    break;
            }
            return;
        }
        Sprite5 target;
        if ((target = this.findTarget(inst)) != null && target.model != null) {
            if (TrigTable.abs(inst.posX - currentAnim.homeX) <= target.baseWidth + constants[18] && TrigTable.abs(inst.posY - currentAnim.homeY) <= target.baseHeight + constants[18]) {
                if (System.currentTimeMillis() - target.startTime < target.duration) {
                    return;
                }
                if (target.model.status == constants[8]) {
                    PacketSender.getInstance().sendPort(target.model.typeCode);
                    PacketSender.getInstance().sendState();
                    target.startTime = System.currentTimeMillis();
                    SessionManager.sleepFor(500L);
                    this.lastActionTime = System.currentTimeMillis();
                    return;
                }
                SyncVector group;
                (group = new SyncVector()).addElement(currentAnim);
                inst.currentAnim = currentAnim;
                for (int j = constants[1]; j < World.actorList.size() && group.size() < target.index; ++j) {
                    Actor actor3;
                    // This grouping filter is looser than the one in engageTarget: it skips the
                    // aggressive, kind and duplicate checks.
                    if ((actor3 = (Actor)World.actorList.elementAt(j)) != null && actor3 != currentAnim && actor3.health != 0 && actor3.state != constants[7] && currentAnim.homeX - constants[9] <= actor3.homeX && actor3.homeX <= currentAnim.homeX + constants[9] && currentAnim.homeY - constants[19] <= actor3.homeY && actor3.homeY <= currentAnim.homeY + constants[19]) {
                        group.addElement(actor3);
                    }
                }
                PacketSender.getInstance().sendPort(target.model.typeCode);
                PacketSender.getInstance().sendUnitsAndCards(group, new SyncVector(), constants[7]);
                target.startTime = System.currentTimeMillis();
                if (!Analytics.suppressed) {
                    inst.castEffect(World.defaultTuning[target.model.typeCode], constants[1]);
                }
                this.lastActionTime = System.currentTimeMillis();
                return;
            }
            avoid(currentAnim);
        }
    }

    static {
        // Strings are decoded before constants because initConstants reads encodedConstants. Every
        // queue slot is then filled so that isDuplicate and enqueue find vectors.
        initStrings();
        initConstants();
        AutoPlayer2.queues = new SyncVector[constants[35]];
        AutoPlayer2.enabled = (constants[1] != 0);
        AutoPlayer2.tracking = (constants[1] != 0);
        for (int i = constants[1]; i < AutoPlayer2.queues.length; ++i) {
            AutoPlayer2.queues[i] = new SyncVector();
        }
        AutoPlayer2.fallbackLevel = constants[3];
    }
}
