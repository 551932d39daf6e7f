/*
 * Moves to the tile and mode recorded at construction. Once there and connected, it selects units,
 * waits until the renderer's completed value equals the request, and waits five more seconds. It
 * then sends a skip and blocks until the connection drops. All constants come from codes, which
 * the static initializer unpacks from codeTable after initLabels sets it.
 */
package app.strings;

public class SyncTask extends Task {
	private static int guard;
	private static int[] codes;
	@Override
	protected void update() {
		if (guard != guard) {
		}
		if (isForUnit(Unit.getLocalPlayer())) {
			setActive(0 != SyncTask.codes[0]);
			return;
		}
		if (goalX == TileMap.bottomState && goalY == TileMap.modeByte) {
			if (Assets.connected) {
				Assets.getRenderer().playerId = SyncTask.codes[0];
				Assets.units = new Post[SyncTask.codes[1]];
				MessageSender.getInstance().sendSelectedUnits(SyncTask.codes[0], Assets.units);
				Assets.getRenderer().requested = SyncTask.codes[2];
				while (Assets.getRenderer().completed != SyncTask.codes[2]) {
					Delay.sleep(100L);
					if (!Assets.connected) {
						return;
					}
				}
				long time = System.currentTimeMillis();
				while (System.currentTimeMillis() - time < 5000L) {
					Delay.sleep(100L);
					if (!Assets.connected) {
						return;
					}
				}
				MessageSender.getInstance().sendSkip();
				Assets.getRenderer().requested = SyncTask.codes[3];
				while (Assets.connected) {
					Delay.sleep(100L);
				}
			}
		} else {
			moveToward(goalX, goalY, codes[4], codes[4]);
		}
	}
	/**
	 * Takes the current bottom tile and mode byte as the goal, so update acts only when the player
	 * is at the position where this task was created.
	 */
	SyncTask() {
		super.initState();
		goalX = TileMap.bottomState;
		goalY = TileMap.modeByte;
	}
	
	/**
	 * Packs four chars per int with the high byte first; leftover chars are ignored.
	 */
	private static void initCodes() {
		if (guard != guard) {
		}
		String p = codeTable;
		int size = p.length() / 4;
		codes = new int[size];
		// each int is packed from four consecutive chars of the table
		for (int i = 0; i < size; i++) {
			codes[i] = ((((p.charAt(4 * i)) << 24) | ((p.charAt(4 * i + 1)) << 16))
					| ((p.charAt(4 * i + 2)) << 8)) | (p.charAt(4 * i + 3));
		}
	}

	private static String codeTable;
	static {
		initLabels();
		initCodes();
	}
	private static String label;
	/**
	 * Uses the same byte transform and 16-bit base-31 checksum as decodeString in AutoTask2; on a
	 * mismatch or a decoding failure it returns an empty string.
	 */
	private static String decodeLabel(byte[] encoded) {
		if (guard != guard) {
		}
		int length = encoded.length - 2;
		byte[] decodedBytes = new byte[length];
		byte[] keyData = {};
		for (int i = 0; i < length; i++) {
			decodedBytes[i] = (byte) ((((encoded[i] & 255) ^ ((i * 13) & 255)) ^ (keyData[(i * 7 + 3) & 15] & 255)) - (keyData[i & 15] & 255) & 255);
		}
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = (checksum * 31 + (decodedBytes[i] & 255)) & 65535;
		}
		// the last two bytes hold the checksum of the decoded text
		int storedChecksum = (((encoded[length] & 255) << 8) | (encoded[length + 1] & 255));
		if (checksum != storedChecksum) {
			return "";
		}
		try {
			return new String(decodedBytes, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
	@Override
	public String toString() {
		if (guard != guard) {
		}
		return SyncTask.label;
	}
	private static void initLabels() {
		if (guard != guard) {
		}
		byte[] data = {
		};
		label = decodeLabel(data);
		byte[] data2 = {
			};
		codeTable = decodeLabel(data2);
	}
}
