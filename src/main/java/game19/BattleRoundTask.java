/*
 * Drives one automated battle cycle at a fixed location as a state machine that step() advances
 * one call at a time. It walks to the cell and direction pair given at construction, then sets
 * World's mode and phase, sends a unit buffer and waits for the phase acknowledgement, and finally
 * sends per-unit byte commands. The state field selects which method runs, and each method sets
 * the next state. An interruption deactivates the task before any state runs. All thresholds and
 * messages come from static tables filled in the static initializer, which runs before any
 * instance field initializer reads constants.
 */
package game19;

public class BattleRoundTask extends Task {
	/**
	 * The same pair is stored as the fixed target and written into the inherited posX/posY, so the
	 * task starts out positioned at its own target.
	 */
	public BattleRoundTask(int mapId, int gridIdx) {
		reset();
		targetX = mapId;
		targetY = gridIdx;
		posX = mapId;
		posY = gridIdx;
	}

	@Override
	protected void step() {
		// An interruption deactivates the task and returns before the switch, so no state advances
		// on that step.
		if (isInterrupted(Actor.getInstance())) {
			setActive(constants[0] != 0);
			return;
		}
		switch (state) {
		case 0:
			moveToStart();
			break;

		case 1:
			runBattle();
			break;

		case 2:
			fightRound();
			break;

		}
	}

	// 状态 0: 移动到战斗开始点
	private void moveToStart() {
		// Arrival means both TileMap codes match the constructor pair; until then walkTo is
		// retried on every step.
		if (TileMap.cellCode == targetX && TileMap.directionCode == targetY) {
			state = constants[2];
		} else {
			walkTo(targetX, targetY, constants[1], constants[1]);
		}

	}

	// 状态 1: 自动战斗指挥
	private void runBattle() {
		if (TileMap.cellCode == targetX && TileMap.directionCode == targetY) {
			if (!World.running) {
				return;
			}

			World.getInstance().mode = constants[0];

			// A fresh buffer sized by constants[3] is sent as is; nothing here fills its slots.
			World.unitBuffer = new Post[constants[3]];

			PacketSender.getInstance().sendIntAndUnits(constants[0], World.unitBuffer);

			World.getInstance().phase = constants[2];

			long start = System.currentTimeMillis();
			// Polls every 100 ms for the acknowledgement to match the phase just set. Giving up
			// after 10 s, or when the world stops, leaves state unchanged, so the next step
			// repeats the whole sequence from setting the mode.
			while (World.getInstance().ackPhase != constants[2]) {
				SessionManager.pause(100L);

				if (!World.running) {
					return;
				}

				if (System.currentTimeMillis() - start > 10000L) {
					return;
				}
			}

			// A fixed 2 s delay before the signal, cut short only if the world stops.
			long readyStart = System.currentTimeMillis();
			while (System.currentTimeMillis() - readyStart < 2000L) {

				SessionManager.pause(100L);
				if (!World.running) {
					return;
				}
			}

			PacketSender.getInstance().sendSignalHz();

			World.getInstance().phase = constants[4];

			long waitStart = System.currentTimeMillis();
			// After the signal, waits up to 10 s for World.running to drop; only a stopped world
			// counts as a completed round, otherwise the round is not counted.
			while (World.running) {

				SessionManager.pause(100L);

				if (System.currentTimeMillis() - waitStart > 10000L) {
					break;
				}
			}

			if (World.running) {
				return;
			}

			rounds += constants[2];

			Settings.showMessage(roundMessage + rounds + ")");

			// Only with vibration enabled does the state move on; otherwise the next step runs
			// another battle at the same spot.
			if (GameSettings.vibrationEnabled) {
				finished = constants[2] != 0;
				state = constants[4];
			}
		} else {
			state = constants[0];
		}
	}

	// 状态 2: 战斗回合
	private void fightRound() {
		// Having left the spot, the task falls back to its initial state and walks back.
		if (TileMap.cellCode != targetX || TileMap.directionCode != targetY) {
			finished = constants[0] != 0;
			state = constants[0];
			return;
		}

		// When the current cell is neither kind of hazard, the round ends without commands.
		if (!TileMap.isHazardTile(TileMap.cellCode) && !TileMap.isHazard(TileMap.cellCode)) {
			finished = constants[0] != 0;
			state = constants[2];
			return;
		}

		// Follows actor constants[5] when it is farther than constants[6] on either axis, then
		// returns so the check repeats on the next step.
		if (World.findActorById(constants[5]) != null) {
			if (Math.abs(World.findActorById(constants[5]).posX - Actor.getInstance().posX) > constants[6]
					|| Math.abs(World.findActorById(constants[5]).posY - Actor.getInstance().posY) > constants[6]) {
				Actor.moveTo(World.findActorById(constants[5]).posX, World.findActorById(constants[5]).posY);
				return;
			}
		}
		World.getInstance().selectTarget(constants[7]);

		int[] allowedOwners = GameSettings.getTeamBIds();

		// Commands go out only while Settings reports pending entries; an empty allowedOwners list
		// lets every non-null unit through, and each send is followed by a 10 ms pause.
		if (Settings.pendingCount() > 0) {
			Post[] allUnits = Actor.getInstance().activeUnits;
			for (int u = constants[0]; u < allUnits.length; u++) {
				Post unit = allUnits[u];
				// 跳过空位
				if (unit == null) {
					continue;
				}
				if (allowedOwners.length == 0 || containsIndex(unit.settings.slot, allowedOwners)) {
					PacketSender.getInstance().sendByteN(unit.depth);
					SessionManager.pause(10L);
				}
			}
		}
		SessionManager.pause(1000L);

		finished = constants[0] != 0;
		state = constants[2];
	}

	/**
	 * Linear search for targetId; both results come from constants entries, so they depend on the
	 * loaded table.
	 */
	private static boolean containsIndex(int targetId, int[] allowedIds) {
		for (int i = constants[0]; i < allowedIds.length; i++) {
			if (allowedIds[i] == targetId) {
				return constants[2] != 0;
			}
		}
		return constants[0] != 0;
	}

	@Override
	public String toString() {
		return description;
	}

	static {
		// Strings must be decoded first, because initConstants reads constantsData.
		initStrings();
		initConstants();
	}

	private int rounds = constants[0];
	private int state = constants[0];
	public volatile boolean finished = constants[0] != 0;

	/**
	 * Reverses a per-byte transform mixing the byte, its position and two key bytes indexed modulo
	 * 16, then checks a 16-bit rolling hash of the output against the last two input bytes read
	 * big-endian. A mismatch or an encoding failure yields an empty string. For example, output
	 * bytes 1 and 2 give hash 1*31+2 = 33, so the trailer must be 0x00, 0x21.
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
		roundMessage = decodeString(new byte[] {});

		description = decodeString(new byte[] {});

		constantsData = decodeString(new byte[] {});
	}

	/**
	 * Packs each group of four chars into one int, with the first char in the top byte: codes 0,
	 * 0, 1, 44 give (1<<8)|44 = 300. A trailing partial group is dropped.
	 */
	private static void initConstants() {

		String data = constantsData;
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
	private static String roundMessage;
	private final int targetX;
	private final int targetY;
}
