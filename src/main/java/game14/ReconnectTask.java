/*
 * A Task that takes the unit from Unit.getInstance() to a fixed spot from Settings2 and, once
 * there, issues a stored command. process calls finish as soon as the unit's health is at or below
 * zero. While the task's mode and subMode match the current TileMap state, it steps the unit
 * toward the target, pausing after each move. In any other state it passes its stored route values
 * to travelTo. The command, label and int table are decoded once in the static block;
 * lastConnectAttempt is the only per-instance state.
 */
package game14;

public class ReconnectTask extends Task {
    /**
     * Milliseconds of the last command send; 0 at start, so the first arrival on target sends at
     * once.
     */
    private long lastConnectAttempt;
    private static int[] intTable;
    private static String label;
    private static String command;
    private static String intTableData;
    private static int guard;

    static {
        // initIntTable unpacks intTableData, which initStrings assigns, so the order matters.
        initStrings();
        initIntTable();
    }

    // Packs every four chars of the decoded data into one int.
    private static void initIntTable() {
        if (guard != guard) {
        }

        String data = intTableData;
        int count = data.length() / 4;
        intTable = new int[count];

        for(int index = 0; index < count; ++index) {
            // Chars 1, 2, 3, 4 pack to (1<<24)|(2<<16)|(3<<8)|4 = 16909060; a tail under four
            // chars is ignored.
            intTable[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
        }

    }

    @Override
    public String toString() {
        if (guard != guard) {
        }

        return label;
    }

    private static void initStrings() {
        if (guard != guard) {
        }

        byte[] commandData = new byte[57];
        commandData[0] = 49;
        commandData[1] = -76;
        commandData[2] = 47;
        commandData[3] = 66;
        commandData[4] = -120;
        commandData[5] = -88;
        commandData[6] = 2;
        commandData[7] = 104;
        commandData[8] = 61;
        commandData[9] = 65;
        commandData[10] = 98;
        commandData[11] = -46;
        commandData[12] = -5;
        commandData[13] = 92;
        commandData[14] = 32;
        commandData[15] = 87;
        commandData[16] = 2;
        commandData[17] = 112;
        commandData[18] = -20;
        commandData[19] = 40;
        commandData[20] = -55;
        commandData[21] = -90;
        commandData[22] = -90;
        commandData[23] = -108;
        commandData[24] = 54;
        commandData[25] = -76;
        commandData[26] = -5;
        commandData[27] = 80;
        commandData[28] = 74;
        commandData[29] = 119;
        commandData[30] = -24;
        commandData[31] = 116;
        commandData[32] = 104;
        commandData[34] = -117;
        commandData[35] = 28;
        commandData[36] = 42;
        commandData[37] = 9;
        commandData[38] = 83;
        commandData[39] = -56;
        commandData[40] = -20;
        commandData[41] = 109;
        commandData[42] = -123;
        commandData[43] = -81;
        commandData[44] = -123;
        commandData[45] = -15;
        commandData[46] = -56;
        commandData[47] = 54;
        commandData[48] = -2;
        commandData[49] = 22;
        commandData[50] = -2;
        commandData[51] = 43;
        commandData[52] = 123;
        commandData[53] = 73;
        commandData[54] = -55;
        commandData[55] = -104;
        commandData[56] = -80;
        // process later passes this decoded string to Settings2.names.
        command = decodeString(commandData);
        label = decodeString(new byte[]{});
        byte[] tableData = new byte[6];
        tableData[0] = 68;
        tableData[1] = 9;
        tableData[2] = -114;
        tableData[3] = 99;
        tableData[5] = 1;
        // Six bytes leave four to decode; if they form four single-byte chars, initIntTable packs
        // them into the one int that process passes to finish.
        intTableData = decodeString(tableData);
    }

    // The last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {
        if (guard != guard) {
        }

        int length = data.length - 2;
        byte[] decoded = new byte[length];
        // Sixteen key bytes; both lookups mask their index with 15, so any text length stays in
        // range.
        byte[] keyBytes = new byte[16];
        keyBytes[0] = 28;
        keyBytes[1] = -26;
        keyBytes[2] = 114;
        keyBytes[3] = 88;
        keyBytes[4] = 94;
        keyBytes[5] = 110;
        keyBytes[6] = 57;
        keyBytes[8] = 29;
        keyBytes[9] = -30;
        keyBytes[10] = -30;
        keyBytes[11] = -39;
        keyBytes[12] = 6;
        keyBytes[13] = 21;
        keyBytes[14] = -115;
        keyBytes[15] = 114;
        byte[] key = keyBytes;

        int index;
        for(index = 0; index < length; ++index) {
            // For index 2, the byte is XORed with 26 (2*13) and with key[1] (2*7+3 = 17, masked to
            // 1), then key[2] is subtracted, all modulo 256.
            decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
        }

        index = 0;

        for(int pos = 0; pos < length; ++pos) {
            // Hash example: bytes 65, 66 give 65, then 65*31+66 = 2081, which must equal trailer
            // bytes 8 and 33.
            index = index * 31 + (decoded[pos] & 255) & '\uffff';
        }

        if (index != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    @Override
    protected void process() {
        if (guard != guard) {
        }

        // Checked first, so a unit with no health gets finish before any movement.
        if (Unit.getInstance().health <= 0) {
            finish(intTable[0] != 0);
        } else if (mode == TileMap.animState && subMode == TileMap.colorMode) {
            // Moves only when off target, then sleeps 500 ms, so each call issues at most one move
            // per half second.
            if (Unit.getInstance().posX != Settings2.targetX || Unit.getInstance().posY != Settings2.targetY) {
                Unit.moveTo(Settings2.targetX, Settings2.targetY);
                RuntimeState.sleepQuietly(500L);
            } else {
                // Sends the command at most once a minute.
                if (System.currentTimeMillis() - lastConnectAttempt < 60000L) {
                    return;
                }

                Settings2.names(command);
                // The time is taken after names returns: a send stamped at t allows the next at
                // t+60000 or later.
                lastConnectAttempt = System.currentTimeMillis();
            }
        } else {
            // Outside the matching map state, the stored mode, subMode and both params go to
            // travelTo instead of walking to the target.
            travelTo(mode, subMode, param1, param2);
        }

    }
}
