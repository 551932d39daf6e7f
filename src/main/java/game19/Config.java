/*
 * Holds the one network session, created in the static initializer, with its socket, streams,
 * worker threads and send queue. connect acts only when the session is neither connected nor
 * connecting. Packets go through enqueue to the QueueWorker's hub, and write turns each into a
 * type byte, a two-byte length and the payload. When encrypted is set, each sent byte is XORed
 * with keyStream at a rotating write position. decryptByte does the same for received bytes, using
 * a separate read position. shutdown flushes settings and then reset closes the streams,
 * interrupts the threads and clears all flags.
 */
package game19;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class Config
{
    /**
     * Both cipher methods index this array directly, so it must be set before any byte is sent or
     * received with encrypted true.
     */
    public byte[] keyStream = null;
    private byte readKeyPos;
    private byte writeKeyPos;
    /**
     * Built with this session, so the worker and the session refer to each other from construction
     * on.
     */
    private final QueueWorker queue = new QueueWorker(this);
    /**
     * Reads numbers in a field initializer, which is why the static block unpacks numbers before
     * it creates the instance.
     */
    boolean ready = numbers[0] != 0;
    private SyncVector sendQueue;
    public Thread readerThread;
    public Thread writerThread;
    public Thread connectThread;
    public Thread watchdogThread;
    public SocketConnection socket;
    private DataOutputStream outputStream;
    public DataInputStream inputStream;
    public int bytesWritten;
    public ImageCodec codec;
    /**
     * Records GameMidlet.status as it was before connect shows the connecting dialog.
     */
    public static byte savedScreen;
    boolean encrypted;
    public boolean connected;
    public boolean connecting;
    public int retries;
    long lastSeen;
    public String address = "";
	private static String connectStartText = null;
	private static String connectingText = null;
	private static String connectSeparator = null;
	private static String stateSeparator = null;
	private static String alreadyConnectedText = null;
	private static String typeText = null;
	private static String stopStartText = null;
	private static String stopEndText = null;
	private static String errorPrefix = null;
	private static String numbersText = null;
	private static int[] numbers;
    private static int guard;
    protected static Config instance;

    private static void initStrings() {
		connectStartText = decodeText(new byte[]{});

		connectSeparator = decodeText(new byte[]{});
		stateSeparator = decodeText(new byte[]{});
		// Filled one byte at a time; index 25 is never assigned and keeps the default zero.
		byte[] bytes = new byte[45];

		bytes[0] = 123;
		bytes[1] = (byte)193;
		bytes[2] = (byte)133;
		bytes[3] = 76;
		bytes[4] = (byte)133;
		bytes[5] = 11;
		bytes[6] = (byte)252;
		bytes[7] = (byte)135;
		bytes[8] = 72;
		bytes[9] = (byte)241;
		bytes[10] = 109;
		bytes[11] = (byte)130;
		bytes[12] = 3;
		bytes[13] = 66;
		bytes[14] = (byte)178;
		bytes[15] = 106;
		bytes[16] = (byte)173;
		bytes[17] = 53;
		bytes[18] = 12;
		bytes[19] = (byte)201;
		bytes[20] = (byte)165;
		bytes[21] = (byte)184;
		bytes[22] = (byte)190;
		bytes[23] = (byte)170;
		bytes[24] = 2;
		bytes[26] = 61;
		bytes[27] = 109;
		bytes[28] = 97;
		bytes[29] = 87;
		bytes[30] = (byte)142;
		bytes[31] = 60;
		bytes[32] = (byte)200;
		bytes[33] = 119;
		bytes[34] = 75;
		bytes[35] = (byte)141;
		bytes[36] = (byte)146;
		bytes[37] = 112;
		bytes[38] = 71;
		bytes[39] = 123;
		bytes[40] = 32;
		bytes[41] = 94;
		bytes[42] = 79;
		bytes[43] = 66;
		bytes[44] = (byte)145;

		connectingText = decodeText(bytes);

		alreadyConnectedText = decodeText(new byte[]{});

		typeText = decodeText(new byte[]{ });

		stopStartText = decodeText(new byte[]{});

		errorPrefix = decodeText(new byte[]{});

		stopEndText = decodeText(new byte[]{});

		numbersText = decodeText(new byte[]{ });
	}

    // Unpacks the integer constants, four characters per value.
    private static void initNumbers() {
		// Reads numbersText, so initStrings must have run first.
		String encoded = numbersText;
		int count = encoded.length() / 4;
		numbers = new int[count];
		for(int index = 0; index < count; index++)
			numbers[index] = encoded.charAt(index << 2) << 24 | encoded.charAt((index << 2) + 1) << 16
					| encoded.charAt((index << 2) + 2) << 8 | encoded.charAt((index << 2) + 3);
	}
    
    // Decodes an obfuscated string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeText(byte[] encoded)
	{
		int length = encoded.length - 2;
		byte[] decoded = new byte[length];

		byte[] key = new byte[]
		{
		};
		for(int index = 0; index < length; index++)
		{
			decoded[index] = (byte)(encoded[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255);
			decoded[index] = (byte)(decoded[index] - (key[index & 15] & 255) & 255);
		}

		int hash = 0;

		for(int index = 0; index < length; index++)
		{
			hash = hash * 31 + (decoded[index] & 255) & 65535;
		}

		int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;

		if(hash != expected)
		{
			return "";
		}

		try
		{
			return new String(decoded, 0, length, "UTF-8");
		}
		catch(Exception exception)
		{
		}
		return "";
	}

    static {
    	// Order matters: numbersText comes from initStrings, numbers from initNumbers, and the
    	// constructor's field initializers read numbers.
    	initStrings();
        initNumbers();
        Config.instance = new Config();
    }

    public final boolean isConnected() {
        if (guard != guard) {
        }
        return this.connected;
    }

    public final void connect(final String address) {
        if (guard != guard) {
        }
        SessionManager.ignore(connectStartText + address + connectSeparator + this.connected + stateSeparator + this.connecting);
        // A second call while a session is connected or connecting only logs and changes nothing.
        if (!this.connected && !this.connecting) {
            this.encrypted = (numbers[0] != 0);
            this.socket = null;
            this.connectThread = new Thread(new ConnectTask(this, address));
            // Saved before Dialogs.showConnecting replaces the current screen.
            Config.savedScreen = GameMidlet.status;
            Dialogs.showConnecting();
            SessionManager.ignore(connectingText);
            return;
        }
        SessionManager.ignore(alreadyConnectedText);
    }

    private void reset() {
        if (guard != guard) {
        }
        this.keyStream = null;
        this.readKeyPos = (byte)numbers[0];
        this.writeKeyPos = (byte)numbers[0];
        // Flags fall back to the same numbers[0] test that sets the initial ready value.
        this.encrypted = (numbers[0] != 0);
        this.connected = (numbers[0] != 0);
        this.connecting = (numbers[0] != 0);
        // Runs outside the try, so attachQueue must have supplied sendQueue before reset is
        // reached.
        this.sendQueue.removeAllElements();
        // Any exception ends the remaining cleanup at that step and is swallowed, leaving later
        // fields set.
        try {
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
            if (this.outputStream != null) {
                this.outputStream.close();
                this.outputStream = null;
            }
            if (this.inputStream != null) {
                this.inputStream.close();
                this.inputStream = null;
            }
            if (this.readerThread != null) {
                // Only live threads are interrupted; every reference is dropped either way so a
                // later connect starts from null.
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
            if (this.watchdogThread != null) {
                if (this.watchdogThread.isAlive()) {
                    this.watchdogThread.interrupt();
                }
                this.watchdogThread = null;
            }
            System.gc();
        }
        catch (Exception ex) {}
    }

    public final void shutdown() {
        if (guard != guard) {
        }
        SessionManager.ignore(stopStartText + this.connected + stateSeparator + this.connecting);
        try {
            // The settings flush runs before reset; any Throwable is only logged, so reset still
            // follows.
            Settings2.config.flush();
        }
        catch (Throwable t) {
            SessionManager.ignore(errorPrefix.concat(String.valueOf(t)));
        }
        this.reset();
        SessionManager.ignore(stopEndText + this.connected + stateSeparator + this.connecting);
    }

    public final void enqueue(final PacketBuffer packetBuffer) {
        if (guard != guard) {
        }
        // Adds to the queue held by the worker's hub rather than reading this.sendQueue here.
        this.queue.hub.sendQueue.addElement(packetBuffer);
    }

    public final void setCodec(final ImageCodec codec) {
        if (guard != guard) {
        }
        this.codec = codec;
    }

    public static Config getInstance() {
        if (guard != guard) {
        }
        return Config.instance;
    }

    static void attachQueue(final Config session3, final SyncVector sendQueue) {
        if (guard != guard) {
        }
        session3.sendQueue = sendQueue;
    }

    static void setOutput(final Config session3, final DataOutputStream outputStream) {
        if (guard != guard) {
        }
        session3.outputStream = outputStream;
    }

    static void disconnect(final Config session3) {
        if (guard != guard) {
        }
        session3.reset();
    }

    static QueueWorker createWriter(final Config session3) {
        if (guard != guard) {
        }
        return session3.queue;
    }

    static void send(final Config session3, final PacketBuffer packetBuffer) {
        if (guard != guard) {
        }
        session3.write(packetBuffer);
    }

    static SyncVector pendingQueue(final Config session3) {
        if (guard != guard) {
        }
        return session3.sendQueue;
    }

    // XORs an incoming byte with the key stream at the read position.
    static byte decryptByte(final Config session3, final byte b) {
        if (guard != guard) {
        }
        final byte[] keyStream = session3.keyStream;
        final byte readKeyPos = session3.readKeyPos;
        // The old position is used for this byte, and the stored position moves on by numbers[4]
        // and wraps modulo the key length. If the step were 1 with an 8-byte key, position 7 is
        // used and the stored 8 becomes 0.
        session3.readKeyPos += numbers[4];
        // The key byte and the input byte are each masked with numbers[5] before the XOR.
        byte b2 = (byte)(keyStream[readKeyPos] & numbers[5] ^ (b & numbers[5]));
        if (session3.readKeyPos >= session3.keyStream.length) {
            session3.readKeyPos %= session3.keyStream.length;
        }
        return b2;
    }

    // XORs an outgoing byte with the key stream at the write position.
    private byte cipherByte(final byte b) {
        if (guard != guard) {
        }
        final byte[] keyStream = this.keyStream;
        final byte writeKeyPos = this.writeKeyPos;
        this.writeKeyPos += numbers[4];
        byte b2 = (byte)(keyStream[writeKeyPos] & numbers[5] ^ (b & numbers[5]));
        if (this.writeKeyPos >= this.keyStream.length) {
            this.writeKeyPos %= this.keyStream.length;
        }
        return b2;
    }

    /**
     * Synchronized so that two threads cannot interleave the type, length and payload bytes of
     * different packets on outputStream.
     */
    private synchronized void write(final PacketBuffer packetBuffer) {
        if (guard != guard) {
        }
        final byte[] bytes = packetBuffer.toBytes();
        try {
            if (this.encrypted) {
                // The type byte is enciphered first, so the write position advances over type,
                // length and payload in that order, and the reader must undo them in the same
                // order.
                this.outputStream.writeByte(this.cipherByte(packetBuffer.type));
            }
            else {
                this.outputStream.writeByte(packetBuffer.type);
            }
            final StringBuffer sb = new StringBuffer(typeText);
            sb.append(packetBuffer.type);
            // A packet with no payload sends numbers[0] as a plain short and adds numbers[1] to
            // bytesWritten.
            if (bytes == null) {
                this.outputStream.writeShort(numbers[0]);
                this.bytesWritten += numbers[1];
            }
            else {
                final int length = bytes.length;
                // Packets of type numbers[2] send their length unenciphered. Others send high then
                // low byte, each enciphered; with a shift of 8, length 300 goes out as 1 and 44.
                if (packetBuffer.type != numbers[2] && this.encrypted) {
                    this.outputStream.writeByte(this.cipherByte((byte)(length >> numbers[3])));
                    this.outputStream.writeByte(this.cipherByte((byte)length));
                }
                else {
                    this.outputStream.writeShort(length);
                }
                if (this.encrypted) {
                    // Enciphers the array from toBytes in place before writing it.
                    for (int i = numbers[0]; i < bytes.length; ++i) {
                        bytes[i] = this.cipherByte(bytes[i]);
                    }
                }
                this.outputStream.write(bytes);
                // Counts the payload plus numbers[1] for the header bytes.
                this.bytesWritten += numbers[1] + bytes.length;
            }
            this.outputStream.flush();
        }
        catch (IOException ex) {
            // I/O errors are printed and not rethrown, so connected and the queue stay as they
            // were.
            ex.printStackTrace();
        }
    }
}
