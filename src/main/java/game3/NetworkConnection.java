package game3;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

/**
 * Manages the connection to the game server.
 * <p>
 * Handles connecting, disconnecting and sending protocol messages.
 * Provides a singleton accessed via {@link #getInstance()}.
 * </p>
 * <p>
 * Outgoing messages are queued by {@link #send(PacketBuffer)} and written
 * to the socket by {@link #writeMessage(PacketBuffer)}.
 * </p>
 *
 * <p>
 * Usage:
 * <pre>
 * NetworkConnection.getInstance().connect(server);
 * NetworkConnection.getInstance().send(packet);
 * NetworkConnection.getInstance().shutdown();
 * </pre>
 * </p>
 *
 * @see PacketBuffer
 */
public final class NetworkConnection {

	/** Singleton instance. */
	protected static NetworkConnection instance;
	private byte cipherPos;
	/** Internal queue of outgoing messages. */
	private  SyncVector queue;
	/** Whether this connection is open. */
	public boolean online;
	public boolean closing;
	public int errorCount;
	/** Total bytes sent over this connection. */
	public int bytesWritten;
	public String address = "";
	/** Outgoing data stream. */
	private DataOutputStream output;
	/** Incoming data stream. */
	public DataInputStream input;
	public Thread readerThread;
	public Thread writerThread;
	/** Connection setup thread. */
	public Thread connectThread;
	public Thread pingThread;
	/** current target socket connection. */
	public SocketConnection socket;
	/** The registered client handler. */
	public ClientHandler listener;
	private boolean connected;
	long timestamp;
	/** Queue drainer bound to this connection. */
	private final QueueDrainer handler;
	private byte cipherIndex;
	public byte[] cipherKey;
	boolean encrypted;
	private static String connectPrefix;
	private static String connectSeparator;
	private static String separator;
	private static String connectStarted;
	private static String alreadyConnected;
	private static String writePrefix;
	private static String shutdownStartMessage;
	private static String errorPrefix;
	private static String shutdownEndMessage;
	private static String keyString;
	private static int opaqueFlag;
	private static int[] keyTable;
	public static byte mode;
	static {
		initStrings();
		initKeyTable();
		instance = new NetworkConnection();
	}
	/**
	 * Creates a {@code NetworkConnection} and its queue handler.
	 */
	public NetworkConnection() {
		this.cipherKey=null;
		this.connected = (keyTable[0] != 0);
		this.handler = new QueueDrainer(this);
	}

	/**
	 * Shuts down the network connection and associated threads.
	 * <p>
	 * Stops the settings, disconnects the socket, stops {@link #writerThread},
	 * {@link #readerThread}, {@link #connectThread},
	 * {@link #pingThread}, and closes any I/O streams.
	 * </p>
	 *
	 * @see #disconnect()
	 */
	public final void shutdown() {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		SessionManager.onMessage(new StringBuilder(shutdownStartMessage).append(online).append(separator).append(closing).toString());
		try {
			Settings.instance.stop();
		} catch (Throwable t) {
			SessionManager.onMessage(errorPrefix.concat(String.valueOf(t)));
		}
		disconnect();
		SessionManager.onMessage(new StringBuilder(shutdownEndMessage).append(online).append(separator).append(closing).toString());
	}

