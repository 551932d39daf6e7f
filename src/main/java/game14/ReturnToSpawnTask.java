package game14;

public class ReturnToSpawnTask extends Task {

	private static String labelText;
	private static String constText;
	private static int[] constTable;

	static {
		initTexts();
		initConstTable();
	}

	private static void initTexts() {

		labelText = decodeText(new byte[] {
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

	private static String decodeText(byte[] encoded) {

		int originalLength = encoded.length - 2;
		byte[] output = new byte[originalLength];

		byte[] key1 = { 
		};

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

	@Override
	protected void onTick() {

		if (isPlayerGone(Unit.getInstance())) {
			finish(constTable[0] != 0);
			return;
		}

		if (TileMap.animState != mapX
				|| TileMap.colorMode != mapY) {
			travelTo(mapX, mapY, constTable[1], constTable[1]);
			return;
		}

		if (Unit.getInstance().posX == SettingsForm7.count
				&& Unit.getInstance().posY == SettingsForm7.limit) {

			Settings2.advance();
			return;
		}

		if (SettingsForm7.count != constTable[1]
				&& SettingsForm7.limit != constTable[1]) {
			Unit.moveTo(SettingsForm7.count,
					SettingsForm7.limit);
		} else {

			SettingsForm7.count = Unit.getInstance().posX;
			SettingsForm7.limit = Unit.getInstance().posY;
		}
		RuntimeState.sleepQuietly(500);
	}

	/* Loads the stored map and position as the task's target. */
	public void captureOrigin() {

		super.reset();
		mapX = SettingsForm7.depth;
		mapY = SettingsForm7.width;
		startX = SettingsForm7.count;
		startY = SettingsForm7.limit;
	}

	@Override
	public String toString() {

		return labelText;
	}

}
