/*
 * Holds the hero on the cell recorded at construction and runs a fixed exchange with World's
 * session. update first handles death, then walks back if TileMap's cell or mask has changed. Only
 * when connected does it send an items request, poll until the received count matches, wait 5 s,
 * send another packet, set a new expected count and loop until the connection drops. The decoded
 * field initializers run before the static block, because Java runs static initializers in textual
 * order, so constantsData is ready for initConstants.
 */
package game13;

public class ServerSync extends Task2 {
    private static int guardFlag = 0;
    private static String displayName = decodeString(new byte[]{});
    private static int[] constants;
    private static String constantsData = decodeString(new byte[]{});

    /**
     * Records the current cell and mask; later update calls return to them.
     */
    ServerSync() {
        super.initState();
        backSlot = TileMap.cellType;
        bagSlot = TileMap.mask;
    }

    @Override
    protected void update() {
        if (guardFlag != guardFlag) {
            guardFlag = guardFlag;
        }
        if (isDead(Unit.getInstance())) {
            Task2.setRunning(constants[0] != 0);
            return;
        }
        // A difference in either value leads to moveTo and an early return; the exchange only
        // starts on the recorded cell.
        if (backSlot != TileMap.cellType || bagSlot != TileMap.mask) {
            moveTo(backSlot, bagSlot, constants[4], constants[4]);
            return;
        }
        if (World.connected) {
            // requestId and the new pendingItems array are set before sendItemsAt receives that
            // array.
            World.getSession().requestId = constants[0];
            World.pendingItems = new Message[constants[1]];
            PacketSender.getInstance().sendItemsAt(constants[0], World.pendingItems);
            World.getSession().expected = constants[2];
            // Polls every 100 ms; a disconnect ends the call early.
            while (World.getSession().received != constants[2]) {
                Session.sleepQuietly(100L);
                if (!World.connected) {
                    return;
                }
            }
            // A fixed five-second wait, checked about 50 times at 100 ms.
            long start = System.currentTimeMillis();
            while (System.currentTimeMillis() - start < 5000L) {
                Session.sleepQuietly(100L);
                if (!World.connected) {
                    return;
                }
            }
            // After sending, expected switches to constants[3]. The loop below keeps update from
            // returning while still connected.
            PacketSender.getInstance().sendEmptyD();
            World.getSession().expected = constants[3];
            while (World.connected) {
                Session.sleepQuietly(100L);
            }
        }
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        if (guardFlag != guardFlag) {
            guardFlag = guardFlag;
        }
        // Uses the same scheme as AutoBattle.decodeString: a payload two bytes shorter, then a
        // rolling 31-multiplier checksum modulo 65536 compared with the last two bytes read
        // big-endian.
        int length = data.length - 2;
        byte[] payload = new byte[length];
        byte[] key = new byte[16];
        for (int i = 0; i < length; i++) {
            int value = data[i] & 0xFF;
            value ^= (i * 13) & 0xFF;
            value ^= key[(i * 7 + 3) & 15] & 0xFF;
            value -= key[i & 15] & 0xFF;
            payload[i] = (byte) value;
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = (checksum * 31 + (payload[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (expected != checksum) {
            return "";
        }
        try {
            return new String(payload, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of the decoded text into one int.
    private static void initConstants() {
        if (guardFlag != guardFlag) {
            guardFlag = guardFlag;
        }
        // Four chars per int, shifted 24, 16, 8 and 0; leftover chars are dropped.
        String encoded = constantsData;
        constants = new int[encoded.length() / 4];
        for (int i = 0; i < constants.length; i++) {
            int offset = i * 4;
            constants[i] = 
                    encoded.charAt(offset) << 24
                    | encoded.charAt(offset + 1) << 16
                    | encoded.charAt(offset + 2) << 8
                    | encoded.charAt(offset + 3);
        }
    }

    @Override
    public String toString() {
        if (guardFlag != guardFlag) {
            guardFlag = guardFlag;
        }
        // Returns the name decoded when the class was initialised.
        return displayName;
    }

    static {
        initConstants();
    }
}
