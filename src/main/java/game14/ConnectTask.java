/*
 * Opens a socket connection for a session and starts the threads that serve it. run logs the
 * attempt, starts a watchdog thread, sets the session's shuttingDown and connected flags from a
 * table entry, then opens the connection and attaches the output and input streams. After that it
 * starts a thread over the object SocketClient.getSession returns and a ReadLoop over the session,
 * records the start time and sends an opening packet. Any exception on that path is logged and
 * followed by a half-second pause, a session shutdown and, if a listener is set, a failure
 * callback.
 */
package game14;

import javax.microedition.io.SocketConnection;

import lib.Connector;

final class ConnectTask implements Runnable {
    private SocketClient session;
    private final String url;
    private static String statusLogPrefix;
    private static String errorLogPrefix;
    private static String connectedFlagSeparator;
    private static String openedLogMessage;
    private static String connectLogPrefix;
    private static String keyTable;
    private static int[] intTable;
    private static int opaqueGuard;

    static {
        // initStrings must run first, because initIntTable builds its table from keyTable, which
        // initStrings assigns.
        initStrings();
        initIntTable();
    }

    ConnectTask(SocketClient session, String url) {
        this.session = session;
        this.url = url;
    }
    
    private static void initStrings() {
        if(opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        connectLogPrefix = decodeString(new byte[]{});
        openedLogMessage = decodeString(new byte[]{});
        statusLogPrefix = decodeString(new byte[]{});
        connectedFlagSeparator = decodeString(new byte[]{});
        errorLogPrefix = decodeString(new byte[]{-50,46,-33,-37,-54,-97,-11,64,-118,126,-105,55,50,-81,123,-55,6,-79,-5,0,-56,-39,-112,45,-75,107,71,6,-79});
        keyTable = decodeString(new byte[]{});
    }

    @Override
    public final void run() {
        if(opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        
        RuntimeState.clearMessage(new StringBuilder(connectLogPrefix).append(url).toString());
        
        // The watchdog starts before the open attempt, so it is already running if Connector.open
        // throws or blocks.
        session.readerThread = new Thread(new WatchdogTask());
        session.readerThread.start();
        // Both flags read the same entry, so they always start equal.
        session.shuttingDown = intTable[0] != 0;
        session.connected = intTable[0] != 0;
        
        try {
            String url = this.url;
            // A connection that is not a SocketConnection fails this cast with ClassCastException,
            // which the catch below handles like any open failure.
            session.socket = (SocketConnection) Connector.open(url);
            
            RuntimeState.clearMessage(openedLogMessage);
            SocketClient.setOutput(session, session.socket.openDataOutputStream());
            session.input = session.socket.openDataInputStream();
            
            // Both streams are attached before these threads start, because ReadLoop reads
            // session.input as soon as it runs.
            session.pingThread = new Thread(SocketClient.getSession(session));
            session.pingThread.start();
            session.writerThread = new Thread(new ReadLoop(session));
            session.writerThread.start();
            
            // ReadLoop compares the time at disconnect against this value to choose between
            // stopping the runtime loop and reporting a failed connection.
            session.connectStart = System.currentTimeMillis();
            // The packet type is intTable[1] narrowed to a byte, so only its low eight bits are
            // sent.
            SocketClient.sendMessageOf(session, new PacketBuffer((byte) intTable[1]));
            session.shuttingDown = intTable[2] != 0;
            
            RuntimeState.clearMessage(new StringBuilder(statusLogPrefix)
                        .append(session.connected)
                        .append(connectedFlagSeparator)
                        .append(session.shuttingDown)
                        .toString());
            
            ImageDecoder listener = session.listener;
            
        } catch(Exception e) {
            RuntimeState.clearMessage(errorLogPrefix.concat(String.valueOf(e)));
            
            try {
                // The pause is skipped without complaint if the thread is interrupted.
                Thread.sleep(500);
            } catch(InterruptedException exception) {
            }
            
            // The session is shut down before the listener hears of the failure.
            session.shutdown();
            if(session.listener != null) {
                session.listener.onConnectionFailed();
            }
        }
    }

    // Decodes an embedded string; the last two bytes hold a checksum of the decoded text.
    private static String decodeString(byte[] data) {
        if(opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[]{};
        
        // Per byte: XOR with idx*13 mod 256, XOR with key entry (idx*7+3) mod 16, subtract key
        // entry idx mod 16, then keep the low eight bits.
        for(int idx = 0; idx < len; idx++) {
            int val = data[idx] & 0xFF;
            val ^= (idx * 13) & 0xFF;
            val ^= key[(idx * 7 + 3) & 0x0F] & 0xFF;
            val -= key[idx & 0x0F] & 0xFF;
            val &= 0xFF;
            decoded[idx] = (byte) val;
        }
        
        // Rolling hash base 31, cut to 16 bits; for decoded bytes {1,2} it gives 1, then 31+2 =
        // 33.
        int checksum = 0;
        for(int ci = 0; ci < len; ci++) {
            checksum = (checksum * 31 + (decoded[ci] & 0xFF)) & 0xFFFF;
        }
        
        // The trailer is big-endian, so a checksum of 33 must be stored as bytes 0x00, 0x21; a
        // mismatch or an encoding failure returns an empty string.
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if(checksum != expected) return "";
        
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch(Exception e) {
            return "";
        }
    }

    /**
     * Packs each four chars of keyTable into one int, big-endian: chars 0, 0, 1, 2 give 258.
     * Leftover chars past a multiple of four are ignored, and chars above 0xFF are not masked, so
     * their high bits land in the neighbouring byte.
     */
    private static void initIntTable() {
        if(opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        String encoded = keyTable;
        int count = encoded.length() / 4;
        intTable = new int[count];
        for(int k = 0; k < count; k++) {
            intTable[k] = (encoded.charAt(k * 4) << 24)
                    | (encoded.charAt(k * 4 + 1) << 16)
                    | (encoded.charAt(k * 4 + 2) << 8)
                    | encoded.charAt(k * 4 + 3);
        }
    }
}
