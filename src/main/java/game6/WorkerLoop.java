/*
 * As a Runnable bound to one Unit2, repeatedly sends a byte request carrying that unit's id
 * through PacketSender. It loops while the send count stays below CommandDispatcher.maxLevel, the
 * current screen is a World, and Settings.getState() is positive. Sends are spaced by
 * CommandDispatcher.timeoutMillis. Its constants come from a decoded string that the static block
 * unpacks.
 */
package game6;

public class WorkerLoop implements Runnable {
    private Unit2 target;
    /**
     * The static block has already filled numbers before any instance is created.
     */
    private int sentCount = WorkerLoop.numbers[0];
    private long lastSent;
    private static String numberData;
    // Constants unpacked from numberData, four chars per value
    private static int[] numbers;
    // Always equal to itself, so the checks against it never pass
    private static int guard;
    public WorkerLoop(Unit2 thread) { this.target = thread; }

    @Override
    public void run() {
        // All three conditions are re-read on every pass, and the loop ends as soon as any of them
        // fails.
        while (sentCount < CommandDispatcher.maxLevel && GameCanvas.currentScreen instanceof World
        && Settings.getState() > 0) {
            // lastSent starts at zero, so the first pass sends at once; between sends the loop
            // spins on this check.
            if (System.currentTimeMillis() - lastSent >= CommandDispatcher.timeoutMillis) {
                PacketSender.getInstance().sendByteRequestG(target.id);
                sentCount += numbers[1];
                // The thread sleeps a full timeout and only then stamps lastSent, so sends are at
                // least two timeouts apart; e.g. with 500 ms, a send at 0 is stamped at 500 and
                // the next send comes at 1000 or later.
                GameEngine.sleepMillis(CommandDispatcher.timeoutMillis);
                lastSent = System.currentTimeMillis();
            }
        }
    }

    private static void initNumbers() {

        // Unpacks four chars per int, most significant first, as in the number tables of the other
        // classes.
        String source = numberData;
        int[] result = new int[source.length() / 4];
        for (int i = 0; i < result.length; ++i) {
            result[i] = (source.charAt(i * 4) << 24)
            | (source.charAt(i * 4 + 1) << 16)
            | (source.charAt(i * 4 + 2) << 8)
            | source.charAt(i * 4 + 3);
        }
        numbers = result;
    }

    // Decrypts a string; the last two bytes hold a checksum of the plain text
    private static String decode(byte[] key) {

        // The last two key bytes hold the checksum that the decoded bytes must match, or an empty
        // string is returned.
        int dataLen = key.length - 2;
        byte[] data = new byte[dataLen];
        byte[] hmac = {};
        for (int i = 0; i < dataLen; i++) {
            data[i] = (byte)(((key[i] & 0xFF) ^ ((i * 13) & 0xFF)
            ^ (hmac[(i * 7 + 3) & 0x0F] & 0xFF)) - (hmac[i & 0x0F] & 0xFF));
        }
        int sum = 0;
        for (int i = 0; i < dataLen; i++) {
            sum = (sum * 31 + (data[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((key[dataLen] & 0xFF) << 8) | (key[dataLen + 1] & 0xFF);
        if (sum != expected) {
            return "";
        }
        try {
            return new String(data, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        numberData = decode((new byte[]{ (byte)136, (byte)153, (byte)186, (byte)186, (byte)234, (byte)201, (byte)16, (byte)232, (byte)0, (byte)1 }));
    }

    static {
        // initStrings must run before initNumbers, because numbers is unpacked from numberData.
        initStrings();
        initNumbers();
    }

}
