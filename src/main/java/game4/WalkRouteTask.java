/*
 * Runs a multi-phase errand whose progress lives in static Settings fields rather than in the
 * instance: stateA selects the phase, stateC indexes into the route, stateF counts failed lookups
 * and lastTime times the wait. The phases walk to a target tile, queue an ActorSweeper per route
 * stop while on a blocking cell, wait up to two minutes for a named unit and walk within reach of
 * it, and queue a UnitOrder for each available stop, one per step. finish() reports whether
 * Settings.stateD reached numbers[3], resets the shared fields and hands GameState.nextTask to any
 * saved Settings.currentScene. Because the state is static, a new instance resumes a run left in
 * progress.
 */
package game4;

public class WalkRouteTask extends GameTask {
    private static String numberData;
    private static String emptyNameMessage;
    private static String notFoundPrefix;
    private static String notFoundSuffix;
    private static String timeoutPrefix;
    private static String timeoutSuffix;
    private static String limitReachedMessage;
    private final int targetX;
    private final int targetY;
    private final String targetName;
    private final int[] path;
    private static String taskName;
    private static String limitNotReachedMessage;
    private static int opaqueValue;
    private static int[] numbers;

    static {
        initStrings();
        initNumbers();
    }

    public WalkRouteTask(int targetX, int targetY, String npcName, int[] route) {
        super.init();
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetName = npcName;
        // A null route becomes an array of length numbers[0], so walkPath and pickItems never see
        // a null path.
        this.path = route == null ? new int[numbers[0]] : route;
        // A negative stateA means no run is in progress; only then are the shared counters and the
        // session reset, so an ongoing run is kept.
        if (Settings.stateA < 0) {
            Settings.stateA = numbers[0];
            Settings.stateC = numbers[0];
            Settings.lastTime = System.currentTimeMillis();
            Settings.stateF = numbers[0];
            Settings.resetSession();
        }
    }

    @Override
    protected void step() {
        int check = opaqueValue;
        if (opaqueValue != check) check = opaqueValue;
        if (shouldStop(Unit.getLocalPlayer())) {
            finishWith(numbers[0] != 0);
            return;
        }
        // Dispatch is on the shared stateA; any value other than 0 to 3 runs finish().
        switch (Settings.stateA) {
            case 0:
                this.approach();
                return;
            case 1:
                this.walkPath();
                return;
            case 2:
                this.waitForTarget();
                return;
            case 3:
                this.pickItems();
                return;
            default:
                this.finish();
        }
        return;
    }

    private void approach() {
        int check = opaqueValue;
        if (opaqueValue != check) check = opaqueValue;
        // On arrival, the phase moves to numbers[2] and the route index restarts at numbers[0].
        if (TileMap.cellType == this.targetX && TileMap.musicTrack == this.targetY) {
            Settings.stateA = numbers[2];
            Settings.stateC = numbers[0];
            return;
        }
        this.moveToTile(this.targetX, this.targetY, numbers[1], numbers[1]);
    }

    private void walkPath() {
        int check = opaqueValue;
        if (opaqueValue != check) check = opaqueValue;
        // An empty route, or a cell that neither blocking check flags, skips sweeping and moves to
        // numbers[3].
        if (this.path.length == 0) {
            Settings.stateA = numbers[3];
            return;
        }
        if (!TileMap.isBlockingTile(TileMap.cellType) && !TileMap.isBlocking(TileMap.cellType)) {
            Settings.stateA = numbers[3];
            return;
        }
        if (Settings.stateC < this.path.length) {
            int stop = this.path[Settings.stateC];
            int previousIndex = Settings.stateC;
            // The index is advanced before the sweeper is queued, so the next step takes the
            // following stop; once the route is exhausted, the phase moves on and the index
            // resets.
            Settings.stateC += numbers[2];
            GameState.addTask(new ActorSweeper(stop));
            return;
        }
        Settings.stateA = numbers[3];
        Settings.stateC = numbers[0];
    }

