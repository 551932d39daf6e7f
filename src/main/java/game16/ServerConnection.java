/*
 * Keeps one shared link to a game server: connect() refuses a second attempt while a link is up or
 * pending, and disconnect() flushes analytics and then tears everything down through reset().
 * Outgoing PacketBuffers are appended to messageQueue; the task from createMonitorTask drains them
 * through flush() into writeMessage, which frames each one and can XOR its bytes with cipherKey.
 * The connected and connecting flags are shared state: the monitor loop runs only while either is
 * set, and reset() clears both. The static helpers let other classes reach the private queue,
 * output stream and cipher.
 */
package game16;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

/* Socket connection to the game server: connects on a background thread,
 * writes (optionally ciphered) messages and tears everything down on disconnect. */
public final class ServerConnection {
	
	/**
	 * enqueue() reaches messageQueue through this worker's owner, which is this connection.
	 */
	private final QueueWorker sendQueue = new QueueWorker(this);
	
	/**
	 * Never created here; it is set only through setMessageQueue or setSendQueue, and enqueue()
	 * and reset() dereference it, so it must be set before either is called.
	 */
	private SyncVector messageQueue;
	
	public Thread writerThread;
	
	public Thread readerThread;

	public Thread connectThread;
	
	public Thread monitorThread;
	
	/**
	 * Read by cipher() and nextCipherByte() whenever encrypted is set; reset() drops it.
	 */
	public byte[] cipherKey = null;

	public static byte protocolVersion;
	
	public int errorCount;
	
	public int bytesWritten;
	
	public String host = "";

	/**
	 * Position in cipherKey used by cipher(), which every ciphered write in writeMessage goes
	 * through; reset() sets it back.
	 */
	private byte readKeyIndex;
	
	/**
	 * Position in cipherKey stepped only by nextCipherByte(), independent of readKeyIndex.
	 */
	private byte sendKeyIndex;
	
	public boolean connected;
	
	public boolean connecting;

	public ImageDecoder listener;
	
	public DataInputStream input;
	
	private DataOutputStream output;
	
	public SocketConnection socket;
	
	long lastActivity;
	
	boolean encrypted;
	
