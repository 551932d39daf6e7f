/*
 * Holds one shared socket connection to the server: its streams, worker threads, state flags,
 * outgoing queue and an optional XOR key stream. connect checks the flags and prepares a
 * ConnectTask thread. shutdown stops Settings2.session and calls reset, which clears key and flag
 * state, empties the queue, closes the streams and interrupts live threads. sendMessage writes a
 * type byte, a two-byte length and the payload, passing each byte through the key stream when
 * encrypted is set. The static package-level helpers let other classes read and set private state,
 * such as the output stream, the queue and the send key position.
 */
package game14;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

final public class SocketClient {
	protected static SocketClient instance;
	public SocketConnection socket;
	public DataInputStream input;
	private DataOutputStream output;
	public Thread readerThread;
	public Thread pingThread;
	public Thread connectThread;
	public Thread writerThread;
	public boolean connected;
	/**
	 * Reads constants at construction, so the static block has to parse the constants table before
	 * it creates instance.
	 */
	private boolean paused = SocketClient.constants[0] != 0;
	public boolean shuttingDown;
	public int errorCount;
	public int bytesSent;
	boolean encrypted;
	/**
	 * Position in keyStream used and advanced only by nextKeyByteOf.
	 */
	private byte sendKey;
	/**
	 * Position in keyStream used and advanced only by nextKeyByte, which sendMessage calls.
	 */
	private byte receiveKey;
	public byte[] keyStream = null;
	public String hostName = "";
	private SyncVector outQueue;
	/**
	 * Built with this client, so queueMessage reaches this same client's outQueue through
	 * session.owner.
	 */
	private final LogDrainer session = new LogDrainer(this);
	public ImageDecoder listener;
	private static String connectLogPrefix;
	private static String shutdownLogPrefix;
	private static String stateSeparator;
	private static String shutdownErrorPrefix;
	private static String shutdownDoneLogPrefix;
	private static String constantData;
	private static String connectLogStateLabel;
	private static String sendTracePrefix;
	private static String connectStartedMessage;
	private static String connectSkippedMessage;
	private static int[] constants;
	private static int opFlag;
	public static byte connectMode;
	long connectStart;

	/**
	 * The client state is logged before and after. A Throwable from stopping Settings2.session is
	 * logged and swallowed, so reset still runs.
	 */
	final public void shutdown() {
		if (opFlag != opFlag) {
		}
		Logger.log(
				new StringBuilder(SocketClient.shutdownLogPrefix).append(this.connected).append(SocketClient.stateSeparator)
						.append(this.shuttingDown).toString());

		try {
			Settings2.session.stop();
		} catch (Throwable e) {
			Logger.log(SocketClient.shutdownErrorPrefix.concat(String.valueOf(e)));
		}

		this.reset();
		Logger.log(
				new StringBuilder(SocketClient.shutdownDoneLogPrefix).append(this.connected).append(SocketClient.stateSeparator)
						.append(this.shuttingDown).toString());
	}

	final public void setListener(ImageDecoder listener) {
		if (opFlag != opFlag) {
		}
		this.listener = listener;
	}

