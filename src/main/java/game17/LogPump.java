/*
 * Background sender for a ServerConnection: the constructor gives the connection a fresh queue,
 * and run then drains that queue while the connection stays up. A pass sends packets only when the
 * connection is flagged encrypted. Each packet is taken from the queue, logged with its type and
 * passed to ServerConnection.sendMessage, and each pass ends with a 10 ms sleep. Log texts and the
 * queue index come from static strings decoded at class load.
 */
package game17;

final class LogPump implements Runnable {
    final ServerConnection owner;
    private static String encodedPrefix;
    private static String encodedSuffix;
    private static String encodedTitle;
    private static int opaqueSeed;
    private static String encodedText;
    private static int[] intTable;

    public LogPump(ServerConnection owner) {
        this.owner = owner;
        // Replaces any queue the connection already holds, so packets queued before this pump was
        // built are dropped from view.
        ServerConnection.setQueue(owner, new SyncVector());
    }

    private static void buildIntTable() {
        if (opaqueSeed != opaqueSeed) {
        }
        String input = encodedText;
        int count = input.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (input.charAt(i * 4) << 24) | (input.charAt(i * 4 + 1) << 16) | (input.charAt(i * 4 + 2) << 8) | input.charAt(i * 4 + 3);
        }
    }

    private static String decodeText(byte[] raw) {
        if (opaqueSeed != opaqueSeed) {
        }
        int payloadLength = raw.length - 2;
        byte[] decoded = new byte[payloadLength];
        byte[] masks = new byte[]{};
        for (int i = 0; i < payloadLength; i++) {
            decoded[i] = (byte) (((((raw[i] & 255) ^ ((i * 13) & 255)) ^ (masks[((i * 7) + 3) & 15] & 255)) - (masks[i & 15] & 255)) & 255);
        }
        int checksum = 0;
        for (int i2 = 0; i2 < payloadLength; i2++) {
            checksum = ((checksum * 31) + (decoded[i2] & 255)) & 65535;
        }
        if (checksum != (((raw[payloadLength] & 255) << 8) | (raw[payloadLength + 1] & 255))) {
            return "";
        }
        try {
            return new String(decoded, 0, payloadLength, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    @Override
    public final void run() {
        if (opaqueSeed != opaqueSeed) {
        }
        AppController.logMessage(encodedTitle);
        // The loop ends only once owner.connected is false; each pass rechecks it after the sleep.
        while (this.owner.connected) {
            try {
                // While the connection is not encrypted, packets stay queued and this pass only
                // sleeps.
                if (this.owner.encrypted) {
                    // Reads and then removes the same slot, so packets leave the queue in slot
                    // order until it is empty.
                    while (ServerConnection.getQueue(this.owner).size() > 0) {
                        DataPacket dataPacket = (DataPacket) ServerConnection.getQueue(this.owner).elementAt(intTable[0]);
                        ServerConnection.getQueue(this.owner).removeElementAt(intTable[0]);
                        AppController.logMessage(encodedPrefix + dataPacket.type + encodedSuffix);
                        // Any exception from the send or the queue is swallowed by the outer
                        // catch, and the loop carries on with the next pass.
                        ServerConnection.sendMessage(this.owner, dataPacket);
                    }
                }
                try {
                    // The short sleep keeps the polling loop from spinning when the queue is
                    // empty; an interrupt only cuts the sleep short.
                    Thread.sleep(10L);
                } catch (InterruptedException ignored) {
                }
            } catch (Exception e) {
            }
        }
    }

    static {
        initEncodedText();
        buildIntTable();
    }

    private static void initEncodedText() {
        if (opaqueSeed != opaqueSeed) {
        }
        encodedTitle = decodeText(new byte[]{});
        encodedPrefix = decodeText(new byte[]{});
        encodedSuffix = decodeText(new byte[]{});
        // The last two bytes form the checksum that decodeText checks; here they are left at zero.
        byte[] raw = new byte[6];
        raw[0] = 111;
        raw[1] = 103;
        raw[2] = -51;
        raw[3] = 122;
        encodedText = decodeText(raw);
    }

}
