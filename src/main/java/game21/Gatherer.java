/*
 * Runs a multi-step bot routine driven by the shared static fields in GameSettings rather than by
 * instance state. GameSettings.phase selects the step, health serves as a cursor into itemIds,
 * energy counts failed searches, and timestamp marks when a search began. update is called
 * repeatedly and runs one step per call. A step either advances phase or returns so that the same
 * step runs again on the next call. finish reports the outcome, resets the shared counters and
 * hands control back to the task saved in GameSettings.currentScreen.
 */
package game21;

public class Gatherer extends BotTask {
    /**
     * Int constants unpacked by initNumbers; every phase value, cursor step and distance limit
     * below is read from this table, so it must be filled before any constructor or step runs.
     */
    private static int[] numbers;
    private static String label;
    private static String noTargetMessage;
    private static String waitingPrefix;
    private static String waitingSuffix;
    private static String timeoutPrefix;
    private static String timeoutSuffix;

    /**
     * Decoded text consumed only by initNumbers, four chars per int.
     */
    private static String numberData;

    private static int opaque;

    private final int targetX;
    private final int targetY;
    private final String targetName;
    /**
     * Item ids processed in array order, with GameSettings.health as the shared position.
     */
    private final int[] itemIds;
    private static String completedMessage;
    private static String stoppedMessage;

    static {
        // initStrings must run first because it assigns numberData, which initNumbers reads.
        initStrings();
        initNumbers();
    }

    public Gatherer(int tx, int ty, String name, int[] ids) {
        super.resetTask();
        this.targetX = tx;
        this.targetY = ty;
        this.targetName = name;
        // A null ids argument is replaced by a new array of numbers[0] zero entries.
        this.itemIds = (ids != null) ? ids : new int[numbers[0]];

        // A negative phase means no run is in progress; only then are the shared counters seeded,
        // so building another Gatherer mid-run keeps the current run's progress.
        if (GameSettings.phase < 0) {
            GameSettings.phase = numbers[0];
            GameSettings.health = numbers[0];
            GameSettings.timestamp = System.currentTimeMillis();
            GameSettings.energy = numbers[0];
            GameSettings.resetTimers();
        }
    }

    @Override
    protected void update() {
        if (opaque != opaque) opaque = opaque;
        // On abort the task is deactivated but phase is left as is, so the run would resume from
        // the same step.
        if (shouldAbort(Unit.getLocalPlayer())) {
            setActive(numbers[0] != 0);
            return;
        }
        switch (GameSettings.phase) {
            case 0: {
                moveToStart();
                break;
            }
            case 1: {
                collectNext();
                break;
            }
            case 2: {
                walkToTarget();
                break;
            }
            case 3: {
                useNextItem();
                break;
            }
            // Any phase outside 0 to 3 ends the run through finish.
            default:
                finish();
        }
    }

    @Override
    public String toString() {
        if (opaque != opaque) opaque = opaque;
        return label;
    }

    // Each group of four chars in numberData packs one int constant.
    private static void initNumbers() {
        if (opaque != opaque) opaque = opaque;
        String text = numberData;
        int count = text.length() / 4;
        numbers = new int[count];
        for (int k = 0; k < count; k++) {
            // Chars are OR-ed after shifting, so chars 0, 0, 1, 2 give (1 << 8) | 2 = 258;
            // trailing chars beyond a multiple of four are ignored by the integer division.
            numbers[k] = (text.charAt(k * 4) << 24) | (text.charAt(k * 4 + 1) << 16)
                    | (text.charAt(k * 4 + 2) << 8) | text.charAt(k * 4 + 3);
        }
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decodeString(byte[] data) {
        if (opaque != opaque) opaque = opaque;
        // The final two bytes are excluded from the decoded text and hold the expected checksum.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Rolling hash masked to 16 bits so it can match the two trailing bytes; for decoded
            // bytes 1, 2 it is 1 * 31 + 2 = 33, expecting trailing bytes 0x00 and 0x21.
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) return "";
        try {
            // Any failure to build the UTF-8 string also yields "".
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }

    }

    private static void initStrings() {
        if (opaque != opaque) opaque = opaque;
        noTargetMessage = decodeString(new byte[]{});
        waitingPrefix = decodeString(new byte[]{});
        waitingSuffix = decodeString(new byte[]{});
        timeoutPrefix = decodeString(new byte[]{});
        timeoutSuffix = decodeString(new byte[]{});
        completedMessage = decodeString(new byte[]{});
        stoppedMessage = decodeString(new byte[]{});
        // The last two elements of lt are the checksum pair that decodeString checks.
        byte[] lt = new byte[16];
        lt[0] = 75;
        lt[1] = (byte) 246;
        lt[2] = (byte) 152;
        lt[3] = (byte) 240;
        lt[4] = (byte) 153;
        lt[5] = 18;
        lt[6] = 77;
        lt[7] = 37;
        lt[8] = (byte) 216;
        lt[9] = (byte) 211;
        lt[10] = 121;
        lt[11] = (byte) 212;
        lt[12] = 65;
        lt[13] = 118;
        lt[14] = 120;
        label = decodeString(lt);
        // Assigned last, and read by initNumbers only after this method returns.
        numberData = decodeString(new byte[]{});
    }