	/**
	 * Sets the current {@link ClientHandler}.
	 *
	 * @param listener the client handler
	 * @see ClientHandler
	 */
	public final void setListener(ClientHandler listener) {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		this.listener = listener;
	}
	private static void initStrings() {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		connectPrefix = decodeString(new byte[] {

		});
		connectSeparator = decodeString(new byte[] {

		});
		separator = decodeString(new byte[] {

		});
		connectStarted = decodeString(new byte[] {
				123, -63, -123, 76, -123,
				11, -4, -121, 72, -15,
				109, -126, 3, 66, -78,
				106, -83, 53, 12, -55,
				-91, -72, -66, -86, 2,
				0, 61, 109, 97, 87,
				-114, 60, -56, 119, 75,
				-115, -110, 112, 71, 123,
				32, 94, 79, 66, -111
		});
		alreadyConnected = decodeString(new byte[] {

		});
		writePrefix = decodeString(new byte[] {

		});
		shutdownStartMessage = decodeString(new byte[] {

		});
		errorPrefix = decodeString(new byte[] {

		});
		shutdownEndMessage = decodeString(new byte[] {

		});
		keyString = decodeString(new byte[] {

		});
	}
	private static String decodeString(byte[] raw) {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		int len = raw.length - 2;
		byte[] buf = new byte[len];
		byte[] k = {};
		for (int i = 0; i < len; i++) {
			int lenB = i * 13 & 0xFF;
			buf[i] = (byte) ((raw[i] & 255 ^ lenB ^ k[i * 7 + 3 & 0xF] & 0xFF) - (k[i & 0xF] & 255) & 0xFF);
		}
		int sum = 0;
		for (int j = 0; j < len; j++) {
			sum = (sum * 31 + (buf[j] & 0xFF) & 0xFFFF);
		}
		int expected = ((raw[len] & 0xFF) << 8 | (raw[len + 1] & 0xFF) & 0xFFFF);
		if (sum != expected) {
			return "";
		}
		try {
			return new String(buf, 0, len, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}
	static void setQueue(NetworkConnection conn, SyncVector queue) {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		conn.queue = queue;
	}

	/**
	 * Returns the shared singleton instance used for network communication.
	 *
	 * @return the {@code NetworkConnection} instance
	 */
	public static NetworkConnection getInstance() {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		return instance;
	}
	private static void initKeyTable() {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		String str = keyString;
		int len = str.length() / 4;
		keyTable = new int[len];
		for (int i = 0; i < len; i++) {
			char c0 = str.charAt(i * 4);
			char c1 = str.charAt(i * 4 + 1);
			char c2 = str.charAt(i * 4 + 2);
			char c3 = str.charAt(i * 4 + 3);
			keyTable[i] = (c0 << 24) | (c1 << 16) | (c2 << 8) | c3;
		}
	}
	/**
	 * Sends a message to the remote server.
	 * <p>
	 * Adds the message to the outgoing queue.
	 * </p>
	 *
	 * @param m the outgoing message
	 * @see PacketBuffer
	 */
	public final void send(PacketBuffer m) {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		handler.owner.queue.addElement(m);
	}

	/**
	 * Closes all streams, socket, and threads of the given connection.
	 *
	 * @see #disconnect()
	 */
	static void closeAll(NetworkConnection conn) {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		conn.disconnect();
	}

	/**
	 * Encrypts one outgoing byte with the key at the current cipher index.
	 */
	private byte nextCipherByte(byte b1) {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		byte b2 = cipherKey[cipherIndex];
		cipherIndex += keyTable[4];
		b1 &= keyTable[5];
		b2 &= keyTable[5];
		byte result = (byte) (b1 ^ b2);
		if (cipherIndex >= cipherKey.length) {
			cipherIndex %= cipherKey.length;
		}
		return result;
	}

	/**
	 * Closes all streams, socket, and threads associated with this connection.
	 */
	private void disconnect() {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		cipherKey=null;
		cipherPos = (byte)keyTable[0];
		cipherIndex = (byte)keyTable[0];
		encrypted = (keyTable[0] != 0);

		this.online = (keyTable[0] != 0);
		this.closing = (keyTable[0] != 0);
		queue.removeAllElements();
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
		} catch (Exception e) {
		}
	}

	/**
	 * Writes a message to the socket, encrypting it if enabled.
	 *
	 * <p>The layout is [type][length][data]. In encrypted mode the type and
	 * data bytes pass through the cipher, and so does the length, except for
	 * one exempt packet type whose length is written in plain form.</p>
	 *
	 * @param m message to send
	 */
	private synchronized void writeMessage(PacketBuffer m) {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		byte[] data = m.toByteArray();
		try {
			if (encrypted) {
				byte encType = nextCipherByte(m.type);
				this.output.writeByte(encType);
			} else {
				this.output.writeByte(m.type);
			}

			StringBuffer stringbuffer = new StringBuffer(writePrefix).append(m.type);
			if (data == null) {
				this.output.writeShort(keyTable[0]);
				bytesWritten = (bytesWritten+ keyTable[1]);
			} else {
				int len = data.length;
				if (m.type == keyTable[2] || !encrypted) {
					this.output.writeShort(len);
				} else {
					byte hi = nextCipherByte((byte) (len >> keyTable[3]));
					this.output.writeByte(hi);
					byte lo = nextCipherByte((byte) len);
					this.output.writeByte(lo);
				}
				if (encrypted) {
					for (int i = keyTable[0]; i < data.length; i++) {
						data[i] = nextCipherByte(data[i]);
					}
				}
				this.output.write(data);
				bytesWritten = bytesWritten + keyTable[1] + data.length;
			}
			this.output.flush();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Sends a message directly to the socket, bypassing the queue.
	 *
	 * @param conn the network connection
	 * @param m the message to send
	 * @see PacketBuffer
	 */
	static void sendMessage(NetworkConnection conn, PacketBuffer m) {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		conn.writeMessage(m);
	}

	/**
	 * Checks if the connection is currently open.
	 *
	 * @return {@code true} if connected, {@code false} otherwise
	 */
	public final boolean isConnected() {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		return this.online;
	}

	public final void connect(String ip) {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		SessionManager.onMessage(new StringBuilder(connectPrefix).append(ip).append(connectSeparator).append(online).append(separator).append(closing).toString());
		if (!online && !closing) {
			this.encrypted = (keyTable[0] != 0);
			this.socket = null;
			this.connectThread = new Thread(new ConnectTask(this, ip));
			mode = GameMidlet.serverOption;
			TaskLauncher.startWorker();
			SessionManager.onMessage(connectStarted);
		} else {
			SessionManager.onMessage(alreadyConnected);
		}
	}

	static void setOutput(NetworkConnection conn, DataOutputStream out) {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		conn.output = out;
	}

	static SyncVector getQueue(NetworkConnection conn) {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		return conn.queue;
	}

	static QueueDrainer getHandler(NetworkConnection conn) {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		return conn.handler;
	}

	/**
	 * Applies the cipher to one byte using the connection's second key position.
	 */
	static byte nextCipherByteFor(NetworkConnection conn, byte b1) {
		if(opaqueFlag != opaqueFlag) opaqueFlag = -1;
		byte b2 = conn.cipherKey[conn.cipherPos];
		conn.cipherPos += keyTable[4];
		b1 &= keyTable[5];
		b2 &= keyTable[5];
		byte result = (byte) (b1 ^ b2);
		if (conn.cipherPos >= conn.cipherKey.length) {
			conn.cipherPos %= conn.cipherKey.length;
		}
		return result;
	}
    public long bytesSent;
}
