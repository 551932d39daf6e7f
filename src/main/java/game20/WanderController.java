/*
 * A polled task with the same static flag state machine and decoding setup as its sibling
 * controller, keyed on other entries of its numbers table. When the camera offset and direction
 * match SettingsForm4.fValue and jValue, it requests an area scan once and forwards any positive
 * pendingAction. The instance fields scanned, pendingAction and waiting, together with the shared
 * flags, are restored by reset().
 */
package game20;

public final class WanderController extends AbstractTask {

	public boolean waiting;
	private long lastAttackTime = 0;
	private boolean scanned;
	private long stateStartTime;
	private static int[] numbers;
	private static String label;
	/**
	 * A positive value is sent with sendIntV on the next call at the configured spot, then
	 * replaced by numbers[1].
	 */
	public int pendingAction;
	private static boolean retreating;
	private static boolean armed;
	private static String labelData;

	static {
		// initStrings must run first, because initNumbers reads labelData and the flags read
		// numbers[0].
		initStrings();
		initNumbers();
		armed = (numbers[0] != 0);
		retreating = (numbers[0] != 0);
	}

	@Override
	protected final void update() {
		if (!isBusy(Actor.getLocalPlayer())) {
			if (armed || retreating) {
				if (armed && !retreating) {
					// Reaching offset numbers[2] sets both flags from numbers[3], which moves the
					// task into the armed-and-retreating branch.
					if (TileMap2.cameraOffset == numbers[2]) {
						armed = (numbers[3] != 0);
						retreating = (numbers[3] != 0);
					} else if (TileMap2.cameraOffset == numbers[4]) {
						Actor targetPlayer;
						if ((targetPlayer = World.findActor(numbers[0])) != null && Actor.getLocalPlayer().tileX == targetPlayer.tileX && Actor.getLocalPlayer().tileY == targetPlayer.tileY) {
							// Sends happen at most every 2000 ms, and then only after the 3000 ms
							// sleep inside the branch.
							if (System.currentTimeMillis() - lastAttackTime >= 2000) {
								PacketSender.getInstance().sendShortStringB((short) numbers[8], String.valueOf(SettingsForm4.aValue));
								MainCanvas.resetFlags();
								AppController.sleepQuietly(3000);
								lastAttackTime = System.currentTimeMillis();
							}
						} else {
							if (targetPlayer != null)
								Actor.walkTo(targetPlayer.tileX, targetPlayer.tileY);
							AppController.sleepQuietly(1000);
							lastAttackTime = System.currentTimeMillis();
						}
					} else {
						long currentTime = System.currentTimeMillis();
						// The 30000 ms timeout is measured from the stateStartTime set when this
						// state was entered.
						if (currentTime - stateStartTime > 30000) {
							armed = (numbers[0] != 0);
							retreating = (numbers[0] != 0);
						}
					}
				} else if (armed && retreating) {
					// This branch only waits for the offset to leave numbers[2], then restores the
					// idle pair and pauses 1000 ms.
					if (TileMap2.cameraOffset != numbers[2]) {
						armed = (numbers[0] != 0);
						retreating = (numbers[0] != 0);
						AppController.sleepQuietly(1000);
					}
				}
			} else if (TileMap2.cameraOffset == numbers[4]) {
				armed = (numbers[3] != 0);
				retreating = (numbers[0] != 0);
				stateStartTime = System.currentTimeMillis();
			} else if (TileMap2.cameraOffset == SettingsForm4.fValue && TileMap2.direction == SettingsForm4.jValue) {
				// scanned is set only when waitEventFive() returns true, so a failed wait triggers
				// another scan on the next call.
				if (!scanned) {
					World.scanArea(numbers[7], numbers[3], numbers[0]);
					if (ThreadGate.waitEventFive()) {
						scanned = (numbers[3] != 0);
						AppController.sleepQuietly(1000);
					}
				}
				if (pendingAction > 0) {
					PacketSender.getInstance().sendIntV(pendingAction);
					pendingAction = numbers[1];
				}
			} else if (TileMap2.cameraOffset == numbers[2] || TileMap2.cameraOffset == numbers[5] || TileMap2.cameraOffset == numbers[6]) {
				AppController.sleepQuietly(1000);
				retreat();
			} else {
				// Any other offset moves the player toward the configured fValue, jValue spot.
				moveTo(SettingsForm4.fValue, SettingsForm4.jValue, numbers[1], numbers[1]);
			}
		} else if (TileMap2.cameraOffset != numbers[2]) {
			// While the player is busy, the task finishes only when the offset differs from
			// numbers[2].
			finish(numbers[3] != 0);
		} else if (SettingsForm4.flagP) {
			if (waiting) {
			}
		}
	}

