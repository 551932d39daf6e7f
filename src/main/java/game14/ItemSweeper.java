package game14;

public class ItemSweeper extends Task {

	private static String labelText;
	private static String constText;
	private static int[] constTable;
	private int targetType;

	static {
		initTexts();
		initConstTable();
	}

	private static void initTexts() {

		labelText = decodeText(new byte[] { (byte) 213, (byte) 87,
				(byte) 181, (byte) 69, (byte) 24, (byte) 187,
				(byte) 212, (byte) 133, (byte) 21, (byte) 237,
				(byte) 126, (byte) 0, (byte) 247, });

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

	/* Keyed stream decoder; returns "" when the trailing 16-bit checksum does not match. */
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

	public ItemSweeper(int filter) {

		reset();
		targetType = filter;
	}

	@Override
	protected void onTick() {

		if (isPlayerGone(Unit.getInstance())) {
			finish(constTable[0] != 0);
			return;
		}

		if (World.getUnit(constTable[1]) != null
				&& (Math.abs(World.getUnit(
						constTable[1])
						.posX
						- Unit.getInstance().posX) > constTable[2]
						|| Math.abs(World
								.getUnit(
										constTable[1])
								.posY - Unit.getInstance().posY) > constTable[2])) {
			Unit.moveTo(World.getUnit(constTable[1]).posX,
					World.getUnit(constTable[1]).posY);
		}

		World.getWorkerTask().submit(constTable[3]);

		if (Settings2.pendingCount() > 0) {
			int i = constTable[0];
			while (i < Unit.getInstance().items.length) {
				Unit2 item = Unit.getInstance().items[i];

				if (targetType == constTable[4]) {

					if (item != null) {
						ServerSender.getInstance().sendByteN(item.priority);
						RuntimeState.sleepQuietly(10);
					}
				}

				else if (item != null && item.def.kind == targetType) {
					ServerSender.getInstance().sendByteN(item.priority);
					RuntimeState.sleepQuietly(10);
				}
				i++;
			}
		}

		RuntimeState.sleepQuietly(1000);
		Settings2.currentTask = null;
	}

	@Override
	public String toString() {

		return labelText;
	}

}
