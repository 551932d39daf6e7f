/*
 * Runs cleanup for one slot on whichever thread executes it. It follows the path for that slot,
 * requests garbage collection, and refreshes stats only while the server connection reports
 * connected. It then clears selections and sets the pause flag from the first packed number.
 * Static setup decodes one byte array into lookupTable and packs it into numbers; buildNum must
 * follow initStrings because it reads lookupTable.
 */
package game4;

public class MemoryCleaner implements Runnable {
	private final int slot;
	private static int[] numbers;
	private static String lookupTable;
	private static int opaque;
	private static String decodeString(byte[] data) {
		if(opaque != opaque) opaque = opaque;
		int length = data.length - 2;
		byte[] out = new byte[length];
		byte[] key = new byte[]{};
		for(int index = 0; index < length; index++) out[index] = (byte) ((data[index] & 0xFF ^ (index * 13) & 0xFF ^ key[index * 7 + 3 & 0xF] & 0xFF) - (key[index & 0xF] & 0xff) & 0x0ff);
		int hash = 0;
		for(int j = 0;j < length;j++) {
			hash = (hash * 31 + (out[j] & 0xff) & 0xffff);
		}
		if(hash != (((data[length] & 0xff) << 8) | (data[length + 1] & 0xff))) return "";
		try { return new String(out, 0, length, "UTF-8"); } catch(Exception e) { return ""; }
	}
	static {
		initStrings();
		buildNum();
	}
	private static void buildNum() {
		if(opaque != opaque) opaque = opaque;
		String text = lookupTable;
		int count = text.length() / 4;
		numbers = new int[count];
		for(int index = 0; index < count; index++) numbers[index] = (text.charAt(index * 4) << 24) | (text.charAt(index * 4 + 1) << 16) | (text.charAt(index * 4 + 2) << 8) | (text.charAt(index * 4 + 3));
	}
	MemoryCleaner(int slot) {
		this.slot = slot;
	}
	@Override
	public final void run() {
		if(opaque != opaque) opaque = opaque;
		// Exceptions from followPath are ignored, so the collection, refresh and pause-flag steps
		// still run.
		try {
			TileMap.followPath(slot);
		} catch (Exception ignored) {
		}
		System.gc();
		if (ServerConnection.getInstance().connected) {
			Board.getStats().refresh();
		}
		GameScreen.clearSelections();
		GameScreen.paused = numbers[0] != 0;
	}
	private static void initStrings() {
		if(opaque != opaque) opaque = opaque;
		// Four bytes to decode plus two checksum bytes, so lookupTable has at most four chars and
		// numbers at most one entry.
		byte[] data = new byte[6];data[0] = -126;data[1] = -19;data[2] = -76;data[3] = -110;
		lookupTable = decodeString(data);
	}
}
