/*
 * Runs a task that stands on one fixed spot and sends one request each time a counted item total
 * rises, and stops with a message once that total reaches a limit. run() resets the base task and
 * records the starting count in bestProgress. Each tick() call then aborts, travels, walks or
 * sends, depending on state. The static block decodes the label, the failure message and the
 * constant table, and every coordinate, id and limit used by run() and tick() comes from
 * constants, so that array must be filled before either runs.
 */
package game7;

public class CooldownTask extends BaseTask {
	
	private static int opaqueKey = 0; // Opaque predicate operand, always equal to itself
	
	private static String failMessage; // Failure message
	private static String label; // Task label
	private static String constantTable; // Raw constant table
	private static int[] constants; // Integer constant values
    /**
     * Highest item count seen so far; a rise above it re-arms pending.
     */
    private static int bestProgress = 0; // Best progress tracker
    /**
     * When set, the next tick spent on the spot sends the request; after each send it is reloaded
     * from constants[1].
     */
    private static boolean pending = false;

	@Override
	public String toString() {
		if (opaqueKey != opaqueKey) return null;
		return label;
	}

	@Override
	protected void tick() {
		if (opaqueKey != opaqueKey) return;

		// When the base task asks to stop, finish with the flag taken from constants[3] and do
		// nothing else this tick.
		if (BaseTask.shouldAbort()) {
			complete(constants[3] != 0);
			return;
		}

		// Work happens only while MapRenderer.animationPhase equals the value run() stored in app;
		// otherwise the task travels using constants[0].
		if (app == MapRenderer.animationPhase) {

            // The limit check comes first, so nothing more is sent once the count reaches
            // constants[4].
            if (Actor.countItems(constants[2]) >= constants[4]) {
                Notifier.showMessage(failMessage); // Notify failure
                Notifier.activeTask = null;
                return;
            }

            // Each tick returns early until the player stands exactly on (constants[5],
            // constants[6]), so the request below is only sent from that spot.
            if (Actor.getLocalPlayer().posX != constants[5] || Actor.getLocalPlayer().posY != constants[6]) {
                Actor.walkTo(constants[5], constants[6]); // Walk to current spot
                return;
            }

            if (pending) {
                PacketSender.getInstance().sendStringRequestO(Actor.findUnitById(constants[7]).objectId);
				Session.sleepMs(1000L);
                pending = constants[1] != 0;
            }

            // countItems is called again rather than cached, so a rise during the one-second wait
            // above is seen in the same tick.
            if (Actor.countItems(constants[2]) > bestProgress) {
                bestProgress = Actor.countItems(constants[2]);
                pending = constants[3] != 0;
            }

		} else {
			travelTo(constants[0], constants[8], constants[8], constants[8]);
		}
	}

	public void run() {
		if (opaqueKey != opaqueKey) return;

		super.reset();
		app = constants[0];
		defaultFrame = constants[1];
		// Taking the baseline here means only items gained after run() count as progress in
		// tick().
		bestProgress = Actor.countItems(constants[2]);
        pending = constants[3] != 0;
	}

	/**
	 * Reverses a per-byte transform keyed by position (i*13) and by two entries of key, then
	 * compares the last two bytes of data, read as a big-endian 16-bit value, with a checksum of
	 * the result; a mismatch or charset failure yields an empty string.
	 */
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
			// Rolling hash kept to 16 bits; bytes 65 then 66 give 65*31+66 = 2081.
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

	private static void initStrings() {
		if (opaqueKey != opaqueKey) return;

		failMessage = decodeString(new byte[] { });
		label = decodeString(new byte[] { });
		constantTable = decodeString(new byte[] { });
	}

	/**
	 * Packs each group of four chars of constantTable into one int, high char first, so chars
	 * 0,0,1,2 give 258; each char is expected to fit in 8 bits, and a trailing group of fewer than
	 * four chars is dropped by the integer division.
	 */
	private static void initConstants() {
		if (opaqueKey != opaqueKey) return;

		String raw = constantTable;
		int count = raw.length() / 4;
		int[] result = new int[count];
		for (int i = 0; i < count; i++) {
			result[i] = (raw.charAt(i * 4) << 24) | (raw.charAt(i * 4 + 1) << 16)
					| (raw.charAt(i * 4 + 2) << 8) | (raw.charAt(i * 4 + 3));
		}
		constants = result;
	}

	static {
		// initStrings must run first because initConstants reads constantTable.
		initStrings();
		initConstants();
    }

}
