package game24;

/**
 * A task bound to a target index. If TileMap's current index already equals
 * the target, an alert is shown; otherwise the task moves to the target.
 */
public class PositionedItem extends BaseTask {
	private int position;
	private static int opaqueSeed;
	private static int[] intTable;
	private static String tableText;
	private static String textValue;
	private static String alertPrefix;

	static {
		initStrings();
		initIntTable();
	}

	/**
	 * Resets the task and stores the target index.
	 */
	public void setPosition(int position) {
		super.reset();
		this.position = position;
	}

	/**
	 * Returns the fixed label of this task.
	 */
	@Override
	public String toString() {
		return textValue;
	}

	/**
	 * Shows an alert when the current index is already the target,
	 * otherwise moves to the target index.
	 */
	@Override
	protected void tick() {
		if (TileMap.currentIndex == this.position) {
			Notifier.show(new StringBuilder(alertPrefix).append(this.position).append("!").toString());
			Notifier.pending = null;
		} else {
			this.travelTo(this.position, intTable[0], intTable[1], intTable[1]);
		}
	}

	private static void initIntTable() {
		String src = tableText;
		int len = src.length() / 4;
		intTable = new int[len];
		for (int i = 0; i < len; i++) {
			intTable[i] = (src.charAt(i*4) << 24) | (src.charAt(i*4+1) << 16) |
				(src.charAt(i*4+2) << 8) | src.charAt(i*4+3);
		}
	}

	private static String decodeString(byte[] encoded) {
		int len = encoded.length - 2;
		byte[] raw = new byte[len];
		byte[] key = new byte[]{};
		for (int i = 0; i < len; i++) {
			raw[i] = (byte)(((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF)
				^ (key[(i * 7 + 3) & 0x0F] & 0xFF))
				- (key[i & 0x0F] & 0xFF));
		}
		// 16-bit checksum over the decoded bytes
		int h = 0;
		for (int i = 0; i < len; i++) {
			h = h * 31 + (raw[i] & 0xFF);
			h &= 0xFFFF;
		}
		int expected = ((encoded[len] & 0xFF) << 8)
			| (encoded[len + 1] & 0xFF);
		if (h != expected) return "";
		try {
			return new String(raw, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		alertPrefix = decodeString(new byte[]{});
		textValue = decodeString(new byte[]{});
		tableText = decodeString(new byte[]{});
	}
}
