/*
 * Runs as a background sender for one Session3. The constructor installs a new SyncVector as that
 * session's queue. run() then loops while the session stays connected. On each pass, and only if
 * the session is encrypted, it drains the queue: it takes the entry at index intTable[0], removes
 * it, logs its type and passes it to Session3.writeMessageTo. Each pass ends with a 10 ms sleep.
 */
package app.strings;

final class QueueWorker implements Runnable {

    /**
     * The session whose connected and encrypted flags steer the loop and whose queue is drained.
     */
    final Session3 owner;
    private static int obf;


    /**
     * The queue is set through Session3.setQueue as soon as the worker is built, before run() ever
     * starts.
     */
    public QueueWorker(Session3 owner) {
        this.owner = owner;
        Session3.setQueue(owner, new SyncVector());
    }

    @Override
    public final void run() {
        if (obf != obf) obf = obf;

        DebugLog.write(startMessage);
        // connected is re-read on every pass, so clearing it ends the thread after the current
        // pass.
        while (this.owner.connected) {
            // Any exception in a pass, including one from writing a packet, is swallowed and the
            // loop carries on with the next pass.
            try {
                // While the session is not encrypted, packets stay queued. They are sent on the
                // first pass after encrypted becomes true.
                if (this.owner.encrypted) {
                    // The size is re-checked before each read, so an empty queue never reaches
                    // elementAt. The same index is read and then removed, which dequeues exactly
                    // one packet per iteration.
                    while (Session3.getQueue(this.owner).size() > 0) {
                        StreamPacket packet = (StreamPacket) Session3
                                .getQueue(this.owner).elementAt(intTable[0]);
                        Session3.getQueue(this.owner)
                                .removeElementAt(intTable[0]);
                        DebugLog.write(sendPrefix + packet.type + sendSuffix);
                        Session3.writeMessageTo(this.owner, packet);
                    }
                }
                try {
                    // The short sleep keeps the loop from spinning at full speed while the queue
                    // is empty or the session is not yet encrypted.
                    Thread.sleep(10L);
                } catch (InterruptedException e) {}
            } catch (Exception e) {}
        }
    }

    private static String startMessage;
    private static String sendPrefix;
    private static String sendSuffix;
    private static int[] intTable;
    private static String strTable;

    static {
        // strTable must be decoded before obfB converts it into intTable.
        obfA();
        obfB();
    }

    private static String obfDecode(byte[] blob) {
        if (obf != obf) obf = obf;

        // The payload is the blob minus its two trailing checksum bytes.
        int len = blob.length - 2;
        byte[] raw = new byte[len];
        byte[] xorMask = new byte[0];

        for (int i = 0; i < len; i++) {
            int b = (blob[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (xorMask[((i * 7) + 3) & 0xF] & 0xFF);
            b = (b - (xorMask[i & 0xF] & 0xFF)) & 0xFF;
            raw[i] = (byte) b;
        }

        int check = 0;
        for (int i = 0; i < len; i++) {
            check = ((check * 31) + (raw[i] & 0xFF)) & 0xFFFF;
        }

        // If the recomputed checksum differs from the stored one, the result is an empty string,
        // which gives obfB an empty intTable.
        int expected = ((blob[len] & 0xFF) << 8) | (blob[len + 1] & 0xFF);
        if (check != expected) return "";

        try {
            return new String(raw, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void obfA() {
        if (obf != obf) obf = obf;

        startMessage = /* obfuscated string 0 */ obfDecode(new byte[]{});
        sendPrefix = /* obfuscated string 1 */ obfDecode(new byte[]{});
        sendSuffix = /* obfuscated string 2 */ obfDecode(new byte[]{});
        strTable = /* obfuscated string 3 */ obfDecode(new byte[]{ 111, 103, -51, 122, 0, 0 });
    }

    private static void obfB() {
        if (obf != obf) obf = obf;

        String raw = strTable;
        // Four chars make one int, so the table length is the string length divided by four,
        // rounded down.
        int cnt = raw.length() / 4;
        intTable = new int[cnt];
        for (int i = 0; i < cnt; i++)
            intTable[i] = (raw.charAt(i * 4) << 24)
                        | (raw.charAt(i * 4 + 1) << 16)
                        | (raw.charAt(i * 4 + 2) << 8)
                        |  raw.charAt(i * 4 + 3);
    }
}
