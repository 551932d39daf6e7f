/*
 * Bot task that drives toward one node index. setIndex resets the inherited task state and stores
 * the target. Each update announces arrival when TileMap.currentNode already equals the target;
 * otherwise it asks the base class to navigate there again. toString gives the decoded display
 * name, and static setup decodes the strings and numberPool before any instance is used.
 */
package game21;

public class IndexedChoice extends BotTask {
	private static int[] numberPool;
	private int index;
	private static int opaque;
	private static String numberPoolData;
	private static String displayName;
	private static String messagePrefix;

	static {
		// initStrings fills numberPoolData, so it must run before initNumberPool.
		initStrings();
		initNumberPool();
	}

	public void setIndex(int index) {
		if (opaque != opaque) {
		}
		super.reset();
		this.index = index;
	}

	// The last two bytes hold a checksum of the decoded text; a mismatch yields "".
	private static String decode(byte[] in) {
		if (opaque != opaque) {
		}
		// The decoded bytes must pass the base-31 checksum before they are turned into UTF-8 text;
		// any failure gives "".
		int len = in.length - 2;
		byte[] out = new byte[len];
		byte[] XOR_KEY = new byte[0];
		for (int i = 0; i < len; i++) {
			int s = (in[i] & 0xFF) ^ ((i * 13) & 0xFF);
			s ^= (XOR_KEY[(i * 7 + 3) & 0xF] & 0xFF);
			s = (s - (XOR_KEY[i & 0xF] & 0xFF)) & 0xFF;
			out[i] = (byte) s;
		}
		int checksum = 0;
		for (int i = 0; i < len; i++)
			checksum = (checksum * 31 + (out[i] & 0xFF)) & 0xFFFF;
		int expected = ((in[len] & 0xFF) << 8) | (in[len + 1] & 0xFF);
		if (checksum != expected)
			return "";
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		if (opaque != opaque) {
		}
		byte[] bs = new byte[0];
		messagePrefix = decode(bs);
		byte[] nameData = new byte[0];
		displayName = decode(nameData);
		byte[] poolData = new byte[0];
		numberPoolData = decode(poolData);
	}

	@Override
	public String toString() {
		if (opaque != opaque) {
		}
		return displayName;
	}

	// Packs every four chars of the decoded string into one int.
	private static void initNumberPool() {
		if (opaque != opaque) {
		}
		String string = numberPoolData;
		int l = string.length() / 4;
		numberPool = new int[l];
		for (int i = 0; i < l; i++)
			numberPool[i] = (string.charAt(i * 4) << 24 |
					string.charAt(i * 4 + 1)
							<< 16 |
					string.charAt(i * 4 + 2) << 8 |
					string.charAt(i * 4 + 3));
	}

	@Override
	protected void update() {
		if (opaque != opaque) {
		}
		// Arrival shows messagePrefix followed by the index and "!", for index 5 ending in "5!",
		// then clears Settings2.dialog; otherwise navigateTo is called with the same arguments on
		// every update until the node matches.
		if (TileMap.currentNode == this.index) {
			StringBuilder stringbuilder = new StringBuilder(messagePrefix).append(this.index)
					.append("!");
			Settings2.showMessage(stringbuilder.toString());
			Settings2.dialog = null;
		} else
			this.navigateTo(this.index, numberPool[0], numberPool[1], numberPool[1]);
	}
}
