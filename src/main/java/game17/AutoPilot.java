/*
 * Drives an actor through a cycle of screens, one step per onTick call. Each tick reads
 * TileMap.cellCode and compares it with three screen ids from the constants table. Outside those
 * screens it runs handleIdle or handleMove; on them it runs chooseAction, which calls attackEntity
 * or selectNearestTarget. Every numeric id, limit and flag value comes from the static constants
 * array, which is unpacked from a decoded string when the class loads, and all shown text also
 * comes from decodeString. Instance timestamps throttle messages, attacks and moves, and init
 * resets them together with the static per-screen lists that registerEntity fills and
 * containsEntity reads.
 */
package game17;

public class AutoPilot extends Task
{
    /**
     * Compared against constants[7] and constants[8]; once it equals constants[8], the next tick
     * on any screen calls finish and returns.
     */
    private int state;
    /**
     * Holds a unit type that selectNearestTarget matches against; the switch on 198, 199 and 200
     * there advances it.
     */
    private int phase;
    /**
     * Matched against each unit's attackType after a cast to short, so only its low 16 bits count.
     */
    private int subPhase;
    private boolean[] recentHits = new boolean[constants[0]];   // one flag per cleared phase slot
    /**
     * The screen id chooseAction works on or travels to; 0 means unset, and chooseAction then
     * seeds it from the current screen.
     */
    private int lastScreen;
    /**
     * Reset by init and whenever handleIdle starts a new trip; on a combat screen with hints on,
     * onTick does nothing but show the wait message for 15000 ms after this time.
     */
    private long startTime;
    /**
     * Shared throttle: it holds attack cooldowns and retarget timeouts, and chooseAction also
     * stamps it to limit navigation to once per 1000 ms.
     */
    private long lastAttackTime;
    private long lastMsgTime;
    /**
     * Zero means handleMove has not yet reached its destination region; the first tick there
     * stores the time, and 10000 ms later resetState runs.
     */
    private long idleSince;
    /**
     * While set, both branches of onTick hand control to handleMove instead of handleIdle or
     * chooseAction.
     */
    private boolean waiting;
    private boolean safeMode;
    private long lastMoveTime;
    /**
     * Set on every combat-screen tick; the retry check off those screens runs only while it is
     * set, and starting a retry clears it.
     */
    private boolean armed;
    /**
     * Time of the last tick spent on a combat screen; the retry logic waits 2000 ms past it.
     */
    private long lastSeen;
    private boolean paused;
    /**
     * Static and public, so other classes can set it; handleIdle navigates to constants[4] with
     * this level when it is not negative, and init puts it back to constants[3].
     */
    public static int fallbackId;
    private long lastWarnTime;
    /**
     * Zero until the first tick at the idle target; from then on it times the 90000 ms limit that
     * forces a switch back to constants[4].
     */
    private long dangerSince;
    /**
     * Lets the switch message and its 2000 ms pause happen only once between calls to init.
     */
    private boolean warned;
    private long lastInfoTime;
    private long stuckSince;            // set when a retry is started, cleared on entering a combat screen
    /**
     * Gates registerEntity and finish; init and resetState assign it, and finish does its work
     * only while it is set.
     */
    private static boolean enabled;

    /**
     * Indexed directly by screen id, so every id used as an index must be below constants[35], the
     * array length.
     */
    private static SyncVector[] entityLists;
    /**
     * Static, yet onTick writes it through this, so every instance shares one value.
     */
    public static boolean retrying;
    private int retryCount;
    private static String stringLevelPrefix;
    private static String stringWait;
    private static String stringSwitching;
    private static String stringSearching;
    private static String stringAreaPrefix;
    private static String stringNamePrefix;
    private static String stringNoName;
    private static String stringIdle;
    private static String stringTargetInfo;
    private static String stringTargetDone;
    private static String stringMoving;
    private static String stringOn;
    private static String stringOff;
    private static String stringTimeout;
    private static String stringStuckLimit;
    private static String stringRetryPrefix;
    private static int[] constants;
    private static String stringTable;

    static
    {
        // initStrings has to run first, because initConstants reads stringTable, which initStrings
        // assigns.
        initStrings();
        initConstants();
        // Sized only after initConstants has filled the table it reads from.
        entityLists = new SyncVector[constants[35]];
        enabled = constants[1] != 0;
        retrying = constants[1] != 0;
        for (int i = constants[1]; i < entityLists.length; i++) entityLists[i] = new SyncVector();
        fallbackId = constants[3];
    }

