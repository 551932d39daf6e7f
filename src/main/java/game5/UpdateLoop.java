/*
 * A `Runnable` that repeatedly sends `target.width` through `ServerSender`, at most once per
 * `CommandHandler.timeLimit` milliseconds. It keeps going while its counter stays below
 * `CommandHandler.rank`, the World screen is showing and the connection state is positive. The
 * counter starts at `numberTable[0]` and grows by `numberTable[1]` per send.
 */
package game5;

public class UpdateLoop implements Runnable {
    private Message target;
    private long lastTick;
    /**
     * This field initializer reads `numberTable`, which the static block has filled before any
     * instance can exist.
     */
    private int frame = numberTable[0];
    private static int opGuard = 0;
    private static String stringTableSource;
    private static int[] numberTable;

    public UpdateLoop(Message target) {
        this.target = target;
    }

    @Override
    public void run() {
        // Between sends the loop spins without sleeping; because `lastTick` starts at 0, the first
        // pass sends at once.
        while (this.frame < CommandHandler.rank && GameCanvas.currentScreen instanceof World && Game.getConnectionState() > 0) {
            if (System.currentTimeMillis() - this.lastTick >= CommandHandler.timeLimit) {
                ServerSender.getInstance().sendByteH(this.target.width);
                this.frame += numberTable[1];
                // The time is stamped after the sleep, so the next send waits another full
                // `timeLimit`. With a `timeLimit` of 500, sends fall at t, t+1000, t+2000 and so
                // on.
                Engine.sleepQuietly(CommandHandler.timeLimit);
                this.lastTick = System.currentTimeMillis();
            }
        }
    }

    /**
     * Undoes the per-byte XOR/subtract scheme, then checks the big-endian 16-bit ×31 hash held in
     * the last two bytes; a mismatch gives "".
     */
    private static String decodeString(byte[] encoded) {
        int decLen = encoded.length - 2;
        byte[] data = new byte[decLen];
        byte[] keyArr = new byte[0];

        int i;
        for (i = 0; i < decLen; ++i) {
            data[i] = (byte) ((encoded[i] & 255 ^ i * 13 & 255 ^ keyArr[i * 7 + 3 & 15] & 255) - (keyArr[i & 15] & 255) & 255);
        }

        int chk = 0;

        for (i = 0; i < decLen; ++i) {
            chk = (chk * 31 + (data[i] & 255)) & '\uffff';
        }

        i = (encoded[decLen] & 255) << 8 | encoded[decLen + 1] & 255;
        if (chk != i) {
            return "";
        }
        try {
            return new String(data, 0, decLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Packs four chars per int, big-endian; any remainder beyond a multiple of four is dropped.
     */
    private static void initNumbers() {
        String packed = stringTableSource;
        numberTable = new int[packed.length() / 4];

        for (int i = 0; i < numberTable.length; ++i) {
            int base = i * 4;
            numberTable[i] = packed.charAt(base) << 24 | packed.charAt(base + 1) << 16 | packed.charAt(base + 2) << 8 | packed.charAt(base + 3);
        }
    }

    private static void initStrings() {
        // Ten bytes give eight payload bytes plus the two-byte check, enough for at most two
        // packed ints.
        stringTableSource = decodeString(new byte[]{-120, -103, -70, -70, -22, -55, 16, -24, 0, 1});
    }

    static {
        // The string must be decoded before `initNumbers` reads it.
        initStrings();
        initNumbers();
    }
}
