/*
 * Runs a multi-step routine as a task: walk to a target tile, queue an ObjectTask per listed id,
 * wait for and approach a unit found by name, then queue a FollowTask for each listed id that
 * Settings2 reports as held. All progress lives in static Settings fields (mode, speed, stage,
 * timestamp, cooldownC), not in the instance. A new PathFollower therefore continues an existing
 * run unless Settings.mode is negative. step dispatches on Settings.mode, and each handler moves
 * it forward. doFinish resets that shared state and hands control to the task saved in
 * Settings.current.
 */
package game14;

/**
 * Task that walks to a tile, handles the listed objects, waits near a named unit
 * and then starts a follow-up task for each listed id that is held.
 */
public class PathFollower extends Task {

    /**
     * Message and name strings, decoded once by initStrings when the class loads.
     */
    private static String NO_NAME_MESSAGE;
    private static String WAIT_MESSAGE_PREFIX;
    private static String WAIT_MESSAGE_SUFFIX;
    private static String TIMEOUT_MESSAGE_PREFIX;
    private static String TIMEOUT_MESSAGE_SUFFIX;
    private static String FINISH_AT_LIMIT_MESSAGE;
    private static String FINISH_MESSAGE;
    private static String NAME;
    private static String NUMBER_DATA;
    /**
     * Integer constants unpacked from NUMBER_DATA; every mode, counter and threshold below is
     * taken from this array.
     */
    private static int[] NUMBERS;

    private final int targetX;
    private final int targetY;
    private final String targetName;
    private final int[] itemIds;

    static {
        initStrings();
        // initStrings must run first, because initNumbers reads NUMBER_DATA and the constructor
        // already indexes NUMBERS.
        initNumbers();
    }

    public PathFollower(int tx, int ty, String name, int[] ids) {
        super.init();
        targetX = tx;
        targetY = ty;
        this.targetName = name;
        // A null id list is replaced by a new array sized NUMBERS[0], so later handlers can read
        // itemIds.length without a null check.
        this.itemIds = ids == null ? new int[NUMBERS[0]] : ids;
        // A negative mode is the only case that resets the shared progress; otherwise the shared
        // progress is left as it is.
        if (Settings.mode < 0) {
            Settings.mode = NUMBERS[0];
            Settings.speed = NUMBERS[0];
            Settings.timestamp = System.currentTimeMillis();
            Settings.stage = NUMBERS[0];
            Settings.resetCooldowns();
        }
    }

    @Override
    protected void step() {
        if (shouldStop(Unit.getInstance())) {
            endWith(NUMBERS[0] != 0);
            return;
        }
        // Modes 0 to 3 select a handler, and any other value runs doFinish.
        switch (Settings.mode) {
            case 0:
                doApproach();
                break;
            case 1:
                doVisitNext();
                break;
            case 2:
                doMoveToPlayerIfNeeded();
                break;
            case 3:
                doGatherNext();
                break;
            default:
                doFinish();
                break;
        }
    }