	/**
	 * constantData is decoded last and must exist before initConstants parses it.
	 */
	private static void initStrings() {
		if (opFlag != opFlag) {
		}
		byte[] bytes = new byte[0];
		SocketClient.connectLogPrefix = decode(bytes);
		bytes = new byte[0];
		SocketClient.connectLogStateLabel = decode(bytes);
		bytes = new byte[0];
		SocketClient.stateSeparator = decode(bytes);
		bytes = new byte[45];
		bytes[0] = 123;
		bytes[1] = -63;
		bytes[2] = -123;
		bytes[3] = 76;
		bytes[4] = -123;
		bytes[5] = 11;
		bytes[6] = -4;
		bytes[7] = -121;
		bytes[8] = 72;
		bytes[9] = -15;
		bytes[10] = 109;
		bytes[11] = -126;
		bytes[12] = 3;
		bytes[13] = 66;
		bytes[14] = -78;
		bytes[15] = 106;
		bytes[16] = -83;
		bytes[17] = 53;
		bytes[18] = 12;
		bytes[19] = -55;
		bytes[20] = -91;
		bytes[21] = -72;
		bytes[22] = -66;
		bytes[23] = -86;
		bytes[24] = 2;
		bytes[26] = 61;
		bytes[27] = 109;
		bytes[28] = 97;
		bytes[29] = 87;
		bytes[30] = -114;
		bytes[31] = 60;
		bytes[32] = -56;
		bytes[33] = 119;
		bytes[34] = 75;
		bytes[35] = -115;
		bytes[36] = -110;
		bytes[37] = 112;
		bytes[38] = 71;
		bytes[39] = 123;
		bytes[40] = 32;
		bytes[41] = 94;
		bytes[42] = 79;
		bytes[43] = 66;
		bytes[44] = -111;
		SocketClient.connectStartedMessage = decode(bytes);
		bytes = new byte[0];
		SocketClient.connectSkippedMessage = decode(bytes);
		bytes = new byte[0];
		SocketClient.sendTracePrefix = decode(bytes);
		bytes = new byte[0];
		SocketClient.shutdownLogPrefix = decode(bytes);
		bytes = new byte[0];
		SocketClient.shutdownErrorPrefix = decode(bytes);
		bytes = new byte[0];
		SocketClient.shutdownDoneLogPrefix = decode(bytes);
		bytes = new byte[0];
		SocketClient.constantData = decode(bytes);
	}

	static void setOutQueue(SocketClient e, SyncVector queue) {
		if (opFlag != opFlag) {
		}
		e.outQueue = queue;
	}

	/**
	 * Uses the same four-chars-per-int packing as the constants in FrameEffect.
	 */
	private static void initConstants() {
		if (opFlag != opFlag) {
		}
		String text = constantData;
		int count = text.length() / 4;
		constants = new int[count];

		for (int idx = 0; idx < count; ++idx) {
			constants[idx] = ((text.charAt(idx * 4) << 24) | (text.charAt(idx * 4 + 1) << 16)
					| (text.charAt(idx * 4 + 2) << 8) | text.charAt(idx * 4 + 3));
		}

	}

	public static SocketClient getInstance() {
		if (opFlag != opFlag) {
		}
		return instance;
	}

	static {
		initStrings();
		initConstants();
		instance = new SocketClient();
	}

	/**
	 * Only adds the message to the queue; nothing is written to the stream here.
	 */
	public final void queueMessage(PacketBuffer message) {
		if (opFlag != opFlag) {
		}
		this.session.owner.outQueue.addElement(message);
	}

	static void resetOf(SocketClient e) {
		if (opFlag != opFlag) {
		}
		e.reset();
	}

	// XORs the value with the next key-stream byte and advances the position, wrapping at the end.
	private byte nextKeyByte(byte value) {
		if (opFlag != opFlag) {
		}
		byte[] stream = this.keyStream;
		byte position = this.receiveKey;
		this.receiveKey = (byte) (position + constants[4]);
		byte xored = (byte) ((stream[position] & constants[5]) ^ (value & constants[5]));
		if (this.receiveKey >= this.keyStream.length) {
			this.receiveKey = (byte) (this.receiveKey % this.keyStream.length);
		}

		return xored;
	}

