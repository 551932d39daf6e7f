/*
 * Manages one game-server socket session through a single shared instance created in the static
 * initializer. connect records the host in a ConnectTask held by connectThread and calls
 * Background.startWorker; other package classes install the output stream and message queue
 * through static setters, enqueue adds PacketBuffers to that queue, and send writes one frame
 * through sendMessage. When encrypted is set, outgoing bytes are XORed with keyStream at
 * sendKeyIndex, while cipherByteFor deciphers incoming bytes at a separate recvKeyIndex. The ready
 * and closing flags gate connect, and disconnect clears the key state, empties the queue, closes
 * the streams and interrupts every worker thread.
 */
package game13;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class ServerConnection {
    public Thread readerThread;
    public Thread connectThread;
    public Thread pingThread;
    public Thread writerThread;
    public DataInputStream input;
    public SocketConnection socket;
    private boolean connected;
    public int attempts;
    /**
     * Running total of bytes written: constants[1] header bytes plus the payload length per
     * message.
     */
    public int bytesSent;
    private DataOutputStream output;
    /**
     * Not created by the constructor; it stays null until setQueue, and both enqueue and
     * disconnect dereference it.
     */
    private SyncVector queue;
    public ImageLoader2 listener;
    public boolean ready;
    public boolean closing;
    /**
     * Copied from GameMidlet.protocol on each accepted connect.
     */
    public static byte protocolId;
    boolean encrypted;
    /**
     * XOR key shared by the send and receive ciphers; it must be assigned before any frame is sent
     * with encrypted set.
     */
    public byte[] keyStream;
    /**
     * Independent positions into keyStream for outgoing and incoming bytes; disconnect resets both
     * to constants[0].
     */
    private byte sendKeyIndex;
    private byte recvKeyIndex;
    long lastActivity;
    public String host;
    /**
     * MessagePump built around this connection; enqueue reaches the queue through its owner field.
     */
    private final MessagePump router;
    protected static ServerConnection instance;
    private static String connectPrefix;
    private static String hostSuffix;
    private static String statusMid;
    private static String resetLogPrefix;
    private static String connectedLog;
    private static String alreadyConnectedLog;
    private static String sendPrefix;
    private static String statusPrefix;
    private static String errorPrefix;
    private static String constEncoded;
    private static int[] constants;
    private static int guard;

    public ServerConnection() {
        this.connected = constants[0] != 0;
        this.host = "";
        this.keyStream = null;
        this.router = new MessagePump(this);
    }

    public final void reset() {
        if (guard != guard) {
            guard = guard;
        }
        // Status is logged before and after teardown so the flag values on both sides can be
        // compared.
        Session.noop(new StringBuilder().append(statusPrefix).append(this.ready).append(statusMid).append(this.closing).toString());
        // Any Throwable from closing screens is only logged, so the disconnect below always runs.
        try {
            Config.mainScreen.closeAll();
        }
        catch (Throwable ex) {
            Session.noop(errorPrefix.concat(String.valueOf(ex)));
        }
        this.disconnect();
        Session.noop(new StringBuilder().append(resetLogPrefix).append(this.ready).append(statusMid).append(this.closing).toString());
    }

    public final void setListener(ImageLoader2 listener) {
        if (guard != guard) {
            guard = guard;
        }
        this.listener = listener;
    }

    private void disconnect() {
        if (guard != guard) {
            guard = guard;
        }
        this.keyStream = null;
        // Both cipher positions restart, so a later session begins at the same keyStream offset on
        // each side.
        this.recvKeyIndex = this.sendKeyIndex = (byte)constants[0];
        this.closing = this.ready = this.encrypted = constants[0] != 0;
        // Runs outside the try block, so a null queue throws here before any stream is closed.
        this.queue.removeAllElements();
        // An exception from any close skips every remaining close and thread interrupt without
        // notice.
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
            // Live worker threads are interrupted but not joined; the reference is dropped either
            // way.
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

    public final void connect(String host) {
        if (guard != guard) {
            guard = guard;
        }
        Session.noop(new StringBuilder().append(connectPrefix).append(host).append(hostSuffix).append(this.ready).append(statusMid).append(this.closing).toString());
        // A new attempt is made only when neither ready nor closing is set; otherwise a log line
        // is the only effect.
        if (!this.ready && !this.closing) {
            this.encrypted = constants[0] != 0;
            this.socket = null;
            // Stored so disconnect can interrupt it later.
            this.connectThread = new Thread(new ConnectTask(this, host));
            protocolId = GameMidlet.protocol;
            Background.startWorker();
            Session.noop(connectedLog);
        } else {
            Session.noop(alreadyConnectedLog);
        }
    }

    /**
     * Synchronized so frames from different threads are not interleaved on the stream and
     * sendKeyIndex advances in frame order. A frame is the type byte, a two-byte length, then the
     * payload.
     */
    private synchronized void sendMessage(PacketBuffer message) {
        if (guard != guard) {
            guard = guard;
        }
        byte[] data = message.toByteArray();
        try {
            // The type byte is ciphered first, so it takes the frame's first key position.
            if (this.encrypted) {
                byte encType = this.cipherByte(message.type);
                this.output.writeByte(encType);
            } else {
                this.output.writeByte(message.type);
            }
            new StringBuffer().append(sendPrefix).append(message.type);
            // A null body writes constants[0] as the length with no payload and counts only the
            // constants[1] header bytes.
            if (data == null) {
                this.output.writeShort(constants[0]);
                this.bytesSent = this.bytesSent + constants[1];
            } else {
                int len = data.length;
                // Messages of type constants[2] send their length in clear even when encrypted,
                // though their type and payload are still ciphered. Other lengths go out as two
                // ciphered bytes, high byte first; with a shift of 8, length 300 becomes bytes 1
                // and 44 before ciphering.
                if (message.type != constants[2] && this.encrypted) {
                    byte hiLen = this.cipherByte((byte)(len >> constants[3]));
                    this.output.writeByte(hiLen);
                    byte loLen = this.cipherByte((byte)len);
                    this.output.writeByte(loLen);
                } else {
                    this.output.writeShort(len);
                }
                // Ciphers the array from toByteArray in place.
                if (this.encrypted) {
                    for (int j = constants[0]; j < data.length; j++) {
                        data[j] = this.cipherByte(data[j]);
                    }
                }
                this.output.write(data);
                this.bytesSent = this.bytesSent + (constants[1] + data.length);
            }
            this.output.flush();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes keyStream[sendKeyIndex], steps the index by constants[4], wraps it modulo
     * keyStream.length, and XORs the data with the key after masking both by constants[5]. Since
     * XOR is its own inverse, the same step both ciphers and deciphers.
     */
    private byte cipherByte(byte data) {
        if (guard != guard) {
            guard = guard;
        }
        byte key = this.keyStream[this.sendKeyIndex];
        this.sendKeyIndex = (byte)(this.sendKeyIndex + constants[4]);
        data = (byte)(data & constants[5] ^ key & constants[5]);
        if (this.sendKeyIndex >= this.keyStream.length) {
            this.sendKeyIndex = (byte)(this.sendKeyIndex % this.keyStream.length);
        }
        return data;
    }

    private static void initStrings() {
        if (guard != guard) {
            guard = guard;
        }
        ServerConnection.connectPrefix = ServerConnection.decodeString(new byte[]{});
        ServerConnection.hostSuffix = ServerConnection.decodeString(new byte[]{});
        ServerConnection.statusMid = ServerConnection.decodeString(new byte[]{});
        ServerConnection.connectedLog = ServerConnection.decodeString(new byte[]{123, -63, -123, 76, -123, 11, -4, -121, 72, -15, 109, -126, 3, 66, -78, 106, -83, 53, 12, -55, -91, -72, -66, -86, 2, 0, 61, 109, 97, 87, -114, 60, -56, 119, 75, -115, -110, 112, 71, 123, 32, 94, 79, 66, -111});
        ServerConnection.alreadyConnectedLog = ServerConnection.decodeString(new byte[]{});
        ServerConnection.sendPrefix = ServerConnection.decodeString(new byte[]{});
        ServerConnection.statusPrefix = ServerConnection.decodeString(new byte[]{});
        ServerConnection.errorPrefix = ServerConnection.decodeString(new byte[]{});
        ServerConnection.resetLogPrefix = ServerConnection.decodeString(new byte[]{});
        ServerConnection.constEncoded = ServerConnection.decodeString(new byte[]{});
    }

    private static void initConstants() {
        if (guard != guard) {
            guard = guard;
        }
        String str = constEncoded;
        int len = str.length() / 4;
        constants = new int[len];
        for (int i = 0; i < len; i++) {
            // Four chars form one int, first char most significant; a trailing group shorter than
            // four is ignored.
            constants[i] = str.charAt(i * 4) << 24 | str.charAt(i * 4 + 1) << 16 | str.charAt(i * 4 + 2) << 8 | str.charAt(i * 4 + 3);
        }
    }

    /**
     * Uses the same per-position XOR-and-subtract scheme and trailing 16-bit checksum as the
     * effect class; a checksum mismatch or a UTF-8 failure returns an empty string.
     */
    private static String decodeString(byte[] encoded) {
        int contentLen = encoded.length - 2;
        byte[] content = new byte[contentLen];
        byte[] key = new byte[]{};
        for (int i = 0; i < contentLen; i++) {
            int raw = encoded[i] & 0xFF;
            int maskA = (i * 13) & 0xFF;
            byte keyByte1 = key[(i * 7 + 3) & 0xF];
            int intermediate = raw ^ maskA ^ (keyByte1 & 0xFF);
            byte keyByte0 = key[i & 0xF];
            int decrypted = intermediate - (keyByte0 & 0xFF);
            content[i] = (byte)decrypted;
        }
        int checksum = 0;
        for (int j = 0; j < contentLen; j++) {
            checksum = checksum * 31 + (content[j] & 0xFF);
            checksum &= 0xFFFF;
        }
        int storedChecksum = ((encoded[contentLen] & 0xFF) << 8) | (encoded[contentLen + 1] & 0xFF);
        if (checksum != storedChecksum) {
            return "";
        }
        String result;
        try {
            result = new String(content, 0, contentLen, "UTF-8");
        }
        catch (Exception ex) {
            result = "";
        }
        return result;
    }

    static {
        initStrings();
        initConstants();
        // Strings and constants must be ready first, because the constructor reads constants[0].
        ServerConnection.instance = new ServerConnection();
    }

    /**
     * Package-level hook that installs the output stream sendMessage writes to.
     */
    static void setOutput(ServerConnection sc, DataOutputStream output) {
        sc.output = output;
    }

    static SyncVector getQueue(ServerConnection sc) {
        return sc.queue;
    }

    static void setQueue(ServerConnection sc, SyncVector queue) {
        sc.queue = queue;
    }

    /**
     * Reports the ready flag, not the connected field set in the constructor.
     */
    public final boolean isConnected() {
        return this.ready;
    }

    /**
     * Adds to the queue of the router's owner rather than to this.queue directly.
     */
    public final void enqueue(PacketBuffer msg) {
        this.router.owner.queue.addElement(msg);
    }

    public static ServerConnection getInstance() {
        return instance;
    }

    static void send(ServerConnection sc, PacketBuffer msg) {
        sc.sendMessage(msg);
    }

    // Deciphers one received byte with the receive-side key index.
    static byte cipherByteFor(ServerConnection sc, byte data) {
        // Mirrors cipherByte but advances recvKeyIndex, so incoming and outgoing traffic keep
        // separate positions in the same keyStream.
        byte key = sc.keyStream[sc.recvKeyIndex];
        sc.recvKeyIndex = (byte)(sc.recvKeyIndex + constants[4]);
        data = (byte)(data & constants[5] ^ key & constants[5]);
        if (sc.recvKeyIndex >= sc.keyStream.length) {
            sc.recvKeyIndex = (byte)(sc.recvKeyIndex % sc.keyStream.length);
        }
        return data;
    }

    static MessagePump getRouter(ServerConnection sc) {
        return sc.router;
    }

    /**
     * Static entry to the private teardown; unlike reset, it neither logs nor closes screens.
     */
    static void disconnectPeer(ServerConnection sc) {
        sc.disconnect();
    }
}
