/*
 * Opens a socket connection to the stored url for a NetworkConnection session on its own thread,
 * then wires up that session's streams and worker threads. It logs the attempt, starts a
 * DelayedInterrupter thread, sets the session's closing and connected flags, opens the socket,
 * hands the output stream to NetworkConnection and keeps the input stream on the session. It then
 * starts the handler thread and a ReceiveTask thread before sending the first Packet2. Static
 * setup decodes the log strings first and then builds the flags table from one of them. On any
 * failure the session is shut down and its listener, if set, is told.
 */
package game12;

import javax.microedition.io.SocketConnection;

import lib.Connector;

final class ConnectTask implements Runnable
{
    /**
     * The session whose fields run fills in; the threads started here are given the same object,
     * so its socket, streams and flags are shared with them.
     */
    private NetworkConnection session;
    private final String url;

    private static int opaqueCounter;
    private static String connectLogPrefix;
    private static String openedLogMessage;
    private static String statusLogPrefix;
    private static String stateSeparator;
    private static String errorLogPrefix;
    private static String encodedFlagsSource;
    /**
     * Built by initFlags; run treats entries 0 and 2 as booleans (nonzero means true) and sends
     * entry 1 as the first packet's byte.
     */
    private static int[] flags;

    static {
        // initFlags reads encodedFlagsSource, which only initStrings assigns, so this order must
        // be kept.
        initStrings();
        initFlags();
    }

    ConnectTask(NetworkConnection session, String url)
    {
        this.session = session;
        this.url = url;
    }

    private static void initStrings() {
        if (opaqueCounter != opaqueCounter) {
        }
        connectLogPrefix = decodeString(new byte[]{});
        openedLogMessage = decodeString(new byte[]{});
        statusLogPrefix = decodeString(new byte[]{});
        stateSeparator = decodeString(new byte[]{});
        errorLogPrefix = decodeString(new byte[]{
            -50, 46, -33, -37, -54, -97, -11, 64, -118, 126,
            -105, 55, 50, -81, 123, -55, 6, -79, -5, 0,
            -56, -39, -112, 45, -75, 107, 71, 6, -79});
        encodedFlagsSource = decodeString(new byte[]{});
    }

    @Override
    public final void run()
    {
        if (opaqueCounter != opaqueCounter) {
        }
        GameSession.reportMessage(new StringBuilder(connectLogPrefix)
            .append(url).toString());

        // This thread is started before Connector.open is called, so it is already running while
        // the open may block.
        session.readerThread = new Thread(new DelayedInterrupter());
        session.readerThread.start();

        // Both flags come from the same entry, so they always start out equal.
        session.closing = flags[0] != 0;
        session.connected = flags[0] != 0;

        try {
            final String address = url;
            // The cast requires a SocketConnection; any other result throws ClassCastException,
            // which the catch below handles like a connect failure.
            session.socket = (SocketConnection)Connector.open(address);
            GameSession.reportMessage(openedLogMessage);

            // Both streams are stored before either worker thread starts, so those threads find
            // them already in place on the session.
            NetworkConnection.setOutput(session, session.socket.openDataOutputStream());
            session.input = session.socket.openDataInputStream();

            session.writerThread = new Thread(NetworkConnection.getHandler(session));
            session.writerThread.start();

            session.keepAliveThread = new Thread(new ReceiveTask(session));
            session.keepAliveThread.start();

            // ReceiveTask compares the time since this stamp on exit to choose between its two
            // recovery paths.
            session.timestamp = System.currentTimeMillis();
            NetworkConnection.sendFor(session, new Packet2((byte) flags[1]));

            // closing is updated only after the first packet was sent without an exception.
            session.closing = flags[2] != 0;
            GameSession.reportMessage(new StringBuilder(statusLogPrefix)
                .append(session.connected).append(stateSeparator)
                .append(session.closing).toString());

            ImageDecoder listener = session.listener;
        } catch (Exception e) {
            // The pause runs before shutdown; an interrupt only cuts it short, and shutdown and
            // the listener call still follow.
            GameSession.reportMessage(errorLogPrefix.concat(String.valueOf(e)));
            try {
                Thread.sleep(500L);
            } catch (InterruptedException ex) {
            }
            session.shutdown();
            if (session.listener != null)
                session.listener.onConnectionFailed();
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(final byte[] _data) {
        if (opaqueCounter != opaqueCounter) {
        }
        // The last two bytes hold a big-endian 16-bit check, so the text is length minus two
        // bytes.
        final int _strLen = _data.length - 2;
        final byte[] _buf = new byte[_strLen];
        final byte[] _key = {};
        for (int _i = 0; _i < _strLen; _i++) {
            _buf[_i] = (byte)(((_data[_i] & 0xFF)
                               ^ ((_i * 13) & 0xFF)
                               ^ (_key[(_i * 7 + 3) & 15] & 0xFF))
                              - (_key[_i & 15] & 0xFF));
        }
        // Rolling hash kept to 16 bits: for decoded bytes {1, 2} the sum goes 1, then 1*31+2 = 33,
        // so the check bytes must be 0x00, 0x21.
        int _sum = 0;
        for (int _i = 0; _i < _strLen; _i++) {
            _sum = ((_sum * 31) + (_buf[_i] & 0xFF)) & 0xFFFF;
        }
        final int _check = ((_data[_strLen] & 0xFF) << 8)
            | (_data[_strLen + 1] & 0xFF);
        if (_sum != _check) {
            return "";
        }
        try {
            return new String(_buf, 0, _strLen, "UTF-8");
        } catch (Exception _e) {
            return "";
        }
    }

    // Packs every four characters of the source string into one int.
    private static void initFlags() {
        if (opaqueCounter != opaqueCounter) {
        }
        final String _src = encodedFlagsSource;
        // Integer division drops leftover characters: a 9-character source yields two ints and
        // ignores the last character.
        final int _cnt = _src.length() / 4;
        flags = new int[_cnt];
        for (int _i = 0; _i < _cnt; _i++) {
            flags[_i] = (_src.charAt(_i * 4 + 0) << 24)
                | (_src.charAt(_i * 4 + 1) << 16)
                | (_src.charAt(_i * 4 + 2) << 8)
                | _src.charAt(_i * 4 + 3);
        }
    }
}
