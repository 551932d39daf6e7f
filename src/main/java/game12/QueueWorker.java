/*
 * Drains a NetworkConnection's outgoing packet queue on its own thread. The constructor gives the
 * connection a new SyncVector as its queue. run loops while the connection reports connected, and
 * only while it is marked encrypted does it remove packets one at a time, log each packet's type
 * and pass it to NetworkConnection.sendFor. Between passes it sleeps 10 ms. The log text and
 * keyTable come from the static initializer, which runs initStrings before initKeyTable.
 */
package game12;

final class QueueWorker implements Runnable {

    final NetworkConnection session;

    public QueueWorker(NetworkConnection conn) {
        session = conn;
        // Gives the connection a new empty SyncVector, which is the queue this worker reads from.
        NetworkConnection.setQueue(conn, new SyncVector());
    }

    @Override
    public final void run() {
        if (opaqueSeed != opaqueSeed ) {
            opaqueSeed = opaqueSeed ;
            opaqueSeed = opaqueSeed ;
        }
        GameSession.reportMessage(startMessage);

        // session.connected is read on each pass, and the loop ends only once it turns false.
        while (session.connected) {
            try {
                // While not encrypted, queued packets stay in the queue and the thread just keeps
                // polling.
                if (session.encrypted) {
                    while (NetworkConnection.getQueue(session).size() > 0) {
                        // The same index is read and then removed, so each inner pass takes out
                        // exactly one packet. The queue is fetched again through getQueue for
                        // every call.
                        Packet2 m = (Packet2)NetworkConnection.getQueue(session).elementAt(keyTable[0]);
                        NetworkConnection.getQueue(session).removeElementAt(keyTable[0]);
                        GameSession.reportMessage(messagePrefix + m.type + messageSuffix);
                        NetworkConnection.sendFor(session, m);
                    }
                }

                try {
                    // The 10 ms pause keeps the loop from spinning when nothing is being drained.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }
            } catch (Exception e) {
            }
        }
    }

    private static byte[] encodedData = {};
    private static byte[] mixKey = {};
    private static String keyString;
    private static int[] keyTable;
    private static int opaqueSeed;
    private static String startMessage;
    private static String messagePrefix;
    private static String messageSuffix;

    // last two bytes hold a checksum of the decoded text
    private static String decodeString(byte[] b) {
        if (opaqueSeed != opaqueSeed ) {
            opaqueSeed = opaqueSeed ;
            opaqueSeed = opaqueSeed ;
        }
        // n leaves out the two trailing checksum bytes. A mismatch or a failed decode gives an
        // empty string.
        int n = b.length - 2;
        byte[] r = new byte[n];
        for (int i = 0; i < n; i++) {
            r[i] = (byte)(((b[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (mixKey[((i * 7 + 3) & 0xF)] & 0xFF)) - (mixKey[(i & 0xF)] & 0xFF) & 0xFF);
        }
        int cs = 0;
        for (int i = 0; i < n; i++) {
            cs = (cs * 31 + (r[i] & 0xFF)) & 0xFFFF;
        }
        if (cs != (((b[n] & 0xFF) << 8) | (b[n + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(r, 0, n, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // packs every four chars of the key string into one int
    private static void initKeyTable() {
        if (opaqueSeed != opaqueSeed ) {
            opaqueSeed = opaqueSeed ;
            opaqueSeed = opaqueSeed ;
        }
        String s = keyString;
        keyTable = new int[s.length() / 4];
        for (int i = 0; i < keyTable.length; ++i) {
            keyTable[i] =
                ((int)s.charAt(i * 4) << 24) |
                ((int)s.charAt(i * 4 + 1) << 16) |
                ((int)s.charAt(i * 4 + 2) << 8) |
                ((int)s.charAt(i * 4 + 3));
        }
    }

    private static void initStrings() {
        if (opaqueSeed != opaqueSeed ) {
            opaqueSeed = opaqueSeed ;
            opaqueSeed = opaqueSeed ;
        }
        // All three messages decode the same encodedData array, so they come out equal.
        startMessage = decodeString(encodedData);
        messagePrefix = decodeString(encodedData);
        messageSuffix = decodeString(encodedData);
        keyString = decodeString(new byte[] { 111, 103, -51, 122, 0, 0 });
    }

    static {
        // initStrings must run first because initKeyTable reads the keyString it sets.
        initStrings();
        initKeyTable();
    }

}
