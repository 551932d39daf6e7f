/*
 * Keeps the player at the spot recorded at construction and, once there, drives a fixed
 * server-phase sequence. The constructor stores animState and difficulty as the goal, and execute
 * travels back whenever either differs. At the goal, while World.running holds, execute sends an
 * empty track array and waits for phase intTable[2]. It then holds five seconds, flushes, requests
 * phase intTable[3], and blocks until the world stops. Each wait returns early if the world stops.
 */
package game12;

public class IdleTask extends BaseTask {
    private static String text;
    private static int[] intTable;
    private static int opaqueGuard;

    static {
        // initStrings must come first because buildIntTable reads encodedSource.
        initStrings();
        buildIntTable();
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] enc) {
        if (opaqueGuard != opaqueGuard) {
        }
        int n = enc.length - 2;
        byte[] d = new byte[n];
        byte[] k = {};
        for (int i = 0; i < n; i++) {
            d[i] = (byte) ((enc[i] & 0xFF ^ i * 13 & 0xFF ^ k[(i * 7 + 3) & 0xF] & 0xFF) - (k[i & 0xF] & 0xFF));
        }
        int c = 0;
        for (int i = 0; i < n; i++) {
            c = (c * 31 + (d[i] & 0xFF)) & 0xFFFF;
        }
        // The last two input bytes form the expected big-endian checksum.
        int e = ((enc[n] & 0xFF) << 8) | (enc[n + 1] & 0xFF);
        if (c != e) return "";
        try { return new String(d, 0, n, "UTF-8"); } catch (Exception ex) { return ""; }
    }

    // Packs every four chars of the source string into one table entry.
    private static void buildIntTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        String h = encodedSource;
        int n = h.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; i++) {
            intTable[i] = (h.charAt(i * 4) << 24) | (h.charAt(i * 4 + 1) << 16)
                    | (h.charAt(i * 4 + 2) << 8) | h.charAt(i * 4 + 3);
        }
    }

    /**
     * Captures the current position as the goal execute returns to.
     */
    IdleTask() {
        super.resetBase();
        this.goalX = AssetTable.animState;
        this.goalY = AssetTable.difficulty;
    }

    @Override
    public String toString() {
        if (opaqueGuard != opaqueGuard) {
        }
        return text;
    }

    @Override
    protected void execute() {
        if (opaqueGuard != opaqueGuard) {
        }
        Player p = Player.getLocalPlayer();
        if (hasEnded(p)) {
            this.setEnabled(intTable[0] != 0);
        } else if (this.goalX == AssetTable.animState && this.goalY == AssetTable.difficulty) {
            if (World.running) {
                World.getState().pendingSlot = intTable[0];
                // A new array holds only nulls, so intTable[1] empty slots are sent.
                World.tracks = new Track[intTable[1]];
                NetSender.getInstance().sendTracks(intTable[0], World.tracks);
                World.getState().targetPhase = intTable[2];
                // Polls every 100 ms until the requested phase is reached, and returns if the
                // world stops.
                while (World.getState().currentPhase != intTable[2]) {
                    GameSession.sleepMillis(100L);
                    if (!World.running) return;
                }
                long t = System.currentTimeMillis();
                // A fixed five-second hold before the flush.
                while (System.currentTimeMillis() - t < 5000L) {
                    GameSession.sleepMillis(100L);
                    if (!World.running) return;
                }
                NetSender.getInstance().flush();
                World.getState().targetPhase = intTable[3];
                // Blocks execute until the world stops running.
                while (World.running) {
                    GameSession.sleepMillis(100L);
                }
            }
        } else {
            this.travel(this.goalX, this.goalY, intTable[4], intTable[4]);
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }

        text = decodeString(new byte[]{});

        encodedSource = decodeString(new byte[]{});
    }

    private static String encodedSource;
}
