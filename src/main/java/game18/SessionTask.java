/*
 * A task that drives the local player toward a target level and spot on each tick and stops if the
 * player's state changes. run starts the base task and records the player's state id for later
 * comparison. On each tick, onTick first checks that the state is unchanged, then finishes when
 * the base reports busy. Otherwise it travels to the target level or, when already there, moves to
 * the target spot, sends the spot over the network and pauses. A missing target or a state change
 * queues a message and clears Settings2.activeTask.
 */
package game18;

public class SessionTask extends BaseTask {
    /**
     * The state id captured at start; a different value on any later tick aborts the task.
     */
    private int lastState;

    public void run() {
        super.begin();
        this.lastState = Player.getLocalPlayer().stateId;
    }

    @Override
    public String toString() {
        return displayName;
    }

    @Override
    protected void onTick() {
        // A state change drops the task with a message before any other check is made.
        if (Player.getLocalPlayer().stateId != this.lastState) {
            Settings2.queueMessage(errorMessage);
            Settings2.activeTask = null;
            return;
        }
        if (isBusy()) {
            // numbers[0] is turned into the finish flag: nonzero means true.
            finish(numbers[0] != 0);
            return;
        }
        byte b = World.getTargetLevel();
        byte c = World.getTargetSpot();
        // A negative level or spot means there is no target, so the task is cleared with a
        // message.
        if (b < 0 || c < 0) {
            Settings2.queueMessage(invalidMessage);
            Settings2.activeTask = null;
            return;
        } else if (TileMap.levelIndex != b) {
            travelToLevel(b, numbers[1], numbers[2], numbers[2]);
        } else {
            World.moveToSpot(c, numbers[0], numbers[0]);
            // The spot id moved to locally is also sent as a three-byte message.
            NetworkSender.getInstance().sendByteTriple(c, numbers[0], numbers[2]);
            ThreadPauser.pauseWithFlagG();
        }
    }

    // Encrypted String Block
    private static String errorMessage;
    private static String invalidMessage;
    private static String displayName;
    private static String constantsData;
    private static int[] numbers;

    static {
        // Strings are decoded first because initNumbers reads constantsData.
        initStrings();
        initNumbers();
    }

    private static void initStrings() {
        errorMessage = decodeString(new byte[]{});
        invalidMessage = decodeString(new byte[]{});
        displayName = decodeString(new byte[]{});constantsData = decodeString(new byte[]{});

    }

    // Packs every four chars of the constants string into one int
    private static void initNumbers() {String s = constantsData;
        // Chars beyond the last full group of four are ignored.
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }

    }

    // Decodes with the key, then checks the trailing 16-bit checksum
    private static String decodeString(byte[] data) {
        // The final two bytes are the stored big-endian checksum that the decoded payload must
        // match, or the empty string is returned.
        int plen = data.length - 2;
        byte[] out = new byte[plen];
        byte[] key = new byte[]{};
        for (int i = 0; i < plen; i++) {
            out[i] = (byte) (((data[i] & 0xff) ^ (i * 13 & 0xff)) ^ (key[(i * 7 + 3) & 0xf] & 0xff));
            out[i] = (byte) ((out[i] - key[i & 0xf]) & 0xFF);
        }

        int cs = 0;
        for (int i = 0; i < plen; i++) {
            cs = (cs * 31 + (out[i] & 0xff)) & 0xffff;
        }

        int oc = (data[plen] & 0xff) << 8 | (data[plen + 1] & 0xff);
        if (cs != oc) {
            return "";
        }
        try {
            return new String(out, 0, plen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
