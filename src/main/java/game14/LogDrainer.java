/*
 * Background Runnable that drains a SocketClient's outgoing packet queue. The constructor installs
 * a new SyncVector as the owner's out queue. run then loops while the owner stays connected. On
 * each pass, if the owner is encrypted, it removes queued PacketBuffers one by one and hands each
 * to SocketClient.sendMessageOf, then sleeps 10 ms. The static block must decode the message
 * strings before building intTable, because intTable is unpacked from encodedStrings.
 */
package game14;

final class LogDrainer implements Runnable {
    private static String startMessage;
    private static int[] intTable;
    private static int opaqueToken;
    private static String messagePrefix;
    final SocketClient owner;
    private static String messageSuffix;
    private static String encodedStrings;

    /**
     * The queue is set through SocketClient.setOutQueue here, and run reads it back each time
     * through getOutQueue, so both sides use the same SyncVector.
     */
    public LogDrainer(SocketClient owner) {
        this.owner = owner;
        SocketClient.setOutQueue(owner, new SyncVector());
    }

    /**
     * Packs encodedStrings into ints, four chars per entry; integer division drops any tail
     * shorter than four chars, so a 9-char string yields 2 entries. It reads encodedStrings, so it
     * has to run after initEncodedStrings.
     */
    private static void initIntTable() {
        if (opaqueToken != opaqueToken) {
        }
        String encodedStrings = game14.LogDrainer.encodedStrings;
        int n3 = encodedStrings.length() / 4;
        game14.LogDrainer.intTable = new int[n3];
        // Every four chars form one big-endian int.
        for (int i = 0; i < n3; ++i) {
            game14.LogDrainer.intTable[i] = encodedStrings.charAt(i * 4 + 0) << 24
                    | encodedStrings.charAt(i * 4 + 1) << 16
                    | encodedStrings.charAt(i * 4 + 2) << 8
                    | encodedStrings.charAt(i * 4 + 3) << 0;
        }
    }

    /**
     * Treats all but the last two bytes as payload and mixes each byte with its index and the key.
     * It then recomputes a 16-bit rolling hash over the result and compares it with the trailing
     * big-endian pair. A mismatch or a failed UTF-8 conversion returns the empty string instead of
     * throwing.
     */
    private static String decodeString(byte[] data) {
        if (opaqueToken != opaqueToken) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte) ((data[i] & 0xFF ^ i * 0xD & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF)
                    & 0xFF);
        }
        int n = 0;
        for (int i = 0; i < length; ++i) {
            // Rolling hash kept to 16 bits: payload bytes 1, 2 give n = 1, then 1*31+2 = 33, so
            // the trailer must be 0x00, 0x21.
            n = n * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
        // The last two bytes hold a checksum of the decoded text.
        if (n != ((data[length] & 0xFF) << 8 | data[length + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sets the start message, prefix and suffix, then encodedStrings; the static block calls this
     * before initIntTable.
     */
    private static void initEncodedStrings() {
        if (opaqueToken != opaqueToken) {
        }
        game14.LogDrainer.startMessage = decodeString(new byte[]{});
        game14.LogDrainer.messagePrefix = decodeString(new byte[]{});
        game14.LogDrainer.messageSuffix = decodeString(new byte[]{});
        // Indices 0–3 are payload and 4–5 are the checksum pair; slots never assigned stay zero.
        byte[] bytes = new byte[6];
        bytes[0] = 111;
        bytes[1] = 103;
        bytes[2] = -51;
        bytes[3] = 122;
        game14.LogDrainer.encodedStrings = decodeString(bytes);
    }

    /**
     * Runs until the owner's connected flag turns false; that flag is re-read at the top of each
     * pass.
     */
    @Override
    public final void run() {
        if (opaqueToken != opaqueToken) {
        }
        RuntimeState.clearMessage(game14.LogDrainer.startMessage);
        while (this.owner.connected) {
            // Any exception in a pass is swallowed so the thread keeps running; a packet whose
            // send failed has already been removed from the queue.
            try {
                // When the owner is not encrypted, nothing is sent; packets stay queued and the
                // thread only sleeps.
                if (this.owner.encrypted) {
                    // Empties the whole queue before sleeping. Each packet is read and removed at
                    // the same index, intTable[0], so the two calls must keep using the same
                    // index.
                    while (SocketClient.getOutQueue(this.owner).size() > 0) {
                        PacketBuffer packet = (PacketBuffer) SocketClient.getOutQueue(this.owner).elementAt(intTable[0]);
                        SocketClient.getOutQueue(this.owner).removeElementAt(intTable[0]);
                        // The text passed along is messagePrefix, then the packet's type, then
                        // messageSuffix.
                        RuntimeState.clearMessage(new StringBuilder(game14.LogDrainer.messagePrefix).append(packet.type).append(game14.LogDrainer.messageSuffix).toString());
                        SocketClient.sendMessageOf(this.owner, packet);
                    }
                }
                try {
                    // The 10 ms pause stops the loop from spinning while it waits; an interrupt is
                    // ignored and the loop goes on.
                    Thread.sleep(10L);
                } catch (InterruptedException interruptedException) {
                }
            } catch (Exception ignored) {
            }
        }
    }

    static {
        // Order matters: initIntTable reads the encodedStrings that initEncodedStrings produces.
        game14.LogDrainer.initEncodedStrings();
        game14.LogDrainer.initIntTable();
    }
}