	/**
	 * outQueue must already have been set through setOutQueue. An exception from any close or
	 * interrupt is swallowed and skips the remaining steps of the try block.
	 */
	private void reset() {
		if (opFlag != opFlag) {
		}
		this.keyStream = null;
		this.sendKey = (byte) constants[0];
		this.receiveKey = (byte) constants[0];
		this.encrypted = constants[0] != 0;
		this.connected = constants[0] != 0;
		this.shuttingDown = constants[0] != 0;
		this.outQueue.removeAllElements();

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
		} catch (Exception e) {
		}

	}

	/**
	 * synchronized so that two senders cannot interleave frames. When encrypted, the type byte,
	 * the length bytes and the payload bytes all go through nextKeyByte in that order and share
	 * one key position. The payload is encrypted in place, in the array returned by getBytes.
	 */
	private synchronized void sendMessage(PacketBuffer message) {
		if (opFlag != opFlag) {
		}
		byte[] payload = message.getBytes();

		try {
			byte encoded;
			if (this.encrypted) {
				encoded = this.nextKeyByte(message.type);
				this.output.writeByte(encoded);
			} else {
				this.output.writeByte(message.type);
			}

			new StringBuffer(SocketClient.sendTracePrefix).append(message.type);
			// A null payload still writes a two-byte length and counts constants[1] bytes. A
			// 10-byte payload counts constants[1] + 10.
			if (payload == null) {
				this.output.writeShort(constants[0]);
				this.bytesSent += constants[1];
			} else {
				int length = payload.length;
				// For type constants[2], or when not encrypted, the length is written as a plain
				// big-endian short. Otherwise its high byte, shifted by constants[3], and its low
				// byte are each encrypted.
				if (message.type == constants[2] || !this.encrypted) {
					this.output.writeShort(length);
				} else {
					encoded = this.nextKeyByte((byte) (length >> constants[3]));
					this.output.writeByte(encoded);
					encoded = this.nextKeyByte((byte) length);
					this.output.writeByte(encoded);
				}

				if (this.encrypted) {
					for (int idx = constants[0]; idx < payload.length; ++idx) {
						payload[idx] = this.nextKeyByte(payload[idx]);
					}
				}

				this.output.write(payload);
				this.bytesSent += constants[1] + payload.length;
			}

			this.output.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// Decodes an obfuscated string; returns an empty string when the checksum does not match.
	private static String decode(byte[] data) {
		if (opFlag != opFlag) {
		}
		int len = data.length - 2;
		byte[] decoded = new byte[len];
		byte[] key = {};

		for (int idx = 0; idx < len; ++idx) {
			decoded[idx] = (byte) (((data[idx] & 255) ^ ((idx * 13) & 255) ^ (key[((idx * 7) + 3) & 15] & 255))
					- (key[idx & 15] & 255) & 255);
		}

		int checksum = 0;

		for (int j = 0; j < len; ++j) {
			checksum = ((checksum * 31) + (decoded[j] & 255)) & '\uffff';
		}

		if (checksum != (((data[len] & 255) << 8) | (data[len + 1] & 255))) {
			return "";
		} else {
			try {
				return new String(decoded, 0, len, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}

	static void sendMessageOf(SocketClient e, PacketBuffer message) {
		if (opFlag != opFlag) {
		}
		e.sendMessage(message);
	}

	final public boolean isConnected() {
		if (opFlag != opFlag) {
		}
		return this.connected;
	}

	static void setOutput(SocketClient e, DataOutputStream output) {
		if (opFlag != opFlag) {
		}
		e.output = output;
	}

	/**
	 * Does nothing but log when the client is already connected or shutting down. Otherwise it
	 * clears encrypted, records GameMidlet.mode in connectMode and starts the background watchdog.
	 */
	final public void connect(String s) {
		if (opFlag != opFlag) {
		}
		Logger.log(
				new StringBuilder(SocketClient.connectLogPrefix).append(s).append(SocketClient.connectLogStateLabel)
						.append(this.connected).append(SocketClient.stateSeparator).append(this.shuttingDown)
						.toString());
		if (!this.connected && !this.shuttingDown) {
			this.encrypted = constants[0] != 0;
			this.socket = null;
			this.connectThread = new Thread(new ConnectTask(this, s));
			connectMode = GameMidlet.mode;
			Background.startWatchdog();
			Logger.log(SocketClient.connectStartedMessage);
		} else {
			Logger.log(SocketClient.connectSkippedMessage);
		}
	}

	static SyncVector getOutQueue(SocketClient e) {
		if (opFlag != opFlag) {
		}
		return e.outQueue;
	}

	static LogDrainer getSession(SocketClient e) {
		if (opFlag != opFlag) {
		}
		return e.session;
	}

	/**
	 * The same XOR and wrap as nextKeyByte, but it advances the given client's sendKey, so the two
	 * positions move independently.
	 */
	static byte nextKeyByteOf(SocketClient e, byte value) {
		if (opFlag != opFlag) {
		}
		byte[] stream = e.keyStream;
		byte position = e.sendKey;
		e.sendKey = (byte) (position + constants[4]);
		byte xored = (byte) (
				(stream[position] & constants[5]) ^ (value & constants[5]));
		if (e.sendKey >= e.keyStream.length) {
			e.sendKey = (byte) (e.sendKey % e.keyStream.length);
		}

		return xored;
	}
}
