/*
 * Keeps one shared socket connection to a server and handles its setup, packet writing and
 * teardown. connect refuses to run twice and prepares a ConnectTask thread, sendMessage writes
 * framed packets to the output stream, and closeAll releases the socket, streams and threads.
 * Bytes can be XORed with cipherKey, and each direction keeps its own position in the key, so both
 * ends must use key bytes in the same order. Static helpers let other package classes reach
 * private state such as the output stream, queue and cipher.
 */
package game5;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class ServerConnection {
    long lastActivity;
    public boolean closing;
    public boolean connected;
    private DataOutputStream output;
    public DataInputStream input;
    public SocketConnection socket;
    public Thread connectThread;
    public Thread readerThread;
    public Thread workerThread;
    public Thread writerThread;
    public int retryCount;
    public String host = "";
    boolean encrypted;
    /**
     * Receive-side position in cipherKey, advanced only by decryptByte.
     */
    private byte cipherState;
    /**
     * Send-side position in cipherKey, advanced only by encryptByte, so sending never shifts the
     * receiving position.
     */
    private byte cipherIndex;
    /**
     * Key shared by both directions; closeAll sets it back to null. The cipher methods index it
     * directly, so they need it set.
     */
    public byte[] cipherKey = null;
    private final LogWorker logWorker = new LogWorker(this);
    public int bytesSent;
    private static int opaqueCheck;
    public static byte mode;
    private static int[] intConstants;
    /**
     * Reads intConstants while the instance is built, which works only because the static block
     * fills intConstants before creating instance.
     */
    private boolean handshakeDone = intConstants[0] != 0;
    private static String connectPrefix;
    private static String connectMiddle;
    private static String stateSeparator;
    private static String connectingMessage;
    private static String alreadyConnectedMessage;
    private static String packetLabel;
    private static String closeStartLabel;
    private static String errorPrefix;
    private static String closeEndLabel;
    protected static ServerConnection instance;
    public ImageLoader listener;
    private SyncVector messageQueue;

    static {
        // Order matters: initEncodedStrings fills encodedIntConstants, initIntConstants parses it,
        // and only then can the constructor run field initializers that read intConstants.
        initEncodedStrings();
        initIntConstants();
        instance = new ServerConnection();
    }

    public final void shutdown() {
        Engine.log(closeStartLabel + this.connected + stateSeparator + this.closing);
        try {
            // Catching Throwable lets closeAll and the closing log still run even if stopping the
            // active task fails.
            Game.activeTask.shutdownAll();
        } catch (Throwable error) {
            Engine.log(errorPrefix + error);
        }
        closeAll();
        Engine.log(closeEndLabel + this.connected + stateSeparator + this.closing);
    }

    public final void setListener(ImageLoader listener) {
        this.listener = listener;
    }

    private static void initEncodedStrings() {
        byte[] connectPrefixBytes = new byte[]{};
        connectPrefix = decodeString(connectPrefixBytes);
        byte[] connectMiddleBytes = new byte[]{};
        connectMiddle = decodeString(connectMiddleBytes);
        byte[] stateSeparatorBytes = new byte[]{};
        stateSeparator = decodeString(stateSeparatorBytes);
        byte[] connectingMessageBytes = new byte[]{(byte) 123, (byte) 193, (byte) 133, (byte) 76, (byte) 133, (byte) 11, (byte) 252, (byte) 135, (byte) 72, (byte) 241, (byte) 109, (byte) 130, (byte) 3, (byte) 66, (byte) 178, (byte) 106, (byte) 173, (byte) 53, (byte) 12, (byte) 201, (byte) 165, (byte) 184, (byte) 190, (byte) 170, (byte) 2, (byte) 0, (byte) 61, (byte) 109, (byte) 97, (byte) 87, (byte) 142, (byte) 60, (byte) 200, (byte) 119, (byte) 75, (byte) 141, (byte) 146, (byte) 112, (byte) 71, (byte) 123, (byte) 32, (byte) 94, (byte) 79, (byte) 66, (byte) 145};
        connectingMessage = decodeString(connectingMessageBytes);
        byte[] alreadyConnectedBytes = new byte[]{};
        alreadyConnectedMessage = decodeString(alreadyConnectedBytes);
        byte[] packetLabelBytes = new byte[]{};
        packetLabel = decodeString(packetLabelBytes);
        byte[] closeStartBytes = new byte[]{};
        closeStartLabel = decodeString(closeStartBytes);
        byte[] errorPrefixBytes = new byte[]{};
        errorPrefix = decodeString(errorPrefixBytes);
        byte[] closeEndBytes = new byte[]{};
        closeEndLabel = decodeString(closeEndBytes);
        byte[] intConstantBytes = new byte[]{};
        encodedIntConstants = decodeString(intConstantBytes);
    }

    /**
     * Package-level static helpers let other classes set or read the queue and output stream,
     * send, decrypt and close without direct field access.
     */
    static void setMessageQueue(ServerConnection connection, SyncVector messageQueue) {
        connection.messageQueue = messageQueue;
    }

    /**
     * Declared after the static block but without an initializer, so the value the block assigns
     * is not overwritten.
     */
    private static String encodedIntConstants;

    // Packs every four chars of the decoded string into one int.
    private static void initIntConstants() {
        String src = encodedIntConstants;
        int count = src.length() / 4;
        intConstants = new int[count];
        for (int idx = 0; idx < count; idx++) {
            intConstants[idx] =
                    (src.charAt(idx * 4) << 24) |
                            (src.charAt(idx * 4 + 1) << 16) |
                            (src.charAt(idx * 4 + 2) << 8) |
                            src.charAt(idx * 4 + 3);
        }
    }

    public static ServerConnection getInstance() {
        return instance;
    }

    public final void queueMessage(PacketBuffer message) {
        // The message goes into the queue of the logWorker's owner rather than straight into
        // this.messageQueue.
        logWorker.owner.messageQueue.addElement(message);
    }

    static void closeConnection(ServerConnection connection) {
        connection.closeAll();
    }

    // XORs one outgoing byte with the rolling key.
    private byte encryptByte(byte value) {
        byte[] arr = this.cipherKey;
        byte idx = this.cipherIndex;
        // The position steps by intConstants[4] per byte and wraps modulo the key length; for a
        // key of length 8, a position that reaches 9 becomes 1.
        this.cipherIndex = (byte) (idx + intConstants[4]);
        // Both the key byte and the value are masked with intConstants[5] before the XOR.
        byte result = (byte) ((arr[idx] & intConstants[5]) ^ (value & intConstants[5]));
        if (this.cipherIndex >= this.cipherKey.length) {
            this.cipherIndex = (byte) (this.cipherIndex % this.cipherKey.length);
        }
        return result;
    }

    private void closeAll() {
        // Both key positions and all flags are reset so a later connection starts from the
        // beginning of whatever key is set next.
        cipherKey = null;
        cipherState = (byte) intConstants[0];
        cipherIndex = (byte) intConstants[0];
        encrypted = intConstants[0] != 0;
        connected = intConstants[0] != 0;
        closing = intConstants[0] != 0;
        // Queued messages are discarded on close, not sent.
        messageQueue.removeAllElements();
        // All closes share one try with an empty catch, so if an earlier close throws, the later
        // streams and threads in this block are left untouched.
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
            // Only live threads are interrupted, but every reference is cleared so later checks
            // see null.
            if (readerThread != null) {
                if (readerThread.isAlive()) {
                    readerThread.interrupt();
                }
                readerThread = null;
            }
            if (writerThread != null) {
                if (writerThread.isAlive()) {
                    writerThread.interrupt();
                }
                writerThread = null;
            }
            if (connectThread != null) {
                if (connectThread.isAlive()) {
                    connectThread.interrupt();
                }
                connectThread = null;
            }
            if (workerThread != null) {
                if (workerThread.isAlive()) {
                    workerThread.interrupt();
                }
                workerThread = null;
            }
            System.gc();
        } catch (Exception ignored) {
        }
    }

    /**
     * Synchronized so packets from different threads don't interleave and the send-side key
     * position advances in write order.
     */
    private synchronized void sendMessage(PacketBuffer message) {
        byte[] payload = message.toByteArray();
        try {
            // The type byte is written first and uses one key byte when encrypted.
            if (this.encrypted) {
                byte encrypted = encryptByte(message.type);
                this.output.writeByte(encrypted);
            } else {
                this.output.writeByte(message.type);
            }
            new StringBuffer(packetLabel).append(message.type);
            // A null payload is sent as a short with value intConstants[0] and no body, adding
            // intConstants[1] to bytesSent.
            if (payload == null) {
                this.output.writeShort(intConstants[0]);
                this.bytesSent += intConstants[1];
            } else {
                int length = payload.length;
                // When encrypted, the length goes out as two encrypted bytes, high then low. The
                // type equal to intConstants[2] is the exception: its length is written plain and
                // uses no key bytes.
                if (message.type != intConstants[2] && this.encrypted) {
                    byte highByte = encryptByte((byte) (length >> intConstants[3]));
                    this.output.writeByte(highByte);
                    byte lowByte = encryptByte((byte) (length & 255));
                    this.output.writeByte(lowByte);
                } else {
                    this.output.writeShort(length);
                }
                if (this.encrypted) {
                    // Payload bytes are encrypted in place after the length, so the key stream
                    // follows the exact order in which bytes are written.
                    for (int idx = intConstants[0]; idx < payload.length; idx++) {
                        payload[idx] = encryptByte(payload[idx]);
                    }
                }
                this.output.write(payload);
                // bytesSent counts intConstants[1] per packet plus the body length.
                this.bytesSent += intConstants[1] + payload.length;
            }
            this.output.flush();
        } catch (IOException error) {
            error.printStackTrace();
        }
    }

    // Decodes an embedded string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        // The last two bytes hold a big-endian checksum, so only the bytes before them are
        // decoded.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        int index = 0;
        while (index < length) {
            // Each byte is XORed with the low byte of index*13 and one key byte, then a second key
            // byte is subtracted, modulo 256.
            decoded[index] = (byte) (((encoded[index] & 255) ^ (index * 13 & 255) ^
                    (key[(index * 7 + 3) & 15] & 255)) - (key[index & 15] & 255) & 255);
            index++;
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // 16-bit rolling hash; decoded bytes {1, 2} give 1, then 33.
            checksum = (checksum * 31 + (decoded[i] & 255)) & 65535;
        }
        int expected = ((encoded[length] & 255) << 8) | (encoded[length + 1] & 255);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    static void writeMessage(ServerConnection connection, PacketBuffer message) {
        connection.sendMessage(message);
    }

    public final boolean isConnected() {
        return this.connected;
    }

    static void setOutput(ServerConnection connection, DataOutputStream output) {
        connection.output = output;
    }

    public final void connect(String host) {
        Engine.log(connectPrefix + host + connectMiddle + this.connected + stateSeparator + this.closing);
        // A call while connected or closing only logs and returns, leaving the current socket and
        // threads alone.
        if (this.connected || this.closing) {
            Engine.log(alreadyConnectedMessage);
            return;
        }
        // Encryption is switched back to its initial state and the socket is cleared so nothing
        // from an earlier connection is reused.
        this.encrypted = intConstants[0] != 0;
        this.socket = null;
        // The thread is only created and stored here; this method does not call start on it.
        this.connectThread = new Thread(new ConnectTask(this, host));
        ServerConnection.mode = GameMidlet.F;
        BackgroundRunner.startMonitor();
        Engine.log(connectingMessage);
    }

    static SyncVector getMessageQueue(ServerConnection connection) {
        return connection.messageQueue;
    }

    static LogWorker getLogWorker(ServerConnection connection) {
        return connection.logWorker;
    }

    // XORs one incoming byte with the rolling key.
    static byte decryptByte(ServerConnection connection, byte value) {
        byte[] arr = connection.cipherKey;
        byte idx = connection.cipherState;
        // Steps and wraps cipherState exactly as encryptByte does cipherIndex, so both ends stay
        // aligned only if they consume key bytes in the same order.
        connection.cipherState = (byte) (idx + intConstants[4]);
        byte result = (byte) ((arr[idx] & intConstants[5]) ^ (value & intConstants[5]));
        if (connection.cipherState >= connection.cipherKey.length) {
            connection.cipherState = (byte) (connection.cipherState % connection.cipherKey.length);
        }
        return result;
    }

    public boolean running;
    public Thread readLoopThread;
    /**
     * Public wrappers over the package-level helpers, giving the same access from outside the
     * package.
     */
    public static void setQueue(ServerConnection conn, SyncVector queue) {
        setMessageQueue(conn, queue);
    }
    /**
     * Returned as java.util.Vector, which requires SyncVector to be a Vector subtype.
     */
    public static java.util.Vector getQueue(ServerConnection conn) {
        return getMessageQueue(conn);
    }
    public static void sendMessageTo(ServerConnection conn, PacketBuffer message) {
        writeMessage(conn, message);
    }
    /**
     * Delegates to decryptByte, so it advances cipherState, not the send-side cipherIndex.
     */
    public static byte encryptByteOf(ServerConnection conn, byte value) {
        return decryptByte(conn, value);
    }
    public static void closeSocket(ServerConnection conn) {
        closeConnection(conn);
    }
    public static Runnable getLoop(ServerConnection conn) {
        return getLogWorker(conn);
    }
}
