/*
 * Frames outgoing messages onto a socket stream, with an optional per-byte XOR cipher, and tears
 * the connection down again. A single instance is built in the static initializer once the log
 * strings and the integer table `configValues` are decoded. Other classes in the package reach its
 * private stream, queue, worker and read-cipher state through the static bridge methods near the
 * end. `connect` arms a connect thread only when neither `connected` nor `closing` is set.
 * `shutdown` and `closeConnection` reset the cipher cursors and flags, then release the socket,
 * the streams and the four worker threads.
 */
package game12;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class NetworkConnection {
    private static String logStartMsg;
    protected static NetworkConnection instance;
    /**
     * Instance initializers read `configValues`, so they depend on the static initializer having
     * filled the table before the instance is built.
     */
    private boolean paused = configValues[0] != 0;
    private final QueueWorker handler = new QueueWorker(this);
    private DataOutputStream output;

    public ImageDecoder listener;
    public SocketConnection socket;
    private SyncVector queue;
    public boolean connected;
    public boolean closing;
    public int bytesSent;
    public int nextSeq;
    public String host = "";
    /**
     * Key bytes used by both cipher directions; `null` whenever no session is active, because
     * `closeConnection` clears it.
     */
    public byte[] keyStream = null;
    /**
     * Reading and writing keep separate cursors into `keyStream`, so each direction walks the key
     * on its own.
     */
    private byte readKeyPos;
    private byte writeKeyPos;
    public static byte protocolVersion;
    long timestamp;

    public Thread keepAliveThread;
    public Thread connectThread;
    public Thread writerThread;
    public Thread readerThread;
    public DataInputStream input;

    boolean encrypted;

    /**
     * Each failure from stopping the notifier is logged rather than rethrown, so the socket and
     * threads are released even when that stop fails.
     */
    public final void shutdown() {
        GameSession.reportMessage(logCloseHeader + connected + logFlagSep + closing);
        try {
            Notifier notifier = Notifier.notifier;
            notifier.stop();
        } catch (Throwable t) {
            GameSession.reportMessage(new StringBuffer(logErrorPrefix).append(t).toString());
        }
        closeConnection();
        GameSession.reportMessage(logCloseFooter + connected + logFlagSep + closing);
    }

    public final void setListener(ImageDecoder listener) {
        this.listener = listener;
    }

    /**
     * Appends to the queue reached through the worker's `session`, not through the `queue` field
     * that `closeConnection` clears.
     */
    public final void queueMessage(Packet2 message) {
        handler.session.queue.addElement(message);
    }

    /**
     * Returns the cipher and flags to the values of table entry 0, so a later `connect` starts
     * with both key cursors at the same position.
     */
    private void closeConnection() {
        keyStream = null;
        readKeyPos = (byte) configValues[0];
        writeKeyPos = (byte) configValues[0];
        encrypted = configValues[0] != 0;
        connected = closing = configValues[0] != 0;
        queue.removeAllElements();

        // An exception from any close below skips the remaining steps and is discarded.
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }

            if (output != null) {
                output.close();
                output = null;
            }

            if (input != null) {
                input.close();
                input = null;
            }

            // Each worker thread is only interrupted while alive, and its reference is then
            // dropped so a later `connect` can create a fresh one.
            if (readerThread != null) {
                if (readerThread.isAlive())
                    readerThread.interrupt();

                readerThread = null;
            }

            if (writerThread != null) {
                if (writerThread.isAlive())
                    writerThread.interrupt();

                writerThread = null;
            }

            if (connectThread != null) {
                if (connectThread.isAlive())
                    connectThread.interrupt();

                connectThread = null;
            }

            if (keepAliveThread != null) {
                if (keepAliveThread.isAlive())
                    keepAliveThread.interrupt();

                keepAliveThread = null;
            }

            System.gc();
        } catch (Exception exception) {
        }
    }

    /**
     * Writes one frame: a type byte, a two-byte length, then the payload. Synchronization keeps
     * frames from concurrent callers from interleaving and serializes updates to `writeKeyPos`.
     */
    private synchronized void sendMessage(Packet2 message) {
        byte[] data = message.toBytes();

        try {
            // Every transformed byte advances the write cursor, so the type, length and payload
            // bytes must be transformed in exactly this order.
            if (encrypted) {
                byte encryptedType = transformByte(message.type);
                output.writeByte(encryptedType);
            } else {
                output.writeByte(message.type);
            }
            (new StringBuffer(logWriteTag)).append(message.type);

            // A message with no payload gets a short from table entry 0 in place of a length, and
            // the byte count grows by entry 1 only.
            if (data == null) {
                output.writeShort(configValues[0]);
                bytesSent += configValues[1];
            } else {
                int length = data.length;
                byte lengthHigh;
                byte lengthLow;

                // Messages of the type in table entry 2 always send their length unenciphered.
                // `writeShort` puts the high byte first, matching the manual high-then-low order
                // used in the enciphered branch.
                if (message.type != configValues[2] && encrypted) {
                    lengthHigh = transformByte((byte) (length >> configValues[3]));
                    output.writeByte(lengthHigh);
                    lengthLow = transformByte((byte) length);
                    output.writeByte(lengthLow);
                } else {
                    output.writeShort(length);
                }

                // The payload array is overwritten in place before it is written.
                if (encrypted) {
                    for (int byteCount = configValues[0]; byteCount < data.length; byteCount++) {
                        data[byteCount] = transformByte(data[byteCount]);
                    }
                }

                output.write(data);
                bytesSent += configValues[1] + data.length;
            }

            // On an `IOException` the trace is printed and the frame may be left partly written.
            output.flush();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }

    // XORs an outgoing byte with the next byte of the key stream.
    private byte transformByte(byte input) {
        // The cursor moves by table entry 4 per byte and wraps modulo the key length once it
        // reaches or passes the end. Both operands are masked with entry 5 before the XOR.
        byte key = keyStream[writeKeyPos];
        writeKeyPos = (byte) (writeKeyPos + configValues[4]);
        byte result = (byte) (key & configValues[5] ^ input & configValues[5]);

        if (writeKeyPos >= keyStream.length) {
            writeKeyPos = (byte) (writeKeyPos % keyStream.length);
        }

        return result;
    }

    public final boolean isConnected() {
        return connected;
    }

    public static NetworkConnection getInstance() {
        return instance;
    }

    public final void connect(String address) {
        GameSession.reportMessage(new StringBuffer(logConnectPrefix).append(address).append(logConnectMid).append(connected).append(logFlagSep).append(closing).toString());

        // A request made while connected or closing is logged as busy and otherwise ignored.
        if (!connected && !closing) {
            encrypted = configValues[0] != 0;
            socket = null;
            // The connect thread is created here but not started by this method.
            connectThread = new Thread(new ConnectTask(this, address));
            protocolVersion = GameMidlet.loadIndex;
            ThreadLauncher.startWorker();
            GameSession.reportMessage(logStartMsg);
        } else {
            GameSession.reportMessage(logBusyMsg);
        }
    }

    private static String logCloseHeader;

    private static String logErrorPrefix;

    private static String logCloseFooter;

    private static String logConnectPrefix;

    private static String logConnectMid;

    private static String logFlagSep;

    private static String logBusyMsg;

    private static String logWriteTag;

    static {

        initLogStrings();
        initConfigTable();
        // This must follow `initConfigTable`, because the constructor's field initializers index
        // `configValues`.
        instance = new NetworkConnection();
    }

    /**
     * The static methods from here on let package classes drive private members of the given
     * connection.
     */
    static void closeSafely(NetworkConnection connection) {
        connection.closeConnection();
    }

    static void sendFor(NetworkConnection connection, Packet2 message) {
        connection.sendMessage(message);
    }

    static QueueWorker getHandler(NetworkConnection connection) {
        return connection.handler;
    }

    static void setOutput(NetworkConnection connection, DataOutputStream stream) {
        connection.output = stream;
    }

    static SyncVector getQueue(NetworkConnection connection) {
        return connection.queue;
    }

    static void setQueue(NetworkConnection connection, SyncVector queue) {
        connection.queue = queue;
    }

    // XORs an incoming byte with the next byte of the key stream.
    static byte cipherByteFor(NetworkConnection connection, byte input) {
        // Mirrors `transformByte` but advances `readKeyPos`, so incoming bytes consume the key
        // independently of outgoing ones.
        byte key = connection.keyStream[connection.readKeyPos];
        connection.readKeyPos = (byte) (connection.readKeyPos + configValues[4]);
        byte result = (byte) (key & configValues[5] ^ input & configValues[5]);

        if (connection.readKeyPos >= connection.keyStream.length) {
            connection.readKeyPos = (byte) (connection.readKeyPos % connection.keyStream.length);
        }

        return result;
    }

    private static int[] configValues;

    private static String configTableSource;

    private static void initLogStrings() {
        logConnectPrefix = decodeText(new byte[] {});
        logConnectMid = decodeText(new byte[] {});
        logFlagSep = decodeText(new byte[] {});
        logStartMsg = decodeText(new byte[] { 123, -63, -123, 76, -123, 11, -4, -121, 72, -15, 109, -126, 3, 66, -78, 106, -83, 53, 12, -55, -91, -72, -66, -86, 2, 0, 61, 109, 97, 87, -114, 60, -56, 119, 75, -115, -110, 112, 71, 123, 32, 94, 79, 66, -111 });
        logBusyMsg = decodeText(new byte[] {});
        logWriteTag = decodeText(new byte[] {});
        logCloseHeader = decodeText(new byte[] {});
        logErrorPrefix = decodeText(new byte[] {});
        logCloseFooter = decodeText(new byte[] {});
        configTableSource = decodeText(new byte[] {});
    }

    // Packs every four characters of the decoded table into one int.
    private static void initConfigTable() {
        String str = configTableSource;
        // Any characters beyond a multiple of four are ignored.
        configValues = new int[str.length() / 4];

        for (int i = 0; i < configValues.length; i++) {
            // Each character lands in one byte lane, high to low; characters 0x00, 0x01, 0x02 and
            // 0x03 give 0x00010203.
            configValues[i] = str.charAt(i * 4) << 24 | str.charAt(i * 4 + 1) << 16 | str.charAt(i * 4 + 2) << 8 | str.charAt(i * 4 + 3);
        }
    }

    private static int opaqueGuard;

    // Decodes a string whose last two bytes hold a checksum; returns "" on mismatch.
    private static String decodeText(byte[] encoded) {
        byte[] key = {};
        // The last two bytes of the input are the checksum and are not decoded.
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        for (int i = 0; i < len; i++)
            decoded[i] = (byte) (((encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF) & 0xFF);
        int check = 0;
        // The rolling checksum multiplies by 31 and keeps 16 bits. Decoded bytes 1 and 2 give 1,
        // then 33.
        for (int i = 0; i < len; i++)
            check = (check * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        // The stored checksum is big-endian, so bytes 0x00 and 0x21 match a check of 33.
        int stored = ((encoded[len] & 0xFF) << 8 | (encoded[len + 1] & 0xFF));
        if (check != stored)
            return "";
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    public static boolean pending;
}
