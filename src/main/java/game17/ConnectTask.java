/*
 * Opens the network socket for a ServerConnection session on its own thread and starts the threads
 * that serve it. run first logs the address, starts a ThreadWatchdog thread and sets the session's
 * connecting and connected flags from the first table entry. It then opens the address through
 * Connector, attaches both data streams, starts the reader and a ReceiveLoop, stamps the session
 * time and sends an opening DataPacket. Log texts and numeric values come from static fields that
 * the static initializer fills once.
 */
package game17;

import javax.microedition.io.SocketConnection;

import lib.Connector;

final class ConnectTask implements Runnable {

    /**
     * Shared session object: this task fills in its socket, streams, thread fields and flags, and
     * ReceiveLoop later reads them from the same object.
     */
    private ServerConnection session;
    private final String address;

    ConnectTask(final ServerConnection session, final String address) {
        this.session = session;
        this.address = address;
    }

    private static String CONNECT_LOG_PREFIX;
    private static String OPENED_LOG;
    private static String STARTING_LOG_PREFIX;
    private static String STARTING_LOG_SEP;
    private static String ERROR_LOG_PREFIX;
    // Строка, из которой собирается таблица констант
    private static String COMPRESSED_CONFIG;

    static {
        // initStrings must run first, because initConstTable reads COMPRESSED_CONFIG, which only
        // initStrings assigns.
        initStrings();
        initConstTable();
    }

    // ── Таблица констант (1 int = 4 char) ─────────────────────────
    private static int[] CONST_TABLE;

    @Override
    public final void run() {
        AppController.logMessage(CONNECT_LOG_PREFIX + address);
        session.readerThread = new Thread(new ThreadWatchdog());
        session.readerThread.start();
        // Both flags take the same table entry before the socket opens; only connecting is changed
        // again, after the first send.
        session.connecting = CONST_TABLE[0] != 0;
        session.connected = CONST_TABLE[0] != 0;
        try {
            session.socket = (SocketConnection) Connector.open(address);
            AppController.logMessage(OPENED_LOG);
            // The output stream is attached before either worker thread starts and before
            // sendMessage, so the opening packet has a stream to go to.
            ServerConnection.setOutput(session, session.socket.openDataOutputStream());
            session.input = session.socket.openDataInputStream();
            // The runnable from getReader goes into senderThread, and the ReceiveLoop goes into
            // writerThread.
            session.senderThread = new Thread(ServerConnection.getReader(session));
            session.senderThread.start();
            session.writerThread = new Thread(new ReceiveLoop(session));
            session.writerThread.start();
            // ReceiveLoop measures elapsed time from this stamp when its loop ends, and compares
            // it with 500 ms.
            session.timestamp = System.currentTimeMillis();
            // The opening packet's type is the low byte of table entry 1.
            ServerConnection.sendMessage(session, new DataPacket((byte) CONST_TABLE[1]));
            session.connecting = CONST_TABLE[2] != 0;
            AppController.logMessage(STARTING_LOG_PREFIX
                    + session.connected + STARTING_LOG_SEP + session.connecting);
            ImageDecoder l = session.listener;
        } catch (Exception e) {
            // Any failure while opening, attaching streams or sending lands here. After a 500 ms
            // pause the session is disconnected, and the listener, if one is set, is told the
            // connection was lost.
            AppController.logMessage(ERROR_LOG_PREFIX + e);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e1) {
            }
            session.disconnect();
            if (session.listener != null) {
                session.listener.onConnectionLost();
            }
        }
    }

    // Раскодирует строку; при несовпадении контрольной суммы возвращает пустую строку
    private static String decodeString(byte[] data) {
        // The last two bytes of data hold a big-endian checksum; each of the first len bytes is
        // decoded using its position and the key bytes in k.
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] k = {};

        for (int i = 0; i < len; i++) {
            buf[i] = (byte) (((data[i] & 0xff) ^ (i * 13 & 0xff) ^ (k[(i * 7 + 3) & 0xf] & 0xff)) - (k[i & 0xf] & 0xff) & 0xff);
        }

        // Проверка checksum
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash kept to 16 bits; for decoded bytes 1,2 it is 0*31+1 = 1, then 1*31+2 =
            // 33.
            checksum = (checksum * 31 + (buf[i] & 0xff)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        if (checksum != expected) {
            return "";
        }

        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Packs each group of four chars into one int, with the first char in the top byte; chars
     * 0,0,1,2 give 258. A short trailing group is dropped by the division.
     */
    private static void initConstTable() {
        // Декодируем 4-char пакеты в ints
        int count = COMPRESSED_CONFIG.length() / 4;
        CONST_TABLE = new int[count];
        for (int i = 0; i < count; i++) {
            CONST_TABLE[i]
                    = (COMPRESSED_CONFIG.charAt(i * 4) << 24)
                    | (COMPRESSED_CONFIG.charAt(i * 4 + 1) << 16)
                    | (COMPRESSED_CONFIG.charAt(i * 4 + 2) << 8)
                    | (COMPRESSED_CONFIG.charAt(i * 4 + 3));
        }
    }

    private static void initStrings() {
        CONNECT_LOG_PREFIX = decodeString(new byte[]{});
        OPENED_LOG = decodeString(new byte[]{});
        STARTING_LOG_PREFIX = decodeString(new byte[]{});
        STARTING_LOG_SEP = decodeString(new byte[]{});
        ERROR_LOG_PREFIX = decodeString(new byte[]{-50, 46, -33, -37, -54, -97, -11, 64, -118, 126, -105, 55, 50, -81, 123, -55, 6, -79, -5, 0, -56, -39, -112, 45, -75, 107, 71, 6, -79});
        COMPRESSED_CONFIG = decodeString(new byte[]{});
    }
}
