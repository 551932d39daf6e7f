/*
 * Runs on its own thread to form a group. It takes constants[2] active units whose bullets.state
 * equals constants[1] and removes them from the shared activeUnits array. Those units and the
 * leader are stored in World and sent through PacketSender, and the target is told if there is
 * one. Too few matching units shows a dialog and changes nothing. Any exception shows failMessage
 * instead.
 */
package game19;

public final class UnitGroupTask implements Runnable {

	private final Post leader;
	private static int[] constants;
	private static String failMessage;
	private static String tableSource;

	static {
		initStrings();
		initKeys();
	}

	UnitGroupTask(Post leader) {
		this.leader = leader;
	}

	@Override
	public void run() {
		try {
			SyncVector collected = new SyncVector();
			// The array is the Actor singleton's own, so slots cleared below vanish for every
			// other reader.
			Post[] activeUnits = Actor.getInstance().activeUnits;
			for (int i = constants[0]; i < activeUnits.length; i++) {
				if (activeUnits[i] != null && activeUnits[i].bullets.state == constants[1]) {
					collected.addElement(activeUnits[i]);
				}
			}
			if (collected.size() < constants[2]) {
				MainCanvas.showDialog(Messages.notEnoughUnits);
				return;
			}

			// Sized constants[3]; only the first constants[2] slots are filled, and any further
			// slots stay null.
			Post[] enemies = new Post[constants[3]];
			for (int i = constants[0]; i < constants[2]; i++) {
				// Reads and then removes the same position near the end of the list, so each pass
				// takes the next unit from that end.
				Post u = (Post) collected.elementAt(collected.size() - constants[4]);
				enemies[i] = u;
				// Clears the unit's slot by its own index field, which must match its position in
				// activeUnits.
				activeUnits[u.index] = null;
				collected.removeElementAt(collected.size() - constants[4]);
			}
			World.game = leader;
			World.groupMembers = enemies;
			PacketSender.getInstance().sendUnitAndUnits(leader, enemies);
			// Reset only after the send call has returned without an exception.
			leader.groupState = constants[0];
			if (Actor.getInstance().targetUnit != null) {
				PacketSender.getInstance().sendStringByteC(Actor.getInstance().targetUnit.name, constants[0]);
			}

			// Holds the thread for 2000 ms after sending; an interrupt lands in the catch and
			// shows failMessage.
			Thread.sleep(2000);
		} catch (Exception e) {
			// Units already cleared from activeUnits before a failure stay cleared.
			MainCanvas.showDialog(failMessage);
		}
	}

	// Packs every four characters of the table string into one int.
	private static void initKeys() {
		String table = tableSource;
		int keyCount = table.length() / 4;
		constants = new int[keyCount];
		for (int i = 0; i < keyCount; i++) {
			constants[i] = (table.charAt(i * 4)) << 24 | (table.charAt(i * 4 + 1)) << 16
					| (table.charAt(i * 4 + 2)) << 8 | (table.charAt(i * 4 + 3));
		}
	}

	private static void initStrings() {
		failMessage = decodeText(new byte[] {});
		tableSource = decodeText(new byte[] {});
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields "".
	private static String decodeText(byte[] data) {
		int length = data.length - 2;
		byte[] out = new byte[length];
		byte[] key = new byte[] {};
		for (int i = 0; i < length; ++i) {
			out[i] = (byte) (((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255)
					- (key[i & 15] & 255)) & 255);
		}
		int hash = 0;
		for (int j = 0; j < length; ++j) {
			hash = hash * 31 + (out[j] & 255) & '\uffff';
		}
		int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
		if (hash != expected) {
			return "";
		}
		try {
			return new String(out, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
