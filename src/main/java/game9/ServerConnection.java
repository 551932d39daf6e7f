/*
 * A socket client kept as one shared instance and returned by getInstance. connect creates a
 * ConnectTask thread once neither connected nor connecting is set. Outgoing packets go onto
 * messageQueue through enqueue, and sendMessage writes each as a type byte, a 16-bit length and a
 * body. When encrypted is set, these bytes are XORed with cipherKey at a position that advances
 * with every byte. disconnect runs NetworkHooks and then reset, which clears cipher state, empties
 * the queue, closes the streams and interrupts the worker threads. Static package-level helpers
 * expose the private queue, output, worker and cipher steps to other classes.
 */
package game9;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class ServerConnection {
    /**
     * Reads numericConstants while the instance is created, which only works because the static
     * block builds instance after initNumbers.
     */
    private boolean ready = ServerConnection.numericConstants[0] != 0;
    public Thread readerThread;
    long lastActivity;
    public DataInputStream input;
    /**
     * Key position used by encryptByteOf. It is kept separate from cipherIndex, which sendMessage
     * advances, so the two byte streams advance independently.
     */
    private byte cipherPos;
    public int bytesSent;
    private byte cipherIndex;
    private static String encodedStringB;
    private final OutboundQueueWorker buffer = new OutboundQueueWorker(this);
    public Thread writerThread;
    public SocketConnection socket;
    private static String encodedStringC;
    private static String encodedStringD;
    private static String encodedStringE;
    public ImageDecoder listener;
    private DataOutputStream output;
    private static String encodedStringF;
    private static int[] numericConstants;
    /**
     * Must be non-null whenever encrypted is true, because both cipher methods index it without a
     * check.
     */
    public byte[] cipherKey = null;
    private static String encodedStringG;
    public Thread pingThread;
    public int retryCount;
    private static String encodedStringH;
    /**
     * Not created here; setMessageQueue must supply it before enqueue, reset or disconnect run,
     * since they use it directly.
     */
    private SyncVector messageQueue;
    public String address = "";
    protected static ServerConnection instance;
    public Thread connectThread;
    public boolean connected;
    private static String encodedStringI;
    private static int opaqueToken;
    private static String encodedStringJ;
    private static String encodedStringK;
    boolean encrypted;
    public static byte protocolVersion;
    public boolean connecting;

    static {
        initStrings();
        initNumbers();
        // The instance must be created last, after the string and number tables exist, because its
        // field initializers read numericConstants.
        ServerConnection.instance = new ServerConnection();
    }

    public final void disconnect() {
        if (ServerConnection.opaqueToken != ServerConnection.opaqueToken) {
        }
        GameRuntime.noOp(new StringBuilder(ServerConnection.encodedStringH).append(this.connected).append(ServerConnection.encodedStringJ).append(this.connecting).toString());
        try {
            // Any Throwable from the hook is caught and passed on as a message, so reset still
            // runs and the connection state is always cleared.
            NetworkHooks.instance.onDisconnect();
        }
        catch (Throwable error) {
            GameRuntime.noOp(ServerConnection.encodedStringB.concat(String.valueOf(error)));
        }
        this.reset();
        GameRuntime.noOp(new StringBuilder(ServerConnection.encodedStringF).append(this.connected).append(ServerConnection.encodedStringJ).append(this.connecting).toString());
    }

    public final void setListener(final ImageDecoder listener) {
        if (ServerConnection.opaqueToken != ServerConnection.opaqueToken) {
        }
        this.listener = listener;
    }

    private static void initStrings() {
        if (ServerConnection.opaqueToken != ServerConnection.opaqueToken) {
        }
        ServerConnection.encodedStringI = decodeString(new byte[0]);
        ServerConnection.encodedStringE = decodeString(new byte[0]);
        ServerConnection.encodedStringJ = decodeString(new byte[0]);
        final byte[] data = new byte[45];
        data[0] = 123;
        data[1] = -63;
        data[2] = -123;
        data[3] = 76;
        data[4] = -123;
        data[5] = 11;
        data[6] = -4;
        data[7] = -121;
        data[8] = 72;
        data[9] = -15;
        data[10] = 109;
        data[11] = -126;
        data[12] = 3;
        data[13] = 66;
        data[14] = -78;
        data[15] = 106;
        data[16] = -83;
        data[17] = 53;
        data[18] = 12;
        data[19] = -55;
        data[20] = -91;
        data[21] = -72;
        data[22] = -66;
        data[23] = -86;
        data[24] = 2;
        data[26] = 61;
        data[27] = 109;
        data[28] = 97;
        data[29] = 87;
        data[30] = -114;
        data[31] = 60;
        data[32] = -56;
        data[33] = 119;
        data[34] = 75;
        data[35] = -115;
        data[36] = -110;
        data[37] = 112;
        data[38] = 71;
        data[39] = 123;
        data[40] = 32;
        data[41] = 94;
        data[42] = 79;
        data[43] = 66;
        data[44] = -111;
        ServerConnection.encodedStringG = decodeString(data);
        ServerConnection.encodedStringK = decodeString(new byte[0]);
        ServerConnection.encodedStringD = decodeString(new byte[0]);
        ServerConnection.encodedStringH = decodeString(new byte[0]);
        ServerConnection.encodedStringB = decodeString(new byte[0]);
        ServerConnection.encodedStringF = decodeString(new byte[0]);
        ServerConnection.encodedStringC = decodeString(new byte[0]);
    }

    static void setMessageQueue(final ServerConnection connection, final SyncVector messageQueue) {
        if (ServerConnection.opaqueToken != ServerConnection.opaqueToken) {
        }
        connection.messageQueue = messageQueue;
    }

    // Packs every four chars of the encoded string into one int.
    private static void initNumbers() {
        if (ServerConnection.opaqueToken != ServerConnection.opaqueToken) {
        }
        // Parses encodedStringC, so initStrings must have run first.
        final String s = ServerConnection.encodedStringC;
        final int count = s.length() / 4;
        ServerConnection.numericConstants = new int[count];
        for (int i = 0; i < count; ++i) {
            ServerConnection.numericConstants[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
        }
    }

    public static ServerConnection getInstance() {
        if (ServerConnection.opaqueToken != ServerConnection.opaqueToken) {
        }
        return ServerConnection.instance;
    }

    public final void enqueue(final PacketBuffer packet) {
        if (ServerConnection.opaqueToken != ServerConnection.opaqueToken) {
        }
        // The packet is only queued here. Writing happens later through sendMessage, and the queue
        // is reached through the worker's owner reference.
        this.buffer.owner.messageQueue.addElement(packet);
    }

    static void reset(final ServerConnection connection) {
        if (ServerConnection.opaqueToken != ServerConnection.opaqueToken) {
        }
        connection.reset();
    }

    /**
     * XORs b with the key byte at cipherIndex, with both masked by numericConstants[5]. It then
     * advances the index by numericConstants[4] and wraps it by key length. For example, with an
     * 8-byte key an index that reaches 9 becomes 1.
     */
    private byte encryptByte(final byte b) {
        if (ServerConnection.opaqueToken != ServerConnection.opaqueToken) {
        }
        final byte[] key = this.cipherKey;
        final byte index = this.cipherIndex;
        this.cipherIndex = (byte)(index + ServerConnection.numericConstants[4]);
        final byte result = (byte)(key[index] & ServerConnection.numericConstants[5] ^ (b & ServerConnection.numericConstants[5]));
        if (this.cipherIndex >= this.cipherKey.length) {
            this.cipherIndex %= this.cipherKey.length;
        }
        return result;
    }

    private void reset() {
        if (ServerConnection.opaqueToken != ServerConnection.opaqueToken) {
        }
        // Dropping the key and resetting both positions means a later session starts enciphering
        // from the key's starting position again.
        this.cipherKey = null;
        this.cipherPos = (byte)ServerConnection.numericConstants[0];
        this.cipherIndex = (byte)ServerConnection.numericConstants[0];
        this.encrypted = (ServerConnection.numericConstants[0] != 0);
        this.connected = (ServerConnection.numericConstants[0] != 0);
        this.connecting = (ServerConnection.numericConstants[0] != 0);
        // Queued packets are discarded, not flushed, on reset.
        this.messageQueue.removeAllElements();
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
            // Each thread is interrupted only while alive, but its reference is cleared either way
            // so a later connect can create fresh ones.
            if (this.readerThread != null) {
                if (this.readerThread.isAlive()) {
                    this.readerThread.interrupt();
                }
                this.readerThread = null;
            }
            if (this.pingThread != null) {
                if (this.pingThread.isAlive()) {
                    this.pingThread.interrupt();
                }
                this.pingThread = null;
            }
            if (this.connectThread != null) {
                if (this.connectThread.isAlive()) {
                    this.connectThread.interrupt();
                }
                this.connectThread = null;
            }
            if (this.writerThread != null) {
                if (this.writerThread.isAlive()) {
                    this.writerThread.interrupt();
                }
                this.writerThread = null;
            }
            System.gc();
        }
        catch (Exception ex) {}
    }

    /**
     * Synchronized so that frames from different callers cannot interleave on the stream and
     * cipherIndex advances in write order.
     */
    private synchronized void sendMessage(final PacketBuffer packet) {
        if (ServerConnection.opaqueToken != ServerConnection.opaqueToken) {
        }
        final byte[] bytes = packet.toByteArray();
        try {
            if (this.encrypted) {
                final byte encoded = this.encryptByte(packet.type);
                this.output.writeByte(encoded);
            }
            else {
                this.output.writeByte(packet.type);
            }
            new StringBuffer(ServerConnection.encodedStringD).append(packet.type);
            // A packet with no body still writes a length field and adds numericConstants[1] to
            // bytesSent for the header.
            if (bytes == null) {
                this.output.writeShort(ServerConnection.numericConstants[0]);
                this.bytesSent += ServerConnection.numericConstants[1];
            }
            else {
                final int length = bytes.length;
                // For packet type numericConstants[2], the length goes out in plain even on an
                // encrypted link. Otherwise its high byte (shifted by numericConstants[3]) and its
                // low byte are enciphered one at a time, which consumes two key positions.
                if (packet.type != ServerConnection.numericConstants[2] && this.encrypted) {
                    final byte hi = this.encryptByte((byte)(length >> ServerConnection.numericConstants[3]));
                    this.output.writeByte(hi);
                    final byte lo = this.encryptByte((byte)length);
                    this.output.writeByte(lo);
                }
                else {
                    this.output.writeShort(length);
                }
                if (this.encrypted) {
                    for (int i = ServerConnection.numericConstants[0]; i < bytes.length; ++i) {
                        // Enciphers the array returned by toByteArray in place, one key position
                        // per byte after the header.
                        bytes[i] = this.encryptByte(bytes[i]);
                    }
                }
                this.output.write(bytes);
                // Counts the header size numericConstants[1] plus the body. The type and length
                // bytes are not counted separately.
                this.bytesSent += ServerConnection.numericConstants[1] + bytes.length;
            }
            this.output.flush();
        }
        catch (IOException e) {
            // Write failures are only printed; neither the caller nor the connection state is
            // told.
            e.printStackTrace();
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(final byte[] data) {
        if (ServerConnection.opaqueToken != ServerConnection.opaqueToken) {
        }
        // Same layout as in FrameEffect: the payload, then a big-endian 16-bit checksum in the
        // last two bytes.
        final int len = data.length - 2;
        final byte[] decoded = new byte[len];
        final byte[] key = {};
        for (int i = 0; i < len; ++i) {
            decoded[i] = (byte)(((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < len; ++j) {
            checksum = (checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF);
        }
        if (checksum != ((data[len] & 0xFF) << 8 | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    static void sendMessageTo(final ServerConnection connection, final PacketBuffer packet) {
        if (ServerConnection.opaqueToken != ServerConnection.opaqueToken) {
        }
        connection.sendMessage(packet);
    }

    public final boolean isConnected() {
        if (ServerConnection.opaqueToken != ServerConnection.opaqueToken) {
        }
        return this.connected;
    }

    static void setOutput(final ServerConnection connection, final DataOutputStream output) {
        if (ServerConnection.opaqueToken != ServerConnection.opaqueToken) {
        }
        connection.output = output;
    }

    public final void connect(final String s) {
        if (ServerConnection.opaqueToken != ServerConnection.opaqueToken) {
        }
        GameRuntime.noOp(new StringBuilder(ServerConnection.encodedStringI).append(s).append(ServerConnection.encodedStringE).append(this.connected).append(ServerConnection.encodedStringJ).append(this.connecting).toString());
        // A second call while a connection exists or is being opened only logs and changes
        // nothing.
        if (!this.connected && !this.connecting) {
            // A new session always starts unencrypted. Setting encrypted is left to later code.
            this.encrypted = (ServerConnection.numericConstants[0] != 0);
            this.socket = null;
            // The thread is created here but not started in this method;
            // ThreadLauncher.startWorker is called instead.
            this.connectThread = new Thread(new ConnectTask(this, s));
            ServerConnection.protocolVersion = GameMidlet.mode;
            ThreadLauncher.startWorker();
            GameRuntime.noOp(ServerConnection.encodedStringG);
        }
        else {
            GameRuntime.noOp(ServerConnection.encodedStringK);
        }
    }

    static SyncVector getMessageQueue(final ServerConnection connection) {
        if (ServerConnection.opaqueToken != ServerConnection.opaqueToken) {
        }
        return connection.messageQueue;
    }

    static OutboundQueueWorker getHandler(final ServerConnection connection) {
        if (ServerConnection.opaqueToken != ServerConnection.opaqueToken) {
        }
        return connection.buffer;
    }

    /**
     * Same XOR step as encryptByte, but it reads and advances cipherPos rather than cipherIndex,
     * so calls here do not shift the sendMessage key position.
     */
    static byte encryptByteOf(final ServerConnection connection, final byte b) {
        if (ServerConnection.opaqueToken != ServerConnection.opaqueToken) {
        }
        final byte[] key = connection.cipherKey;
        final byte index = connection.cipherPos;
        connection.cipherPos = (byte)(index + ServerConnection.numericConstants[4]);
        final byte result = (byte)(key[index] & ServerConnection.numericConstants[5] ^ (b & ServerConnection.numericConstants[5]));
        if (connection.cipherPos >= connection.cipherKey.length) {
            connection.cipherPos %= connection.cipherKey.length;
        }
        return result;
    }
}