    private static void initConstants()
    {
        String table = stringTable;
        int entryCount = table.length() / 4;
        constants = new int[entryCount];
        for (int i = 0; i < entryCount; i++)
            constants[i] = (table.charAt(i * 4) << 24)
                         | (table.charAt(i * 4 + 1) << 16)
                         | (table.charAt(i * 4 + 2) << 8)
                         | table.charAt(i * 4 + 3);
    }
    private static final void initStrings()
    {
        stringLevelPrefix = decodeString(new byte[]{});
        stringStuckLimit = decodeString(new byte[]{});
        stringRetryPrefix = decodeString(new byte[]{});
        stringTimeout = decodeString(new byte[]{-13,-65,-58,-56,-46,-121,-112,-59,37,-66,42,-35,-24,-99,-64,10,5,-121,-57,-15,-49,-38,113,-67,115,-1,0,-8,22,-110,52,-109,63,2,66,126,41,24,-1,27,57,-115,-118,-107,-95,-109,1,-68,21,-87});
        stringWait = decodeString(new byte[]{});
        stringSearching = decodeString(new byte[]{});
        stringAreaPrefix = decodeString(new byte[]{});
        stringNamePrefix = decodeString(new byte[]{});
        stringNoName = decodeString(new byte[]{});
        stringIdle = decodeString(new byte[]{});
        stringSwitching = decodeString(new byte[]{});
        stringTargetInfo = decodeString(new byte[]{});
        stringTargetDone = decodeString(new byte[]{});
        stringMoving = decodeString(new byte[]{});
        stringOn = decodeString(new byte[]{});
        stringOff = decodeString(new byte[]{});
        stringTable = decodeString(new byte[]{
            12,7,-126,62,106,34,-80,91,-124,47,
            74,-118,-50,-25,95,-115,-97,18,-77,-82,
            28,114,-32,43,-106,124,-102,-103,-71,52,
            14,24,-84,-89,-32,66,-118,-126,16,-8,
            -28,79,-22,-21,-23,-62,64,76,59,-74,
            -41,-14,-73,17,13,-118,52,-65,58,10,
            -39,-110,48,13,76,71,-62,62,-94,-30,
            112,-101,7,-107,10,9,9,-89,106,-120,
            28,23,-70,17,26,50,-19,8,-108,-33,
            90,127,121,50,-48,46,-20,-25,98,29,
            74,66,-48,-42,-92,15,-86,-26,-87,2,
            -128,50,-68,-73,82,14,-70,-110,0,-61,
            -12,127,-6,-34,-103,-46,112,-105,-116,-121,
            2,-76,-22,-94,48,43,4,-81,-54,-58,
            -55,-94,32,-45,92,87,-14,-121,-38,-14,
            96,126,84,-97,26,39,57,114,19,93,
            -124,125,-73});
    }
    private static String decodeString(byte[] data)
    {
        byte[] key = {};
        int dataLen = data.length - 2; // last 2 bytes are checksum
        byte[] d = new byte[dataLen];
        for (int i = 0; i < dataLen; i++)
            d[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
        // checksum validation
        int hash = 0;
        for (int i = 0; i < dataLen; i++) hash = (hash * 31 + (d[i] & 0xFF)) & 0xFFFF;
        int expected = ((data[dataLen] & 0xFF) << 8) | (data[dataLen + 1] & 0xFF);
        if (hash != expected) return "";
        try { return new String(d, 0, dataLen, "UTF-8"); } catch (Exception e) { return ""; }
    }

    private static boolean isCombatScreen(int cid)
    {
        // The three ids constants[4], constants[5] and constants[6] give the result constants[7]
        // != 0, and every other id gives constants[1] != 0.
        if (cid != constants[4]
                && cid != constants[5]
                && cid != constants[6])
            return constants[1] != 0;
        return constants[7] != 0;
    }

    public static void registerEntity(Unit entity)
    {
        // Records a unit only while enabled and only when the current screen is one of the three
        // combat screens; the list is keyed by that screen id.
        if (!enabled || entity == null) return;
        short cid = TileMap.cellCode;
        if (cid == constants[4] || cid == constants[5] || cid == constants[6])
        {
            // Bounds check against the list array; a screen id outside it is silently ignored.
            if (cid >= 0 && cid < entityLists.length)
            {
                if (entityLists[cid] == null) entityLists[cid] = new SyncVector();
                entityLists[cid].addElement(entity);
            }
        }
    }

    public void reset()
    {
        // A paused run, or one that is waiting without safeMode, is left as it is.
        if (this.paused) return;
        if (this.waiting && !this.safeMode) return;
        this.paused = constants[7] != 0;
        this.waiting = constants[7] != 0;
        this.safeMode = constants[7] != 0;
        // Clearing idleSince makes handleMove start its arrival timer again.
        this.idleSince = 0L;
    }
    
    @Override
    public String toString()
    {
        // The returned label follows the global hints setting, not any state of this instance.
        return game17.SettingsForm6.hintsEnabled ? stringOn : stringOff;
    }
    
    private boolean containsEntity(Unit entity)
    {
        if (entity == null) return constants[1] != 0;
        short cid = TileMap.cellCode;
        if (cid < 0 || cid >= entityLists.length || entityLists[cid] == null) return constants[1] != 0;
        SyncVector tracked = entityLists[cid];
        for (int i = constants[1]; i < tracked.size(); i++)
        {
            Unit existing = (Unit)tracked.elementAt(i);
            if (existing != null && existing.homeX == entity.homeX && existing.homeY == entity.homeY) return constants[7] != 0;
        }
        return constants[1] != 0;
    }
    
    private void finish()
    {
        if (!enabled) return;
        enabled = constants[1] != 0;
        GameState.clearState();
    }
    
    @Override
    protected void onTick()
    {
        checkFlag();
        
        // The task refresh happens before the blocked check, so it still runs on ticks that end
        // early.
        if (GameState.tickEnabled) Task.refreshTasks();
        
        // With hints off and more than constants[7] selected entries, the request is sent again on
        // every tick this holds.
        if (!game17.SettingsForm6.hintsEnabled && World.selectedList.size() > constants[7])
        {
            PacketSender.getInstance().sendRequestQ();
        }
        
        // A blocked actor only updates the blocked flag, and nothing else in this tick runs.
        if (isBlocked(Actor.getInstance()))
        {
            setBlocked(constants[7] != 0);
            return;
        }
        
        long now = System.currentTimeMillis();
        // detect combat screen, handle retry recovery
        short curScreen = TileMap.cellCode;
        boolean inBattle = isCombatScreen(curScreen);
        if (inBattle)
        {
            // Entering a combat screen ends any retry: the counter and stuckSince are cleared and
            // the run is armed.
            this.retrying = constants[1] != 0;
            this.retryCount = constants[1];
            this.stuckSince = 0L;
            if (!this.armed) this.armed = constants[7] != 0;
            this.lastSeen = now;
            // report the current level
            if (game17.SettingsForm6.hintsEnabled && Task.isLoggedIn() && now - this.lastWarnTime >= 2000L)
            {
                PacketSender.getInstance().sendString89(stringLevelPrefix + TileMap.volume);
                this.lastWarnTime = now;
            }
        }
        else if (this.state == constants[7] && this.armed && curScreen > 0 && !this.paused && !this.waiting)
        {
            if (now - this.lastSeen >= 2000L)
            {
                if (this.retrying)
                {
                    this.retrying = constants[1] != 0;
                    // Once retryCount reaches constants[0], the retry limit is logged and reset
                    // runs instead of another attempt.
                    if (this.retryCount >= constants[0])
                    {
                        game17.AppController.logMessage(stringStuckLimit);
                        reset();
                    }
                    else
                    {
                        this.retryCount += constants[7];
                        this.stuckSince = now;
                        // Disarming stops this check until a combat screen sets armed again, so
                        // each retry is counted once.
                        this.armed = constants[1] != 0;
                        game17.AppController.logMessage(stringRetryPrefix + this.retryCount);
                    }
                }
                else
                {
                    reset();
                }
            }
        }
        
        if (!inBattle)
        {
            // A retry that has not reached a combat screen within 90000 ms of starting is given up
            // with reset.
            if (this.stuckSince > 0L && now - this.stuckSince > 90000L && !this.paused && !this.waiting)
            {
                game17.AppController.logMessage(stringTimeout);
                this.stuckSince = 0L;
                reset();
            }
            if (this.state == constants[8])
            {
                finish();
                return;
            }
            if (this.waiting)
            {
                handleMove();
                return;
            }
            handleIdle();
            return;
        }
        // For 15000 ms after startTime, with hints on, the tick only shows the wait message, at
        // most once every 10000 ms.
        if (game17.SettingsForm6.hintsEnabled && now - this.startTime <= 15000L)
        {
            if (System.currentTimeMillis() - this.lastMsgTime >= 10000L)
            {
                GameState.showMessage(stringWait);
                this.lastMsgTime = System.currentTimeMillis();
            }
            return;
        }
        // Starting combat sets state to constants[7] unless the run has already reached the
        // finishing value constants[8].
        if (this.state != constants[8]) this.state = constants[7];
        
        if (hasNearbyBoss())
        {
            AlertMonitor.selectNearest();
        }
        
        if (this.state == constants[8])
        {
            finish();
            return;
        }
        if (this.waiting)
        {
            handleMove();
            return;
        }
        chooseAction();
    }
    
    private void handleIdle()
    {
        this.targetScreen = getPrimaryId();
        this.targetLevel = getSecondaryId();
        if (!game17.SettingsForm6.hintsEnabled)
        {
            this.targetScreen = constants[4];
            this.targetLevel = constants[3];
        }
        this.targetFlag = TileMap.isPlainKey(this.targetScreen);
        // With hints on but not logged in, a negative fallbackId means go to the configured target
        // and wait there. Any other value sends the run to constants[4] at that level and restarts
        // startTime, and so also the 15000 ms wait in onTick.
        if (game17.SettingsForm6.hintsEnabled && !Task.isLoggedIn())
        {
            if (fallbackId < 0)
            {
                if (TileMap.cellCode == this.targetScreen
                    && TileMap.volume == this.targetLevel)
                {
                    if (System.currentTimeMillis() - this.lastMsgTime >= 10000L)
                    {
                        GameState.showMessage(stringSearching);
                        this.lastMsgTime = System.currentTimeMillis();
                    }
                    return;
                }
                navigateTo(this.targetScreen, this.targetLevel, constants[10], constants[10]);
                return;
            }
            this.state = constants[7];
            this.targetScreen = constants[4];
            this.targetLevel = fallbackId;
            this.targetFlag = constants[7] != 0;
            this.startTime = System.currentTimeMillis();
            navigateTo(constants[4], fallbackId, constants[10], constants[10]);
            return;
        }
        // At the target, dangerSince times the stay. The run leaves for constants[4] when
        // AlertMonitor reports it is inside the band and either no target exists or 90000 ms have
        // passed.
        if (TileMap.cellCode == this.targetScreen
            && TileMap.volume == this.targetLevel)
        {
            long cd = System.currentTimeMillis();
            if (this.dangerSince == 0L) this.dangerSince = cd;
            int inBand = !AlertMonitor.isOutsideBand() ? constants[7] : constants[1];
            boolean nobody = AlertMonitor.hasNoTarget();
            int timedOut = cd - this.dangerSince >= 90000L ? constants[7] : constants[1];
            if (inBand != 0 && (nobody || timedOut != 0))
            {
                if (!this.warned)
                {
                    GameState.showMessage(stringSwitching);
                    game17.AppController.sleepFor(2000L);
                    this.warned = constants[7] != 0;
                }
                // Clearing dangerSince before leaving means the next stay at the target starts a
                // new 90000 ms count.
                this.dangerSince = 0L;
                this.state = constants[7];
                this.targetScreen = constants[4];
                this.targetLevel = constants[3];
                this.targetFlag = constants[7] != 0;
                this.startTime = System.currentTimeMillis();
                navigateTo(constants[4], constants[3], constants[10], constants[10]);
                return;
            }
            // Status goes out through sendString89 at most every 3000 ms, and the on-screen
            // message at most every 10000 ms; the message names a foreign name only when in band.
            if (game17.SettingsForm6.hintsEnabled && Task.isLoggedIn() && cd - this.lastInfoTime >= 3000L)
            {
                PacketSender.getInstance().sendString89(game17.SettingsForm6.toDisplayString());
                game17.AppController.sleepFor(150L);
                PacketSender.getInstance().sendString89(stringAreaPrefix + AlertMonitor.speedClassLabel());
                this.lastInfoTime = cd;
            }
            if (cd - this.lastMsgTime >= 10000L)
            {
                String aName = AlertMonitor.findForeignName();
                String msg = inBand != 0 ? (aName != null ? stringNamePrefix + aName : stringNoName) : stringIdle;
                GameState.showMessage(msg);
                this.lastMsgTime = cd;
            }
            return;
        }
        navigateTo(this.targetScreen, this.targetLevel, constants[10], constants[10]);
    }
    
    private void handleMove()
    {
        long now = System.currentTimeMillis();
        short curScreen = TileMap.cellCode;
        if (curScreen != constants[4]
            && curScreen != constants[5]
            && curScreen != constants[6])
        {
            int targetRegion = game17.SettingsForm6.lives > 0 ? game17.SettingsForm6.lives : constants[25];
            // This level expression checks lives rather than startLevel, so with lives set it uses
            // startLevel even when that is zero, unlike getSecondaryId.
            int targetVolume = game17.SettingsForm6.lives > 0 ? game17.SettingsForm6.startLevel : constants[34];
            if (TileMap.cellCode != targetRegion)
            {
                navigateTo(targetRegion, targetVolume, constants[10], constants[10]);
                return;
            }
            if (this.idleSince == 0L)
            {
                this.idleSince = now;
                // The message, the mode change and the request go out only on the arrival tick,
                // and only when safeMode is off.
                if (!this.safeMode)
                {
                    GameState.showMessage(stringMoving);
                    World.setMode(constants[1], constants[8], constants[1]);
                    game17.AppController.sleepFor(200L);
                    PacketSender.getInstance().sendMessageRequest116();
                }
                return;
            }
            if (now - this.idleSince >= 10000L)
            {
                resetState();
            }
            return;
        }
        // In safeMode, every 3000 ms on a combat screen it navigates again toward the configured
        // region.
        if (this.safeMode)
        {
            if (now - this.lastMoveTime < 3000L) return;
            int sRegion = game17.SettingsForm6.lives > 0 ? game17.SettingsForm6.lives : constants[25];
            int sVolume = game17.SettingsForm6.lives > 0 ? game17.SettingsForm6.startLevel : constants[34];
            this.lastMoveTime = now;
            navigateTo(sRegion, sVolume, constants[10], constants[10]);
            return;
        }
        if (now - this.lastMoveTime < 3000L) return;
        // These two branches do not update lastMoveTime, so once 3000 ms have passed they can
        // repeat on every tick.
        if (AlertMonitor.hasPendingItem())
        {
            AlertMonitor.selectNearest();
            return;
        }
        int anyActive = constants[1];
        for (int i = constants[1]; i < World.units.size(); i++)
        {
            Unit m = (Unit)World.units.elementAt(i);
            if (m != null && m.captureCount > 0
                && m.state != constants[7])
            {
                anyActive = constants[7];
                break;
            }
        }
        if (anyActive != 0)
        {
            navigateDefault(constants[10], constants[10]);
            return;
        }
        // Moves to the next combat screen in the order constants[4] to constants[5] to
        // constants[6] and back to constants[4]; any other screen leads to constants[4].
        int cycle = curScreen == constants[4] ? constants[5] :
                    (curScreen == constants[5] ? constants[6] : constants[4]);
        this.lastMoveTime = now;
        navigateTo(cycle, constants[3], constants[10], constants[10]);
    }
    
    private void attackEntity()
    {
        Actor curr = Actor.getInstance();
        curr.refreshSelection();
        Unit bestTarget = curr.nearestProjectile;
        if (bestTarget == null || bestTarget.captureCount == 0 || bestTarget.state == constants[7]
            || bestTarget.dead
            || bestTarget.type == constants[2] || bestTarget.type == constants[13]
            || bestTarget.type == constants[14]
            || containsEntity(bestTarget)
            || System.currentTimeMillis() - this.lastAttackTime > 5000L)
        {
            bestTarget = null;
            int nearDist = constants[1];
            for (int i = constants[1]; i < World.units.size(); i++)
            {
                Unit mon = (Unit)World.units.elementAt(i);
                if (mon != null && mon.captureCount != 0 && mon.state != constants[7]
                    && !mon.dead
                    && mon.type != constants[2]
                    && mon.type != constants[13]
                    && mon.type != constants[14]
                    && !containsEntity(mon)
                    && !(mon.type == constants[15] && mon.state == constants[16])
                    && mon.type != constants[17]
                    && !FilterSettingsForm.isExcluded(mon))
                {
                    int dist = TrigMath.distance(curr.posX, curr.posY, mon.homeX, mon.homeY);
                    // The null test makes the first candidate win whatever value nearDist starts
                    // with; later units replace it only when strictly closer.
                    if (bestTarget == null
                        || dist < nearDist)
                    {
                        bestTarget = mon;
                        nearDist = dist;
                    }
                }
            }
        }
        if (bestTarget == null) return;
        Blinker att = findTarget(curr);
        if (att == null || att.owner == null) return;
        boolean overCapped = AppController.flagged;
        // In range means within the blinker's width and height, each widened by constants[18], on
        // both axes around the target's home position.
        if (TrigMath.abs(curr.posX - bestTarget.homeX) <= att.width + constants[18]
            && TrigMath.abs(curr.posY - bestTarget.homeY) <= att.height + constants[18])
        {
            // The attack waits until att.duration has passed since att.lastChangeTime.
            if (System.currentTimeMillis() - att.lastChangeTime < att.duration) return;
            // Blinkers whose owner kind is constants[8] send only the template id and request O
            // instead of a unit list.
            if (att.owner.kind == constants[8])
            {
                PacketSender.getInstance().sendShort24(att.owner.templateId);
                PacketSender.getInstance().sendRequestO();
                att.lastChangeTime = System.currentTimeMillis();
                game17.AppController.sleepFor(500L);
                this.lastAttackTime = System.currentTimeMillis();
                return;
            }
            SyncVector atkList = new SyncVector();
            atkList.addElement(bestTarget);
            curr.nearestProjectile = bestTarget;
            // Adds up to att.order units in total, the best target first, each within plus or
            // minus constants[9] in x and constants[19] in y of the best target's home position.
            for (int i = constants[1]; i < World.units.size() && atkList.size() < att.order; i++)
            {
                Unit m = (Unit)World.units.elementAt(i);
                if (m != null && m != bestTarget && m.captureCount != 0
                    && m.state != constants[7] && !m.dead
                    && m.type != constants[2]
                    && m.type != constants[13]
                    && m.type != constants[14]
                    && !containsEntity(m)
                    && bestTarget.homeX - constants[9] <= m.homeX
                    && m.homeX <= bestTarget.homeX + constants[9]
                    && bestTarget.homeY - constants[19] <= m.homeY
                    && m.homeY <= bestTarget.homeY + constants[19])
                {
                    atkList.addElement(m);
                }
            }
            PacketSender.getInstance().sendShort24(att.owner.templateId);
            PacketSender.getInstance().sendSelection(atkList, new SyncVector(), constants[7]);
            att.lastChangeTime = System.currentTimeMillis();
            if (!GameState.skipMoves) curr.setFrameSet(World.skillTable[att.owner.templateId], constants[1]);
            this.lastAttackTime = System.currentTimeMillis();
            return;
        }
        moveToward(bestTarget);
    }
    
    private void selectNearestTarget()
    {
        Actor curr = Actor.getInstance();
        curr.refreshSelection();
        Unit bestTarget = curr.nearestProjectile;
        if (bestTarget == null || bestTarget.captureCount == 0 || !bestTarget.dead
            || bestTarget.type != this.phase || bestTarget.attackType != (short)this.subPhase
            || System.currentTimeMillis() - this.lastAttackTime > 5000L)
        {
            bestTarget = null;
            for (int i = constants[1]; i < World.units.size(); i++)
            {
                Unit m = (Unit)World.units.elementAt(i);
                if (m != null && m.captureCount > 0 && m.state != 0
                    && m.state != constants[7] && m.type == this.phase
                    && m.attackType == (short)this.subPhase)
                {
                    bestTarget = m;
                    break;
                }
            }
        }
        if (bestTarget == null)
        {
            // With no target, further checks wait 1000 ms after the last attack.
            if (System.currentTimeMillis() - this.lastAttackTime < 1000L) return;
            int anyActive = constants[1];
            for (int i = constants[1]; i < World.units.size(); i++)
            {
                Unit m = (Unit)World.units.elementAt(i);
                if (m != null && m.captureCount > 0 && m.state != 0
                    && m.state != constants[7])
                {
                    anyActive = constants[7];
                    break;
                }
            }
            if (anyActive == 0)
            {
                // When no active unit is left, the slot phase minus constants[14] is marked if it
                // lies inside recentHits. Once slots constants[1], constants[7] and constants[8]
                // are all marked, the run enters waiting, and handleMove takes over from the next
                // tick.
                int hitSlot = this.phase - constants[14];
                if (hitSlot >= 0 && hitSlot < constants[0]) this.recentHits[hitSlot] = constants[7] != 0;
                if (this.recentHits[constants[1]] && this.recentHits[constants[7]] && this.recentHits[constants[8]])
                {
                    this.waiting = constants[7] != 0;
                    // safeMode comes from the lowest bit of constants[7] when not fullscreen, and
                    // of constants[1] when fullscreen.
                    this.safeMode = !game17.SettingsForm6.fullscreen ? (constants[7] & 1) != 0 : (constants[1] & 1) != 0;
                    this.idleSince = 0L;
                    return;
                }
            }
            // Each known phase moves to another unit type and to the screen where that type is
            // hunted; any phase outside 198 to 200 stays as it is, so the same search runs again.
            switch (this.phase)
            {
                case 198:
                    this.phase = constants[2];
                    this.lastScreen = constants[4];
                    if (this.subPhase == 0) this.subPhase = constants[20];
                    break;
                case 199:
                    this.phase = constants[13];
                    this.lastScreen = constants[5];
                    break;
                case 200:
                    this.phase = constants[14];
                    this.lastScreen = constants[6];
                    break;
            }
            return;
        }
        Blinker att = findTarget(curr);
        if (att == null || att.owner == null) return;
        if (TrigMath.abs(curr.posX - bestTarget.homeX) <= att.width + constants[18]
            && TrigMath.abs(curr.posY - bestTarget.homeY) <= att.height + constants[18])
        {
            if (System.currentTimeMillis() - att.lastChangeTime < att.duration) return;
            if (att.owner.kind == constants[8])
            {
                PacketSender.getInstance().sendShort24(att.owner.templateId);
                PacketSender.getInstance().sendRequestO();
                att.lastChangeTime = System.currentTimeMillis();
                game17.AppController.sleepFor(500L);
                this.lastAttackTime = System.currentTimeMillis();
                return;
            }
            // Unlike the list in attackEntity, these extra units are not filtered by dead flag,
            // type or registration; only captureCount, state and distance to the best target
            // count.
            SyncVector doubleArraySelect = new SyncVector();
            doubleArraySelect.addElement(bestTarget);
            curr.nearestProjectile = bestTarget;
            for (int i = constants[1]; i < World.units.size() && doubleArraySelect.size() < att.order; i++)
            {
                Unit m = (Unit)World.units.elementAt(i);
                if (m != null && m != bestTarget && m.captureCount != 0
                    && m.state != constants[7]
                    && bestTarget.homeX - constants[9] <= m.homeX
                    && m.homeX <= bestTarget.homeX + constants[9]
                    && bestTarget.homeY - constants[19] <= m.homeY
                    && m.homeY <= bestTarget.homeY + constants[19])
                {
                    doubleArraySelect.addElement(m);
                }
            }
            PacketSender.getInstance().sendShort24(att.owner.templateId);
            PacketSender.getInstance().sendSelection(doubleArraySelect, new SyncVector(), constants[7]);
            att.lastChangeTime = System.currentTimeMillis();
            if (!GameState.skipMoves) curr.setFrameSet(World.skillTable[att.owner.templateId], constants[1]);
            this.lastAttackTime = System.currentTimeMillis();
            return;
        }
        moveToward(bestTarget);
    }
    
    private void chooseAction()
    {
        // Actor.stageIndex between the current screen's slot from mapIdToSlot and constants[9] can
        // send lastScreen to the next screen through mapScreen. On that screen, stages below
        // constants[9] use attackEntity and higher stages use selectNearestTarget.
        if (this.lastScreen == 0) this.lastScreen = TileMap.cellCode;
        int myTile = Actor.stageIndex;
        int expectedRegion = mapIdToSlot(TileMap.cellCode);
        if (myTile >= expectedRegion && myTile <= constants[9])
        {
            int mapped = mapScreen(myTile);
            if (mapped != 0) this.lastScreen = mapped;
        }
        if (this.lastScreen != 0 && TileMap.cellCode == this.lastScreen)
        {
            if (myTile < constants[9]) attackEntity();
            else selectNearestTarget();
            return;
        }
        // Off the working screen, navigation is limited to once per 1000 ms, using the same
        // lastAttackTime stamp as the attack throttles.
        if (this.lastScreen == constants[4]
            || this.lastScreen == constants[5]
            || this.lastScreen == constants[6])
        {
            if (System.currentTimeMillis() - this.lastAttackTime >= 1000L)
            {
                navigateTo(this.lastScreen, constants[3], constants[10], constants[10]);
                this.lastAttackTime = System.currentTimeMillis();
            }
        }
    }
    
    private static int mapIdToSlot(int cid)
    {
        if (cid == constants[4]) return constants[21];
        if (cid == constants[5]) return constants[22];
        if (cid == constants[6]) return constants[9];
        return constants[1];
    }

    private static int mapScreen(int type)
    {
        if (type >= constants[21] && type < constants[22]) return constants[5];
        if (type >= constants[22] && type < constants[9]) return constants[6];
        if (type == constants[9]) return constants[4];
        return constants[1];
    }
    
    private void checkFlag()
    {
        boolean flagged = AppController.flagged;
    }

    private static int getPrimaryId()
    {
        return game17.SettingsForm6.lives > 0 ? game17.SettingsForm6.lives : constants[25];
    }

    private static int getSecondaryId()
    {
        return game17.SettingsForm6.startLevel > 0 ? game17.SettingsForm6.startLevel : constants[34];
    }
    
    private boolean hasNearbyBoss()
    {
        Actor curr = Actor.getInstance();
        if (curr == null) return constants[1] != 0;
        for (int i = constants[1]; i < World.markers.size(); i++)
        {
            Marker2 enemyItem = (Marker2)World.markers.elementAt(i);
            if (enemyItem != null && enemyItem.tile.kind == constants[11]
                && AlertMonitor.approxDistance(curr.posX, curr.posY, enemyItem.posX, enemyItem.posY) < constants[12])
                return constants[7] != 0;
        }
        return constants[1] != 0;
    }
    
    private Blinker findTarget(Actor needy)
    {
        Blinker bestAtt = needy.clock2;
        if (bestAtt == null || bestAtt.owner == null) return bestAtt;
        if (!Actor.autoAttack) return bestAtt;
        int ownerState = needy.aiState.mode;
        long cd = System.currentTimeMillis();
        for (int i = constants[1]; i < needy.owner2.size(); i++)
        {
            Blinker att = (Blinker)needy.owner2.elementAt(i);
            if (att != null && att.owner != null
                && cd - att.lastChangeTime >= att.duration - 300L
                && (((ownerState == constants[23]
                     && att.owner.kind == constants[8]
                     && (att.owner.templateId < constants[24]
                         || att.owner.templateId > constants[25]))
                    || (ownerState == constants[20]
                        && att.owner.kind == constants[8]
                        && att.owner.kind != constants[26])
                    || (ownerState == constants[0]
                        && att.owner.templateId == constants[27])
                    || (ownerState == constants[8]
                        && (att.owner.templateId == constants[28]
                            || att.owner.templateId == constants[29]))
                    || (ownerState == constants[7]
                        && att.owner.templateId == constants[30])
                    || (ownerState == constants[31]
                        && (att.owner.templateId == constants[32]
                            || att.owner.templateId == constants[33])))
                    ? constants[7] : constants[1]) != 0
            )
                bestAtt = att;
        }
        return bestAtt;
    }
    
    private void resetState()
    {
        this.waiting = constants[1] != 0;
        this.safeMode = constants[1] != 0;
        this.recentHits = new boolean[constants[0]];
        this.state = constants[8];
        this.idleSince = 0L;
        enabled = constants[1] != 0;
        AlertMonitor.stage1Done = constants[1] != 0;
        AlertMonitor.stage2Done = constants[1] != 0;
        AlertMonitor.stage3Done = constants[1] != 0;
        AlertMonitor.stage4Done = constants[1] != 0;
        AlertMonitor.stage5Done = constants[1] != 0;
        AlertMonitor.stage6Done = constants[1] != 0;
        showInfo();
    }
    
    private void showInfo()
    {
        Task currTask = GameState.activeTask;
        boolean hasBestLoot = game17.SettingsForm6.hintsEnabled && Task.isLoggedIn()
            && World.selectedList.size() > constants[7] && currTask instanceof Monster
            && ((Monster)currTask).hp > 0 ? constants[7] != 0 : constants[1] != 0;
        Monster target = hasBestLoot ? (Monster)currTask : null;
        GameState.clearState();
        if (hasBestLoot)
        {
            // The same target line is sent twice, with the done message between the two sends.
            game17.AppController.sleepFor(3000L);
            String atkInfo = stringTargetInfo + target.hp + " " + target.level + " " + target.rank;
            PacketSender.getInstance().sendString89(atkInfo);
            GameState.showMessage(stringTargetDone);
            game17.AppController.sleepFor(500L);
            PacketSender.getInstance().sendString89(atkInfo);
        }
    }
    
    public void init()
    {
        super.resetBase();
        this.state = constants[1];
        this.phase = constants[2];
        this.subPhase = constants[1];
        this.recentHits = new boolean[constants[0]];
        this.lastScreen = constants[1];
        this.startTime = System.currentTimeMillis();
        this.lastAttackTime = 0L;
        this.lastMsgTime = 0L;
        this.idleSince = 0L;
        this.waiting = constants[1] != 0;
        this.safeMode = constants[1] != 0;
        this.lastMoveTime = 0L;
        this.armed = constants[1] != 0;
        this.lastSeen = 0L;
        this.paused = constants[1] != 0;
        fallbackId = constants[3];
        this.lastWarnTime = 0L;
        this.dangerSince = 0L;
        this.warned = constants[1] != 0;
        this.lastInfoTime = 0L;
        // Stores the boolean setting as an Object, so it is boxed.
        this.hintsOn = game17.SettingsForm6.hintsEnabled;
        this.targetScreen = getPrimaryId();
        this.targetLevel = getSecondaryId();
        this.targetFlag = TileMap.isPlainKey(this.targetScreen);
        // These indexes are the screen ids themselves, so each must be below constants[35].
        entityLists[constants[4]] = new SyncVector();
        entityLists[constants[5]] = new SyncVector();
        entityLists[constants[6]] = new SyncVector();
        enabled = constants[7] != 0;
        retrying = constants[1] != 0;
        this.retryCount = constants[1];
        this.stuckSince = 0L;
        AlertMonitor.enabled = game17.SettingsForm6.fullscreen;
        AlertMonitor.legacyFlag = constants[1] != 0;
        AlertMonitor.stage1Done = constants[1] != 0;
        AlertMonitor.stage2Done = constants[1] != 0;
        AlertMonitor.stage3Done = constants[1] != 0;
        AlertMonitor.stage4Done = constants[1] != 0;
        AlertMonitor.stage5Done = constants[1] != 0;
        AlertMonitor.stage6Done = constants[1] != 0;
        // The check leaves resetRequested untouched when it is already clear.
        if (AlertMonitor.resetRequested) AlertMonitor.resetRequested = constants[1] != 0;
    }


    /**
     * Copied from the hints setting by init and not read again here.
     */
    public Object hintsOn;
    /**
     * Set from TileMap.isPlainKey for the target screen, or directly when handleIdle switches to
     * constants[4].
     */
    public boolean targetFlag;
    public int targetLevel;
    public int targetScreen;
}
