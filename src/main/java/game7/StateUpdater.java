/*
 * Task that moves the local player toward a target phase and then interacts with a target tile.
 * run() stores the player's tick once the base run returns; each update() ends the task with a
 * message if the tick has since changed, stops if the player is aborted, ends with another message
 * when no target is available, and otherwise either travels toward the target phase or, once
 * there, interacts with the tile, sends a three-byte packet and waits. toString() returns the
 * decoded title.
 */
package game7;

public class StateUpdater extends BaseTask {
    /**
     * Player tick captured in run(); update() compares the current tick against it.
     */
    private int savedTick;

    private static String errorMsgA;
    private static String errorMsgB;
    private static String title;
    private static String tableSource;
    private static int[] intTable;
    private static int opaqueInt;

    static {
        // initStrings() must precede initIntTable() because the table is parsed from tableSource.
        initStrings();
        initIntTable();
    }

    /**
     * Reverses the per-byte XOR and subtraction, then checks a 16-bit rolling hash against the
     * trailing big-endian bytes; a mismatch yields an empty string.
     */
    private static String decodeString(byte[] obf) {
        int n = opaqueInt, seed = opaqueInt != n ? n : opaqueInt;
        int len = obf.length - 2;
        byte[] xs = new byte[len];
        byte[] key = {};
        // XOR with the index and a key byte, then subtract another key byte
        for (int idx = 0; idx < len; idx++) {
            xs[idx] = (byte) ((obf[idx] & 0xFF) ^ (idx * 0x0D & 0xFF)
                    ^ (key[(idx * 7 + 3) & 0x0F] & 0xFF));
            xs[idx] = (byte) ((xs[idx] & 0xFF) - (key[idx & 0x0F] & 0xFF));
        }

        // 16-bit checksum stored in the last two bytes
        int h = 0;
        for (int i = 0; i < len; i++)
            h = ((h * 31) + (xs[i] & 0xFF)) & 0xFFFF;
        int storedCrc = ((obf[len] & 0xFF) << 8) | (obf[len + 1] & 0xFF);
        if (h != storedCrc) return "";
        try {
            return new String(xs, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Fills intTable from tableSource, four chars per entry, ignoring any leftover chars.
     */
    private static void initIntTable() {
        int n = opaqueInt;
        if (opaqueInt != n) n = opaqueInt;

        // every four chars form one big-endian int
        String s = tableSource;
        int count = s.length() / 4;
        intTable = new int[count];
        for (int idx = 0; idx < count; idx++) {
            int ch0 = s.charAt(idx * 4);
            int ch1 = s.charAt(idx * 4 + 1);
            int ch2 = s.charAt(idx * 4 + 2);
            int ch3 = s.charAt(idx * 4 + 3);
            intTable[idx] = ch0 << 24 | ch1 << 16 | ch2 << 8 | ch3;
        }
    }

    public void run() {
        int n = opaqueInt;
        int seed = opaqueInt != n ? n : opaqueInt;

        super.run();
        // Saved after the base run completes.
        savedTick = Actor.getLocalPlayer().tick;
    }

    @Override
    public String toString() {
        int n = opaqueInt, seed = opaqueInt != n ? n : opaqueInt;

        // The decoded title is the task's text form.
        return title;
    }

    @Override
    protected void update() {
        int n = opaqueInt;
        if (opaqueInt != n) {
            n = opaqueInt;
        }
        // A changed tick ends the task first: errorMsgB goes to TaskManager.names and the current
        // task is cleared, before any abort or movement check.
        if (Actor.getLocalPlayer().tick != savedTick) {
            TaskManager.names(errorMsgB);
            TaskManager.currentTask = null;
        } else if (this.isAborted(Actor.getLocalPlayer())) {
            // stop() receives true only when intTable[0] is non-zero.
            stop((intTable[0] != 0));
        } else {
            byte avatarId = GameState.getTargetPhase();
            byte tileAddr = GameState.getTileIndex();
            // A negative phase or tile index from GameState means no valid target, so the task
            // ends with errorMsgA.
            if (avatarId < 0 || tileAddr < 0) {
                TaskManager.names(errorMsgA);
                TaskManager.currentTask = null;
            } else if (MapRenderer.animationPhase != avatarId) {
                travelTo(avatarId, intTable[1], intTable[2], intTable[2]);
            } else {
                // Once at the target phase, the interaction is applied locally, then sent as three
                // bytes, followed by the wait.
                GameState.interact(tileAddr, intTable[0], intTable[0]);
                PacketSender.getInstance().sendThreeBytes(tileAddr, intTable[0], intTable[2]);
                WaitUtil.waitTwoSecondsClearFlagC();
            }
        }
    }

    private static void initStrings() {
        int n = opaqueInt;
        if (opaqueInt != n) n = opaqueInt;

        byte[] obf;
        obf = new byte[]{};
        errorMsgB = decodeString(obf);

        obf = new byte[]{};
        errorMsgA = decodeString(obf);

        obf = new byte[]{};
        title = decodeString(obf);

        obf = new byte[]{};
        tableSource = decodeString(obf);
    }
}
