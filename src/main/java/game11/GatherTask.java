/*
 * Runs a gathering job as a per-tick state machine whose step number lives in the shared static
 * Settings.retries, so progress survives across GatherTask instances. Settings.lives is a cursor
 * into itemIds, Settings.score counts failed searches and Settings.timestamp marks when searching
 * began. tick first walks to the start tile, then either pushes a TargetTracker for each listed
 * item or looks up the named actor and moves near it, then pushes a WorldMoveTask for each held
 * item. finish resets the shared fields and hands control back to the task saved in
 * Settings.currentScreen.
 */
package game11;

public class GatherTask extends Task {
    private static String NO_TARGET_MESSAGE;
    private static String SEARCH_PREFIX;
    private static String SEARCH_SUFFIX;
    private static String TIMEOUT_PREFIX;
    private static String TIMEOUT_SUFFIX;
    private static String LIMIT_MESSAGE;
    private static String FINISH_MESSAGE;
    private static String DESCRIPTION;
    private static String CONSTANTS_DATA;

    private final int startX;
    private final int startY;
    private final String targetName;
    private final int[] itemIds;

    private static int[] constants;

    /**
     * Packs four chars into one int, shifted by 24, 16, 8 and 0 and OR'd together; a string of 10
     * chars gives 2 ints and its last 2 chars are ignored.
     */
    private static void initConstants() {
        // Каждые четыре символа строки дают одно число
        String s = CONSTANTS_DATA;
        int len = s.length() / 4;
        constants = new int[len];
        for (int i = 0; i < len; i++) {
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    static {
        // initStrings must run first because it sets CONSTANTS_DATA, which initConstants reads.
        initStrings();
        initConstants();
    }

    public GatherTask(int x, int y, String name, int[] itemIds) {
        super.init();
        this.startX = x;
        this.startY = y;
        this.targetName = name;
        // A null item list becomes a new zero-filled array of length constants[0], so later code
        // can read itemIds.length without a null check.
        this.itemIds = itemIds != null ? itemIds : new int[constants[0]];
        // Shared state is reset only while retries is negative; otherwise a new task continues
        // from the step another instance left.
        if (Settings.retries < 0) {
            Settings.retries = constants[0];
            Settings.lives = constants[0];
            Settings.timestamp = System.currentTimeMillis();
            Settings.score = constants[0];
            Settings.resetSession();
        }
    }

    @Override
    protected void tick() {
        // The abort check comes before dispatch, so no step runs once the actor should stop.
        if (shouldAbort(Actor.getInstance())) {
            setFinished(constants[0] != 0);
            return;
        }
        switch (Settings.retries) {
            case 0:
                approachStart();
                break;
            case 1:
                pickNextItem();
                break;
            case 2:
                pursueTarget();
                break;
            case 3:
                collectItems();
                break;
            default:
                finish(); // прекращаем свою работу
                break;
        }
    }

    @Override
    public String toString() {
        return DESCRIPTION;
    }

    private void pickNextItem() {
        if (itemIds.length == 0) {
            // An empty item list skips straight to the state held in constants[3].
            Settings.retries = constants[3];
            return;
        }
        if (!TileMap.isSpecialTile(TileMap.animState) && !TileMap.isRouteNode(TileMap.animState)) {
            Settings.retries = constants[3];
            return;
        }

        // Settings.lives indexes the next item; it advances by constants[2] before the tracker is
        // pushed, so the next call moves on to the following item.
        if (Settings.lives < itemIds.length) {
            int itemId = itemIds[Settings.lives];
            Settings.lives += constants[2];
            Bot.push(new TargetTracker(itemId));
        } else {
            Settings.retries = constants[3];
            Settings.lives = constants[0];
        }
    }

    private void approachStart() {
        // TileMap.animState and TileMap.mode are compared as the current x and y; navigate is
        // called again on each tick until both match.
        if (TileMap.animState == startX && TileMap.mode == startY) {
            Settings.retries = constants[2];
            Settings.lives = constants[0];
        } else {
            navigate(startX, startY, constants[1], constants[1]);
        }
    }

    private void finish() {
        // Settings.tempB reaching constants[3] selects the limit message instead of the normal
        // one.
        if (Settings.tempB >= constants[3]) {
            Bot.log(LIMIT_MESSAGE);
        } else {
            Bot.log(FINISH_MESSAGE);
        }
        Settings.retries = constants[1];
        Settings.lives = constants[0];
        Settings.score = constants[0];
        Settings.resetSession();
        // The saved screen is cleared after being read so it is not restored twice.
        Task t = Settings.currentScreen;
        Settings.currentScreen = null;
        if (t != null) {
            Bot.current = t;
        } else {
            Bot.current = null;
        }
    }

    private void pursueTarget() {
        // A zero attempt count marks the first search, so the timeout clock starts here.
        if (Settings.score == 0) Settings.timestamp = System.currentTimeMillis();
        if (targetName == null || targetName.trim().length() == 0) {
            Bot.log(NO_TARGET_MESSAGE);
            Settings.retries = constants[4];
            return;
        }
        Actor target = GameRuntime.findByName(targetName);
        if (target == null) { // Цель не нашлась
            Settings.score += constants[2];
            // Logs once every constants[5] failed attempts, when the count's remainder equals
            // constants[2].
            if (Settings.score % constants[5] == constants[2])
                Bot.log(new StringBuilder(SEARCH_PREFIX).append(targetName).append(SEARCH_SUFFIX).toString());
            // After 120000 ms (two minutes) without finding the target the search gives up;
            // otherwise it waits 2000 ms and retries on the next tick.
            if (System.currentTimeMillis() - Settings.timestamp > 120000L) {
                Bot.log(new StringBuilder(TIMEOUT_PREFIX).append(targetName).append(TIMEOUT_SUFFIX).toString());
                Settings.retries = constants[4];
                return;
            }
            GameRuntime.sleepFor(2000L);
            return;
        }

        // The target counts as near only when both axis distances are at most constants[6]; either
        // axis being farther triggers a scroll.
        if (Math.abs(target.posX - Actor.getInstance().posX) > constants[6] || Math.abs(target.posY - Actor.getInstance().posY) > constants[6]) {
            Actor.scrollTo(target.posX, target.posY);
            GameRuntime.sleepFor(300L); // Ждём после перемещения
        } else {
            Settings.retries = constants[7];
            Settings.lives = constants[0];
        }
    }

    private void collectItems() {
        // The same tempB limit as finish ends collection early.
        if (Settings.tempB >= constants[3]) {
            Settings.retries = constants[4];
            finish();
        } else {
            // Items not held are skipped; the cursor stays past the pushed item, so the next call
            // resumes after it.
            while (Settings.lives < itemIds.length) { // Ищем следующий предмет
                int itemId = itemIds[Settings.lives];
                Settings.lives += constants[2];

                if (Bot.hasItem(itemId)) {
                    Bot.push(new WorldMoveTask(targetName, itemId));
                    return;
                }
            }
            // Every item has been checked, so the step moves on.
            Settings.retries = constants[4];
        }
    }

    private static void initStrings() {
        byte[] data;
        NO_TARGET_MESSAGE = decodeString(new byte[]{});
        SEARCH_PREFIX = decodeString(new byte[]{});
        SEARCH_SUFFIX = decodeString(new byte[]{});
        TIMEOUT_PREFIX = decodeString(new byte[]{});
        TIMEOUT_SUFFIX = decodeString(new byte[]{});
        LIMIT_MESSAGE = decodeString(new byte[]{});
        FINISH_MESSAGE = decodeString(new byte[]{});
        data = new byte[16];
        data[0] = 75;
        data[1] = -10;
        data[2] = -104;
        data[3] = -16;
        data[4] = -103;
        data[5] = 18;
        data[6] = 77;
        data[7] = 37;
        data[8] = -40;
        data[9] = -45;
        data[10] = 121;
        data[11] = -44;
        data[12] = 65;
        data[13] = 118;
        data[14] = 120;
        DESCRIPTION = decodeString(data);
        CONSTANTS_DATA = decodeString(new byte[]{});
    }

    private static String decodeString(byte[] d) {
        // The last two bytes of d are a checksum, not text.
        int len = d.length - 2;
        byte[] data = new byte[len];
        byte[] ck = new byte[]{};

        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) ((((d[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (ck[(i * 7 + 3) & 0xF] & 0xFF)) - (ck[i & 0xF] & 0xFF));
        }

        // Последние два байта - контрольная сумма
        int cs = 0;
        for (int i = 0; i < len; i++) {
            // Rolling 16-bit hash: for bytes {1, 2}, cs becomes 1, then 1*31+2 = 33.
            cs = (cs * 31 + (data[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is read high byte first; on mismatch an empty string is returned.
        int expectedCs = ((d[len] & 0xFF) << 8) | (d[len + 1] & 0xFF);
        if (cs != expectedCs) {
            return "";
        }
        try {
            return new String(data, 0, data.length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
