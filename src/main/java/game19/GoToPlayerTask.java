/*
 * Walks to a given cell and direction pair, queues a zone task for each listed index while a
 * hazard is present, then finds a named player, closes in and queues a loot task for each listed
 * index that Settings still needs. Progress lives in static GameSettings fields rather than in the
 * instance, so it is shared across instances and is initialised only when stateTick is negative.
 * step() dispatches on stateTick, and each state method sets the next value. finish() clears the
 * shared fields and hands the saved screen task back to Settings.activeTask.
 */
package game19;

public class GoToPlayerTask extends Task {
	public GoToPlayerTask(int mapId, int gridIdx, String playerName, int[] keepItems) {
		reset();
		targetX = mapId;
		targetY = gridIdx;
		this.playerName = playerName;
		// A null list is replaced by an array sized constants[0], so the index loops need no null
		// checks.
		this.indices = keepItems != null ? keepItems : new int[constants[0]];
		// Only a negative stateTick means no run is in progress; otherwise an existing run's
		// counters and timer are kept.
		if (GameSettings.stateTick < 0) {
			GameSettings.stateTick = constants[0];
			GameSettings.pendingAction = constants[0];
			GameSettings.startTime = System.currentTimeMillis();
			GameSettings.scrollOffset = constants[0];
			GameSettings.resetCursor();
		}
	}

	@Override
	protected void step() {

		if (isInterrupted(Actor.getInstance())) {
			setActive(constants[0] != 0);
			return;
		}
		// Any stateTick outside 0 to 3 ends the run through finish().
		switch (GameSettings.stateTick) {
		case 0:
			checkArrived();
			break;

		case 1:
			processNextIndex();
			break;

		case 2:
			approachPlayer();
			break;

		case 3:
			interactNext();
			break;

		default:
			finish();
			break;
		}
	}

	@Override
	public String toString() {
		return description;
	}

	// --- 状态机方法 ---

	// 状态 0: 前往目标位置
	private void checkArrived() {
		if (TileMap.cellCode == targetX && TileMap.directionCode == targetY) {
			GameSettings.stateTick = constants[2];
			GameSettings.pendingAction = constants[0];
		} else {
			walkTo(targetX, targetY, constants[1], constants[1]);
		}

	}

	// 状态 1: 处理索引列表
	private void processNextIndex() {
		// An empty list, or a cell that is not a hazard, skips zone processing entirely.
		if (indices.length == 0) {
			// 索引列表为空
			GameSettings.stateTick = constants[3];
		} else {
			boolean needsRepair = TileMap.isHazardTile(TileMap.cellCode) || TileMap.isHazard(TileMap.cellCode);

			if (!needsRepair) {
				GameSettings.stateTick = constants[3];
			} else {
				// 依次取出下一个索引并排队处理
				if (GameSettings.pendingAction < indices.length) {
					int mapIndex = indices[GameSettings.pendingAction];

					// The cursor advances before enqueuing, so each step queues exactly one
					// ZoneTask and the next step takes the following index; past the end, the
					// cursor is reset for the interaction state.
					GameSettings.pendingAction += constants[2];

					Settings.enqueue(new ZoneTask(mapIndex));

				} else {

					GameSettings.stateTick = constants[3];
					GameSettings.pendingAction = constants[0];
				}
			}
		}
	}

	// 状态 2: 靠近玩家
	private void approachPlayer() {
		// scrollOffset counts failed lookups, so zero marks the first attempt and restarts the 120
		// s timer.
		if (GameSettings.scrollOffset == 0) {
			GameSettings.startTime = System.currentTimeMillis();
		}
		if (playerName == null || playerName.trim().length() == 0) {
			Settings.showMessage(noNameMessage);
			GameSettings.stateTick = constants[4];
			return;
		}
		Actor player = SessionManager.findLevel(playerName);
		if (player == null) {
			// The waiting message appears only when the failure count modulo constants[5] equals
			// constants[2], which keeps it from repeating on every poll.
			GameSettings.scrollOffset += constants[2];
			if (GameSettings.scrollOffset % constants[5] == constants[2]) {
				Settings.showMessage(waitPrefix + playerName + waitSuffix);
			}

			// After 120000 ms without finding the player the run ends; otherwise it sleeps 2 s and
			// searches again on the next step.
			if (System.currentTimeMillis() - GameSettings.startTime > 120000L) {
				Settings.showMessage(timeoutPrefix + playerName + timeoutSuffix);
				GameSettings.stateTick = constants[4];
			} else {
				SessionManager.pause(2000L);
			}
			return;
		}

		// Moves toward the player while either axis is farther than constants[6], then waits 300
		// ms and rechecks on the next step.
		if (Math.abs(player.posX - Actor.getInstance().posX) > constants[6]
				|| Math.abs(player.posY - Actor.getInstance().posY) > constants[6]) {
			Actor.moveTo(player.posX, player.posY);
			SessionManager.pause(300L);
			return;
		}
		// The cursor is reset so interaction starts from the first index.
		GameSettings.stateTick = constants[7];
		GameSettings.pendingAction = constants[0];
	}

