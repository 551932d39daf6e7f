/*
 * Drives an automated play loop as an AutoTask. Each update() tick reads MapState.animState and
 * the hero, then chooses to engage enemies, wait, move to a configured spot or end the run. Static
 * state is shared by every instance and built once in the static initializer: the constants table,
 * the slots table of per-state enemy lists, enabled, running and fallbackLevel. Instance fields
 * are mostly timestamps and flags that throttle repeated actions and track progress through
 * phases; reset() puts them back to starting values and also clears several AutoPilot flags.
 * Attacks go through pickTarget or engageNearest, which both choose a SkillSlot with findTargetFor
 * and send requests through NetService.
 */
package game6;

public class Player2 extends AutoTask
{
    /**
     * Filled by initConstants from constantsData. Every threshold, state id and flag value in this
     * class is read from it, so it must be filled before slots, enabled or any instance field that
     * reads it.
     */
    private static int[] constants;
    /**
     * Shared by all instances. It is set from constants[1] each time update sees a special state.
     * In the stall branch of update its value chooses between counting a retry and calling
     * disarm().
     */
    public static boolean running;
    /**
     * Time of the last tick that saw a special state. The stall branch in update fires only 2000
     * ms or more after it.
     */
    private long lastPlayMs;
    /**
     * Set from constants[7] when a special state is entered and from constants[1] when a retry is
     * counted. The stall branch in update requires it.
     */
    private boolean armed;
    /**
     * Throttles the coordLabel request in update to one per 2000 ms.
     */
    private long lastHintMs;
    /**
     * Start time of the current retry; 0 means none is pending. Once it is more than 90000 ms old
     * with no special state seen, update logs timeoutMessage and calls disarm().
     */
    private long stallSinceMs;
    /**
     * Grows by constants[7] per stall. When it reaches constants[0], update logs
     * retryExhaustedMessage and disarms instead of retrying. A special state sets it back to
     * constants[1].
     */
    private int retryCount;
    private static String retryLabel;
    private static String retryExhaustedMessage;
    /**
     * Makes maintainPosition log pauseWarning and pause 2000 ms only the first time it leaves a
     * spot, until reset() or nothing else sets it again.
     */
    private boolean alarmed;
    private static String pauseWarning;
    /**
     * Time maintainPosition first found the hero on its target spot; 0 means not yet. After 90000
     * ms there, leaving is allowed even if AutoPilot is not exhausted.
     */
    private long trapSinceMs;
    /**
     * Set when maintainPosition sends the hero to a fallback spot. With SettingsForm6.flagG on,
     * special-state handling in update waits until 15000 ms after it.
     */
    private long lastActiveMs;
    /**
     * Time of the last attack or travel request. It gates travel to at most once per 1000 ms, and
     * any held hero target older than 5000 ms is dropped and searched for again.
     */
    private long lastTargetMs;
    /**
     * Throttles the log notices in update and maintainPosition to one per 10000 ms.
     */
    private long lastNoticeMs;
    /**
     * Start of the wait at the home spot in waitForTarget; 0 means the wait has not begun. After
     * 10000 ms, abort() runs.
     */
    private long idleSinceMs;
    private static String waitMessage;
    private static String idleMessage;
    private static String noTargetMessage;
    private static String waitingMessage;
    private static String searchMessage;
    private static String targetPrefix;
    private static String scoreLabel;
    private static String coordLabel;
    private static String statusPrefix;
    private static String statusSuffix;
    private static String timeoutMessage;
    private static String onlineLabel;
    private static String offlineLabel;
    /**
     * Decoded text whose chars initConstants packs four at a time into constants.
     */
    private static String constantsData;
    /**
     * Together with halted, blocks the stall branch and the timeout in update, and makes disarm()
     * return at once on later calls.
     */
    private boolean finished;
    /**
     * Throttles the stats requests in maintainPosition to one per 3000 ms.
     */
    private long lastStatsMs;
    /**
     * Gates registerUnit and finishRun. reset() sets it from constants[7], while finishRun and
     * abort() set it from constants[1].
     */
    private static boolean enabled;
    /**
     * Once set, by pickTarget after three steps or by disarm(), update hands each tick to
     * waitForTarget instead of engaging or holding position.
     */
    private boolean halted;
    /**
     * Chooses which branch waitForTarget takes. When set, the hero heads home on a 3000 ms beat
     * and the spawn request at home is skipped.
     */
    private boolean cautious;
    /**
     * Throttles moves in waitForTarget to one per 3000 ms. Only moves toward home or to the next
     * special state refresh it.
     */
    private long lastMoveMs;
    /**
     * Compared with constants[7] and constants[8]. When it equals constants[8], update calls
     * finishRun and returns. abort() sets it to that value.
     */
    private int mode;
    /**
     * State the hero should be in for its next attack. engageTarget fills it from the current
     * state or from classifySlot, and the phase switch in pickTarget sets it too.
     */
    private int pendingState;
    /**
     * Enemy typeId that pickTarget looks for. When no enemies are left, the switch in pickTarget
     * advances it from 200, 199 or 198 to a value from constants.
     */
    private int phase;
    /**
     * Compared with each candidate's colCount after a cast to short, so only its low 16 bits
     * matter.
     */
    private int subPhase;
    /**
     * One entry per phase, indexed by phase minus constants[14]. Instance creation reads
     * constants[0], which the static initializer has filled by then.
     */
    private boolean[] stepHistory = new boolean[Player2.constants[0]];
    // Never reassigned; the self-comparison checks below are always false.
    private static int opaqueGuard;
    /**
     * Shared spot level used by maintainPosition when the connection is down. A negative value
     * keeps the hero on its configured spot instead of moving to constants[4] at this level.
     */
    public static int fallbackLevel;
    /**
     * One enemy list per animState value, indexed by the state itself, with length constants[35].
     * registerUnit and containsUnit both look up the current MapState.animState here.
     */
    private static ObjectVector[] slots;
    
    static {
        // The strings must be decoded first, because initConstants reads constantsData and
        // everything after it reads constants.
        initStrings();
        initConstants();
        Player2.slots = new ObjectVector[Player2.constants[35]];
        Player2.enabled = (Player2.constants[1] != 0);
        Player2.running = (Player2.constants[1] != 0);
        // Fills each slot from index constants[1] upward, so registerUnit only has to create a
        // list when it finds a null entry.
        for (int n = Player2.constants[1]; n < Player2.slots.length; ++n) {
            Player2.slots[n] = new ObjectVector();
        }
        Player2.fallbackLevel = Player2.constants[3];
    }
    
