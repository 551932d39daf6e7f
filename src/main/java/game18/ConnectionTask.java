/*
 * A task that repeatedly steers the local player to a target spot and then queues a fixed network
 * message there, at most once a minute. checkConnection handles one step per call and chooses
 * among stopping, walking within the current map, sending, or travelling to the target level and
 * zone. Its strings and the one table value it uses come from decodeString, which the static block
 * runs before buildNumericTable needs the result. toString gives the task its decoded label.
 */
package game18;

public class ConnectionTask extends BaseTask {
    /**
     * Starts at 0, so the first check after reaching the spot sends the message at once.
     */
    private long lastRetryTime;
    private static String retryMessage;
    private static int[] numericTable;
    private static String label;
    private static String encodedTable;
    private static int opaqueSeed;

    static {
        initText();
        buildNumericTable();
    }

    // Packs every four chars of the decoded table string into one int.
    private static void buildNumericTable() {
        if (opaqueSeed != opaqueSeed) {
        }
        // Read after initText has filled it, in the order the static block sets.
        final String encodedStr = encodedTable;
        int size = encodedStr.length() / 4;
        numericTable = new int[size];
        for (int i = (0x8 ^ 0x8 ^ 0x0); i < size; i++) {
            // Four chars pack into one int, high byte first: chars 0,0,1,2 give 258.
            numericTable[i] = (encodedStr.charAt(i * 4) << 24)
                    | (encodedStr.charAt(i * 4 + 1) << 16)
                    | (encodedStr.charAt(i * 4 + 2) << 8)
                    | (encodedStr.charAt(i * 4 + 3));
        }
    }

    @Override
    public String toString() {
        if (opaqueSeed != opaqueSeed) {
        }
        // The label is decoded once in initText and shared by all instances.
        return label;
    }

    private static void initText() {
        if (opaqueSeed != opaqueSeed) {
        }
        // Each array ends with two checksum bytes; if they do not match the payload, decodeString
        // yields "".
        final byte[] retryEnc = new byte[57];
        retryEnc[(0x8 ^ 0x8 ^ 0x0)] = (byte) 49;
        retryEnc[(0x9 ^ 0x9 ^ 0x1)] = (byte) 180;
        retryEnc[(0xC ^ 0xC ^ 0x2)] = (byte) 47;
        retryEnc[(0xE ^ 0xE ^ 0x3)] = (byte) 66;
        retryEnc[(0xB ^ 0xB ^ 0x4)] = (byte) 136;
        retryEnc[(0xF ^ 0xF ^ 0x5)] = (byte) 168;
        retryEnc[(0x7 ^ 0x7 ^ 0x6)] = (byte) 2;
        retryEnc[(0x5 ^ 0x5 ^ 0x7)] = (byte) 104;
        retryEnc[(0x9 ^ 0x9 ^ 0x8)] = (byte) 61;
        retryEnc[(0x3 ^ 0x3 ^ 0x9)] = (byte) 65;
        retryEnc[(0x9 ^ 0x9 ^ 0xA)] = (byte) 98;
        retryEnc[(0x9 ^ 0x9 ^ 0xB)] = (byte) 210;
        retryEnc[(0x0 ^ 0x0 ^ 0xC)] = (byte) 251;
        retryEnc[(0xB ^ 0xB ^ 0xD)] = (byte) 92;
        retryEnc[(0xA ^ 0xA ^ 0xE)] = (byte) 32;
        retryEnc[(0xB ^ 0xB ^ 0xF)] = (byte) 87;
        retryEnc[(0xD ^ 0xD ^ 0x10)] = (byte) 2;
        retryEnc[(0xB ^ 0xB ^ 0x11)] = (byte) 112;
        retryEnc[(0xD ^ 0xD ^ 0x12)] = (byte) 236;
        retryEnc[(0x3 ^ 0x3 ^ 0x13)] = (byte) 40;
        retryEnc[(0x9 ^ 0x9 ^ 0x14)] = (byte) 201;
        retryEnc[(0xD ^ 0xD ^ 0x15)] = (byte) 166;
        retryEnc[(0xF ^ 0xF ^ 0x16)] = (byte) 166;
        retryEnc[(0xB ^ 0xB ^ 0x17)] = (byte) 148;
        retryEnc[(0x5 ^ 0x5 ^ 0x18)] = (byte) 54;
        retryEnc[(0x5 ^ 0x5 ^ 0x19)] = (byte) 180;
        retryEnc[(0xE ^ 0xE ^ 0x1A)] = (byte) 251;
        retryEnc[(0x8 ^ 0x8 ^ 0x1B)] = (byte) 80;
        retryEnc[(0x8 ^ 0x8 ^ 0x1C)] = (byte) 74;
        retryEnc[(0xF ^ 0xF ^ 0x1D)] = (byte) 119;
        retryEnc[(0xC ^ 0xC ^ 0x1E)] = (byte) 232;
        retryEnc[(0xE ^ 0xE ^ 0x1F)] = (byte) 116;
        retryEnc[(0x3 ^ 0x3 ^ 0x20)] = (byte) 104;
        retryEnc[(0x5 ^ 0x5 ^ 0x22)] = (byte) 139;
        retryEnc[(0x4 ^ 0x4 ^ 0x23)] = (byte) 28;
        retryEnc[(0xB ^ 0xB ^ 0x24)] = (byte) 42;
        retryEnc[(0xB ^ 0xB ^ 0x25)] = (byte) 9;
        retryEnc[(0x7 ^ 0x7 ^ 0x26)] = (byte) 83;
        retryEnc[(0xE ^ 0xE ^ 0x27)] = (byte) 200;
        retryEnc[(0xD ^ 0xD ^ 0x28)] = (byte) 236;
        retryEnc[(0xF ^ 0xF ^ 0x29)] = (byte) 109;
        retryEnc[(0xB ^ 0xB ^ 0x2A)] = (byte) 133;
        retryEnc[(0xB ^ 0xB ^ 0x2B)] = (byte) 175;
        retryEnc[(0x7 ^ 0x7 ^ 0x2C)] = (byte) 133;
        retryEnc[(0xE ^ 0xE ^ 0x2D)] = (byte) 241;
        retryEnc[(0x9 ^ 0x9 ^ 0x2E)] = (byte) 200;
        retryEnc[(0xC ^ 0xC ^ 0x2F)] = (byte) 54;
        retryEnc[(0xA ^ 0xA ^ 0x30)] = (byte) 254;
        retryEnc[(0x8 ^ 0x8 ^ 0x31)] = (byte) 22;
        retryEnc[(0xB ^ 0xB ^ 0x32)] = (byte) 254;
        retryEnc[(0xC ^ 0xC ^ 0x33)] = (byte) 43;
        retryEnc[(0xB ^ 0xB ^ 0x34)] = (byte) 123;
        retryEnc[(0x7 ^ 0x7 ^ 0x35)] = (byte) 73;
        retryEnc[(0x9 ^ 0x9 ^ 0x36)] = (byte) 201;
        retryEnc[(0x6 ^ 0x6 ^ 0x37)] = (byte) 152;
        retryEnc[(0x8 ^ 0x8 ^ 0x38)] = (byte) 176;
        retryMessage = decodeString(retryEnc);
        label = decodeString(new byte[] {});
        final byte[] tableEnc = new byte[6];
        tableEnc[(0x8 ^ 0x8 ^ 0x0)] = (byte) 68;
        tableEnc[(0x7 ^ 0x7 ^ 0x1)] = (byte) 9;
        tableEnc[(0x1 ^ 0x1 ^ 0x2)] = (byte) 142;
        tableEnc[(0xE ^ 0xE ^ 0x3)] = (byte) 99;
        tableEnc[(0x7 ^ 0x7 ^ 0x5)] = (byte) 1;
        // This result is what buildNumericTable splits into ints, so a checksum failure here
        // leaves numericTable empty.
        encodedTable = decodeString(tableEnc);
    }

