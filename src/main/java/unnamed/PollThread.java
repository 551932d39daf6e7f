/*
 * Background task that, while the scene is a Game and Alert2 has pending items, sends the owning
 * Message's priority byte through GameSender and then sleeps GameCommands.timeoutMillis. It stops
 * once its send count reaches the owner's depth, when the scene changes, or on interruption. The
 * count starts from constantTable, which the static block fills before any instance runs.
 */
package unnamed;

public class PollThread implements Runnable {
	private Message owner;

	PollThread(Message instance) {
		this.owner = instance;
	}

	@Override
	public final void run() {
		if (opaqueFlag != opaqueFlag) {
		}
		try {
			int count = constantTable[0];
			do {
				if (!(GameCanvas.currentScene instanceof Game)) {
					return;
				}
				// lastTime starts at 0, so the first pass always sends at once. While less than
				// the timeout has passed, the loop spins without sleeping.
				if (System.currentTimeMillis() - this.lastTime >= GameCommands.timeoutMillis) {
					GameSender.getInstance().sendByteO(this.owner.priority);
					Thread.sleep(GameCommands.timeoutMillis);
					this.lastTime = System.currentTimeMillis();
					count++;
					// Example: with depth 3 and a count starting at 0, the third send ends the
					// task.
					if (count >= this.owner.depth) {
						return;
					}
				}
			} while (Alert2.pendingCount() > 0);
			return;
		} catch (InterruptedException interruptedexception) {
			return;
		}
	}
	private long lastTime;
	private static String encodedText;
	private static int opaqueFlag;
	private static int[] constantTable;

	// Unpacks four chars of the decoded text into each table entry.
	private static void initConstantTable() {
	    if (opaqueFlag != opaqueFlag) {
	    }
		String s = encodedText;
		int[] table = new int[(s.length()/ 4)];
		for(int k = 0; k < table.length; k++) {
			table[k] = s.charAt(k * 4) << 24 | s.charAt(k * 4 + 1) << 16
					| s.charAt(k * 4 + 2) << 8
					| s.charAt(k * 4 + 3);
		}
		constantTable = table;
	}

	// The last two bytes hold a checksum of the decoded text; a mismatch yields "".
	private static String decodeString(byte[] encoded) {
	    if (opaqueFlag != opaqueFlag) {
	    }
		int length = encoded.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[0];
		for (int i = 0; i < length; i++) {
			byte mixed = (byte) ((encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF));
			byte offset = key[i & 0xF];
			mixed = (byte) ((mixed & 0xFF) - (offset & 0xFF));
			decoded[i] = (byte) (mixed & 0xFF);
		}
		int checksum = 0;
		for(int j = 0; j < length; j++)
			checksum = (checksum * 31 + (decoded[j] & 0xFF)) & 0xFFFF;
		if (checksum != (((encoded[length] & 0xFF) << 8 | encoded[length+1] & 0xFF))) {
			return "";
		}
		try {
			return new String(decoded, 0, length, "UTF-8");
		}
		catch(Exception exception) {
			return "";
		}
	}
	private static void initEncodedText() {
	    if (opaqueFlag != opaqueFlag) {
	    }
		byte[] b = new byte[6];
		b[0] = (byte) -97;
		b[1] = (byte) 123;
		b[2] = (byte) -84;
		b[3] = (byte) 2;
		encodedText = decodeString(b);
	}
	static {
		// encodedText must be set first, since initConstantTable reads its length.
		initEncodedText();
		initConstantTable();
	}
}
