/*
 * A task that keeps the player's unit waiting at the navigator's target until its attack cooldown
 * runs out. Each checkConnection pass picks the first matching case. It finishes once the cooldown
 * is zero or below, and restarts itself with its stored settings when the tile map's phase or
 * rotation has changed. Otherwise it walks the unit back to the target when it has drifted, or
 * sends a periodic navigator call while idle.
 */
package game10;

public class ConnectionChecker extends BaseTask {
	private static String poolText;
	private static String displayName;
	private static String navigatorArgument;
	private static int[] pool;
	private long startTime;

	static {
		initStrings();
		initPool();
	}

	// Packs four chars of the decoded text into each pool entry.
	private static void initPool() {
		String s = poolText;
		int count = s.length() / 4;
		pool = new int[count];
		for (int i = 0; i < count; i++) {
			pool[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
					| s.charAt(i * 4 + 3);
		}
	}

	@Override
	public String toString() {
		return displayName;
	}

	private static void initStrings() {
		navigatorArgument = decode(new byte[] { 49, -76, 47, 66, -120, -88, 2, 104, 61, 65, 98, -46, -5, 92, 32, 87,
				2, 112, -20, 40, -55, -90, -90, -108, 54, -76, -5, 80, 74, 119, -24, 116, 104, 0, -117, 28, 42,
				9, 83, -56, -20, 109, -123, -81, -123, -15, -56, 54, -2, 22, -2, 43, 123, 73, -55, -104, -80 });
		displayName = decode(new byte[] {});
		poolText = decode(new byte[] { 68, 9, -114, 99, 0, 1 });
	}

	// The last two bytes of the data hold a checksum of the decoded text.
	private static String decode(byte[] data) {
		int length = data.length - 2;
		byte[] plain = new byte[length];
		byte[] key = new byte[16];
		for (int i = 0; i < length; i++) {
			plain[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
					& 0xff);
		}
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = checksum * 31 + (plain[i] & 0xff) & 0xffff;
		}
		if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
			return "";
		}
		try {
			return new String(plain, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	protected void checkConnection() {
		if (Unit.getInstance().attackCooldown <= 0) {
			finish(pool[0] != 0);
		} else if (this.phase != TileMap.animPhase
				|| this.rotation != TileMap.rotation) {
			startTask(this.phase, this.rotation, this.colorTable, this.phaseT);
		} else if (Unit.getInstance().posX != Navigator.targetX
				|| Unit.getInstance().posY != Navigator.targetY) {
			// The half-second pause gives the move time to take effect before the next check.
			Unit.moveTo(Navigator.targetX, Navigator.targetY);
			AppController.sleepFor(500L);
		} else {
			// startTime starts at 0, so the first idle pass fires at once. After that it fires
			// again only when 60000 ms have passed, for example at 120000 after a call at 60000.
			if (System.currentTimeMillis() - this.startTime >= 60000L) {
				Navigator.names(navigatorArgument);
				this.startTime = System.currentTimeMillis();
			}
		}
	}

}
