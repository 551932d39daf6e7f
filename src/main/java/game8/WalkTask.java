/*
 * Drives a phased walk toward a named target: reach a fixed tile, queue a TeamSelector for each
 * path entry, approach the creature found by targetName, queue a TravelTask for the next wanted
 * path entry, then hand control back. update() dispatches each tick on Settings.frameCounter. The
 * path cursor, failed-lookup count and start time also live in static Settings fields rather than
 * in the instance, so any WalkTask and other code touching them share them. A negative
 * frameCounter marks the sequence as not started, and the constructor resets these fields only in
 * that case.
 */
package game8;

public class WalkTask extends BaseHandler {
    private final int targetX;
    private final int targetY;
    private final String targetName;
    private final int[] path;

    static private String retryMessage;
    static private int[] constants;

    static private String timeoutPrefix;
    static private String timeoutSuffix;

    static private String giveUpMessage;

    static private String title;
    static private String constantsInit;
    static private String waitPrefix;
    static private String waitSuffix;
    static private String noTargetMessage;
    static private int opaqueCounter;
    static {
        initStrings();
        initConstants();
    }

    public WalkTask(int x, int y, String name, int[] travelPath) {
        super.reset();
        targetX = x;
        targetY = y;
        targetName = name;
        // A null path becomes a new array of length constants[0], so later code never checks path
        // for null.
        path = travelPath == null ? new int[constants[0]] : travelPath;
        // With frameCounter already non-negative, the shared progress is kept, so a new WalkTask
        // resumes at the phase and index the previous one reached.
        if (Settings.frameCounter < 0) {
            Settings.frameCounter = constants[0];
            Settings.touchState = constants[0];
            Settings.lastSavedTime = System.currentTimeMillis();
            Settings.keyState = constants[0];
            Settings.resetTimers();
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] buf) {
        if (opaqueCounter != opaqueCounter) {
        }
        int len = buf.length - 2;
        byte[] data = new byte[len];
        byte[] k = new byte[0];
        for (int i = 0; i < len; i++) {
            int v = (buf[i] & 0xff) ^ ((i * 13) & 0xff);
            v ^= k[(i * 7 + 3) & 0xf] & 0xff;
            v = (v - (k[i & 0xf] & 0xff)) & 0xff;
            data[i] = (byte) v;
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            // For decoded bytes 1 and 2 the sum is 1*31+2 = 33, so the trailing pair must be 0x00
            // 0x21; any other pair yields an empty string.
            sum = (sum * 31 + (data[i] & 0xff)) & 0xffff;
        }
        int expected = ((buf[len] & 0xff) << 8) | (buf[len + 1] & 0xff);
        if (sum != expected) return "";
        try {
            return new String(data, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueCounter != opaqueCounter) {
        }
        noTargetMessage = decodeString(new byte[]{});
        waitPrefix = decodeString(new byte[]{});
        waitSuffix = decodeString(new byte[]{});
        timeoutPrefix = decodeString(new byte[]{});
        timeoutSuffix = decodeString(new byte[]{});
        giveUpMessage = decodeString(new byte[]{});
        retryMessage = decodeString(new byte[]{});
        title = decodeString(new byte[]{0x4b, (byte) 0xf6, (byte) 0x98, (byte) 0xf0, (byte) 0x99, 0x12, 0x4d, 0x25,
                (byte) 0xd8, (byte) 0xd3, 0x79, (byte) 0xd4, 0x41, 0x76, 0x78, 0x00});
        constantsInit = decodeString(new byte[]{});
    }

    // Unpacks four chars of the encoded string into each int constant.
    private static void initConstants() {
        if (opaqueCounter != opaqueCounter) {
        }
        String encoded = constantsInit;
        int count = encoded.length() / 4;
        int[] parsed = new int[count];
        for (int i = 0; i < count; i++) {
            // Four chars per int, shifted by 24, 16, 8 and 0: chars 0x01,0x02,0x03,0x04 give
            // 0x01020304. Chars past a multiple of four are ignored.
            parsed[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3);
        }
        constants = parsed;
    }

    @Override
    public String toString() {
        if (opaqueCounter != opaqueCounter) {
        }
        return title;
    }

    @Override
    protected void update() {
        if (opaqueCounter != opaqueCounter) {
        }
        if (isInterrupted(Creature.getInstance())) {
            setDone(constants[0] != 0);
            return;
        }
        // Any frameCounter other than 0 to 3 runs finish(), which sets it to constants[1].
        switch (Settings.frameCounter) {
            case 0:
                checkTarget();
                return;
            case 1:
                walkPath();
                return;
            case 2:
                approachTarget();
                return;
            case 3:
                spawnNextAction();
                return;
            default:
                finish();
        }
    }

    private void walkPath() {
        if (opaqueCounter != opaqueCounter) {
        }
        // An empty path, or a map that is not a town or village, skips the per-entry tasks and
        // moves to the phase in constants[3].
        if (path.length == 0) {
            Settings.frameCounter = constants[3];
            return;
        }
        boolean inSettlement = TileMap.isTownMap(TileMap.animPhase) || TileMap.isVillageMap(TileMap.animPhase);
        if (!inSettlement) {
            Settings.frameCounter = constants[3];
            return;
        }
        // touchState indexes path. One TeamSelector is queued per tick and the cursor advances by
        // constants[2]. Once the cursor passes the end, the phase changes and the cursor is reset
        // for the next phase to reuse.
        if (Settings.touchState < path.length) {
            final int tileIdx = path[Settings.touchState];
            Settings.touchState += constants[2];
            Session.addTask(new TeamSelector(tileIdx));
            return;
        }
        Settings.frameCounter = constants[3];
        Settings.touchState = constants[0];
    }

    private void checkTarget() {
        if (opaqueCounter != opaqueCounter) {
        }
        // On the target tile the cursor is cleared and the phase moves on. Otherwise navigate() is
        // called again on each tick until the tile matches.
        if (TileMap.animPhase == targetX && TileMap.fadeAlpha == targetY) {
            Settings.frameCounter = constants[2];
            Settings.touchState = constants[0];
        } else {
            navigate(targetX, targetY, constants[1], constants[1]);
        }
    }

    private void finish() {
        if (opaqueCounter != opaqueCounter) {
        }
        // pauseTicks at or above constants[3] picks the give-up message and anything lower picks
        // the retry message. Both branches then reset the same shared fields.
        if (Settings.pauseTicks >= constants[3]) {
            Session.showMessage(giveUpMessage);
        } else {
            Session.showMessage(retryMessage);
        }
        Settings.frameCounter = constants[1];
        Settings.touchState = constants[0];
        Settings.keyState = constants[0];
        Settings.resetTimers();
        // The saved screen is cleared before it becomes the active task, so a second finish()
        // cannot restore it again. activeTask ends up as that screen, or null when none was saved.
        BaseHandler home = Settings.currentScreen;
        Settings.currentScreen = null;
        if (home != null) {
            Session.activeTask = home;
        } else {
            Session.activeTask = null;
        }
    }

    private void approachTarget() {
        if (opaqueCounter != opaqueCounter) {
        }
        // keyState zero means no lookup has failed yet, so the 2-minute clock starts at the first
        // call of this phase. keyState is not cleared on success here, so only finish() or a fresh
        // start restarts that clock.
        if (Settings.keyState == 0) {
            Settings.lastSavedTime = System.currentTimeMillis();
        }
        // A blank or whitespace-only name cannot be looked up, so the phase ends at once.
        if (targetName == null || targetName.trim().length() == 0) {
            Session.showMessage(noTargetMessage);
            Settings.frameCounter = constants[4];
            return;
        }
        Creature target = SessionManager.findRecord(targetName);
        if (target == null) {
            // keyState counts failed lookups. The waiting message appears only on attempts whose
            // count leaves remainder constants[2] modulo constants[5], not on every retry.
            Settings.keyState += constants[2];
            if (Settings.keyState % constants[5] == constants[2]) {
                Session.showMessage(waitPrefix + targetName + waitSuffix);
            }
            // The phase gives up once 120000 ms have passed since the start time. Until then, each
            // failed attempt sleeps 2 s on the calling thread and tries again next tick.
            if (System.currentTimeMillis() - Settings.lastSavedTime > 120000L) {
                Session.showMessage(timeoutPrefix + targetName + timeoutSuffix);
                Settings.frameCounter = constants[4];
                return;
            }
            SessionManager.sleepFor(2000L);
            return;
        }
        // Being within constants[6] on both axes counts as arrival. Otherwise the player moves
        // toward the target's current position, and the check repeats after a 300 ms sleep.
        if (Math.abs(target.posX - Creature.getInstance().posX) <= constants[6]
                && Math.abs(target.posY - Creature.getInstance().posY) <= constants[6]) {
            Settings.frameCounter = constants[7];
            Settings.touchState = constants[0];
            return;
        }
        Creature.moveTo(target.posX, target.posY);
        SessionManager.sleepFor(300L);
    }

    private void spawnNextAction() {
        if (opaqueCounter != opaqueCounter) {
        }
        // Past the pause threshold, finish() runs within this same tick; it overwrites the
        // frameCounter set just before it with constants[1].
        if (Settings.pauseTicks >= constants[3]) {
            Settings.frameCounter = constants[4];
            finish();
            return;
        }
        // Scans on from the shared cursor, skipping entries that Session.isWanted rejects. After
        // queuing one TravelTask it returns, so the next tick continues from the following entry.
        while (Settings.touchState < path.length) {
            final int tileIdx = path[Settings.touchState];
            Settings.touchState += constants[2];
            if (Session.isWanted(tileIdx)) {
                Session.addTask(new TravelTask(targetName, tileIdx));
                return;
            }
        }
        // With no wanted entry left, the phase moves to constants[4], which update() then handles.
        Settings.frameCounter = constants[4];
    }
}