    // Unpacks the numeric constants, four chars per int.
    private static void initNumbers() {
        String s = NUMBER_DATA;
        // Characters past the last full group of four are ignored; the first char of a group
        // supplies the highest bits.
        int count = s.length() / 4;
        NUMBERS = new int[count];
        for (int i = 0; i < count; i++) {
            NUMBERS[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    // Decodes an embedded string; returns an empty string when the trailing checksum does not match.
    private static String decode(byte[] data) {
        // The last two bytes hold a big-endian 16-bit checksum, a rolling hash times 31 over the
        // decoded bytes. For decoded bytes {1, 2} it is 1*31+2 = 33, so the trailer must be 0x00,
        // 0x21.
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        NO_NAME_MESSAGE = decode(new byte[]{});
        WAIT_MESSAGE_PREFIX = decode(new byte[]{});
        WAIT_MESSAGE_SUFFIX = decode(new byte[]{});
        TIMEOUT_MESSAGE_PREFIX = decode(new byte[]{});
        TIMEOUT_MESSAGE_SUFFIX = decode(new byte[]{});
        FINISH_AT_LIMIT_MESSAGE = decode(new byte[]{});
        FINISH_MESSAGE = decode(new byte[]{});
        // NAME is decoded from a locally filled array rather than an inline literal; NUMBER_DATA
        // is decoded last, as initNumbers needs it.
        byte[] bs = new byte[16];
        bs[0] = 75;
        bs[1] = -10;
        bs[2] = -104;
        bs[3] = -16;
        bs[4] = -103;
        bs[5] = 18;
        bs[6] = 77;
        bs[7] = 37;
        bs[8] = -40;
        bs[9] = -45;
        bs[10] = 121;
        bs[11] = -44;
        bs[12] = 65;
        bs[13] = 118;
        bs[14] = 120;
        NAME = decode(bs);
        NUMBER_DATA = decode(new byte[]{});
    }

    private void doApproach() {
        // Arrival is judged by TileMap.animState and TileMap.colorMode matching the target
        // coordinates.
        if (TileMap.animState == targetX && TileMap.colorMode == targetY) {
            Settings.mode = NUMBERS[2];
            Settings.speed = NUMBERS[0];
            return;
        }
        walkTo(targetX, targetY, NUMBERS[1], NUMBERS[1]);
    }

    /**
     * Settings.speed is the index of the next id. With three ids, calls queue ObjectTasks for
     * indexes 0, 1 and 2, one per call; the fourth call resets the index and changes mode.
     */
    private void doVisitNext() {
        if (itemIds.length == 0) {
            Settings.mode = NUMBERS[3];
            return;
        }
        // Off a movement key or special node, the visits are skipped entirely.
        if (!TileMap.isMovementKey(TileMap.animState) && !TileMap.isSpecialNode(TileMap.animState)) {
            Settings.mode = NUMBERS[3];
            return;
        }
        if (Settings.speed >= itemIds.length) {
            Settings.mode = NUMBERS[3];
            Settings.speed = NUMBERS[0];
            return;
        }
        int id = itemIds[Settings.speed];
        Settings.speed += NUMBERS[2];
        Settings2.addTask(new ObjectTask(id));
    }

    private void doMoveToPlayerIfNeeded() {
        // While stage is 0, each call restarts the timeout clock, so the 120 s wait is measured
        // from the first failed lookup.
        if (Settings.stage == 0) {
            Settings.timestamp = System.currentTimeMillis();
        }
        
        if (targetName == null || targetName.trim().length() == 0) {
            Settings2.names(NO_NAME_MESSAGE);
            Settings.mode = NUMBERS[4];
            return;
        }

        Unit target = RuntimeState.findByName(targetName);

        // Each miss bumps stage, posts a wait message when stage % NUMBERS[5] equals NUMBERS[2],
        // and sleeps 2 s, so the timeout allows about 60 misses.
        if (target == null) {
            Settings.stage += NUMBERS[2]; 
            if (Settings.stage % NUMBERS[5] == NUMBERS[2]) {
                Settings2.names(WAIT_MESSAGE_PREFIX + targetName + WAIT_MESSAGE_SUFFIX);
            }
            if (System.currentTimeMillis() - Settings.timestamp > 120000L) {
                Settings2.names(TIMEOUT_MESSAGE_PREFIX + targetName + TIMEOUT_MESSAGE_SUFFIX);
                Settings.mode = NUMBERS[4];
                return;
            }
            RuntimeState.sleepQuietly(2000L);
            return;
        }

        // Close enough means within NUMBERS[6] on both axes; otherwise the unit moves toward the
        // target and pauses 300 ms before checking again.
        if (Math.abs(target.posX - Unit.getInstance().posX) > NUMBERS[6] || Math.abs(target.posY - Unit.getInstance().posY) > NUMBERS[6]) {
            Unit.moveTo(target.posX, target.posY);
            RuntimeState.sleepQuietly(300L);
            return;
        }

        Settings.mode = NUMBERS[7];
        Settings.speed = NUMBERS[0];
    }

    /**
     * Once cooldownC reaches NUMBERS[3], the handler finishes at once instead of queueing more.
     */
    private void doGatherNext() {
        if (Settings.cooldownC >= NUMBERS[3]) {
            Settings.mode = NUMBERS[4];
            doFinish();
            return;
        }
        // Ids that Settings2.hasItem rejects are skipped within the same call, while the first
        // held id queues one FollowTask and returns. speed advances past it, so the next call
        // resumes after it.
        while (Settings.speed < itemIds.length) {
            int id = itemIds[Settings.speed];
            Settings.speed += NUMBERS[2];
            if (Settings2.hasItem(id)) {
                Settings2.addTask(new FollowTask(targetName, id));
                return;
            }
        }
        Settings.mode = NUMBERS[4];
    }

    /**
     * The message depends on whether the cooldownC limit was hit.
     */
    private void doFinish() {
        if (Settings.cooldownC >= NUMBERS[3]) {
            Settings2.names(FINISH_AT_LIMIT_MESSAGE);
        } else {
            Settings2.names(FINISH_MESSAGE);
        }
        Settings.mode = NUMBERS[1];
        Settings.speed = NUMBERS[0];
        Settings.stage = NUMBERS[0];
        Settings.resetCooldowns();
        // The saved task becomes Settings2.currentTask and Settings.current is cleared, so it is
        // handed over only once.
        Task queued = Settings.current;
        Settings.current = null;
        if (queued != null) Settings2.currentTask = queued; else Settings2.currentTask = null;
    }

    @Override
    public String toString() {
        return NAME;
    }
}
