/*
 * Opens a socket to the given URL and wires it into a shared ServerConnection, then starts the
 * threads that service it. Before connecting, run starts a WatchdogTask thread and sets the
 * connected and closing flags. It then opens the socket and attaches its data streams. Next it
 * starts the connection's handler thread and a ReadLoop thread, stamps lastActivity and sends a
 * first packet. On any exception it logs, waits 500 ms, resets the connection and tells the
 * listener the connection was lost.
 */
package game20;

import javax.microedition.io.SocketConnection;

import lib.Connector;

final class ConnectTask implements Runnable {
    /**
     * Int table filled by initNumbers from packedConstants; run uses it for both flags and the
     * first packet's type byte.
     */
    private static int[] constants;
    private static String urlLogPrefix;
    private static String openedMessage;
    private static String stateLogPrefix;
    private static String stateSeparator;
    private static String failureLogPrefix;
    private static String packedConstants;
    /**
     * Never assigned in the code shown, so it stays 0; comparing it with itself is false and the
     * empty bodies change nothing.
     */
    private static int opaqueGuard;
    /**
     * Connection that run fills in: socket, streams, threads and flags.
     */
    private ServerConnection sc;
    private final String url;

    static {
        // Must run first, because initNumbers reads packedConstants, which initLogStrings assigns.
        initLogStrings();
        initNumbers();
    }

    ConnectTask(ServerConnection sc, String url) {
        this.sc = sc;
        this.url = url;
    }

    private static void initLogStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        urlLogPrefix = decodeString(new byte[]{});
        openedMessage = decodeString(new byte[]{});
        stateLogPrefix = decodeString(new byte[]{});
        stateSeparator = decodeString(new byte[]{});
        // decodeString treats the last two of these 29 bytes as the checksum, leaving 27 text
        // bytes; index 19 keeps its default 0.
        byte[] encoded = new byte[29];
        encoded[0] = -50;
        encoded[1] = 46;
        encoded[2] = -33;
        encoded[3] = -37;
        encoded[4] = -54;
        encoded[5] = -97;
        encoded[6] = -11;
        encoded[7] = 64;
        encoded[8] = -118;
        encoded[9] = 126;
        encoded[10] = -105;
        encoded[11] = 55;
        encoded[12] = 50;
        encoded[13] = -81;
        encoded[14] = 123;
        encoded[15] = -55;
        encoded[16] = 6;
        encoded[17] = -79;
        encoded[18] = -5;
        encoded[20] = -56;
        encoded[21] = -39;
        encoded[22] = -112;
        encoded[23] = 45;
        encoded[24] = -75;
        encoded[25] = 107;
        encoded[26] = 71;
        encoded[27] = 6;
        encoded[28] = -79;
        failureLogPrefix = decodeString(encoded);
        packedConstants = decodeString(new byte[]{});
    }

    @Override
    public final void run() {
        if (opaqueGuard != opaqueGuard) {
        }
        AppController.ignore(new StringBuilder(urlLogPrefix).append(url).toString());
        // Started before the open attempt, so this thread runs even when Connector.open fails.
        sc.readerThread = new Thread(new WatchdogTask());
        sc.readerThread.start();
        // Both flags come from the same table entry before the socket exists; closing is
        // overwritten after the first packet is sent.
        sc.closing = constants[0] != 0;
        sc.connected = constants[0] != 0;
        try {
            // Any exception from here to the first write skips to the catch block, leaving
            // whatever fields were already set for reset to clear.
            sc.socket = (SocketConnection) Connector.open(url);
            AppController.ignore(openedMessage);
            // Output goes through ServerConnection.setOutput, while input is assigned directly;
            // ReadLoop reads from sc.input, so it must be set before that thread starts.
            ServerConnection.setOutput(sc, sc.socket.openDataOutputStream());
            sc.input = sc.socket.openDataInputStream();
            sc.pollThread = new Thread(ServerConnection.getHandler(sc));
            sc.pollThread.start();
            sc.writerThread = new Thread(new ReadLoop(sc));
            sc.writerThread.start();
            // ReadLoop later compares the current time against this stamp, with a 500 ms
            // threshold, when it stops.
            sc.lastActivity = System.currentTimeMillis();
            // The cast keeps only the low 8 bits of the table value; for example, 300 becomes 44.
            ServerConnection.writeMessageFor(sc, new DataPacket((byte) constants[1]));
            sc.closing = constants[2] != 0;
            AppController.ignore(new StringBuilder(stateLogPrefix).append(sc.connected).append(stateSeparator).append(sc.closing).toString());
            Callback cb = sc.listener;
            return;
        } catch (Exception e) {
            AppController.ignore(failureLogPrefix.concat(String.valueOf(e)));
            try {
                // An interrupt during the pause is swallowed, so reset and the listener call still
                // happen.
                Thread.sleep(500L);
            } catch (InterruptedException ignored) {
            }
            sc.reset();
            // The listener may be unset, so the loss callback is skipped rather than throwing.
            if (sc.listener != null) {
                sc.listener.onConnectionLost();
            }
            return;
        }
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The final two bytes hold the checksum, so only the first length−2 bytes are decoded.
        int len = encoded.length - 2;
        byte[] key = new byte[len];
        byte[] decodeKey = new byte[]{};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with the low byte of i*13 and with key byte (i*7+3)&15, then has
            // key byte i&15 subtracted, modulo 256; for i=2, that means XOR with 26 and key[1],
            // then subtract key[2].
            key[i] = (byte) ((encoded[i] & 0xFF ^ (i * 13) & 0xFF ^ decodeKey[(i * 7 + 3) & 15] & 0xFF) - (decodeKey[i & 15] & 0xFF) & 0xFF);
        }
        int check = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash kept to 16 bits; for bytes 1,2 it gives 1*31+2 = 33.
            check = (check * 31 + (key[i] & 0xFF)) & 0xFFFF;
        }
        // Checksum is big-endian; for example, trailing bytes 0x01,0x02 give 258.
        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (check != expected) {
            return "";
        }
        try {
            return new String(key, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Unpacks the constant table: every four chars form one int.
    private static void initNumbers() {
        if (opaqueGuard != opaqueGuard) {
        }
        String numbers = packedConstants;
        // Characters beyond a multiple of four are ignored; for example, 10 characters yield 2
        // ints.
        int count = numbers.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // Four characters are shifted by 24, 16, 8 and 0 and ORed together; for example, chars
            // 0,0,1,2 give 258.
            constants[i] = (numbers.charAt(i * 4) << 24) | (numbers.charAt(i * 4 + 1) << 16) | (numbers.charAt(i * 4 + 2) << 8) | numbers.charAt(i * 4 + 3);
        }
    }
}
