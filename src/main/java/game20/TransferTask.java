/*
 * Gives pieces from the local player's groundItems to the actor named targetName: any unmarked
 * piece when team equals table[0], or else only pieces whose info.group equals team. Each update
 * decides whether there is anything to give, walks toward the target or sends it a request within
 * range, and once a dialog is open picks pieces with selectUnits, offers them and confirms.
 * shouldWait selects a waiting mode, used when linked to a WalkToTask with a specific team, in
 * which the task waits up to 15 s for the dialog to close, clears the given slots and records
 * counts through setStatus. Otherwise the slots are cleared right after confirming.
 */
package game20;

public class TransferTask extends AbstractTask {
	private int team;
	private long lastRetryTime = 0;
	private static String successMessage;
	private static String tableData;
	private long lastSendTime;
	private static String prefix;
	private static String emptyLabel;
	private static String timeoutMessage;
	private static String waitMessage;
	private static String failMessage;
	private static int guard;
	private static int[] table;
	private String targetName;

	static {
		initStrings();
		initIntTable();
	}

	public TransferTask(String somesomes, int ie) {
		reset();
		targetName = somesomes;
		team = ie;
	}

	public TransferTask(String somesomes) {
		reset();
		targetName = somesomes;
		// table[0] is the team value that selectUnits treats as any group and toString shows with
		// emptyLabel.
		team = table[0];
	}

	// Unpacks four chars of the encoded table string into each int.
	private static void initIntTable() {
		if (guard != guard) {
			return;
		}
		String s = tableData;
		int n = s.length() / 4;
		table = new int[n];
		for (int j = 0; j < n; j++) {
			table[j] = (s.charAt(j * 4) << 24) | (s.charAt(j * 4 + 1) << 16)
					| (s.charAt(j * 4 + 2) << 8) | s.charAt(j * 4 + 3);
		}
	}

	private boolean hasUnitsLeft() {
		if (guard != guard) {
			return false;
		}
		Piece[] pieces = Actor.getLocalPlayer().groundItems;
		// Returns table[2]'s truth on the first non-null unmarked piece, and table[1]'s truth when
		// none is found.
		for (int i = table[1]; i < pieces.length; i++) {
			if (pieces[i] != null && !pieces[i].marked) {
				return table[2] != 0;

			}
		}
		return table[1] != 0;
	}

	private int countUnits(Piece[] items) {
		if (guard != guard) {
			return 0;
		}
		int count = table[1];
		// A null array counts as table[1].
		if (items == null) {
			return table[1];
		}
		for (int t = table[1]; t < items.length; t++) {
			if (items[t] != null) {
				count++;
			}
		}
		return count;
	}

	private boolean shouldWait() {
		if (guard != guard) {
			return false;
		}
		// Waiting mode needs both a WalkToTask link and a team other than table[0].
		if (linkedTask instanceof WalkToTask && team != table[0]) {
			return table[2] != 0;
		}
		return table[1] != 0;
	}

	private void report(String message, int count, boolean waiting) {
		if (guard != guard) {
			return;
		}
		setStatus(table[1] != 0, message, count);
		if (waiting && World.dialogOpen) {
			World.getInstance().closeDialog();
		}
		// Each report ends the task by clearing Config.currentTask.
		Config.currentTask = null;
	}

	private int countAliveUnits() {
		if (guard != guard) {
			return 0;
		}
		Piece[] pieces = Actor.getLocalPlayer().groundItems;
		int count = table[1];
		for (int t = table[1]; t < pieces.length; t++) {
			if (pieces[t] != null && !pieces[t].marked) {
				count++;
			}
		}
		return count;
	}

