/*
 * Opens a socket connection to the given URL and wires the resulting streams and worker threads
 * into a shared ServerConnection. The static initializer first decodes the log texts and the
 * encoded int table from byte arrays; run then uses that table for its flag values and for the
 * type of the first packet sent. On success run starts the router thread and a ReadLoop, stamps
 * lastActivity and sends an opening packet. Any exception along the way leads to a half-second
 * pause, a session reset and a call to the listener's onConnectionFailed.
 */
package game13;

import javax.microedition.io.SocketConnection;

import lib.Connector;

final class ConnectTask implements Runnable {

    /**
     * Shared session that run fills in: socket, streams, thread handles, flags and lastActivity.
     */
    private ServerConnection session;
    private final String url;

    private static int opaqueGuard;
    private static String logOpeningPrefix;
    private static String logConnected;
    private static String logFlagsPrefix;
    private static String logFlagsSeparator;
    private static String logFailurePrefix;
    private static String encodedIntTable;
    /**
     * Built by initIntTable from encodedIntTable; run reads indexes 0, 1 and 2.
     */
    private static int[] intTable;

    static {
        // The order matters: initIntTable parses encodedIntTable, which only initStrings assigns.
        initStrings();
        initIntTable();
    }

    ConnectTask(ServerConnection session, String url) {
        this.session = session;
        this.url = url;
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        logOpeningPrefix = decodeString(new byte[]{});
        logConnected = decodeString(new byte[]{});
        logFlagsPrefix = decodeString(new byte[]{});
        logFlagsSeparator = decodeString(new byte[]{});
        logFailurePrefix = decodeString(new byte[]{
            (byte)0xce,
            (byte)0x2e,
            (byte)0xdf,
            (byte)0xdb,
            (byte)0xca,
            (byte)0x9f,
            (byte)0xf5,
            (byte)0x40,
            (byte)0x8a,
            (byte)0x7e,
            (byte)0x97,
            (byte)0x37,
            (byte)0x32,
            (byte)0xaf,
            (byte)0x7b,
            (byte)0xc9,
            (byte)0x6,
            (byte)0xb1,
            (byte)0xfb,
            (byte)0x0,
            (byte)0xc8,
            (byte)0xd9,
            (byte)0x90,
            (byte)0x2d,
            (byte)0xb5,
            (byte)0x6b,
            (byte)0x47,
            (byte)0x6,
            (byte)0xb1
        });
        encodedIntTable = decodeString(new byte[]{});
    }

    @Override
    public final void run() {
        if (opaqueGuard != opaqueGuard) {
        }
        final StringBuilder sb = new StringBuilder(logOpeningPrefix);
        sb.append(url);
        Session.noop(sb.toString());
        // The ThreadWatchdog thread is started before the socket is opened, so it runs whether or
        // not the connection succeeds.
        session.readerThread = new Thread(new ThreadWatchdog());
        session.readerThread.start();
        // Both flags take the intTable[0] value before connecting; closing is set again from
        // intTable[2] once the first packet has gone out.
        session.closing = intTable[0] != 0;
        session.ready = intTable[0] != 0;
        try {
            String urlString = url;
            session.socket = (SocketConnection)Connector.open(urlString);
            Session.noop(logConnected);
            ServerConnection.setOutput(session, session.socket.openDataOutputStream());
            // ReadLoop reads session.input from its first pass, so input must be assigned before
            // that thread starts below.
            session.input = session.socket.openDataInputStream();
            session.pingThread = new Thread(ServerConnection.getRouter(session));
            session.pingThread.start();
            session.writerThread = new Thread(new ReadLoop(session));
            session.writerThread.start();
            // ReadLoop later compares the closing time with this stamp and uses 500 ms to decide
            // between Session.updateState and onConnectionFailed.
            session.lastActivity = System.currentTimeMillis();
            // The opening packet is built with the one-byte constructor, with intTable[1] as its
            // type.
            ServerConnection.send(session, new PacketBuffer((byte)intTable[1]));
            session.closing = intTable[2] != 0;
            final StringBuilder flagsMessage = new StringBuilder(logFlagsPrefix);
            flagsMessage.append(session.ready);
            flagsMessage.append(logFlagsSeparator);
            flagsMessage.append(session.closing);
            Session.noop(flagsMessage.toString());
            final ImageLoader2 sessionListener = session.listener;
        } catch (Exception e) {
            // Failures in opening, stream setup, thread start or the first send all land here; the
            // message is the failure prefix followed by the exception's string form.
            final StringBuilder failureMessage = new StringBuilder(logFailurePrefix);
            failureMessage.append(String.valueOf(e));
            Session.noop(failureMessage.toString());
            try {
                // The interrupt is swallowed, so the reset and the listener call still happen
                // after the pause.
                Thread.sleep(500L);
            } catch (InterruptedException ignored) {
            }
            session.reset();
            if (session.listener != null) {
                session.listener.onConnectionFailed();
            }
        }
    }

    /**
     * The last two bytes of raw are a checksum; the other bytes are decoded one by one. Byte i is
     * XORed with (i*13)&255 and with the key byte at (i*7+3)&15, then the key byte at i&15 is
     * subtracted, keeping the low 8 bits. The result is kept only if its checksum matches and it
     * is valid UTF-8; otherwise the method returns "".
     */
    private static String decodeString(byte[] raw) {
        if (opaqueGuard != opaqueGuard) {
        }
        final int length = raw.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = new byte[]{
        };
        for (int index = 0; index < length; ++index) {
            int mixed = (raw[index] & 255) ^ ((index * 13) & 255);
            int keyByte = key[(index * 7 + 3) & 15];
            decoded[index] = (byte)(((mixed ^ (keyByte & 255)) - (key[index & 15] & 255)) & 255);
        }
        // Rolling hash kept to 16 bits, e.g. decoded bytes {1, 2} give 1*31+2 = 33, to be matched
        // against the trailing big-endian pair.
        int checksum = 0;
        for (int index = 0; index < length; ++index) {
            checksum = ((checksum * 31 + (decoded[index] & 255)) & 65535);
        }
        // The last two bytes hold a checksum of the decoded text.
        if (checksum != (((raw[length] & 255) << 8) | (raw[length + 1] & 255))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Packs the characters of encodedIntTable into ints, four at a time.
     */
    private static void initIntTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        final String encoded = encodedIntTable;
        final int count = encoded.length() / 4;
        intTable = new int[count];
        // Every four characters of the encoded text form one int.
        for (int index = 0; index < count; ++index) {
            // The most significant character comes first: codes 0,0,1,0 give 256. A length of 10
            // gives 2 ints, and the remaining 2 characters are ignored.
            intTable[index] = (((int)encoded.charAt(index * 4)) << 24) | (((int)encoded.charAt(index * 4 + 1)) << 16) | (((int)encoded.charAt(index * 4 + 2)) << 8) | ((int)encoded.charAt(index * 4 + 3));
        }
    }
}
