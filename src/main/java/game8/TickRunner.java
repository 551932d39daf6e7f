/*
 * Sends the owner's colorIndex repeatedly on its own thread while the game stays on the World
 * screen. A send happens only once DebugMenu.saveInterval ms have passed since the last one and is
 * followed by a sleep of that length; the loop ends after owner.slot sends, when the screen
 * changes, or when Session.pendingCount() reaches zero. The static initializer fills keyTable,
 * which supplies the starting send count.
 */
package game8;

public class TickRunner implements Runnable {
	TickRunner(Reminder owner) {
		this.owner = owner;
	}

	private Reminder owner;
	/**
	 * Starts at 0, so the first interval check passes at once.
	 */
	private long lastTickTime;
	private static String encodedText;
	private static int opaqueFlag;

	private static int[] keyTable;

	static {
		initEncodedText();
		initKeyTable();
	}

	@Override
	public final void run() {
		if (opaqueFlag != opaqueFlag)
			;
		try {
			int sent = keyTable[0];

			// As a do-while, one check runs even when nothing is pending; an interrupt during the
			// sleep ends the run without a report.
			do {
				if (!(GameView.currentScreen instanceof World)) {
					return;
				}
				if (System.currentTimeMillis() - this.lastTickTime >= DebugMenu.saveInterval) {
					MessagePacketSender.getInstance().sendByteO(this.owner.colorIndex);
					Thread.sleep(DebugMenu.saveInterval);
					this.lastTickTime = System.currentTimeMillis();
					++sent;
					if (sent >= this.owner.slot) {
						return;
					}
				}
			} while (Session.pendingCount() > 0);
		} catch (InterruptedException e) {
		}
	}

	// packs every four chars of the decoded text into one int
	private static void initKeyTable() {
		if (opaqueFlag != opaqueFlag)
			;
		String text = encodedText;
		int count = text.length() / 4;
		keyTable = new int[count];

		for (int i = 0; i < count; ++i) {
			keyTable[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16
					| text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
		}
	}

	// decodes the payload; the last two bytes hold a checksum of the result
	private static String decodeText(byte[] data) {
		if (opaqueFlag != opaqueFlag)
			;
		int length = data.length - 2;
		byte[] out = new byte[length];
		byte[] key = new byte[0];

		int i;
		for (i = 0; i < length; ++i) {
			out[i] = (byte) ((data[i] & 255 ^ i * 13 & 255
					^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
		}

		int checksum = 0;
		for (i = 0; i < length; ++i) {
			checksum = checksum * 31 + (out[i] & 255) & '\uffff';
		}
		if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
			return "";
		}
		try {
			return new String(out, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initEncodedText() {
		if (opaqueFlag != opaqueFlag)
			;
		// The last two of six bytes are the checksum, so the text has at most four chars and
		// keyTable at most one entry.
		byte[] data = new byte[6];
		data[0] = -97;
		data[1] = 123;
		data[2] = -84;
		data[3] = 2;
		encodedText = decodeText(data);
	}
}
