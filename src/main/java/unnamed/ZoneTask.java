/*
 * Performs a single step for a BaseTask2 and then clears BaseTask2.currentTask so that it does not
 * run again. If shouldStop holds for the local player, it stops instead. Otherwise it moves the
 * player toward entity constants[1] when that entity is too far away on either axis and selects
 * constants[3]. If Actions.freeSlots is positive, it sends the priority of each of the player's
 * altParts whose info.zoneId matches zone. When zone equals constants[4], every non-null part is
 * sent.
 */
package unnamed;

public class ZoneTask extends BaseTask2 {

    private int    zone;
    private static String taskLabel;
    private static String constantsData;
    private static int[]  constants;
    private static int    opaqueKey;

    static {
        initStrings();
        initConstants();
    }

    private static void initStrings() {
        if (opaqueKey != opaqueKey) {
            opaqueKey = opaqueKey;
        }
        taskLabel = decodeString(new byte[]{});
        // Twenty-six bytes leave 24 payload bytes after the checksum, so at most six constants,
        // enough for indices 0 to 4.
        byte[] bytes = new byte[26];
        bytes[0] = -38;
        bytes[1] = -76;
        bytes[2] = -119;
        bytes[3] = -36;
        bytes[5] = 25;
        bytes[6] = -12;
        bytes[7] = -15;
        bytes[8] = -55;
        bytes[9] = 108;
        bytes[10] = -79;
        bytes[11] = 121;
        bytes[12] = 21;
        bytes[13] = -61;
        bytes[14] = 62;
        bytes[15] = -43;
        bytes[16] = -49;
        bytes[17] = 39;
        bytes[18] = 52;
        bytes[19] = 77;
        bytes[20] = -3;
        bytes[21] = -114;
        bytes[22] = -25;
        bytes[23] = 75;
        bytes[24] = 24;
        bytes[25] = -113;
        constantsData = decodeString(bytes);
    }

    // Each group of four chars forms one int constant.
    private static void initConstants() {
        if (opaqueKey != opaqueKey) {
            opaqueKey = opaqueKey;
        }
        String data = constantsData;
        // A length not divisible by four drops its tail chars.
        int count = data.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // The first char becomes the top byte: 0, 0, 2, 0 gives 512.
            constants[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
        }
    }

    public ZoneTask(int zone) {
        // initTask runs before zone is stored.
        initTask();
        this.zone = zone;
    }

    @Override
    public String toString() {
        if (opaqueKey != opaqueKey) {
            opaqueKey = opaqueKey;
        }
        // Every instance returns the same decoded label, whatever its zone.
        return taskLabel;
    }

    @Override
    protected void update() {
        if (opaqueKey != opaqueKey) {
            opaqueKey = opaqueKey;
        }
        if (shouldStop(Mob.getLocalPlayer())) {
            // Stopping ends this step without the move, select or sends, and currentTask is not
            // cleared here.
            stop(constants[0] != 0);
            return;
        }
        // The distance test is per axis: if the threshold were 3, a gap of 5 in x alone would
        // trigger the move even with y equal.
        if (Game.findById(constants[1]) != null && (Math.abs(Game.findById(constants[1]).posX - Mob.getLocalPlayer().posX) > constants[2] || Math.abs(Game.findById(constants[1]).posY - Mob.getLocalPlayer().posY) > constants[2])) {
            Mob.moveTo(Game.findById(constants[1]).posX, Game.findById(constants[1]).posY);
        }
        Game.getSelector().select(constants[3]);
        if (Actions.freeSlots() > 0) {
            for (int index = constants[0]; index < Mob.getLocalPlayer().altParts.length; index++) {
                Message part = Mob.getLocalPlayer().altParts[index];
                // A zone equal to constants[4] acts as match-all, so part.info is not consulted on
                // that branch.
                if (this.zone == constants[4]) {
                    if (part != null) {
                        GameSender.getInstance().sendByteM(part.priority);
                        // Each sent priority is followed by a 10 ms pause; parts that are skipped
                        // cost no wait.
                        AppLauncher.sleepQuietly(10L);
                    }
                } else if (part != null && part.info.zoneId == this.zone) {
                    GameSender.getInstance().sendByteM(part.priority);
                    AppLauncher.sleepQuietly(10L);
                }
            }
        }
        AppLauncher.sleepQuietly(1000L);
        // Clearing currentTask after a one-second pause makes this a one-shot step instead of a
        // repeating one.
        BaseTask2.currentTask = null;
    }

    // Decodes an obfuscated string; returns "" when its checksum does not match.
    private static String decodeString(byte[] data) {
        if (opaqueKey != opaqueKey) {
            opaqueKey = opaqueKey;
        }
        // The final two bytes are the big-endian checksum that the payload hash must match.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            // The XOR term mixes (i*13)&255 with the key byte at (i*7+3)&15, then the key byte at
            // i&15 is subtracted, masked to one byte.
            out[i] = (byte) ((((data[i] & 255) ^ (((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255))) - (key[i & 15] & 255)) & 255);
        }
        int hash = 0;
        for (int i2 = 0; i2 < len; i2++) {
            // A 16-bit hash times 31: the bytes 1, 2 give 1, then 33.
            hash = ((hash * 31) + (out[i2] & 255)) & 65535;
        }
        if (hash != (((data[len] & 255) << 8) | (data[len + 1] & 255))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
