/*
 * Opens a socket connection to the given URL on its own thread and hands the session everything it
 * needs to talk over it. Before connecting it starts a watchdog thread and sets the session's busy
 * and connected flags. Once the socket opens it attaches output and input streams, starts a writer
 * thread and a ReadLoop thread, stamps the connect time and queues a first packet. Any exception
 * on that path is logged and, after a half-second pause, reported to the session and to its
 * decoder. The static block runs initStrings before initFlags, because initFlags reads flagSource.
 */
package game6;

import javax.microedition.io.SocketConnection;

import lib.Connector;

final class ConnectTask implements Runnable {

    private static int opaqueCheckY = 0;

    private static String connectLogPrefix;

    private static String connectingLog;

    private static String connectedLogPrefix;

    private static String flagSeparator;

    private static String failLogPrefix;

    private static String flagSource;

    private AppState session;

    private final String url;

    static {
        initStrings();
        initFlags();
    }

    ConnectTask(AppState session, String url) {
        this.session = session;
        this.url = url;
    }

    @Override
    public final void run() {
        GameEngine.ignoreMessage(connectLogPrefix + url);
        session.watchdogThread = new Thread(new WatchdogThread());
        session.watchdogThread.start();
        // Both flags are set from flags[0] before the socket exists, so the watchdog started above
        // already sees them.
        session.busy = flags[0] != 0;
        session.connected = flags[0] != 0;
        try {
            session.socket = (SocketConnection) Connector.open(url);
            GameEngine.ignoreMessage(connectingLog);
            AppState.setOutput(session, session.socket.openDataOutputStream());
            // The input stream must be set before the read thread starts, because ReadLoop reads
            // owner.input from its first loop test.
            session.input = session.socket.openDataInputStream();
            session.writeThread = new Thread(AppState.getPump(session));
            session.writeThread.start();
            session.readThread = new Thread(new ReadLoop(session));
            session.readThread.start();
            session.connectedAt = System.currentTimeMillis();
            // The first outgoing packet's type is the low byte of flags[1].
            AppState.sendPacket(session, new MessageBuffer((byte) flags[1]));
            session.busy = flags[2] != 0;
            GameEngine.ignoreMessage(connectedLogPrefix + session.connected
                    + flagSeparator + session.busy);
            ImageDecoder decoderData = session.decoder;
        } catch (Exception e) {
            GameEngine.ignoreMessage(failLogPrefix.concat(String.valueOf(e)));
            try {
                // An interrupt during the pause is swallowed, so the failure callbacks below still
                // run.
                Thread.sleep(500L);
            } catch (InterruptedException interrupted) {
            }
            session.onConnectFailed();
            // The decoder may not be attached yet, so it is notified only when present.
            if (session.decoder != null) {
                session.decoder.onConnectionLost();
            }
        }
    }

    private static void initStrings() {
        connectLogPrefix = decodeString(new byte[] {});
        connectingLog = decodeString(new byte[] {});
        connectedLogPrefix = decodeString(new byte[] {});
        flagSeparator = decodeString(new byte[] {});
        byte[] failBytes = new byte[] {-50, 46, -33, -37, -54, -97, -11, 64, -118, 126, -105, 55, 50, -81, 123, -55, 6, -79, -5, 0, -56, -39, -112, 45, -75, 107, 71, 6, -79};
        failLogPrefix = decodeString(failBytes);
        flagSource = decodeString(new byte[] {});
    }

    // Decodes an obfuscated string; yields "" when the trailing two-byte checksum does not match
    private static String decodeString(byte[] encoded) {
        byte[] key = new byte[] {};
        // The last two bytes of the input are a checksum and are not decoded.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        for (int i = 0; i < length; ++i) {
            int keyIndex = i & 15;
            // Two key positions are used per byte, for example i = 2 gives keyIndex 2 and mixIndex
            // 17 & 15 = 1.
            int mixIndex = i * 7 + 3 & 15;
            decoded[i] = (byte) ((encoded[i] & 255 ^ i * 13 & 255 ^ key[mixIndex] & 255)
                    - (key[keyIndex] & 255) & 255);
        }
        int hash = 0;
        for (int i = 0; i < length; ++i) {
            // A rolling hash kept to 16 bits; decoded bytes 65, 66 give 65, then 65 * 31 + 66 =
            // 2081.
            hash = hash * 31 + (decoded[i] & 255) & '\uffff';
        }
        // The checksum is big-endian, so bytes 0x08, 0x21 give 2081 and would match the example
        // above.
        int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
        if (hash != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four chars of the decoded source into one int
    private static void initFlags() {
        String fsrc = flagSource;
        // Characters past the last full group of four are dropped, so a length of 5 yields one
        // int.
        int fcount = fsrc.length() / 4;
        flags = new int[fcount];
        for (int fi = 0; fi < fcount; fi++) {
            flags[fi] = fsrc.charAt(fi * 4) << 24 | fsrc.charAt(fi * 4 + 1) << 16
                    | fsrc.charAt(fi * 4 + 2) << 8 | fsrc.charAt(fi * 4 + 3);
        }
    }

    /**
     * This field has no initializer, so declaring it after the static block does not reset the
     * array that initFlags assigns.
     */
    private static int[] flags;
}
