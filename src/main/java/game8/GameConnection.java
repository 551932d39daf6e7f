/*
 * Keeps one shared network link, created in the static block, and writes framed packets to it. A
 * frame is a type byte, a two-byte payload length, then the payload. When cipherEnabled is set,
 * these bytes are XORed with a rotating key. connect starts the link setup only when no link is
 * open or closing. disconnect closes the Session and then calls reset, which clears the cipher
 * state, the flags and the queue, closes the socket and streams, and interrupts the worker
 * threads. Packets given to queueMessage go into the callbacks vector that setCallbacks installed;
 * writeMessage frames and sends one packet under the object lock.
 */
package game8;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class GameConnection {
    /**
     * Reads numbers at construction, which works only because the static block fills numbers
     * before creating the instance.
     */
    private boolean encrypted = GameConnection.numbers[0] != 0;
    public Thread readerThread;
    long bytesReceived;
    public DataInputStream input;
    /**
     * Key position used by the static cipher overload; it advances independently of cipherIndexIn.
     */
    private byte cipherIndexOut;
    public int bytesSent;
    /**
     * Key position used by the instance cipher, and so by every byte that writeMessage enciphers.
     */
    private byte cipherIndexIn;
    private static String disconnectErrorPrefix;
    /**
     * Built with this connection, so queueMessage reaches callbacks through worker.connection.
     */
    private final QueueWorker worker = new QueueWorker(this);
    public Thread pingThread;
    public SocketConnection socket;
    private static String packedNumbers;
    private static String writeLogPrefix;
    private static String disconnectSeparator;
    public ImageDecoder listener;
    private DataOutputStream output;
    private static String disconnectEndMsg;
    private static int[] numbers;
    /**
     * Must be set before any enciphering, since both cipher methods index it and use its length;
     * reset sets it back to null.
     */
    public byte[] key = null;
    private static String connectingMsg;
    public Thread writerThread;
    public int state;
    private static String disconnectStartMsg;
    /**
     * Null until setCallbacks runs, and both queueMessage and reset dereference it, so it must be
     * installed first.
     */
    private SyncVector callbacks;
    public String host = "";
    protected static GameConnection instance;
    public Thread connectThread;
    public boolean connected;
    private static String connectStartMsg;
    private static int guard;
    private static String stateSeparator;
    private static String alreadyConnectedMsg;
    boolean cipherEnabled;
    public static byte stateFlag;
    public boolean closing;

    static {
        // Order matters: initConstants parses the string that initStrings sets, and the instance's
        // field initializers need numbers, so the singleton comes last.
        GameConnection.initStrings();
        GameConnection.initConstants();
        GameConnection.instance = new GameConnection();
    }

    /**
     * A failure while closing the session is logged and swallowed, so reset still runs and the
     * flags are cleared.
     */
    public final void disconnect() {
        if (GameConnection.guard != GameConnection.guard) {
        }
        SessionManager.placeholder(new StringBuilder(GameConnection.disconnectStartMsg).append(this.connected).append(GameConnection.stateSeparator).append(this.closing).toString());
        try {
            Session.current.close();
        }
        catch (final Throwable t) {
            SessionManager.placeholder(GameConnection.disconnectErrorPrefix.concat(String.valueOf(t)));
        }
        this.reset();
        SessionManager.placeholder(new StringBuilder(GameConnection.disconnectEndMsg).append(this.connected).append(GameConnection.stateSeparator).append(this.closing).toString());
    }

    public final void setListener(final ImageDecoder listener) {
        if (GameConnection.guard != GameConnection.guard) {
        }
        this.listener = listener;
    }

    private static void initStrings() {
        if (GameConnection.guard != GameConnection.guard) {
        }
        GameConnection.connectStartMsg = decodeString(new byte[0]);
        GameConnection.disconnectSeparator = decodeString(new byte[0]);
        GameConnection.stateSeparator = decodeString(new byte[0]);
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
        GameConnection.connectingMsg = decodeString(array);
        GameConnection.alreadyConnectedMsg = decodeString(new byte[0]);
        GameConnection.writeLogPrefix = decodeString(new byte[0]);
        GameConnection.disconnectStartMsg = decodeString(new byte[0]);
        GameConnection.disconnectErrorPrefix = decodeString(new byte[0]);
        GameConnection.disconnectEndMsg = decodeString(new byte[0]);
        GameConnection.packedNumbers = decodeString(new byte[0]);
    }

    /**
     * Installs the queue that queueMessage fills and reset empties.
     */
    static void setCallbacks(final GameConnection gameConnection, final SyncVector callbacks) {
        if (GameConnection.guard != GameConnection.guard) {
        }
        gameConnection.callbacks = callbacks;
    }

    /**
     * Packs four chars into one int, high byte first; chars 0,0,1,2 give 258.
     */
    private static void initConstants() {
        if (GameConnection.guard != GameConnection.guard) {
        }
        final String packedNumbers = GameConnection.packedNumbers;
        final int length = packedNumbers.length() / 4;
        GameConnection.numbers = new int[length];
        for (int i = 0; i < length; ++i) {
            GameConnection.numbers[i] = (packedNumbers.charAt(i * 4) << 24 | packedNumbers.charAt(i * 4 + 1) << 16 | packedNumbers.charAt(i * 4 + 2) << 8 | packedNumbers.charAt(i * 4 + 3));
        }
    }

    public static GameConnection getInstance() {
        if (GameConnection.guard != GameConnection.guard) {
        }
        return GameConnection.instance;
    }

    /**
     * Only enqueues the packet; nothing is written to the stream here.
     */
    public final void queueMessage(final DataPacket dataPacket) {
        if (GameConnection.guard != GameConnection.guard) {
        }
        this.worker.connection.callbacks.addElement(dataPacket);
    }

    static void resetAll(final GameConnection gameConnection) {
        if (GameConnection.guard != GameConnection.guard) {
        }
        gameConnection.reset();
    }

    /**
     * XORs b with the key byte at cipherIndexIn, both masked with numbers[5]. The position then
     * advances by numbers[4] and wraps by modulo. For example, with a 4-byte key, position 3 and a
     * step of 1, the next position is 4, which wraps to 0. XOR is its own inverse, so the same
     * call enciphers and deciphers.
     */
    private byte cipher(final byte b) {
        if (GameConnection.guard != GameConnection.guard) {
        }
        final byte[] key = this.key;
        final byte cipherIndexIn = this.cipherIndexIn;
        this.cipherIndexIn = (byte)(cipherIndexIn + GameConnection.numbers[4]);
        final byte b2 = (byte)((key[cipherIndexIn] & GameConnection.numbers[5]) ^ (b & GameConnection.numbers[5]));
        if (this.cipherIndexIn >= this.key.length) {
            this.cipherIndexIn %= this.key.length;
        }
        return b2;
    }

    /**
     * The flags, key, positions and queue are cleared before the try block, so an exception from
     * any close still leaves them reset. It does skip the remaining closes and thread interrupts.
     */
    private void reset() {
        if (GameConnection.guard != GameConnection.guard) {
        }
        this.key = null;
        // Both key positions restart together, so a new key is applied from the same offset in
        // each direction.
        this.cipherIndexIn = (this.cipherIndexOut = (byte)GameConnection.numbers[0]);
        final boolean b = GameConnection.numbers[0] != 0;
        this.cipherEnabled = b;
        this.closing = b;
        this.connected = b;
        this.callbacks.removeAllElements();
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
            if (this.readerThread != null) {
                if (this.readerThread.isAlive()) {
                    this.readerThread.interrupt();
                }
                this.readerThread = null;
            }
            if (this.writerThread != null) {
                if (this.writerThread.isAlive()) {
                    this.writerThread.interrupt();
                }
                this.writerThread = null;
            }
            if (this.connectThread != null) {
                if (this.connectThread.isAlive()) {
                    this.connectThread.interrupt();
                }
                this.connectThread = null;
            }
            if (this.pingThread != null) {
                if (this.pingThread.isAlive()) {
                    this.pingThread.interrupt();
                }
                this.pingThread = null;
            }
            System.gc();
        }
        catch (final Exception ex) {}
    }

    /**
     * Synchronized, so bytes from concurrent callers cannot interleave and the key position
     * advances in the order the bytes reach the stream.
     */
    private synchronized void writeMessage(final DataPacket dataPacket) {
        if (GameConnection.guard != GameConnection.guard) {
        }
        final byte[] bytes = dataPacket.getBytes();
        try {
            // The type byte is enciphered before the length and payload, so the key position is
            // consumed in exactly that order, which the receiving side must follow.
            if (this.cipherEnabled) {
                final byte cipher = this.cipher(dataPacket.type);
                this.output.writeByte(cipher);
            }
            else {
                this.output.writeByte(dataPacket.type);
            }
            new StringBuffer(GameConnection.writeLogPrefix).append(dataPacket.type);
            // A packet with no payload still sends a zero length, and bytesSent grows by
            // numbers[1] alone.
            if (bytes == null) {
                this.output.writeShort(GameConnection.numbers[0]);
                this.bytesSent += GameConnection.numbers[1];
            }
            else {
                final int length = bytes.length;
                // Packets whose type equals numbers[2] always send their length as a plain short.
                // Otherwise, the length is split into a high byte (shifted by numbers[3]) and a
                // low byte, and each is enciphered.
                if (dataPacket.type != GameConnection.numbers[2] && this.cipherEnabled) {
                    byte cipher2 = this.cipher((byte)(length >> GameConnection.numbers[3]));
                    this.output.writeByte(cipher2);
                    cipher2 = this.cipher((byte)length);
                    this.output.writeByte(cipher2);
                }
                else {
                    this.output.writeShort(length);
                }
                // Overwrites the elements of the array that getBytes returned with their
                // enciphered values.
                if (this.cipherEnabled) {
                    for (int i = GameConnection.numbers[0]; i < bytes.length; ++i) {
                        bytes[i] = this.cipher(bytes[i]);
                    }
                }
                this.output.write(bytes);
                // Counts header plus payload, so a 10-byte payload adds numbers[1] + 10.
                this.bytesSent += GameConnection.numbers[1] + bytes.length;
            }
            this.output.flush();
        }
        catch (final IOException ex) {
            ex.printStackTrace();
        }
    }

    private static String decodeString(final byte[] array) {
        if (GameConnection.guard != GameConnection.guard) {
        }
        final int n2 = array.length - 2;
        final byte[] array2 = new byte[n2];
        final byte[] array3 = {};
        for (int i = 0; i < n2; ++i) {
            array2[i] = (byte)((array[i] & 0xFF ^ i * 13 & 0xFF ^ (array3[i * 7 + 3 & 0xF] & 0xFF)) - (array3[i & 0xF] & 0xFF) & 0xFF);
        }
        int n3 = 0;
        for (int j = 0; j < n2; ++j) {
            n3 = n3 * 31 + (array2[j] & 0xFF) & 0xFFFF;
        }
        if (n3 != ((array[n2] & 0xFF) << 8 | (array[n2 + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(array2, 0, n2, "UTF-8");
        }
        catch (final Exception ex) {
            return "";
        }
    }

    static void writeMessage(final GameConnection gameConnection, final DataPacket dataPacket) {
        if (GameConnection.guard != GameConnection.guard) {
        }
        gameConnection.writeMessage(dataPacket);
    }

    public final boolean isConnected() {
        if (GameConnection.guard != GameConnection.guard) {
        }
        return this.connected;
    }

    static void setOutput(final GameConnection gameConnection, final DataOutputStream output) {
        if (GameConnection.guard != GameConnection.guard) {
        }
        gameConnection.output = output;
    }

    /**
     * Proceeds only when neither connected nor closing is set. It disables the cipher, stores a
     * new thread running ConnectTask in connectThread, copies GameMidlet.stateFlag and starts the
     * watchdog; otherwise it only logs.
     */
    public final void connect(final String host) {
        if (GameConnection.guard != GameConnection.guard) {
        }
        SessionManager.placeholder(new StringBuilder(GameConnection.connectStartMsg).append(host).append(GameConnection.disconnectSeparator).append(this.connected).append(GameConnection.stateSeparator).append(this.closing).toString());
        if (!this.connected && !this.closing) {
            this.cipherEnabled = (GameConnection.numbers[0] != 0);
            this.socket = null;
            this.connectThread = new Thread(new ConnectTask(this, host));
            GameConnection.stateFlag = GameMidlet.stateFlag;
            Background.startWatchdog();
            SessionManager.placeholder(GameConnection.connectingMsg);
            return;
        }
        SessionManager.placeholder(GameConnection.alreadyConnectedMsg);
    }

    static SyncVector getCallbacks(final GameConnection gameConnection) {
        if (GameConnection.guard != GameConnection.guard) {
        }
        return gameConnection.callbacks;
    }

    static QueueWorker getReader(final GameConnection gameConnection) {
        if (GameConnection.guard != GameConnection.guard) {
        }
        return gameConnection.worker;
    }

    /**
     * Same XOR and wrap as the instance cipher, but it advances cipherIndexOut, so this
     * direction's key position stays separate from writeMessage's.
     */
    static byte cipher(final GameConnection gameConnection, final byte b) {
        if (GameConnection.guard != GameConnection.guard) {
        }
        final byte[] key = gameConnection.key;
        final byte cipherIndexOut = gameConnection.cipherIndexOut;
        gameConnection.cipherIndexOut = (byte)(cipherIndexOut + GameConnection.numbers[4]);
        final byte b2 = (byte)((key[cipherIndexOut] & GameConnection.numbers[5]) ^ (b & GameConnection.numbers[5]));
        if (gameConnection.cipherIndexOut >= gameConnection.key.length) {
            gameConnection.cipherIndexOut %= gameConnection.key.length;
        }
        return b2;
    }
}
