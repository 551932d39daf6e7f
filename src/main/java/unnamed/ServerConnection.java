/*
 * Keeps one shared connection to a game server, built in the static block after the string and int
 * tables it depends on are filled. connect checks the connected and connecting flags and prepares
 * a connect thread. Other classes reach private state through the static helpers. Outgoing packets
 * go through writeMessage as a type byte, a two-byte length and a payload, each optionally XORed
 * with cipherKey. disconnect and closeResources clear the key, flags and queue, close the streams
 * and interrupt all four worker threads.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class ServerConnection {
    /**
     * Built in the constructor with this connection, so the handler exists as soon as the instance
     * does.
     */
    private final MessagePump packetHandler;
    public String address;
    public SocketConnection socket;
    private DataOutputStream output;
    public DataInputStream input;
    /**
     * Running total of header plus payload bytes written by writeMessage; never reset here.
     */
    public int bytesSent;
    public boolean connected;
    public boolean connecting;
    public int timeout;
    public Thread connectThread;
    public Thread receiveThread;
    public Thread listenThread;
    public Thread timerThread;
    long lastActivity;
    /**
     * Stays null until setMessageQueue supplies it; closeResources and queueMessage both
     * dereference it.
     */
    private SyncVector messageQueue;
    private boolean useInitialFlag;
    /**
     * Null until set from outside; while encrypted is true every outgoing byte is XORed with it.
     */
    public byte[] cipherKey;
    /**
     * Read and write positions advance independently, so both peers stay in step only if every
     * byte passes through encryptByte or decryptByte in wire order.
     */
    private byte readKeyPos;
    private byte writeKeyPos;
    public BackgroundLoader listener;
    /**
     * Decides whether writeMessage runs bytes through encryptByte; connect and closeResources
     * reset it from the int table.
     */
    boolean encrypted;
    protected static ServerConnection instance;
    public static byte mode;
    private static String connectLogPrefix;
    private static String connectLogMiddle;
    private static String logSeparator;
    private static String connectStartedMessage;
    private static String alreadyConnectedMessage;
    private static String writeLogPrefix;
    private static String disconnectLogPrefix;
    private static String errorLogPrefix;
    private static String disconnectedLogPrefix;
    private static String intTableSource;
    private static int[] intConstants;

    static {
        // Order matters: initIntConstants parses a string that initStrings produces, and the
        // constructor reads intConstants[0], so the instance must be created last.
        initStrings();
        initIntConstants();
        ServerConnection.instance = new ServerConnection();
    }

    public ServerConnection() {
        this.packetHandler = new MessagePump(this);
        this.address = "";
        this.useInitialFlag = (ServerConnection.intConstants[0] != 0);
        this.cipherKey = null;
    }

    public final void setListener(final BackgroundLoader listener) {
        this.listener = listener;
    }

    public final void disconnect() {
        // Logs the flags before and after cleanup so both states show up in the event log.
        AppLauncher.onEvent(ServerConnection.disconnectLogPrefix + this.connected + ServerConnection.logSeparator + this.connecting);
        // Any Throwable from closing the dialog is only logged, so closeResources still runs.
        try {
            Alert2.dialog.close();
        } catch (Throwable e) {
            AppLauncher.onEvent(ServerConnection.errorLogPrefix.concat(String.valueOf(e)));
        }
        this.closeResources();
        AppLauncher.onEvent(ServerConnection.disconnectedLogPrefix + this.connected + ServerConnection.logSeparator + this.connecting);
    }

    public final void queueMessage(final PacketStream m) {
        // Goes through the handler's owner, so the message lands on the queue of whichever
        // connection the handler was built with.
        this.packetHandler.owner.messageQueue.addElement(m);
    }

    public final boolean isConnected() {
        return this.connected;
    }

    public final void connect(final String url) {
        AppLauncher.onEvent(ServerConnection.connectLogPrefix + url + ServerConnection.connectLogMiddle + this.connected + ServerConnection.logSeparator + this.connecting);
        // Only acts when neither connected nor connecting; otherwise it just logs the
        // already-connected message.
        if (!this.connected) {
            if (!this.connecting) {
                // Clears the encryption flag and socket so a fresh connection starts unencrypted
                // until a key is set.
                this.encrypted = (ServerConnection.intConstants[0] != 0);
                this.socket = null;
                this.connectThread = new Thread(new ConnectTask(this, url));
                // Records the server key current at connect time in the static mode field.
                ServerConnection.mode = GameMidlet.serverKey;
                Launcher.startWatchdog();
                AppLauncher.onEvent(ServerConnection.connectStartedMessage);
                return;
            }
        }
        AppLauncher.onEvent(ServerConnection.alreadyConnectedMessage);
    }

    public static ServerConnection getInstance() {
        return ServerConnection.instance;
    }

    /**
     * Synchronized so frames from different threads cannot interleave and the write key position
     * advances in the same order the bytes reach the stream.
     */
    private synchronized void writeMessage(final PacketStream message) {
        final byte[] data = message.getBytes();
        try {
            // The type byte is encrypted too, so it uses up one key position before the length
            // bytes.
            if (this.encrypted) {
                this.output.writeByte(this.encryptByte(message.type));
            } else {
                this.output.writeByte(message.type);
            }
            new StringBuffer(ServerConnection.writeLogPrefix).append(message.type);
            // A message with no payload is sent as a type and a length of intConstants[0] with no
            // body.
            if (data == null) {
                this.output.writeShort(ServerConnection.intConstants[0]);
                this.bytesSent += ServerConnection.intConstants[1];
            } else {
                final int length = data.length;
                // For one message type the length is always written in plain form, even on an
                // encrypted connection; all other types encrypt the high byte then the low byte.
                if (message.type != ServerConnection.intConstants[2] && this.encrypted) {
                    this.output.writeByte(this.encryptByte((byte) (length >> ServerConnection.intConstants[3])));
                    this.output.writeByte(this.encryptByte((byte) length));
                } else {
                    this.output.writeShort(length);
                }
                // The payload array is overwritten in place with its encrypted bytes before
                // writing.
                if (this.encrypted) {
                    for (int i = ServerConnection.intConstants[0]; i < data.length; ++i) {
                        data[i] = this.encryptByte(data[i]);
                    }
                }
                this.output.write(data);
                this.bytesSent += ServerConnection.intConstants[1] + data.length;
            }
            this.output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the key positions and flags first, then empties the pending queue so old messages are
     * not sent on the next connection.
     */
    private void closeResources() {
        this.cipherKey = null;
        this.writeKeyPos = (this.readKeyPos = (byte) ServerConnection.intConstants[0]);
        this.encrypted = (ServerConnection.intConstants[0] != 0);
        this.connected = (ServerConnection.intConstants[0] != 0);
        this.connecting = (ServerConnection.intConstants[0] != 0);
        this.messageQueue.removeAllElements();
        // All closes share one try, so an exception from any of them skips the remaining steps and
        // is silently ignored.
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
            if (this.receiveThread != null) {
                if (this.receiveThread.isAlive()) {
                    this.receiveThread.interrupt();
                }
                this.receiveThread = null;
            }
            if (this.timerThread != null) {
                if (this.timerThread.isAlive()) {
                    this.timerThread.interrupt();
                }
                this.timerThread = null;
            }
            if (this.connectThread != null) {
                if (this.connectThread.isAlive()) {
                    this.connectThread.interrupt();
                }
                this.connectThread = null;
            }
            if (this.listenThread != null) {
                if (this.listenThread.isAlive()) {
                    this.listenThread.interrupt();
                }
                this.listenThread = null;
            }
            System.gc();
        } catch (Exception ex) {
        }
    }

    /**
     * Static bridges like this one let other classes in the package reach private members without
     * widening their access.
     */
    static void closeResources(final ServerConnection connection) {
        connection.closeResources();
    }

    static void setMessageQueue(final ServerConnection connection, final SyncVector queue) {
        connection.messageQueue = queue;
    }

    static void setOutput(final ServerConnection connection, final DataOutputStream output) {
        connection.output = output;
    }

    static SyncVector getMessageQueue(final ServerConnection connection) {
        return connection.messageQueue;
    }

    static MessagePump getPacketHandler(final ServerConnection connection) {
        return connection.packetHandler;
    }

    /**
     * Takes the key byte at writeKeyPos, moves the position on by intConstants[4] and XORs the
     * masked key and value. If the new position reaches the key length it wraps by modulo; for
     * example, with a 4-byte key and a step of 1, position 3 moves to 4 and wraps to 0.
     */
    private byte encryptByte(final byte value) {
        final byte[] cipherKey = this.cipherKey;
        final byte keyPos = this.writeKeyPos;
        this.writeKeyPos = (byte) (keyPos + ServerConnection.intConstants[4]);
        final byte encrypted = (byte) (cipherKey[keyPos] & ServerConnection.intConstants[5] ^ (value & ServerConnection.intConstants[5]));
        if (this.writeKeyPos >= this.cipherKey.length) {
            this.writeKeyPos %= this.cipherKey.length;
        }
        return encrypted;
    }

    /**
     * Mirror of encryptByte on the read side using readKeyPos; since XOR undoes itself, the same
     * operation restores the original byte.
     */
    static byte decryptByte(final ServerConnection connection, final byte value) {
        final byte[] cipherKey = connection.cipherKey;
        final byte keyPos = connection.readKeyPos;
        connection.readKeyPos = (byte) (keyPos + ServerConnection.intConstants[4]);
        final byte decrypted = (byte) (cipherKey[keyPos] & ServerConnection.intConstants[5] ^ (value & ServerConnection.intConstants[5]));
        if (connection.readKeyPos >= connection.cipherKey.length) {
            connection.readKeyPos %= connection.cipherKey.length;
        }
        return decrypted;
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decodeString(final byte[] array) {
        // The last two input bytes are a big-endian checksum and are not part of the text.
        int i = array.length - 2;
        final byte[] decoded = new byte[i];
        final byte[] key = {};
        int j = 0;
        while (j < i) {
            // Each byte is XORed with j*13 and with the key byte at (j*7+3)&15, then the key byte
            // at j&15 is subtracted, all modulo 256.
            decoded[j] = (byte) ((array[j] & 255 ^ j * 13 & 255 ^ key[j * 7 + 3 & 15] & 255) - (key[j & 15] & 255) & 255);
            ++j;
        }
        int checksum = 0;
        int n = 0;
        while (n < i) {
            // Rolling hash kept to 16 bits; decoded bytes {1, 2} give 1, then 1*31+2 = 33.
            checksum = (checksum * 31 + (decoded[n] & 255) & 65535);
            ++n;
        }
        if (checksum != ((array[i] & 255) << 8 | (array[i + 1] & 255))) {
            return "";
        }
        try {
            return new String(decoded, 0, i, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Fills the log texts and the int-table source; each array holds the encoded text followed by
     * its two checksum bytes.
     */
    private static void initStrings() {
        ServerConnection.connectLogPrefix = decodeString(new byte[]{});
        ServerConnection.connectLogMiddle = decodeString(new byte[]{});
        ServerConnection.logSeparator = decodeString(new byte[]{});
        // 45 bytes: 43 bytes of encoded text plus 2 checksum bytes.
        final byte[] array = new byte[45];
        array[0] = 123;
        array[1] = -63;
        array[2] = -123;
        array[3] = 76;
        array[4] = -123;
        array[5] = 11;
        array[6] = -4;
        array[7] = -121;
        array[8] = 72;
        array[9] = -15;
        array[10] = 109;
        array[11] = -126;
        array[12] = 3;
        array[13] = 66;
        array[14] = -78;
        array[15] = 106;
        array[16] = -83;
        array[17] = 53;
        array[18] = 12;
        array[19] = -55;
        array[20] = -91;
        array[21] = -72;
        array[22] = -66;
        array[23] = -86;
        array[24] = 2;
        array[26] = 61;
        array[27] = 109;
        array[28] = 97;
        array[29] = 87;
        array[30] = -114;
        array[31] = 60;
        array[32] = -56;
        array[33] = 119;
        array[34] = 75;
        array[35] = -115;
        array[36] = -110;
        array[37] = 112;
        array[38] = 71;
        array[39] = 123;
        array[40] = 32;
        array[41] = 94;
        array[42] = 79;
        array[43] = 66;
        array[44] = -111;
        ServerConnection.connectStartedMessage = decodeString(array);
        ServerConnection.alreadyConnectedMessage = decodeString(new byte[]{});
        ServerConnection.writeLogPrefix = decodeString(new byte[]{});
        ServerConnection.disconnectLogPrefix = decodeString(new byte[]{});
        ServerConnection.errorLogPrefix = decodeString(new byte[]{});
        ServerConnection.disconnectedLogPrefix = decodeString(new byte[]{});
        ServerConnection.intTableSource = decodeString(new byte[]{});
    }

    // Every four characters of the source string form one big-endian int.
    private static void initIntConstants() {
        final String intTableSource = ServerConnection.intTableSource;
        // Trailing characters past a multiple of four are ignored, and an empty string yields an
        // empty table.
        final int n = intTableSource.length() / 4;
        ServerConnection.intConstants = new int[n];
        for (int i = 0; i < n; ++i) {
            ServerConnection.intConstants[i] = (intTableSource.charAt(i * 4) << 24 | (intTableSource.charAt(i * 4 + 1) << 16 | (intTableSource.charAt(i * 4 + 2) << 8 | intTableSource.charAt(i * 4 + 3))));
        }
    }

    /**
     * Static entry point to the synchronized writeMessage, so callers elsewhere in the package
     * serialize through the same lock.
     */
    static void sendMessage(final ServerConnection connection, final PacketStream m) {
        connection.writeMessage(m);
    }
}
