/*
 * Runs one step of a task that holds the local player at a configured spot. It ends the task when
 * the player's health is zero or less. It passes the four state fields to applyState when stateA
 * or stateB differ from AssetTable's current values. It walks back to Config.targetX and targetY
 * when the player has moved. Otherwise it writes configName to the config log at most once a
 * minute. toString reports the decoded display name.
 */
package game22;

public class StatusTask extends BaseTask {
	private long lastCheckTime;
	private static String configName;
	private static String displayName;
	private static int[] nums;
	private static String numsText;
	private static int guard;

	static {
		initStrings();
		initNums();
	}
	@Override
	public String toString() {

		return displayName;
	}

	@Override
	protected void tick() {

		if (Player.getLocalPlayer().currentHealth <= 0) {
			setDone(nums[0] != 0);
			return;
		}
		if (stateA == AssetTable.animState && stateB == AssetTable.fadeLevel) {
			if (Player.getLocalPlayer().posX != Config.targetX
					|| Player.getLocalPlayer().posY != Config.targetY) {
				Player.walkTo(Config.targetX, Config.targetY);
				// After starting the walk, the thread waits 500 ms and returns, so the position is
				// checked again on a later tick.
				ThreadUtil.sleep(500L);
				return;
			}
			// lastCheckTime starts at 0, so the first tick at the target logs at once; each later
			// log needs 60000 ms to pass.
			if (System.currentTimeMillis() - lastCheckTime >= 60000L) {
				Config.logLine(configName);
				lastCheckTime = System.currentTimeMillis();
			}
		} else {
			applyState(stateA, stateB, stateC, stateD);
			return;
		}
	}

	private static void initStrings() {

		configName = decodeText(new byte[] { 49, -76, 47, 66, -120, -88, 2, 104,
				61, 65, 98, -46, -5, 92, 32, 87, 2, 112, -20, 40, -55, -90,
				-90, -108, 54, -76, -5, 80, 74, 119, -24, 116, 104, 0, -117,
				28, 42, 9, 83, -56, -20, 109, -123, -81, -123, -15, -56, 54,
				-2, 22, -2, 43, 123, 73, -55, -104, -80, });
		displayName = decodeText(new byte[] {});
		numsText = decodeText(new byte[] { 68, 9, -114, 99, 0, 1, });
	}

	private static void initNums() {

		// Each int is packed from four consecutive chars.
		String k = numsText;
		int n = k.length() / 4;
		nums = new int[n];

		for (int i = 0; i < n; i++) {
			nums[i] = k.charAt(i * 4) << 24 | k.charAt(i * 4 + 1) << 16
					| k.charAt(i * 4 + 2) << 8 | k.charAt(i * 4 + 3);
		}
	}

	// Decodes a packed string; a failed checksum gives an empty string.
	private static String decodeText(byte[] input) {

		int len = input.length - 2;
		byte[] output = new byte[len];
		byte[] key = new byte[16];

		for (int i = 0; i < len; i++) {
			output[i] = (byte) (((input[i] & 0xFF) ^ (i * 13 & 0xFF)
					^ (key[(i * 7 + 3) & 15] & 0xFF) ) - (key[i & 15] & 0xFF) & 0xFF);
		}

		int hash = 0;

		for (int i = 0; i < len; i++) {
			hash = (hash * 31 + (output[i] & 0xFF)) & 0xFFFF;
		}

		if (hash != (((input[len] & 0xFF) << 8) | (input[len + 1] & 0xFF))) {
			return "";
		}

		try {
			return new String(output, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
