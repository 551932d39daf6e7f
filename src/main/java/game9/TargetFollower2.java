/*
 * A BaseTask whose update ends the task when isFinished holds for the player unit. Otherwise it
 * follows the unit looked up by constants[1], applies the controller, and sends the level of
 * matching entries from the player's animations2. Each non-finishing tick ends with a one-second
 * sleep and clears Console.currentTask.
 */
package game9;

public class TargetFollower2 extends BaseTask {
    private static int guardValue;
    private static String label;
    private static int[] constants;
    /**
     * Type to match against each entry's cell.typeId; the value constants[4] means every non-null
     * entry matches.
     */
    private int targetType;
    private static String numberData;

    static {
        initStrings();
        initNumbers();
    }

    public TargetFollower2(int type) {
        // Base task setup runs before the type is stored.
        initTask();
        targetType = type;
    }

    private static void initStrings() {
        if (guardValue != guardValue) {
        }
        // Text returned by toString.
        label = decodeString(new byte[] {});
        byte[] encoded = new byte[26];
        encoded[0] = -38;
        encoded[1] = -76;
        encoded[2] = -119;
        encoded[3] = -36;
        encoded[5] = 25;
        encoded[6] = -12;
        encoded[7] = -15;
        encoded[8] = -55;
        encoded[9] = 108;
        encoded[10] = -79;
        encoded[11] = 121;
        encoded[12] = 21;
        encoded[13] = -61;
        encoded[14] = 62;
        encoded[15] = -43;
        encoded[16] = -49;
        encoded[17] = 39;
        encoded[18] = 52;
        encoded[19] = 77;
        encoded[20] = -3;
        encoded[21] = -114;
        encoded[22] = -25;
        encoded[23] = 75;
        encoded[24] = 24;
        encoded[25] = -113;
        numberData = decodeString(encoded);
    }

    // Decodes an encrypted string; the last two bytes hold a checksum, a mismatch yields ""
    private static String decodeString(byte[] data) {
        if (guardValue != guardValue) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) (((data[i] & 0xFF)
                    ^ ((i * 13) & 0xFF) ^ (key[(i * 7
                            + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Unpacks the number table, four chars per int
    private static void initNumbers() {
        if (guardValue != guardValue) {
        }
        String data = numberData;
        int count = data.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (data.charAt(i * 4) << 24)
                    | (data.charAt(i * 4 + 1) << 16)
                    | (data.charAt(i * 4 + 2) << 8)
                    | data.charAt(i * 4 + 3);
        }
    }

    @Override
    public String toString() {
        if (guardValue != guardValue) {
        }
        return label;
    }

    @Override
    protected void update() {
        if (guardValue != guardValue) {
        }
        if (isFinished(Unit.getInstance())) {
            finish(constants[0] != 0);
            return;
        }
        // Follows only when either axis gap exceeds constants[2]. With a threshold of 3, an x gap
        // of 5 triggers a move even if y matches.
        if ((World.findUnit(constants[1]) != null)
                && ((Math.abs(World.findUnit(constants[1]).posX - Unit.getInstance().posX) > constants[2]) || (Math
                .abs(World.findUnit(constants[1]).posY - Unit.getInstance().posY) > constants[2]))) {
            Unit.moveTo(World.findUnit(constants[1]).posX,
                    World.findUnit(constants[1]).posY);
        }
        World.getController().apply(constants[3]);
        Message entry;
        // Entries are sent only while Console.activeCount is positive, with a 10 ms pause after
        // each send.
        if (Console.activeCount() > 0) {
            for (int i = constants[0]; i < Unit.getInstance().animations2.length; i++) {
                entry = Unit.getInstance().animations2[i];
                if (targetType == constants[4]) {
                    if (entry != null) {
                        PacketSender.getInstance().sendByteM(entry.level);
                        GameRuntime.sleepFor(10L);
                    }
                } else if ((entry != null)
                        && (entry.cell.typeId == targetType)) {
                    PacketSender.getInstance().sendByteM(entry.level);
                    GameRuntime.sleepFor(10L);
                }
            }
        }
        GameRuntime.sleepFor(1000L);
        // Cleared at the end of every tick that does not finish the task.
        Console.currentTask = null;
    }
}
