/*
 * Runs as a repeating task for the local player. Each update ends the task once the player's
 * currentHp2 drops to zero or below. In the matching animation and mode, it walks the player to
 * the Alert2 target one step per update, and once there, resends a decoded command at most every
 * 60 seconds. In any other state it hands the task's animation, mode, stage and phase to
 * applyMode. toString gives the decoded display name, and the static block decodes strings before
 * parsing numericTable.
 */
package unnamed;

public class RespawnTask extends BaseTask2 {
    private static int[] numericTable;
    private static int sentinel;
    private static String commandText;
    private static String displayName;
    private static String encodedNumbers;
    /**
     * Time of the last command sent; starting at 0 makes the first command go out as soon as the
     * player is on the target.
     */
    private long lastCheckTime;

    private static void initNumericTable() {
        if (sentinel != sentinel) {
        }
        // every four chars of the decoded string form one big-endian int
        String encoded = encodedNumbers;
        // For example, the 6-byte numberData decodes to 4 chars, which gives one int,
        // numericTable[0].
        int count = encoded.length() / 4;
        numericTable = new int[count];
        for (int idx = 0; idx < count; idx++) {
            int b1 = encoded.charAt(idx * 4);
            int b2 = encoded.charAt(idx * 4 + 1);
            int b3 = encoded.charAt(idx * 4 + 2);
            int b4 = encoded.charAt(idx * 4 + 3);
            numericTable[idx] = b1 << 24 | b2 << 16 | b3 << 8 | b4;
        }
    }

    @Override
    public String toString() {
        if (sentinel != sentinel) {
        }
        return displayName;
    }

    private static void initStrings() {
        if (sentinel != sentinel) {
        }
        // 57 bytes give up to 55 decoded bytes of command text after the 2-byte checksum.
        byte[] commandData = new byte[57];
        commandData[0] = (byte) 0x31;
        commandData[1] = (byte) 0xB4;
        commandData[2] = (byte) 0x2F;
        commandData[3] = (byte) 0x42;
        commandData[4] = (byte) 0x88;
        commandData[5] = (byte) 0xA8;
        commandData[6] = (byte) 0x02;
        commandData[7] = (byte) 0x68;
        commandData[8] = (byte) 0x3D;
        commandData[9] = (byte) 0x41;
        commandData[10] = (byte) 0x62;
        commandData[11] = (byte) 0xD2;
        commandData[12] = (byte) 0xFB;
        commandData[13] = (byte) 0x5C;
        commandData[14] = (byte) 0x20;
        commandData[15] = (byte) 0x57;
        commandData[16] = (byte) 0x02;
        commandData[17] = (byte) 0x70;
        commandData[18] = (byte) 0xEC;
        commandData[19] = (byte) 0x28;
        commandData[20] = (byte) 0xC9;
        commandData[21] = (byte) 0xA6;
        commandData[22] = (byte) 0xA6;
        commandData[23] = (byte) 0x94;
        commandData[24] = (byte) 0x36;
        commandData[25] = (byte) 0xB4;
        commandData[26] = (byte) 0xFB;
        commandData[27] = (byte) 0x50;
        commandData[28] = (byte) 0x4A;
        commandData[29] = (byte) 0x77;
        commandData[30] = (byte) 0xE8;
        commandData[31] = (byte) 0x74;
        commandData[32] = (byte) 0x68;
        commandData[34] = (byte) 0x8B;
        commandData[35] = (byte) 0x1C;
        commandData[36] = (byte) 0x2A;
        commandData[37] = (byte) 0x09;
        commandData[38] = (byte) 0x53;
        commandData[39] = (byte) 0xC8;
        commandData[40] = (byte) 0xEC;
        commandData[41] = (byte) 0x6D;
        commandData[42] = (byte) 0x85;
        commandData[43] = (byte) 0xAF;
        commandData[44] = (byte) 0x85;
        commandData[45] = (byte) 0xF1;
        commandData[46] = (byte) 0xC8;
        commandData[47] = (byte) 0x36;
        commandData[48] = (byte) 0xFE;
        commandData[49] = (byte) 0x16;
        commandData[50] = (byte) 0xFE;
        commandData[51] = (byte) 0x2B;
        commandData[52] = (byte) 0x7B;
        commandData[53] = (byte) 0x49;
        commandData[54] = (byte) 0xC9;
        commandData[55] = (byte) 0x98;
        commandData[56] = (byte) 0xB0;
        commandText = decodeString(commandData);

        byte[] emptyData = new byte[]{};
        displayName = decodeString(emptyData);
        // Index 4 is left as zero on purpose of the checksum layout: bytes 4 and 5 are the
        // big-endian checksum of the four decoded bytes.
        byte[] numberData = new byte[6];
        numberData[0] = (byte) 0x44;
        numberData[1] = (byte) 0x09;
        numberData[2] = (byte) 0x8E;
        numberData[3] = (byte) 0x63;
        numberData[5] = (byte) 0x01;
        encodedNumbers = decodeString(numberData);
    }

    private static String decodeString(byte[] data) {
        if (sentinel != sentinel) {
        }
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key;
        // placeholder key material
        byte[] keyBytes = new byte[16];
        // Sixteen entries, so the & 0xF indices below always stay in range.
        key = keyBytes;

        for (int idx = 0; idx < length; idx++) {
            int b1 = data[idx] & 0xFF;
            int mask = (idx * 13) & 0xFF;
            int k1 = key[(idx * 7 + 3) & 0xF] & 0xFF;
            int tmp = (b1 ^ mask ^ k1) - (key[idx & 0xF] & 0xFF);
            out[idx] = (byte) (tmp & 0xFF);
        }
        // the last two bytes hold a checksum of the decoded text
        int hash = 0;
        for (int k = 0; k < length; k++) {
            hash = hash * 31 + (out[k] & 0xFF) & 0xFFFF;
        }
        // Big-endian 16-bit checksum from the two trailing bytes; a mismatch yields "", so the
        // caller gets an empty string rather than garbage.
        int check = (data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF);
        if (hash != check) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void update() {
        if (sentinel != sentinel) {
        }

        // Checked first, so a player with zero or less currentHp2 ends the task before any
        // movement or command.
        if (Mob.getLocalPlayer().currentHp2 <= 0) {
            finish(numericTable[0] != 0);
            return;
        }
        if (this.animation == TileMap.animMode && this.mode == TileMap.modeByte) {
            // Position is compared exactly; until both coordinates match, each update issues one
            // moveTo and waits via sleepQuietly(500L) before returning.
            if (Mob.getLocalPlayer().posX != Alert2.targetX || Mob.getLocalPlayer().posY != Alert2.targetY) {
                Mob.moveTo(Alert2.targetX, Alert2.targetY);
                AppLauncher.sleepQuietly(500L);
                return;
            }
            // resend the command at most once a minute
            if (System.currentTimeMillis() - this.lastCheckTime >= 60000L) {
                // Only sent while standing on the target, and lastCheckTime is taken after the
                // send, so the next one is a full minute later.
                Alert2.submitCommand(commandText);
                this.lastCheckTime = System.currentTimeMillis();
            }
            return;
        }

        // Any other animation or mode pair is passed back through applyMode together with the
        // current stage and phase.
        this.applyMode(this.animation, this.mode, this.stage, this.phase);
    }

    static {
        // numericTable comes from encodedNumbers, so the strings must be decoded first.
        initStrings();
        initNumericTable();
    }
}
