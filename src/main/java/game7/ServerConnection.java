/*
 * Holds one shared socket connection that writes Message packets, optionally XOR-ciphered with a
 * rolling key, and tears down its streams and threads on shutdown. connect creates a ConnectTask
 * thread and starts a worker through AsyncRunner. Helper classes reach private state through the
 * static accessors such as setOutQueue, setOutput and sendPacket. enqueue queues messages, and
 * writePacket puts each one on the stream as a type byte, a two-byte length and a payload. The
 * static initializer decodes the log strings and the constant table and then creates instance,
 * whose constructor already reads that table.
 */
package game7;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class ServerConnection {
	public static byte mode;
	private static int[] constants;
	private static String shutdownDoneLog;
	private static String connectLog;
	private static String connectStateLog;
	private static String connectingLog;
	private static String connectStartedLog;
	private static String alreadyConnectingLog;
	private static String packetTypeLog;
	private static String shutdownErrorLog;
	private static String encodedConstants;
	private static String shutdownStartLog;
	/**
	 * Built with this connection. enqueue reaches outQueue through its owner field.
	 */
	private final LogPump connectionState = new LogPump(this);
	public SocketConnection socket;
	public Thread readerThread;
	public Thread writerThread;
	public Thread connectThread;
	public Thread pingThread;
	public DataInputStream input;
	private DataOutputStream output;
	/**
	 * Assigned only through setOutQueue. enqueue and closeAll both use it directly.
	 */
	private SyncVector outQueue;
	/**
	 * Stays null until assigned elsewhere. Both cipher methods index into it, and closeAll clears
	 * it.
	 */
	public byte[] cipherKey = null;
	/**
	 * Advanced only by encryptByteOf.
	 */
	private byte encryptIndex;
	/**
	 * Advanced by cipherByte, which writePacket uses for every outgoing ciphered byte. closeAll
	 * resets both indices to constants[0].
	 */
	private byte decryptIndex;
	public ImageDecoder listener;
	public String statusText = "";
	public int errorCount;
	public int bytesSent;
	protected static ServerConnection instance;
	public boolean connected;
	public boolean connecting;
	boolean encrypted;
	long lastActivity;
	private boolean paused;

	public ServerConnection() {
		// Initial paused flag, derived from the first table entry.
		paused = constants[0] != 0;
	}

	public static ServerConnection getInstance() {
		return instance;
	}

	public final void setListener(ImageDecoder listener) {
		this.listener = listener;
	}

	public final boolean isConnected() {
		return this.connected;
	}

	public final void connect(String address) {
		// Logs the address and both state flags before deciding anything.
		Session.hook(connectLog + address + connectStateLog + this.connected + connectingLog + this.connecting);
		// A new attempt starts only when the connection is neither up nor in progress. Otherwise
		// the call only logs.
		if (!this.connected && !this.connecting) {
			this.encrypted = constants[0] != 0;
			this.socket = null;
			this.connectThread = new Thread(new ConnectTask(this, address));
			// Records GameMidlet.stateFlag in the static mode at the moment of connecting.
			mode = GameMidlet.stateFlag;
			AsyncRunner.startWorker();
			Session.hook(connectStartedLog);
		} else {
			Session.hook(alreadyConnectingLog);
		}
	}

	public final void enqueue(Message message) {
		// Messages are appended to the out queue here and written later by sendPacket.
		this.connectionState.owner.outQueue.addElement(message);
	}

	public final void shutdown() {
		Session.hook(shutdownStartLog + this.connected + connectingLog + this.connecting);

		// Errors from stopping notifiers are caught and logged so that closeAll still runs.
		try {
			Notifier.active.stopAll();
		} catch (Throwable error) {
			Session.hook(shutdownErrorLog + error);
		}

		this.closeAll();
		Session.hook(shutdownDoneLog + this.connected + connectingLog + this.connecting);
	}

	static void closeInstance(ServerConnection connection) {
		connection.closeAll();
	}

	private void closeAll() {
		// Cipher state and flags are reset before any stream is closed, so a later connect starts
		// with a fresh key position.
		this.cipherKey = null;
		this.encryptIndex = (byte) constants[0];
		this.decryptIndex = (byte) constants[0];
		this.encrypted = constants[0] != 0;
		this.connected = constants[0] != 0;
		this.connecting = constants[0] != 0;
		this.outQueue.removeAllElements();

		// One try block covers every close and interrupt. An exception skips the remaining steps
		// and is ignored.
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

			// Each thread is interrupted only if it is still alive, and its reference is cleared
			// either way.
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
		} catch (Exception ignored) {
		}

	}

	static void setOutQueue(ServerConnection connection, SyncVector queue) {
		connection.outQueue = queue;
	}

	static SyncVector getOutQueue(ServerConnection connection) {
		return connection.outQueue;
	}

	static LogPump getConnectionState(ServerConnection connection) {
		return connection.connectionState;
	}

	static void setOutput(ServerConnection connection, DataOutputStream output) {
		connection.output = output;
	}

	// XORs a byte with the rolling key at encryptIndex
	static byte encryptByteOf(ServerConnection connection, byte value) {
		// Reads the key byte at the current index, then steps the index by constants[4] and wraps
		// it with a modulo. For example, with a key of length 4, index 3 and a step of 1, the
		// index becomes 4 and wraps to 0.
		byte[] key = connection.cipherKey;
		byte keyIndex = connection.encryptIndex;
		connection.encryptIndex = (byte) (keyIndex + constants[4]);
		// The output is the key byte XOR the input, both masked with constants[5].
		byte result = (byte) (key[keyIndex] & constants[5] ^ value & constants[5]);
		if (connection.encryptIndex >= connection.cipherKey.length) {
			connection.encryptIndex = (byte) (connection.encryptIndex % connection.cipherKey.length);
		}

		return result;
	}

	// XORs a byte with the rolling key at decryptIndex
	private byte cipherByte(byte value) {
		// Same rolling XOR as encryptByteOf, but it keeps its own position in decryptIndex.
		byte[] key = this.cipherKey;
		byte keyIndex = this.decryptIndex;
		this.decryptIndex = (byte) (keyIndex + constants[4]);
		byte result = (byte) (key[keyIndex] & constants[5] ^ value & constants[5]);
		if (this.decryptIndex >= this.cipherKey.length) {
			this.decryptIndex = (byte) (this.decryptIndex % this.cipherKey.length);
		}

		return result;
	}

	/**
	 * Synchronized so that packets from different threads neither interleave on the stream nor
	 * advance the cipher index out of order.
	 */
	private synchronized void writePacket(Message message) {
		byte[] payload = message.toByteArray();

		try {
			if (this.encrypted) {
				byte type = this.cipherByte(message.type);
				this.output.writeByte(type);
			} else {
				this.output.writeByte(message.type);
			}

			new StringBuffer(packetTypeLog).append(message.type);
			// A null payload writes the length constants[0] and counts only constants[1] header
			// bytes.
			if (payload == null) {
				this.output.writeShort(constants[0]);
				this.bytesSent += constants[1];
			} else {
				int length = payload.length;
				// The length goes out as a plain short for type constants[2] or when not
				// encrypted. Otherwise its high byte (shifted by constants[3]) and low byte are
				// each ciphered.
				if (message.type == constants[2] || !this.encrypted) {
					this.output.writeShort(length);
				} else {
					byte high = this.cipherByte((byte) (length >> constants[3]));
					this.output.writeByte(high);
					byte low = this.cipherByte((byte) length);
					this.output.writeByte(low);
				}

				// The payload is ciphered in place, overwriting the array returned by toByteArray.
				if (this.encrypted) {
					int index = constants[0];

					while (true) {
						if (index >= payload.length) {
							break;
						}

						payload[index] = this.cipherByte(payload[index]);
						++index;
					}
				}

				this.output.write(payload);
				// The sent total counts constants[1] header bytes plus the payload length.
				this.bytesSent += constants[1] + payload.length;
			}

			this.output.flush();
		} catch (IOException error) {
			error.printStackTrace();
		}

	}

	static void sendPacket(ServerConnection connection, Message message) {
		connection.writePacket(message);
	}

	// the last two bytes of the input hold a checksum of the decoded text
	private static String decode(byte[] data) {
		int length = data.length - 2;
		// Output text excludes the final two checksum bytes.
		byte[] decoded = new byte[length];
		byte[] key = {};
		for (int index = 0; index < length; index++) {
			decoded[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
					& 0xff);
		}
		int checksum = 0;
		for (int index = 0; index < length; index++) {
			// The 16-bit hash of the decoded bytes must equal the trailing pair read big-endian,
			// or an empty string is returned.
			checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
		}
		if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
			return "";
		}
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		// Every log string and the constant source are decoded once, when the class is loaded.
		connectLog = decode(new byte[0]);
		connectStateLog = decode(new byte[0]);
		connectingLog = decode(new byte[0]);
		connectStartedLog = decode(new byte[]{(byte) 123, (byte) -63, (byte) -123, (byte) 76, (byte) -123, (byte) 11, (byte) -4, (byte) -121, (byte) 72, (byte) -15, (byte) 109, (byte) -126, (byte) 3, (byte) 66, (byte) -78, (byte) 106, (byte) -83, (byte) 53, (byte) 12, (byte) -55, (byte) -91, (byte) -72, (byte) -66, (byte) -86, (byte) 2, (byte) 0, (byte) 61, (byte) 109, (byte) 97, (byte) 87, (byte) -114, (byte) 60, (byte) -56, (byte) 119, (byte) 75, (byte) -115, (byte) -110, (byte) 112, (byte) 71, (byte) 123, (byte) 32, (byte) 94, (byte) 79, (byte) 66, (byte) -111});
		alreadyConnectingLog = decode(new byte[0]);
		packetTypeLog = decode(new byte[0]);
		shutdownErrorLog = decode(new byte[0]);
		encodedConstants = decode(new byte[0]);
		shutdownDoneLog = decode(new byte[0]);
		shutdownStartLog = decode(new byte[0]);
	}

	// every four chars of the encoded string form one int constant
	private static void initConstants() {
		String encoded;
		// Only full groups of four characters become constants.
		int count = (encoded = encodedConstants).length() / 4;
		constants = new int[count];

		for (int index = 0; index < count; ++index) {
			constants[index] = encoded.charAt(index * 4) << 24 | encoded.charAt(index * 4 + 1) << 16 | encoded.charAt(index * 4 + 2) << 8 | encoded.charAt(index * 4 + 3);
		}

	}

	static {
		// Order matters: constants must exist before instance is built, because the constructor
		// reads constants[0].
		initStrings();
		initConstants();
		instance = new ServerConnection();
	}
}
