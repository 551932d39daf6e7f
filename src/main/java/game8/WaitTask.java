/*
 * Holds a tile recorded at construction and, once the player stands on it with a dialog open, runs
 * a timed exchange: select a slot, send a new unit array, raise requestStep and poll until
 * responseStep matches, hold about five seconds, send a signal, advance requestStep, then wait for
 * the dialog to close. Away from the tile, update walks back; when blocked, it only sets the flag.
 * Every wait loop except the last returns early once World.dialogActive turns false.
 */
package game8;

/**
 * 等待任务：到达记录的位置后提交请求，等待确认并停留约 5 秒后再提交确认
 */
public class WaitTask extends BaseHandler {
    private static int opaqueGuard;
    private static String label;
    private static int[] constants;
    private static String constantsSource;
    static {
        initStrings();
        initConstants();
    }

    WaitTask() {
        // Records the player's current animPhase/fadeAlpha as the tile the task returns to.
        super.reset();
        tileX = TileMap.animPhase;
        tileY = TileMap.fadeAlpha;
    }

    @Override
    protected void update() {
        if (opaqueGuard != opaqueGuard) {
        }
        if (isBlocked(Creature.getInstance())) {
            setFlag(constants[0] != 0);
            return;
        }
        if (tileX == TileMap.animPhase && tileY == TileMap.fadeAlpha) {
            if (World.dialogActive) {
                World.current().selectedSlot = constants[0];
                // A fresh array of length constants[1] is sent, with count constants[0].
                World.unitSlots = new Reminder[constants[1]];
                MessagePacketSender.getInstance().sendUnitsWithCount(constants[0], World.unitSlots);
                World.current().requestStep = constants[2];
                // Polls every 100 ms for the response step and gives up if the dialog closes.
                while (World.current().responseStep != constants[2]) {
                    SessionManager.sleepFor(100L);
                    if (!World.dialogActive) {
                        return;
                    }
                }
                long currentTimeMillis = System.currentTimeMillis();
                // The five seconds are measured by wall clock and checked every 100 ms.
                while (System.currentTimeMillis() - currentTimeMillis < 5000L) {
                    SessionManager.sleepFor(100L);
                    if (!World.dialogActive) {
                        return;
                    }
                }
                MessagePacketSender.getInstance().sendSignalL();
                World.current().requestStep = constants[3];
                // This loop has no other exit; update stays here until the dialog closes.
                while (World.dialogActive) {
                    SessionManager.sleepFor(100L);
                }
            }
        } else {
            moveTo(tileX, tileY, constants[4], constants[4]);
        }
    }

    /** 每四个字符拼成一个 int 常量 */
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Same four-chars-per-int packing as in the task runner; leftover chars are dropped.
        String s = constantsSource;
        int count = s.length() / 4;
        constants = new int[count];
        for (int i1 = 0; i1 < count; i1++) {
            constants[i1] = s.charAt(i1 * 4) << 24 | s.charAt(i1 * 4 + 1) << 16 | s.charAt(i1 * 4 + 2) << 8 | s.charAt(i1 * 4 + 3);
        }
    }

    /** 解码字符串，校验和不符时返回空串 */
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Same layout: payload followed by a two-byte big-endian checksum, with "" returned on
        // mismatch.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i1 = 0; i1 < length; i1++) {
            decoded[i1] = (byte) ((data[i1] & 0xff ^ i1 * 13 & 0xff ^ key[i1 * 7 + 3 & 0xf] & 0xff) - (key[i1 & 0xf] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int i2 = 0; i2 < length; i2++) {
            checksum = checksum * 31 + (decoded[i2] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }

    @Override
    public String toString() {
        if (opaqueGuard != opaqueGuard) {
        }
        return label;
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        label = decodeString(new byte[]{});
        constantsSource = decodeString(new byte[]{});
    }

}
