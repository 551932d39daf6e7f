/*
 * Opens a socket to the given URL on its own thread and wires the resulting streams into the
 * shared session. A watchdog thread is started first, then the output stream, input stream,
 * dispatcher thread and reader thread are set up in that order, and a first message is written.
 * Any failure is logged, followed by a 500 ms pause, a disconnect and a lost-connection callback
 * to the listener if one is set. The static initializer fills the log strings before the integer
 * table, because the table is built from a string set in that first step.
 */
package game11;

import javax.microedition.io.SocketConnection;

import lib.Connector;

final class ConnectTask implements Runnable {
    private static String logStartPrefix;
    private static String logSocketOpened;
    private static String logStatePrefix;
    private static String logSeparator;
    private static String logErrorPrefix;
    private static String keyTableSource;
    /**
     * Read only by index at run time; its entries supply flag values and the first message type,
     * so its length depends on the source string.
     */
    private static int[] keyTable;
    private static int opaqueValue;
    
    /**
     * Passed unchanged to the connector and also appended to the start log line.
     */
    private final String url;
    private ServerConnection session;
    
    static {
        initStrings();
        initIntTable();
    }
    
    ConnectTask(ServerConnection session, String url) {
        this.session = session;
        this.url = url;
    }
    
    private static void initStrings() {
        if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
        logStartPrefix = decodeString(new byte[]{});
        logSocketOpened = decodeString(new byte[]{});
        logStatePrefix = decodeString(new byte[]{});
        logSeparator = decodeString(new byte[]{});
        logErrorPrefix = decodeString(new byte[]{(byte)(-50), (byte)(46), (byte)(-33), (byte)(-37), (byte)(-54), (byte)(-97), (byte)(-11), (byte)(64), (byte)(-118), (byte)(126), (byte)(-105), (byte)(55), (byte)(50), (byte)(-81), (byte)(123), (byte)(-55), (byte)(6), (byte)(-79), (byte)(-5), (byte)(0), (byte)(-56), (byte)(-39), (byte)(-112), (byte)(45), (byte)(-75), (byte)(107), (byte)(71), (byte)(6), (byte)(-79)});
        keyTableSource = decodeString(new byte[]{});
    }
    
    @Override
    public final void run() {
        if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
        GameRuntime.onMessage(new StringBuilder(logStartPrefix).append(url).toString());
        // The watchdog is started before the socket exists, so it runs even when opening the
        // connection fails.
        final Thread thread = session.readThread = new Thread(new Watchdog());
        thread.start();
        
        // Both flags come from the same table entry, so they always start with the same value.
        session.shuttingDown = (keyTable[0] != 0);
        session.connected = (keyTable[0] != 0);
        try {
            final String crashLine1 = url;
            
            session.socket = (SocketConnection)Connector.open(crashLine1);
            GameRuntime.onMessage(logSocketOpened);
            
            // Streams are attached before any thread starts, since the reader thread reads the
            // session input as soon as it runs.
            ServerConnection.setOutput(session, session.socket.openDataOutputStream());
            session.input = session.socket.openDataInputStream();
            
            session.writeThread = new Thread(ServerConnection.getDispatcher(session));
            session.writeThread.start();
            
            session.workerThread = new Thread(new ReaderTask(session));
            session.workerThread.start();
            // ReaderTask later compares the current time against this stamp, using 500 ms to
            // choose how a dropped connection is handled.
            session.lastActivity = System.currentTimeMillis();
            ServerConnection.writeMessage(session, new Message((byte)keyTable[1]));
            // This flag is updated only after the first message has been handed to the writer, so
            // the state log shows the value after sending.
            session.shuttingDown = (keyTable[2] != 0);
            
            GameRuntime.onMessage(new StringBuilder(logStatePrefix)
                .append(session.connected)
                .append(logSeparator)
                .append(session.shuttingDown)
                .toString());
        }
        catch (Exception error) {
            // Catches any failure from opening, stream setup or thread start; the error is logged
            // through its string form.
            GameRuntime.onMessage(logErrorPrefix.concat(String.valueOf(error)));
            try {
                Thread.sleep(500L);
            }
            catch (InterruptedException ex) {}
            // The short sleep runs before the disconnect, and the listener is told only after the
            // session has been torn down.
            session.disconnect();
            if (session.listener != null) {
                session.listener.onConnectionLost();
            }
        }
    }
    
    // Decodes an obfuscated string; a checksum mismatch yields an empty string.
    private static String decodeString(byte[] encoded) {
        if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
        // The last two bytes are not text: they hold a big-endian 16-bit checksum of the decoded
        // bytes.
        final int textLength = encoded.length - 2;
        final byte[] textBytes = new byte[textLength];
        final byte[] key = new byte[]{};
        
        for (int index = 0; index < textLength; index++) {
            int value = encoded[index] & 0xFF;
            value ^= (index * 13) & 0xFF;
            value ^= key[(index * 7 + 3) & 0xF] & 0xFF;
            value -= key[index & 0xF] & 0xFF;
            textBytes[index] = (byte) (value & 0xFF);
        }
        
        int checksum = 0;
        for (int i = 0; i < textLength; i++) {
            // Rolling hash kept to 16 bits; for decoded bytes {1, 2} it goes 1, then 1*31+2 = 33.
            checksum = (checksum * 31 + (textBytes[i] & 0xFF)) & 0xFFFF;
        }

        final int expected = ((encoded[textLength] & 0xFF) << 8) | (encoded[textLength + 1] & 0xFF);
        
        if (checksum != expected) {
            return "";
        }
        
        // A failing UTF-8 conversion also yields an empty string.
        try {
            return new String(textBytes, 0, textLength, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    private static void initIntTable() {
        if (opaqueValue != opaqueValue) opaqueValue = opaqueValue;
        
        final String text = keyTableSource;
        // Integer division drops leftover characters: a 10-character source gives 2 entries and
        // ignores the last 2 characters.
        final int count = text.length() / 4;
        keyTable = new int[count];
        
        for (int index = 0; index < count; index++) {
            // The first of each four characters lands in the highest bits; since a char holds 16
            // bits, values above 0xFF overlap the neighbouring fields.
            keyTable[index] = (text.charAt(index * 4) << 24) | (text.charAt(index * 4 + 1) << 16) | (text.charAt(index * 4 + 2) << 8) | text.charAt(index * 4 + 3);
        }
    }
}
