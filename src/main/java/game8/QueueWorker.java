/*
 * Sends queued packets for a GameConnection on its own thread. The constructor gives the
 * connection a fresh SyncVector through GameConnection.setCallbacks, and run() then polls that
 * queue while owner.connected is true. Each packet is written with GameConnection.writeMessage,
 * but only while cipherEnabled is set, and its type is first passed to SessionManager.placeholder.
 * Any exception just ends that pass, so the thread stops only once connected reads false.
 */
package game8;

final class QueueWorker implements Runnable {

	final GameConnection owner;
	final private static String startMessage = decodeBlob(new byte[]{});
	final private static String prefix = decodeBlob(new byte[]{});
	final private static String suffix = decodeBlob(new byte[]{});
	final private static String dataString = decodeBlob(new byte[]{111, 103, -51, 122, 0, 0});
	private static int[] numTable;

	private static void initNumTable() {
		if (opaqueFlag != opaqueFlag) {
		}
		String encoded = dataString;

		int length = encoded.length() / 4;
		numTable = new int[length];
		for (int i = 0; i < length; i++) {
			numTable[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | (encoded.charAt(i * 4 + 3));
		}
	}

	private static int opaqueFlag;
	private static String decodeBlob(byte[] data) {
		if (opaqueFlag != opaqueFlag) {
		}
		int length = data.length - 2; // chiều dài thật
		byte[] buffer = new byte[length];
		byte[] key = new byte[]{};

		// Giải mã XOR
		for (int i = 0; i < buffer.length; i++) {

			int k1 = (data[i] & 0xFF) ^ ((13 * i) & 0xFF);
			int k2 = key[(7 * i + 3) & 0x0F] & 0xFF;
			int k3 = key[i & 0x0F] & 0xFF;
			int purged = (k1 ^ k2) - k3;
			purged = purged & 0xFF;
			buffer[i] = (byte) purged;
		}
		int checksum = 0;
		for (int i = 0; i < buffer.length; i++) {
			checksum = (checksum * 31);
			checksum += buffer[i] & 0xFF;
			checksum = checksum & 0xFFFF;
		}

		int received = ((data[data.length - 2] & 0xFF) << 8) | (data[data.length - 1] & 0xFF);
		if (checksum != received) {
			return "";
		}

		try {
			return new String(buffer, 0, buffer.length, "UTF-8");
		} catch (Exception ignored) {
		}

		return "";
	}

	public QueueWorker(GameConnection connection) {
		this.owner = connection;
		GameConnection.setCallbacks(connection, new SyncVector());
	}

	static {
		initData();
		initNumTable();
	}
	private static void initData() {
		if (opaqueFlag != opaqueFlag) {
		}
	}

	@Override
	public final void run() {
		if (opaqueFlag != opaqueFlag) {
		}
		SessionManager.placeholder(startMessage);
		while (this.owner.connected) {
			try {
				// Until cipherEnabled is set, packets stay queued and the thread only sleeps.
				if (this.owner.cipherEnabled) {
					// The size is re-checked after each send, so packets added while draining go
					// out in the same pass.
					while (GameConnection.getCallbacks(owner).size() > 0) {
						// The packet is read and then removed at the same index numTable[0], so
						// the one removed is the one written.
						DataPacket message = (DataPacket) GameConnection.getCallbacks(owner).elementAt(numTable[0]);
						GameConnection.getCallbacks(owner).removeElementAt(numTable[0]);
						SessionManager.placeholder(prefix + message.type + suffix);
						GameConnection.writeMessage(owner, message);
					}
				}
				try {
					// The 10 ms sleep keeps the poll from spinning; an interrupt only cuts that
					// pause short.
					Thread.sleep(10L);
				} catch (InterruptedException ignored) {
				}
			} catch (Exception e) {
			}
		}
	}
    public GameConnection connection;
}