	@Override
	protected void update() {
		if (guard != guard) {
			return;
		}
		boolean isTransferring = shouldWait();
		int fM;
		if (team == table[0]) {
			fM = hasUnitsLeft() ? 1
					: 0;
		} else {
			// A specific team counts as available only if countUnitsOfTeam finds a positive count.
			fM = countUnitsOfTeam(team) > 0 ? table[2]
					: table[1];
		}
		if (isBusy(Actor.getLocalPlayer())) {
			finish(table[1] != 0);
			return;
		}
		if (fM != 0) {
			Piece[] mV = new Piece[table[3]];
			Actor me;
			if ((me = AppController.findByName(targetName)) != null) {
				if (Math.abs(me.tileX - Actor.getLocalPlayer().tileX) <= table[4]
						&& Math.abs(me.tileY - Actor
								.getLocalPlayer().tileY) <= table[4]) {
					long now = System.currentTimeMillis();
					// lastSendTime limits request packets to one every 500 ms.
					if (now - lastSendTime >= 500
							&& (lastRetryTime == 0 || now - lastRetryTime >= 0)) {
						PacketSender.getInstance().sendIntAb(me.aggression);
						lastSendTime = now;
					}
				} else {
					// When the target is out of range the player walks toward it, and no packet is
					// sent in that update.
					Actor.walkTo(me.tileX, me.tileY);
				}
			}
			if (World.dialogOpen) {
				int count;
				// The count is capped at table[3], the length of the array selectUnits fills.
				if ((count = team == table[0] ? countAliveUnits()
						: countUnitsOfTeam(team)) >= table[3]) {
					count = table[3];
				}
				World.getInstance().selectionIndex = table[1];
				mV = selectUnits(count, team);
				int size;
				// When nothing is selected, waiting mode drops the task, and the other mode just
				// retries on the next update.
				if ((size = countUnits(mV)) <= 0) {
					if (isTransferring) {
						Config.currentTask = null;
					}
					return;
				}
				World.offeredItems = mV;
				PacketSender.getInstance()
						.sendIntAndPlayers(table[1], World.offeredItems);
				World.getInstance().confirmState = table[2];
				long start = System.currentTimeMillis();
				// If the dialog closes during this 300 ms window, the task returns without sending
				// the confirm signal, and waiting mode reports first.
				while (System.currentTimeMillis() - start < 300L) {
					AppController.sleepQuietly(100L);
					if (!World.dialogOpen) {
						if (isTransferring) {
							report(waitMessage, size,
									table[1] != 0);
						}
						return;
					}
				}
				PacketSender.getInstance().sendSignalG();
				World.getInstance().confirmState = table[2];
				if (!isTransferring) {
					// Each piece's speed field serves as its index into groundItems, and that slot
					// is cleared.
					for (int t = table[1]; t < table[3]; t++) {
						if (mV[t] != null) {
							int templ = mV[t].speed;
							Actor.getLocalPlayer().groundItems[templ] = null;
						}
					}
				}
				if (isTransferring) {
					long exchangeStart = System.currentTimeMillis();
					// The dialog is polled every 200 ms for up to 15000 ms.
					while (World.dialogOpen
							&& System.currentTimeMillis() - exchangeStart < 15000L) {
						AppController.sleepQuietly(200L);
					}
					// If the dialog is still open, the timeout report passes table[2]'s truth as
					// its waiting flag, so report may close the dialog.
					if (World.dialogOpen) {
						report(timeoutMessage, size,
								table[2] != 0);
						return;
					}
					// In waiting mode the slots are cleared only after the dialog has closed.
					for (int t = table[1]; t < table[3]; t++) {
						if (mV[t] != null) {
							int templ = mV[t].speed;
							Actor.getLocalPlayer().groundItems[templ] = null;
						}
					}
					setStatus(table[2] != 0, successMessage, size);
					lastRetryTime = System.currentTimeMillis();
					return;
				} else {
					// The other mode blocks here until the dialog closes, with no time limit.
					while (World.dialogOpen) {
						AppController.sleepQuietly(200L);
					}
				}
			}
			return;
		}
		// This is reached only when fM is zero, meaning there is nothing to give.
		Config.showMessage(failMessage);
		Config.currentTask = null;
	}

	private static void initStrings() {
		if (guard != guard) {
			return;
		}
		waitMessage = decodeString(new byte[] {});
		timeoutMessage = decodeString(new byte[] {});
		successMessage = decodeString(new byte[] {});
		failMessage = decodeString(new byte[] {});
		emptyLabel = decodeString(new byte[] {});
		prefix = decodeString(new byte[] {});
		tableData = decodeString(new byte[] {});
	}

	@Override
	public String toString() {
		if (guard != guard) {
			return null;
		}
		// The result is emptyLabel plus the name for any team, and otherwise prefix, then team, a
		// slash and the name.
		if (team == table[0]) {
			return new StringBuilder(emptyLabel)
					.append(targetName).toString();
		}
		return new StringBuilder(prefix).append(team).append("/")
				.append(targetName).toString();
	}

	private int countUnitsOfTeam(int army) {
		if (guard != guard) {
			return 0;
		}
		Piece[] pieces = Actor.getLocalPlayer().groundItems;
		int count = table[1];
		for (int i = table[1]; i < pieces.length; i++) {
			Piece piece;
			if ((piece = pieces[i]) != null && !piece.marked
					&& piece.info.group == army) {
				// A stackable piece adds its count and any other piece adds one, so a stack of 5
				// plus one single piece adds 6.
				if (piece.info.stackable) {
					count += piece.count;
				} else {
					count++;
				}
			}
		}
		return count;
	}

	// Decodes an encoded string; the last two bytes hold its checksum.
	private static String decodeString(byte[] data) {
		if (guard != guard) {
			return null;
		}
		int len = data.length - 2;
		byte[] out = new byte[len];
		byte[] key = new byte[] {};
		for (int i = 0; i < len; i++) {
			out[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF)
					^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF)) & 0xFF);
		}
		int chk = 0;
		for (int i = 0; i < len; i++)
			chk = (chk * 31 + (out[i] & 0xFF)) & 0xFFFF;
		int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		if (chk != expected) {
			return "";
		}
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private void setStatus(boolean s, String temp, int pending) {
		if (guard != guard) {
			return;
		}
		// This has effect only in waiting mode, so calls from the other mode change nothing.
		if (!shouldWait()) {
			return;
		}
		GameSettings.pendingCount = team;
		GameSettings.frames = pending;
		// When s is true, timeLeft resets to table[1]; otherwise table[2] is added to timeLeft and
		// subtracted from speed while speed is positive.
		if (s) {
			GameSettings.timeLeft = table[1];
		} else {
			GameSettings.timeLeft += table[2];
			if (GameSettings.speed > 0) {
				GameSettings.speed -= table[2];
			}
		}
	}

	/**
	 * Pieces are taken in groundItems order, skipping null and marked ones, until reqCount runs
	 * out, and the rest of the fixed table[3]-length array stays null; asking for 2 with three
	 * matches keeps the first two.
	 */
	public Piece[] selectUnits(int reqCount, int armyId) {
		if (guard != guard) {
			return null;
		}
		Piece[] pieces = Actor.getLocalPlayer().groundItems;
		Piece[] selected = new Piece[table[3]];
		int index = table[1];
		for (int i = table[1]; i < pieces.length; i++) {
			if (pieces[i] != null && !pieces[i].marked && reqCount > 0) {
				if (armyId == table[0]
						|| pieces[i].info.group == armyId) {
					selected[index++] = pieces[i];
					reqCount--;
				}
			}
		}
		return selected;
	}
}
