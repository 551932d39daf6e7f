/*
 * Each update, this task finishes once the health of Unit.getInstance() is at most zero. Otherwise
 * it tests which slots hold equipment numbers[1] and numbers[3] against numbers[2]: it either sets
 * a flag and sends it to the server, or walks beside unit numbers[4] and sends a name. If the
 * first test fails it posts failMessage. Its strings and numbers are filled in the static block.
 */
package game23;

public class BattleTask extends Task2 {
	// constants (populated at runtime from encoded data)
	private static int[] numbers;
	private static String numberData;
	private static String description;
	private static String failMessage;

	static {
		// initStrings must run first, because initNumbers parses numberData and only initStrings
		// sets it.
		initStrings();
		initNumbers();
	}

	private static void initNumbers() {
		// Each integer is packed big-endian into four consecutive chars.
		final char[] encoded = numberData.toCharArray();
		numbers = new int[encoded.length / 4];
		for (int i = 0; i < numbers.length; i++) {
			// Example: the chars 0, 0, 1, 2 give (1 << 8) | 2 = 258. The division above drops a
			// final group shorter than four chars.
			numbers[i] = (encoded[i*4+0] << 24) | (encoded[i*4+1] << 16)
					| (encoded[i*4+2] << 8) | encoded[i*4+3];
		}
	}
	@Override
	protected void update() {
		if (Unit.getInstance().health <= 0) {
			finish(numbers[0] != 0);
		} else if (Unit.getInstance().findEquippedIndex(numbers[1]) == numbers[2]) {
			if (Unit.getInstance().findEquippedIndex(numbers[3]) == numbers[2]) {
				 // The same three values are applied locally and sent to the server, then the task
				 // waits one second before its next update.
				 World.setFlag(numbers[4], numbers[5], numbers[5]);
                 ServerSender.getInstance().sendThreeBytes(numbers[4], numbers[5], numbers[5]);
				 Engine.sleep(1000L);
			} else {
				// World.findUnit(numbers[4]) is looked up twice, once for each coordinate, with Y
				// shifted by numbers[6]. The name sent afterwards comes from unit numbers[3], the
				// same id used above as equipment.
				Unit.moveTo(World.findUnit(numbers[4]).posX, World.findUnit(numbers[4]).posY + numbers[6]);
				Engine.sleep(500L);
				ServerSender.getInstance().sendTextO(Unit.findUnit(numbers[3]).name);
				Engine.sleep(2500L);
			}
		} else {
			Settings2.post(failMessage);
			Settings2.pendingScreen = null;
		}
	}

	@Override
	public String toString() {
		return description;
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

	public final void restart() {
		super.reset();
	}
}
