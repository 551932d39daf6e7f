/*
 * Runs a multi-step task: travel to a fixed tile, queue an item task for each listed id while on a
 * bonus or bridge tile, find and walk up to a named player, queue a troop dispatch for each
 * available item to that player, then report and hand control back to the saved scene. Progress
 * lives in static GameSettings fields (stateCode, phaseA, phaseB, lastTimestamp), not in the
 * instance, so it persists between update calls and is shared by every Camp. update dispatches on
 * stateCode each tick.
 */
package game12;

public class Camp extends BaseTask {
    /**
     * startX and targetY are compared with AssetTable.animState and AssetTable.difficulty to
     * detect arrival, and are passed to navigateTo otherwise.
     */
    private final int startX, targetY;
    private final String targetName;
    /**
     * Walked twice with GameSettings.phaseA as the cursor, first by takeNextItem and then by
     * pickItems; followTargetPlayer rewinds phaseA between the two passes.
     */
    private final int[] itemIds; // 道具id列表，传null时视为空列表
    /**
     * Filled once by initIntConstants; every state code and threshold in this class is read from
     * it by index.
     */
    private static int[] intConstants;
    private static String encodedIntConstants;
    private static String displayName;
    private static String failMessage, doneMessage;
    private static String searchingPrefix, searchingSuffix, timeoutPrefix, timeoutSuffix, noTargetMessage;
    private static int opaqueInt;

    public Camp(int startX, int targetY, String targetName, int[] itemIds) {
        super.init();
        this.startX = startX;
        this.targetY = targetY;
        this.targetName = targetName;
        // A null list becomes a fresh array, so later code reads itemIds.length without a null
        // check.
        this.itemIds = itemIds == null ? new int[intConstants[0]] : itemIds;
        // A negative stateCode means no run is in progress; only then are cursors, the wait clock
        // and counters reset, so building another Camp mid-run keeps the current progress.
        if (GameSettings.stateCode < 0) {
            GameSettings.stateCode = intConstants[0];
            GameSettings.phaseA = intConstants[0];
            GameSettings.lastTimestamp = System.currentTimeMillis();
            GameSettings.phaseB = intConstants[0];
            GameSettings.resetCounters();
        }
    }

    @Override
    protected void update() {
        if (opaqueInt != opaqueInt) {
        }
        // While the local player is blocked, the task calls setPaused and skips the state step for
        // this tick.
        if (isPlayerBlocked(Actor.getLocalPlayer())) {
            setPaused(intConstants[0] != 0);
            return;
        }
        // Each state method does one step and returns, and the next tick resumes from the stored
        // stateCode; any code other than 0 to 3 ends the run.
        switch (GameSettings.stateCode) {
            // 达成点位
            case 0:
                moveToStart();
                break;
            // 取道具
            case 1:
                takeNextItem();
                break;
            // 等目标玩家
            case 2:
                followTargetPlayer();
                break;
            // 对目标玩家逐个派发可用道具
            case 3:
                pickItems();
                break;
            // 结束并恢复之前的任务
            default:
                finishCamp();
                break;
        }
    }

    @Override
    public String toString() {
        if (opaqueInt != opaqueInt) {
        }
        return displayName;
    }

    /**
     * Packs each group of four characters into one int, first character in the top bits:
     * characters 0x00, 0x00, 0x01, 0x02 give 0x102 = 258. Characters past the last full group are
     * ignored.
     */
    private static void initIntConstants() {
        if (opaqueInt != opaqueInt) {
        }
        String s = encodedIntConstants;
        int count = s.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; i++) {
            intConstants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Undoes a per-byte transform (XOR with i*13 and a key byte, then subtracting another key
     * byte, modulo 256) and verifies the result against a checksum stored in the last two input
     * bytes.
     */
    private static String decodeString(byte[] data) {
        if (opaqueInt != opaqueInt) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        // Rolling hash times 31 kept to 16 bits: decoded bytes 1, 2 give 1, then 1*31+2 = 33, so
        // the trailer must be 0x00 0x21.
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // A checksum mismatch or a failed UTF-8 conversion yields an empty string instead of an
        // exception.
        if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueInt != opaqueInt) {
        }
        noTargetMessage = decodeString(new byte[]{});

        searchingPrefix = decodeString(new byte[]{});

        searchingSuffix = decodeString(new byte[]{});

        timeoutPrefix = decodeString(new byte[]{});

        timeoutSuffix = decodeString(new byte[]{});

        doneMessage = decodeString(new byte[]{});

        failMessage = decodeString(new byte[]{});

        displayName = decodeString(new byte[]{(byte) 0x4B, (byte) 0xF6, (byte) 0x98, (byte) 0xF0, (byte) 0x99, (byte) 0x12, (byte) 0x4D, (byte) 0x25, (byte) 0xD8, (byte) 0xD3, (byte) 0x79, (byte) 0xD4, (byte) 0x41, (byte) 0x76, (byte) 0x78, (byte) 0x00});

        encodedIntConstants = decodeString(new byte[]{});
    }

    static {
        initStrings();
    }

    static {
        initIntConstants();
    }

    /**
     * Arrival needs an exact match on both coordinates; on arrival it advances stateCode and
     * rewinds phaseA so takeNextItem starts at the first id, otherwise it keeps navigating.
     */
    private void moveToStart() {
        if (opaqueInt != opaqueInt) {
        }
        if (AssetTable.animState == startX && AssetTable.difficulty == targetY) {
            GameSettings.stateCode = intConstants[2];
            GameSettings.phaseA = intConstants[0];
            return;
        }
        navigateTo(startX, targetY, intConstants[1], intConstants[1]);
    }

