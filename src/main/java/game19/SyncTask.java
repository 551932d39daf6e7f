package game19;

/**
 * goes to its start position and runs the post synchronisation there
 */
public class SyncTask extends Task {
	private static String tableText, label;

	SyncTask() {
		super.reset();
		defaultFrame = TileMap.directionCode;
		app = TileMap.cellCode;
	}

	@Override
	protected void onTick() {
		if (shouldAbort(Actor.getInstance())) {
			Task.finish(intTable[0] != 0);
			return;
		}
		if (app == TileMap.cellCode && defaultFrame == TileMap.directionCode) {
			if (World.online) {
				World.getInstance().postPage = intTable[0];
				World.posts = new Post[intTable[1]];
				PacketSender.getInstance().sendIntAndUnits(intTable[0], World.posts);
				World.getInstance().syncStage = intTable[2];

				while (World.getInstance().syncAck != intTable[2]) {
					SessionManager.pause(100L);
					if (!World.online) { return; }
				}

				long start = System.currentTimeMillis();
				while (System.currentTimeMillis() - start < 5000L) {
					SessionManager.pause(100L);
					if (!World.online) { return; }
				}

				PacketSender.getInstance().sendSignalHG();
				World.getInstance().syncStage = intTable[3];

				while (World.online) { SessionManager.pause(100L); }
				return;
			}
		}
		else { moveTo(app, defaultFrame, intTable[4], intTable[4]); }
	}

	private static int[] intTable;
	// strings first, the int table is decoded from one of them
	static { initStrings(); loadIntTable(); }
	// every four chars of the text pack one int, high char first
	private static void loadIntTable() {
		final String s = tableText;
		intTable = new int[s.length() / 4];
		for (int i = 0; i < intTable.length; i++) {
			intTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) |
					(s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
		}
	}

	// the last two bytes hold a checksum of the plain text; on mismatch the result is ""
	private static String decodeText(byte[] encoded) {
		final int length = encoded.length - 2;
		final byte[] plain = new byte[length];
		final byte[] key = {};
		for (int j = 0; j < length; j++) {
			int v = encoded[j] & 0xFF;
			int ki = j & 0xF;
			int ko = (j * 7 + 3) & 0xF;
			v ^= (j * 13 & 0xFF);
			v ^= (key[ko] & 0xFF);
			v -= (key[ki] & 0xFF);
			plain[j] = (byte)(v & 0xFF);
		}
		int hash = 0;
		for (int j = 0; j < length; j++) {
			hash = (hash * 31 + (plain[j] & 0xFF)) & 0xFFFF;
		}
		int stored = ((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF);
		if (hash != stored) { return ""; }
		try { return new String(plain, 0, length, "UTF-8"); }
		catch (Exception e) { return ""; }
	}

	@Override
	public String toString() { return label; }

	private static void initStrings() {
		byte[] e;
		e = new byte[] {};
		label = decodeText(e);

		e = new byte[] {};
		tableText = decodeText(e);
	}
}
