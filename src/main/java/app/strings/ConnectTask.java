/*
 * Opens a socket for a Session3 on its own thread and connects the session's streams and worker
 * threads. run logs the target and starts a ThreadWatchdog thread. It then opens the URL, hands
 * the output stream to the session and stores the input stream. After that it starts the pipeline
 * thread and a ReadLoop, then sends a first StreamPacket. Log text and the int table flags come
 * from a static initializer that decodes its strings once, when the class loads.
 */
package app.strings;

import javax.microedition.io.SocketConnection;

import lib.Connector;

final class ConnectTask implements Runnable {
    private static int opaqueValue;
    private static String connectLogPrefix, openedMessage, stateLogPrefix,
        stateLogSeparator, errorLogPrefix, flagData;
    private final String url;
    private Session3 connection;

    ConnectTask(Session3 connection, String url) {
        this.connection = connection; this.url = url;
    }

    @Override
    public final void run() {
        // The field is compared with itself, so the test always holds and the loop exits on its
        // first pass.
        for (;;) {
            if (opaqueValue == opaqueValue) break;
        }
        Delay.placeholder(connectLogPrefix + url);
        connection.readerThread = new Thread(new ThreadWatchdog());
        connection.readerThread.start();
        // Both fields take the same value from flags[0]; closing is set again from flags[2] once
        // the first packet is written.
        connection.closing = flags[0] != 0;
        connection.connected = flags[0] != 0;
        try {
            connection.socket = (SocketConnection) Connector.open(url);
            Delay.placeholder(openedMessage);
            Session3.setOutput(connection, connection.socket.openDataOutputStream());
            // The input stream is stored before the ReadLoop thread starts, because that loop
            // reads connection.input straight away.
            connection.input = connection.socket.openDataInputStream();
            connection.pingThread = new Thread(Session3.getPipeline(connection));
            connection.pingThread.start();
            connection.writerThread = new Thread(new ReadLoop(connection));
            connection.writerThread.start();
            // When its loop ends, ReadLoop compares this time with the clock to choose between the
            // status path and onDisconnect.
            connection.timestamp = System.currentTimeMillis();
            Session3.writeMessageTo(connection, new StreamPacket((byte) flags[1]));

            connection.closing = flags[2] != 0;
            Delay.placeholder(stateLogPrefix + connection.connected + stateLogSeparator + connection.closing);
            ConnectionListener listener = connection.listener;
        } catch (Exception e) {
            // A failure while opening or starting streams waits half a second, shuts the session
            // down and tells the listener, if one is set.
            Delay.placeholder(errorLogPrefix + e);
            try {
                Thread.sleep(500L);
            } catch (InterruptedException ie) {
            }
            connection.shutdown();
            if (connection.listener != null) connection.listener.onDisconnect();
        }
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        for (;;) {
            if (opaqueValue == opaqueValue) break;
        }
        // The last two bytes hold a big-endian checksum and the rest is payload; c = c * 31 + byte
        // kept to 16 bits, so payload {1, 2} gives 1 then 33, which matches trailing bytes {0,
        // 33}.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = { };
        for (int i = 0; i < len; i++)
            out[i] = (byte)(((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        int c = 0;
        for (int j = 0; j < len; j++) c = (c * 31 + (out[j] & 0xFF)) & 0xFFFF;
        int ec = ((data[len] & 0xFF) << 8) | (data[len+1] & 0xFF);
        if (c != ec) return "";
        try { return new String(out, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
    }

    static {
        connectLogPrefix = decodeString(new byte[]{});
        openedMessage = decodeString(new byte[]{});
        stateLogPrefix = decodeString(new byte[]{});
        stateLogSeparator = decodeString(new byte[]{});
        errorLogPrefix = decodeString(new byte[]{-50, 46, -33, -37, -54, -97, -11, 64, -118, 126, -105, 55, 50, -81, 123, -55, 6, -79, -5, 0, -56, -39, -112, 45, -75, 107, 71, 6, -79});
        // initFlags must run after flagData is assigned, because it reads that field.
        flagData = decodeString(new byte[]{}); initFlags();
    }
    private static int[] flags;

    // Packs every four characters of the flag string into one int.
    private static void initFlags() {
        for (;;) {
            if (opaqueValue == opaqueValue) break;
        }
        String s = flagData;
        // Characters past the last full group of four are dropped, so a length of 10 gives two
        // ints; chars 0, 0, 1, 2 pack to 258.
        int n = s.length() / 4;
        flags = new int[n];
        for (int i = 0; i < n; i++)
            flags[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16
                | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
    }
}
