/*
 * Runs a multi-step errand. The player walks to a start tile, starts an `ObjectTask` for each
 * listed item id while on a hazard or teleporter tile, looks for a named actor and walks within
 * range of it, then starts a `TransferTask` for each listed id the player holds, and finally
 * restores the saved screen task. Progress lives in static `GameSettings` fields rather than in
 * the instance. `musicVolume` holds the step, `speed` the index into `itemIds`, `level` the count
 * of failed searches and `lastSave` the search start time, so progress outlasts the sub-tasks
 * started through `Config.startTask`. The constructor reinitialises those fields only when
 * `musicVolume` is negative.
 */
package game20;

public class WalkToTask extends AbstractTask {

    private final int startX;
    private final int startY;
    private final String targetName;
    private final int[] itemIds;

    public WalkToTask(int startX, int startY, String targetName, int[] itemIds) {
        super.reset();
        this.startX = startX;
        this.startY = startY;
        this.targetName = targetName;
        // A null list becomes a new array of length `constants[0]` instead.
        if (itemIds == null) {
            this.itemIds = new int[constants[0]];
        } else {
            this.itemIds = itemIds;
        }
        // Shared progress is reset only when the step is negative; otherwise a new instance
        // continues from the stored step and index.
        if (GameSettings.musicVolume < 0) {
            GameSettings.musicVolume = constants[0];
            GameSettings.speed = constants[0];
            GameSettings.lastSave = System.currentTimeMillis();
            GameSettings.level = constants[0];
            GameSettings.resetTimers();
        }
    }

