/*
 * Keeps one network link to a game server. connect starts a connect task only when neither
 * connected nor shutting down, writeFrame sends framed messages, and disconnect or reset tear the
 * link down. When encrypted, each byte is XORed with keyBytes at a rolling position, and reads and
 * writes keep separate positions that must advance in step with the peer. Outgoing messages wait
 * in a queue reached through the dispatcher. Static package-level helpers let other classes set
 * the output stream and the queue, send frames and decode incoming bytes.
 */
package game11;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class ServerConnection {
    private static int opaqueGuard;
    /**
     * Set from constants, so it can only be built after initConstants has run; the static block
     * relies on this order.
     */
    private boolean enabled = constants[0] != 0;
    private DataOutputStream output;
    public Encoder listener;
    /**
     * Index into keyBytes for the next outgoing byte; advanced by encodeByte and wrapped to the
     * key length.
     */
    private byte writeCipherPos;
    /**
     * Index into keyBytes for the next incoming byte, kept apart from the write position so each
     * direction stays in step with its own peer stream.
     */
    private byte readCipherPos;
    public DataInputStream input;
    long lastActivity;
    /**
     * Running count of frame bytes written, including a fixed header amount per frame.
     */
    public int bytesSent;
    public int retryCount;
    public Thread workerThread;
    private final LogPump dispatcher = new LogPump(this);
    private SyncVector messageQueue;
    public Thread connectThread;
    public Thread writeThread;
    public Thread readThread;
    public String host = "";
    public SocketConnection socket;
    public boolean connected;
    public boolean shuttingDown;
    boolean encrypted;
    private static String connectLogPrefix;
    private static String connectStateLabel;
    private static int[] constants;
    public static byte mode;
    /**
     * Null until a key is supplied; reset clears it, so encrypted frames need a fresh key after
     * each reset.
     */
    public byte[] keyBytes = null;
    private static String shuttingDownLabel;
    private static String connectStartedMessage;
    private static String connectSkippedMessage;
    private static String frameTypePrefix;
    private static String disconnectStartPrefix;
    private static String stopErrorPrefix;
    private static String disconnectEndPrefix;
    private static String constantsData;
    protected static ServerConnection instance;

    public ServerConnection() {
    }

    public static ServerConnection getInstance() {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        return instance;
    }

    public final void setListener(Encoder listener) {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        this.listener = listener;
    }

    /**
     * The queue is reached through the dispatcher's owner field rather than this.messageQueue
     * directly.
     */
    public final void queueMessage(Message message) {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        this.dispatcher.owner.messageQueue.addElement(message);
    }

    public final boolean isConnected() {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        return this.connected;
    }

    private static String decodeString(byte[] data) {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        // The input is the encoded text followed by two checksum bytes, so only the first length
        // bytes are decoded.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for(int index = 0; index < length; ++index) {
            decoded[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
                    & 0xff);
        }

        // the last two bytes hold a checksum of the decoded text
        int checksum = 0;
        // A 16-bit rolling hash (times 31, plus the byte) is compared big-endian against the
        // trailing pair. For example, decoded bytes 1 and 2 give 1, then 1*31+2 = 33, so the
        // trailer must be 0x00 0x21.
        for(int index = 0; index < length; ++index) {
            checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
        }

        // Any mismatch yields an empty string rather than an exception, as does a failed UTF-8
        // conversion below.
        if(checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }

        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch(Exception e) {
            return "";
        }
    }

    public final void connect(String address) {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        GameRuntime.onMessage(connectLogPrefix + address + connectStateLabel + this.connected + shuttingDownLabel + this.shuttingDown);
        // A second call while connected or mid-shutdown only logs and changes nothing.
        if(!this.connected && !this.shuttingDown) {
            // Encryption starts from the constant default for each new attempt, and the old socket
            // reference is dropped before the task builds a new one.
            this.encrypted = constants[0] != 0;
            this.socket = null;
            this.connectThread = new Thread(new ConnectTask(this, address));
            // The current midlet mode is copied into the static mode so other code can read it
            // during this connection.
            mode = GameMidlet.mode;
            Launcher.startHost();
            GameRuntime.onMessage(connectStartedMessage);
        } else {
            GameRuntime.onMessage(connectSkippedMessage);
        }
    }

    private byte encodeByte(byte value) {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        byte[] key = this.keyBytes;
        byte position = this.writeCipherPos;
        // The position is read before it is advanced, so this byte uses the old index and the next
        // call uses the new one.
        this.writeCipherPos = (byte)(position + constants[4]);
        byte result = (byte)(key[position] & constants[5] ^ value & constants[5]);
        // Wraps the position back into the key; the same wrap in decodeByte keeps both sides
        // reading identical key bytes.
        if(this.writeCipherPos >= this.keyBytes.length) {
            this.writeCipherPos %= this.keyBytes.length;
        }

        return result;
    }

    public final void disconnect() {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        GameRuntime.onMessage(disconnectStartPrefix + this.connected + shuttingDownLabel + this.shuttingDown);

        // Throwable is caught so that a failure stopping sound never prevents the reset that
        // follows.
        try {
            Settings2.soundPlayer.stop();
        } catch(Throwable error) {
            GameRuntime.onMessage(stopErrorPrefix.concat(String.valueOf(error)));
        }

     resetConnection();
        GameRuntime.onMessage(disconnectEndPrefix + this.connected + shuttingDownLabel + this.shuttingDown);
    }

    private void resetConnection() {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        // Key, both cipher positions and all three flags go back to their constant defaults, so
        // the next connect starts a fresh cipher stream.
        this.keyBytes = null;
        this.readCipherPos = (byte)constants[0];
        this.writeCipherPos = (byte)constants[0];
        this.encrypted = constants[0] != 0;
        this.connected = constants[0] != 0;
        this.shuttingDown = constants[0] != 0;
        // Pending messages are discarded instead of being sent on the next link.
        this.messageQueue.removeAllElements();

        // An exception from any close below ends the remaining steps of this block and is ignored.
        try {
            if(this.socket != null) {
                this.socket.close();
                this.socket = null;
            }

            if(this.output != null) {
                this.output.close();
                this.output = null;
            }

            if(this.input != null) {
                this.input.close();
                this.input = null;
            }

            // Each worker thread is interrupted only if still running, and its field is nulled
            // either way so later checks see no thread.
            if(this.readThread != null) {
                if(this.readThread.isAlive()) {
                    this.readThread.interrupt();
                }

                this.readThread = null;
            }

            if(this.writeThread != null) {
                if(this.writeThread.isAlive()) {
                    this.writeThread.interrupt();
                }

                this.writeThread = null;
            }

            if(this.connectThread != null) {
                if(this.connectThread.isAlive()) {
                    this.connectThread.interrupt();
                }

                this.connectThread = null;
            }

            if(this.workerThread != null) {
                if(this.workerThread.isAlive()) {
                    this.workerThread.interrupt();
                }

                this.workerThread = null;
            }

            System.gc();
        } catch(Exception e) {
         ;
        }
    }

    /**
     * Synchronized so that frames from several threads are never interleaved and cipher positions
     * advance in frame order.
     */
    private synchronized void writeFrame(Message message) {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        byte[] payload = message.toBytes();

        try {
            byte encodedType;
            if(this.encrypted) {
                // Each encodeByte call advances the write position, so type, length and payload
                // must be encoded in exactly this order.
                encodedType = this.encodeByte(message.type);
                this.output.writeByte(encodedType);
            } else {
                this.output.writeByte(message.type);
            }

            (new StringBuffer(frameTypePrefix)).append(message.type);
            // A missing payload is sent as the type followed by a plain constant short.
            if(payload == null) {
                this.output.writeShort(constants[0]);
                this.bytesSent += constants[1];
            } else {
                int length = payload.length;
                byte encodedLength;
                // The length is encoded as high byte then low byte, except for one message type or
                // when unencrypted, where it goes out as a plain short.
                if(message.type != constants[2] && this.encrypted) {
                    encodedLength = this.encodeByte((byte)(length >> constants[3]));
                    this.output.writeByte(encodedLength);
                    encodedLength = this.encodeByte((byte)length);
                    this.output.writeByte(encodedLength);
                } else {
                    this.output.writeShort(length);
                }

                // The payload array is encoded in place, so the bytes returned by toBytes are
                // altered after the call.
                if(this.encrypted) {
                    for(int index = constants[0]; index < payload.length; ++index) {
                        payload[index] = this.encodeByte(payload[index]);
                    }
                }

                this.output.write(payload);
                this.bytesSent += constants[1] + payload.length;
            }

            this.output.flush();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    private static void initConstants() {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        // every constant is packed into four chars
        String data = constantsData;
        // Each int takes four chars, high byte first, and a trailing group of fewer than four is
        // ignored. For example, chars 0, 0, 1, 2 give 258. Chars are expected to fit in eight
        // bits, since wider ones would overlap the next field.
        int count = data.length() / 4;
        constants = new int[count];
        for(int index = 0; index < count; ++index) {
            constants[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8
                    | data.charAt(index * 4 + 3);
        }
    }

    private static void initStrings() {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        // Fills the log texts and constantsData from encoded byte arrays, each run through
        // decodeString.
        connectLogPrefix = decodeString(new byte[]{});
        connectStateLabel = decodeString(new byte[]{});
        shuttingDownLabel = decodeString(new byte[]{});
        byte[] encoded = new byte[45];
        encoded[0] = 123;
        encoded[1] = -63;
        encoded[2] = -123;
        encoded[3] = 76;
        encoded[4] = -123;
        encoded[5] = 11;
        encoded[6] = -4;
        encoded[7] = -121;
        encoded[8] = 72;
        encoded[9] = -15;
        encoded[10] = 109;
        encoded[11] = -126;
        encoded[12] = 3;
        encoded[13] = 66;
        encoded[14] = -78;
        encoded[15] = 106;
        encoded[16] = -83;
        encoded[17] = 53;
        encoded[18] = 12;
        encoded[19] = -55;
        encoded[20] = -91;
        encoded[21] = -72;
        encoded[22] = -66;
        encoded[23] = -86;
        encoded[24] = 2;
        encoded[26] = 61;
        encoded[27] = 109;
        encoded[28] = 97;
        encoded[29] = 87;
        encoded[30] = -114;
        encoded[31] = 60;
        encoded[32] = -56;
        encoded[33] = 119;
        encoded[34] = 75;
        encoded[35] = -115;
        encoded[36] = -110;
        encoded[37] = 112;
        encoded[38] = 71;
        encoded[39] = 123;
        encoded[40] = 32;
        encoded[41] = 94;
        encoded[42] = 79;
        encoded[43] = 66;
        encoded[44] = -111;
        connectStartedMessage = decodeString(encoded);
        connectSkippedMessage = decodeString(new byte[]{});
        frameTypePrefix = decodeString(new byte[]{});
        disconnectStartPrefix = decodeString(new byte[]{});
        stopErrorPrefix = decodeString(new byte[]{});
        disconnectEndPrefix = decodeString(new byte[]{});
        constantsData = decodeString(new byte[]{});
    }

    static {
        // Strings come first because initConstants reads constantsData, and the instance comes
        // last because its field initializer reads constants.
        initStrings();
        initConstants();
        instance = new ServerConnection();
    }

    /**
     * Package-level bridge to the private reset, for use outside this class.
     */
    static void reset(ServerConnection connection) {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

     connection.resetConnection();
    }

    static LogPump getDispatcher(ServerConnection connection) {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        return connection.dispatcher;
    }

    /**
     * The output stream must be set before any frame is written, since writeFrame uses it
     * directly.
     */
    static void setOutput(ServerConnection connection, DataOutputStream output) {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        connection.output = output;
    }

    static void writeMessage(ServerConnection connection, Message message) {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

     connection.writeFrame(message);
    }

    /**
     * Mirrors encodeByte using the read position; because XOR undoes itself, the same formula
     * recovers the original byte when both sides use the same key and position.
     */
    static byte decodeByte(ServerConnection connection, byte value) {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        byte[] key = connection.keyBytes;
        byte position = connection.readCipherPos;
        connection.readCipherPos = (byte)(position + constants[4]);
        byte result = (byte)(key[position] & constants[5] ^ value & constants[5]);
        if(connection.readCipherPos >= connection.keyBytes.length) {
            connection.readCipherPos %= connection.keyBytes.length;
        }

        return result;
    }

    /**
     * Accessors for the queue; setMessageQueue must run before queueMessage or a reset empties it.
     */
    static SyncVector getMessageQueue(ServerConnection connection) {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        return connection.messageQueue;
    }

    static void setMessageQueue(ServerConnection connection, SyncVector messageQueue) {
        if(opaqueGuard != opaqueGuard) {
         ;
        }

        connection.messageQueue = messageQueue;
    }
}
