/*
 * Opens a socket session on a background thread and wires it into the shared ServerConnection
 * object. run() logs the address and starts a watchdog thread. It opens the socket through
 * Connector and installs the output and input streams. It then starts two threads, one on the
 * connection's inbox and one on a ReadLoop, stamps lastActivity and writes a handshake packet. Any
 * exception on that path logs the error, waits 500 ms, shuts the session down and reports
 * connectionFailed to the listener if one is set. A static block decodes the log strings and a
 * packed integer table used for flags and the handshake type.
 */
package game4;

import javax.microedition.io.SocketConnection;

import lib.Connector;

final class ConnectTask implements Runnable {

    private final String        address;
    private ServerConnection session;

    ConnectTask(ServerConnection parent, String address) {
        this.session = parent;
        this.address = address;
    }

    @Override
    public final void run() {
        GameEngine.onEvent(logConnectPrefix + address);

        // The watchdog thread is started before Connector.open, so it is already running while the
        // open call blocks or fails.
        session.readerThread = new Thread(new ThreadWatchdog());
        session.readerThread.start();

        // Both flags take the same table value before the socket exists; closed is set again from
        // numbers[2] once the handshake has been written.
        session.closed = numbers[0] != 0;
        session.connected = numbers[0] != 0;
        try {
            session.socket = (SocketConnection) Connector.open(address);
            GameEngine.onEvent(logOpened);
            // Both streams must exist before the threads below start, because ReadLoop reads
            // session.input as soon as it runs.
            ServerConnection.setOutput(session, session.socket.openDataOutputStream());
            session.input = session.socket.openDataInputStream();

            session.pingThread = new Thread(ServerConnection.getInbox(session));
            session.pingThread.start();

            session.writerThread = new Thread(new ReadLoop(session));
            session.writerThread.start();
            session.lastActivity = System.currentTimeMillis();
            // The handshake carries only a type byte taken from the number table, and it is
            // written after lastActivity is stamped.
            PacketBuffer handshake = new PacketBuffer((byte) numbers[1]);
            ServerConnection.writeWith(session, handshake);

            session.closed = numbers[2] != 0;
            GameEngine.onEvent(logStatePrefix + session.connected + logStateMiddle + session.closed);
            KeyCodec listener = session.listener;
        } catch (Exception ex) {
            // Failures in open, stream setup and the handshake all end here; an interrupt during
            // the 500 ms pause is ignored, and shutdown runs before the listener hears of the
            // failure.
            GameEngine.onEvent(logFailurePrefix + ex);
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) { }
            session.shutdown();
            if (session.listener != null) {
                session.listener.connectionFailed();
            }
        }
    }

    private static String  logConnectPrefix;
    private static String  logOpened;
    private static String  logStatePrefix;
    private static String  logStateMiddle;
    private static String  logFailurePrefix;
    private static int[] numbers;
    private static int     opaqueSeed;
    private static String  numberTable;
    static {
        // Strings are decoded first because initNumbers parses numberTable.
        initStrings();
        initNumbers();
    }

    private static void initStrings() {
        logConnectPrefix = decodeString(new byte[]{});
        logOpened = decodeString(new byte[]{});
        logStatePrefix = decodeString(new byte[]{});
        logStateMiddle = decodeString(new byte[]{});
        logFailurePrefix = decodeString(new byte[]{(byte)206, (byte)46, (byte)223, (byte)219, (byte)202, (byte)159, (byte)245, (byte)64, (byte)138, (byte)126, (byte)151, (byte)55, (byte)50, (byte)175, (byte)123, (byte)201, (byte)6, (byte)177, (byte)251, (byte)0, (byte)200, (byte)217, (byte)144, (byte)45, (byte)181, (byte)107, (byte)71, (byte)6, (byte)177});
        numberTable = decodeString(new byte[]{});
    }

    // Last two bytes of the input hold a 16-bit checksum of the decoded text
    private static String decodeString(byte[] data) {
        // len leaves out the two checksum bytes, so dec holds only the text.
        int len = data.length - 2;
        byte[] dec = new byte[len];
        byte[] keys = {};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with (i*13)&0xFF and with one key byte, then has a second key
            // byte subtracted, and the result is masked to eight bits; both key indexes cycle
            // through 16 positions.
            dec[i] = (byte) ((((((data[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (keys[(i * 7 + 3) & 0xF] & 0xFF)) - (keys[i & 0xF] & 0xFF)) & 0xFF));
        }
        int h = 0;
        // Example: decoded bytes 1 and 2 give h = 1, then 1*31+2 = 33, so the trailing bytes must
        // be 0x00 and 0x21.
        for (int i = 0; i < len; i++) h = (h * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        // On a checksum mismatch the decoder returns an empty string, and an encoding failure does
        // the same.
        if (h != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) return "";
        try {
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initNumbers() {
        String s = numberTable;
        int count = s.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            // Each int packs four consecutive chars, first char highest; chars with codes 0, 0, 1,
            // 2 give 258. A string length that is not a multiple of four drops its tail.
            numbers[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) |
                         (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
        }
    }
}