    /**
     * Remembers an enemy under the current state, but only while enabled, only in one of the three
     * special states, and only when that state is a valid index into slots. containsUnit later
     * matches entries by position, so engageNearest skips this enemy.
     */
    public static void registerUnit(final Enemy unit) {
        if (!Player2.enabled || unit == null) {
            return;
        }
        final short animState = MapState.animState;
        if (animState != Player2.constants[4] && animState != Player2.constants[5] && animState != Player2.constants[6]) {
            return;
        }
        // The special state ids come from constants and the array length comes from constants[35],
        // so the index is checked separately.
        if (animState < 0 || animState >= Player2.slots.length) {
            return;
        }
        if (Player2.slots[animState] == null) {
            Player2.slots[animState] = new ObjectVector();
        }
        Player2.slots[animState].addElement(unit);
    }
    
    /**
     * Returns early when already finished, or when halted but not cautious. Otherwise it sets
     * finished, halted and cautious from constants[7] and clears idleSinceMs, so the home-spot
     * wait in waitForTarget starts its timer afresh.
     */
    public void disarm() {
        if (this.finished) {
            return;
        }
        if (this.halted && !this.cautious) {
            return;
        }
        this.finished = (Player2.constants[7] != 0);
        this.halted = (Player2.constants[7] != 0);
        this.cautious = (Player2.constants[7] != 0);
        this.idleSinceMs = 0L;
    }
    
    /**
     * Matches by homeX and originY, not by identity, so a different Enemy object standing at a
     * recorded position counts as found. Returns the constants[7] flag on a match and the
     * constants[1] flag otherwise, which includes a null enemy, an out-of-range state and a
     * missing list.
     */
    private boolean containsUnit(final Enemy unit) {
        if (unit == null) {
            return Player2.constants[1] != 0;
        }
        final short animState = MapState.animState;
        if (animState < 0 || animState >= Player2.slots.length || Player2.slots[animState] == null) {
            return Player2.constants[1] != 0;
        }
        final ObjectVector vec = Player2.slots[animState];
        for (int n = Player2.constants[1]; n < vec.size(); ++n) {
            final Enemy stored = (Enemy)vec.elementAt(n);
            if (stored != null && stored.homeX == unit.homeX) {
                if (stored.originY == unit.originY) {
                    return Player2.constants[7] != 0;
                }
            }
        }
        return Player2.constants[1] != 0;
    }
    
    @Override
    public String toString() {
        // Picks between the two labels on SettingsForm6.flagG alone.
        if (SettingsForm6.flagG) {
            return Player2.onlineLabel;
        }
        return Player2.offlineLabel;
    }
    
    /**
     * When enabled is false this does nothing. Otherwise it sets enabled from constants[1] and
     * saves through Assistant.persist. update calls it whenever mode equals constants[8].
     */
    private void finishRun() {
        if (!Player2.enabled) {
            return;
        }
        Player2.enabled = (Player2.constants[1] != 0);
        Assistant.persist();
    }
    