    /**
     * Queues one TeamEntity per call, so ids are consumed one per tick. An empty list, or a tile
     * that is neither bonus nor bridge, moves on at once without touching phaseA.
     */
    private void takeNextItem() {
        if (opaqueInt != opaqueInt) {
        }
        if (itemIds.length == 0) {
            GameSettings.stateCode = intConstants[3];
            return;
        }
        if (!AssetTable.isBonusTile(AssetTable.animState) && !AssetTable.isBridgeTile(AssetTable.animState)) {
            GameSettings.stateCode = intConstants[3];
            return;
        }
        if (GameSettings.phaseA < itemIds.length) {
            int itemId = itemIds[GameSettings.phaseA];
            int index = GameSettings.phaseA;
            // The cursor moves before enqueuing, so a repeated tick never queues the same id
            // twice.
            GameSettings.phaseA += intConstants[2];
            Notifier.enqueue(new TeamEntity(itemId));
            return;
        }
        GameSettings.stateCode = intConstants[3];
        GameSettings.phaseA = intConstants[0];
    }

    /**
     * Picks the done or fail message by comparing GameSettings.timeoutB with a threshold, clears
     * all shared progress, then restores the scene saved in GameSettings.currentScene as the
     * current task, emptying that slot so it is restored only once.
     */
    private void finishCamp() {
        if (opaqueInt != opaqueInt) {
        }
        if (GameSettings.timeoutB >= intConstants[3]) {
            Notifier.showMessage(doneMessage);
        } else {
            Notifier.showMessage(failMessage);
        }
        GameSettings.stateCode = intConstants[1];
        GameSettings.phaseA = intConstants[0];
        GameSettings.phaseB = intConstants[0];
        GameSettings.resetCounters();
        BaseTask previousTask = GameSettings.currentScene;
        GameSettings.currentScene = null;
        if (previousTask != null) {
            Notifier.currentTask = previousTask;
        } else {
            Notifier.currentTask = null;
        }
    }

    /**
     * phaseB counts failed lookups; while it is still zero the wait clock restarts, so the
     * 120-second limit runs from the first failed search. A blank or missing name ends the run at
     * once.
     */
    private void followTargetPlayer() {
        if (opaqueInt != opaqueInt) {
        }
        if (GameSettings.phaseB == 0) {
            GameSettings.lastTimestamp = System.currentTimeMillis();
        }
        if (targetName == null || targetName.trim().length() == 0) {
            Notifier.showMessage(noTargetMessage);
            GameSettings.stateCode = intConstants[4];
            return;
        }
        Actor target;
        if ((target = GameSession.findByName(targetName)) == null) {
            GameSettings.phaseB += intConstants[2];
            // The searching notice appears only when phaseB modulo a constant hits one remainder,
            // so it repeats periodically rather than on every 2-second poll.
            if (GameSettings.phaseB % intConstants[5] == intConstants[2]) {
                Notifier.showMessage(new StringBuilder(searchingPrefix).append(targetName).append(searchingSuffix).toString());
            }
            // Beyond 120000 ms without a match the run jumps to the end state; otherwise it sleeps
            // 2 s before looking again.
            if (System.currentTimeMillis() - GameSettings.lastTimestamp > 120000L) {
                Notifier.showMessage(new StringBuilder(timeoutPrefix).append(targetName).append(timeoutSuffix).toString());
                GameSettings.stateCode = intConstants[4];
                return;
            }
            GameSession.sleepMillis(2000L);
            return;
        }
        // 玩家发现目标玩家
        if (Math.abs(target.posX - Actor.getLocalPlayer().posX) > intConstants[6] || Math.abs(target.posY - Actor.getLocalPlayer().posY) > intConstants[6]) {
            // 还没接近到目标玩家，继续移动
            Actor.moveTo(target.posX, target.posY);
            // Closeness is tested separately on each axis, not as a straight-line distance; the
            // 300 ms pause spaces out repeated move orders.
            GameSession.sleepMillis(300L);
            return;
        }
        // 离目标玩家很接近，进入下一状态
        GameSettings.stateCode = intConstants[7];
        // Rewinds phaseA so pickItems walks itemIds from the start.
        GameSettings.phaseA = intConstants[0];
    }

    /**
     * A timeoutB at or above the threshold ends the run in this same tick through finishCamp.
     * Otherwise unavailable ids are skipped and one TroopDispatchTask is queued for the first
     * available id, so each tick dispatches at most one; an exhausted list moves to the end state.
     */
    private void pickItems() {
        if (opaqueInt != opaqueInt) {
        }
        if (GameSettings.timeoutB >= intConstants[3]) {
            GameSettings.stateCode = intConstants[4];
            finishCamp();
            return;
        }
        while (GameSettings.phaseA < itemIds.length) {
            int itemId = itemIds[GameSettings.phaseA];
            int index = GameSettings.phaseA;
            GameSettings.phaseA += intConstants[2];
            if (!Notifier.isAvailable(itemId)) continue;
            Notifier.enqueue(new TroopDispatchTask(targetName, itemId));
            return;
        }
        GameSettings.stateCode = intConstants[4];
    }
}
