/*
 * Runnable that builds a squad from the player's unit buffs and reports it through GameSender. run
 * collects non-null buffs whose template type equals numbers[1] and shows an error dialog if there
 * are fewer than numbers[2]. Otherwise it takes that many from the end of the list, clears their
 * slots in Unit's buffs array, records the squad and its members in World and sends them. Any
 * exception shows the decoded error text instead.
 */
package game10;

public final class SquadLauncher implements Runnable {
	private static int[] numbers;
	private final FeedItem squad;
	private static String errorText;

	private static String constants;

	// Unpacks the constants string into ints, four chars per value.
	private static void initNumbers() {
		String source = constants;
		int count = source.length() / 4;
		numbers = new int[count];
		for (int idx = 0; idx < count; idx++) {
			numbers[idx] = source.charAt(idx * 4) << 24 | source.charAt(idx * 4 + 1) << 16
					| source.charAt(idx * 4 + 2) << 8 | source.charAt(idx * 4 + 3);
		}
	}

	private static void initStrings() {
		errorText = decodeString(new byte[] {  });
		constants = decodeString(new byte[] {  });
	}

	// Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
	private static String decodeString(byte[] encoded) {
		int length = encoded.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[] {  };
		for (int k = 0; k < length; k++) {
			decoded[k] = (byte) ((((encoded[k] & 0xFF) ^ ((k * 13) & 0xFF) ^ (key[(k * 7 + 3) & 15] & 0xFF)) - (key[k & 15] & 0xFF)) & 0xFF);
		}
		int checksum = 0;
		for (int m = 0; m < length; m++) {
			checksum = ((checksum * 31 + (decoded[m] & 0xFF)) & 0xFFFF);
		}
		if (checksum != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF))) return "";
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
	
	SquadLauncher(FeedItem squad) {
		this.squad = squad;
	}
	
	@Override
	public void run() {
		try {
			SyncVector candidates = new SyncVector();
			FeedItem[] buffs = Unit.getInstance().buffs;
			for (int idx = numbers[0]; idx < buffs.length; idx++) {
				if (buffs[idx] != null && buffs[idx].template.type == numbers[1]) {
					candidates.addElement(buffs[idx]);
				}
			}
			if (candidates.size() < numbers[2]) {
				GameCanvas.showErrorDialog(Strings.notEnoughUnits);
				return;
			}
			// The array holds numbers[3] slots but only the first numbers[2] are filled; any
			// others stay null.
			FeedItem[] selected = new FeedItem[numbers[3]];
			// Takes units from the end of the candidate list and frees their slots.
			for (int idx = numbers[0]; idx < numbers[2]; idx++) {
				FeedItem unit = (FeedItem) candidates.elementAt(candidates.size() - numbers[4]);
				selected[idx] = unit;
				// The slot freed is the one recorded on the unit's sourceId, not the unit's
				// position in the candidate list.
				buffs[unit.sourceId] = null;
				candidates.removeElementAt(candidates.size() - numbers[4]);
			}
			World.activeSquad = squad;
			World.squadMembers = selected;
			GameSender.getInstance().sendUnitPair(squad, selected);
			// tier is reset only after the pair has been sent.
			squad.tier = numbers[0];
			if (Unit.getInstance().leader != null) {
				GameSender.getInstance().sendStringAndZero(Unit.getInstance().leader.name, numbers[0]);
			}
			// Blocks the thread running this for two seconds; an interruption lands in the catch
			// and shows the error dialog.
			Thread.sleep(2000L);
			return;
		} catch (Exception e) {
			GameCanvas.showErrorDialog(errorText);
			return;
		}
	}

	static {
		initStrings();
		initNumbers();
	}
}
