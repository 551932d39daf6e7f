/*
 * Holds the one game server connection: its socket, streams, send queue, worker threads and a
 * session key used to XOR traffic. connect refuses while connected or closing; otherwise it
 * prepares a ConnectTask thread. Other classes in the package reach the private output, queue,
 * handler and cipher through the static helpers. writeMessage frames each packet as a type byte, a
 * two-byte length and a body, and steps through the key with cipherPos, while incoming bytes step
 * with cipherIndex. reset and closeFor both end in closeAll, which clears the state and releases
 * resources.
 */
package game20;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class ServerConnection {

    private boolean useEncryption = ServerConnection.numbers[0] != 0;
    public Thread readerThread;
    long lastActivity;
    public DataInputStream input;
    /**
     * This is the receive-side key position, advanced only by encryptFor. It is kept apart from
     * cipherPos so each direction stays aligned with the key on its own.
     */
    private byte cipherIndex;
    public int bytesSent;
    private byte cipherPos;
    private static String errorPrefix;
    /**
     * This is built during field initialization with this object, so it exists before any
     * constructor body runs; queueMessage reaches the send queue through its host field.
     */
    private final MessageDrainer handler = new MessageDrainer(this);
    public Thread writerThread;
    public SocketConnection socket;
    private static String numbersText;
    private static String messageLog;
    private static String connectMiddle;
    public Callback listener;
    private DataOutputStream output;
    private static String resetEndPrefix;
    private static int[] numbers;
    public byte[] key = null;
    private static String connectStarted;
    public Thread pollThread;
    public int retryCount;
    private static String resetStartPrefix;
    /**
     * This stays null until setSendQueue runs. closeAll and queueMessage both dereference it, so
     * it must be set before either is called.
     */
    private SynchronizedVector sendQueue;
    public String host = "";
    protected static ServerConnection instance;
    public Thread connectThread;
    public boolean connected;
    private static String connectPrefix;
    private static int opaqueGuard = 0;
    private static String separator;
    private static String alreadyConnected;
    boolean encrypted;
    public static byte mode;
    public boolean closing;

    /**
     * Logs the flags before and after, and flushes Config.store under a catch of any Throwable so
     * a failing store cannot stop the teardown that follows.
     */
    public final void reset() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        AppController.ignore(resetStartPrefix + this.connected + separator + this.closing);

        try {
            Config.store.flush();
        } catch (Throwable t) {
            AppController.ignore(errorPrefix.concat(String.valueOf(t)));
        }

        this.closeAll();
        AppController.ignore(resetEndPrefix + this.connected + separator + this.closing);
    }

    public final void setListener(Callback listener) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        this.listener = listener;
    }

    static {
        // These three steps must keep this order: initNumbers reads numbersText set by
        // initStrings, and constructing the instance reads numbers[0] in the useEncryption
        // initializer.
        initStrings();
        numbers = initNumbers();
        instance = new ServerConnection();
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        connectPrefix = decodeString(new byte[]{});
        connectMiddle = decodeString(new byte[]{});
        separator = decodeString(new byte[]{});
        byte[] initBytes = new byte[]{123, -63, -123, 76, -123, 11, -4, -121, 72, -15, 109, -126, 3, 66,
                -78, 106, -83, 53, 12, -55, -91, -72, -66, -86, 2, 0, 61, 109, 97, 87, -114, 60, -56, 119,
                75, -115, -110, 112, 71, 123, 32, 94, 79, 66, -111};
        connectStarted = decodeString(initBytes);
        alreadyConnected = decodeString(new byte[]{});
        messageLog = decodeString(new byte[]{});
        resetStartPrefix = decodeString(new byte[]{});
        errorPrefix = decodeString(new byte[]{});
        resetEndPrefix = decodeString(new byte[]{});
        numbersText = decodeString(new byte[]{});
    }

    /**
     * This and the other static helpers taking a connection give package classes access to private
     * fields and methods.
     */
    static void setSendQueue(ServerConnection connection, SynchronizedVector queue) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        connection.sendQueue = queue;
    }

    private static int[] initNumbers() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        String s;
        int[] numbers = new int[(s = numbersText).length() / 4];

        for (int i = 0; i < numbers.length; ++i) {
            int j = i * 4;
            numbers[i] = s.charAt(j) << 24 | s.charAt(j + 1) << 16 | s.charAt(j + 2) << 8
                    | s.charAt(j + 3);
        }

        return numbers;
    }

    public static ServerConnection getInstance() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        return instance;
    }

    public final void queueMessage(DataPacket m) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        handler.host.sendQueue.addElement(m);
    }

    static void closeFor(ServerConnection connection) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        connection.closeAll();
    }

    // XORs one outgoing byte with the next byte of the session key.
    private byte encrypt(byte b) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        byte[] keyBytes = this.key;
        byte pos = this.cipherPos;
        // The position advances before the range check, so it can pass the end and is then wrapped
        // by the modulo; for example, landing on index 5 of a 4-byte key continues at index 1.
        this.cipherPos = (byte) (pos + numbers[4]);
        // & binds tighter than ^, so the key byte and the input are each masked with numbers[5]
        // before they are XORed.
        byte result = (byte) (keyBytes[pos] & numbers[5] ^ b & numbers[5]);
        if (this.cipherPos >= this.key.length) {
            this.cipherPos %= this.key.length;
        }

        return result;
    }

    private void closeAll() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        this.key = null;
        // The key, both cipher positions and all flags are reset before any resource is touched,
        // so the next session walks the key from the numbers[0] position again.
        this.cipherIndex = (byte) numbers[0];
        this.cipherPos = (byte) numbers[0];
        this.encrypted = numbers[0] != 0;
        this.connected = numbers[0] != 0;
        this.closing = numbers[0] != 0;
        // Packets still waiting in the queue are discarded, not sent.
        this.sendQueue.removeAllElements();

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

            // Live threads are only interrupted, not joined, so they may still be running briefly
            // after this returns; nulling each field leaves connect a clean slate.
            if (this.readerThread != null) {
                if (this.readerThread.isAlive()) {
                    this.readerThread.interrupt();
                }

                this.readerThread = null;
            }

            if (this.pollThread != null) {
                if (this.pollThread.isAlive()) {
                    this.pollThread.interrupt();
                }

                this.pollThread = null;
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
        } catch (Exception ignored) {
        }
    }

    /**
     * This is synchronized so frames from different threads cannot interleave on the stream, and
     * the shared cipherPos advances in the order bytes go out. key must be set whenever encrypted
     * is true.
     */
    private synchronized void writeMessage(DataPacket m) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        byte[] body = m.toBytes();

        try {
            if (this.encrypted) {
                byte b = this.encrypt(m.type);
                this.output.writeByte(b);
            } else {
                this.output.writeByte(m.type);
            }
            new StringBuffer(messageLog).append(m.type);
            // A packet with no body is sent with a length of numbers[0] and adds numbers[1] to
            // bytesSent.
            if (body == null) {
                this.output.writeShort(numbers[0]);
                this.bytesSent += numbers[1];
            } else {
                int length = body.length;
                // Packets of type numbers[2] keep a plain length even on an encrypted link.
                // Otherwise the high byte, shifted by numbers[3], and then the low byte each pass
                // through encrypt, in the same big-endian order that writeShort uses.
                if (m.type == numbers[2] || !this.encrypted) {
                    this.output.writeShort(length);
                } else {
                    byte lengthByte = this.encrypt((byte) (length >> numbers[3]));
                    this.output.writeByte(lengthByte);
                    lengthByte = this.encrypt((byte) length);
                    this.output.writeByte(lengthByte);
                }

                if (this.encrypted) {
                    // The body array from toBytes is encrypted in place, one key step per byte,
                    // after the type and length, so the key positions follow the byte order on the
                    // wire.
                    for (int i = numbers[0]; i < body.length; ++i) {
                        body[i] = this.encrypt(body[i]);
                    }
                }

                this.output.write(body);
                this.bytesSent += numbers[1] + body.length;
            }

            this.output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};

        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte) ((encoded[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255)
                    - (key[i & 15] & 255) & 255);
        }

        int checksum = 0;

        for (int i = 0; i < length; ++i) {
            checksum = checksum * 31 + (decoded[i] & 255) & 0xffff;
        }

        if (checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
            return "";
        }

        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static void writeMessageFor(ServerConnection connection, DataPacket m) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        connection.writeMessage(m);
    }

    public final boolean isConnected() {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        return this.connected;
    }

    static void setOutput(ServerConnection connection, DataOutputStream output) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        connection.output = output;
    }

    public final void connect(String address) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        AppController.ignore(
                connectPrefix + address + connectMiddle + this.connected + separator + this.closing);
        // While connected or closing, the only effect is a log entry.
        if (this.connected || this.closing) {
            AppController.ignore(alreadyConnected);
        } else {
            this.encrypted = numbers[0] != 0;
            this.socket = null;
            // The thread is only constructed here. GameMidlet.mode is copied into the static mode
            // before TaskLauncher.startWorker is called.
            this.connectThread = new Thread(new ConnectTask(this, address));
            mode = GameMidlet.mode;
            TaskLauncher.startWorker();
            AppController.ignore(connectStarted);
        }
    }

    static SynchronizedVector getSendQueue(ServerConnection connection) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        return connection.sendQueue;
    }

    static MessageDrainer getHandler(ServerConnection connection) {
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        return connection.handler;
    }

    // XORs one incoming byte with the next byte of the session key.
    static byte encryptFor(ServerConnection connection, byte b) {
        // Same key stepping as encrypt but on cipherIndex, so the incoming and outgoing streams
        // keep separate positions in one shared key.
        if (opaqueGuard != opaqueGuard) opaqueGuard = opaqueGuard;
        byte[] keyBytes = connection.key;
        byte pos = connection.cipherIndex;
        connection.cipherIndex = (byte) (pos + numbers[4]);
        byte result = (byte) (keyBytes[pos] & numbers[5] ^ b & numbers[5]);
        if (connection.cipherIndex >= connection.key.length) {
            connection.cipherIndex %= connection.key.length;
        }

        return result;
    }
}
