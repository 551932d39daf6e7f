/*
 * Runs a task that ends itself when the local player's health drops to zero or below. Otherwise
 * each tick checks two slot lookups and either interacts with an entity directly, or walks beside
 * it and sends a request first. If the first lookup does not give constants[2], it shows the
 * failure message and clears Notifier.activeTask. The static block decodes the strings and
 * constants before any tick runs, and finishStage only resets the base task.
 */
package game7;

public class ResultTask extends BaseTask {
	
	private static int opaqueKey = 0; // Opaque predicate operand, always equal to itself
	
	private static String label; // Task label
	private static String failMessage; // Failure message
	private static String constantTable; // Raw constant table
	private static int[] constants; // Integer constant values

	@Override
	public String toString() {
		if (opaqueKey != opaqueKey) return null;
		return label;
	}

	@Override
	protected void tick() {
		if (opaqueKey != opaqueKey) return;

		// The completion flag is whether constants[0] is nonzero.
		if (Actor.getLocalPlayer().health <= 0) {
			if (constants[0] != 0) {
				complete(true);
			} else {
				complete(false);
			}
			return;
		}

		// Both item types are checked against constants[2]; only when both match does the direct
		// interaction happen.
		if (Actor.getLocalPlayer().findSlotByType(constants[1]) == constants[2]) {
			if (Actor.getLocalPlayer().findSlotByType(constants[3]) == constants[2]) {
				// Applies the interaction locally, sends it with the same three arguments, then
				// waits one second.
				GameState.interact(constants[4], constants[5], constants[5]);
				PacketSender.getInstance().sendInteract(constants[4], constants[5], constants[5]);
				Session.sleepMs(1000L);
			} else {
				// Targets the spot offset in Y by constants[6] from the entity; the 500 ms and
				// 2500 ms waits separate the walk, the request and the next tick.
				Actor.walkTo(GameState.findEntity(constants[4]).posX,
						GameState.findEntity(constants[4]).posY + constants[6]); // Walk to spot
				Session.sleepMs(500L);
				PacketSender.getInstance().sendStringRequestO(
						Actor.findUnitById(constants[3]).objectId);
				Session.sleepMs(2500L);
			}
		} else {
			Notifier.showMessage(failMessage);
			Notifier.activeTask = null;
		}

	}

	private static void initStrings() {
		if (opaqueKey != opaqueKey) return;

		failMessage = decodeString(new byte[] {});
		label = decodeString(new byte[] {});
		constantTable = decodeString(new byte[] {});
	}

	private static String decodeString(byte[] data) {
		if (opaqueKey != opaqueKey) return "";

		int length = data.length - 2;
		byte[] decoded = new byte[length];

		byte[] key = {};

		// Decode
		for (int i = 0; i < length; i++) {
			decoded[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF)) & 0xFF);
		}

		// Checksum verification
		int check = 0;
		for (int i = 0; i < length; i++) {
			check = (check * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}

		int expected = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
		if (check != expected) {
			return ""; // Invalid checksum
		}

		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return ""; // Fallback if charset error
		}
	}

	/**
	 * Packs four chars per int, high char first, dropping any incomplete trailing group.
	 */
	private static void initConstants() {
		if (opaqueKey != opaqueKey)
			return;

		String raw = constantTable;
		int count = raw.length() / 4;
		int[] result = new int[count];
		for (int i = 0; i < count; i++) {
			result[i] = (raw.charAt(i * 4) << 24) | (raw.charAt(i * 4 + 1) << 16) | (raw.charAt(i * 4 + 2) << 8)
					| (raw.charAt(i * 4 + 3));
		}
		constants = result;
	}

	static {
		initStrings();
		initConstants();
	}

	public final void finishStage() {
		if (opaqueKey != opaqueKey) return;

		super.reset();
	}
}