	private static void initStrings() {
		label = decodeString(new byte[]{});
		// Indices not assigned keep Java's default of zero. After the two checksum bytes are
		// removed, 42 bytes remain to decode.
		byte[] data = new byte[44];
		data[0] = (byte) 241;
		data[1] = (byte) 178;
		data[2] = (byte) 100;
		data[4] = (byte) 13;
		data[5] = (byte) 151;
		data[6] = (byte) 148;
		data[7] = (byte) 46;
		data[8] = (byte) 254;
		data[9] = (byte) 30;
		data[10] = (byte) 170;
		data[11] = (byte) 73;
		data[12] = (byte) 102;
		data[13] = (byte) 235;
		data[14] = (byte) 242;
		data[15] = (byte) 138;
		data[16] = (byte) 33;
		data[17] = (byte) 98;
		data[18] = (byte) 148;
		data[19] = (byte) 209;
		data[20] = (byte) 250;
		data[22] = (byte) 9;
		data[23] = (byte) 239;
		data[24] = (byte) 107;
		data[25] = (byte) 105;
		data[26] = (byte) 191;
		data[27] = (byte) 156;
		data[28] = (byte) 23;
		data[29] = (byte) 59;
		data[30] = (byte) 194;
		data[31] = (byte) 45;
		data[32] = (byte) 31;
		data[33] = (byte) 255;
		data[34] = (byte) 196;
		data[35] = (byte) 224;
		data[36] = (byte) 42;
		data[37] = (byte) 253;
		data[38] = (byte) 249;
		data[39] = (byte) 65;
		data[40] = (byte) 91;
		data[41] = (byte) 58;
		data[42] = (byte) 154;
		data[43] = (byte) 74;
		labelData = decodeString(data);
	}

	@Override
	public final String toString() {
		return label;
	}

	@Override
	public final void reset() {
		super.reset();
		armed = (numbers[0] != 0);
		retreating = (numbers[0] != 0);
		// Unlike its sibling, reset also restores the instance fields, so a reset instance scans
		// again.
		pendingAction = numbers[1];
		waiting = (numbers[0] != 0);
		scanned = (numbers[0] != 0);
	}

	// Packs every four characters of the decoded string into one int.
	private static void initNumbers() {
		String s = labelData;
		// The division floors, so 10 characters give two ints and the last two characters are
		// ignored.
		int count = s.length() / 4;
		numbers = new int[count];
		for (int k = 0; k < count; k++) {
			numbers[k] = (s.charAt(k * 4) << 24) | (s.charAt(k * 4 + 1) << 16) | (s.charAt(k * 4 + 2) << 8) | s.charAt(k * 4 + 3);
		}
	}

	// The last two bytes hold a checksum of the decoded text; a mismatch yields "".
	private static String decodeString(byte[] encoded) {
		// The last two bytes are the checksum, so they are not decoded.
		int length = encoded.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[]{};
		for (int k = 0; k < length; k++) {
			// The same XOR-and-subtract scheme as the sibling controller, with the key index
			// wrapping every 16 bytes.
			decoded[k] = (byte) ((((encoded[k] & 0xFF) ^ ((k * 13) & 0xFF) ^ ((key[(k * 7 + 3) & 15]) & 0xFF)) - ((key[k & 15]) & 0xFF)) & 0xFF);
		}
		int hash = 0;
		for (int n = 0; n < length; n++) {
			hash = ((hash * 31) + (decoded[n] & 0xFF)) & 0xFFFF;
		}
		// The stored checksum is big-endian; if it does not match, the method returns "".
		if (hash != ((((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF)))) {
			return "";
		}
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
