/*
 * Runs a polling loop that sends a connection's queued packets. The constructor gives the owner a
 * new empty SyncVector as its queue, and run keeps looping while owner.connected is true. On each
 * pass, if the connection is encrypted, it takes every queued PacketBuffer from the index in
 * intConstants[0], logs its type and passes it to ServerConnection.writeWith, then sleeps 10 ms.
 */
package game4;

final class MessageQueueWorker implements Runnable
{
	final ServerConnection owner;
	private static String startLog;

	private static String messageLogPrefix;

	private static String messageLogSuffix;

	private static String tableKey;
	private static int[] intConstants;
	private static int queueGuard;

// Packs every four characters of the decoded string into one int.
private static void initQueueInts() {
	String s = tableKey;
	// Leftover characters past a multiple of four are ignored, and only values up to 255 keep the
	// four shifted lanes apart.
	int i = s.length() / 4;
	intConstants = new int[i];
	for (int idx = 0; idx < i; idx++) {
		intConstants[idx] = (s.charAt(idx * 4) << 24) | (s.charAt(idx * 4 + 1) << 16) | (s.charAt(idx * 4 + 2) << 8) | s.charAt(idx * 4 + 3);
	}
}

static
{
	// The strings must be decoded first, because initQueueInts reads tableKey.
	initQueueStrings();
	initQueueInts();
}

	public MessageQueueWorker(ServerConnection sc)
	{
		this.owner = sc;
		ServerConnection.setQueue(this.owner, new SyncVector());
	}

// Decodes a packed byte string; returns "" when the trailing checksum does not match.
private static String decodeUtf8Logs(byte[] data) {
	// The last two bytes hold a big-endian 16-bit checksum, so the payload is two bytes shorter
	// than the input.
	int len = data.length - 2;
	byte[] buffer = new byte[len];
	byte[] key = new byte[]{  };
	for (int i = 0; i < len; i++) {
		buffer[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
	}
	int checksum = 0;
	for (int i = 0; i < len; i++) {
		checksum = (checksum * 31 + (buffer[i] & 0xFF)) & 0xFFFF;
	}
	int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
	if (checksum != expected) {
		return "";
	}
	try {
		return new String(buffer, 0, len, "UTF-8");
	} catch (Exception e) {
		return "";
	}
}

private static void initQueueStrings() {
	startLog = decodeUtf8Logs(new byte[]{  });
	messageLogPrefix = decodeUtf8Logs(new byte[]{  });
	messageLogSuffix = decodeUtf8Logs(new byte[]{  });
	tableKey = decodeUtf8Logs(new byte[]{ 111, 103, -51, 122, 0, 0 });
}

@Override
public final void run()
	{
		GameEngine.onEvent(startLog);
		// Any exception inside a pass is swallowed, so one failed write does not end the loop.
		while (this.owner.connected)
		{
			try
			{
				if (this.owner.encrypted)
				{
					// Drains the whole queue before sleeping, rather than sending one message per
					// pass.
					while (ServerConnection.getQueue(this.owner).size() > 0)
					{
						PacketBuffer m = (PacketBuffer)ServerConnection.getQueue(this.owner).elementAt(intConstants[0]);
						ServerConnection.getQueue(this.owner).removeElementAt(intConstants[0]);
						GameEngine.onEvent(new StringBuilder(messageLogPrefix).append(m.type).append(messageLogSuffix).toString());
						ServerConnection.writeWith(this.owner, m);
					}
				}
				try
				{
					Thread.sleep(10L);
				}
				catch (InterruptedException e)
				{
				}
			}
			catch (Exception e)
			{
			}
		}
	}
}
