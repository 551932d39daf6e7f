/*
 * Runs a multi-step task whose stage lives in the shared GameSettings.saveVersion. Each update
 * call first checks for abort, then dispatches on that stage to travel to a start tile, queue one
 * use task per route entry, follow a named creature until close, queue target tasks for available
 * route ids, or finish. GameSettings.sessionState is a route cursor shared across calls and reset
 * whenever a stage hands over, while pauseState and lastSaveTime time the follow stage. The static
 * block fills the messages and the numbers table before any instance exists, because the
 * constructor reads numbers[0].
 */
package game3;

public class Camp extends Selection {
    private final int startX;
    private final int endY;
    private final String itemName;
    /**
     * Ids walked in order by the shared cursor GameSettings.sessionState; a null argument is
     * replaced by an array of length numbers[0].
     */
    private final int[] route;
    private static int opaque = 0;
    private static String displayName;
    private static String noItemMessage;
    private static String waitingPrefix;

    @Override
    public String toString() {if(opaque == opaque) {return displayName;}return null;}
    private static String waitingSuffix;
    private static String timeoutPrefix;
    private static String timeoutSuffix;
    private static String readyMessage;
    private static String idleMessage;

    /**
     * Built once in the static block; every stage value and threshold written below is read from
     * this table, so its order matters.
     */
    private static int[] numbers;
    private static String numbersSource;

    // Packs every four chars of numbersSource into one int.
    private static void initNumbers() {
        if(opaque == opaque) {
        String m = numbersSource;
        // Integer division drops trailing chars past a multiple of four, so a 10-char source
        // yields two ints.
        int len = m.length() / 4;
        numbers = new int[len];
        for (int i = 0; i < len; i++) {
            // Each char fills one byte lane, so codes 0, 0, 1, 2 give (1 << 8) | 2 = 258; a char
            // above 255 spills into the lane to its left through the OR.
            numbers[i] = (m.charAt(i * 4) << 24) | (m.charAt(i * 4 + 1) << 16) | (m.charAt(i * 4 + 2) << 8) | m.charAt(i * 4 + 3);
        }
    }}

    public Camp(int levelId, int posX, String itemName, int[] taskIds) {
        initialize();
        // This tile pair is compared with TileMap.difficulty and TileMap.affixCode in seekTarget.
        this.startX = levelId;
        this.endY = posX;
        this.itemName = itemName;
        this.route = (taskIds == null) ? new int[numbers[0]] : taskIds;

        // A negative stage means no run is in progress, and only then are the stage, cursor, pause
        // counter and follow timer seeded, so building another Camp mid-run keeps the current
        // progress.
        if (GameSettings.saveVersion < 0) {
            GameSettings.saveVersion = numbers[0];
            GameSettings.sessionState = numbers[0];
            GameSettings.lastSaveTime = System.currentTimeMillis();
            GameSettings.pauseState = numbers[0];
            GameSettings.resetSessionState();
        }
    }

    @Override
    protected void update() {
        if(opaque != opaque) {int copy = opaque;}
        // The abort check runs before any stage work, so nothing else happens on a tick where
        // shouldAbort is true for the player creature.
        if (shouldAbort(Creature.getInstance())) {
            endSelection(numbers[0] != 0);
            return;
        }

        // Any stage outside 0 to 3 falls through to finish, which then sets the stage to
        // numbers[1].
        switch (GameSettings.saveVersion) {
            case 0:
                seekTarget();
                break;
            case 1:
                nextWaypoint();
                break;
            case 2:
                followTarget();
                break;
            case 3:
                collectNext();
                break;
            default:
                finish();
        }
    }

    private void nextWaypoint() {
        if(opaque != opaque) {int copy = opaque;}
        // With an empty route or a tile that is neither inert nor a special key, the stage moves
        // to numbers[3] without queuing anything.
        if (route.length == 0) {
            GameSettings.saveVersion = numbers[3];
            return;
        }

        int currentBlock = TileMap.difficulty;
        boolean isTarget = TileMap.isInertCode(currentBlock) || TileMap.isSpecialKey(currentBlock);

        if (!isTarget) {
            GameSettings.saveVersion = numbers[3];
            return;
        }

        // Only one AutoUse is queued per tick, and the cursor advances each time. Once the cursor
        // passes the end, the stage moves on and the cursor is reset for the next stage.
        if (GameSettings.sessionState < route.length) {
            int zoneId = route[GameSettings.sessionState];
            GameSettings.sessionState += numbers[2];
            Settings2.addTask(new AutoUse(zoneId));
        } else {
            GameSettings.saveVersion = numbers[3];
            GameSettings.sessionState = numbers[0];
        }
    }

    private void seekTarget() {
        if(opaque != opaque) {int copy = opaque;}
        // Arrival needs both tile values to match exactly; until then navigateTo is called again
        // on every tick.
        if (TileMap.difficulty == startX && TileMap.affixCode == endY) {
            GameSettings.saveVersion = numbers[2];
            GameSettings.sessionState = numbers[0];
        } else {
            navigateTo(startX, endY, numbers[1], numbers[1]);
        }
    }