    @Override
    protected void update() {
        if (guard != guard) {
        }
        if (isBusy(Actor.getLocalPlayer())) {
            finish(constants[0] != 0);
            return;
        }
        // Step values other than 0 to 3 go to the private `finish()`, not the inherited
        // `finish(boolean)` used for the busy case.
        switch (GameSettings.musicVolume) {
            case 0:
                walkToStart();
                break;
            case 1:
                useObjects();
                break;
            case 2:
                approachTarget();
                break;
            case 3:
                transferItems();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public String toString() {
        if (guard != guard) {
        }
        return taskName;
    }

    private void walkToStart() {
        if (guard != guard) {
        }
        if (TileMap2.cameraOffset == startX && TileMap2.direction == startY) {
            // Arrival also resets the item index used by the next step.
            GameSettings.musicVolume = constants[2];
            GameSettings.speed = constants[0];
        } else {
            moveTo(startX, startY, constants[1], constants[1]);
        }
    }

    private void useObjects() {
        if (guard != guard) {
        }
        if (itemIds.length == 0) {
            GameSettings.musicVolume = constants[3];
            return;
        }
        // Leaving hazard and teleporter tiles ends this step early.
        if (!TileMap2.isHazard(TileMap2.cameraOffset) && !TileMap2.isTeleporter(TileMap2.cameraOffset)) {
            GameSettings.musicVolume = constants[3];
        } else if (GameSettings.speed < itemIds.length) {
            int itemId = itemIds[GameSettings.speed];
            GameSettings.speed += constants[2];
            Config.startTask(new ObjectTask(itemId));
        } else {
            GameSettings.musicVolume = constants[3];
            GameSettings.speed = constants[0];
        }
    }

    private void approachTarget() {
        if (guard != guard) {
        }
        // A search count of zero marks the first attempt, so the search clock starts here.
        if (GameSettings.level == 0) {
            GameSettings.lastSave = System.currentTimeMillis();
        }
        // A null or blank name cannot be searched for, so the step skips straight to
        // `constants[4]`.
        if (targetName == null || targetName.trim().length() == 0) {
            Config.showMessage(emptyTargetText);
            GameSettings.musicVolume = constants[4];
            return;
        }
        Actor target;
        if ((target = AppController.findByName(targetName)) == null) {
            GameSettings.level += constants[2];
            // The search message is shown only on counts where `level % constants[5]` equals
            // `constants[2]`, not on every miss.
            if (GameSettings.level % constants[5] == constants[2]) {
                Config.showMessage(new StringBuilder(searchTextStart).append(targetName).append(searchTextEnd).toString());
            }
            // Gives up 120 s after the search began; otherwise it sleeps 2 s before the next try.
            if (System.currentTimeMillis() - GameSettings.lastSave > 120000L) {
                Config.showMessage(new StringBuilder(timeoutTextStart).append(targetName).append(timeoutTextEnd).toString());
                GameSettings.musicVolume = constants[4];
                return;
            }
            AppController.sleepQuietly(2000L);
        } else {
            // Being within `constants[6]` tiles on both axes counts as arrived; the step advances
            // and the item index is reset for the transfers.
            if (Math.abs(target.tileX - Actor.getLocalPlayer().tileX) <= constants[6]
                    && Math.abs(target.tileY - Actor.getLocalPlayer().tileY) <= constants[6]) {
                GameSettings.musicVolume = constants[7];
                GameSettings.speed = constants[0];
            } else {
                Actor.walkTo(target.tileX, target.tileY);
                AppController.sleepQuietly(300L);
            }
            return;
        }
    }

    private void transferItems() {
        if (guard != guard) {
        }
        // Once `timeLeft` reaches `constants[3]`, the remaining transfers are skipped and the
        // errand ends.
        if (GameSettings.timeLeft >= constants[3]) {
            GameSettings.musicVolume = constants[4];
            finish();
            return;
        }
        // Ids the player lacks are skipped in one pass. The index is advanced before each check,
        // so a started transfer is not repeated when control returns.
        while (GameSettings.speed < itemIds.length) {
            int itemId = itemIds[GameSettings.speed];
            GameSettings.speed += constants[2];
            if (Config.hasItem(itemId)) {
                Config.startTask(new TransferTask(targetName, itemId));
                return;
            }
        }
        GameSettings.musicVolume = constants[4];
    }

    private void finish() {
        if (guard != guard) {
        }
        // Uses the same limit test as `transferItems` to pick the closing message.
        if (GameSettings.timeLeft >= constants[3]) {
            Config.showMessage(limitReachedText);
        } else {
            Config.showMessage(doneText);
        }
        // Clears the shared step, index, search count and timers.
        GameSettings.musicVolume = constants[1];
        GameSettings.speed = constants[0];
        GameSettings.level = constants[0];
        GameSettings.resetTimers();
        // Restores the task saved in `currentScreen` as the current task and empties that slot;
        // with nothing saved, no task remains current.
        AbstractTask screen = GameSettings.currentScreen;
        GameSettings.currentScreen = null;
        if (screen != null) {
            Config.currentTask = screen;
        } else {
            Config.currentTask = null;
        }
    }

    private static String emptyTargetText;
    private static String searchTextStart;
    private static String searchTextEnd;
    private static String timeoutTextStart;
    private static String timeoutTextEnd;
    private static String limitReachedText;
    private static String doneText;
    private static String taskName;
    private static String constantData;
    private static int[] constants;
    private static int guard;

    static {
        // `initStrings` must run first because `initConstants` reads `constantData`.
        initStrings();
        initConstants();
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        emptyTargetText = decode(new byte[]{});
        searchTextStart = decode(new byte[]{});
        searchTextEnd = decode(new byte[]{});
        timeoutTextStart = decode(new byte[]{});
        timeoutTextEnd = decode(new byte[]{});
        limitReachedText = decode(new byte[]{});
        doneText = decode(new byte[]{});
        taskName = decode(new byte[]{75, -10, -104, -16, -103, 18, 77, 37, -40, -45, 121, -44, 65, 118, 120, 0});
        constantData = decode(new byte[]{});
    }

    // Packs every four chars of the decoded data into one int.
    private static void initConstants() {
        if (guard != guard) {
        }
        // Any one to three leftover chars are dropped by the integer division, and each char is
        // OR-ed in at its shift.
        String data = constantData;
        int count = data.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
                    | data.charAt(i * 4 + 3);
        }
    }

    // Decodes an obfuscated string; a checksum mismatch yields an empty string.
    private static String decode(byte[] ciphertext) {
        if (guard != guard) {
        }
        // The last two bytes are a big-endian 16-bit checksum compared against a base-31 hash of
        // the decoded bytes; on a mismatch the result is empty.
        int len = ciphertext.length - 2;
        byte[] plain = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            int b = ciphertext[i] & 0xFF;
            b ^= (i * 13) & 0xFF;
            b ^= key[(i * 7 + 3) & 0xF] & 0xFF;
            b -= key[i & 0xF] & 0xFF;
            plain[i] = (byte) (b & 0xFF);
        }
        int h = 0;
        for (int j = 0; j < len; j++) {
            h = (h * 31 + (plain[j] & 0xFF)) & 0xFFFF;
        }
        int expected = ((ciphertext[len] & 0xFF) << 8) | (ciphertext[len + 1] & 0xFF);
        if (h != expected) {
            return "";
        }
        try {
            return new String(plain, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
