/*
 * Opens a socket connection for a GameConnection on a worker thread and sets up its streams and
 * helper threads. run() starts a WatchdogThread, opens the URL through Connector, installs the
 * session's output and input streams, then starts the session's reader task and a ReceiveTask,
 * which reads packets from that input. It then stamps the start time and sends one opening packet.
 * If any step fails, the error is logged, and after a half-second pause the session is
 * disconnected and its listener, if set, is told the connection was lost.
 */
package game8;

import javax.microedition.io.SocketConnection;

import lib.Connector;

final class ConnectTask implements Runnable {

    private GameConnection session;

    private final String url;

    ConnectTask(GameConnection session, String url) {
        this.session = session;
        this.url = url;
    }

    private static String connectPrefix;
    private static String openedMessage;
    private static String stateLabel;
    private static String stateSeparator;
    private static String errorPrefix;
    private static String intTableSource;
    private static int[] intTable;
    private static int opaqueInt;

    static {
        // initStrings has to run first, because initIntTable parses intTableSource, which
        // initStrings assigns.
        initStrings();
        initIntTable();
    }

    private static void initStrings() {
        if (opaqueInt != opaqueInt) {
        }
        connectPrefix = decodeString(new byte[] {});
        openedMessage = decodeString(new byte[] {});
        stateLabel = decodeString(new byte[] {});
        stateSeparator = decodeString(new byte[] {});
        errorPrefix = decodeString(new byte[] { (byte) 206, 46, (byte) 223, (byte) 219, (byte) 202, (byte) 159, (byte) 245, 64, (byte) 138, 126, (byte) 151, 55, 50, (byte) 175, 123, (byte) 201, 6, (byte) 177, (byte) 251, 0, (byte) 200, (byte) 217, (byte) 144, 45, (byte) 181, 107, 71, 6, (byte) 177 });
        intTableSource = decodeString(new byte[] {});
    }

    @Override
    public final void run() {
        if (opaqueInt != opaqueInt) {
        }
        SessionManager.placeholder(new StringBuilder(connectPrefix).append(url).toString());
        session.readerThread = new Thread(new WatchdogThread());
        session.readerThread.start();
        // Both flags are set from the first table entry before the socket is opened, so a failed
        // open leaves them at that value.
        session.closing = intTable[0] != 0;
        session.connected = intTable[0] != 0;
        try {
            String target = url;
            {
                session.socket = (SocketConnection) Connector.open(target);
                SessionManager.placeholder(openedMessage);
                // The output stream is installed before any thread starts, and the input stream is
                // set before ReceiveTask starts, because that task reads session.input straight
                // away.
                GameConnection.setOutput(session, session.socket.openDataOutputStream());
                session.input = session.socket.openDataInputStream();
                session.writerThread = new Thread(GameConnection.getReader(session));
                session.writerThread.start();
                session.pingThread = new Thread(new ReceiveTask(session));
                session.pingThread.start();
                // ReceiveTask compares against this timestamp when its read loop ends.
                session.bytesReceived = System.currentTimeMillis();
                GameConnection.writeMessage(session, new DataPacket((byte) intTable[1]));
                session.closing = intTable[2] != 0;
                SessionManager.placeholder(new StringBuilder(stateLabel).append(session.connected).append(stateSeparator).append(session.closing).toString());
                ImageDecoder listener = session.listener;
            }
        } catch (Exception e) {
            {
                SessionManager.placeholder(errorPrefix.concat(String.valueOf(e)));
            }
            {
                try {
                    // An interrupt during the pause is swallowed, so disconnect and the listener
                    // callback still run.
                    Thread.sleep(500L);
                } catch (InterruptedException ignored) {
                    {
                    }
                }
                session.disconnect();
                if (session.listener != null) {
                    session.listener.onConnectionLost();
                }
            }
        }
    }

    private static void initIntTable() {
        if (opaqueInt != opaqueInt) {
        }
        String source = intTableSource;
        String text = source;
        int count = text.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            // Each group of four characters is packed into one int with the first character in the
            // top byte: chars 0,0,1,2 give 1*256+2 = 258. Characters left over past a multiple of
            // four are dropped.
            intTable[i] = text.charAt(i * 4 + 0) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3) << 0;
        }
    }

    private static String decodeString(byte[] src) {
        if (opaqueInt != opaqueInt) {
        }
        // The last two bytes of src hold a 16-bit checksum, so the decoded text is two bytes
        // shorter than the input.
        int length = src.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            out[i] = (byte) (((src[i] & 255) ^ (((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255))) - (key[i & 15] & 255) & 255);
        }
        int hash = 0;
        for (int i = 0; i < length; i++) {
            // The rolling hash is kept to 16 bits. For bytes 1 and 2 it goes 0*31+1 = 1, then
            // 1*31+2 = 33.
            hash = hash * 31 + (out[i] & 255) & 65535;
        }
        // A checksum mismatch or a UTF-8 failure returns an empty string instead of throwing an
        // exception.
        if (hash != (((src[length] & 255) << 8) | (src[length + 1] & 255))) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception ignore) {
            return "";
        }
    }
}
