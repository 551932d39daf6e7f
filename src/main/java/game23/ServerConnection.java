/*
 * Keeps one shared connection to a server: connect records the current mode and hands the address
 * to a ConnectTask thread, enqueue adds packets to a queue, and writeMessage frames each packet as
 * a type byte, a two-byte length and the payload, optionally XORed with a rolling key. Bytes read
 * back are deciphered through encipherWith, which keeps its own place in the same key. The flags,
 * threads, streams and cipher state are shared with other classes in the package through public
 * fields and static accessors. shutdown and closeConnections reset all of it through closeAll.
 */
package game23;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class ServerConnection {
    /**
     * Built around this connection; enqueue reaches the send queue through its owner field, and
     * getRouter exposes it to the package.
     */
    private final LogPump router;
    public DataInputStream input;
    private DataOutputStream output;
    /**
     * Set only from outside through setQueue; enqueue and closeAll use it with no null check, so
     * it must be set before either runs.
     */
    private SyncVector queue;
    public Thread keepAliveThread;
    public Thread connectThread;
    public Thread writeThread;
    public Thread receiveThread;
    public boolean connected;
    public boolean closing;
    /**
     * XOR key for both directions; both cipher methods index it with a byte-sized position, and
     * closeAll nulls it.
     */
    public byte[] cipherKey;
    /**
     * Read position into cipherKey, advanced only by encipherWith; cipherIndex below is the
     * separate write position advanced by encipher.
     */
    private byte cipherPosition;
    private byte cipherIndex;
    boolean encrypted;
    public ImageCodec handler;
    public String address;
    public int bytesSent;
    public int pendingCount;
    public SocketConnection socket;
    long lastActivity;
    private boolean startupFlag;
    protected static ServerConnection instance;
    public static byte mode;
    private static String connectPrefix;
    private static String connectSeparator;
    private static String stateSeparator;
    private static String writeLogPrefix;
    private static String stateBeforePrefix;
    private static String errorPrefix;
    private static String stateAfterPrefix;
    private static String connectingMessage;
    private static String alreadyConnectedMessage;
    private static String constantsText;

    public ServerConnection() {
        // Reads constants, so the static block must fill constants before it builds the instance.
        this.startupFlag = (ServerConnection.constants[0] != 0);
        this.router = new LogPump(this);
        this.cipherKey = null;
        this.address = "";
    }

    public final void connect(final String s) {
        Engine.placeholder(new StringBuilder(ServerConnection.connectPrefix).append(s).append(ServerConnection.connectSeparator).append(this.connected).append(ServerConnection.stateSeparator).append(this.closing).toString());
        // A second call while connected or closing only logs and leaves the existing socket and
        // threads as they are.
        if (!this.connected && !this.closing) {
            this.encrypted = (ServerConnection.constants[0] != 0);
            this.socket = null;
            // The socket is opened off the calling thread by ConnectTask, which gets this
            // connection and the address.
            this.connectThread = new Thread(new ConnectTask(this, s));
            // Stores GameMidlet.currentMode in the static mode as it stands at connect time.
            ServerConnection.mode = GameMidlet.currentMode;
            TaskRunner.startWatchdog();
            Engine.placeholder(ServerConnection.connectingMessage);
        } else {
            Engine.placeholder(ServerConnection.alreadyConnectedMessage);
        }
    }

    public final void shutdown() {
        Engine.placeholder(new StringBuilder(ServerConnection.stateBeforePrefix).append(this.connected).append(ServerConnection.stateSeparator).append(this.closing).toString());
        // A failure while clearing the notifier is only logged, so closeAll still runs.
        try {
            Notifier.instance.clear();
        } catch (Throwable t) {
            Engine.placeholder(ServerConnection.errorPrefix.concat(String.valueOf(t)));
        }
        this.closeAll();
        Engine.placeholder(new StringBuilder(ServerConnection.stateAfterPrefix).append(this.connected).append(ServerConnection.stateSeparator).append(this.closing).toString());
    }

    public final void setHandler(final ImageCodec handler) {
        this.handler = handler;
    }

    public final void enqueue(final PacketBuffer packetBuffer) {
        this.router.owner.queue.addElement(packetBuffer);
    }

    /**
     * Synchronized so that one packet's bytes are all written before another's and each
     * cipherIndex step lines up with the byte order on the stream.
     */
    private synchronized void writeMessage(final PacketBuffer packetBuffer) {
        final byte[] byteArray = packetBuffer.toByteArray();
        try {
            if (this.encrypted) {
                this.output.writeByte(this.encipher(packetBuffer.type));
            } else {
                this.output.writeByte(packetBuffer.type);
            }
            new StringBuffer(ServerConnection.writeLogPrefix).append(packetBuffer.type);
            // With no payload a fixed short from constants[0] goes out as the length, and
            // bytesSent grows by constants[1] only.
            if (byteArray == null) {
                this.output.writeShort(ServerConnection.constants[0]);
                this.bytesSent += ServerConnection.constants[1];
            } else {
                final int length = byteArray.length;
                // On an encrypted stream the length goes out as two separately enciphered bytes,
                // high part (shifted by constants[3]) first; packets of type constants[2] always
                // get a plain writeShort, even when encrypted.
                if (packetBuffer.type != ServerConnection.constants[2] && this.encrypted) {
                    this.output.writeByte(this.encipher((byte)(length >> ServerConnection.constants[3])));
                    this.output.writeByte(this.encipher((byte)length));
                } else {
                    this.output.writeShort(length);
                }
                if (this.encrypted) {
                    // The payload is enciphered in place in the array from toByteArray, after the
                    // type and length, so key positions run on from the header into the body.
                    for (int i = ServerConnection.constants[0]; i < byteArray.length; ++i) {
                        byteArray[i] = this.encipher(byteArray[i]);
                    }
                }
                this.output.write(byteArray);
                // constants[1] is counted per packet on top of the payload length.
                this.bytesSent += ServerConnection.constants[1] + byteArray.length;
            }
            this.output.flush();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    // XORs an outgoing byte with the rolling key
    private byte encipher(final byte b) {
        // The byte uses the current index, then the index moves by constants[4] and wraps modulo
        // the key length; with a key of 8 and a step of 1, index 7 uses key[7], then becomes 8 and
        // wraps to 0.
        final byte index = this.cipherIndex;
        this.cipherIndex = (byte)(index + ServerConnection.constants[4]);
        // Both the key byte and the input are masked with constants[5] before the XOR.
        final byte b2 = (byte)((this.cipherKey[index] & ServerConnection.constants[5]) ^ (b & ServerConnection.constants[5]));
        if (this.cipherIndex >= this.cipherKey.length) {
            this.cipherIndex %= this.cipherKey.length;
        }
        return b2;
    }

    private void closeAll() {
        this.cipherKey = null;
        // Both key positions get the same start value, so a later connection begins reading and
        // writing at the same key place.
        this.cipherPosition = (this.cipherIndex = (byte)ServerConnection.constants[0]);
        this.encrypted = (ServerConnection.constants[0] != 0);
        this.connected = (ServerConnection.constants[0] != 0);
        this.closing = (ServerConnection.constants[0] != 0);
        // The queue is emptied before the streams close, so packets not yet written are dropped.
        this.queue.removeAllElements();
        // All closes share one try; an exception at any step skips the later steps, including
        // System.gc, and is discarded.
        try {
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
            if (this.output != null) {
                this.output.close();
                this.output = null;
            }
            if (this.input != null) {
                this.input.close();
                this.input = null;
            }
            // Each thread is interrupted only while still alive and is then released; the streams
            // are closed first, so a thread blocked on them fails there.
            if (this.receiveThread != null) {
                if (this.receiveThread.isAlive()) {
                    this.receiveThread.interrupt();
                }
                this.receiveThread = null;
            }
            if (this.writeThread != null) {
                if (this.writeThread.isAlive()) {
                    this.writeThread.interrupt();
                }
                this.writeThread = null;
            }
            if (this.connectThread != null) {
                if (this.connectThread.isAlive()) {
                    this.connectThread.interrupt();
                }
                this.connectThread = null;
            }
            if (this.keepAliveThread != null) {
                if (this.keepAliveThread.isAlive()) {
                    this.keepAliveThread.interrupt();
                }
                this.keepAliveThread = null;
            }
            System.gc();
        } catch (Exception ex) {
        }
    }

    public final boolean isConnected() {
        return this.connected;
    }

    static {
        // Order matters: initStrings sets constantsText, initConstants reads it, and the
        // constructor reads constants.
        initStrings();
        initConstants();

        ServerConnection.instance = new ServerConnection();
    }

    private static void initConstants() {
        // Every four chars form one int, first char in the top byte: chars 0, 0, 1, 2 give (1 <<
        // 8) | 2 = 258; chars past the last full group of four are ignored.
        final int n = ServerConnection.constantsText.length() / 4;
        ServerConnection.constants = new int[n];
        for (int i = 0; i < n; ++i) {
            ServerConnection.constants[i] = ((ServerConnection.constantsText.charAt(i * 4) << 24) | (ServerConnection.constantsText.charAt(i * 4 + 1) << 16) | (ServerConnection.constantsText.charAt(i * 4 + 2) << 8) | ServerConnection.constantsText.charAt(i * 4 + 3));
        }
    }
    private static int[] constants;

    private static void initStrings() {

        ServerConnection.connectPrefix = decodeString(new byte[0]);
        ServerConnection.connectSeparator = decodeString(new byte[0]);
        ServerConnection.stateSeparator = decodeString(new byte[0]);
        ServerConnection.connectingMessage = decodeString(new byte[] { 123, -63, -123, 76, -123, 11, -4, -121, 72, -15, 109, -126, 3, 66, -78, 106, -83, 53, 12, -55, -91, -72, -66, -86, 2, 0, 61, 109, 97, 87, -114, 60, -56, 119, 75, -115, -110, 112, 71, 123, 32, 94, 79, 66, -111 });
        ServerConnection.alreadyConnectedMessage = decodeString(new byte[0]);
        ServerConnection.writeLogPrefix = decodeString(new byte[0]);
        ServerConnection.stateBeforePrefix = decodeString(new byte[0]);
        ServerConnection.errorPrefix = decodeString(new byte[0]);
        ServerConnection.stateAfterPrefix = decodeString(new byte[0]);

        ServerConnection.constantsText = decodeString(new byte[0]);
    }

    // Decodes an encoded string and checks it against the trailing checksum
    private static String decodeString(final byte[] array) {
        // The last two input bytes hold a big-endian checksum; the bytes before them are the
        // encoded text.
        final int n = array.length - 2;
        final byte[] array2 = new byte[n];
        final byte[] bArray = new byte[0];
        for (int i = 0; i < n; ++i) {
            // Each byte is XORed with i * 13 and one table entry, then another table entry is
            // subtracted, keeping 8 bits.
            array2[i] = (byte)(((array[i] & 255 ^ i * 13 & 255 ^ bArray[i * 7 + 3 & 15] & 255) - (bArray[i & 15] & 255)) & 255);
        }
        int n2 = 0;
        for (int j = 0; j < n; ++j) {
            // Rolling hash with multiplier 31 kept to 16 bits; decoded bytes 1 and 2 give 1 * 31 +
            // 2 = 33.
            n2 = (n2 * 31 + (array2[j] & 255) & 65535);
        }
        final int n3 = (array[n] & 255) << 8 | (array[n + 1] & 255);
        // A checksum mismatch gives an empty string rather than an exception.
        if (n2 != n3) {
            return "";
        }
        try {
            return new String(array2, 0, n, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    public static ServerConnection getInstance() {
        return ServerConnection.instance;
    }

    /**
     * These static helpers let other classes in the package reach this class's private members.
     */
    static void closeConnections(final ServerConnection serverConnection) {
        serverConnection.closeAll();
    }

    static void writeMessageTo(final ServerConnection serverConnection, final PacketBuffer packetBuffer) {
        serverConnection.writeMessage(packetBuffer);
    }

    static LogPump getRouter(final ServerConnection serverConnection) {
        return serverConnection.router;
    }

    static SyncVector getQueue(final ServerConnection serverConnection) {
        return serverConnection.queue;
    }

    static void setQueue(final ServerConnection serverConnection, final SyncVector queue) {
        serverConnection.queue = queue;
    }

    static void setOutput(final ServerConnection serverConnection, final DataOutputStream output) {
        serverConnection.output = output;
    }

    // XORs an incoming byte with the rolling key
    static byte encipherWith(final ServerConnection serverConnection, final byte b) {
        // Uses cipherPosition, which is kept apart from cipherIndex, so each direction tracks its
        // own place in the key.
        final byte position = serverConnection.cipherPosition;
        serverConnection.cipherPosition = (byte)(position + ServerConnection.constants[4]);
        final byte b2 = (byte)((serverConnection.cipherKey[position] & ServerConnection.constants[5]) ^ (b & ServerConnection.constants[5]));
        if (serverConnection.cipherPosition >= serverConnection.cipherKey.length) {
            serverConnection.cipherPosition %= serverConnection.cipherKey.length;
        }
        return b2;
    }

    private static int opaqueGuard;
}
