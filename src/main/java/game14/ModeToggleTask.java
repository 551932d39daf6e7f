package game14;

public class ModeToggleTask extends Task {

	public int range;
	private static String constText;
	private static String labelPrefix;
	private static String labelOn;
	private static String labelOff;
	private static int[] constTable;

	static {
		initTextTable();
		initConstTable();
	}

	/* Resets the task for the current map and stores the range. */
	public void setRange(int range) {

		super.reset();
		mapX = TileMap.animState;
		mapY = TileMap.colorMode;
		this.range = range;
	}

	private static String decodeText(byte[] encoded) {

		int originalLength = encoded.length - 2;
		byte[] output = new byte[originalLength];

		byte[] key1 = new byte[16]; /* key placeholder */

		int i = 0;

		while (i < originalLength) {
			int mixed = encoded[i] & 0xFF;
			mixed ^= (i * 13) & 0xFF;
			mixed ^= (int) key1[(i * 7 + 3) & 0xF] & 0xFF;
			mixed -= (int) key1[i & 0xF] & 0xFF;
			output[i] = (byte) (mixed & 0xFF);
			i++;
		}

		int checksum = 0;
		int idx = 0;
		while (idx < originalLength) {
			checksum = ((checksum * 31) + (output[idx] & 0xFF)) & 0xFFFF;
			idx++;
		}

		int decodedChecksum = ((encoded[originalLength] & 0xFF) << 8)
				| (encoded[originalLength + 1] & 0xFF);
		if (checksum != decodedChecksum) {
			return "";
		}

		try {
			return new String(output, 0, originalLength, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initTextTable() {

		labelPrefix = decodeText(new byte[] {
		});
		labelOn = decodeText(new byte[] {
		});
		labelOff = decodeText(new byte[] {
		});
		constText = decodeText(new byte[] {
		});
	}

	private static void initConstTable() {

		String src = constText;
		int count = src.length() / 4;
		constTable = new int[count];
		int i = 0;
		while (i < count) {
			constTable[i] = (src.charAt(i * 4) << 24)
					| (src.charAt(i * 4 + 1) << 16)
					| (src.charAt(i * 4 + 2) << 8)
					| src.charAt(i * 4 + 3);
			i++;
		}
	}

	@Override
	protected void onTick() {

		if (isPlayerGone(Unit.getInstance())) {
			finish(constTable[0] != 0);
			return;
		}

		if (Unit.enabledJ
				&& (TileMap.animState != mapX
						|| TileMap.colorMode != mapY)) {
			travelTo(mapX, mapY, constTable[1], constTable[1]);
			return;
		}

		patrol(range);
	}

	@Override
	public String toString() {

		return new StringBuilder(labelPrefix)
				.append(range
						== constTable[0] ? labelOn : labelOff)
				.append(")").toString();
	}

}
