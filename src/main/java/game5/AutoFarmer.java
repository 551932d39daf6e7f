/*
 * Runs an automated play loop: update is called repeatedly and checks whether TileMap.currentNode
 * is one of three action nodes (table entries 4, 5 and 6). Depending on the answer, it routes
 * toward a node, waits there, or attacks units from World.unitList by sending tap and selection
 * packets through ServerSender. Per-run progress is kept in instance fields: mode, phase, stage,
 * the timers and the blocked and roaming flags. Static fields are shared with other classes:
 * running, retrying, startSub and the per-node lists that registerUnit fills. The static
 * initializer decodes the strings and the integer table numericConstants first, and almost every
 * comparison, index and flag below reads that table, so the entry numbers must stay in step with
 * it. initialize must run before update so timers, flags and the action-node lists start fresh.
 */
package game5;

/**
 * BaseTask subclass whose update override is the per-tick entry point; the private methods below
 * are reached only from update or from each other.
 */
public class AutoFarmer extends BaseTask {

   private int mode;
	private int phase;
	private int stage;	
	/**
	 * One slot per stage, sized by table entry 0. attackNearest sets the slot for the current
	 * phase, and once the slots indexed by entries 1, 7 and 8 are all set, it switches to blocked
	 * mode.
	 */
	private boolean[] stageDone = new boolean[numericConstants[0]];
	/**
	 * Node code the unit is heading for or fighting on. Zero means unset, and handleTarget then
	 * fills it from the current node.
	 */
	private int targetState;
	/**
	 * Time of the last route re-issue or attack action. It drives the 1-second route throttle and
	 * the 5-second limit on keeping the cursor target.
	 */
	private long lastTargetTime;
	/**
	 * Throttles on-screen hint messages to one per 10 seconds.
	 */
	private long lastHintTime;
	/**
	 * Start of the 15-second wait that update keeps on an action node. It is set in initialize and
	 * again whenever searchTarget routes to the entry-4 node.
	 */
	private long lastTickTime;
	/**
	 * Time of arrival at the fallback node in moveToTarget. Zero means not yet arrived, so the
	 * arrival actions run only once per stay.
	 */
	private long idleStart;
	/**
	 * When set, update hands control to moveToTarget instead of searching or fighting.
	 * attackNearest sets it after all three stages are cleared.
	 */
	private boolean blocked;
	/**
	 * While blocked, makes moveToTarget shuttle to the fallback node every 3 seconds instead of
	 * fighting on the action node.
	 */
	private boolean roaming;
	private long lastMoveTime;
	private boolean active;
	/**
	 * Refreshed on every tick spent on an action node, so the 2-second leave check in update
	 * measures time since the last such tick.
	 */
	private long activeSince;
	private boolean paused;
	private long lastInfoTime;
	/**
	 * Start of the 90-second stall timer in searchTarget. Zero means not started.
	 */
	private long noProgressStart;
	private boolean warned;
	private long lastChatTime;
	/**
	 * Counts retries after leaving an action node. Reaching table entry 0 gives up and calls
	 * reset.
	 */
	private int retryCount;
	/**
	 * Set when a retry is counted. update logs and resets if 90 seconds pass from here without
	 * arriving back on an action node.
	 */
	private long retryStart;
	/**
	 * Public static sub-location used by searchTarget. While negative, searchTarget keeps waiting
	 * at the fallback node instead of routing to the entry-4 node.
	 */
	public static int startSub;
	/**
	 * Integer table built by initNumeric from constantsData. It must exist before any other static
	 * or instance code reads it.
	 */
	private static int[] numericConstants;
	private static String chatPrefix;
	private static String timeoutMessage;
	private static String retryPrefix;
	private static String idleMessage;
	private static String pauseMessage;
	private static String waitMessage;
	private static String infoPrefix;
	private static String targetPrefix;
	private static String noTargetLabel;
	private static String seekingLabel;
	private static String hintMessage;
	private static String statusPrefix;
	private static String statusSuffix;
	private static String waitingMessage;
	private static String enabledLabel;
	private static String disabledLabel;
	private static String constantsData;
	public static boolean retrying;
	/**
	 * Static switch: registerUnit ignores units while it is clear, and stop and resetSearch clear
	 * it. initialize sets it from entry 7.
	 */
	private static boolean running;
	/**
	 * One SyncVector per node code, with length from table entry 35. Each holds the units
	 * registered while on that node, and containsUnit searches the list for the current node.
	 */
	private static SyncVector[] stateHandlers;
	private static int opaqueGuard;
  
    /**
     * Appends a unit to the current node's list, but only while running and only on one of the
     * three action nodes. The same unit can be added more than once; containsUnit matches by home
     * coordinates, so duplicates do not change its answer.
     */
    public static void registerUnit(Sprite2 t) {
        if (!running || t == null)
            return;

        short ac = TileMap.currentNode;

        //行動ステート中のみ登録する
        if (ac != numericConstants[4] && ac != numericConstants[5] && ac != numericConstants[6]) {
            return;
        }

        // TileMap.currentNode is a short and can be negative or exceed the entry-35 length, so it
        // is range-checked before indexing.
        if (ac < 0 || ac >= stateHandlers.length) {
            return;
        }

        // Slots are filled in the static block and in initialize, but a null slot is still
        // recreated here rather than dereferenced.
        if (stateHandlers[ac] == null) {
            stateHandlers[ac] = new SyncVector();
        }
        stateHandlers[ac].addElement(t);
    }

