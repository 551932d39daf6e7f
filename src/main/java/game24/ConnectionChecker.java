/*
 * Runs a repeating task in which each tick takes at most one step, tested in a fixed priority
 * order. First, it finishes once the shared unit's HP is zero or below. Next, it travels while the
 * current map index or layer differs from the task's app and defaultFrame. Then it teleports to
 * Notifier's target and pauses 500 ms while the position differs. Otherwise it sends a decoded
 * command text at most once every 60 seconds. The command and display strings and the int table
 * are decoded from byte arrays when the class loads.
 */
package game24;

public class ConnectionChecker extends BaseTask {

    /**
     * Decoded when the class loads and sent by tick once the unit is in place.
     */
    private static String timedCommand;
    /**
     * Returned by toString.
     */
    private static String displayName;
    /**
     * Starting at 0 means the first tick that reaches the final branch sends at once.
     */
    private long lastRetryTime;
    private static String encodedTable;
    private static int[] mulTable;
    private static int opaqueSeed;

    static {
        // The strings must be decoded before the table is unpacked, because initConstTable reads
        // encodedTable.
        initEncodedStrings();
        initConstTable();
    }

    /**
     * Builds one int from each four chars, big-endian. Leftover chars that do not fill a group of
     * four are ignored.
     */
    private static void initConstTable() {
        String str = encodedTable;
        int numInts = str.length() / 4;
        mulTable = new int[numInts];
        for (int idx = 0; idx < numInts; idx++) {
            int byte0 = str.charAt(idx * 4 + 0);
            int byte1 = str.charAt(idx * 4 + 1);
            int byte2 = str.charAt(idx * 4 + 2);
            int byte3 = str.charAt(idx * 4 + 3);
            mulTable[idx] = (byte0 << 24) | (byte1 << 16) | (byte2 << 8) | byte3;
        }
    }

    @Override
    public String toString() {
        return displayName;
    }

    private static void initEncodedStrings() {
        byte[] data = new byte[57];
        data[0] = 49;
        data[1] = -76;
        data[2] = 47;
        data[3] = 66;
        data[4] = -120;
        data[5] = -88;
        data[6] = 2;
        data[7] = 104;
        data[8] = 61;
        data[9] = 65;
        data[10] = 98;
        data[11] = -46;
        data[12] = -5;
        data[13] = 92;
        data[14] = 32;
        data[15] = 87;
        data[16] = 2;
        data[17] = 112;
        data[18] = -20;
        data[19] = 40;
        data[20] = -55;
        data[21] = -90;
        data[22] = -90;
        data[23] = -108;
        data[24] = 54;
        data[25] = -76;
        data[26] = -5;
        data[27] = 80;
        data[28] = 74;
        data[29] = 119;
        data[30] = -24;
        data[31] = 116;
        data[32] = 104;
        data[34] = -117;
        data[35] = 28;
        data[36] = 42;
        data[37] = 9;
        data[38] = 83;
        data[39] = -56;
        data[40] = -20;
        data[41] = 109;
        data[42] = -123;
        data[43] = -81;
        data[44] = -123;
        data[45] = -15;
        data[46] = -56;
        data[47] = 54;
        data[48] = -2;
        data[49] = 22;
        data[50] = -2;
        data[51] = 43;
        data[52] = 123;
        data[53] = 73;
        data[54] = -55;
        data[55] = -104;
        data[56] = -80;
        timedCommand = decodeString(data);
        byte[] displayNameData = new byte[]{};
        displayName = decodeString(displayNameData);
        byte[] tableData = new byte[6];
        tableData[0] = (byte)68;
        tableData[1] = (byte)9;
        tableData[2] = (byte)142;
        tableData[3] = (byte)99;
        tableData[5] = (byte)1;
        encodedTable = decodeString(tableData);
    }

    /**
     * The payload is followed by a two-byte big-endian checksum. Masking with &15 keeps both key
     * indexes inside the 16-byte key. Example: for i=1, the byte is XORed with 13 and key[10], and
     * then key[1] is subtracted.
     */
    private static String decodeString(byte[] data) {
        int inputLen = data.length - 2;
        byte[] decoded = new byte[inputLen];
        byte[] key = new byte[16];
        key[0] = (byte)28;
        key[1] = (byte)230;
        key[2] = (byte)114;
        key[3] = (byte)88;
        key[4] = (byte)94;
        key[5] = (byte)110;
        key[6] = (byte)57;
        key[8] = (byte)29;
        key[9] = (byte)226;
        key[10] = (byte)226;
        key[11] = (byte)217;
        key[12] = (byte)6;
        key[13] = (byte)21;
        key[14] = (byte)141;
        key[15] = (byte)114;
        byte[] effectiveKey = key;
        for (int i = 0; i < inputLen; i++) {
            int a = (data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (effectiveKey[(7 * i + 3) & 15] & 0xFF);
            decoded[i] = (byte) (a - (effectiveKey[i & 15] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < inputLen; i++) {
            checksum = (31 * checksum + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // A checksum mismatch gives an empty string.
        if (checksum != (((data[inputLen] & 0xFF) << 8) | (data[inputLen + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, inputLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void tick() {
        if (Unit.getInstance().currentHp <= 0) {
            // Finishing takes priority over every other step. Table entry 0 supplies the flag
            // passed to finish.
            finish(mulTable[0] != 0);
        } else if (app != TileMap.currentIndex || defaultFrame != TileMap.currentLayer) {
            // The fields app, defaultFrame, colorTable and phaseT come from BaseTask. Travel is
            // checked before position, so teleporting happens only on the right map and layer.
            travelTo(app, defaultFrame, colorTable, phaseT);
        } else if (Unit.getInstance().posX != Notifier.targetX || Unit.getInstance().posY != Notifier.targetY) {
            // Each tick does only one of these steps, so the send waits until a later tick finds
            // the unit at Notifier's target.
            Unit.teleportTo(Notifier.targetX, Notifier.targetY);
            Bootstrap.pause(500L);
        } else if (System.currentTimeMillis() - this.lastRetryTime >= 60000L) {
            MessageSender.getInstance().sendTextF(timedCommand);
            this.lastRetryTime = System.currentTimeMillis();
        }
    }
}
