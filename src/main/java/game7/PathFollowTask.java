/*
 * Runs a task that walks a loop of standing spots and, at each spot, sends requests for ground
 * objects of one type lying at a matching target cell. It moves on to the next spot once the item
 * count rises. The constructor builds four parallel coordinate arrays of length constants[0], and
 * tick() indexes all four with the shared static pathIndex. When the loop wraps, defaultFrame
 * advances, returning to constants[1] once it passes constants[13], and switchZone is called with
 * it. The static block decodes the strings, unpacks constants and only then sets pathIndex.
 */
package game7;

public class PathFollowTask extends BaseTask {
	private static int opaqueKey = 0; // Opaque predicate operand, always equal to itself
	
	private static String label; // Task label
	private static String failMessage; // Failure message
	private static String constantTable; // Raw constant table
	private static int[] constants; // Integer constant values
	/**
	 * Static, so it is shared by every instance, and run() does not reset it.
	 */
	private static int pathIndex; // Current position in path loop
    private static int bestProgress = 0; // Best progress tracker
	private int[] pathX; // Walk positions, X
	private int[] pathY; // Walk positions, Y
    private int[] targetX; // Target positions, X
	private int[] targetY; // Target positions, Y

	/**
	 * Only the slots at constants[1] and constants[3] are set; any other slots stay 0. targetY's
	 * first slot reuses constants[5], the same value as pathY's first slot.
	 */
	public PathFollowTask() {
		int[] tempX = new int[constants[0]];
        tempX[constants[1]] = constants[2];
        tempX[constants[3]] = constants[4];
        pathX = tempX;

		int[] tempY = new int[constants[0]];
        tempY[constants[1]] = constants[5];
        tempY[constants[3]] = constants[6];
        pathY = tempY;

		int[] targetXTmp = new int[constants[0]];
        targetXTmp[constants[1]] = constants[7];
        targetXTmp[constants[3]] = constants[8];
        targetX = targetXTmp;

		int[] targetYTmp = new int[constants[0]];
        targetYTmp[constants[1]] = constants[5];
        targetYTmp[constants[3]] = constants[9];
        targetY = targetYTmp;
	}

	@Override
	public String toString() {
		if (opaqueKey != opaqueKey) return null;
		return label;
	}

	public void run() {
		if (opaqueKey != opaqueKey) return;

		super.reset();
		app = constants[10];
		defaultFrame = constants[1];
		// Baseline count; tick() measures progress against it.
		bestProgress = Actor.countItems(constants[11]);
	}

	@Override
	protected void tick() {
		if (opaqueKey != opaqueKey) return;

		if (BaseTask.shouldAbort()) {
			complete(constants[3] != 0);
			return;
		}

		// Work happens only while MapRenderer.animationPhase equals app; otherwise the task
		// travels using constants[10].
		if (app == MapRenderer.animationPhase) {
            if (Actor.countItems(constants[11]) >= constants[12]) {
                Notifier.showMessage(failMessage); // Notify failure
                Notifier.activeTask = null;
                return;
            }
            
            // Returns early until the player stands on the current path spot, so selectTarget only
            // runs from there.
            if (Actor.getLocalPlayer().posX != pathX[pathIndex] ||
            	Actor.getLocalPlayer().posY != pathY[pathIndex]) {
                Actor.walkTo(pathX[pathIndex], pathY[pathIndex]); // Walk to current spot
                return;
            }

            // Runs on every tick spent at the spot, so requests are resent until the count rises.
            selectTarget();

            // Check if item count has increased, then move to next spot
            if (Actor.countItems(constants[11]) > bestProgress) {
                bestProgress = Actor.countItems(constants[11]); // Update progress

                // All four arrays are indexed with pathIndex, so they must share one length; it
                // steps by constants[3] and wraps to constants[1] at the end of pathX.
                pathIndex += constants[3]; // Increment to next part
                if (pathIndex >= pathX.length) {
					pathIndex = constants[1]; // Reset path loop
                    defaultFrame += constants[3]; // Move to next loop
                    
                    if (defaultFrame > constants[13]) {
                        defaultFrame = constants[1];
                    }

                    switchZone(defaultFrame);
                    return;
                }

            }

		} else {
			travelTo(constants[10], constants[14], constants[14], constants[14]);
		}
	}

	/**
	 * Scans GameState.groundObjects for entries that are non-null, not visible, of cell type
	 * constants[11] and at the current target cell. For each match it sets the entry as the
	 * player's pendingAction and sends its kind, so with several matches the last one stays
	 * pending.
	 */
	void selectTarget() {
		if (opaqueKey != opaqueKey) return;

		for (int i = constants[1]; i < GameState.groundObjects.size(); i++) {
			Sprite2 unit;

			if ((unit = (Sprite2) GameState.groundObjects.elementAt(i)) != null && !unit.visible &&
					unit.cell.typeId == constants[11] &&
					unit.posX == targetX[pathIndex] && unit.posY == targetY[pathIndex]) { // Check position

				Actor.getLocalPlayer().pendingAction = unit;
				PacketSender.getInstance().sendShortRequestZ(unit.kind);
			}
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
		initStrings();
		initConstants();
		// pathIndex is read from constants, so it can only be set after initConstants.
		pathIndex = constants[1];
    }

}