    private void waitForTarget() {
        int check = opaqueValue;
        if (opaqueValue != check) check = opaqueValue;
        // A zero stateF marks the first lookup, so the two-minute clock starts here; later retries
        // keep the earlier lastTime.
        if (Settings.stateF == 0) {
            Settings.lastTime = System.currentTimeMillis();
        }
        if (this.targetName == null || this.targetName.trim().length() == 0) {
            GameScreen.showAlert(emptyNameMessage);
            Settings.stateA = numbers[4];
            return;
        }
        Unit target;
        if ((target = GameEngine.findProfileByName(this.targetName)) == null) {
            // stateF grows on each failed lookup, and the alert only fires when stateF %
            // numbers[5] equals numbers[2], so the message is throttled rather than shown every 2
            // s retry.
            if ((Settings.stateF += numbers[2]) % numbers[5] == numbers[2]) {
                GameScreen.showAlert(new StringBuilder(notFoundPrefix)
                        .append(this.targetName).append(notFoundSuffix).toString());
            }
            // Gives up after 120000 ms since lastTime; otherwise it sleeps 2 s and the next step
            // looks the unit up again.
            if (System.currentTimeMillis() - Settings.lastTime > 120000L) {
                GameScreen.showAlert(new StringBuilder(timeoutPrefix)
                        .append(this.targetName).append(timeoutSuffix).toString());
                Settings.stateA = numbers[4];
                return;
            }
            GameEngine.sleepQuietly(2000L);
            return;
        }
        // Within numbers[6] on both axes, the phase advances and the route index restarts;
        // otherwise one move is issued, followed by a 300 ms pause.
        if (Math.abs(target.posX - Unit.getLocalPlayer().posX) <= numbers[6] && Math.abs(target.posY - Unit.getLocalPlayer().posY) <= numbers[6]) {
            Settings.stateA = numbers[7];
            Settings.stateC = numbers[0];
            return;
        }
        Unit.moveTo(target.posX, target.posY);
        GameEngine.sleepQuietly(300L);
    }

    private void pickItems() {
        int check = opaqueValue;
        if (opaqueValue != check) check = opaqueValue;
        // The limit is checked first, so reaching numbers[3] finishes the run before any further
        // order is queued.
        if (Settings.stateD >= numbers[3]) {
            Settings.stateA = numbers[4];
            this.finish();
            return;
        }
        // stateC is advanced past each stop it examines, so an unavailable stop is skipped for
        // good. The first available stop gets a UnitOrder and the step ends; an exhausted route
        // moves to numbers[4].
        while (Settings.stateC < this.path.length) {
            int stop = this.path[Settings.stateC];
            int previousIndex = Settings.stateC;
            Settings.stateC += numbers[2];
            if (GameState.isAvailable(stop)) {
                GameState.addTask(new UnitOrder(this.targetName, stop));
                return;
            }
        }
        Settings.stateA = numbers[4];
    }

    private void finish() {
        int check = opaqueValue;
        if (opaqueValue != check) check = opaqueValue;
        if (Settings.stateD >= numbers[3]) {
            GameScreen.showAlert(limitReachedMessage);
        } else {
            GameScreen.showAlert(limitNotReachedMessage);
        }
        // Clears the shared phase, index and lookup counter so the next constructor call or step
        // starts afresh.
        Settings.stateA = numbers[1];
        Settings.stateC = numbers[0];
        Settings.stateF = numbers[0];
        Settings.resetSession();
        GameTask scene = Settings.currentScene;
        // The saved scene is cleared before it is handed over, so it is used once; nextTask
        // becomes that scene, or null when none was saved.
        Settings.currentScene = null;
        if (scene != null) {
            GameState.nextTask = scene;
        } else {
            GameState.nextTask = null;
        }
        return;
    }

    @Override
    public String toString() {
        int check = opaqueValue;
        if (opaqueValue != check) check = opaqueValue;
        return taskName;
    }

    // Packs every four characters of the data string into one int.
    private static void initNumbers() {
        int check = opaqueValue;
        if (opaqueValue != check) check = opaqueValue;
        String data = numberData;
        int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; ++i) {
            // Each character is shifted into its own byte position; characters 0, 0, 1, 2 give
            // 258. Trailing characters beyond a multiple of four are ignored.
            numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
        }
    }

    // The last two bytes hold a checksum; a mismatch yields an empty string.
    private static String decode(byte[] data) {
        int check = opaqueValue;
        if (opaqueValue != check) check = opaqueValue;
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for (int i = 0; i < length; ++i) {
            // Each byte is XORed with i*13 and one key byte, then a second key byte is subtracted,
            // all modulo 256.
            decoded[i] = (byte) ((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }
        int checksum = 0;
        for (int i = 0; i < length; ++i) {
            // A base-31 rolling hash kept to 16 bits, compared with the last two input bytes read
            // big-endian.
            checksum = checksum * 31 + (decoded[i] & 255) & 65535;
        }
        if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) return "";
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        int check = opaqueValue;
        if (opaqueValue != check) check = opaqueValue;
        emptyNameMessage = decode(new byte[]{});
        notFoundPrefix = decode(new byte[]{});
        notFoundSuffix = decode(new byte[]{});
        timeoutPrefix = decode(new byte[]{});
        timeoutSuffix = decode(new byte[]{});
        limitReachedMessage = decode(new byte[]{});
        limitNotReachedMessage = decode(new byte[]{});
        // Of these 16 bytes, the final two are the checksum decode compares against, leaving 14
        // payload bytes.
        taskName = decode(new byte[]{75, (byte) 246, (byte) 152, (byte) 240, (byte) 153, 18, 77, 37, (byte) 216, (byte) 211, 121, (byte) 212, 65, 118, 120, 0});
        numberData = decode(new byte[]{});
    }
}
