/*
 * Background loop that sends a NetworkClient's queued packets. The constructor gives the client a
 * fresh SyncVector as its queue. run keeps polling while owner.connected stays true. Whenever
 * owner.encrypted is set, it empties the queue, passing each Packet to
 * NetworkClient.writeMessageTo, and sleeps 10 ms between polls. The static block decodes the
 * strings first because initIntTable reads encodedTable, which initStrings sets.
 */
package game22;

final class FlushWorker implements Runnable {
    /**
     * The client whose connected and encrypted flags drive the loop and whose queue is drained.
     */
    final NetworkClient owner;
    private static int opaqueFlag;

    static {
        initStrings();
        initIntTable();
    }

    public FlushWorker(NetworkClient networkClient) {
        this.owner = networkClient;
        // The queue is replaced at construction, so anything queued on the client before this
        // worker existed is no longer reachable through getQueue.
        NetworkClient.setQueue(networkClient, new SyncVector());
    }

    private static int[] intTable;
    /**
     * Packs each group of four chars of encodedTable into one int, first char in the high byte;
     * leftover chars are ignored, e.g. length 9 gives n = 2.
     */
    private static void initIntTable() {
        String s = encodedTable;
        int n = s.length() / 4;
        intTable = new int[n];
        for (int i = 0; i < n; i++)
            intTable[i] = (s.charAt(i*4)<<24) | (s.charAt(i*4+1)<<16)
                    | (s.charAt(i*4+2)<<8) | s.charAt(i*4+3);
    }
    private static String encodedTable;
    /**
     * The last two bytes of enc hold a big-endian 16-bit checksum. The rest is transformed byte by
     * byte using its index and the key. The result is returned only if a running cs*31+b mod 65536
     * over the output matches that checksum; a mismatch or a UTF-8 failure yields "".
     */
    private static String decodeString(byte[] enc) {
        int len = enc.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++)
            buf[i] = (byte)((((int)(enc[i] & 0xFF) ^ (i*0x0D) & 0xFF ^ (int)(key[(i*7+3) & 0x0F] & 0xFF)) - (int)(key[i & 0x0F] & 0xFF)) & 0xFF);
        int cs = 0;
        for (int i = 0; i < len; i++) cs = (cs*31 + (int)(buf[i] & 0xFF)) & 0xFFFF;
        if (cs != (int)(((enc[len] & 0xFF) << 8) | (enc[len+1] & 0xFF))) return "";
        try { return new String(buf, 0, len, "UTF-8"); } catch (Exception ex) { return ""; }
    }
    private static String textStart, itemPrefix, itemSuffix;
    private static void initStrings() {
        textStart = decodeString(new byte[] {});
        itemPrefix = decodeString(new byte[] {});
        itemSuffix = decodeString(new byte[] {});
        // encodedTable must be assigned here before initIntTable runs, since the static block
        // calls the two in that order.
        encodedTable = decodeString(new byte[] { 111, 103, -51, 122, 0, 0 });
    }

    /**
     * The loop ends only when owner.connected turns false. Interrupts and exceptions are
     * swallowed, so neither one stops the thread.
     */
    @Override
    public final void run() {
        Launcher.ignore(textStart);
        while (owner.connected) {
            try {
                // While the connection is not encrypted, packets stay queued and are sent once the
                // flag is set.
                if (owner.encrypted) {
                    // The size is re-read on every pass, so packets added while draining go out in
                    // the same drain.
                    while (NetworkClient.getQueue(owner).size() > 0) {
                        Packet packet = (Packet) NetworkClient.getQueue(owner).elementAt(intTable[0]);
                        // The packet is removed before it is written, so a write that throws loses
                        // that packet rather than retrying it.
                        NetworkClient.getQueue(owner).removeElementAt(intTable[0]);
                        Launcher.ignore(itemPrefix + packet.type + itemSuffix);
                        NetworkClient.writeMessageTo(owner, packet);
                    }
                }
                try {
                    // The 10 ms pause keeps the poll from spinning when the queue is empty or
                    // unencrypted.
                    Thread.sleep(10L);
                } catch (InterruptedException ignored) {
                }
            } catch (Exception ignored) {
            }
        }
    }

}