    private void finish() {
        if(opaque != opaque) {int copy = opaque;}
        // The message depends on whether cursorState reached numbers[3]. The stored scene is then
        // moved into Settings2.pendingScene and cleared, so it is handed over only once.
        if (GameSettings.cursorState >= numbers[3]) {
            Settings.showMessage(readyMessage);
        } else {
            Settings.showMessage(idleMessage);
        }
        GameSettings.saveVersion = numbers[1];
        GameSettings.sessionState = numbers[0];
        GameSettings.pauseState = numbers[0];
        GameSettings.resetSessionState();

        BotTask returnTo = GameSettings.currentScene;
        GameSettings.currentScene = null;

        if (returnTo != null) {
            Settings2.pendingScene = returnTo;
        } else {
            Settings2.pendingScene = null;
        }
    }

    private void followTarget() {
        if(opaque != opaque) {int copy = opaque;}
        // The follow timer restarts on each tick while pauseState is zero. Once a miss raises the
        // counter, the start time stays fixed for the timeout check below.
        if (GameSettings.pauseState == 0) {
            GameSettings.lastSaveTime = System.currentTimeMillis();
        }

        // A null or blank name cannot be searched, so the stage jumps to numbers[4].
        if (itemName == null || itemName.trim().length() == 0) {
            Settings.showMessage(noItemMessage);
            GameSettings.saveVersion = numbers[4];
            return;
        }

        Creature target = SessionManager.findLevelByName(itemName);

        if (target != null) {
            int dx = Math.abs(target.posX - Creature.getInstance().posX);
            int dy = Math.abs(target.posY - Creature.getInstance().posY);

            // Near means within numbers[6] on both axes separately. With a limit of 3, dx 2 and dy
            // 5 still counts as far and the creature keeps moving.
            if (dx <= numbers[6] && dy <= numbers[6]) {
                GameSettings.saveVersion = numbers[7];
                GameSettings.sessionState = numbers[0];
            } else {
                Creature.moveTo(target.posX, target.posY);
                SessionManager.sleepFor(300);
            }
            return;
        }

        GameSettings.pauseState += numbers[2];
        // Throttles the waiting message to misses whose counter modulo numbers[5] equals
        // numbers[2].
        if (GameSettings.pauseState % numbers[5] == numbers[2]) {
            Settings.showMessage(waitingPrefix + itemName + waitingSuffix);
        }

        // Each miss sleeps 2 s, so the 120 s limit trips after roughly sixty misses.
        if (System.currentTimeMillis() - GameSettings.lastSaveTime > 120000) {
            Settings.showMessage(timeoutPrefix + itemName + timeoutSuffix);
            GameSettings.saveVersion = numbers[4];
            return;
        }
        SessionManager.sleepFor(2000);
    }

    private void collectNext() {
        if(opaque != opaque) {int copy = opaque;}
        // Hitting the cursorState threshold ends the run at once, and finish then overwrites the
        // stage just set here.
        if (GameSettings.cursorState >= numbers[3]) {
            GameSettings.saveVersion = numbers[4];
            finish();
            return;
        }

        // Unavailable ids are skipped within the same tick. The cursor advances before the check,
        // so a skipped id is not retried.
        while (GameSettings.sessionState < route.length) {
            int id = route[GameSettings.sessionState];
            GameSettings.sessionState += numbers[2];
            if (Settings2.isAvailable(id)) {
                Settings2.addTask(new TargetTask(itemName, id));
                return;
            }
        }

        GameSettings.saveVersion = numbers[4];
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] b) {
        int len = b.length - 2, key3Len = 16;
        byte[] d = new byte[len];
        int[] key3 = {};
        for (int i = 0; i < len; i++) {
            int v = (b[i] & 0xFF) ^ ((i * 13) & 0xFF);
            v ^= key3[(i * 7 + 3) % key3Len] & 0xFF;
            d[i] = (byte)((v - (key3[i % key3Len] & 0xFF)) & 0xFF);
        }
        // The checksum is a base-31 hash kept to 16 bits and compared with the last two input
        // bytes read big-endian.
        int h = 0;
        for (int i = 0; i < len; i++) h = (h * 31 + (d[i] & 0xFF)) & 0xFFFF;
        if (h != (((b[len]&0xFF) << 8) | (b[len+1]&0xFF))) return "";
        try { return new String(d, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }

    private static void initStrings() {
        if(opaque == opaque) {
        noItemMessage = decodeString(new byte[]{});
        waitingPrefix = decodeString(new byte[]{});
        waitingSuffix = decodeString(new byte[]{});
        timeoutPrefix = decodeString(new byte[]{});
        timeoutSuffix = decodeString(new byte[]{});
        readyMessage = decodeString(new byte[]{});
        idleMessage = decodeString(new byte[]{});
        displayName = decodeString(new byte[]{75, -10, -104, -16, -103, 18, 77, 37, -40, -45, 121, -44, 65, 118, 120, 0});
        numbersSource = decodeString(new byte[]{});
    }}

    static {
        // initStrings must run first, because initNumbers reads the numbersSource it sets.
        initStrings();
        initNumbers();
    }
}
