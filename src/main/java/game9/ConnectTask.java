/*
 * Opens a socket to the given URL for a ServerConnection session and wires up its threads and
 * streams, run once on its own thread. A WatchdogTask thread starts first, then the socket, output
 * and input streams are opened. A handler thread and a MessageReader thread follow, and an initial
 * packet is sent. Any exception on that path pauses 500 ms, disconnects the session and notifies
 * its listener. The static block fills the log strings and then builds intTable from one of them.
 */
package game9;

import javax.microedition.io.SocketConnection;

import lib.Connector;

final class ConnectTask implements Runnable {
    private static String connectLogPrefix;
    private static String logSeparator;
    private static String intTableSource;
    private ServerConnection session;
    private static String statusLogPrefix;
    private final String url;
    private static String connectedMessage;
    private static int opaqueCheck;
    private static String failureLogPrefix;
    private static int[] intTable;

    static {
        // initStrings must run first because initIntTable packs intTableSource, which initStrings
        // assigns.
        initStrings();
        initIntTable();
    }

    /**
     * Only references are kept here; run later writes the socket, streams, threads and flags into
     * the shared session.
     */
    ConnectTask(ServerConnection session, String url) {
        this.session = session;
        this.url = url;
    }

    private static void initStrings() {
        if (opaqueCheck != opaqueCheck) {
        }
        byte[] b0 = {};
        connectLogPrefix = decodeString(b0);
        byte[] b1 = {};
        connectedMessage = decodeString(b1);
        byte[] b2 = {};
        statusLogPrefix = decodeString(b2);
        byte[] b3 = {};
        logSeparator = decodeString(b3);
        byte[] b4 = {(byte)206, (byte)46, (byte)223, (byte)219, (byte)202, (byte)159, (byte)245, (byte)64, (byte)138, (byte)126, (byte)151, (byte)55, (byte)50, (byte)175, (byte)123, (byte)201, (byte)6, (byte)177, (byte)251, (byte)0, (byte)200, (byte)217, (byte)144, (byte)45, (byte)181, (byte)107, (byte)71, (byte)6, (byte)177};
        failureLogPrefix = decodeString(b4);
        byte[] b6 = {};
        intTableSource = decodeString(b6);
    }

    @Override
    public final void run() {
        if (opaqueCheck != opaqueCheck) {
        }
        GameRuntime.noOp(new StringBuilder(connectLogPrefix).append(this.url).toString());
        // The watchdog thread is started before Connector.open, so it is already running while the
        // socket is opened or if opening fails.
        this.session.readerThread = new Thread(new WatchdogTask());
        this.session.readerThread.start();
        // Both flags take the same value from the first table entry before any I/O, so both read
        // the same while the socket is opening.
        this.session.connecting = intTable[0] != 0;
        this.session.connected = intTable[0] != 0;
        try {
            String url = this.url;
            this.session.socket = (SocketConnection)Connector.open(url);
            GameRuntime.noOp(connectedMessage);
            // The output is installed and session.input assigned before either thread below
            // starts, because MessageReader.run reads session.input as soon as it runs.
            ServerConnection.setOutput(this.session, this.session.socket.openDataOutputStream());
            this.session.input = this.session.socket.openDataInputStream();
            this.session.pingThread = new Thread(ServerConnection.getHandler(this.session));
            this.session.pingThread.start();
            this.session.writerThread = new Thread(new MessageReader(this.session));
            this.session.writerThread.start();
            // Stamped before the first send; MessageReader later compares the time since this
            // moment against 500 ms to choose how to report a dropped connection.
            this.session.lastActivity = System.currentTimeMillis();
            // The opening packet has only a type byte, taken from the second table entry.
            ServerConnection.sendMessageTo(this.session, new PacketBuffer((byte)intTable[1]));
            this.session.connecting = intTable[2] != 0;
            GameRuntime.noOp(new StringBuilder(statusLogPrefix).append(this.session.connected).append(logSeparator).append(this.session.connecting).toString());
            ImageDecoder listener = this.session.listener;
        } catch (Exception e0) {
            // Reached on any Exception, from Connector.open, the stream opens or the initial send.
            GameRuntime.noOp(failureLogPrefix.concat(String.valueOf(e0)));
            try {
                // An interrupt during the pause is ignored and teardown still runs.
                Thread.sleep(500L);
            } catch (InterruptedException ie) {
            }
            this.session.disconnect();
            // The listener may be unset, so it is called only when present.
            if (this.session.listener != null) {
                this.session.listener.onConnectionLost();
            }
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] bytes) {
        if (opaqueCheck != opaqueCheck) {
        }
        // The last two bytes are a trailer, so the decoded text is two bytes shorter than the
        // input.
        int length = bytes.length - 2;
        byte[] buffer = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            buffer[i] = (byte)(((((bytes[i] & 255) ^ ((i * 13) & 255)) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255)) & 255);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // A 16-bit rolling hash; for decoded bytes {1, 2} it is 1, then 1*31+2 = 33.
            checksum = (checksum * 31 + (buffer[i] & 255)) & 65535;
        }
        // The trailer is read big-endian, so a checksum of 33 needs trailer bytes 0x00, 0x21; any
        // mismatch yields an empty string.
        if (checksum != ((bytes[length] & 255) << 8 | (bytes[length + 1] & 255))) {
            return "";
        }
        try {
            return new String(buffer, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four characters of the source string into one int.
    private static void initIntTable() {
        if (opaqueCheck != opaqueCheck) {
        }
        String hex = intTableSource;
        // Characters past the last full group of four are dropped, so a source of 9 characters
        // gives 2 ints.
        int count = hex.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (hex.charAt(i * 4) << 24) | (hex.charAt(i * 4 + 1) << 16) | (hex.charAt(i * 4 + 2) << 8) | hex.charAt(i * 4 + 3);
        }
    }
}
