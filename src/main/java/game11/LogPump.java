/*
 * Runs a background loop that drains a connection's outgoing message queue. The constructor
 * installs a new SyncVector as the owning ServerConnection's queue, so the pump must be built
 * before anything queues messages on that connection. run() reports a start message to
 * GameRuntime. Then, while the owner stays connected and its encrypted flag is set, it removes
 * each queued Message, logs its type between a prefix and a suffix, and passes it to
 * ServerConnection.writeMessage. Class initialization builds its label strings and index table
 * once, through decodeConst and initConstTable.
 */
package game11;

final class LogPump implements Runnable {
    /**
     * Connection whose connected and encrypted flags control run() and whose queue run() drains.
     */
    final ServerConnection owner;

    public LogPump(ServerConnection owner) {
        this.owner = owner;
        // Replaces any queue the owner already had, so messages queued before this call are not
        // seen by this pump.
        ServerConnection.setMessageQueue(owner, new SyncVector());
    }

    /**
     * Turns a byte array into a string. Every byte except the last two is unmasked, then a 16-bit
     * checksum over the unmasked bytes must equal the last two bytes read big-endian. On a
     * mismatch, or a UTF-8 decoding error, the result is the empty string.
     */
    private static String decodeConst(byte[] data) {
        if (opaqueKey != opaqueKey) {
        }
        int dataLen = data.length - 2; // Last 2 bytes are checksum
        byte[] result = new byte[dataLen];
        byte[] dummyKeys = new byte[] {};

        // Step 1: De-obfuscate bytes
        for (int i = 0; i < dataLen; i++) {
            // Each byte is XORed with (i * 13) & 0xFF and with one key byte, then a second key
            // byte is subtracted, keeping the low 8 bits. For i = 2 the XOR term is 26 and the key
            // indices are 1 and 2, because both indices are masked to 0 through 15.
            int dataVal = data[i] & 0xFF;
            int xorVal = (i * 13) & 0xFF;
            int keyVal = dummyKeys[(i * 7 + 3) & 0xF] & 0xFF;
            int keyVal2 = dummyKeys[i & 0xF] & 0xFF;

            int stage1 = dataVal ^ xorVal ^ keyVal;
            int stage2 = stage1 - keyVal2;
            result[i] = (byte) (stage2 & 0xFF);
        }

        // Step 2: Checksum
        int sum = 0;
        for (int i = 0; i < dataLen; i++) {
            // Rolling hash kept to 16 bits: for unmasked bytes 1 and 2 the sum goes from 0 to 1 to
            // 33.
            sum = (sum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }

        int expectedChecksum = ((data[dataLen] & 0xFF) << 8) | (data[dataLen + 1] & 0xFF);

        if (sum != expectedChecksum) {
            return "";
        }

        // Convert to UTF-8 String
        try {
            return new String(result, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Decodes the start message, the queue log prefix and suffix, and the packed index table. It
     * must run before initConstTable, which reads encodedConst.
     */
    private static void initStatics() {
        if (opaqueKey != opaqueKey) {
        }
        byte[] rawStartMsg =
                new byte[] {

                };

        startMessage = decodeConst(rawStartMsg);

        byte[] rawPrefix =
                new byte[] {

                };

        queuePrefix = decodeConst(rawPrefix);

        byte[] rawSuffix =
                new byte[] {

                };

        queueSuffix = decodeConst(rawSuffix);
        byte[] rawTable =
                new byte[] {
                    111, 103, -51, 122, 0, 0
                };

        encodedConst = decodeConst(rawTable);
    }

    static {
        // Order matters: initConstTable packs encodedConst, which only initStatics assigns, so
        // with the calls swapped the table would be null when read.
        initStatics();
        initConstTable();
    }

    /**
     * Packs each group of four chars of encodedConst into one int, first char in the high byte. A
     * 10-char table gives 2 entries and drops the last 2 chars, and chars 0,0,0,5 give 5.
     */
    private static void initConstTable() {
        if (opaqueKey != opaqueKey) {
        }
        String table = encodedConst;
        int count = table.length() / 4;
        constTable = new int[count];
        for (int i = 0; i < count; ++i) {
            constTable[i] = (table.charAt(i * 4) << 24) |
                    (table.charAt(i * 4 + 1) << 16) |
                    (table.charAt(i * 4 + 2) << 8) |
                    table.charAt(i * 4 + 3);
        }
    }

    @Override
    public final void run() {
        if (opaqueKey != opaqueKey) {
        }
        GameRuntime.onMessage(startMessage);
        // Polls every 10 ms until the owner's connected flag becomes false; the outer catch keeps
        // a failure in one pass from ending the thread.
        while (owner.connected) {
            try {
                // Flush queued messages while sending is enabled.
                if (owner.encrypted) {
                    while (ServerConnection.getMessageQueue(owner).size() > 0) {
                        // Reads and removes at the same constTable[0] index, so each message is
                        // logged and written once.
                        Message message = (Message) ServerConnection.getMessageQueue(owner).elementAt(constTable[0]);
                        ServerConnection.getMessageQueue(owner).removeElementAt(constTable[0]);
                        GameRuntime.onMessage(
                                new StringBuilder(queuePrefix)
                                        .append(message.type)
                                        .append(queueSuffix)
                                        .toString());
                        // The message is written only after it is logged and removed, so if the
                        // write throws, the message is dropped and not retried.
                        ServerConnection.writeMessage(owner, message);
                    }
                }
                try {
                    // Sleeps even when nothing was sent, so the loop does not spin; an interrupt
                    // only cuts this sleep short.
                    Thread.sleep(10L);
                } catch (InterruptedException ignored) {
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * These static fields have no initializers, so their later declarations do not reset the
     * values the static block assigns.
     */
    private static String startMessage;
    private static String queuePrefix;
    private static String queueSuffix;
    private static String encodedConst;
    private static int opaqueKey;
    private static int[] constTable;
}