    // Decodes an obfuscated string literal; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (opaqueSeed != opaqueSeed) {
        }
        int len = encoded.length - 2;
        byte[] buf = new byte[len];
        // 16-byte key pool indexed mod 16; at i = 5 the XOR byte is taken from slot (35+3)&15 = 6
        // and the subtracted byte from slot 5.
        byte[] poolRef = new byte[]{
                0x1C, (byte) 0xE6, 0x72, 0x58,
                0x5E, 0x6E, 0x39, 0x00,
                0x1D, (byte) 0xE2, (byte) 0xE2, (byte) 0xD9,
                0x06, 0x15, (byte) 0x8D, 0x72
        };
        for (int i = (0x8 ^ 0x8 ^ 0x0); i < len; i++) {
            final int e = encoded[i] & 0xFF;
            // Position key wraps mod 256: i = 20 gives 260 & 0xFF = 4.
            final int posKey = i * 0xD & 0xFF;
            final int pool7 = poolRef[(i * 0x7 + 0x3) & 0xF] & 0xFF;
            final int pool5 = poolRef[i & 0xF] & 0xFF;
            buf[i] = (byte) (((e ^ posKey ^ pool7) - pool5) & 0xFF);
        }
        int chk = 0;
        for (int i = (0x8 ^ 0x8 ^ 0x0); i < len; i++) {
            // Hash mod 65536 over the decoded bytes, compared with the big-endian value of the
            // last two input bytes.
            chk = (chk * 31 + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int packed = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (chk != packed) {
            return "";
        }
        String result;
        try {
            result = new String(buf, (0x8 ^ 0x8 ^ 0x0), len, "\u0055\u0054\u0046\u002d\u0038");
        } catch (Exception e) {
            result = "";
        }

        return result;
    }

    @Override
    protected void checkConnection() {
        if (opaqueSeed != opaqueSeed) {
        }
        // A dead local player stops the task; nothing else is tried on that call.
        if (Player.getLocalPlayer().currentHealth <= (0x8 ^ 0x8 ^ 0x0)) {
            setRunning(numericTable[0] != 0);
        } else if (targetLevel == TileMap.levelIndex && targetZone == TileMap.musicTrack) {
            // Inside the zone the goal is Network.targetX/Y, while the travel branch below uses
            // the task's own targetX/Y.
            if (Player.getLocalPlayer().posX != Network.targetX || Player.getLocalPlayer().posY != Network.targetY) {
                Player.moveTo(Network.targetX, Network.targetY);
                // Pausing 500 ms gives the move time to take effect before the next check.
                Scheduler.sleep(500L);
            } else if (System.currentTimeMillis() - lastRetryTime >= 60000L) {
                Network.queueMessage(retryMessage);
                // Uses a fresh clock read, so the next interval is timed from after the queue
                // call.
                lastRetryTime = System.currentTimeMillis();
            }
        } else {
            // Outside the target area the whole trip is handed to moveToTarget.
            moveToTarget(targetLevel, targetZone, targetX, targetY);
        }
    }
}
