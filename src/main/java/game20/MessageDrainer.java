/*
 * Background sender for one ServerConnection: the constructor installs a new SynchronizedVector as
 * the connection's send queue, and run polls that queue until the connection's connected flag is
 * false. Only while the connection's encrypted flag is set does a pass remove queued packets one
 * by one and hand each to ServerConnection.writeMessageFor; otherwise a pass only sleeps.
 */
package game20;

final class MessageDrainer implements Runnable {

    private static String messageSuffix;

    private static int codeTableU[];

    private static String startLabel;

    private static String messagePrefix;

    private static String encodedTableU;

    private static int opaqueFlagU;

    static {
        // Decode obfuscated code words for packet writer
        initEncodedTableU();
        // Order matters here: initCodeTableU reads encodedTableU, so the string table has to be
        // decoded first.
        initCodeTableU();
    }


    /**
     * Packs each four characters into one int, first character in the top byte; characters past
     * the last full group of four are dropped.
     */
    private static void initCodeTableU() {
        // Decode the obfuscated code words into an integer table
        if (opaqueFlagU != opaqueFlagU) {
        }
        String s = encodedTableU;
        int len = s.length() / 4;
        codeTableU = new int[len];
        for (int idx = 0; idx < len; idx++)
            codeTableU[idx] = ((s.charAt(idx * 4) << 24) | (s.charAt(idx * 4 + 1) << 16) |
                    (s.charAt(idx * 4 + 2) << 8) | s.charAt(idx * 4 + 3));
    }

    /**
     * The last two input bytes hold a big-endian 16-bit checksum; the decoded bytes are hashed as
     * h*31+b kept to 16 bits, and a mismatch or a UTF-8 failure yields an empty string.
     */
    private static String decodeEncodedStringU(byte[] enc) {
        // Decode the stored byte blob into a UTF-8 string value
        if (opaqueFlagU != opaqueFlagU) {
        }
        int len = enc.length - 2;
        byte[] result = new byte[len];
        byte[] keys = {};
        for (int idx = 0; idx < len; idx++)
            result[idx] = (byte) (((enc[idx] & 0xFF) ^ (idx * 13 & 0xFF) ^
                    (keys[(idx * 7 + 3) & 15] & 0xFF)) - (keys[idx & 15] & 0xFF) & 0xFF);
        int checksum = 0;
        for (int idx = 0; idx < len; idx++)
            checksum = checksum * 31 + (result[idx] & 0xFF) & 0xFFFF;
        int expected = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
        if (checksum != expected)
            return "";
        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static void initEncodedTableU() {
        // Load encoded strings for the packet writer
        if (opaqueFlagU != opaqueFlagU) {
        }
        startLabel = decodeEncodedStringU(new byte[] {});
        messagePrefix = decodeEncodedStringU(new byte[] {});
        messageSuffix = decodeEncodedStringU(new byte[] {});
        encodedTableU = decodeEncodedStringU(new byte[] { 111, 103, -51, 122, 0, 0 });
    }

    // Connection this drainer serves.
    final ServerConnection host;

    public MessageDrainer(ServerConnection host) {
        // Create a drainer bound to the given connection.
        this.host = host;
        ServerConnection.setSendQueue(host, new SynchronizedVector());
    }

    @Override
    public final void run() {
        // Loop that drains the send queue and writes packets.
        if (opaqueFlagU != opaqueFlagU) {
        }
        AppController.ignore(startLabel);
        while (host.connected)
            try {
                DataPacket pkt;
                if (host.encrypted) {
                    while (ServerConnection.getSendQueue(host).size() > 0) {
                        // Reads and then removes the element at the same table-given index,
                        // fetching the queue afresh on each call.
                        pkt = (DataPacket) ServerConnection.getSendQueue(host).elementAt(codeTableU[0]);
                        ServerConnection.getSendQueue(host).removeElementAt(codeTableU[0]);
                        AppController.ignore(messagePrefix + pkt.type + messageSuffix);
                        ServerConnection.writeMessageFor(host, pkt);
                    }
                }
                try {
                    // The 10 ms pause keeps the polling loop from spinning; any exception in a
                    // pass is swallowed, so the loop keeps going while connected.
                    Thread.sleep(10L);
                } catch (InterruptedException interruptedexception) {
                }
            } catch (Exception ex) {
                // Swallow unexpected errors.
            }
    }

}
