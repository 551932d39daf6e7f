/*
 * Opens a socket for a ServerConnection and wires it up on a background thread. run() starts a
 * watchdog thread and opens the socket at the given URL. It hands the output and input streams to
 * the connection, then starts a writer thread and a ReadLoop thread and sends an opening packet.
 * Any exception during setup shuts the connection down and tells the listener it closed.
 */
package game5;

import javax.microedition.io.SocketConnection;

import lib.Connector;

final class ConnectTask implements Runnable {
    private final String url;
    private ServerConnection connection;
    private static int opaqueCounter; // 仅用于恒假的自比较

    static {
        // initNumbers reads numberTableSource, which initStrings sets, so this order is required.
        initStrings();
        initNumbers();
    }

    ConnectTask(ServerConnection serverConnection, String url) {
        this.connection = serverConnection;
        this.url = url;
    }

    private static String urlLogPrefix, socketOpenLog, stateLogPrefix, stateLogSeparator, errorLogPrefix, numberTableSource;

    private static void initStrings() {

        urlLogPrefix = decodeString(new byte[]{});
        socketOpenLog = decodeString(new byte[]{});
        stateLogPrefix = decodeString(new byte[]{});
        stateLogSeparator = decodeString(new byte[]{});
        errorLogPrefix = decodeString(new byte[]{ (byte)0xCE, (byte)0x2E, (byte)0xDF, (byte)0xDB, (byte)0xCA, (byte)0x9F, (byte)0xF5, 0x40, (byte)0x8A, 0x7E, (byte)0x97, 0x37, 0x32, (byte)0xAF, 0x7B, (byte)0xC9, 0x06, (byte)0xB1, (byte)0xFB, 0x00, (byte)0xC8, (byte)0xD9, (byte)0x90, 0x2D, (byte)0xB5, 0x6B, 0x47, 0x06, (byte)0xB1 });
        numberTableSource = decodeString(new byte[]{});
    }

    @Override
    public final void run() {

        Engine.log(urlLogPrefix + url);
        this.connection.readerThread = new Thread(new ThreadWatchdog());
        this.connection.readerThread.start();
        // Both flags are set from table entry 0 before the socket exists; closing is set again
        // from entry 2 once setup succeeds.
        this.connection.closing = (numberTable[0]) != 0;
        this.connection.connected = (numberTable[0]) != 0;
        try {
            this.connection.socket = (SocketConnection) Connector.open(url);
            Engine.log(socketOpenLog);
            // Output is attached before the writer thread starts, and input before ReadLoop
            // starts, because each thread uses its stream as soon as it runs.
            ServerConnection.setOutput(this.connection, this.connection.socket.openDataOutputStream());
            this.connection.input = this.connection.socket.openDataInputStream();
            this.connection.writerThread = new Thread(ServerConnection.getLoop(this.connection));
            this.connection.writerThread.start();
            this.connection.readLoopThread = new Thread(new ReadLoop(this.connection));
            this.connection.readLoopThread.start();
            // ReadLoop measures the time since this stamp when it exits, and resumes only if more
            // than 500 ms have passed.
            this.connection.lastActivity = System.currentTimeMillis();
            ServerConnection.sendMessageTo(this.connection, new PacketBuffer((byte) numberTable[1]));
            this.connection.closing = (numberTable[2]) != 0;
            Engine.log(stateLogPrefix + this.connection.connected + stateLogSeparator + this.connection.closing);
            ImageLoader imageLoader = this.connection.listener;
        } catch (Exception e) {
            Engine.log(errorLogPrefix + e);
            // Waits half a second before shutdown; an interrupt just cuts the wait short.
            try { Thread.sleep(500L); } catch (InterruptedException ignored) {}
            this.connection.shutdown();
            if (this.connection.listener != null) this.connection.listener.notifyClosed();
        }
    }

    /**
     * Packs each run of four chars into one int, first char highest; chars beyond a multiple of
     * four are ignored, so chars 0, 0, 1, 2 give 258.
     */
    private static void initNumbers() {

        String source = numberTableSource;
        int count = source.length() / 4;
        numberTable = new int[count];
        for (int i = 0; i < count; i++) {
            numberTable[i] = (source.charAt(i*4) << 24) | (source.charAt(i*4+1) << 16) | (source.charAt(i*4+2) << 8) | source.charAt(i*4+3);
        }
    }

    private static int[] numberTable;

    /**
     * Treats the last two bytes as a big-endian checksum over the decoded bytes, computed as
     * chk*31 plus each byte, mod 65536. It returns an empty string on a mismatch or a UTF-8
     * failure. For example, decoded bytes 65, 66 give 65*31+66 = 2081, so the trailer must be 0x08
     * 0x21.
     */
    private static String decodeString(byte[] data) {

        int len = data.length - 2;
        byte[] raw = new byte[len];
        byte[] keyBlock = new byte[] {};

        for (int i = 0; i < len; i++) {
            raw[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (keyBlock[(i * 7 + 3) & 0x0F] & 0xFF)) - (keyBlock[i & 0x0F] & 0xFF) & 0xFF);
        }

        int chk = 0;
        for (int i = 0; i < len; i++) {
            chk = (chk * 31 + (raw[i] & 0xFF)) & 0xFFFF;
        }
        int storedChk = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (chk != storedChk) return "";

        try {
            return new String(raw, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
