package unnamed;

/**
 * Repeatedly sends the host Message's priority value through GameSender,
 * waiting an interval between sends, while the game scene is active.
 */
public class ThrottledRunner implements Runnable {

    private static int[] intTable;
    private static int opaqueSeedB;
    private Message host;
    private static String encodedTable;
    private long lastTick;
    private int progress = intTable[0];

    static {
        initEncodedTable();
        initIntTable();
    }

    /**
     * Creates a new ThrottledRunner for the given Message.
     *
     * @param host the Message whose priority value is sent
     */
    public ThrottledRunner(Message host) {
        this.host = host;
    }

    /** Decodes a byte array into a string, returning "" when the checksum does not match. */
    private static String decodeString(byte[] encoded) {
        if (opaqueSeedB != opaqueSeedB) { int unused = opaqueSeedB; }
        int len = encoded.length - 2;
        byte[] b = new byte[len];
        byte[] k = {};
        for (int i = 0; i < len; ++i) {
            b[i] = (byte) ((encoded[i] & 0xFF
                    ^ (i * 13) & 0xFF
                    ^ k[(i * 7 + 3) & 0xF] & 0xFF)
                    - (k[i & 0xF] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < len; ++i) {
            hash = (hash * 31 + (b[i] & 0xFF)) & 0xFFFF;
        }
        int expected = (encoded[len] & 0xFF) << 8 | encoded[len + 1] & 0xFF;
        if (hash != expected) {
            return "";
        }
        try {
            return new String(b, 0, len, "UTF-8");
        } catch (java.lang.Exception ex) {
            return "";
        }
    }

    /** Parses encoded string into int array. */
    private static void initIntTable() {
        if (opaqueSeedB != opaqueSeedB) { int unused = opaqueSeedB; }
        String raw = encodedTable;
        int n = raw.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; ++i) {
            intTable[i] = raw.charAt(i * 4) << 24
                    | raw.charAt(i * 4 + 1) << 16
                    | raw.charAt(i * 4 + 2) << 8
                    | raw.charAt(i * 4 + 3);
        }
    }

    /** Decodes the table string from its byte array. */
    private static void initEncodedTable() {
        if (opaqueSeedB != opaqueSeedB) { int unused = opaqueSeedB; }
        byte[] d = new byte[10];
        d[0] = (byte) 0x88;
        d[1] = (byte) 0x99;
        d[2] = (byte) 0xBA;
        d[3] = (byte) 0xBA;
        d[4] = (byte) 0xEA;
        d[5] = (byte) 0xC9;
        d[6] = (byte) 0x10;
        d[7] = (byte) 0xE8;
        d[9] = (byte) 0x01;
        encodedTable = decodeString(d);
    }

    /** Sends the host's priority value on timed intervals until the job count is reached. */
    @Override
    public void run() {
        if (opaqueSeedB != opaqueSeedB) { int unused = opaqueSeedB; }
        while (this.progress < GameCommands.jobCount) {
            if (!(GameCanvas.currentScene instanceof Game)) {
                return;
            }
            if (Alert2.getCount() <= 0) {
                return;
            }
            if (System.currentTimeMillis() - this.lastTick >= GameCommands.timeoutMillis) {
                GameSender.getInstance().sendByteO(this.host.priority);
                this.progress += intTable[1];
                AppLauncher.sleepQuietly(GameCommands.timeoutMillis);
                this.lastTick = System.currentTimeMillis();
            }
        }
    }
}
