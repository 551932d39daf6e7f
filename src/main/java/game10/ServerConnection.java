/*
 * Keeps one shared socket session to the game server and writes framed messages to it, optionally
 * XOR-ciphered with a rolling key. The static block decodes the log texts and constants, then
 * creates the instance that getInstance returns. connect builds a ConnectTask thread, while
 * package-level static helpers let other classes set the output stream and incoming queue, send
 * messages, cipher bytes and reset the session. shutdown cancels Navigator.timer and calls reset,
 * which clears the key, flags and queue, closes the socket and streams and interrupts the worker
 * threads.
 */
package game10;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class ServerConnection {
    /**
     * Assigned only through setIncoming; queueMessage appends to it and reset empties it.
     */
    private SyncVector incoming;
    /**
     * Shared by both cipher directions and indexed by each cipher call, so it must be non-null
     * whenever encrypted is true.
     */
    public byte[] key = null;
    /**
     * Key position for cipherFor, kept apart from keyOffset so the two byte streams advance
     * independently.
     */
    private byte keyIndex;
    /**
     * Key position for outgoing bytes, advanced only by cipher inside writeMessage.
     */
    private byte keyOffset;
    public SocketConnection socket;
    private DataOutputStream output;
    public DataInputStream input;
    protected static ServerConnection instance;
    private final LogPump logPump = new LogPump(this);
    public Thread readerThread;
    public Thread writerThread;
    public Thread keepAliveThread;
    public Thread connectThread;
    public ImageDecoder listener;
    public boolean connected;
    public boolean connecting;
    boolean encrypted;
    private boolean ready = constants[0] != 0;
    public String address = "";
    public static byte mode;
    long lastActivity;
    public int messagesSent;
    /**
     * Increased by writeMessage; messagesSent is not changed in this class.
     */
    public int bytesSent;

    public final void queueMessage(PacketBuffer pb) {
        // Appends to the incoming vector of the connection the pump reports as its owner.
        logPump.owner.incoming.addElement(pb);
    }

    private void reset() {
        key = null;
        // Both positions restart, so the next key is applied from the same starting index in each
        // direction.
        keyIndex = (byte) constants[0];
        keyOffset = (byte) constants[0];
        encrypted = constants[0] != 0;
        connected = constants[0] != 0;
        connecting = constants[0] != 0;
        // Packets still queued from the old session are dropped.
        incoming.removeAllElements();

        // An exception ends the cleanup at the step that threw and is ignored, so fields after
        // that step keep their values.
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
            if (keepAliveThread != null) {
                if (keepAliveThread.isAlive()) {
                    keepAliveThread.interrupt();
                }
                keepAliveThread = null;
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
        } catch (Exception ignored) {
        }
    }

    public final void connect(String addr) {
        AppController.onMessage(connectPrefix + addr + connectMiddle + connected + stateSeparator + connecting);

        // Works only when the session is neither connected nor connecting; otherwise it logs the
        // busy text and changes nothing.
        if (!connected && !connecting) {
            // A new session begins unciphered.
            encrypted = constants[0] != 0;
            socket = null;
            // Kept in connectThread so reset can interrupt it later.
            connectThread = new Thread(new ConnectTask(this, addr));

            mode = GameMidlet.connectionMode;
            Loader.startMonitor();
            AppController.onMessage(idleConnectText);
        } else {
            AppController.onMessage(busyConnectText);
        }
    }

    public final void shutdown() {
        AppController.onMessage(shutdownBeforeText + connected + stateSeparator + connecting);

        try {
            // Throwable is caught so reset still runs when cancelling the timer fails.
            Navigator.timer.cancel();
        } catch (Throwable t) {
            AppController.onMessage(shutdownErrorPrefix + t);
        }

        reset();
        AppController.onMessage(shutdownAfterText + connected + stateSeparator + connecting);
    }

    public final void setListener(ImageDecoder listener) {
        this.listener = listener;
    }

    public static ServerConnection getInstance() {
        return instance;
    }

    public final boolean isConnected() {
        return connected;
    }

    private static final String connectPrefix;
    private static final String connectMiddle;
    private static final String stateSeparator;
    private static final String idleConnectText;
    private static final String busyConnectText;
    private static final String writeDebugText;
    private static final String shutdownBeforeText;
    private static final String shutdownErrorPrefix;
    private static final String shutdownAfterText;

    static {
        connectPrefix = decodeString(new byte[]{});
        connectMiddle = decodeString(new byte[]{});
        stateSeparator = decodeString(new byte[]{});
        idleConnectText = decodeString(new byte[]{123, -63, -123, 76, -123, 11, -4, -121, 72, -15, 109, -126, 3, 66, -78, 106, -83, 53, 12, -55, -91, -72, -66, -86, 2, 0, 61, 109, 97, 87, -114, 60, -56, 119, 75, -115, -110, 112, 71, 123, 32, 94, 79, 66, -111});
        busyConnectText = decodeString(new byte[]{});
        writeDebugText = decodeString(new byte[]{});
        shutdownBeforeText = decodeString(new byte[]{});
        shutdownErrorPrefix = decodeString(new byte[]{});
        shutdownAfterText = decodeString(new byte[]{});
        encodedConstants = decodeString(new byte[]{});
        initConstants();
        // Created last because the instance's ready initialiser reads constants, which
        // initConstants has just filled.
        instance = new ServerConnection();
    }

    static void setIncoming(ServerConnection conn, SyncVector sv) {
        conn.incoming = sv;
    }

    static void sendMessage(ServerConnection conn, PacketBuffer pb) {
        conn.writeMessage(pb);
    }

    static void setOutput(ServerConnection conn, DataOutputStream dos) {
        conn.output = dos;
    }

    // Rolling-key XOR with its own position (keyIndex), separate from the outgoing side.
    static byte cipherFor(ServerConnection conn, byte b) {
        byte[] key = conn.key;
        byte index = conn.keyIndex;
        // The position advances by constants[4] and wraps modulo the key length; with an 8-byte
        // key and a step of 3, position 6 moves to 9 and wraps to 1.
        conn.keyIndex = (byte) (index + constants[4]);
        // & binds tighter than ^, so the key byte and the input byte are each masked by
        // constants[5] before being XORed.
        byte result = (byte) (key[index] & constants[5] ^ b & constants[5]);
        if (conn.keyIndex >= conn.key.length) {
            conn.keyIndex %= conn.key.length;
        }
        return result;
    }

    // Rolling-key XOR for outgoing bytes, advancing keyOffset.
    private byte cipher(byte value) {
        byte[] currentKey = key;
        byte index = keyOffset;
        keyOffset = (byte) (index + constants[4]);
        // Each call uses up one key position, so bytes must be ciphered in exactly the order they
        // are written.
        byte result = (byte) (currentKey[index] & constants[5] ^ value & constants[5]);
        if (keyOffset >= key.length) {
            keyOffset %= key.length;
        }
        return result;
    }

    static void resetFrom(ServerConnection conn) {
        conn.reset();
    }

    static LogPump getQueue(ServerConnection conn) {
        return conn.logPump;
    }

    static SyncVector getIncoming(ServerConnection conn) {
        return conn.incoming;
    }

    /**
     * Synchronized so frames from different threads never interleave and keyOffset advances in the
     * same order the bytes reach the stream. A frame is the type byte, a two-byte length and the
     * payload.
     */
    private synchronized void writeMessage(PacketBuffer pb) {
        byte[] data = pb.toByteArray();
        try {
            if (encrypted) {
                // The type byte is ciphered first, consuming the first key position of the frame.
                byte enc = cipher(pb.type);
                output.writeByte(enc);
            } else {
                output.writeByte(pb.type);
            }

            StringBuffer debug = new StringBuffer(writeDebugText);
            debug.append(pb.type);

            if (data == null) {
                // A null payload writes constants[0] as the length and adds constants[1] to
                // bytesSent.
                output.writeShort(constants[0]);
                bytesSent += constants[1];
            } else {
                int sz = data.length;
                // For type constants[2] the length goes out as a plain short even when the rest of
                // the frame is ciphered; otherwise its high and low bytes are ciphered separately,
                // high first.
                if (pb.type != constants[2] && encrypted) {
                    byte enc = cipher((byte) (sz >> constants[3]));
                    output.writeByte(enc);
                    enc = cipher((byte) sz);
                    output.writeByte(enc);
                } else {
                    output.writeShort(sz);
                }

                if (encrypted) {
                    // The payload is ciphered in place in the array returned by toByteArray before
                    // being written.
                    for (int i = constants[0]; i < data.length; i++) {
                        data[i] = cipher(data[i]);
                    }
                }

                output.write(data);
                bytesSent += constants[1] + data.length;
            }
            output.flush();
        } catch (IOException e) {
            // Write failures are only printed; the session's flags are left unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Filled by initConstants in the static block, which must run before the instance below is
     * built.
     */
    private static int[] constants;
    private static String encodedConstants;

    /**
     * Decodes an obfuscated byte array back into a string.
     * The last two bytes hold a big-endian checksum of the decoded data.
     */
    private static String decodeString(byte[] encoded) {
        // The last two input bytes are the checksum, high byte first; a mismatch or an encoding
        // failure yields the empty string.
        int dataLen = encoded.length - 2;
        byte[] data = new byte[dataLen];
        byte[] keySeed = {};

        // Decode: data[i] = (encoded[i] ^ i * 13 ^ keySeed[(i * 7 + 3) & 0xF]) - keySeed[i & 0xF]
        for (int i = 0; i < dataLen; i++) {
            int scrambled = encoded[i] & 0xFF;
            int rotated = (i * 13) & 0xFF;
            int keyByte = keySeed[(i * 7 + 3) & 0xF] & 0xFF;
            int unmixed = scrambled ^ rotated ^ keyByte;
            int offset = keySeed[i & 0xF] & 0xFF;
            data[i] = (byte) ((unmixed - offset) & 0xFF);
        }

        // Verify checksum
        int sum = 0;
        for (int i = 0; i < dataLen; i++) {
            sum = (sum * 31 + (data[i] & 0xFF)) & 0xFFFF;
        }
        int storedHigh = encoded[dataLen] & 0xFF;
        int storedLow = encoded[dataLen + 1] & 0xFF;
        if (sum != ((storedHigh << 8) | storedLow)) {
            return "";
        }

        try {
            return new String(data, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Each int is built from four consecutive chars, highest first; a trailing group of fewer than
     * four chars is skipped.
     */
    private static void initConstants() {
        String raw = encodedConstants;
        int count = raw.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (raw.charAt(i * 4) << 24) | (raw.charAt(i * 4 + 1) << 16)
                    | (raw.charAt(i * 4 + 2) << 8) | raw.charAt(i * 4 + 3);
        }
    }

    public Thread reader;
    public Thread watchdog;
    public Thread writer;
}
