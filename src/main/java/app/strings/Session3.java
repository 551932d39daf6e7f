/*
 * Manages one shared socket session through a singleton created in the static initializer. The
 * singleton holds the connection, its streams, worker threads, the outgoing queue and an optional
 * XOR key stream. connect checks the connected and closing flags and prepares a connect thread.
 * writeMessage frames each packet as a type byte, a two-byte length and the payload, applying the
 * key stream when encrypted is set, and nextKeyByte applies the same XOR to incoming bytes with
 * its own cursor. shutdown and resetState tear everything down and return flags and cursors to
 * their reset values, and package-level static helpers expose private state to other classes.
 */
package app.strings;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class Session3 {

    private static String decodedText;
    private static int[] numbers;
    protected static Session3 instance;
    public String name = "";
    public Thread connectThread;
    public Thread readerThread;
    public SocketConnection socket;
    public DataInputStream input;
    private DataOutputStream output;
    public int bytesWritten;
    public Thread writerThread;
    public Thread pingThread;
    public boolean connected;
    public boolean closing;
    /**
     * This default reads numbers, which is why instance is created only after initNums.
     */
    private boolean ready = numbers[0] != 0;
    public int retryCount;
    boolean encrypted;
    public static byte mode;
    public byte[] keyStream = null;
    /**
     * Incoming and outgoing bytes keep separate cursors into keyStream, so each direction walks
     * the key independently.
     */
    private byte inKeyPos;
    private byte outKeyPos;
    private SyncVector queue;
    private final QueueWorker pipeline = new QueueWorker(this);
    public ConnectionListener listener;
    long timestamp;

    private static String separator;
    private static String typeLog;
    private static String shutdownEndLog;
    private static String shutdownStartLog;
    private static String decodeText;
    private static String connectingLog;
    private static String alreadyConnectedLog;
    private static String connectPrefix;
    private static String connectMid;
    private static String errorPrefix;

    static {
        // Order matters: initNums reads the decodeText string set by initStrings, and the
        // constructor's field initializers read numbers.
        Session3.initStrings();
        Session3.initNums();
        Session3.instance = new Session3();
    }

    public final void shutdown() {
        Delay.placeholder(Session3.shutdownStartLog + this.connected + Session3.separator + this.closing);
        try {
            // Any Throwable from stopping the service is logged and swallowed so resetState below
            // still runs.
            Console.service.stop();
        } catch (Throwable t) {
            Delay.placeholder(Session3.errorPrefix + t);
        }
        this.resetState();
        Delay.placeholder(Session3.shutdownEndLog + this.connected + Session3.separator + this.closing);
    }

    public final void setListener(final ConnectionListener listener) {
        this.listener = listener;
    }

    private static void initStrings() {
        Session3.separator = Session3.decodeText2(
                new byte[]
                {}
        );
        Session3.typeLog = Session3.decodeText2(
                new byte[]
                {}
        );
        Session3.shutdownStartLog = Session3.decodeText2(
                new byte[]
                {}
        );
        Session3.errorPrefix = Session3.decodeText2(
                new byte[]
                {}
        );
        Session3.shutdownEndLog = Session3.decodeText2(
                new byte[]
                {}
        );
        Session3.decodeText = Session3.decodeText2(
                new byte[]
                {}
        );
        Session3.connectingLog = Session3.decodeText2(
                new byte[]
                {

                    (byte) 123, (byte) 193, (byte) 133, (byte) 76, (byte) 133, (byte) 11, (byte) 252, (byte) 135, (byte) 72, (byte) 241,
                    (byte) 109, (byte) 130, (byte) 3, (byte) 66, (byte) 178, (byte) 106, (byte) 173, (byte) 53, (byte) 12, (byte) 201,
                    (byte) 165, (byte) 184, (byte) 190, (byte) 170, (byte) 2, (byte) 0,
                    (byte) 61, (byte) 109, (byte) 97, (byte) 87, (byte) 142, (byte) 60, (byte) 200, (byte) 119, (byte) 75, (byte) 141,
                    (byte) 146, (byte) 112, (byte) 71, (byte) 123, (byte) 32, (byte) 94, (byte) 79, (byte) 66, (byte) 145,
                }
        );
        Session3.alreadyConnectedLog = Session3.decodeText2(
                new byte[]
                {}
        );
        Session3.connectPrefix = Session3.decodeText2(
                new byte[]
                {}
        );
        Session3.connectMid = Session3.decodeText2(
                new byte[]
                {}
        );

    }

    /**
     * Package-level static accessors give other classes in this package access to private fields
     * and methods.
     */
    static void setQueue(final Session3 connection, final SyncVector queue) {
        connection.queue = queue;
    }

    private static void initNums() {
        Session3.numbers = Session3.decodeNumbers(Session3.decodeText);
    }

    /**
     * Packs four chars per int, high char first; chars beyond the last full group of four are
     * ignored, so a 9-char string gives 2 ints.
     */
    private static int[] decodeNumbers(final String data) {
        final int count = data.length() / 4;
        final int[] result = new int[count];
        for (int i = 0; i < count; ++i) {
            result[i] = (int) (((int) data.charAt(i * 4)) << 24
                    | ((int) data.charAt(i * 4 + 1)) << 16
                    | ((int) data.charAt(i * 4 + 2)) << 8
                    | ((int) data.charAt(i * 4 + 3)));
        }
        return result;
    }

    public static Session3 getInstance() {
        return Session3.instance;
    }

    public final void enqueue(final StreamPacket msg) {
        // Reaches the queue through the pipeline's owner field rather than this instance's own
        // field.
        this.pipeline.owner.queue.addElement(msg);
    }

    static void resetStateOf(final Session3 c) {
        c.resetState();
    }

    /**
     * Uses the current outKeyPos, then advances it by numbers[4] and wraps it modulo the key
     * length, so a cursor of 9 with an 8-byte key becomes 1; keyStream must be non-null whenever
     * encrypted is set.
     */
    private byte encryptByte(final byte msgByte) {
        final byte pos = this.outKeyPos;
        this.outKeyPos = (byte) (pos + Session3.numbers[4]);
        final byte result = (byte) (this.keyStream[pos] & Session3.numbers[5] ^ msgByte & Session3.numbers[5]);
        if (this.outKeyPos >= this.keyStream.length) {
            this.outKeyPos %= this.keyStream.length;
        }
        return result;
    }

    private void resetState() {
        this.keyStream = null;
        // Cursors and all three flags take numbers[0] as their reset value.
        this.inKeyPos = (byte) Session3.numbers[0];
        this.outKeyPos = (byte) Session3.numbers[0];
        this.encrypted = (Session3.numbers[0] != 0);
        this.connected = (Session3.numbers[0] != 0);
        this.closing = (Session3.numbers[0] != 0);
        // queue must already be set, because it is emptied before any resource is closed.
        this.queue.removeAllElements();
        try {
            // The socket is closed before its streams, and each thread is interrupted only while
            // alive; one exception anywhere skips the remaining steps and is discarded.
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
        } catch (Exception ex) {
        }
    }

    /**
     * Synchronized so concurrent callers never interleave the bytes of two frames, and outKeyPos
     * advances in the same order the bytes are written.
     */
    private synchronized void writeMessage(final StreamPacket msg) {
        final byte[] payload = msg.toBytes();
        try {
            // Each encryptByte call consumes the next key position, so type, length and payload
            // must be encrypted in exactly this write order.
            if (this.encrypted) {
                final byte byte2 = this.encryptByte(msg.type);
                this.output.writeByte(byte2);
            } else {
                this.output.writeByte(msg.type);
            }
            new StringBuffer(Session3.typeLog).append(msg.type);
            // A packet without a payload goes out as its type plus a two-byte length of
            // numbers[0], and bytesWritten grows by numbers[1].
            if (payload == null) {
                this.output.writeShort(Session3.numbers[0]);
                this.bytesWritten += Session3.numbers[1];
            } else {
                final int length = payload.length;
                // Type numbers[2] keeps a plain length even when encrypted; other encrypted types
                // send the high byte (length shifted by numbers[3]) and the low byte, each
                // encrypted separately.
                if (msg.type != Session3.numbers[2] && this.encrypted) {
                    final byte byte3 = this.encryptByte((byte) (length >> Session3.numbers[3]));
                    this.output.writeByte(byte3);
                    final byte byte4 = this.encryptByte((byte) length);
                    this.output.writeByte(byte4);
                } else {
                    this.output.writeShort(length);
                }
                if (this.encrypted) {
                    // The array returned by toBytes is encrypted in place before it is written.
                    for (int i = Session3.numbers[0]; i < payload.length; ++i) {
                        payload[i] = this.encryptByte(payload[i]);
                    }
                }
                this.output.write(payload);
                // Adds numbers[1] header bytes plus the payload; if an IOException occurs first,
                // nothing is added and the error is only printed.
                this.bytesWritten += Session3.numbers[1] + payload.length;
            }
            this.output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same scheme as AnimEffect.decodeText: the last two bytes are a big-endian checksum,
     * and a mismatch or failed conversion returns an empty string.
     */
    private static String decodeText2(final byte[] data) {
        final int dataLen = data.length - 2;
        final byte[] result = new byte[dataLen];
        final byte[] decryptionKey = new byte[]
                {

                };
        for (int i = 0; i < dataLen; ++i) {

            final int encByte = (data[i] & 255);

            final int posKey = (i * 13) & 255;

            final int keyIdx = (i * 7 + 3) & 15;
            final int keyByte = (decryptionKey[keyIdx] & 255);

            final int secondIdx = i & 15;
            final int secondKeyByte = (decryptionKey[secondIdx] & 255);

            // Step 1: XOR
            final int afterXor = encByte ^ posKey ^ keyByte;

            // Step 2: Subtract second key, mask to 8 bits
            final byte decryptedByte = (byte) ((afterXor - secondKeyByte) & 255);

            result[i] = decryptedByte;
        }
        int hash = 0;
        for (int i2 = 0; i2 < dataLen; ++i2) {
            // For decoded bytes 65 and 66 the hash is 65, then 65*31+66 = 2081, kept within 16
            // bits.
            hash = (hash * 31 + (result[i2] & 255)) & 0xFFFF;
        }
        final int expectedChecksum = (((data[dataLen] & 255) << 8) | (data[dataLen + 1] & 255));
        if (hash != expectedChecksum) {
            return "";
        }
        try {
            return new String(result, 0, dataLen, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    static void writeMessageTo(final Session3 c, final StreamPacket msg) {
        c.writeMessage(msg);
    }

    public final boolean isConnected() {
        return this.connected;
    }

    static void setOutput(final Session3 c, final DataOutputStream out) {
        c.output = out;
    }

    public final void connect(final String addr) {
        Delay.placeholder(Session3.connectPrefix + addr + Session3.connectMid + this.connected + Session3.separator + this.closing);
        // A new attempt is prepared only when neither connected nor closing; the thread gets a
        // ConnectTask for addr, and the mode and watchdog are set alongside it.
        if (!this.connected && !this.closing) {
            this.encrypted = (Session3.numbers[0] != 0);
            this.socket = null;
            this.connectThread = new Thread(new ConnectTask(this, addr));
            Session3.mode = GameMidlet.defaultMode;
            BackgroundJobs.startWatchdog();

            Delay.placeholder(Session3.connectingLog);

        } else {
            Delay.placeholder(Session3.alreadyConnectedLog);
        }
    }

    static SyncVector getQueue(final Session3 connection) {
        return connection.queue;
    }

    static QueueWorker getPipeline(final Session3 s) {
        return s.pipeline;
    }

    /**
     * Counterpart of encryptByte for incoming bytes, using inKeyPos so reading and writing never
     * shift each other's position in keyStream.
     */
    static byte nextKeyByte(final Session3 s, final byte inputByte) {
        final byte pos = s.inKeyPos;
        s.inKeyPos = (byte) (pos + Session3.numbers[4]);
        final byte result = (byte) (s.keyStream[pos] & Session3.numbers[5] ^ inputByte & Session3.numbers[5]);
        if (s.inKeyPos >= s.keyStream.length) {
            s.inKeyPos %= s.keyStream.length;
        }
        return result;
    }

}