    /**
     * Clears the paused, blocked and roaming flags and the arrival timer together, setting all
     * three flags from entry 7, so moveToTarget records a fresh arrival next time.
     */
    public void reset() {
        if (paused) return;                               // 一時停止中は無視
        if (blocked && !roaming) return;                  // ブロック中は無視（徘徊中は除く）
        paused = numericConstants[7] != 0;
        blocked = numericConstants[7] != 0;
        roaming = numericConstants[7] != 0;
        idleStart = 0;
    }

    /**
     * Chooses the action node to be on, using Unit.playerSlot. mapState turns that value into a
     * node, and the target changes only when the value lies between mapStateToCode of the current
     * node and entry 9. On the target node, values below entry 9 go to handleTargetChange and
     * values at or above go to attackNearest. Away from it, the route is re-issued at most once a
     * second.
     */
    private void handleTarget() {
        // Adopting the current node makes the arrival check below pass on this tick unless the
        // mapped value replaces the target.
        if (targetState == 0){
            targetState = TileMap.currentNode;
        }
        int facing = Unit.playerSlot;
        int newState = mapState(facing);
        // Example: on the entry-6 node the lower bound is entry 9, so only a value equal to entry
        // 9 passes both tests. mapState then gives entry 4, and the target moves to that node.
        if (facing >= mapStateToCode(TileMap.currentNode) && facing <= numericConstants[9] && newState != 0) {
            targetState = newState;
        }
        // 到着→攻撃モード
        if (targetState != 0 && TileMap.currentNode == targetState) { 
        	if (facing < numericConstants[9]) {
            	handleTargetChange();
            } else {
            	attackNearest();
        	}
            return; 
        }
        
        // Routes are re-issued only toward the three action nodes; any other target just waits.
        if (targetState == numericConstants[4] || targetState == numericConstants[5] || targetState == numericConstants[6]){
	       	if (System.currentTimeMillis() - lastTargetTime >= 1000) {
			   // 未到着なら1秒毎にルートを再発令
	           startRoute(targetState, numericConstants[3], numericConstants[10], numericConstants[10]);
	           lastTargetTime = System.currentTimeMillis();
	        }
        }
            
    }

    /**
     * Reports whether a unit with the same homeX and homeY was registered on the current node, by
     * a linear scan of that node's list. A null unit, an out-of-range node or a missing list gives
     * the entry-1 result, which the existing note treats as not registered.
     */
    private boolean containsUnit(Sprite2 t) {
        if (t == null) return numericConstants[1] != 0;

        short ac = TileMap.currentNode;
        if (ac < 0 || ac >= stateHandlers.length || stateHandlers[ac] == null) {
            return numericConstants[1] != 0;  //未登録なら空とみなす
        }

        SyncVector targetList = stateHandlers[ac];
        for (int i = numericConstants[1]; i < targetList.size(); i++) {
            Sprite2 u = (Sprite2) targetList.elementAt(i);
            if (u != null && u.homeX == t.homeX && u.homeY == t.homeY) {
                return numericConstants[7] != 0;
            }
        }
        return numericConstants[1] != 0;
    }

    @Override
    public String toString() {
        // The label shown for this task follows SettingsForm3.eG.
        return SettingsForm3.eG ? enabledLabel : disabledLabel;
    }
  
   /**
    * The guard means a second call does not refresh the screen again. update calls this when mode
    * equals entry 8.
    */
   private void stop() {
        if (!running) return;
        running = numericConstants[1] != 0;
        Game.refreshScreen();
    }

