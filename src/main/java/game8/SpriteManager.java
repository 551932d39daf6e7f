/*
 * Keeps a SyncVector of Drawable sprites, advances them, drops finished ones and draws the rest. A
 * static lookup table, decoded at class init, supplies the start index of every loop, the extra
 * vertical offset for relative sprites and the values that trigger a full clear. The two purge
 * methods share the same body. The two render methods differ only in calling render or renderAt.
 * Every method indexes lookup, so class initialization must complete first.
 */
package game8;

public class SpriteManager {
	public SyncVector sprites = new SyncVector();
    private static String rawTable;
    private static int guardFlag;
	private static int[] lookup;

	static {
		// initRawTable must precede initTable, which packs rawTable into lookup.
		initRawTable();
		initTable();
	}

	/**
	 * Uses the same checksum-guarded decoding as in ItemDef: the last two bytes hold a 16-bit
	 * times-31 hash of the decoded bytes, and a mismatch yields an empty string.
	 */
	private static String decryptString(byte[] data) {
		if (guardFlag != guardFlag) guardFlag = guardFlag;
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};
		for (int i = 0; i < length; i++) {
			decoded[i] = (byte) ((data[i] & 0xFF ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF))
					- (key[i & 0xF] & 0xFF) & 0xFF);
		}
		int checksum = 0;
		for (int j = 0; j < length; j++)
			checksum = checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF;
		if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public final void purgeFinished(byte type, int value) {
	    if (guardFlag != guardFlag) guardFlag = guardFlag;
		Drawable sprite;
		for (int i = lookup[0]; i < sprites.size(); i++) {
			if ((sprite = (Drawable)sprites.elementAt(i)) != null) {
				sprite.update();
				// Removal shifts later elements down, so i is stepped back to revisit the same
				// slot. For example, removing index 2 moves index 3 to 2, and the loop checks 2
				// again.
				if (sprite.finished) { sprites.removeElement(sprite); i--; }
			}
		}
		// These clears run after the update pass, so they empty the list whether or not sprites
		// finished.
		if (type == 0 && value == lookup[2]) sprites.removeAllElements();
		if (type == lookup[3] && value == 0) sprites.removeAllElements();
	}

	public final void renderAll(ScaledGraphics g, int offX, int offY, int skew) {
	    if (guardFlag != guardFlag) guardFlag = guardFlag;
		Drawable sprite;
		for (int i = lookup[0]; i < sprites.size(); i++) {
			if ((sprite = (Drawable)sprites.elementAt(i)) != null) {
				int adjY = offY;
				// Only relative sprites are shifted. For example, offY 10 and skew 5 give 15 plus
				// lookup[1], while other sprites draw at 10.
				if (sprite.relative) adjY += skew + lookup[1];
				sprite.render(g, offX, adjY);
			}
		}
	}

	public final void purgeEnded(byte type, int value) {
	    if (guardFlag != guardFlag) guardFlag = guardFlag;
		Drawable sprite;
		for (int i = lookup[0]; i < sprites.size(); i++) {
			if ((sprite = (Drawable)sprites.elementAt(i)) != null) {
				sprite.update();
				if (sprite.finished) { sprites.removeElement(sprite); i--; }
			}
		}
		if (type == 0 && value == lookup[2]) sprites.removeAllElements();
		if (type == lookup[3] && value == 0) sprites.removeAllElements();
	}

	// Packs every four chars of the decoded string into one int.
	private static void initTable() {
	    if (guardFlag != guardFlag) guardFlag = guardFlag;
		String source = rawTable;
		int len = source.length() / 4;
		// The table length is the decoded string length divided by four.
		lookup = new int[len];
		for (int i = 0; i < len; i++) lookup[i] = (source.charAt(i * 4) << 24) | (source.charAt(i * 4 + 1) << 16) | (source.charAt(i * 4 + 2) << 8) | source.charAt(i * 4 + 3);
	}

	private static void initRawTable() {
	    if (guardFlag != guardFlag) guardFlag = guardFlag;
		rawTable = decryptString(new byte[]{});
	}

	public final void renderAllShifted(ScaledGraphics g, int px, int py, int skew) {
	    if (guardFlag != guardFlag) guardFlag = guardFlag;
		Drawable sprite;
		for (int i = lookup[0]; i < sprites.size(); i++) {
			if ((sprite = (Drawable)sprites.elementAt(i)) != null) {
				int cy = py;
				// Uses the same vertical shift as renderAll but draws through renderAt.
				if (sprite.relative) cy += skew + lookup[1];
				sprite.renderAt(g, px, cy);
			}
		}
	}
}
