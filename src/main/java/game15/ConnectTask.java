/*
 * Opens a socket connection to a given address and wires it into a shared NetworkConnection,
 * starting the threads that serve it. The static initializer fills the log strings and then the
 * key table, whose entries run() reads as flag values and a packet type. run() starts a watchdog
 * thread, opens the socket, attaches both data streams, starts the dispatcher and ReaderTask
 * threads, stamps lastActivity and sends a first packet. Any failure along that path pauses, shuts
 * the link down and tells the listener the connection was lost.
 */
package game15;

import javax.microedition.io.SocketConnection;

import lib.Connector;

final class ConnectTask implements Runnable {

    private static String connectLogPrefix;
    private static String openedLogMessage;
    private static String stateLogPrefix;
    private static String logSeparator;
    private static String errorLogPrefix;
    private static String keyTableSource;
    private static int[] keyTable;
    private static int opaqueMarker;

    private NetworkConnection link;

    /**
     * Connection string passed unchanged to Connector.open and appended to the connect log line.
     */
    private final String address;

    static {
        // initStrings must run first, because initKeyTable reads keyTableSource, which initStrings
        // sets.
        initStrings();
        initKeyTable();
    }

    ConnectTask(NetworkConnection link, String address) {
        this.link = link;
        this.address = address;
    }

    @Override
    public final void run() {
        if (opaqueMarker != opaqueMarker) {
            return;
        }
        AppController.noopHook(new StringBuilder(connectLogPrefix).append(address).toString());
        // The watchdog thread starts before the socket is opened and is stored in
        // link.readerThread.
        Thread watchdog = new Thread(new Watchdog());
        link.readerThread = watchdog;
        watchdog.start();
        // Both flags take keyTable[0] != 0 before the open is tried; closing is overwritten from
        // keyTable[2] once the first packet has been written.
        link.closing = keyTable[0] != 0;
        link.connected = keyTable[0] != 0;

        try {
            String str = address;
            link.socket = (SocketConnection) Connector.open(str);
            AppController.noopHook(openedLogMessage);

            // Input is attached before ReaderTask starts, because that thread reads link.input as
            // soon as it runs.
            NetworkConnection.setOutput(link, link.socket.openDataOutputStream());
            link.input = link.socket.openDataInputStream();

            // The dispatcher thread goes into link.keepAliveThread and the ReaderTask thread into
            // link.writerThread.
            Thread dispatcher = new Thread(NetworkConnection.getDispatcher(link));
            link.keepAliveThread = dispatcher;
            dispatcher.start();

            Thread reader = new Thread(new ReaderTask(link));
            link.writerThread = reader;
            reader.start();
            // ReaderTask compares this stamp with the time its loop ends: more than 500 ms later
            // it updates status, otherwise it calls onConnectionLost.
            link.lastActivity = System.currentTimeMillis();

            // The first frame sent carries only the type byte keyTable[1] and no payload.
            Packet packet = new Packet((byte) keyTable[1]);
            NetworkConnection.writeMessage(link, packet);

            link.closing = keyTable[2] != 0;

            AppController.noopHook(stateLogPrefix + link.connected + logSeparator + link.closing);
            ImageDecoder listener = link.listener;
        } catch (Exception ex) {
            // Any failure from the open through the first write lands here; after a 500 ms pause,
            // with interruption ignored, the link is shut down and the listener, if set, is
            // notified.
            AppController.noopHook(errorLogPrefix + ex);

            try {
                Thread.sleep(500L);
            } catch (InterruptedException ex2) {
            }

            link.shutdown();

            if (link.listener != null) {
                link.listener.onConnectionLost();
            }
        }
    }

    private static void initStrings() {
        if (opaqueMarker != opaqueMarker) {
            return;
        }
        connectLogPrefix = decodeString(new byte[]{});
        openedLogMessage = decodeString(new byte[]{});
        stateLogPrefix = decodeString(new byte[]{});
        logSeparator = decodeString(new byte[]{});
        errorLogPrefix = decodeString(new byte[]{(byte) -50, (byte) 46, (byte) -33, (byte) -37, (byte) -54, (byte) -97, (byte) -11, (byte) 64, (byte) -118, (byte) 126, (byte) -105, (byte) 55, (byte) 50, (byte) -81, (byte) 123, (byte) -55, (byte) 6, (byte) -79, (byte) -5, (byte) 0, (byte) -56, (byte) -39, (byte) -112, (byte) 45, (byte) -75, (byte) 107, (byte) 71, (byte) 6, (byte) -79});
        keyTableSource = decodeString(new byte[]{});
    }

    // Packs every four characters of the decoded source into one int.
    private static void initKeyTable() {
        if (opaqueMarker != opaqueMarker) {
            return;
        }
        String str = keyTableSource;
        // Integer division drops a remainder: a 10-character source yields 2 entries and ignores
        // the last 2 characters.
        int i = str.length() / 4;
        keyTable = new int[i];
        for (i = 0; i < keyTable.length; i++) {
            // Characters are taken most significant first; codes 0, 0, 1, 2 give 1 << 8 | 2 = 258.
            keyTable[i] = str.charAt(i * 4) << 24 | str.charAt(i * 4 + 1) << 16
                    | str.charAt(i * 4 + 2) << 8 | str.charAt(i * 4 + 3);
        }
    }

    // The last two bytes hold a checksum; an empty string is returned when it does not match.
    private static String decodeString(byte[] arr) {
        if (opaqueMarker != opaqueMarker) {
            return null;
        }
        // All bytes except the final two are decoded; those two hold the checksum, high byte
        // first.
        int i = arr.length - 2;
        byte[] tmp = new byte[i];
        byte[] key = new byte[]{};
        int i2 = 0;
        while (i2 < i) {
            // Each byte is XORed with (index * 13) & 0xFF and with the key byte at ((index * 7) +
            // 3) & 15, then the key byte at index & 15 is subtracted; & 15 keeps key positions in
            // 0 to 15.
            tmp[i2] = (byte) ((((arr[i2] & 0xFF) ^ ((i2 * 13) & 0xFF)) ^ (key[(((i2 * 7) + 3) & 15)] & 0xFF)) - (key[(i2 & 15)] & 0xFF));
            i2++;
        }
        int crc = 0;
        i2 = 0;
        while (i2 < i) {
            // Base-31 running hash kept to 16 bits: decoded bytes 1, 2 give 1, then 31 + 2 = 33,
            // so the trailer must be 0x00, 0x21.
            crc = ((crc * 31) + (tmp[i2] & 0xFF)) & 65535;
            i2++;
        }
        if (crc != (((arr[i] & 0xFF) << 8) | (arr[i + 1] & 0xFF))) {
            return "";
        }

        try {
            return new String(tmp, 0, i, "UTF-8");
        } catch (Exception ex) {
            // A decoding exception also yields an empty string rather than propagating.
            return "";
        }
    }
}