    /**
     * Decodes a byte array into text. All bytes but the last two are unmasked position by
     * position, the last two hold a big-endian 16-bit checksum of the result, and a checksum
     * mismatch or an encoding failure returns an empty string.
     */
    private static String decodeText(byte[] data) {
        int n = data.length - 2;
        byte[] buf = new byte[n];
        byte[] key = new byte[]{};

        for (int i = 0; i < n; i++) {
            // Each output byte combines its input byte, a position term i*13, and two key bytes
            // chosen by indices masked into 0..15.
            buf[i] = (byte) ((((data[i] & 0xff)
                    ^ i * 13 & 0xff)
                    ^ (key[i * 7 + 3 & 0xf] & 0xff))
                    - (key[i & 0xf] & 0xff));
        }

        // 末尾2バイトのチェックサムを検証
        int sum = 0;
        for (int i = 0; i < n; i++) {
            // Example: decoded bytes 1, 2 give 0*31+1 = 1, then 1*31+2 = 33, so the trailing bytes
            // must be 0x00 and 0x21.
            sum = sum * 31 + (buf[i] & 0xff) & 0xffff;
        }
        // The first trailing byte is the high half and the second the low half.
        int cs = ((data[n] & 0xff) << 8) | (data[n + 1] & 0xff);
        if (sum != cs) return "";

        try {
            return new String(buf, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Decodes every message label once from the static block. constantsData must be set here
     * before initNumeric reads it.
     */
    private static void initStrings() {
        chatPrefix      = decodeText(new byte[]{});
        timeoutMessage  = decodeText(new byte[]{});
        retryPrefix     = decodeText(new byte[]{});
        byte[] iddleData = new byte[]{-13, -65, -58, -56, -46, -121, -112, -59, 37, -66, 42, -35, -24, -99, -64, 10, 5, -121, -57, -15,
                -49, -38, 113, -67, 115, -1, 0, -8, 22, -110, 52, -109, 63, 2, 66, 126, 41, 24, -1, 27,
                57, -115, -118, -107, -95, -109, 1, -68, 21, -87};
        idleMessage     = decodeText(iddleData);
        pauseMessage    = decodeText(new byte[]{});
        seekingLabel    = decodeText(new byte[]{});
        infoPrefix      = decodeText(new byte[]{});
        targetPrefix    = decodeText(new byte[]{});
        noTargetLabel   = decodeText(new byte[]{});
        waitMessage     = decodeText(new byte[]{});
        hintMessage     = decodeText(new byte[]{});
        statusPrefix    = decodeText(new byte[]{});
        statusSuffix    = decodeText(new byte[]{});
        waitingMessage  = decodeText(new byte[]{});
        enabledLabel        = decodeText(new byte[]{});
        disabledLabel       = decodeText(new byte[]{});
        // Decoded text of these bytes becomes the integer table. Any change to them alters both
        // the checksum result and every value the class compares against.
        byte[] constants = new byte[]{12, 7, -126, 62, 106, 34, -80, 91, -124, 47, 74, -118, -50, -25, 95, -115, -97, 18, -77, -82,
                28, 114, -32, 43, -106, 124, -102, -103, -71, 52, 14, 24, -84, -89, -32, 66, -118, -126, 16, -8,
                -28, 79, -22, -21, -23, -62, 64, 76, 59, -74, -41, -14, -73, 17, 13, -118, 52, -65, 58, 10,
                -39, -110, 48, 13, 76, 71, -62, 62, -94, -30, 112, -101, 7, -107, 10, 9, 9, -89, 106, -120,
                28, 23, -70, 17, 26, 50, -19, 8, -108, -33, 90, 127, 121, 50, -48, 46, -20, -25, 98, 29,
                74, 66, -48, -42, -92, 15, -86, -26, -87, 2, -128, 50, -68, -73, 82, 14, -70, -110, 0, -61,
                -12, 127, -6, -34, -103, -46, 112, -105, -116, -121, 2, -76, -22, -94, 48, 43, 4, -81, -54, -58,
                -55, -94, 32, -45, 92, 87, -14, -121, -38, -14, 96, 126, 84, -97, 26, 39, 57, 114, 19, 93,
                -124, 125, -73};
        constantsData   = decodeText(constants);
    }

    // 4文字ずつを1つのintとして定数表を組み立てる
    private static void initNumeric() {
        String data = constantsData;
        // Trailing characters beyond a multiple of four are dropped; for example, a length of 10
        // gives 2 entries.
        int count = data.length() / 4;
        numericConstants = new int[count];
        for (int i = 0; i < count; i++) {
            // Example: characters with codes 0, 0, 1, 2 give 258. The characters are ORed after
            // shifting without masking, so the packing relies on each code being below 256.
            numericConstants[i] = (data.charAt(i * 4) << 24)
                    | (data.charAt(i * 4 + 1) << 16)
                    | (data.charAt(i * 4 + 2) << 8)
                    | data.charAt(i * 4 + 3);
        }
    }

    static {
        // Order matters: the strings provide constantsData, the table is built from it, and only
        // then can the handler array be sized from entry 35 and every slot filled.
        initStrings();
        initNumeric();
        stateHandlers = new SyncVector[numericConstants[35]];
        running = numericConstants[1] != 0;
        retrying = numericConstants[1] != 0;
        for (int i = numericConstants[1]; i < stateHandlers.length; i++) {
            stateHandlers[i] = new SyncVector();
        }  
        startSub = numericConstants[3];
    }

    /**
     * Starts a run. It calls prepare, returns every instance field to its table start value, and
     * takes the target code and sub from settings. It then replaces the three action-node lists,
     * dropping units registered in an earlier run, sets running from entry 7, and clears the
     * RouteTask stage flags.
     */
    public void initialize() {
        super.prepare();
        mode = numericConstants[1];
        phase = numericConstants[2];
        stage =  numericConstants[1];
        stageDone = new boolean[numericConstants[0]];
        targetState = numericConstants[1];
        lastTickTime = System.currentTimeMillis();
        lastTargetTime = 0;
        lastHintTime = 0;
        idleStart = 0;
        blocked = numericConstants[1] != 0;
        roaming = numericConstants[1] != 0;
        lastMoveTime = 0;
        active = numericConstants[1] != 0;
        activeSince = 0;
        paused = numericConstants[1] != 0;
        startSub = numericConstants[3];
        lastChatTime = 0;
        noProgressStart = 0;
        warned = numericConstants[1] != 0;
        lastInfoTime = 0;
        
        // Remembers the enabled setting at start and sets up the initial route target from the
        // fallback getters.
        wasEnabled = SettingsForm3.eG;
        targetCode = getFallbackCode();
        targetSub = getFallbackSub();
        hasTarget = TileMap.isActionKey(targetCode);
        
	    stateHandlers[numericConstants[4]] = new SyncVector();
	    stateHandlers[numericConstants[5]] = new SyncVector();
	    stateHandlers[numericConstants[6]] = new SyncVector();
        
        running = numericConstants[7] != 0;
        retrying = numericConstants[1] != 0;
        retryCount = numericConstants[1];
        retryStart = 0;
        // RouteTask.ready follows the SettingsForm3.eH setting, while its other flags are cleared.
        RouteTask.ready = SettingsForm3.eH;
        RouteTask.active = numericConstants[1] != 0;
        RouteTask.stageOne = numericConstants[1] != 0;
        RouteTask.stageTwo = numericConstants[1] != 0;
        RouteTask.stageThree = numericConstants[1] != 0;
        RouteTask.stageFour = numericConstants[1] != 0;
        RouteTask.stageFive = numericConstants[1] != 0;
        RouteTask.stageSix = numericConstants[1] != 0;
        // wasPaused is rewritten only when it is currently set.
        if(RouteTask.wasPaused) {
        	RouteTask.wasPaused=numericConstants[1] != 0;
        }


    }

    /**
     * Picks the Unit2 to act with. It starts from the unit's animation and returns that unchanged
     * if it or its sprite is null or if Unit.clearPath is false. Otherwise it scans effectQueue,
     * and the last candidate that is out of its flash window and matches the rule for the unit's
     * input state index wins.
     */
    private Unit2 findTarget(Unit u) {
        Unit2 chosen = u.animation;
        if (chosen == null || chosen.sprite == null) return chosen;
        if (!Unit.clearPath) return chosen;

        int st = u.inputState.stateIndex;
        long now = System.currentTimeMillis();

        for (int i = numericConstants[1]; i < u.effectQueue.size(); i++) {
            Unit2 cand = (Unit2) u.effectQueue.elementAt(i);
            if (cand == null || cand.sprite == null) continue;
            // Skips candidates used too recently. Example: with flashDuration 1000, a candidate
            // flashed 500 ms ago is skipped (500 < 700), while one flashed 800 ms ago is kept.
            if (now - cand.flashStart < cand.flashDuration - 300) continue;

            // Each clause pairs an input state index, taken from the table, with a test on the
            // candidate sprite's dead code or actionId. The first clause excludes actionIds from
            // entry 24 to entry 25 inclusive.
            boolean ok =  (st == numericConstants[23]  && cand.sprite.dead == numericConstants[8] && (cand.sprite.actionId < numericConstants[24] || cand.sprite.actionId > numericConstants[25]))
                    || (st == numericConstants[20] && cand.sprite.dead == numericConstants[8] && cand.sprite.dead != numericConstants[26])
            || (st == numericConstants[0]     && cand.sprite.actionId == numericConstants[27])
            || (st == numericConstants[8]     && (cand.sprite.actionId == numericConstants[28] || cand.sprite.actionId == numericConstants[29]))
            || (st == numericConstants[7]     && cand.sprite.actionId == numericConstants[30])
                    || (st == numericConstants[31]     && (cand.sprite.actionId == numericConstants[32]
                    || cand.sprite.actionId == numericConstants[33]));
            if (ok) chosen = cand;
        }
        return chosen;
    }

    private void checkFlags() {
        boolean flag = Engine.flagReset;
    }

    /**
     * Per tick, it does an optional debug refresh, sends a signal when the setting is off and more
     * than entry-7 players are listed, and waits while blocked by the player unit. Off an action
     * node it keeps retry bookkeeping, a 90-second idle report, stop, moveToTarget or
     * searchTarget. On one it waits 15 seconds, reacts to nearby projectiles, then stops, moves or
     * runs handleTarget.
     */
    @Override
    protected void update() {

        
        checkFlags();

        if (SettingsForm3.debugOn) {
            BaseTask.refresh();
        }
    	
        if (!SettingsForm3.eG) {
        	if (World.playerList.size() > numericConstants[7]) {
        	ServerSender.getInstance().sendSignalC();
        	}
        }

        // While the player unit blocks this task, only the waiting flag is set and nothing else
        // runs this tick.
        if (isBlockedBy(Unit.getInstance())) {
            setWaiting(numericConstants[7] != 0);
            return;
        }

        long now = System.currentTimeMillis();
        short ac = TileMap.currentNode;
        boolean atActionNow = isActiveState(ac);
        
        // Being on an action node clears all retry state and refreshes activeSince, so the leave
        // timer below starts only after the unit leaves.
        if (atActionNow) {
            retrying = numericConstants[1] != 0;
            retryCount = numericConstants[1];
            retryStart = 0;
            if (!active) active = numericConstants[7] != 0;
            activeSince = now;
            // Sends a chat line with the current musicId, at most once every 2 seconds.
            if (SettingsForm3.eG&&BaseTask.isRunning()) {
                if (now - lastChatTime >= 2000) {
                	ServerSender.getInstance().sendTextE(new StringBuilder(chatPrefix).append(TileMap.musicId).toString());
                    lastChatTime = now;
                }
            }
        } else if (mode == numericConstants[7]) {
            // Two seconds after leaving an action node: with retrying set, it gives up via reset
            // once retryCount reaches entry 0, or else counts a retry and clears active so this
            // block waits for the next arrival; without retrying it resets at once.
            if (active && ac > 0 && !paused && !blocked) {
                if (now - activeSince >= 2000) {
                    if (retrying) {
                        retrying = numericConstants[1] != 0;
                        if (retryCount >= numericConstants[0]) {
                            Engine.log(timeoutMessage);
                            reset();
                        } else {
                            retryCount += numericConstants[7];
                            retryStart = now;              // タイムアウト開始時刻を更新
                            active = numericConstants[1] != 0;
                            Engine.log(new StringBuilder(retryPrefix).append(retryCount).toString());
                        }
                    } else {
                        reset();
                    }
                }
            }
        }

        if (!atActionNow) {
            // 90秒経過時の報告
            if (retryStart > 0 && now - retryStart > 90000 && !paused && !blocked) {
                Engine.log(idleMessage);
                retryStart = 0;
                reset();
            }
                                 
            // Mode entry 8 is set by resetSearch and ends the loop through stop.
            if (mode == numericConstants[8]) { stop(); return; }
            if (blocked) { moveToTarget(); return; }
            searchTarget();
            return;
        }

        // 開始から15秒以内は待機
        if (SettingsForm3.eG && now - lastTickTime <= 15000) {
            if (System.currentTimeMillis() - lastHintTime >= 10000) {
                Game.showMessage(pauseMessage);
                lastHintTime = System.currentTimeMillis();
            }
            return;
        }

        // Mode is forced to entry 7 unless it is already in stop mode, which enables the leave and
        // retry logic above on later ticks.
        if (mode != numericConstants[8])mode = numericConstants[7];

        // Reacts to a close projectile before the usual targeting runs.
        if (hasNearbyEnemy()) Options.attackNearest();
        if (mode == numericConstants[8]) { stop(); return; }
        if (blocked) { moveToTarget(); return; }
        handleTarget();
    }
    
    /**
     * Same three-node test as registerUnit and moveToTarget, returning the entry-7 or entry-1
     * flag.
     */
    private static boolean isActiveState(int code) {
        if (code == numericConstants[4] || code == numericConstants[5]
                || code == numericConstants[6]) {
            return numericConstants[7] != 0;
        }
        return numericConstants[1] != 0;
    }

    /**
     * Fights units whose typeId equals phase and whose iconType equals stage. It keeps the cursor
     * unit if it still qualifies and the last action was within 5 seconds, and otherwise takes the
     * first match in World.unitList. Without a match, and at least 1 second after the last action,
     * it records cleared stages, may switch to blocked mode, or advances phase and target node.
     * With a match in range it attacks; out of range it retargets.
     */
    private void attackNearest() {
        Unit u = Unit.getInstance();
        resetTarget();

        Sprite2 cand = u.cursor;
        if (cand == null
                || cand.health == 0
                || !cand.dead
                || cand.typeId != phase
                || cand.iconType != (short) stage
                || System.currentTimeMillis() - this.lastTargetTime > 5000) {
            cand = null;
            for (int i = numericConstants[1]; i < World.unitList.size(); i++) {
                Sprite2 t = (Sprite2) World.unitList.elementAt(i);
                if (t != null
                        && t.health > 0 && t.state != 0
                        && t.state != numericConstants[7]
                        && t.typeId == phase && t.iconType == (short) stage) {
                    cand = t;
                    break;
                }
            }
        }

        if (cand == null) {
            if (System.currentTimeMillis() - this.lastTargetTime < 1000) {
                return;
            }

            // Checks whether any live unit of any type remains; only when none does is the current
            // phase recorded as cleared.
            int bi = numericConstants[1];
            for (int i = numericConstants[1]; i < World.unitList.size(); i++) {
                Sprite2 t = (Sprite2) World.unitList.elementAt(i);
                if (t != null
                        && t.health > 0 && t.state != 0
                        && t.state != numericConstants[7]) {
                    bi = numericConstants[7];
                    break;
                }
            }
            // 対象ステートの撃破記録
            if (bi == 0) {
                // Slot index is phase minus entry 14, and values outside 0 to entry 0 minus one
                // are ignored. Example: phase equal to entry 14 plus 1 marks slot 1.
                int idx = phase - numericConstants[14];
                if (idx >= 0 && idx < numericConstants[0]) {
                    stageDone[idx] = numericConstants[7] != 0;
                }

                // 全ステート撃破済みならブロックモードへ
                if (stageDone[numericConstants[1]] && stageDone[numericConstants[7]] && stageDone[numericConstants[8]]) {
                    blocked = numericConstants[7] != 0;
                    // Roaming is the low bit of entry 7 when the eH setting is off, and the low
                    // bit of entry 1 when it is on.
                    roaming = (!SettingsForm3.eH ? ((numericConstants[7] & 1) != 0) : ((numericConstants[1] & 1) != 0));
                    idleStart = 0;
                    return;
                }
            }

            // Literal phase values select the next step. 198 moves to phase entry 2 and node entry
            // 4, and sets stage to entry 20 and returns if stage is 0. 199 moves to phase entry 13
            // and node entry 5. 200 moves to phase entry 14 and node entry 6. Any other phase is
            // left unchanged.
            switch (phase) {
                case 198:
                    phase = numericConstants[2];
                    targetState = numericConstants[4];
                    if (stage == 0){
                        stage = numericConstants[20];
                        return;
                    }
                    break;
                case 199:
                	phase = numericConstants[13];
                	targetState = numericConstants[5];
                    return;
                case 200:
                	 	phase = numericConstants[14];
                	    targetState = numericConstants[6];
                    break;
                default:
                    break;
            }
        } else {
            Unit2 attack = findTarget(u);
            if (attack != null && attack.sprite != null) {
               // In range means the horizontal gap is at most fallbackHeight plus entry 18 and the
               // vertical gap at most fallbackWidth plus entry 18. For example, with
               // fallbackHeight 40, a horizontal gap of 40 plus that margin still counts.
               if (TrigTables.abs(u.posX - cand.homeX) <= attack.fallbackHeight + numericConstants[18]
                        && TrigTables.abs(u.posY - cand.homeY) <= attack.fallbackWidth + numericConstants[18]) {
                    // Waits out the flash window set by the previous use before acting again.
                    if (System.currentTimeMillis() - attack.flashStart < attack.flashDuration) return;
                    // This dead code gets a single tap plus a state packet and a 500 ms pause
                    // instead of a group selection.
                    if (attack.sprite.dead == numericConstants[8]) {
                    	ServerSender.getInstance().sendShortD(attack.sprite.actionId); // タップ
                    	ServerSender.getInstance().sendCurrentState();
                        attack.flashStart = System.currentTimeMillis();
                        Engine.sleepQuietly(500);
                        lastTargetTime = System.currentTimeMillis();
                        return;                        
                    }
                    // 周囲の対象をまとめて選択

                    SyncVector selList = new SyncVector();
                    selList.addElement(cand);
                    u.cursor = cand;

                    // Collects at most attack.stateIndex units, cand included, within entry 9
                    // horizontally and entry 19 vertically of cand's home. For example, a
                    // stateIndex of 3 allows cand plus two neighbours.
                    for (int i = numericConstants[1]; i < World.unitList.size() && selList.size() < attack.stateIndex; i++) {
                        Sprite2 t = (Sprite2) World.unitList.elementAt(i);
                        if (t == null || t == cand
                                || t.health == 0 || t.state == numericConstants[7]
                                || cand.homeX - numericConstants[9] > t.homeX
                                || t.homeX > cand.homeX + numericConstants[9]
                                || cand.homeY - numericConstants[19] > t.homeY
                                || t.homeY > cand.homeY + numericConstants[19])
                            continue;
                        selList.addElement(t);
                    }
                       ServerSender.getInstance().sendShortD(attack.sprite.actionId); // タップ
                       ServerSender.getInstance().sendSelection(selList, new SyncVector(), numericConstants[7]); // AOE 発動
                    attack.flashStart = System.currentTimeMillis();
                    // The attack animation plays only when autoLoot is off.
                    if (!Game.autoLoot) {
                        u.playEffect(
                                World.spriteTable[attack.sprite.actionId],
                                numericConstants[1]); // 攻撃アニメ
                    }
                    lastTargetTime = System.currentTimeMillis();
                } else
                    retargetTo(cand);
            }
        }
    }

    /**
     * Maps a value to an action node: from entry 21 up to entry 22 gives node entry 5, from entry
     * 22 up to entry 9 gives node entry 6, exactly entry 9 gives node entry 4, and anything else
     * gives entry 1.
     */
    private static int mapState(int facing) {
        if (facing >= numericConstants[21] && facing < numericConstants[22]) return numericConstants[5];
        if (facing >= numericConstants[22] && facing < numericConstants[9]) return numericConstants[6];
        if (facing == numericConstants[9]) return numericConstants[4];
        return numericConstants[1];
    }

    /**
     * Movement while blocked. On an action node, every 3 seconds it either shuttles to the
     * fallback node (when roaming), attacks flagged units through Options, moves on to the next
     * action node if no live unit remains, or calls pathTo. Off an action node it routes to the
     * fallback node and, after arriving, waits before resetting the search.
     */
    private void moveToTarget() {
        long now = System.currentTimeMillis();
        short ac2 = TileMap.currentNode;
        boolean onAction = (ac2 == numericConstants[4] || ac2 == numericConstants[5] || ac2 == numericConstants[6]);
        if (onAction) {
            if (roaming) {
                if (now - lastMoveTime < 3000) return;
                // Fallback code and sub come from settings ik and il when ik is positive, else
                // from entries 25 and 34. The choice of sub here follows ik, not il as in
                // getFallbackSub.
                int tcode = (SettingsForm3.ik>0?SettingsForm3.ik:numericConstants[25]);
                int tsub  = (SettingsForm3.ik>0?SettingsForm3.il: numericConstants[34]);
                lastMoveTime = now;
                startRoute(tcode, tsub, numericConstants[10], numericConstants[10]);
                return;
            }
            if (now - lastMoveTime < 3000) return;
            short cur = ac2;

            if (Options.hasFlagged()) {
                Options.attackNearest();
            } else {
                boolean othersExist = false;
                for (int i = numericConstants[1]; i < World.unitList.size(); i++) {
                    Sprite2 t = (Sprite2) World.unitList.elementAt(i);
                    if (t != null && t.health > 0 && t.state != numericConstants[7]) {
                        othersExist = true;
                        break;
                    }
                }
                // 対象がいなければ次のステートへ
                if (!othersExist) {
                    // Action nodes rotate entry 4 to entry 5 to entry 6 and back to entry 4; any
                    // other node also goes to entry 4.
                    int next = (cur == numericConstants[4]) ? numericConstants[5]
                    		: ((cur == numericConstants[5]) ? numericConstants[6] : numericConstants[4]);
                    lastMoveTime = now;
                    startRoute(next, numericConstants[3], numericConstants[10], numericConstants[10]);
                } else {
                    pathTo(numericConstants[10], numericConstants[10]);
                }
            }
            return;
        }
        int tCode = (SettingsForm3.ik>0? SettingsForm3.ik : numericConstants[25]);  
        int tSub  = (SettingsForm3.ik>0? SettingsForm3.il : numericConstants[34]);
        if (TileMap.currentNode == tCode) {
            // 到着時刻を一度だけ記録して待機開始
            if (idleStart == 0) {
                idleStart = now;
                if (!roaming) {
                    Game.showMessage(waitingMessage);
                    World.spawn(numericConstants[1], numericConstants[8], numericConstants[1]);
                    Engine.sleepQuietly(200);
                    ServerSender.getInstance().sendSignalW();
                }
                return;
            }
            // 10秒経過で探索をリセット
           if (now - idleStart >= 10000) {
            	// resetSearch sets mode to entry 8, so the next update reaches stop.
            	resetSearch();
            }
        } else {
            startRoute(tCode, tSub, numericConstants[10], numericConstants[10]);
        }
    }

    private static int getFallbackSub() {
        // The positive il setting wins; otherwise entry 34 is used.
        return SettingsForm3.il>0?SettingsForm3.il:numericConstants[34];
    }

    private static int getFallbackCode() {
        // The positive ik setting wins; otherwise entry 25 is used.
        return SettingsForm3.ik>0?SettingsForm3.ik:numericConstants[25];
    }

    /**
     * True when any projectile whose info type equals entry 11 is closer than entry 12 to the
     * player by RouteTask.distance. A missing player gives the entry-1 result.
     */
    private boolean hasNearbyEnemy() {
        Unit u = Unit.getInstance();
        if (u == null) return numericConstants[1] != 0;
        for (int i = numericConstants[1]; i < World.projectileList.size(); i++) {
            Sprite3 sp = (Sprite3) World.projectileList.elementAt(i);
            if (sp != null && sp.info.infoType == numericConstants[11]) {
                if (RouteTask.distance(u.posX, u.posY, sp.posX, sp.posY) < numericConstants[12])
                    return numericConstants[7] != 0;
            }
        }
        return numericConstants[1] != 0;
    }

    /**
     * Refreshes the screen, then sends a status line only when eG is on, the task is running, more
     * than entry-7 players are listed, and the active task is a BaselineFull with a positive
     * primary. Example: primary 5, secondary 2, tertiary 0 send statusPrefix followed by "5 2 0",
     * twice. The calling thread sleeps about 3.5 seconds on that path.
     */
    private void notifyStatus() {
        final BaseTask c = Game.activeTask;
        boolean doSend = SettingsForm3.eG&&BaseTask.isRunning()
                && World.playerList.size() > numericConstants[7]
        && c instanceof BaselineFull && ((BaselineFull) c).primary > 0;
        BaselineFull r = doSend ? (BaselineFull) c : null;
        Game.refreshScreen();

        if (r != null) {
            Engine.sleepQuietly(3000);
        	String msg = new StringBuilder(statusPrefix)
    		.append(r.primary).append(" ").append(r.secondary).append(" ").append(r.tertiary)
    		.toString();
        	ServerSender.getInstance().sendTextE(msg);
            Game.showMessage(statusSuffix);
            Engine.sleepQuietly(500);
            ServerSender.getInstance().sendTextE(msg);
        }
    }

    /**
     * Picks where to wait and when to move on to the entry-4 node. The target comes from the
     * fallback settings when eG is on, and from entries 4 and 3 otherwise. When eG is on and the
     * task is not running, a negative startSub keeps it at the fallback node, while any other
     * startSub switches to mode entry 7 and routes there. In all other cases it waits on the
     * target node with a stall timer, or routes to it.
     */
    private void searchTarget() {
        targetCode = getFallbackCode();
        targetSub  = getFallbackSub();
        if (!SettingsForm3.eG) {	
			targetCode = numericConstants[4];
			targetSub = numericConstants[3];	
        }
        hasTarget = TileMap.isActionKey(targetCode);

        if (SettingsForm3.eG&&!BaseTask.isRunning()) {
			if (AutoFarmer.startSub  < 0) {
				// Already at the fallback node and sub, it only shows the seeking hint every 10
				// seconds; otherwise it routes there.
				if( TileMap.currentNode == targetCode && TileMap.musicId == targetSub){
					if (System.currentTimeMillis() - lastHintTime >= 10000) {
						Game.showMessage(this.seekingLabel);
						lastHintTime = System.currentTimeMillis();
					}
				}else {
				startRoute(targetCode, targetSub, numericConstants[10], numericConstants[10]);
				}
		} else {
			mode = numericConstants[7];
			targetCode = numericConstants[4];	
			targetSub = AutoFarmer.startSub ;
			hasTarget = (numericConstants[7] != 0);
			lastTickTime = System.currentTimeMillis();
			startRoute(targetCode, targetSub, numericConstants[10], numericConstants[10]);
		}
        } else {	
        if(TileMap.currentNode==targetCode && TileMap.musicId==targetSub) {
	      		long now = System.currentTimeMillis();
            if (noProgressStart == 0) noProgressStart = now;

            boolean others = Options.isOtherNearby();
            // The single & evaluates hasNoOtherPlayer even when others is true.
            boolean soloMode = !others&Options.hasNoOtherPlayer();
            boolean stalled = (now - noProgressStart >=90000);
            // It leaves when nobody is nearby and either no other player exists or 90 seconds have
            // passed. The hint shows once per run, because warned is cleared only in initialize.
            if (!others && (soloMode||stalled)) {
                if (!warned) {
                    Game.showMessage(this.hintMessage);
                    Engine.sleepQuietly(2000);
                    warned = numericConstants[7] != 0;
                }
                noProgressStart = 0;
                mode = numericConstants[7];
                targetCode = numericConstants[4];	
    			targetSub = numericConstants[3];	
    			hasTarget = (numericConstants[7] != 0);
    			lastTickTime = System.currentTimeMillis();
   				startRoute(numericConstants[4], numericConstants[3], numericConstants[10], numericConstants[10]);
   	            return;
            }
            // 3秒ごとに状態行を送信
            if (SettingsForm3.eG&&BaseTask.isRunning() && now - lastInfoTime >= 3000) {
            	ServerSender.getInstance().sendTextE(SettingsForm3.toDisplayString());
                Engine.sleepQuietly(150);
                ServerSender.getInstance().sendTextE(new StringBuilder(infoPrefix).append(Options.getLevelCode()).toString());
                lastInfoTime = now;

            }
            if (now - lastHintTime >= 10000) {
                String r = Options.findOtherPlayer();
                // With nobody nearby it names the player found by findOtherPlayer, or shows the
                // no-target label; otherwise it shows the wait message.
                Game.showMessage(!others ? (r != null ? this.targetPrefix.concat(r) : this.noTargetLabel) : this.waitMessage);
                lastHintTime = now;
            } 
            return;
        }

			startRoute(targetCode, targetSub, numericConstants[10], numericConstants[10]);

        }
    }

    /**
     * Attacks the nearest eligible unit of any type. Units are excluded if dead, at zero health,
     * in state entry 7, of typeId entry 2, 13 or 14, already registered on this node, of typeId
     * entry 17, of typeId entry 15 in state entry 16, or flagged by SettingsForm4.shouldAlert. The
     * cursor unit is kept under the same freshness rule as in attackNearest, and the attack steps
     * mirror it.
     */
    private void handleTargetChange() {
        Unit u = Unit.getInstance();
        resetTarget();

        Sprite2 cand = u.cursor;
        if (cand == null || cand.health == 0
                || cand.state == numericConstants[7]
                || cand.dead
                || cand.typeId == numericConstants[2]
            || cand.typeId == numericConstants[13]
                || cand.typeId == numericConstants[14]
                || containsUnit(cand)
                || System.currentTimeMillis() - this.lastTargetTime > 5000) {
            cand = null;
	      	Sprite2 nearest = null;
            // The initial distance never wins, because the first eligible unit is taken while
            // nearest is still null.
            int bestDist = numericConstants[1];
	      	for (int i = numericConstants[1]; i < World.unitList.size(); i++) {
	      		Sprite2 t = (Sprite2) World.unitList.elementAt(i);
        		if (t == null || t.health == 0 || t.state == numericConstants[7]
    					|| t.dead || t.typeId == numericConstants[2]
    	    		   || t.typeId == numericConstants[13]
    	    		   || t.typeId == numericConstants[14] || containsUnit(t)
            		|| (t.typeId == numericConstants[15] && t.state == numericConstants[16])
            		|| (t.typeId == numericConstants[17])
            		|| SettingsForm4.shouldAlert(t)
            		) continue;
            	int dist = TrigTables.distance(u.posX, u.posY,t.homeX, t.homeY);
            	// The strict comparison keeps the earlier unit in World.unitList when distances
            	// tie.
            	if (nearest == null || dist < bestDist) {
            		bestDist = dist;
            		nearest = t;
            	}
        	}
	      	cand = nearest;
	        }

        if (cand == null) return;

        // 攻撃準備 → アニメ発火
        Unit2 attack = findTarget(u);
        if (attack != null && attack.sprite != null) {
            boolean done = Engine.flagReset;
            if (TrigTables.abs(u.posX - cand.homeX) <= attack.fallbackHeight + numericConstants[18]
                    && TrigTables.abs(u.posY - cand.homeY) <= attack.fallbackWidth + numericConstants[18]) {
                if (System.currentTimeMillis() - attack.flashStart < attack.flashDuration) return;
                if (attack.sprite.dead == numericConstants[8]) {
                	ServerSender.getInstance().sendShortD(attack.sprite.actionId); // タップ
                	ServerSender.getInstance().sendCurrentState();
                    attack.flashStart = System.currentTimeMillis();
                    Engine.sleepQuietly(500);
                    lastTargetTime = System.currentTimeMillis();
                    return;                        
                }
                // 周囲の対象をまとめて選択
                SyncVector selList = new SyncVector();
                selList.addElement(cand);
                u.cursor = cand;

                // Neighbours pass the same type, state and registration exclusions as the main
                // target, plus the entry-9 by entry-19 box around cand.
                for (int i = numericConstants[1]; i < World.unitList.size() && selList.size() < attack.stateIndex; i++) {
                    Sprite2 t = (Sprite2) World.unitList.elementAt(i);
                    if (t == null || t == cand
                            || t.health == 0 || t.state == numericConstants[7]
                            || t.dead || t.typeId == numericConstants[2]
                	    		|| t.typeId == numericConstants[13]
                	    		|| t.typeId == numericConstants[14]
                            || containsUnit(t) || cand.homeX - numericConstants[9] > t.homeX
                            || t.homeX > cand.homeX + numericConstants[9]
                            || cand.homeY - numericConstants[19] > t.homeY
                            || t.homeY > cand.homeY + numericConstants[19])
                        continue;
                    selList.addElement(t);
                }
                   ServerSender.getInstance().sendShortD(attack.sprite.actionId); // タップ
                   ServerSender.getInstance().sendSelection(selList, new SyncVector(), numericConstants[7]); // AOE 発動
                attack.flashStart = System.currentTimeMillis();
                if (!Game.autoLoot) {
                    u.playEffect(World.spriteTable[attack.sprite.actionId],	numericConstants[1]); // 攻撃アニメ
                }
                lastTargetTime = System.currentTimeMillis();
            } else
                retargetTo(cand);
        }
    }

    /**
     * Ends blocked mode: clears the flags and stage record, sets mode to entry 8 so the next
     * update stops, clears running and the RouteTask stage flags, then reports status.
     */
    private void resetSearch() {
        blocked = numericConstants[1] != 0;
        roaming = numericConstants[1] != 0;
        stageDone = new boolean[numericConstants[0]];
        mode = numericConstants[8];
        idleStart = 0;
        running = numericConstants[1] != 0;
        RouteTask.stageOne = numericConstants[1] != 0;
        RouteTask.stageTwo = numericConstants[1] != 0;
        RouteTask.stageThree = numericConstants[1] != 0;
        RouteTask.stageFour = numericConstants[1] != 0;
        RouteTask.stageFive = numericConstants[1] != 0;
        RouteTask.stageSix = numericConstants[1] != 0;
        // May block for about 3.5 seconds when the status is sent.
        notifyStatus();
    }

    /**
     * Gives the lower bound used by handleTarget for the current node: entry 4 gives entry 21,
     * entry 5 gives entry 22, entry 6 gives entry 9, and any other node gives entry 1.
     */
    private static int mapStateToCode(int state) {
        if (state == numericConstants[4]) return numericConstants[21];
        if (state == numericConstants[5]) return numericConstants[22];
        if (state == numericConstants[6]) return numericConstants[9];
        return numericConstants[1];
    }

}