	// 状态 3: 互动
	private void interactNext() {
		// Reaching the constants[3] threshold ends the run immediately, not on the next step.
		if (GameSettings.selectedUnit >= constants[3]) {
			GameSettings.stateTick = constants[4];
			finish();
			return;
		}

		// Indices that Settings does not need are skipped. The first needed one gets a LootTask
		// and the method returns, and since the cursor already points past it, the next step
		// resumes with the following index.
		while (GameSettings.pendingAction < indices.length) {
			int idx = indices[GameSettings.pendingAction];

			GameSettings.pendingAction += constants[2];

			if (Settings.needsItem(idx)) {
				Settings.enqueue(new LootTask(playerName, idx));
				return;
			}
		}

		GameSettings.stateTick = constants[4];

	}

	// 其他状态: 结束
	private void finish() {

		// Uses the same threshold as interactNext to choose between the success and failure text.
		String message = GameSettings.selectedUnit >= constants[3] ? doneMessage : failMessage;
		Settings.showMessage(message);

		// Resets the shared counters, scroll count and cursor so a later run starts its
		// bookkeeping afresh.
		GameSettings.stateTick = constants[1];
		GameSettings.pendingAction = constants[0];
		GameSettings.scrollOffset = constants[0];
		GameSettings.resetCursor();
		// The saved screen task is detached from GameSettings and becomes the active task again.
		Task screenTask = GameSettings.currentScreen;
		GameSettings.currentScreen = null;
		Settings.activeTask = screenTask != null ? screenTask : null;
	}

	static {
		// Decoding must precede constant loading, since initConstants parses constantsData.
		initStrings();
		initConstants();
	}

	/**
	 * Same transform and trailing 16-bit hash check as the decoder above; any mismatch or encoding
	 * failure returns an empty string.
	 */
	private static String decodeString(byte[] data) {
		int length = data.length - 2;
		byte[] out = new byte[length];
		byte[] key = new byte[] {};

		for (int i = 0; i < length; i++) {
			int a = data[i] & 0xFF;
			int b = i * 13 & 0xFF;
			int c = key[(i * 7 + 3) & 0x0F] & 0xFF;
			int d = key[i & 0x0F] & 0xFF;
			out[i] = (byte) (((a ^ b) ^ c) - d & 0xFF);
		}

		// checksum verification
		int hash = 0;
		for (int i = 0; i < length; i++) {
			hash = (hash * 31 + (out[i] & 0xFF)) & 0xFFFF;
		}
		int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
		if (hash != expected) {
			return "";
		}

		try {
			return new String(out, 0, length, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	private static void initStrings() {
		noNameMessage = decodeString(new byte[] {});
		waitPrefix = decodeString(new byte[] {});
		waitSuffix = decodeString(new byte[] {});
		timeoutPrefix = decodeString(new byte[] {});
		timeoutSuffix = decodeString(new byte[] {});
		doneMessage = decodeString(new byte[] {});
		failMessage = decodeString(new byte[] {});
		description = decodeString(new byte[] { 75, -10, -104, -16, -103, 18, 77, 37, -40, -45, 121, -44, 65, 118,
				120, 0 });
		constantsData = decodeString(new byte[] {});
	}

	// 每 4 个字符组成一个常量
	private static void initConstants() {

		String data = constantsData;
		// Integer division drops a partial group, so a 10-char string yields 2 constants.
		int count = data.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			constants[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) | (data.charAt(i * 4 + 2) << 8)
					| data.charAt(i * 4 + 3);
		}
	}

	private static int[] constants;
	private static String constantsData;
	private static String description;
	private static String noNameMessage;
	private static String waitPrefix;
	private static String waitSuffix;
	private static String timeoutPrefix;
	private static String timeoutSuffix;
	private static String doneMessage;
	private static String failMessage;
	private final int targetX;
	private final int targetY;
	private final String playerName;
	private final int[] indices;
}
