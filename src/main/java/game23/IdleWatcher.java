/*
 * On its target tile, this task keeps Unit.getInstance() at the point (numbers[5], numbers[6]).
 * Whenever the count of item numbers[2] rises, it may send the name of unit numbers[7] on a later
 * pass. Once that count reaches numbers[4] it posts failMessage, and off the tile it steps toward
 * the tile. run must precede updates, since it sets tile, phase, the baseline count and
 * pendingAction.
 */
package game23;

public class IdleWatcher extends Task2 {
	// constants (populated at runtime from encoded data)
	private static int[] numbers;
	private static String numberData;
	private static String description;
	private static String failMessage;
	/**
	 * Static, so all instances share bestValue and pendingAction. bestValue holds the highest
	 * count of item numbers[2] seen since run.
	 */
	private static int bestValue;
	private static boolean pendingAction;

	static {
		initStrings();
		initNumbers();
	}

	@Override
	protected void update() {
		if (Task2.isFinished()) {
			finish(numbers[3] != 0);
		} else {
			if (tile == TileMap.tileId) {
				if (Unit.countItems(numbers[2]) >= numbers[4]) {
					Settings2.post(failMessage);
					Settings2.pendingScreen = null;
				} else {
					if (Unit.getInstance().posX != numbers[5] || Unit.getInstance().posY != numbers[6]) {
						Unit.moveTo(numbers[5], numbers[6]);
					} else {
						// pendingAction is set from numbers[3] below after a rise in count. It is
						// read on a later pass at the same point, so the name is sent one update
						// after the rise.
						if (pendingAction) {
							ServerSender.getInstance().sendTextO(Unit.findUnit(numbers[7]).name);
							Engine.sleep(1000L);
							pendingAction = numbers[1] != 0;
						}
						if (Unit.countItems(numbers[2]) > bestValue) {
							bestValue = Unit.countItems(numbers[2]);
							pendingAction = numbers[3] != 0;
						}
					}
				}
			} else {
				// stepTo is given numbers[0], the same value run stores in tile, so walking
				// continues until TileMap.tileId matches it.
				stepTo(numbers[0], numbers[8], numbers[8], numbers[8]);
			}
		}
	}

	public void run() {
		super.reset();
		tile = numbers[0];
		phase = numbers[1];
		bestValue = Unit.countItems(numbers[2]);
		pendingAction = numbers[3] != 0;
	}

	private static String decodeString(final byte[] data) {
		byte[] key = { };
		byte[] dst = new byte[data.length - 2];
		for (int i = 0; i < dst.length; i++) {
			dst[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF));
		}
		
		// The last two bytes hold a checksum of the decoded text.
		int cs = 0;
		for (int i = 0; i < dst.length; i++) {
			cs = ((cs * 31) + (dst[i] & 0xFF)) & 0xFF_FF;
		}
		
		if (cs != (((data[dst.length] & 0xFF) << 8) | (data[dst.length + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(dst, 0, dst.length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
	
	private static void initStrings() {
		failMessage = decodeString(new byte[] {  });
		description = decodeString(new byte[] {  });
		numberData = decodeString(new byte[] {  });
	}

	private static void initNumbers() {
		// Each integer is packed big-endian into four consecutive chars.
		final char[] encoded = numberData.toCharArray();
		numbers = new int[encoded.length / 4];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = (encoded[i*4+0] << 24) | (encoded[i*4+1] << 16)
					| (encoded[i*4+2] << 8) | encoded[i*4+3];
		}
	}

	@Override
	public String toString() {
		return description;
	}
}
