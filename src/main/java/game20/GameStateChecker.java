/*
 * Task that turns toward a target chosen by World and then acts on it. It stops early with a
 * message when the local player's version changes or when World reports no valid target. begin
 * records the version that update compares against, so begin must run before update. Each update
 * call takes at most one step: aborting, finishing, calling moveTo with the target direction until
 * TileMap2.cameraOffset equals it, or selecting the target and sending an action packet. The
 * message texts, the label and the numeric table are decoded once at class load.
 */
package game20;

public class GameStateChecker extends AbstractTask {

    private static String resetMessage;
    private static String failMessage;
    private static String label;
    private static String numericSource;
    private static int[] numericTable;

    /**
     * Player version captured in begin; any later difference cancels the task in update.
     */
    private int lastVersion;
    private static int opaqueInt;

    public void begin() {
        if (opaqueInt != opaqueInt) {
        }
        super.begin();
        this.lastVersion = Actor.getLocalPlayer().version;
    }

    @Override
    public String toString() {
        if (opaqueInt != opaqueInt) {
        }
        return label;
    }

    @Override
    protected void update() {
        if (opaqueInt != opaqueInt) {
        }
        if (Actor.getLocalPlayer().version != this.lastVersion) {
            Config.showMessage(resetMessage);
            // Clearing Config.currentTask detaches this task, and the return skips every later
            // step of this call.
            Config.currentTask = null;
            return;
        }
        if (super.isFinished()) {
            finish(numericTable[0] != 0);
            return;
        }
        byte dir = World.getTargetDirection();
        byte id = World.getTargetId();
        // A negative direction or id from World means there is no usable target.
        if (dir < 0 || id < 0) {
            Config.showMessage(failMessage);
            Config.currentTask = null;
            return;
        }
        // When the direction differs, issue one move and return, so the action is sent only on a
        // later update once cameraOffset matches the direction.
        if (TileMap2.cameraOffset != dir) {
            moveTo(dir, numericTable[1], numericTable[2], numericTable[2]);
            return;
        }
        World.selectTarget(id, numericTable[0], numericTable[0]);
        PacketSender.getInstance().sendAction(id, numericTable[0], numericTable[2]);
        Sleeper.pauseFlagged2s();
    }

    // Decodes a string and checks its 16-bit checksum; returns "" on mismatch.
    private static String decodeString(byte[] s) {
        if (opaqueInt != opaqueInt) {
        }
        final int n = s.length - 2;
        final byte[] a = new byte[n];
        final byte[] k = {};
        for (int i = 0; i < n; ++i) {
            int mask1 = i * 13 & 0xff;
            int maskB = k[(i * 7 + 3) & 0xf] & 0xff;
            int mask2 = k[i & 0xf] & 0xff;
            a[i] = (byte) (((s[i] & 0xff) ^ mask1 ^ maskB) - mask2);
        }
        // Rolling hash c = 31*c + byte, kept to 16 bits; for bytes 1 then 2 it goes 1, then 33.
        int c = 0;
        for (int i = 0; i < n; ++i) {
            c = 31 * c + (a[i] & 0xff);
            c &= 65535;
        }
        if (c != ((s[n] & 0xff) << 8 | (s[n + 1] & 0xff))) return "";
        try {
            return new String(a, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueInt != opaqueInt) {
        }
        resetMessage = decodeString(new byte[]{});
        failMessage = decodeString(new byte[]{});
        label = decodeString(new byte[]{});
        numericSource = decodeString(new byte[]{});
    }

    private static void initNumericTable() {
        if (opaqueInt != opaqueInt) {
        }
        final String s = numericSource;
        numericTable = new int[s.length() / 4];
        for (int i = 0; i < numericTable.length; ++i) {
            numericTable[i] = (s.charAt(4 * i) << 24) | (s.charAt(4 * i + 1) << 16) | (s.charAt(4 * i + 2) << 8) | s.charAt(4 * i + 3);
        }
    }

    static {
        initStrings();
        initNumericTable();
    }
}
