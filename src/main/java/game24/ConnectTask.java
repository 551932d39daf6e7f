/*
 * Opens the game's network connection on its own thread and wires the resulting socket into a
 * shared NetworkClient. run logs the target, starts a watchdog thread, resets the session's
 * closing and connected flags, opens the socket through Connector, and hands the session its
 * output and input streams before starting a thread from NetworkClient.getBuffers and a ReadLoop
 * thread. It then stamps lastTime, sends one opening packet and updates the closing flag. Log
 * texts and the small integer table used for flags and packet types are built once in the static
 * initializer.
 */
package game24;

import javax.microedition.io.SocketConnection;

import lib.Connector;

final class ConnectTask implements Runnable {

	/**
	 * NetworkClient whose socket, streams, threads and flags this task fills in; the same object
	 * is handed to the ReadLoop started below.
	 */
	private NetworkClient session;

	private final String url;

	static {
		// initStrings must run first: initIntTable reads encodedTable, which stays null until
		// initStrings assigns it.
		ConnectTask.initStrings();
		ConnectTask.initIntTable();
	}

	ConnectTask(final NetworkClient networkClient, final String url) {
		this.session = networkClient;
		this.url = url;
	}

	private static String connectingPrefix;
	private static String connectedMessage;
	private static String stateLogPrefix;
	private static String stateSeparator;
	private static String errorPrefix;
	private static String encodedTable;

	private static void initStrings() {
		ConnectTask.connectingPrefix = decodeString(new byte[] {});
		ConnectTask.connectedMessage = decodeString(new byte[] {});
		ConnectTask.stateLogPrefix = decodeString(new byte[] {});
		ConnectTask.stateSeparator = decodeString(new byte[] {});
		ConnectTask.errorPrefix = decodeString(new byte[] { -50, 46, -33,
				-37, -54, -97, -11, 64, -118, 126, -105, 55, 50, -81, 123,
				-55, 6, -79, -5, 0, -56, -39, -112, 45, -75, 107, 71, 6, -79 });
		ConnectTask.encodedTable = decodeString(new byte[] {});
	}

	@Override
	public final void run() {
		Bootstrap.log(new StringBuilder(
				ConnectTask.connectingPrefix).append(this.url)
				.toString());
		// The watchdog thread starts before the socket is opened, so it is already running if
		// Connector.open blocks or fails.
		this.session.readerThread = new Thread(new WatchdogTask());
		this.session.readerThread.start();
		NetworkClient networkclient = this.session;
		boolean flag;
		// Both flags are reset from table entry 0 before connecting, with a nonzero entry meaning
		// true.
		if (ConnectTask.intTable[0] == 0) {
			flag = false;
		} else {
			flag = true;
		}
		networkclient.closing = flag;
		networkclient = this.session;
		if (ConnectTask.intTable[0] == 0) {
			flag = false;
		} else {
			flag = true;
		}
		networkclient.connected = flag;
		try {
			final String s1 = this.url;
			// Any failure to open or cast the connection jumps straight to the catch block,
			// leaving streams and the reader threads unset.
			this.session.socket = (SocketConnection) Connector.open(s1);
			Bootstrap.log(ConnectTask.connectedMessage);
			final NetworkClient networkClient = this.session;
			NetworkClient.setOutput(networkClient,
					this.session.socket.openDataOutputStream());
			// input must be assigned before the ReadLoop thread starts, since its run method reads
			// from it straight away.
			this.session.input = this.session.socket
					.openDataInputStream();
			this.session.keepAliveThread = new Thread(NetworkClient
					.getBuffers(this.session));
			this.session.keepAliveThread.start();
			this.session.writerThread = new Thread(
					new ReadLoop(this.session));
			this.session.writerThread.start();
			// ReadLoop compares the time against this stamp when its loop ends to choose between
			// resuming and reporting a lost connection.
			this.session.lastTime = System.currentTimeMillis();
			final NetworkClient networkClient1 = this.session;
			// The first message sent is a PacketBuffer built only from a type byte taken from
			// table entry 1.
			final PacketBuffer packet = new PacketBuffer(
					(byte) ConnectTask.intTable[1]);
			NetworkClient.sendMessage(networkClient1, packet);
			NetworkClient networkclient1 = this.session;
			if (ConnectTask.intTable[2] == 0) {
				flag = false;
			} else {
				flag = true;
			}
			networkclient1.closing = flag;
			Bootstrap.log(new StringBuilder(
							ConnectTask.stateLogPrefix
									).append(this.session.connected)
							.append(ConnectTask.stateSeparator)
							.append(this.session.closing).toString());
		} catch (final Exception exception) {
			Bootstrap.log(new StringBuilder(
					ConnectTask.errorPrefix).append(exception)
					.toString());
			// On any failure above the task waits half a second, shuts the session down and tells
			// the listener, if one is set, that the connection was lost; an interrupt during the
			// wait is ignored.
			try {
				Thread.sleep(500L);
			} catch (final InterruptedException interruptedexception) {
			}
			this.session.shutdown();
			if (this.session.listener != null) {
				this.session.listener.connectionLost();
			}
			return;
		}
	}

	private static int[] intTable;

	// Packs every four chars of the decoded table into one int.
	private static void initIntTable() {
		String table = ConnectTask.encodedTable;
		// Integer division drops any chars past the last full group of four; for a 10-char table
		// len is 2 and chars 8 and 9 go unused.
		final int len = table.length() / 4;
		ConnectTask.intTable = new int[len];
		for (int i = 0; i < len; i++) {
			ConnectTask.intTable[i] = (table.charAt(i * 4) << 24)
					| (table.charAt(i * 4 + 1) << 16)
					| (table.charAt(i * 4 + 2) << 8)
					| table.charAt(i * 4 + 3);
		}
	}

	// Decodes the payload and checks it against the trailing two-byte hash;
	// returns "" on mismatch.
	private static String decodeString(final byte[] data) {
		final byte[] len = {};
		final int moduliCount = data.length - 2;
		final byte[] moduli = new byte[moduliCount];
		for (int i = 0; i < moduliCount; i++) {
			final int key = (i * 13) & 0xFF;
			final int idx = ((i * 7) + 3) & 0xF;
			final int val = data[i] & 0xFF;
			final int xored = val ^ key;
			final int xored2 = xored ^ (len[idx] & 0xFF);
			moduli[i] = (byte) ((xored2 - (len[i & 0xF] & 0xFF)) & 0xFF);
		}
		int hash = 0;
		for (int i = 0; i < moduliCount; i++) {
			// The check is a base-31 polynomial over the decoded bytes, cut to 16 bits at each
			// step and compared with the last two input bytes read big-endian.
			hash = ((hash * 31) + (moduli[i] & 0xFF)) & 0xFFFF;
		}
		final int expected = ((data[moduliCount] & 0xFF) << 8)
				| (data[moduliCount + 1] & 0xFF);
		if (hash != expected) {
			return "";
		}
		try {
			return new String(moduli, 0, moduliCount, "UTF-8");
		} catch (final Exception e) {
			return "";
		}
	}
}
