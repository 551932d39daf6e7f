/*
 * A Task that stands at one fixed position on map intTable[0] and sends the name of unit
 * intTable[7] while needsSync is set, until the count of item intTable[2] reaches intTable[4]. run
 * resets the task and sets targetMap, channel, bestScore and needsSync. Each update checks, in
 * order, death, travel to the map, the stop condition, walking to intTable[5], intTable[6] and
 * sending, returning early at each of the first four that acts.
 */
package app.strings;

public class TimedStep extends Task {

    public TimedStep() {
        super();
    }

    @Override
    protected void update() {
        if (Task.isPlayerDead()) {
            handleDeath(intTable[3] != 0);
            return;
        }
        if (targetMap != TileMap.bottomState) {
            // Each tick only travels until the map state matches targetMap.
            travelTo(intTable[0], intTable[8], intTable[8], intTable[8]);
            return;
        }
        // Reaching intTable[4] items shows failMessage and ends the task by clearing
        // Console.activeTask.
        if (World.countItems(intTable[2]) >= intTable[4]) {
            Console.showMessage(failMessage);
            Console.activeTask = null;
            return;
        }
        // One move per tick; sending starts only once the player is exactly on the spot.
        if (World.getLocalPlayer().posX != intTable[5] || World.getLocalPlayer().posY != intTable[6]) {
            World.moveTo(intTable[5], intTable[6]);
            return;
        }
        // After a send and a 1000 ms pause, needsSync takes the truth of intTable[1] != 0.
        if (needsSync) {
            MessageSender.getInstance().sendNameText(World.findUnitById(intTable[7]).name);
            Delay.sleep(1000L);
            needsSync = intTable[1] != 0;
        }
        // bestScore only grows, so each new maximum reassigns needsSync from intTable[3] != 0
        // once.
        if (World.countItems(intTable[2]) > bestScore) {
            bestScore = World.countItems(intTable[2]);
            needsSync = intTable[3] != 0;
        }
    }

    public void run() {
        super.reset();
        targetMap = intTable[0];
        channel = intTable[1];
        bestScore = World.countItems(intTable[2]);
        // needsSync is set here the same way as after a rise in the count.
        needsSync = intTable[3] != 0;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * Static, so shared by all TimedStep instances; run reassigns both.
     */
    private static int bestScore;
    private static boolean needsSync;

    private static String failMessage;
    private static String label;
    private static String encodedInts;
    private static int[] intTable;

    static {
        initStrings();
        initIntTable();
    }

    private static void initStrings() {
        failMessage = decodeString(new byte[] {});
        label = decodeString(new byte[] {});
        encodedInts = decodeString(new byte[] {});
    }

    // Every four chars of the decoded string form one int.
    private static void initIntTable() {
        String encoded = encodedInts;
        int size = encoded.length() / 4;
        int[] values = new int[size];
        for (int i = 0; i < size; i++) {
            values[i] = ((encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3));
        }
        intTable = values;
    }

    // Last two bytes of the input hold a checksum; a mismatch yields an empty string.
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[] {};
        for (int i = 0; i < len; i++) {
            int v = data[i] & 0xff;
            int m = (i * 13) & 0xff;
            int k = key[(i * 7 + 3) & 0xf] & 0xff;
            v = v ^ m ^ k;
            int sub = key[i & 0xf] & 0xff;
            out[i] = (byte)((v - sub) & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (out[i] & 0xff)) & 0xffff;
        }
        int expected = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
