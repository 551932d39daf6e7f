/*
 * Game task that keeps the local player on the fixed point (constants[5], constants[6]) and sends
 * the info text of part constants[7] after each rise in the count of items of type constants[2].
 * It stops with an alert once that count reaches constants[4]. The static fields bestTime and
 * spawnPending carry the last count and the pending send from one step to the next.
 */
package game4;

public class TimedAttack extends GameTask {
    /* static counters */
    private static int bestTime;
    /* state flag */
    private static boolean spawnPending;
    private static int[] constants;
    private static String stopMessage;
    private static String taskName;
    private static String constantsData;

    @Override
    protected void step() {
        if (GameTask.isDone()) {
            finish(constants[3] != 0);
        } else if (phase == TileMap.cellType) {
            // Checked before moving, so reaching the limit stops the task wherever the player
            // stands.
            if (Unit.countItemsOfType(constants[2]) >= constants[4]) {
                GameScreen.showAlert(stopMessage);
                GameState.current = null;
                return;
            }
            // Each step either moves or acts, never both.
            if (Unit.getLocalPlayer().posX != constants[5] || Unit.getLocalPlayer().posY != constants[6]) {
                Unit.moveTo(constants[5], constants[6]);
                return;
            }
            if (spawnPending) {
                PacketSender.getInstance().sendStringO(Unit.findPartByType(constants[7]).infoText);
                GameEngine.sleepQuietly(1000L);
                spawnPending = constants[1] != 0;
            }
            // Returns after recording the rise, so the send comes on a later step.
            if (Unit.countItemsOfType(constants[2]) > bestTime) {
                bestTime = Unit.countItemsOfType(constants[2]);
                spawnPending = constants[3] != 0;
                return;
            }
        } else {
            switchTo(constants[0], constants[8], constants[8], constants[8]);
        }
    }

    /**
     * Snapshots the current count so that only later gains count as rises.
     */
    public void run() {
        super.reset();
        phase = constants[0];
        stage = constants[1];
        bestTime = Unit.countItemsOfType(constants[2]);
        spawnPending = constants[3] != 0;
    }

    @Override
    public String toString() {
        return taskName;
    }

    static {
        // The order matters: initConstants reads constantsData, which initStrings sets.
        initStrings();  // init strings
        initConstants();  // init tables from strings
    }

    // Unpacks four chars of the table string into each int.
    private static void initConstants() {
        String s = constantsData;
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = s.charAt(i * 4) << 24
                 | s.charAt(i * 4 + 1) << 16
                 | s.charAt(i * 4 + 2) << 8
                 | s.charAt(i * 4 + 3);
        }
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decode(byte[] a) {
        byte[] K = {};
        int dn = a.length - 2;
        byte[] T = new byte[dn];
        // Each byte is XORed with the low byte of i*13 and a key byte chosen by (i*7+3)&15, then a
        // second key byte chosen by i&15 is subtracted modulo 256.
        for (int i = 0; i < dn; i++) {
            int k = K[i * 7 + 3 & 15] & 0xFF;
            T[i] = (byte)((a[i] & 0xFF ^ (i * 13) & 0xFF ^ k) - (K[i & 15] & 0xFF) & 0xFF);
        }
        int s = 0;
        for (int i = 0; i < dn; i++) {
            s = (s * 31 + (T[i] & 0xFF)) & 0xFFFF;
        }
        int p = (a[dn] & 0xFF) << 8 | (a[dn + 1] & 0xFF);
        if (s != p) return "";
        try { return new String(T, 0, dn, "UTF-8"); }
        catch (Exception e) { return ""; }
    }

    private static void initStrings() {
        stopMessage = decode(new byte[]{});
        taskName = decode(new byte[]{});
        constantsData = decode(new byte[]{});
    }
}
