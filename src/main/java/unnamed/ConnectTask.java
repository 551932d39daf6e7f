/*
 * Opens the socket connection for a ServerConnection on its own thread and starts the threads that
 * serve it. run starts a Watchdog thread and opens the URL through Connector. It then attaches the
 * data streams to the session, starts the session's MessagePump as timerThread and a ReceiveTask
 * as listenThread, and sends one opening PacketStream. All state lives in the shared
 * ServerConnection fields. Any failure along the way logs the error, waits half a second,
 * disconnects the session and tells its listener.
 */
package unnamed;

import javax.microedition.io.SocketConnection;

import lib.Connector;

final class ConnectTask implements Runnable {
    private static String connectedMessage;
    private static String connectedStatusPrefix;
    private static String connectingPrefix;
    private static String encodedTable;
    private static String errorPrefix;
    private static String statusSeparator;
    private ServerConnection session;
    private final String url;
    /**
     * Holds the integers unpacked from encodedTable by initTable; run reads entries 0 to 2 as flag
     * values and as the opening packet type.
     */
    private static int[] config = null;
    private static int guard = 0;

    ConnectTask(ServerConnection connection, String connectionUrl) {
        this.session = connection;
        this.url = connectionUrl;
    }

    /**
     * Reverses a per-position byte transform on all but the last two input bytes, then checks the
     * result against a 16-bit big-endian checksum held in those last two bytes. The checksum is
     * sum = (sum * 31 + byte) & 65535 over the output, so output bytes 1, 2 give 1, then 33, which
     * matches trailer bytes 0, 33. A mismatch or a failed UTF-8 conversion yields an empty string.
     */
    private static String decodeString(byte[] encoded) {
        byte[] out = new byte[encoded.length - 2];
        byte[] k = {};
        for (int i = 0; i < out.length; i++) {
            int v = (encoded[i] & 255) ^ ((i * 13) & 255) ^ (k[((i * 7) + 3) & 15] & 255);
            out[i] = (byte) ((v - (k[i & 15] & 255)) & 255);
        }
        int sum = 0;
        for (byte i2 : out) {
            sum = ((sum * 31) + (i2 & 255)) & 65535;
        }
        int expectedChecksum = ((encoded[out.length] & 255) << 8) | (encoded[out.length + 1] & 255);
        if (sum == expectedChecksum) {
            try {
                return new String(out, 0, out.length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    private static void initStrings() {
        connectingPrefix = decodeString(new byte[]{});
        connectedMessage = decodeString(new byte[]{});
        connectedStatusPrefix = decodeString(new byte[]{});
        statusSeparator = decodeString(new byte[]{});
        errorPrefix = decodeString(new byte[]{-50, 46, -33, -37, -54, -97, -11, 64, -118, 126, -105, 55, 50, -81, 123, -55, 6, -79, -5, 0, -56, -39, -112, 45, -75, 107, 71, 6, -79});
        encodedTable = decodeString(new byte[]{});
    }

    /**
     * Packs each run of four characters into one int, first character in the top byte, so
     * characters 0, 0, 1, 2 become 258; a trailing group shorter than four is dropped.
     */
    private static void initTable() {
        String raw = encodedTable;
        int len = raw.length() / 4;
        config = new int[len];
        for (int i = 0; i < len; i++) {
            config[i] = (raw.charAt(i * 4) << 24) | (raw.charAt((i * 4) + 1) << 16) | (raw.charAt((i * 4) + 2) << 8) | raw.charAt((i * 4) + 3);
        }
    }

    static {
        // initStrings must run first because initTable reads encodedTable.
        initStrings();
        initTable();
    }

    @Override // java.lang.Runnable
    public final void run() {
        AppLauncher.onEvent(new StringBuilder(connectingPrefix).append(this.url).toString());
        ServerConnection serverConnection = this.session;
        // The watchdog thread is started before the socket is opened, so it is already running if
        // Connector.open blocks or fails.
        Watchdog watchdog = new Watchdog();
        serverConnection.receiveThread = new Thread(watchdog);
        this.session.receiveThread.start();
        this.session.connecting = Integer.valueOf(config[0]).intValue() != 0;
        this.session.connected = Integer.valueOf(config[0]).intValue() != 0;
        try {
            this.session.socket = (SocketConnection) Connector.open(this.url);
            AppLauncher.onEvent(connectedMessage);
            ServerConnection.setOutput(this.session, this.session.socket.openDataOutputStream());
            ServerConnection serverConnection2 = this.session;
            // Both streams are set before listenThread starts, since ReceiveTask reads
            // session.input as soon as it runs.
            serverConnection2.input = serverConnection2.socket.openDataInputStream();
            ServerConnection serverConnection3 = this.session;
            MessagePump getPacketHandler = ServerConnection.getPacketHandler(this.session);
            serverConnection3.timerThread = new Thread(getPacketHandler);
            this.session.timerThread.start();
            this.session.listenThread = new Thread(new ReceiveTask(this.session));
            this.session.listenThread.start();
            // ReceiveTask compares this timestamp with the time it stops, to choose between a
            // retry and a failure report.
            this.session.lastActivity = System.currentTimeMillis();
            ServerConnection serverConnection4 = this.session;
            PacketStream stream = new PacketStream((byte) config[1]);
            ServerConnection.sendMessage(serverConnection4, stream);
            this.session.connecting = Integer.valueOf(config[2]).intValue() != 0;
            AppLauncher.onEvent(new StringBuilder(connectedStatusPrefix).append(this.session.connected).append(statusSeparator).append(this.session.connecting).toString());
            BackgroundLoader chatScenes = this.session.listener;
        } catch (Exception error) {
            AppLauncher.onEvent(errorPrefix.concat(String.valueOf(error)));
            try {
                // An interrupted pause is ignored; disconnect and the listener callback run either
                // way.
                Thread.sleep(500L);
            } catch (InterruptedException e) {
            }
            this.session.disconnect();
            if (this.session.listener != null) {
                this.session.listener.onConnectionFailed();
            }
        }
    }
}
