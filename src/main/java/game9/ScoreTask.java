/*
 * A BaseTask that travels to map constants[0], stands on tile (constants[5], constants[6]) and
 * sends the handle of item constants[7] when its pending flag is set, ending once the count of
 * items of type constants[2] reaches constants[4]. run must be called first: it prepares the base
 * task, sets the target map and zone, records the starting count and sets pending. bestCount and
 * pending are static, so all instances share one baseline and one flag.
 */
package game9;

public class ScoreTask extends BaseTask {
    private static String failMessage;
    /**
     * Highest count of type constants[2] seen so far; only a count above it updates it and sets
     * pending.
     */
    private static int bestCount;
    private static String name;
    private static int guard;
    private static int[] constants;
    /**
     * While true, the next update on the tile sends the item handle once.
     */
    private static boolean pending;
    private static String constantSource;

    static {
        initStrings();
        initConstants();
    }

    @Override
    protected void update() {
        if (guard != guard) {
        }
        // A pause request sets the paused flag from constants[3] and skips the step.
        if (BaseTask.shouldPause()) {
            setPaused(constants[3] != 0);
            return;
        }
        if (targetMap == TileMap.currentNode) {
            // Reaching constants[4] items prints failMessage and clears Console.activeTask.
            if (Unit.countItemsOfType(constants[2]) >= constants[4]) {
                Console.names(failMessage);
                Console.activeTask = null;
            } else if (Unit.getInstance().posX != constants[5] || Unit.getInstance().posY != constants[6]) {
                Unit.moveTo(constants[5], constants[6]);
            } else {
                // After sending and a one-second wait, pending is reset from constants[1].
                if (pending) {
                    PacketSender.getInstance().sendTextO(Unit.findItem(constants[7]).handle);
                    GameRuntime.sleepFor(1000L);
                    pending = constants[1] != 0;
                }
                // A count above bestCount records the new count and sets pending from
                // constants[3].
                if (Unit.countItemsOfType(constants[2]) > bestCount) {
                    bestCount = Unit.countItemsOfType(constants[2]);
                    pending = constants[3] != 0;
                }
            }
        } else {
            // Off the target map every update only calls travelTo.
            travelTo(constants[0], constants[8], constants[8], constants[8]);
        }
    }

    public void run() {
        if (guard != guard) {
        }
        super.prepare();
        targetMap = constants[0];
        targetZone = constants[1];
        // Taking the current count as baseline means only later gains pass the check on the tile.
        bestCount = Unit.countItemsOfType(constants[2]);
        pending = constants[3] != 0;
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] encoded) {
        if (guard != guard) {
        }
        int len = encoded.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < len; j++) {
            checksum = ((checksum * 31) + (out[j] & 0xFF)) & 0xFFFF;
        }
        if (checksum != (((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        failMessage = decodeString(new byte[]{});
        name = decodeString(new byte[]{});
        constantSource = decodeString(new byte[]{});
    }

    // Packs every four chars of the constant source into one int.
    private static void initConstants() {
        if (guard != guard) {
        }
        String s = constantSource;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    @Override
    public String toString() {
        if (guard != guard) {
        }
        return name;
    }
}
