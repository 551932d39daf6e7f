/*
 * Manages one shared client socket session to the game server: a static initializer builds the
 * text constants and the int table, then creates the single instance returned by getInstance.
 * connect refuses to run while connected or closed, and otherwise prepares a ConnectTask thread
 * and starts the watchdog. send only queues a PacketBuffer, while writeMessage frames a packet as
 * type, length and payload and, when encrypted is set, XORs each byte with cipherKey at a rolling
 * position. Outgoing and incoming bytes keep separate positions over the same key, and shutdown
 * and resetState tear the session down.
 */
package game4;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class ServerConnection {

    public Thread readerThread;

    public SocketConnection socket;

    /**
     * Position in cipherKey for the next outgoing byte; kept apart from inCipherIndex so sending
     * never disturbs the receiving sequence.
     */
    private byte outCipherIndex;

    /**
     * Copied from GameMidlet.mode on each connect call that gets past the connected/closed check.
     */
    public static byte midletMode;

    public DataInputStream input;

    private static int[] intTable;

    public Thread pingThread;

    private static String connectSkippedText;

    private final MessageQueueWorker inbox = new MessageQueueWorker(this);

    private static String bufferSeed;

    protected static ServerConnection instance;

    long lastActivity;

    boolean encrypted;

    private static String intTableSource;

    public String host = "";

    /**
     * Shared XOR key for both directions; resetState sets it back to null, so a key must be
     * installed before any ciphered byte is written or read.
     */
    public byte[] cipherKey = null;

    public Thread writerThread;

    public boolean connected;

    /**
     * Pending outgoing packets appended by send; resetState empties it so nothing stale carries
     * over to a later connection.
     */
    private SyncVector queue;

    private static String shutdownEndText;

    private static String stateSeparator;

    /**
     * Reads intTable while the instance is built, so the static block must build the table before
     * it creates the instance.
     */
    private boolean closing = intTable[0] != 0;

    public Thread connectThread;

    private byte inCipherIndex;

    private static String errorPrefix;

    /**
     * Logs the flags before and after teardown; the Throwable catch around the game-state hook
     * makes sure resetState still runs if that hook fails.
     */
    public final void shutdown() {
        GameEngine.onEvent(
            shutdownStartText + connected + stateSeparator + closed
        );

        try {
            GameState.current.onShutdown();
        } catch (Throwable t) {
            GameEngine.onEvent(errorPrefix + t);
        }

        resetState();

        GameEngine.onEvent(
            shutdownEndText + connected + stateSeparator + closed
        );
    }

    public final void setListener(KeyCodec listener) {
        this.listener = listener;
    }

    private static void initStrings() {
        connectPrefix = decodeText(new byte[]{
            
        });

        separator = decodeText(new byte[]{
            
        });

        stateSeparator = decodeText(new byte[]{
            
        });

        connectStartedText = decodeText(new byte[]{
            123, -63, -123,  76, -123,  11, 
             -4, -121,  72, -15, 109, -126, 
              3,  66, -78, 106, -83,  53, 
             12, -55, -91, -72, -66, -86, 
              2,   0,  61, 109,  97,  87, 
            -114,  60, -56, 119,  75, -115, 
            -110, 112,  71, 123,  32,  94, 
             79,  66, -111
        });

        connectSkippedText = decodeText(new byte[]{
            
        });

        bufferSeed = decodeText(new byte[]{
            
        });

        shutdownStartText = decodeText(new byte[]{
            
        });

        errorPrefix = decodeText(new byte[]{
            
        });

        shutdownEndText = decodeText(new byte[]{
            
        });

        intTableSource = decodeText(new byte[]{
            
        });
    }

    /**
     * Package-level static helpers like this one give other classes in the package access to
     * private members and methods.
     */
    static void setQueue(ServerConnection conn, SyncVector data) {
        conn.queue = data;
    }

    // Each int is packed from four consecutive chars of the source string.
    private static void initIntTable() {
        String s = intTableSource;
        // Characters past the last full group of four are ignored: a 10-character source gives 2
        // ints.
        int n = s.length() / 4;
        intTable = new int[n];

        for (int i = 0; i < n; i++) {
            intTable[i] = s.charAt(i * 4) << 24
                        | s.charAt(i * 4 + 1) << 16
                        | s.charAt(i * 4 + 2) << 8
                        | s.charAt(i * 4 + 3);
        }
    }

    public static ServerConnection getInstance() {
        return instance;
    }

    /**
     * Writes nothing itself; it only appends to the queue reached through the inbox worker's
     * owner, to be sent later.
     */
    public final void send(PacketBuffer msg) {
        inbox.owner.queue.addElement(msg);
    }

    static void reset(ServerConnection conn) {
        conn.resetState();
    }

    // XORs a byte with the current outgoing key byte and advances the outgoing key position.
    private byte encrypt(byte data) {
        byte index = outCipherIndex;
        // The key byte used is the one at the old position; the position moves first and wraps
        // only afterwards, so it must already be below cipherKey.length on entry. With an 8-byte
        // key, a position that reaches 9 is folded back to 1.
        outCipherIndex = (byte)(index + intTable[4]);
        byte r = (byte)(cipherKey[index] & intTable[5] ^ data & intTable[5]);
        if (outCipherIndex >= cipherKey.length) {
            outCipherIndex = (byte)(outCipherIndex % cipherKey.length);
        }
        return r;
    }

    /**
     * Returns the object to its pre-connect state: no key, both key positions set to intTable[0],
     * and closed, encrypted and connected all given one value derived from intTable[0].
     */
    private void resetState() {
        cipherKey = null;
        byte b0 = (byte)intTable[0];
        outCipherIndex = b0;
        inCipherIndex = b0;
        boolean boolNo = intTable[0] != 0;
        closed = boolNo;
        encrypted = boolNo;
        connected = boolNo;

        queue.removeAllElements();

        // Each resource is closed or interrupted and then dropped; threads are interrupted only
        // while alive. If any close throws, the catch returns at once and later references keep
        // their old values.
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
            if (readerThread != null) {
                if (readerThread.isAlive()) {
                    readerThread.interrupt();
                }
                readerThread = null;
            }
            if (pingThread != null) {
                if (pingThread.isAlive()) {
                    pingThread.interrupt();
                }
                pingThread = null;
            }
            if (connectThread != null) {
                if (connectThread.isAlive()) {
                    connectThread.interrupt();
                }
                connectThread = null;
            }
            if (writerThread != null) {
                if (writerThread.isAlive()) {
                    writerThread.interrupt();
                }
                writerThread = null;
            }
            System.gc();
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Synchronized so frames from different callers don't interleave and the outgoing key position
     * advances in a single sequence.
     */
    private synchronized void writeMessage(PacketBuffer msg) {
        byte[] data = msg.toByteArray();
        try {
            // Each ciphered byte advances the key position once, in the order type, length high,
            // length low, payload; reordering these writes would shift the key byte used for every
            // later byte.
            if (encrypted) {
                byte t = encrypt(msg.type);
                output.writeByte(t);
            } else {
                output.writeByte(msg.type);
            }

            new StringBuffer(bufferSeed).append(msg.type);

            // A packet without a payload still gets a length short, and bytesSent grows by
            // intTable[1] alone.
            if (data == null) {
                output.writeShort(intTable[0]);
                bytesSent += intTable[1];
            } else {
                int len = data.length;

                // The length goes out in clear when encryption is off or the type equals
                // intTable[2]; otherwise it is split into a high and a low byte, each ciphered.
                if (msg.type == intTable[2] || !encrypted) {
                    output.writeShort(len);
                } else {
                    byte hi = encrypt((byte)(len >> intTable[3]));
                    output.writeByte(hi);
                    byte lo = encrypt((byte)len);
                    output.writeByte(lo);
                }

                // The payload array is ciphered in place just before it is written.
                if (encrypted) {
                    for (int i = intTable[0]; i < data.length; i++) {
                        data[i] = encrypt(data[i]);
                    }
                }

                output.write(data);

                bytesSent += intTable[1] + data.length;
            }

            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static void writeWith(ServerConnection conn, PacketBuffer msg) {
        conn.writeMessage(msg);
    }

    /**
     * Treats the last two bytes as a big-endian 16-bit checksum of the decoded bytes. Each other
     * byte is unmixed using its position and two bytes of a 16-entry key, then a rolling hash
     * a*31+byte, kept to 16 bits, is compared with the checksum; a mismatch or a decoding failure
     * gives an empty string. For decoded bytes 1 and 2 the hash runs 1, then 33.
     */
    private static String decodeText(byte[] encoded) {
        int len = encoded.length - 2;
        byte[] raw = new byte[len];

        byte[] key = {
            
        };

        for (int i = 0; i < len; i++) {
            raw[i] = (byte)((encoded[i] & 255 ^ i * 13 & 255 ^ key[(i * 7 + 3) & 15] & 255) - (key[i & 15] & 255) & 255);
        }

        int a = 0;
        for (int i = 0; i < len; i++) {
            a = a * 31 + (raw[i] & 255) & 65535;
        }

        int expect = ((encoded[len] & 255) << 8) | (encoded[len + 1] & 255);
        if (a != expect) return "";

        try {
            return new String(raw, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public final boolean isConnected() {
        return connected;
    }

    static void setOutput(ServerConnection conn, DataOutputStream data) {
        conn.output = data;
    }

    /**
     * Logs the URL and flags, then returns early if a session is live or closed. Otherwise it sets
     * encrypted from intTable[0], drops any socket reference, creates the connect thread around a
     * ConnectTask and starts the watchdog.
     */
    public final void connect(String url) {
        GameEngine.onEvent(
            connectPrefix + url + separator + connected + stateSeparator + closed
        );

        if (connected || closed) {
            GameEngine.onEvent(connectSkippedText);
            return;
        }

        encrypted = intTable[0] != 0;
        socket = null;
        connectThread = new Thread(new ConnectTask(this, url));

        midletMode = GameMidlet.mode;

        TaskLauncher.startWatchdog();

        GameEngine.onEvent(connectStartedText);
    }

    private DataOutputStream output;

    static SyncVector getQueue(ServerConnection conn) {
        return conn.queue;
    }

    static MessageQueueWorker getInbox(ServerConnection conn) {
        return conn.inbox;
    }

    // XORs a byte with the current incoming key byte and advances the incoming key position.
    static byte encryptWith(ServerConnection conn, byte data) {
        // Uses inCipherIndex, so the receive side advances independently of writeMessage;
        // cipherKey must be set before any call.
        byte index = conn.inCipherIndex;
        conn.inCipherIndex = (byte)(index + intTable[4]);
        byte r = (byte)(conn.cipherKey[index] & intTable[5] ^ data & intTable[5]);
        if (conn.inCipherIndex >= conn.cipherKey.length) {
            conn.inCipherIndex = (byte)(conn.inCipherIndex % conn.cipherKey.length);
        }
        return r;
    }

    public boolean closed;

    private static String connectPrefix;

    private static String shutdownStartText;

    private static String separator;

    public KeyCodec listener;

    private static String connectStartedText;

    public int sentCount;

    public int bytesSent;

    static {
        // Strings must be decoded first, since initIntTable reads intTableSource.
        initStrings();
        initIntTable();
        instance = new ServerConnection();
    }
    public int bytesReceived;
}
