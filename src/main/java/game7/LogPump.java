/*
 * Drains a ServerConnection's outgoing message queue on its own thread. The constructor installs a
 * fresh SyncVector as that queue, and run loops while the connection reports connected. Messages
 * are taken off the queue only while the connection is flagged encrypted; each is logged through
 * Session.hook and sent with ServerConnection.sendPacket, and otherwise they wait. Between passes
 * the loop sleeps 10 ms, and exceptions are swallowed so a failed send does not end the thread.
 */
package game7;

/**
 * A routine executed on a dedicated thread to send the queued messages of a
 * {@link ServerConnection}.
 */
final class LogPump
        implements Runnable {
    final ServerConnection owner;
    private static String tagStart, tagPrefix, tagSuffix, stringTable;
    private static int opGuard, intTable[];

    // Each group of four chars packs one big-endian int.
    private static void initIntTable() {
        if (opGuard != opGuard) ;
        String s = stringTable;
        int definitions = s.length() / 4;
        intTable = new int[definitions];
        int index = definitions;
        for (int i = 0; i < index; i++) {
            char charAt = s.charAt(i * 4);
            char low1 = s.charAt(i * 4 + 1);
            char bits = s.charAt(i * 4 + 2);
            intTable[i] = s.charAt(i * 4 + 3) | (bits << 8) | (low1 << 16) | (charAt << 24);
        }
    }

    // The last two bytes hold a checksum of the decoded text.
    private static String decodeText(byte[] bs) {
        if (opGuard != opGuard) ;
        int i = bs.length - 2;
        byte[] decoded = new byte[i];
        byte[] key = {};
        for (int pos = 0; pos < i; pos++) {
            decoded[pos] = (byte) (((bs[pos] & 255) ^ ((pos * 13) & 255) ^ (key[((pos * 7) + 3) & 15] & 255)) - (key[pos & 15] & 255));
        }
        int checksum = 0;
        for (int idx = 0; idx < i; idx++) {
            checksum = ((checksum * 31) + (decoded[idx] & 255)) & 65535;
        }
        if (checksum != (((bs[i] & 255) << 8) | (bs[i + 1] & 255))) {
            return "";
        }
        try {
            return new String(decoded, 0, i, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

    /**
     * Construct a pump for the given connection and give it a new queue.
     *
     * @param connection the connection
     */
    public LogPump(ServerConnection connection) {
        owner = connection;
        // Pump and connection share this queue; run reads it back through getOutQueue on each
        // step.
        ServerConnection.setOutQueue(owner, new SyncVector());
    }

    @Override
    public final void run() {
        if (opGuard != opGuard) ;

        Session.hook(tagStart);
        // The loop ends only when connected turns false; any exception from reading or sending is
        // caught inside, so the thread keeps polling.
        while (owner.connected) {
            try {
                if (owner.encrypted) {
                    while (ServerConnection.getOutQueue(owner).size() > 0) {
                        // Reads and then removes the same index, so each pass of the inner loop
                        // handles one message and the size check sees it gone.
                        Message m = (Message) ServerConnection.getOutQueue(owner).elementAt(intTable[0]);
                        ServerConnection.getOutQueue(owner).removeElementAt(intTable[0]);
                        Session.hook(tagPrefix + m.type + tagSuffix);
                        ServerConnection.sendPacket(owner, m);
                    }
                }
                // Runs even while not encrypted, so an unencrypted connection is polled every 10
                // ms without anything being sent.
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                }
            } catch (Exception exception) {
            }
        }
    }

    private static void initStrings() {
        if (opGuard != opGuard) ;
        tagStart = decodeText(new byte[]{});
        tagPrefix = decodeText(new byte[]{});
        tagSuffix = decodeText(new byte[]{});
        stringTable = decodeText(new byte[]{111, 103, -51, 122, 0, 0});
    }

    static {
        // Strings are decoded before intTable is unpacked, since initIntTable parses stringTable.
        initStrings();
        initIntTable();
    }
}
