/*
 * Background loop that drains a packet queue owned by an AppInfo. The constructor installs a fresh
 * queue on the owner, and run then polls every 10 ms while owner.running stays true. Whenever
 * owner.flushRequested is set, it removes packets one at a time, reports each packet's type
 * through AppHost.onStatus, and hands the packet to AppInfo.process. The status texts and the
 * index table are decoded once at class load.
 */
package game21;

final class QueuePump implements Runnable {
    final AppInfo owner;

    public QueuePump(AppInfo owner) {
        this.owner = owner;
        // The queue is replaced here, so anything already queued on the owner is discarded when a
        // pump is created.
        AppInfo.setQueue(owner, new SyncVector());
    }

    public final void run() {
        AppHost.onStatus(startedText);
        while (this.owner.running) {
            try {
                if (this.owner.flushRequested) {
                    // The queue is fetched from the owner on every pass, so packets added during
                    // the drain are handled in the same drain.
                    while (AppInfo.getQueue(this.owner).size() > 0) {
                        // The packet is read before the same index is removed, so the element that
                        // gets processed is the one that was removed.
                        PacketBuffer packet = (PacketBuffer) AppInfo.getQueue(this.owner).elementAt(numbers[0]);
                        AppInfo.getQueue(this.owner).removeElementAt(numbers[0]);
                        AppHost.onStatus(packetPrefix + packet.type + packetSuffix);
                        // If processing throws, the outer catch ends this drain, and the packet is
                        // not retried because it was already removed.
                        AppInfo.process(this.owner, packet);
                    }
                }
                try {
                    // Prevents a busy spin when nothing is flagged.
                    Thread.sleep(10L);
                } catch (InterruptedException ex) {
                    // ignore
                }
            } catch (Exception ex) {
                // ignore
            }
        }
    }

    /** Decodes a checksummed UTF-8 string; returns an empty string on checksum mismatch. */
    private static String decode(byte[] input) {
        // Input is the encoded bytes followed by a two-byte big-endian checksum. A mismatch yields
        // "".
        int len = input.length - 2;
        byte[] result = new byte[len];
        byte[] key = "".getBytes();

        for (int i = 0; i < len; i++) {
            result[i] = (byte) ((
                    (input[i] & 0xFF)
                    ^ ((i * 13) & 0xFF)
                    ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)
            ) - (key[i & 0x0F] & 0xFF));
        }

        int computedChecksum = 0;
        for (int i = 0; i < len; i++) {
            // 16-bit rolling hash (h*31 + byte), which must equal the trailing checksum.
            computedChecksum = (computedChecksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }

        int expected = ((input[len] & 0xFF) << 8) | (input[len + 1] & 0xFF);
        if (computedChecksum != expected) {
            return "";
        }

        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    private static String startedText;
    private static String packetPrefix;
    private static String packetSuffix;
    private static int[] numbers;

    // Decodes the status texts, then unpacks the number table, four chars per entry.
    static {
        // Runs before any run call, so the status texts are ready when the loop first reports.
        startedText = decode(new byte[] {});
        packetPrefix = decode(new byte[] {});
        packetSuffix = decode(new byte[] {});
        String val = decode(new byte[] {111, 103, -51, 122, 0, 0});
        int count = val.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = (val.charAt(i * 4) << 24)
                 | (val.charAt(i * 4 + 1) << 16)
                 | (val.charAt(i * 4 + 2) << 8)
                 | val.charAt(i * 4 + 3);
        }
    }
}
