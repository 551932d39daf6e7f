/*
 * Runs on its own thread to open a socket to the stored address and wire it into a
 * ServerConnection session. It starts a WatchdogTask thread and resets the session's closing and
 * connected flags, then opens the connection, attaches the output and input streams, and starts
 * the router thread and a ReadLoop thread that work from those streams. After stamping
 * lastActivity it writes an initial PacketBuffer and updates closing. Any exception in this
 * sequence is logged and followed by a half-second pause, session shutdown and the handler's
 * onDisconnect callback. Log text and numeric codes come from static tables filled when the class
 * loads.
 */
package game23;

import javax.microedition.io.SocketConnection;

import lib.Connector;

final class ConnectTask implements Runnable {
    private ServerConnection session;
    private final String address;
    // Диагностические строки (декодируются при загрузке класса)
    private static String logConnecting;
    private static String logOpened;
    private static String logStateBefore;
    private static String logStateAfter;
    private static String logError;
    // Числовые коды
    private static int[] flags;
    private static String codeSource;

    ConnectTask(ServerConnection session, String address) {
        this.session = session;
        this.address = address;
    }

    static {
        initStrings();
        initCodes();
    }

    @Override
    public final void run() {
        Engine.placeholder(new StringBuilder(logConnecting).append(this.address).toString());
        // The watchdog starts before the socket is opened, so it is already running even when
        // Connector.open throws.
        this.session.receiveThread = new Thread(new WatchdogTask());
        this.session.receiveThread.start();
        // Флаги состояния
        this.session.closing = flags[0] != 0;
        this.session.connected = flags[0] != 0;
        try {
            String addr = this.address;

            this.session.socket = (SocketConnection) Connector.open(addr);
            Engine.placeholder(logOpened);

            // Both streams must be set before the threads below start, because ReadLoop reads
            // session.input as soon as it runs.
            ServerConnection.setOutput(this.session, this.session.socket.openDataOutputStream());
            this.session.input = this.session.socket.openDataInputStream();

            // Старт консьюмер-треда роутера
            this.session.writeThread = new Thread(ServerConnection.getRouter(this.session));
            this.session.writeThread.start();

            // Старт read-loop
            this.session.keepAliveThread = new Thread(new ReadLoop(this.session));
            this.session.keepAliveThread.start();

            // ReadLoop compares the current time against this stamp when its loop ends, to choose
            // between giving up and calling onDisconnect.
            this.session.lastActivity = System.currentTimeMillis();

            // Начальный пакет
            ServerConnection.writeMessageTo(this.session, new PacketBuffer((byte) flags[1]));

            this.session.closing = flags[2] != 0;

            Engine.placeholder(new StringBuilder(logStateBefore).append(this.session.connected).append(logStateAfter).append(this.session.closing).toString());
            ImageCodec handler = this.session.handler;
        } catch (Exception e) {
            Engine.placeholder(logError.concat(String.valueOf(e)));
            try {
                // An interrupt during the pause is swallowed so that shutdown and onDisconnect
                // still run.
                Thread.sleep(500L);
            } catch (InterruptedException ie) {
            }
            this.session.shutdown();
            if (this.session.handler != null) {
                this.session.handler.onDisconnect();
            }
        }
    }
    // --- Строки: [enc..., checksumHi, checksumLo] ---
    private static String decodeString(byte[] encoded) {
        // The last two bytes hold a 16-bit checksum. Each remaining byte is unmixed with a
        // position term j*13 and two key bytes, then the checksum is recomputed as sum*31+byte,
        // kept to 16 bits, over the decoded bytes. For example, decoded bytes {1, 2} give 1 and
        // then 1*31+2 = 33, so the trailing bytes would have to be 0x00, 0x21.
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[]{};
        for (int j = 0; j < len; j++) {
            decoded[j] = (byte) ((((encoded[j] & 0xFF) ^ ((j * 13) & 0xFF) ^ (key[(j * 7 + 3) & 0xF] & 0xFF)) - (key[j & 0xF] & 0xFF)) & 0xFF);
        }
        int sum = 0;
        for (int k = 0; k < len; k++) {
            sum = (sum * 31 + (decoded[k] & 0xFF)) & 0xFFFF;
        }
        // A checksum mismatch yields an empty string instead of an exception.
        if (sum != (((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        logConnecting = decodeString(new byte[]{});
        logOpened = decodeString(new byte[]{});
        logStateBefore = decodeString(new byte[]{});
        logStateAfter = decodeString(new byte[]{});
        logError = decodeString(new byte[]{-50, 46, -33, -37, -54, -97, -11, 64, -118, 126, -105, 55, 50, -81, 123, -55, 6, -79, -5, 0, -56, -39, -112, 45, -75, 107, 71, 6, -79});
        codeSource = decodeString(new byte[]{});
    }

    // --- Числа: каждые 4 символа строки дают одно int (старший символ первым) ---
    private static void initCodes() {
        // Must run after initStrings because it reads codeSource, which is why the static block
        // calls them in that order. Each group of four chars forms one int with the first char
        // highest, so chars 0, 0, 1, 2 give 0x0102 = 258. Any chars left over after the last full
        // group are ignored, so a length of 10 gives two ints.
        String text = codeSource;
        int count = text.length() / 4;
        flags = new int[count];
        for (int k = 0; k < count; k++) {
            flags[k] = (text.charAt(k * 4) << 24) | (text.charAt(k * 4 + 1) << 16)
                      | (text.charAt(k * 4 + 2) << 8) | text.charAt(k * 4 + 3);
        }
    }
}