	private boolean connectedFlag = intTable[0] != 0;
	

	
	/**
	 * Each byte is XORed with a value based on its position and with a key byte, and then a second
	 * key byte is subtracted. A 16-bit rolling hash of the result must match the big-endian value
	 * in the last two input bytes, or the result is an empty string.
	 */
	private static String decodeString(byte[] encoded) {
		int length = encoded.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};
		for (int j = 0; j < length; j++) {
			decoded[j] = (byte) ((
				(encoded[j] & 0xFF)
				^ ((j * 13) & 0xFF)
				^ (key[(j * 7 + 3) & 0x0F] & 0xFF)
				) - (key[j & 0x0F] & 0xFF) & 0xFF);
		}
		// Example: decoded bytes {1, 2} give hash 0*31+1 = 1, then 1*31+2 = 33, kept below 65536
		// by the mask.
		int hash = 0;
		for (int k = 0; k < length; k++)
			hash = (hash * 31 + (decoded[k] & 0xFF)) & 0xFFFF;
		int stored = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
		if (hash != stored) return "";
		try { return new String(decoded, 0, length, "UTF-8"); }
		catch (Exception e) { return ""; }
	}

	private static String intTableDataPlaceholder;
	private static String stateSeparator;
	private static String connectingLog;
	private static String alreadyConnectedLog;
	private static String disconnectDoneLog;
	private static String disconnectStartLog;
	private static String disconnectErrorPrefix;
	private static String writeLogPrefix;
	private static String connectStartLog;
	private static String connectSeparator;

	/**
	 * Must run before initIntTable, which reads intTableDataPlaceholder; the static block keeps
	 * that order.
	 */
	private static void initStatics() {
		connectStartLog = decodeString(new byte[]{});
		connectSeparator = decodeString(new byte[]{});
		stateSeparator = decodeString(new byte[]{});
		connectingLog = decodeString(new byte[]{123, -63, -123, 76, -123, 11, -4, -121, 72, -15, 109, -126, 3, 66,
				-78, 106, -83, 53, 12, -55, -91, -72, -66, -86, 2, 0, 61, 109, 97, 87, -114, 60, -56, 119, 75, -115,
				-110, 112, 71, 123, 32, 94, 79, 66, -111});
		alreadyConnectedLog = decodeString(new byte[]{});
		writeLogPrefix = decodeString(new byte[]{});
		disconnectStartLog = decodeString(new byte[]{});
		disconnectErrorPrefix = decodeString(new byte[]{});
		disconnectDoneLog = decodeString(new byte[]{});
		intTableDataPlaceholder = decodeString(new byte[]{});
	}

	static void setMessageQueue(ServerConnection e, SyncVector ai) { e.messageQueue = ai; }

	private static int[] intTable;

	/**
	 * Packs each group of four chars into one int, first char in the top bits; example chars
	 * 0,0,1,2 give (1<<8)|2 = 258. Chars after the last full group of four are ignored.
	 */
	private static void initIntTable() {
		String s = intTableDataPlaceholder;
		int length = s.length() / 4;
		intTable = new int[length];
		for (int j = 0; j < length; j++)
			intTable[j] = (s.charAt(j*4) << 24) | (s.charAt(j*4+1) << 16)
					| (s.charAt(j*4+2) << 8) | s.charAt(j*4+3);
	}

	static {
		initStatics();
		initIntTable();
	}

	// static singleton instance
	protected static ServerConnection instance = new ServerConnection();

	public static ServerConnection getInstance() { return instance; }
	
	public final void setListener(ImageDecoder l) {
		listener = l;
	}
	
	/**
	 * Disconnect
	 */
	public final void disconnect() {
		// Logs both flags before teardown and again afterwards, so the two status lines show the
		// change.
		SessionManager.showStatus(new StringBuilder(disconnectStartLog).append(connected).append(stateSeparator).append(connecting).toString());
		// An analytics failure is only logged, so reset() still runs.
		try {
			Analytics.tracker.flush();
		} catch (Throwable e) {
			SessionManager.showStatus(disconnectErrorPrefix.concat(String.valueOf(e)));
		}
		reset();
		SessionManager.showStatus(new StringBuilder(disconnectDoneLog).append(connected).append(stateSeparator).append(connecting).toString());
	}

	public final boolean isConnected() { return connected; }

	/**
	 * Only appends; the monitor task's flush() does the actual write.
	 */
	public final void enqueue(PacketBuffer m) { sendQueue.owner.messageQueue.addElement(m); }

	/**
	 * Connect to a host on a background thread.
	 */
	public final void connect(String hostName) {
		SessionManager.showStatus(new StringBuilder(connectStartLog).append(hostName).append(connectSeparator).append(connected).append(stateSeparator).append(connecting).toString());
		// prevent duplicate connections
		if (connected || connecting) {
			SessionManager.showStatus(alreadyConnectedLog);
			return;
		}
		encrypted = intTable[0] != 0;
		socket = null;
		// Only constructed here; reset() interrupts it later if it is still alive.
		connectThread = new Thread(new LinkThread(this, hostName));
		protocolVersion = GameMidlet.F;
		ThreadLauncher.startWorker();
		SessionManager.showStatus(connectingLog);
	}
	
	// frees socket, streams, threads, clears the queue, forces GC
	private void reset() {
		// Flags are cleared first, so the monitor loop, which runs while connected or connecting,
		// stops at its next check.
		cipherKey = null;
		sendKeyIndex = (byte) intTable[0];
		readKeyIndex = (byte) intTable[0];
		encrypted = (intTable[0] != 0);
		connected = (intTable[0] != 0);
		connecting = (intTable[0] != 0);
		// Queued messages that were never written are dropped, not sent later.
		messageQueue.removeAllElements();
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
			// Each thread is interrupted only if alive, and its reference is dropped either way.
			if (readerThread != null) {
				if (readerThread.isAlive()) {
					readerThread.interrupt();
				}
				readerThread = null;
			}
			if (monitorThread != null) {
				if (monitorThread.isAlive()) {
					monitorThread.interrupt();
				}
				monitorThread = null;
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
		} catch (Exception e) {
		}
	}

	/**
	 * Static accessors give helper classes access to private members without widening their
	 * visibility.
	 */
	static void setOutput(ServerConnection e, DataOutputStream out) { e.output = out; }

	static SyncVector getMessageQueue(ServerConnection e) { return e.messageQueue; }

	static QueueWorker getSendQueue(ServerConnection e) { return e.sendQueue; }

	static void writeMessageStatic(ServerConnection e, PacketBuffer m) { e.writeMessage(m); }

	// same cipher as cipher(), stepping its own key index
	static byte nextCipherByte(ServerConnection e, byte b) {
		byte[] key = e.cipherKey;
		byte index = e.sendKeyIndex;
		// The index steps by intTable[4] and wraps modulo the key length; for example, with a
		// 4-byte key an index that reaches 4 becomes 0.
		e.sendKeyIndex = (byte)(index + intTable[4]);
		byte result = (byte)((key[index] & intTable[5]) ^ (b & intTable[5]));
		if (e.sendKeyIndex >= e.cipherKey.length) {
			e.sendKeyIndex = (byte)(e.sendKeyIndex % e.cipherKey.length);
		}
		return result;
	}

	// full teardown of the connection
	static void resetStatic(ServerConnection e) { e.reset(); }

	// format: [type byte][2-byte length][body]; when encrypted every byte goes through
	// the cipher except the length of the one type that is written in plain
	private synchronized void writeMessage(PacketBuffer m) {
		// A null body is handled below by sending only a length with no body bytes.
		byte[] bytes = m.toByteArray();
		try {
			// The type byte is ciphered first, so it takes the first key position of the message.
			if (encrypted) {
				byte enc = cipher(m.type);
				output.writeByte(enc);
			} else {
				output.writeByte(m.type);
			}
			new StringBuffer(writeLogPrefix).append(m.type);
			if (bytes == null) {
				output.writeShort(intTable[0]);
				bytesWritten += intTable[1];
			} else {
				int length = bytes.length;
				// The length goes out as two separately ciphered bytes, the shifted length first
				// and then its low byte, except for type intTable[2] or unencrypted links, where
				// it is one plain short.
				if (m.type != intTable[2] && encrypted) {
					byte enc = cipher((byte)(length >> intTable[3]));
					output.writeByte(enc);
					byte enc2 = cipher((byte) length);
					output.writeByte(enc2);
				} else {
					output.writeShort(length);
				}
				// Body bytes are ciphered in order after the header, so one run of key positions
				// covers the whole message.
				if (encrypted)
					for (int i = intTable[0]; i < bytes.length; i++)
						bytes[i] = cipher(bytes[i]);
				output.write(bytes);
				bytesWritten += (intTable[1] + bytes.length);
			}
			// Flushing after every message sends each one without waiting for later writes.
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	// XOR with cipherKey[readKeyIndex]
	private byte cipher(byte b) {
		// Called only from writeMessage, which is synchronized, so readKeyIndex advances one
		// message at a time.
		byte[] key = cipherKey;
		byte index = readKeyIndex;
		readKeyIndex = (byte)(index + intTable[4]);
		byte result = (byte)((key[index] & intTable[5]) ^ (b & intTable[5]));
		if (readKeyIndex >= cipherKey.length) {
			readKeyIndex = (byte)(readKeyIndex % cipherKey.length);
		}
		return result;
	}
    public int port;
    public Thread receiveThread;
    public int status;
    public Thread watchdogThread;
    /**
     * The loop ends once reset() clears both flags, or when an interrupt arrives during its 10 ms
     * idle sleep.
     */
    public static Runnable createMonitorTask(ServerConnection server) {
        final ServerConnection conn = server;
        // writes the queued messages while the connection stands
        return new Runnable() {
            public void run() {
                while (conn.connected || conn.connecting) {
                    SyncVector queue = getMessageQueue(conn);
                    if (queue != null && queue.size() > 0) {
                        conn.flush();
                    } else {
                        try {
                            Thread.sleep(10L);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }
        };
    }
    /**
     * With no listener set, the packet is dropped.
     */
    public static void dispatchMessage(ServerConnection connection, PacketBuffer packet) {
        if (connection.listener != null) {
            connection.listener.handlePacket(packet);
        }
    }
    /**
     * Removes index 0 before writing, so messages go out first-in first-out, and ones added during
     * the loop are sent in the same pass.
     */
    public void flush() {
        SyncVector queue = getMessageQueue(this);
        while (queue != null && queue.size() > 0) {
            PacketBuffer m = (PacketBuffer) queue.elementAt(0);
            queue.removeElementAt(0);
            writeMessageStatic(this, m);
        }
    }
    /**
     * Bypasses the queue; since writeMessage is synchronized, this write cannot interleave with
     * one from flush().
     */
    public static void sendPacket(ServerConnection connection, PacketBuffer packet) {
        writeMessageStatic(connection, packet);
    }
    /**
     * Same effect as setMessageQueue.
     */
    public static void setSendQueue(ServerConnection connection, SyncVector queue) {
        setMessageQueue(connection, queue);
    }
}