    // Decodes an obfuscated string; yields an empty string when the trailing checksum does not match.
    private static String decodeText(final byte[] array) {
        // The last two input bytes hold a 16-bit checksum, so the text is two bytes shorter than
        // the input.
        final int n = array.length - 2;
        final byte[] array2 = new byte[n];
        final byte[] array3 = {};
        for (int i = 0; i < n; ++i) {
            array2[i] = (byte)(((array[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (array3[i * 7 + 3 & 0xF] & 0xFF)) - (array3[i & 0xF] & 0xFF) & 0xFF);
        }
        // Rolling hash with multiplier 31, kept to 16 bits. For example, decoded bytes 1 and 2
        // give 0*31+1=1, then 1*31+2=33.
        int n2 = 0;
        for (int j = 0; j < n; ++j) {
            n2 = (n2 * 31 + (array2[j] & 0xFF) & 0xFFFF);
        }
        // The stored checksum is big-endian: the byte at n is the high byte and the byte at n+1 is
        // the low byte.
        if (n2 != ((array[n] & 0xFF) << 8 | (array[n + 1] & 0xFF))) {
            return "";
        }
        try {
            // An unsupported charset or bad bytes end in the catch, which yields the same empty
            // result as a checksum mismatch.
            return new String(array2, 0, n, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    private static void initStrings() {
        Player2.coordLabel = decodeText(new byte[] {});
        Player2.retryExhaustedMessage = decodeText(new byte[] {});
        Player2.retryLabel = decodeText(new byte[] {});
        Player2.timeoutMessage = decodeText(new byte[] { -13, -65, -58, -56, -46, -121, -112, -59, 37, -66, 42, -35, -24, -99, -64, 10, 5, -121, -57, -15, -49, -38, 113, -67, 115, -1, 0, -8, 22, -110, 52, -109, 63, 2, 66, 126, 41, 24, -1, 27, 57, -115, -118, -107, -95, -109, 1, -68, 21, -87 });
        Player2.idleMessage = decodeText(new byte[] {});
        Player2.waitMessage = decodeText(new byte[] {});
        Player2.scoreLabel = decodeText(new byte[] {});
        Player2.targetPrefix = decodeText(new byte[] {});
        Player2.noTargetMessage = decodeText(new byte[] {});
        Player2.waitingMessage = decodeText(new byte[] {});
        Player2.pauseWarning = decodeText(new byte[] {});
        Player2.statusPrefix = decodeText(new byte[] {});
        Player2.statusSuffix = decodeText(new byte[] {});
        Player2.searchMessage = decodeText(new byte[] {});
        Player2.onlineLabel = decodeText(new byte[] {});
        Player2.offlineLabel = decodeText(new byte[] {});
        Player2.constantsData = decodeText(new byte[] { 12, 7, -126, 62, 106, 34, -80, 91, -124, 47, 74, -118, -50, -25, 95, -115, -97, 18, -77, -82, 28, 114, -32, 43, -106, 124, -102, -103, -71, 52, 14, 24, -84, -89, -32, 66, -118, -126, 16, -8, -28, 79, -22, -21, -23, -62, 64, 76, 59, -74, -41, -14, -73, 17, 13, -118, 52, -65, 58, 10, -39, -110, 48, 13, 76, 71, -62, 62, -94, -30, 112, -101, 7, -107, 10, 9, 9, -89, 106, -120, 28, 23, -70, 17, 26, 50, -19, 8, -108, -33, 90, 127, 121, 50, -48, 46, -20, -25, 98, 29, 74, 66, -48, -42, -92, 15, -86, -26, -87, 2, -128, 50, -68, -73, 82, 14, -70, -110, 0, -61, -12, 127, -6, -34, -103, -46, 112, -105, -116, -121, 2, -76, -22, -94, 48, 43, 4, -81, -54, -58, -55, -94, 32, -45, 92, 87, -14, -121, -38, -14, 96, 126, 84, -97, 26, 39, 57, 114, 19, 93, -124, 125, -73 });
    }
    
    @Override
    protected void update() {
        this.readFlags();
        if (Assistant.logEnabled) {
            AutoTask.flushTasks();
        }
        // With flagG off, the event is sent on every tick while unitList has more than
        // constants[7] entries.
        if (!SettingsForm6.flagG && GameData.unitList.size() > Player2.constants[7]) {
            NetService.getInstance().sendEventGamma();
        }
        // A null hero or health of 0 or less ends the task through finish, with the constants[7]
        // flag as the result.
        if (isInterrupted(Hero.instance())) {
            interrupt(Player2.constants[7] != 0);
            return;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        final short animState = MapState.animState;
        boolean special;
        // Being in a special state clears all retry bookkeeping and refreshes lastPlayMs. Leaving
        // one starts the 2000 ms countdown in the else-if below.
        if (special = isSpecialState(animState)) {
            Player2.running = (Player2.constants[1] != 0);
            this.retryCount = Player2.constants[1];
            this.stallSinceMs = 0L;
            if (!this.armed) {
                this.armed = (Player2.constants[7] != 0);
            }
            this.lastPlayMs = currentTimeMillis;
            // While flagG is on and the connection is up, the current alpha level is reported at
            // most every 2000 ms.
            if (SettingsForm6.flagG && AutoTask.isConnected() && currentTimeMillis - this.lastHintMs >= 2000L) {
                NetService.getInstance().sendStringRequestD(String.valueOf(new StringBuilder(String.valueOf(Player2.coordLabel)).append(MapState.alphaLevel).toString()));
                this.lastHintMs = currentTimeMillis;
            }
        }
        else if (this.mode == Player2.constants[7] && this.armed && animState > 0 && !this.finished && !this.halted && currentTimeMillis - this.lastPlayMs >= 2000L) {
            if (Player2.running) {
                Player2.running = (Player2.constants[1] != 0);
                // Retries run out once retryCount reaches constants[0]; until then each stall adds
                // a retry, restarts the 90000 ms stall timer and clears armed.
                if (this.retryCount >= Player2.constants[0]) {
                    Platform.ignoreMessage(Player2.retryExhaustedMessage);
                    this.disarm();
                }
                else {
                    this.retryCount += Player2.constants[7];
                    this.stallSinceMs = currentTimeMillis;
                    this.armed = (Player2.constants[1] != 0);
                    Platform.ignoreMessage(String.valueOf(new StringBuilder(String.valueOf(Player2.retryLabel)).append(this.retryCount).toString()));
                }
            }
            else {
                // When running is not set at this point, the stall disarms at once without a
                // retry.
                this.disarm();
            }
        }
        if (special) {
            // With flagG on, special states are only acted on 15000 ms after lastActiveMs; before
            // that, idleMessage is logged at most every 10000 ms.
            if (!SettingsForm6.flagG || currentTimeMillis - this.lastActiveMs > 15000L) {
                // Any mode other than constants[8] is forced to constants[7], so finishRun below
                // only runs after abort() has set constants[8].
                if (this.mode != Player2.constants[8]) {
                    this.mode = Player2.constants[7];
                }
                // A nearby map object of the threat kind makes AutoPilot pick the nearest target
                // before the engage step.
                if (this.hasNearbyThreat()) {
                    AutoPilot.selectNearest();
                }
                if (this.mode == Player2.constants[8]) {
                    this.finishRun();
                    return;
                }
                if (this.halted) {
                    this.waitForTarget();
                }
                else {
                    this.engageTarget();
                }
                return;
            }
            else {
                if (System.currentTimeMillis() - this.lastNoticeMs >= 10000L) {
                    Assistant.logMessage(Player2.idleMessage);
                    this.lastNoticeMs = System.currentTimeMillis();
                    return;
                }
                return;
            }
        }
        else {
            // The stall timeout. For example, a retry counted at 5000 with no special state since
            // gives timeoutMessage on the first tick after 95000. The timer is cleared before
            // disarm(), so it fires once.
            if (this.stallSinceMs > 0L && currentTimeMillis - this.stallSinceMs > 90000L && !this.finished && !this.halted) {
                Platform.ignoreMessage(Player2.timeoutMessage);
                this.stallSinceMs = 0L;
                this.disarm();
            }
            if (this.mode == Player2.constants[8]) {
                this.finishRun();
                return;
            }
            if (this.halted) {
                this.waitForTarget();
                return;
            }
            // Outside special states, and when not halted and not finishing, the tick goes to
            // holding the configured spot.
            this.maintainPosition();
        }
    }
    
    /**
     * Returns the constants[7] flag for the three special states constants[4], constants[5] and
     * constants[6], and the constants[1] flag for every other state.
     */
    private static boolean isSpecialState(final int n) {
        if (n != Player2.constants[4]) {
            if (n != Player2.constants[5]) {
                if (n != Player2.constants[6]) {
                    return Player2.constants[1] != 0;
                }
            }
        }
        return Player2.constants[7] != 0;
    }
    
    /**
     * Keeps pendingState as the state to fight in, seeding it from the current state.
     * Hero.taskProgress can override it through classifySlot when the progress lies between
     * slotFor(current state) and constants[9]. In that state the hero attacks: engageNearest while
     * progress is below constants[9], pickTarget at or above it. Elsewhere it travels to a special
     * pendingState at most once per 1000 ms.
     */
    private void engageTarget() {
        if (this.pendingState == 0) {
            this.pendingState = MapState.animState;
        }
        final int progress = Hero.taskProgress;
        int slot;
        if (progress >= slotFor(MapState.animState) && progress <= Player2.constants[9] && (slot = classifySlot(progress)) != 0) {
            this.pendingState = slot;
        }
        if (this.pendingState != 0 && MapState.animState == this.pendingState) {
            if (progress < Player2.constants[9]) {
                this.engageNearest();
                return;
            }
            this.pickTarget();
            return;
        }
        if ((this.pendingState == Player2.constants[4] || this.pendingState == Player2.constants[5] || this.pendingState == Player2.constants[6]) && System.currentTimeMillis() - this.lastTargetMs >= 1000L) {
            this.moveToTarget(this.pendingState, Player2.constants[3], Player2.constants[10], Player2.constants[10]);
            this.lastTargetMs = System.currentTimeMillis();
        }
    }
    
    /**
     * Attacks the enemy of the current phase: the typeId must equal phase and the colCount must
     * equal subPhase. When none exists, it records the phase as done and moves to the next phase,
     * or halts after three steps. With a target, it checks range and cooldown, then sends the
     * skill with the target and nearby enemies.
     */
    private void pickTarget() {
        final Hero instance = Hero.instance();
        this.refreshState();
        Enemy target = instance.target;
        // The held hero target is kept only while it has a non-zero curValue, is active, matches
        // phase and subPhase, and was last targeted under 5000 ms ago; otherwise a new one is
        // searched.
        if (target == null || target.curValue == 0 || !target.active || target.typeId != this.phase || target.colCount != (short)this.subPhase || System.currentTimeMillis() - this.lastTargetMs > 5000L) {
            target = null;
            // Takes the first match in World.entities, not the nearest, and skips states 0 and
            // constants[7].
            for (int n = Player2.constants[1]; target == null && n < World.entities.size(); ++n) {
                final Enemy candidate = (Enemy)World.entities.elementAt(n);
                if (candidate != null && candidate.curValue > 0) {
                    if (candidate.state != 0) {
                        if (candidate.state != Player2.constants[7]) {
                            if (candidate.typeId == this.phase) {
                                if (candidate.colCount == (short)this.subPhase) {
                                    target = candidate;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (target == null) {
            // With no target, phase changes are throttled to one per 1000 ms after the last
            // attack.
            if (System.currentTimeMillis() - this.lastTargetMs < 1000L) {
                return;
            }
            boolean anyAlive = Player2.constants[1] != 0;
            for (int i = Player2.constants[1]; i < World.entities.size(); ++i) {
                final Enemy candidate = (Enemy)World.entities.elementAt(i);
                if (candidate != null && candidate.curValue > 0 && candidate.state != 0 && candidate.state != Player2.constants[7]) {
                    anyAlive = (Player2.constants[7] != 0);
                    break;
                }
            }
            if (!anyAlive) {
                // Marks the current phase as done when no live enemy of any phase remains. For
                // example, phase equal to constants[14]+1 sets entry 1; values outside 0 to
                // constants[0]-1 are skipped.
                final int step = this.phase - Player2.constants[14];
                if (step >= 0 && step < Player2.constants[0]) {
                    this.stepHistory[step] = (Player2.constants[7] != 0);
                }
                // Once entries constants[1], constants[7] and constants[8] are all set, the task
                // halts, clears idleSinceMs and hands later ticks to waitForTarget.
                if (this.stepHistory[Player2.constants[1]] && this.stepHistory[Player2.constants[7]] && this.stepHistory[Player2.constants[8]]) {
                    this.halted = (Player2.constants[7] != 0);
                    // cautious takes the low bit of constants[7] when flagH is off and the low bit
                    // of constants[1] when it is on.
                    if (!SettingsForm6.flagH) {
                        this.cautious = ((Player2.constants[7] & 0x1) != 0x0);
                    }
                    else {
                        this.cautious = ((Player2.constants[1] & 0x1) != 0x0);
                    }
                    this.idleSinceMs = 0L;
                    return;
                }
            }
            // Advances the phase and the state to go to: 200 gives constants[14] in constants[6],
            // 199 gives constants[13] in constants[5], and 198 gives constants[2] in constants[4].
            // In the last case subPhase defaults to constants[20] when it is 0.
            switch (this.phase) {
                case 200: {
                    this.phase = Player2.constants[14];
                    this.pendingState = Player2.constants[6];
                    break;
                }
                case 199: {
                    this.phase = Player2.constants[13];
                    this.pendingState = Player2.constants[5];
                    return;
                }
                case 198: {
                    this.phase = Player2.constants[2];
                    this.pendingState = Player2.constants[4];
                    if (this.subPhase == 0) {
                        this.subPhase = Player2.constants[20];
                    }
                    return;
                }
                default: {
                    break;
                }
            }
            return;
        }
        final SkillSlot stageFor = this.findTargetFor(instance);
        if (stageFor == null || stageFor.stage == null) {
            return;
        }
        // Out of range on either axis makes the hero walk toward the target's home point instead
        // of casting. For example, with hero x 100 and homeX 180, it walks whenever baseWidth plus
        // constants[18] is under 80.
        if (MathUtil.abs(instance.x - target.homeX) > stageFor.baseWidth + Player2.constants[18] || MathUtil.abs(instance.y - target.originY) > stageFor.baseHeight + Player2.constants[18]) {
            this.retreatFrom(target);
            return;
        }
        // Skill cooldown. For example, startTime 5000 with duration 1000 blocks casting until
        // 6000.
        if (System.currentTimeMillis() - stageFor.startTime < (long)stageFor.duration) {
            return;
        }
        // A skill of kind constants[8] is sent with an event and no target list, then the call
        // waits 500 ms.
        if (stageFor.stage.kind == Player2.constants[8]) {
            NetService.getInstance().sendShortRequestA(stageFor.stage.id);
            NetService.getInstance().sendEventPhiB();
            stageFor.startTime = System.currentTimeMillis();
            Platform.sleepMillis(500L);
            this.lastTargetMs = System.currentTimeMillis();
            return;
        }
        // The target list starts with the main target and then gathers live enemies within
        // constants[9] of its homeX and constants[19] of its originY, until it holds
        // stageFor.index entries.
        final ObjectVector vec = new ObjectVector();
        vec.addElement(target);
        instance.target = target;
        for (int j = Player2.constants[1]; j < World.entities.size() && vec.size() < stageFor.index; ++j) {
            final Enemy nearby = (Enemy)World.entities.elementAt(j);
            if (nearby != null && nearby != target && nearby.curValue != 0 && nearby.state != Player2.constants[7] && target.homeX - Player2.constants[9] <= nearby.homeX) {
                if (nearby.homeX <= target.homeX + Player2.constants[9]) {
                    if (target.originY - Player2.constants[19] <= nearby.originY) {
                        if (nearby.originY <= target.originY + Player2.constants[19]) {
                            vec.addElement(nearby);
                        }
                    }
                }
            }
        }
        NetService.getInstance().sendShortRequestA(stageFor.stage.id);
        NetService.getInstance().sendItemsAndPlayers(vec, new ObjectVector(), Player2.constants[7]);
        stageFor.startTime = System.currentTimeMillis();
        // Unless autoLoot is on, the skill's item type is also applied on the hero locally.
        if (!Assistant.autoLoot) {
            instance.applyItemType(GameData.itemTypes[stageFor.stage.id], Player2.constants[1]);
        }
        this.lastTargetMs = System.currentTimeMillis();
    }
    
    /**
     * Handles a halted task. Outside special states, it goes to the home spot, starts the idle
     * timer there, optionally asks for a spawn, and calls abort() after 10000 ms. Inside special
     * states, every 3000 ms it heads home when cautious. Otherwise it hunts: it picks a nearby
     * target, walks while any live enemy exists, or moves on to the next special state.
     */
    private void waitForTarget() {
        final long currentTimeMillis = System.currentTimeMillis();
        final short animState = MapState.animState;
        if (animState != Player2.constants[4] && animState != Player2.constants[5]) {
            if (animState != Player2.constants[6]) {
                // The alpha level here uses intL only when intK is positive, unlike getBotY. For
                // example, intK 0 with intL 5 gives constants[34] here, while getBotY returns 5.
                final int homeState = (SettingsForm6.intK > 0) ? SettingsForm6.intK : Player2.constants[25];
                final int alphaLevel = (SettingsForm6.intK > 0) ? SettingsForm6.intL : Player2.constants[34];
                if (MapState.animState != homeState) {
                    this.moveToTarget(homeState, alphaLevel, Player2.constants[10], Player2.constants[10]);
                    return;
                }
                // The first tick at home starts the timer and, when not cautious, logs
                // searchMessage, spawns and sends an event 200 ms later. Later ticks only check
                // the 10000 ms limit.
                if (this.idleSinceMs == 0L) {
                    this.idleSinceMs = currentTimeMillis;
                    if (!this.cautious) {
                        Assistant.logMessage(Player2.searchMessage);
                        GameData.spawn(Player2.constants[1], Player2.constants[8], Player2.constants[1]);
                        Platform.sleepMillis(200L);
                        NetService.getInstance().sendEventAlphaB();
                    }
                    return;
                }
                if (currentTimeMillis - this.idleSinceMs >= 10000L) {
                    this.abort();
                }
                return;
            }
        }
        if (this.cautious) {
            if (currentTimeMillis - this.lastMoveMs < 3000L) {
                return;
            }
            final int homeState2 = (SettingsForm6.intK > 0) ? SettingsForm6.intK : Player2.constants[25];
            final int alphaLevel2 = (SettingsForm6.intK > 0) ? SettingsForm6.intL : Player2.constants[34];
            this.lastMoveMs = currentTimeMillis;
            this.moveToTarget(homeState2, alphaLevel2, Player2.constants[10], Player2.constants[10]);
            return;
        }
        else {
            // Only a move to the next state or toward home refreshes lastMoveMs, so picking a
            // target or walking repeats on every tick after the first 3000 ms.
            if (currentTimeMillis - this.lastMoveMs < 3000L) {
                return;
            }
            if (AutoPilot.hasNearbyTarget()) {
                AutoPilot.selectNearest();
                return;
            }
            boolean anyAlive = Player2.constants[1] != 0;
            for (int i = Player2.constants[1]; i < World.entities.size(); ++i) {
                final Enemy candidate = (Enemy)World.entities.elementAt(i);
                // Unlike pickTarget, enemies in state 0 count as alive here.
                if (candidate != null && candidate.curValue > 0 && candidate.state != Player2.constants[7]) {
                    anyAlive = (Player2.constants[7] != 0);
                    break;
                }
            }
            if (anyAlive) {
                this.requestMove(Player2.constants[10], Player2.constants[10]);
                return;
            }
            // Cycles through the special states: constants[4] goes to constants[5], constants[5]
            // to constants[6], and constants[6] back to constants[4].
            final int nextState = (animState != Player2.constants[4]) ? ((animState != Player2.constants[5]) ? Player2.constants[4] : Player2.constants[6]) : Player2.constants[5];
            this.lastMoveMs = currentTimeMillis;
            this.moveToTarget(nextState, Player2.constants[3], Player2.constants[10], Player2.constants[10]);
        }
    }
    
    /**
     * A positive SettingsForm6.intL overrides constants[34].
     */
    private static int getBotY() {
        if (SettingsForm6.intL > 0) {
            return SettingsForm6.intL;
        }
        return Player2.constants[34];
    }
    
    /**
     * Returns the constants[7] flag when any map object with kindCode constants[11] lies at an
     * integerDistance under constants[12] from the hero. A null hero gives the constants[1] flag.
     */
    private boolean hasNearbyThreat() {
        final Hero instance = Hero.instance();
        if (instance == null) {
            return Player2.constants[1] != 0;
        }
        for (int n = Player2.constants[1]; n < GameData.mapObjects.size(); ++n) {
            final MapItem item = (MapItem)GameData.mapObjects.elementAt(n);
            if (item != null && item.template.kindCode == Player2.constants[11]) {
                if (AutoPilot.integerDistance(instance.x, instance.y, item.x, item.y) < Player2.constants[12]) {
                    return Player2.constants[7] != 0;
                }
            }
        }
        return Player2.constants[1] != 0;
    }
    
    /**
     * Always saves through Assistant.persist. When flagG is on, the connection is up, unitList has
     * more than constants[7] entries and current is a GotoTask with a positive targetState, it
     * then sends that goto's state, alpha and label. The send happens twice: 3000 ms after the
     * save and 500 ms after the first send.
     */
    private void reportStatus() {
        final AutoTask current = this.current;
        final boolean report = SettingsForm6.flagG && AutoTask.isConnected() && GameData.unitList.size() > Player2.constants[7] && current instanceof GotoTask && ((GotoTask)current).targetState > 0;
        GotoTask g = null;
        if (report) {
            // The GotoTask is captured before persist and the sleep, so the report uses current as
            // it stood when the method started.
            g = (GotoTask)current;
        }
        Assistant.persist();
        if (report) {
            Platform.sleepMillis(3000L);
            final String string = String.valueOf(new StringBuilder(String.valueOf(Player2.statusPrefix)).append(g.targetState).append(" ").append(g.targetAlpha).append(" ").append(g.label).toString());
            NetService.getInstance().sendStringRequestD(string);
            Assistant.logMessage(Player2.statusSuffix);
            Platform.sleepMillis(500L);
            NetService.getInstance().sendStringRequestD(string);
        }
    }
    
    /**
     * Keeps the hero on its configured spot: intK/intL or constants[25]/constants[34], or
     * constants[4]/constants[3] when flagG is off. On the spot it waits and reports. It leaves for
     * constants[4] when AutoPilot is free and exhausted, or after 90000 ms there. If the
     * connection drops, a non-negative fallbackLevel sends it to constants[4] at that level.
     */
    private void maintainPosition() {
        this.targetState = getBotX();
        this.targetAlpha = getBotY();
        if (!SettingsForm6.flagG) {
            this.targetState = Player2.constants[4];
            this.targetAlpha = Player2.constants[3];
        }
        this.onTarget = MapState.isPlainKey(this.targetState);
        // While flagG is on and the connection is down, only two outcomes exist: stay on the spot
        // with a wait notice when fallbackLevel is negative, or switch to the fallback spot and
        // refresh lastActiveMs, which makes update hold off special-state handling for 15000 ms.
        if (SettingsForm6.flagG && !AutoTask.isConnected()) {
            if (Player2.fallbackLevel < 0) {
                if (MapState.animState == this.targetState && MapState.alphaLevel == this.targetAlpha) {
                    if (System.currentTimeMillis() - this.lastNoticeMs >= 10000L) {
                        Assistant.logMessage(Player2.waitMessage);
                        this.lastNoticeMs = System.currentTimeMillis();
                    }
                    return;
                }
                this.moveToTarget(this.targetState, this.targetAlpha, Player2.constants[10], Player2.constants[10]);
                return;
            }
            else {
                this.mode = Player2.constants[7];
                this.targetState = Player2.constants[4];
                this.targetAlpha = Player2.fallbackLevel;
                this.onTarget = (Player2.constants[7] != 0);
                this.lastActiveMs = System.currentTimeMillis();
                this.moveToTarget(Player2.constants[4], Player2.fallbackLevel, Player2.constants[10], Player2.constants[10]);
            }
        }
        else if (MapState.animState == this.targetState && MapState.alphaLevel == this.targetAlpha) {
            final long currentTimeMillis = System.currentTimeMillis();
            if (this.trapSinceMs == 0L) {
                this.trapSinceMs = currentTimeMillis;
            }
            // Leaving needs AutoPilot not occupied, plus either exhausted or 90000 ms on the spot.
            // For example, arriving at 0 with exhausted never set allows leaving from 90000 on.
            final boolean free = !AutoPilot.isOccupied() ? Player2.constants[7] != 0 : Player2.constants[1] != 0;
            final boolean exhausted = AutoPilot.isExhausted();
            boolean timedOut = Player2.constants[1] != 0;
            if (currentTimeMillis - this.trapSinceMs >= 90000L) {
                timedOut = (Player2.constants[7] != 0);
            }
            if (free && (exhausted || timedOut)) {
                if (!this.alarmed) {
                    Assistant.logMessage(Player2.pauseWarning);
                    Platform.sleepMillis(2000L);
                    this.alarmed = (Player2.constants[7] != 0);
                }
                // Clearing trapSinceMs makes the 90000 ms count start again on the next visit to a
                // spot.
                this.trapSinceMs = 0L;
                this.mode = Player2.constants[7];
                this.targetState = Player2.constants[4];
                this.targetAlpha = Player2.constants[3];
                this.onTarget = (Player2.constants[7] != 0);
                this.lastActiveMs = System.currentTimeMillis();
                this.moveToTarget(Player2.constants[4], Player2.constants[3], Player2.constants[10], Player2.constants[10]);
            }
            else {
                // With flagG on and the connection up, settings and the level label are sent every
                // 3000 ms, 150 ms apart.
                if (SettingsForm6.flagG && AutoTask.isConnected() && currentTimeMillis - this.lastStatsMs >= 3000L) {
                    NetService.getInstance().sendStringRequestD(Settings.toDisplayString());
                    Platform.sleepMillis(150L);
                    NetService.getInstance().sendStringRequestD(String.valueOf(new StringBuilder(String.valueOf(Player2.scoreLabel)).append(AutoPilot.levelLabel()).toString()));
                    this.lastStatsMs = currentTimeMillis;
                }
                if (currentTimeMillis - this.lastNoticeMs >= 10000L) {
                    String s;
                    // When free, the notice names a foreign player if AutoPilot finds one and
                    // otherwise says there is no target; when occupied, it logs waitingMessage.
                    if (free) {
                        final String foreignName = AutoPilot.findForeignName();
                        s = ((foreignName != null) ? (Player2.targetPrefix.concat(String.valueOf(foreignName))) : Player2.noTargetMessage);
                    }
                    else {
                        s = Player2.waitingMessage;
                    }
                    Assistant.logMessage(s);
                    this.lastNoticeMs = currentTimeMillis;
                }
            }
        }
        else {
            this.moveToTarget(this.targetState, this.targetAlpha, Player2.constants[10], Player2.constants[10]);
        }
    }
    
    /**
     * Maps a progress value to a special state: [constants[21], constants[22]) gives constants[5],
     * [constants[22], constants[9]) gives constants[6], exactly constants[9] gives constants[4],
     * and anything else gives constants[1]. slotFor gives the lower bound used with it.
     */
    private static int classifySlot(final int n) {
        if (n >= Player2.constants[21] && n < Player2.constants[22]) {
            return Player2.constants[5];
        }
        if (n >= Player2.constants[22] && n < Player2.constants[9]) {
            return Player2.constants[6];
        }
        if (n == Player2.constants[9]) {
            return Player2.constants[4];
        }
        return Player2.constants[1];
    }
    
    private static int getBotX() {
        // A positive SettingsForm6.intK overrides constants[25].
        if (SettingsForm6.intK > 0) {
            return SettingsForm6.intK;
        }
        return Player2.constants[25];
    }
    
    // Unpacks four chars of constantsData into each int.
    private static void initConstants() {
        final String data = Player2.constantsData;
        // Integer division drops any leftover chars, so 10 chars give 2 ints.
        Player2.constants = new int[data.length() / 4];
        for (int n = 0; n < Player2.constants.length; ++n) {
            // Big-endian packing. For example, chars 0, 0, 1, 2 give 1<<8 | 2 = 258.
            Player2.constants[n] = data.charAt(n * 4) << 24 | data.charAt(n * 4 + 1) << 16 | data.charAt(n * 4 + 2) << 8 | data.charAt(n * 4 + 3);
        }
    }
    
    /**
     * Puts every instance field back to its starting value, with phase at constants[2] and a fresh
     * stepHistory, and recomputes the target spot from settings. It replaces the three
     * special-state unit lists, so recorded enemies are forgotten. It also sets enabled from
     * constants[7] and resets the shared running, fallbackLevel and AutoPilot flags.
     */
    public void reset() {
        super.resetBase();
        this.mode = Player2.constants[1];
        this.phase = Player2.constants[2];
        this.subPhase = Player2.constants[1];
        this.stepHistory = new boolean[Player2.constants[0]];
        this.pendingState = Player2.constants[1];
        this.lastActiveMs = System.currentTimeMillis();
        this.lastTargetMs = 0L;
        this.lastNoticeMs = 0L;
        this.idleSinceMs = 0L;
        this.halted = (Player2.constants[1] != 0);
        this.cautious = (Player2.constants[1] != 0);
        this.lastMoveMs = 0L;
        this.armed = (Player2.constants[1] != 0);
        this.lastPlayMs = 0L;
        this.finished = (Player2.constants[1] != 0);
        Player2.fallbackLevel = Player2.constants[3];
        this.lastHintMs = 0L;
        this.trapSinceMs = 0L;
        this.alarmed = (Player2.constants[1] != 0);
        this.lastStatsMs = 0L;
        this.debugFlag = SettingsForm6.flagG;
        this.targetState = getBotX();
        this.targetAlpha = getBotY();
        this.onTarget = MapState.isPlainKey(this.targetState);
        // Only the three special-state slots are replaced; lists at other indices keep their
        // contents.
        Player2.slots[Player2.constants[4]] = new ObjectVector();
        Player2.slots[Player2.constants[5]] = new ObjectVector();
        Player2.slots[Player2.constants[6]] = new ObjectVector();
        Player2.enabled = (Player2.constants[7] != 0);
        Player2.running = (Player2.constants[1] != 0);
        this.retryCount = Player2.constants[1];
        this.stallSinceMs = 0L;
        // AutoPilot.enabled mirrors SettingsForm6.flagH on every reset.
        AutoPilot.enabled = SettingsForm6.flagH;
        AutoPilot.paused = (Player2.constants[1] != 0);
        AutoPilot.phaseOne = (Player2.constants[1] != 0);
        AutoPilot.phaseTwo = (Player2.constants[1] != 0);
        AutoPilot.phaseThree = (Player2.constants[1] != 0);
        AutoPilot.phaseFour = (Player2.constants[1] != 0);
        AutoPilot.phaseFive = (Player2.constants[1] != 0);
        AutoPilot.phaseSix = (Player2.constants[1] != 0);
        if (AutoPilot.restart) {
            AutoPilot.restart = (Player2.constants[1] != 0);
        }
    }
    
    /**
     * Starts from hero.battle and returns it unchanged when it is null, has no stage, or
     * Unit.showPath is off. Otherwise it scans attachments2 for slots whose cooldown ends within
     * 300 ms and that fit the hero's classId rule; the last fitting slot wins.
     */
    private SkillSlot findTargetFor(final Hero l) {
        final SkillSlot battle = l.battle;
        if (battle == null || battle.stage == null) {
            return battle;
        }
        if (!Unit.showPath) {
            return battle;
        }
        SkillSlot best = battle;
        final int g = l.info.classId;
        final long currentTimeMillis = System.currentTimeMillis();
        for (int n = Player2.constants[1]; n < l.attachments2.size(); ++n) {
            final SkillSlot slot = (SkillSlot)l.attachments2.elementAt(n);
            // A slot qualifies 300 ms early. For example, duration 1000 started at 0 qualifies
            // from 700.
            if (slot != null && slot.stage != null && currentTimeMillis - slot.startTime >= slot.duration - 300L) {
                // Each classId has its own rule on stage.kind or stage.id. A slot that fits none
                // of them is skipped.
                final boolean matches = g == Player2.constants[23] && slot.stage.kind == Player2.constants[8]
                        && (slot.stage.id < Player2.constants[24] || slot.stage.id > Player2.constants[25])
                        || g == Player2.constants[20] && slot.stage.kind == Player2.constants[8] && slot.stage.kind != Player2.constants[26]
                        || g == Player2.constants[0] && slot.stage.id == Player2.constants[27]
                        || g == Player2.constants[8] && (slot.stage.id == Player2.constants[28] || slot.stage.id == Player2.constants[29])
                        || g == Player2.constants[7] && slot.stage.id == Player2.constants[30]
                        || g == Player2.constants[31] && (slot.stage.id == Player2.constants[32] || slot.stage.id == Player2.constants[33]);
                if (matches) {
                    best = slot;
                }
            }
        }
        return best;
    }
    
    private void readFlags() {
        final boolean flagL = GameEngine.flagL;
    }
    
    /**
     * Clears the halt, caution and step history, and sets mode to constants[8] so the next update
     * calls finishRun. It also sets enabled from constants[1], resets the six AutoPilot phase
     * flags and then reports through reportStatus, which saves and may sleep for up to 3500 ms.
     */
    private void abort() {
        this.halted = (Player2.constants[1] != 0);
        this.cautious = (Player2.constants[1] != 0);
        this.stepHistory = new boolean[Player2.constants[0]];
        this.mode = Player2.constants[8];
        this.idleSinceMs = 0L;
        Player2.enabled = (Player2.constants[1] != 0);
        AutoPilot.phaseOne = (Player2.constants[1] != 0);
        AutoPilot.phaseTwo = (Player2.constants[1] != 0);
        AutoPilot.phaseThree = (Player2.constants[1] != 0);
        AutoPilot.phaseFour = (Player2.constants[1] != 0);
        AutoPilot.phaseFive = (Player2.constants[1] != 0);
        AutoPilot.phaseSix = (Player2.constants[1] != 0);
        this.reportStatus();
    }
    
    /**
     * Attacks the nearest eligible enemy by MathUtil.distance. Unlike pickTarget, it wants
     * inactive enemies and skips typeIds constants[2], constants[13] and constants[14], units
     * already recorded in slots, typeId constants[15] in state constants[16], typeId
     * constants[17], and any enemy SettingsForm7.shouldHide rejects. Range, cooldown and sending
     * then work as in pickTarget.
     */
    private void engageNearest() {
        final Hero instance = Hero.instance();
        this.refreshState();
        Enemy target = instance.target;
        if (target == null || target.curValue == 0 || target.state == Player2.constants[7] || target.active || target.typeId == Player2.constants[2] || target.typeId == Player2.constants[13] || target.typeId == Player2.constants[14] || this.containsUnit(target) || System.currentTimeMillis() - this.lastTargetMs > 5000L) {
            target = null;
            // The start value is never compared, because the first eligible candidate is always
            // taken while target is still null.
            int bestDistance = Player2.constants[1];
            for (int i = Player2.constants[1]; i < World.entities.size(); ++i) {
                final Enemy candidate = (Enemy)World.entities.elementAt(i);
                if (candidate != null) {
                    if (candidate.curValue != 0) {
                        if (candidate.state != Player2.constants[7]) {
                            if (!candidate.active) {
                                if (candidate.typeId != Player2.constants[2]) {
                                    if (candidate.typeId != Player2.constants[13]) {
                                        if (candidate.typeId != Player2.constants[14]) {
                                            if (!this.containsUnit(candidate)) {
                                                if (candidate.typeId != Player2.constants[15] || candidate.state != Player2.constants[16]) {
                                                    if (candidate.typeId != Player2.constants[17]) {
                                                        if (!SettingsForm7.shouldHide(candidate)) {
                                                            final int distance = MathUtil.distance(instance.x, instance.y, candidate.homeX, candidate.originY);
                                                            if (target == null || distance < bestDistance) {
                                                                target = candidate;
                                                                bestDistance = distance;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (target == null) {
            return;
        }
        final SkillSlot stageFor = this.findTargetFor(instance);
        if (stageFor == null || stageFor.stage == null) {
            return;
        }
        final boolean flagL = GameEngine.flagL;
        if (MathUtil.abs(instance.x - target.homeX) > stageFor.baseWidth + Player2.constants[18] || MathUtil.abs(instance.y - target.originY) > stageFor.baseHeight + Player2.constants[18]) {
            this.retreatFrom(target);
            return;
        }
        if (System.currentTimeMillis() - stageFor.startTime < stageFor.duration) {
            return;
        }
        if (stageFor.stage.kind == Player2.constants[8]) {
            NetService.getInstance().sendShortRequestA(stageFor.stage.id);
            NetService.getInstance().sendEventPhiB();
            stageFor.startTime = System.currentTimeMillis();
            Platform.sleepMillis(500L);
            this.lastTargetMs = System.currentTimeMillis();
            return;
        }
        final ObjectVector vec = new ObjectVector();
        vec.addElement(target);
        instance.target = target;
        for (int j = Player2.constants[1]; j < World.entities.size() && vec.size() < stageFor.index; ++j) {
            final Enemy nearby = (Enemy)World.entities.elementAt(j);
            // Neighbours pass the same eligibility filters as the main target, except the distance
            // and hide checks, before the position window is applied.
            if (nearby != null && nearby != target && nearby.curValue != 0 && nearby.state != Player2.constants[7] && !nearby.active && nearby.typeId != Player2.constants[2] && nearby.typeId != Player2.constants[13] && nearby.typeId != Player2.constants[14] && !this.containsUnit(nearby) && target.homeX - Player2.constants[9] <= nearby.homeX) {
                if (nearby.homeX <= target.homeX + Player2.constants[9]) {
                    if (target.originY - Player2.constants[19] <= nearby.originY) {
                        if (nearby.originY <= target.originY + Player2.constants[19]) {
                            vec.addElement(nearby);
                        }
                    }
                }
            }
        }
        NetService.getInstance().sendShortRequestA(stageFor.stage.id);
        NetService.getInstance().sendItemsAndPlayers(vec, new ObjectVector(), Player2.constants[7]);
        stageFor.startTime = System.currentTimeMillis();
        if (!Assistant.autoLoot) {
            instance.applyItemType(GameData.itemTypes[stageFor.stage.id], Player2.constants[1]);
        }
        this.lastTargetMs = System.currentTimeMillis();
    }
    
    private static int slotFor(final int n) {
        if (n == Player2.constants[4]) {
            return Player2.constants[21];
        }
        if (n == Player2.constants[5]) {
            return Player2.constants[22];
        }
        if (n == Player2.constants[6]) {
            return Player2.constants[9];
        }
        return Player2.constants[1];
    }

    /**
     * Task whose GotoTask fields reportStatus reads.
     */
    public AutoTask current;
    /**
     * Copied from SettingsForm6.flagG on reset.
     */
    public boolean debugFlag;
    /**
     * Set from MapState.isPlainKey of targetState, or from constants[7] when a fallback spot is
     * chosen.
     */
    public boolean onTarget;
    public int targetAlpha;
    public int targetState;
    /** The hero can't go on: the task ends. */
    public void interrupt(boolean success) {
        finish(success);
    }
    /**
     * A health of exactly 0 also counts as interrupted.
     */
    public boolean isInterrupted(Hero hero) {
        return hero == null || hero.health <= 0;
    }
    /** Goes to the cell (in the zone) and there to x, y, as the tasks travel (BaseTask.travelTo). */
    public void moveToTarget(int cell, int zone, int x, int y) {
        // One step per call: a wrong cell only starts navigation, so the walk to x, y happens on a
        // later call once the cell matches.
        if (TileMap.currentCell != cell) {
            TileMap.navigateTo(cell);
            return;
        }
        // A negative coordinate skips the walk, so the call only changes the cell.
        if (x >= 0 && y >= 0) {
            Unit.moveTo(x, y);
        }
    }
    // Does nothing: the task has no refresh step of its own.
    public void refreshState() {
    }
    /** Walks the player to x, y. */
    public void requestMove(int x, int y) {
        Unit.moveTo(x, y);
    }
    /** The target is out of reach: the player walks up to it. */
    public void retreatFrom(Enemy enemy) {
        if (enemy != null) {
            Unit.moveTo(enemy.homeX, enemy.originY);
        }
    }
}
