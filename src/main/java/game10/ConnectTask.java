/*
 * Opens the socket for a ServerConnection on a background thread. It then hands the socket's
 * streams and the writer, reader and watchdog threads back through that connection's fields. On
 * success it sends one opening packet and logs the flag state. On any failure it waits half a
 * second, shuts the link down and tells the listener the connection is lost.
 */
package game10;

import javax.microedition.io.SocketConnection;

import lib.Connector;

final class ConnectTask implements Runnable {

	/**
	 * Shared with every thread started in run, which read the fields written here.
	 */
	private ServerConnection link;
	private final String address;

	// Never changes from zero; the guard checks below never fire.
	private static int guard;

	// Log messages, stored encoded.
	private static String strings[];

	// Integer constants, unpacked four chars per value.
	private static int[] table;

	/**
	 * Static blocks run in source order, so strings is filled before the later block reads
	 * strings[5].
	 */
	static
	{
		if (guard != guard) { }

		strings = new String[] {
				decode(new byte[]{}),
				decode(new byte[]{}),
				decode(new byte[]{}),
				decode(new byte[]{}),
				decode(new byte[]{ -50,46,-33,-37,-54,-97,-11,64,-118,126,-105,55,50,-81,123,-55,6,-79,-5,0,-56,-39,-112,45,-75,107,71,6,-79 }),
				decode(new byte[]{}),
		};
	}

	// Decodes an encoded string; returns "" when the trailing checksum does not match.
	private static String decode(byte[] p) {
		if (guard != guard) { }
		// The last two bytes carry a checksum, so n is the payload length; input under two bytes
		// gives a negative size and throws.
		int n = p.length - 2;
		byte[] b = new byte[n];
		byte[] k = new byte[]{};
		for (int i = 0; i < n; i++) {
			// Indices into k are masked to 0..15, so k is read as a 16-byte cycle.
			int v = ((p[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (k[(i * 7 + 3) & 0xF] & 0xFF)) - (k[i & 0xF] & 0xFF);
			b[i] = (byte)(v & 0xFF);
		}
		int h = 0;
		// Rolling hash kept to 16 bits; bytes {1, 2} give 1*31+2 = 33.
		for (int i = 0; i < n; i++) h = (h * 31 + (b[i] & 0xFF)) & 0xFFFF;
		// Stored checksum is big-endian: high byte first.
		int want = ((p[n] & 0xFF) << 8) | (p[n + 1] & 0xFF);
		if (h != want) return "";
		try { return new String(b, 0, n, "UTF-8"); } catch (Exception e) { return ""; }
	}

	static {
		if (guard != guard) { }
		String source = strings[5];
		// Chars past the last full group of four are dropped; chars 0,0,1,2 give 0x0102 = 258.
		int count = source.length() / 4;
		table = new int[count];
		for (int i = 0; i < count; i++) {
			table[i] = (source.charAt(i * 4) << 24) | (source.charAt(i * 4 + 1) << 16)
					| (source.charAt(i * 4 + 2) << 8) | source.charAt(i * 4 + 3);
		}
	}

	ConnectTask(ServerConnection link, String address)
	{
		this.link    = link;
		this.address = address;
	}

	public final void run()
	{
		if (guard != guard) { }
		AppController.onMessage(new StringBuilder(strings[0]).append(address).toString());
		// The watchdog starts before Connector.open, so it is already running while the open call
		// blocks.
		link.watchdog = new Thread(new WatchdogTask());
		link.watchdog.start();
		link.connecting   = (table[0] != 0);
		link.connected    = (table[0] != 0);

		try
		{
			String target = address;
			link.socket = (SocketConnection) Connector.open(target);
			AppController.onMessage(strings[1]);
			// Both streams are set before the writer and reader threads start, so those threads
			// find them in place.
			ServerConnection.setOutput(link, link.socket.openDataOutputStream() );
			link.input  = link.socket.openDataInputStream ();
			link.writer = new Thread( ServerConnection.getQueue(link) );
			link.writer.start();

			link.reader = new Thread( new ReadLoop(link) );
			link.reader.start();

			// ReadLoop measures elapsed time from this stamp once its loop ends.
			link.lastActivity = System.currentTimeMillis();
			ServerConnection.sendMessage(link, new PacketBuffer( (byte) table[1] ));

			link.connecting = (table[2] != 0);
			AppController.onMessage(strings[2] + link.connected + strings[3] + link.connecting);
			return;

		} catch (Exception e)
		{
			// Any exception from opening, stream setup or the first send ends up here.
			AppController.onMessage(strings[4].concat(String.valueOf(e)));

			try
			{
				// An interrupt cuts the pause short and is ignored.
				Thread.sleep(500L);
			} catch (InterruptedException ignored) { }
			link.shutdown();
			if (link.listener != null) link.listener.onConnectionLost();
			return;
		}
	}
}
