/*
 * Runs one connection attempt for a NetworkClient. It starts a PingTask, opens the socket at the
 * given URL and stores the socket's data streams in the client. It then starts the client's queue
 * and a ReadTask on their own threads and sends a first Packet. The input stream is assigned
 * before the ReadTask thread starts, because that task reads client.input at once. On any
 * exception it logs the error, waits half a second, disconnects the client and tells the listener,
 * if one is set, that the connection failed.
 */
package game18;

import javax.microedition.io.SocketConnection;

import lib.Connector;

// Opens the socket connection and starts the client's worker threads.
final class ConnectTask implements Runnable {
    private NetworkClient client;
    private final String url;

    ConnectTask(NetworkClient networkClient, String str) {
        this.client = networkClient;
        this.url = str;
    }

    @Override
    public final void run() {
        if (_SD_INIT_DONE != _SD_INIT_DONE) {
        }
        Scheduler.clearLog(connectLogPrefix + this.url);
        // The PingTask starts before Connector.open, so it is already running while the open call
        // blocks. It is kept in the field named readThread.
        client.readThread = new Thread(new PingTask());
        client.readThread.start();
        // Both flags take the same decoded value before the socket opens. Stopped is set again
        // from another constant once the first packet has been sent.
        client.stopped = _CSI[0] != 0;
        client.connected = _CSI[0] != 0;
        try {
            client.socket = (SocketConnection) Connector.open(this.url);
            Scheduler.clearLog(openedLog);
            NetworkClient.setOutput(client, client.socket.openDataOutputStream());
            // Input must be set before the ReadTask thread below starts, or its first readByte
            // would run on no stream.
            client.input = client.socket.openDataInputStream();
            // The client's queue runs on the field named pingThread and the ReadTask on
            // keepAliveThread.
            client.pingThread = new Thread(NetworkClient.getQueue(client));
            client.pingThread.start();
            client.keepAliveThread = new Thread(new ReadTask(client));
            client.keepAliveThread.start();
            // ReadTask measures from this time to tell a quick failure (500 ms or less) from a
            // drop after a live session.
            client.timestamp = System.currentTimeMillis();
            // The first packet carries only a type byte, taken from the decoded table.
            NetworkClient.sendMessageTo(client, new Packet((byte) _CSI[1]));
            client.stopped = _CSI[2] != 0;
            Scheduler.clearLog(stateLogPrefix + client.connected + stateLogSeparator + client.stopped);
            Assets assets = client.listener;
        } catch (Exception e) {
            Scheduler.clearLog(errorLogPrefix + e);
            // The 500 ms pause comes before disconnect. The listener is null-checked because
            // nothing here guarantees one is set.
            try { Thread.sleep(500L); } catch (InterruptedException ignored) { }
            client.disconnect();
            if (client.listener != null) {
                client.listener.onConnectionFailed();
            }
        }
    }

    // ---- string decoding ----
    private static int _SD_INIT_DONE;
    private static String connectLogPrefix;
    private static String openedLog;
    private static String stateLogPrefix;
    private static String stateLogSeparator;
    private static String errorLogPrefix;
    private static String packedNumbers;
    private static int[] _CSI;

    static {
        // The strings must be decoded before initNumbers reads packedNumbers, so these two calls
        // must stay in this order.
        _ch_init();
        initNumbers();
    }

    private static void _ch_init() {
        if (_SD_INIT_DONE != _SD_INIT_DONE) {
        }
        connectLogPrefix = base64Decode(new byte[] {});
        openedLog = base64Decode(new byte[] {});
        stateLogPrefix = base64Decode(new byte[] {});
        stateLogSeparator = base64Decode(new byte[] {});
        errorLogPrefix = base64Decode(new byte[] {-50, 46, -33, -37, -54, -97, -11, 64, -118, 126, -105, 55, 50, -81, 123, -55, 6, -79, -5, 0, -56, -39, -112, 45, -75, 107, 71, 6, -79});
        packedNumbers = base64Decode(new byte[] {});
    }

    // Each group of four chars packs one int.
    private static void initNumbers() {
        if (_SD_INIT_DONE != _SD_INIT_DONE) {
        }
        // Four chars are combined big-endian, and each is taken to fit in one byte. For example,
        // codes 0, 0, 1, 2 give 258. Trailing chars beyond a multiple of four are ignored.
        String s = packedNumbers;
        int count = s.length() / 4;
        _CSI = new int[count];
        for (int i = 0; i < count; i++) {
            _CSI[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    /**
     * All bytes but the last two are payload. Each one is XORed with (i*13)&0xFF and a key byte
     * picked by (i*7+3)&0x0F, then has the key byte at i&0x0F subtracted. The last two bytes hold
     * a big-endian checksum of the result, computed as checksum*31+byte mod 65536. Decoded bytes
     * 1, 2 give 1, then 33.
     */
    private static String base64Decode(byte[] src) {
        if (_SD_INIT_DONE != _SD_INIT_DONE) {
        }
        int inLen = src.length - 2;
        byte[] byteBuf = new byte[inLen];
        byte[] keyBytes = {};
        for (int i = 0; i < inLen; i++) {
            int key1 = (i * 13) & 0xFF;
            int offset = (i * 7) + 3;
            int offsetKey = keyBytes[offset & 0x0F] & 0xFF;
            int clean = src[i] & 0xFF;
            int result = clean ^ key1 ^ offsetKey;
            byteBuf[i] = (byte)((result - (keyBytes[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < inLen; j++) {
            int clean = byteBuf[j] & 0xFF;
            checksum = (checksum * 31 + clean) & 0xFFFF;
        }
        int expected = ((src[inLen] & 0xFF) << 8) | (src[inLen + 1] & 0xFF);
        // A checksum mismatch, like a failed UTF-8 conversion, yields an empty string instead of
        // an exception.
        if (checksum != expected) return "";
        try {
            return new String(byteBuf, 0, inLen, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }
}
