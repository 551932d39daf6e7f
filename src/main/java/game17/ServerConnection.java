/*
 * Singleton socket link to the game server that writes framed packets and keeps rolling XOR cipher
 * state for each direction. connect refuses to start while a connection is up or in progress.
 * Otherwise it resets state, builds a connect thread around a ConnectTask, and starts the
 * watchdog. The package-level static helpers let the worker classes set the stream and queue, send
 * packets, decrypt input, and close the link. disconnect tells the current GameState first and
 * then runs closeAll. closeAll clears the cipher positions, flags, and queue and releases the
 * socket, the streams, and the threads.
 */
package game17;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class ServerConnection {
	/**
	 * When set, the type byte, the length bytes (for most types) and the payload of every sent
	 * packet pass through encryptByte.
	 */
	boolean encrypted;
	public boolean connected;
	public DataInputStream input;
	private DataOutputStream output;
	public Thread readerThread;
	public Thread senderThread;
	public Thread connectThread;
	public ImageDecoder listener;
	private boolean ready = ServerConnection.keys[0] != 0;
	private final LogPump streamState = new LogPump(this);
	/**
	 * Null until a key is installed; encryptByte and decryptByte index into it, so encrypted
	 * traffic needs it set first.
	 */
	public byte[] cipherKey = null;
	/**
	 * Separate read and write positions into cipherKey let each direction advance on its own;
	 * closeAll resets both.
	 */
	private byte cipherPosIn;
	private byte cipherPosOut;
	/**
	 * Filled by setQueue and read by getQueue and queueMessage, so it has to be set before
	 * queueMessage or closeAll runs.
	 */
	private SyncVector outQueue;
	public SocketConnection socket;
	public int pending;
	/**
	 * Running count of bytes written; each packet adds keys[1] for its header plus the payload
	 * length.
	 */
	public int bytesSent;
	long timestamp;
	private static int[] keys;
	public boolean connecting;
	public static byte platform;
	public String host = "";
	public Thread writerThread;
	protected static ServerConnection instance;
	private static String keyData;
	private static String stateLogPrefix;
	private static String stateSuffix;
	private static String connectStart;
	private static String hostSuffix;
	private static String connectLog;
	private static String connectSkippedLog;
	private static String sendPrefix;
	private static String errorPrefix;
	private static String disconnectLog;

	static {
		initStrings();
		initKeys();
		// The instance is created last because its field initializers read keys, which initKeys
		// must fill in first.
		ServerConnection.instance = new ServerConnection();
	}

	public static ServerConnection getInstance() {
		return ServerConnection.instance;
	}

	public final void setListener(final ImageDecoder listener) {
		this.listener = listener;
	}

	public final boolean isConnected() {
		return this.connected;
	}

	public final void disconnect() {
		// The state is logged before and after the shutdown so both flag values can be compared in
		// the log.
		AppController.logMessage(new StringBuilder().append(ServerConnection.stateLogPrefix).append(this.connected).append(ServerConnection.stateSuffix).append(this.connecting).toString());
		try {
			// Any Throwable from the game-state callback is logged and swallowed, so closeAll
			// still runs.
			GameState.current.onConnectionLost();
		} catch (Throwable t) {
			AppController.logMessage(ServerConnection.errorPrefix + t);
		}
		this.closeAll();
		AppController.logMessage(new StringBuilder().append(ServerConnection.disconnectLog).append(this.connected).append(ServerConnection.stateSuffix).append(this.connecting).toString());
	}

	public final void connect(final String host) {
		AppController.logMessage(new StringBuilder().append(ServerConnection.connectStart).append(host).append(ServerConnection.hostSuffix).append(this.connected).append(ServerConnection.stateSuffix).append(this.connecting).toString());
		// A second connect while one is in progress or up only logs and returns.
		if (this.connected || this.connecting) {
			AppController.logMessage(ServerConnection.connectSkippedLog);
			return;
		}
		this.encrypted = (ServerConnection.keys[0] != 0);
		this.socket = null;
		// The socket starts out null and is set by the connect task, not here.
		this.connectThread = new Thread(new ConnectTask(this, host));
		ServerConnection.platform = GameMidlet.platform;
		ThreadLauncher.startWatchdog();
		AppController.logMessage(ServerConnection.connectLog);
	}

	private void closeAll() {
		this.cipherKey = null;
		// Cipher positions and flags go back to their initial values, so a later connection starts
		// its key stream from the reset position.
		this.cipherPosIn = (byte) ServerConnection.keys[0];
		this.cipherPosOut = (byte) ServerConnection.keys[0];
		this.encrypted = (ServerConnection.keys[0] != 0);
		this.connected = (ServerConnection.keys[0] != 0);
		this.connecting = (ServerConnection.keys[0] != 0);
		this.outQueue.removeAllElements();
		// All the closes share one try: an exception from one ends the sequence there, and the
		// remaining resources keep their references.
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
			// Live threads are interrupted and every thread reference is then dropped, whether or
			// not the thread was alive.
			if (this.readerThread != null) {
				if (this.readerThread.isAlive()) {
					this.readerThread.interrupt();
				}
				this.readerThread = null;
			}
			if (this.senderThread != null) {
				if (this.senderThread.isAlive()) {
					this.senderThread.interrupt();
				}
				this.senderThread = null;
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
	 * Synchronized so that the type, length and payload bytes of one packet are not interleaved
	 * with another sender's.
	 */
	private synchronized void send(final DataPacket dataPacket) {
		final byte[] array = dataPacket.toBytes();
		try {
			if (this.encrypted) {
				// Type byte first, encrypted when the link is encrypted.
				this.output.writeByte(this.encryptByte(dataPacket.type));
			} else {
				this.output.writeByte(dataPacket.type);
			}
			new StringBuffer(ServerConnection.sendPrefix).append(dataPacket.type);
			if (array == null) {
				// A packet with no payload still sends a short length field.
				this.output.writeShort(ServerConnection.keys[0]);
				this.bytesSent += ServerConnection.keys[1];
			} else {
				final int length = array.length;
				// Packets of type keys[2] always get a plain short length, even on an encrypted
				// link; other types get two encrypted bytes, high byte first.
				if (dataPacket.type != ServerConnection.keys[2] && this.encrypted) {
					this.output.writeByte(this.encryptByte((byte) (length >> ServerConnection.keys[3])));
					this.output.writeByte(this.encryptByte((byte) length));
				} else {
					this.output.writeShort(length);
				}
				if (this.encrypted) {
					for (int i = ServerConnection.keys[0]; i < array.length; ++i) {
						// The array returned by toBytes is encrypted in place before it is
						// written.
						array[i] = this.encryptByte(array[i]);
					}
				}
				this.output.write(array);
				this.bytesSent += ServerConnection.keys[1] + array.length;
			}
			this.output.flush();
		} catch (IOException ex) {
			// Write failures are printed and not rethrown, so callers are not told about them.
			ex.printStackTrace();
		}
	}

	// XORs with the rolling key at the outgoing position
	private byte encryptByte(final byte b) {
		final byte[] cipherKey = this.cipherKey;
		// The byte is encrypted with the key at the position before the advance.
		final byte cipherPosOut = this.cipherPosOut;
		this.cipherPosOut = (byte) (cipherPosOut + ServerConnection.keys[4]);
		final byte result = (byte) ((cipherKey[cipherPosOut] & ServerConnection.keys[5]) ^ (b & ServerConnection.keys[5]));
		if (this.cipherPosOut >= this.cipherKey.length) {
			// Wraps the position back into the key: with a 16-byte key, an advanced position of 17
			// becomes 1.
			this.cipherPosOut %= this.cipherKey.length;
		}
		return result;
	}

	private static String decodeText(final byte[] array) {
		final int n2 = array.length - 2;
		final byte[] array2 = new byte[n2];
		final byte[] array3 = {};
		for (int i = 0; i < n2; ++i) {
			array2[i] = (byte) (((((array[i] & 0xFF) ^ (i * 13 & 0xFF)) ^ (array3[i * 7 + 3 & 0xF] & 0xFF))
					- (array3[i & 0xF] & 0xFF)) & 0xFF);
		}
		// The last two bytes hold a checksum of the decoded text
		int n3 = 0;
		for (int j = 0; j < n2; ++j) {
			// Same rolling 16-bit hash as in the effect class: bytes 65, 66 give 65, then 2081.
			n3 = (n3 * 31 + (array2[j] & 0xFF) & '\uffff');
		}
		// The two trailing bytes are read big-endian and compared with the hash; a mismatch
		// returns an empty string.
		if (((array[n2] & 0xFF) << 8 | (array[n2 + 1] & 0xFF)) != n3) {
			return "";
		}
		try {
			return new String(array2, 0, n2, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	// Every four chars of the decoded text pack one int
	private static void initKeys() {
		final String keyData = ServerConnection.keyData;
		final int length = keyData.length() / 4;
		ServerConnection.keys = new int[length];
		for (int i = 0; i < length; ++i) {
			// Four chars make one int, big-endian: the chars 0, 0, 0, 5 give 5.
			ServerConnection.keys[i] = ((keyData.charAt(i * 4) << 24) | (keyData.charAt(i * 4 + 1) << 16)
					| (keyData.charAt(i * 4 + 2) << 8) | keyData.charAt(i * 4 + 3));
		}
	}

	/**
	 * These static accessors let other classes in the package reach the private queue, stream, and
	 * send and close logic.
	 */
	static void setQueue(final ServerConnection serverConnection, final SyncVector outQueue) {
		serverConnection.outQueue = outQueue;
	}

	static void setOutput(final ServerConnection serverConnection, final DataOutputStream output) {
		serverConnection.output = output;
	}

	static SyncVector getQueue(final ServerConnection serverConnection) {
		return serverConnection.outQueue;
	}

	static LogPump getReader(final ServerConnection serverConnection) {
		return serverConnection.streamState;
	}

	static void sendMessage(final ServerConnection serverConnection, final DataPacket dataPacket) {
		serverConnection.send(dataPacket);
	}

	static void closeConnection(final ServerConnection serverConnection) {
		serverConnection.closeAll();
	}

	public final void queueMessage(final DataPacket dataPacket) {
		// The queue is reached through the LogPump's owner field; queued packets are only added
		// here and are written elsewhere.
		this.streamState.owner.outQueue.addElement(dataPacket);
	}

	// XORs with the rolling key at the incoming position
	static byte decryptByte(final ServerConnection serverConnection, final byte b) {
		final byte[] cipherKey = serverConnection.cipherKey;
		final byte cipherPosIn = serverConnection.cipherPosIn;
		// Mirrors encryptByte on the read side; the two ends stay in step only while every byte
		// passes through here in order.
		serverConnection.cipherPosIn = (byte) (cipherPosIn + ServerConnection.keys[4]);
		final byte result = (byte) ((cipherKey[cipherPosIn] & ServerConnection.keys[5]) ^ (b & ServerConnection.keys[5]));
		if (serverConnection.cipherPosIn >= serverConnection.cipherKey.length) {
			serverConnection.cipherPosIn %= serverConnection.cipherKey.length;
		}
		return result;
	}

	private static void initStrings() {
		ServerConnection.connectStart = ServerConnection.decodeText(new byte[] {});
		ServerConnection.hostSuffix = ServerConnection.decodeText(new byte[] {});
		ServerConnection.stateSuffix = ServerConnection.decodeText(new byte[] {});
		ServerConnection.connectLog = ServerConnection.decodeText(new byte[] {123,-63,-123,76,-123,11,-4,-121,72,-15,109,-126,3,66,-78,106,-83,53,12,-55,-91,-72,-66,-86,2,0,61,109,97,87,-114,60,-56,119,75,-115,-110,112,71,123,32,94,79,66,-111 });
		ServerConnection.connectSkippedLog = ServerConnection.decodeText(new byte[] {});
		ServerConnection.sendPrefix = ServerConnection.decodeText(new byte[] {});
		ServerConnection.stateLogPrefix = ServerConnection.decodeText(new byte[] {});
		ServerConnection.errorPrefix = ServerConnection.decodeText(new byte[] {});
		ServerConnection.disconnectLog = ServerConnection.decodeText(new byte[] {});
		// keyData is decoded here, and initKeys runs after initStrings and turns it into the keys
		// table.
		ServerConnection.keyData = ServerConnection.decodeText(new byte[] {});
	}

}
