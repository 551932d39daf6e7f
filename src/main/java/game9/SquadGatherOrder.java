/*
 * Runs a task that goes back to a saved node and spot, then repeatedly collects nearby living
 * units of other teams and sends them as one selection. captureState copies the node, the frame
 * and two coordinates from SettingsForm10. update walks to the node and frame, then moves to the
 * spot held in SettingsForm10.limit and retries, and calls gatherNearby once the player stands on
 * it. Scans are throttled by the static lastScanTime, which every instance shares. Static setup
 * decodes idleText and numData2 before packing numTable2.
 */
package game9;

public class SquadGatherOrder extends BaseTask {
	/**
	 * When set, its groupLimit caps how many units one scan collects; otherwise numTable2[0] does.
	 */
	private SlotSpec target;

	private static int opaqueFlag2;
	private static String numData2;

	private static int[] numTable2;
	private static String idleText;
	private static long lastScanTime;

	static {
		initStrings2();
		initNumTable2();
	}

	@Override
	public String toString() {
		if (opaqueFlag2 != opaqueFlag2)
			return null;
		return idleText;
	}

	/**
	 * Resets the task, then copies the destination node, frame and spot from SettingsForm10;
	 * update still reads the spot from SettingsForm10 directly.
	 */
	public void captureState() {
		if (opaqueFlag2 != opaqueFlag2)
			return;
		super.reset();
		app = SettingsForm10.depth;
		defaultFrame = SettingsForm10.sizeY;
		colorTable = SettingsForm10.limit;
		phaseT = SettingsForm10.retries;
	}

	private void gatherNearby() {
		if (opaqueFlag2 != opaqueFlag2)
			return;
		// The timestamp is updated only when a selection is sent, so a scan that finds nothing is
		// retried on the next update.
		if (System.currentTimeMillis() - lastScanTime < 300)
			return;
		int limit = (this.target != null) ? this.target.groupLimit
				: numTable2[0];
		SyncVector group = new SyncVector();
		Unit self = Unit.getInstance();
		// Stops at the end of World.units or as soon as the group reaches the limit, whichever
		// comes first.
		for (int i = numTable2[2]; i < World.units.size()
				&& group.size() < limit; i++) {
			Unit other;
			if ((other = (Unit) World.units.elementAt(i)) == null)
				continue;
			if (other.teamId == self.teamId)
				continue;
			if (other.health <= 0)
				continue;
			if (other.state == numTable2[3]
					|| other.state == numTable2[4]
					|| other.state == numTable2[5])
				continue;
			if (other.team != numTable2[6])
				continue;
			// Both axis distances must be within numTable2[7], a square box: with a range of 5, a
			// unit 3 across and 5 down is kept.
			if (Math.abs(self.posX - other.posX) > numTable2[7]
					|| Math.abs(self.posY - other.posY) > numTable2[7])
				continue;
			// Units whose names the Console ignores or SettingsForm4 lists are never collected.
			if (Console.isIgnored(other.displayName))
				continue;
			if (SettingsForm4.containsName(other.displayName))
				continue;
			group.addElement(other);
		}
		if (group.size() > 0) {
			// Sends an empty first vector and the collected units as the second.
			PacketSender.getInstance().sendSelection(new SyncVector(),
					group, numTable2[8]);
			lastScanTime = System.currentTimeMillis();
		}
	}

	// Packs every four chars of numData2 into one int.
	private static void initNumTable2() {
		if (opaqueFlag2 != opaqueFlag2)
			return;
		String s = numData2;
		int count = s.length() / 4;
		numTable2 = new int[count];
		for (int i = 0; i < count; i++) {
			numTable2[i] = (s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
		}
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum.
	private static String decodeString2(byte[] bs) {
		if (opaqueFlag2 != opaqueFlag2)
			return null;
		// Same decoding and two-byte checksum check as the other decoders, returning an empty
		// string on a mismatch or encoding failure.
		int length = bs.length - 2;
		byte[] bs1 = new byte[length];
		byte[] bs2 = new byte[] {};
		for (int i = 0; i < length; i++) {
			bs1[i] = (byte) (((bs[i] & 0xff) ^ ((i * 13) & 0xff) ^ (bs2[(i * 7 + 3) & 0xf] & 0xff)) - (bs2[i & 0xf] & 0xff));
		}
		int checksum = 0;
		for (int j = 0; j < length; j++) {
			checksum = (checksum * 31 + (bs1[j] & 0xff)) & 0xffff;
		}
		if (checksum != (((bs[length] & 0xff) << 8) | (bs[length + 1] & 0xff)))
			return "";
		try {
			return new String(bs1, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	protected void update() {
		if (opaqueFlag2 != opaqueFlag2)
			return;
		if (isComplete(Unit.getInstance())) {
			setFinished(numTable2[0] != 0);
			return;
		}
		// Position checks make sense only on the saved node and frame, so off them the task walks
		// there first.
		if (TileMap.currentNode == app
				&& TileMap.flagByte == defaultFrame) {
			if (Unit.getInstance().posX == SettingsForm10.limit
					&& Unit.getInstance().posY == SettingsForm10.retries) {
				gatherNearby();
				Console.refresh();
			} else {
				// When either saved coordinate equals numTable2[1], the current position becomes
				// the spot instead of a move, so the next update finds the player on it and starts
				// gathering.
				if (SettingsForm10.limit == numTable2[1]
						|| SettingsForm10.retries == numTable2[1]) {
					SettingsForm10.limit = Unit.getInstance().posX;
					SettingsForm10.retries = Unit.getInstance().posY;
				} else {
					Unit.moveTo(SettingsForm10.limit,
							SettingsForm10.retries);
				}
				// Pauses half a second after either branch so the move or the new spot settles
				// before the next check.
				GameRuntime.sleepFor(500L);
			}
		} else {
			walkTo(app, defaultFrame, numTable2[1],
					numTable2[1]);
		}
	}

	private static void initStrings2() {
		if (opaqueFlag2 != opaqueFlag2)
			return;
		idleText = decodeString2(new byte[] {});
		numData2 = decodeString2(new byte[] {});
	}
}