    private void collectNext() {
        if (opaque != opaque) opaque = opaque;
        // With no items, or a current tile that is neither blocking nor special, collection is
        // skipped by moving to phase numbers[3].
        if (itemIds.length == 0) {
            GameSettings.phase = numbers[3];
            return;
        }
        if (!TileMap.isBlockingTile(TileMap.currentNode) && !TileMap.isSpecialTile(TileMap.currentNode)) {
            GameSettings.phase = numbers[3];
            return;
        }
        // At most one TargetTracker is queued per call; the cursor advances before queuing so the
        // next call picks the next id.
        if (GameSettings.health < itemIds.length) {
            int itemId = itemIds[GameSettings.health];
            GameSettings.health += numbers[2];
            Settings2.runTask(new TargetTracker(itemId));
        } else {
            GameSettings.phase = numbers[3];
            // The cursor is reset so the next phase can walk itemIds from its start.
            GameSettings.health = numbers[0];
        }
    }

    private void moveToStart() {
        if (opaque != opaque) opaque = opaque;
        // Arrival is checked on both TileMap.currentNode and TileMap.fadeLevel; until both match,
        // walkTo is issued again on every update.
        if (TileMap.currentNode == targetX && TileMap.fadeLevel == targetY) {
            GameSettings.phase = numbers[2];
            GameSettings.health = numbers[0];
            return;
        }
        walkTo(targetX, targetY, numbers[1], numbers[1]);
    }

    private void finish() {
        if (opaque != opaque) opaque = opaque;
        // The message is chosen by whether spawnTimer has reached numbers[3].
        if (GameSettings.spawnTimer >= numbers[3]) Settings2.showMessage(completedMessage);
        else Settings2.showMessage(stoppedMessage);
        GameSettings.phase = numbers[1];
        GameSettings.health = numbers[0];
        GameSettings.energy = numbers[0];
        GameSettings.resetTimers();
        // The saved screen is cleared before it is handed over, so it is restored only once.
        BotTask screen = GameSettings.currentScreen;
        GameSettings.currentScreen = null;
        if (screen != null) Settings2.currentTask = screen;
        else Settings2.currentTask = null;
    }

    private void walkToTarget() {
        if (opaque != opaque) opaque = opaque;
        // energy is zero only before the first failed lookup of a search, so the timeout is
        // measured from the start of that search.
        if (GameSettings.energy == 0) GameSettings.timestamp = System.currentTimeMillis();
        // A null or blank name cannot be looked up, so the run goes straight to phase numbers[4].
        if (targetName == null || targetName.trim().length() == 0) {
            Settings2.showMessage(noTargetMessage);
            GameSettings.phase = numbers[4];
            return;
        }
        Unit npc;
        if ((npc = AppHost.findByKey(targetName)) == null) {
            // energy grows by numbers[2] on every miss, and the waiting message appears only when
            // the remainder by numbers[5] equals numbers[2], which limits how often it is shown.
            if ((GameSettings.energy += numbers[2]) % numbers[5] == numbers[2]) {
                Settings2.showMessage(waitingPrefix + targetName + waitingSuffix);
            }
            if (System.currentTimeMillis() - GameSettings.timestamp > 120000L) {
                Settings2.showMessage(timeoutPrefix + targetName + timeoutSuffix);
                GameSettings.phase = numbers[4];
                return;
            }
            // With a 2000 ms sleep per miss, the 120000 ms limit allows about 60 lookups before
            // timing out.
            AppHost.sleepQuietly(2000L);
        } else {
            // Closeness is a box test: each axis must be within numbers[6] of the local player.
            if (Math.abs(npc.posX - Unit.getLocalPlayer().posX) <= numbers[6]
                    && Math.abs(npc.posY - Unit.getLocalPlayer().posY) <= numbers[6]) {
                GameSettings.phase = numbers[7];
                // The cursor is reset so useNextItem starts from the first item.
                GameSettings.health = numbers[0];
            } else {
                Unit.moveTo(npc.posX, npc.posY);
                AppHost.sleepQuietly(300L);
            }
        }
    }

    private void useNextItem() {
        if (opaque != opaque) opaque = opaque;
        // finish overwrites phase with numbers[1], so the numbers[4] set here does not persist.
        if (GameSettings.spawnTimer >= numbers[3]) {
            GameSettings.phase = numbers[4];
            finish();
            return;
        }
        // Ids the player does not hold are skipped within one call, and the cursor still moves
        // past them; at most one FollowTask is queued per call.
        while (GameSettings.health < itemIds.length) {
            int itemId = itemIds[GameSettings.health];
            GameSettings.health += numbers[2];
            if (Settings2.hasItem(itemId)) {
                Settings2.runTask(new FollowTask(targetName, itemId));
                return;
            }
        }
        GameSettings.phase = numbers[4];
    }
}
