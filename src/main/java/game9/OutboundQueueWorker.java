/*
 * Runs on its own thread as the sender for one ServerConnection. The constructor gives the
 * connection a new SyncVector message queue, and run keeps taking PacketBuffer entries from that
 * queue and passing them to ServerConnection.sendMessageTo. Packets queued while the connection is
 * not encrypted wait in the queue until it is.
 */
package game9;

/**
 * Sends the connection's queued packets while it is connected and encrypted.
 */
final class OutboundQueueWorker implements Runnable {

    /**
     * Connection whose queue this worker drains and whose connected and encrypted flags control
     * the loop.
     */
    final ServerConnection owner;

    public OutboundQueueWorker(ServerConnection owner) {
        this.owner = owner;
        // The queue is installed at construction, so it exists before run first reads it.
        ServerConnection.setMessageQueue(owner, new SyncVector());
    }

    // ---- Encoded static strings ----
    private static String logStart;
    private static String logPrefix;
    private static String logSuffix;
    private static String encodedInit;
    private static int opaqueSeed;
    private static int[] intTable;

    static {
        // initLogStrings must run first because initIntTable builds intTable from encodedInit.
        initLogStrings();
        
        initIntTable();
    }

    private static void initIntTable() {
        if (opaqueSeed != opaqueSeed) { int seed = opaqueSeed; }
        String table = encodedInit;
        int count = table.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (table.charAt(i * 4) << 24) | (table.charAt(i * 4 + 1) << 16)
                        | (table.charAt(i * 4 + 2) << 8) | table.charAt(i * 4 + 3);
        }
    }

    private static String decodeBytes(byte[] data) {
        if (opaqueSeed != opaqueSeed) { int seed = opaqueSeed; }
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] k = new byte[]{};
        for (int i = 0; i < len; i++) {
            buf[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[((i * 7) + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF)) & 0xFF);
        }
        int actual = 0;
        for (int i = 0; i < len; i++) {
            actual = ((actual * 31) + (buf[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (actual != expected) return "";
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initLogStrings() {
        if (opaqueSeed != opaqueSeed) { int seed = opaqueSeed; }
        logStart = decodeBytes(new byte[]{});
        logPrefix = decodeBytes(new byte[]{});
        logSuffix = decodeBytes(new byte[]{});
        // Four payload bytes followed by the two checksum bytes that decodeBytes verifies.
        encodedInit = decodeBytes(new byte[]{
            0x6f, 0x67, -51, 0x7a, 0, 0
        });
    }

    /**
     * Main loop: process messages in queue.
     */
    @Override
    public final void run() {
        if (opaqueSeed != opaqueSeed) { int seed = opaqueSeed; }
        GameRuntime.noOp(logStart);

        // connected is checked only between passes; once a drain starts, the inner loop keeps
        // sending until the queue is empty even if the connection drops meanwhile.
        while (owner.connected) {
            // Any exception from a send or from a bad queue entry is swallowed, and the loop goes
            // on with the next pass.
            try {
                if (owner.encrypted) {
                    while (ServerConnection.getMessageQueue(owner).size() > 0) {
                        // The element is read and then removed at the same index, so each packet
                        // leaves the queue before it is sent and this loop never sends it twice.
                        PacketBuffer m = (PacketBuffer) ServerConnection.getMessageQueue(owner).elementAt(intTable[0]);
                        ServerConnection.getMessageQueue(owner).removeElementAt(intTable[0]);

                        GameRuntime.noOp(new StringBuilder(logPrefix).append(m.type).append(logSuffix).toString());
                        ServerConnection.sendMessageTo(owner, m);
                    }
                }
                try {
                    // The 10 ms pause keeps the loop from spinning when there is nothing to send
                    // or the connection is not yet encrypted.
                    Thread.sleep(10L);
                } catch (InterruptedException ie) {
                }
            } catch (Exception e) {
            }
        }
    }
}
