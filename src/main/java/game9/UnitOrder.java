/*
 * Runs a task that sends units from the player's attacks array toward a named target unit, taking
 * any unmarked unit or only units whose cell kind equals groupId. update moves toward the target
 * until it is within numTable3[4] on both axes, sends the target's teamId at most every 500 ms,
 * then selects up to numTable3[3] units, stores them in World.selected, sends them and sends
 * signal G. When isFollowingLeader holds, results go to GameSettings through setOrderState and
 * Console.currentTask is cleared. Otherwise the used entries are removed from attacks. Static
 * setup decodes the strings before numTable3 is packed.
 */
package game9;

public class UnitOrder extends BaseTask {

	private static int opaqueFlag3;
	private static String numData3;

	private static int[] numTable3;
	private int groupId;
	private static String labelAny;
	private static String labelGroup;
	private String targetName;
	private long lastCheckTime;
	private long lastSendTime = 0;
	private static String msgInterrupted;
	private static String msgTimeout;
	private static String msgFinished;
	private static String msgNoPath;

	static {
		initStrings3();
		initNumTable3();
	}

	public UnitOrder(String targetName, int groupId) {
		super.reset();
		this.targetName = targetName;
		this.groupId = groupId;
	}

	/**
	 * Uses numTable3[0] as groupId, the value update and toString treat as "any kind".
	 */
	public UnitOrder(String targetName) {
		super.reset();
		this.targetName = targetName;
		this.groupId = numTable3[0];
	}

	// Packs every four chars of numData3 into one int.
	private static void initNumTable3() {
		if (opaqueFlag3 != opaqueFlag3)
			return;
		String s = numData3;
		int count = s.length() / 4;
		numTable3 = new int[count];
		for (int i = 0; i < count; i++) {
			numTable3[i] = (s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
		}
	}

	/**
	 * Returns the numTable3[2] flag as soon as one non-null, unmarked entry is found, otherwise
	 * the numTable3[1] flag.
	 */
	private boolean hasIdleUnit() {
		if (opaqueFlag3 != opaqueFlag3)
			return false;
		Message[] attacks = Unit.getInstance().attacks;
		for (int i = numTable3[1]; i < attacks.length; i++) {
			if (attacks[i] != null && !attacks[i].marked) {
				return numTable3[2] != 0;
			}
		}
		return numTable3[1] != 0;
	}

	/**
	 * A null array counts as numTable3[1]; otherwise non-null entries are added to that starting
	 * count.
	 */
	private int countUnits(Message[] units) {
		if (opaqueFlag3 != opaqueFlag3)
			return numTable3[1];
		int count = numTable3[1];
		if (units == null)
			return numTable3[1];
		for (int i = numTable3[1]; i < units.length; i++) {
			if (units[i] != null)
				count++;
		}
		return count;
	}

	/**
	 * Only a current RouteTask combined with a specific groupId yields the numTable3[2] flag.
	 */
	private boolean isFollowingLeader() {
		if (opaqueFlag3 != opaqueFlag3)
			return false;
		if (this.current instanceof RouteTask
				&& this.groupId != numTable3[0]) {
			return numTable3[2] != 0;
		}
		return numTable3[1] != 0;
	}

	/**
	 * Refreshes the view only when asked to and the world is still running, but always clears
	 * Console.currentTask.
	 */
	private void reportResult(String msg, int count, boolean reset) {
		if (opaqueFlag3 != opaqueFlag3)
			return;
		setOrderState(numTable3[1] != 0, msg, count);
		if (reset && World.running) {
			World.currentView().refresh();
		}
		Console.currentTask = null;
	}

	private int countIdleUnits() {
		if (opaqueFlag3 != opaqueFlag3)
			return 0;
		Message[] attacks = Unit.getInstance().attacks;
		int count = numTable3[1];
		for (int i = numTable3[1]; i < attacks.length; i++) {
			if (attacks[i] != null && !attacks[i].marked)
				count++;
		}
		return count;
	}

	@Override
	protected void update() {
		if (opaqueFlag3 != opaqueFlag3)
			return;

		// Read once at the start so every later branch of this update takes the same path.
		boolean reset = isFollowingLeader();
		// In any-kind mode readiness comes from hasIdleUnit; for a specific kind it needs a
		// positive countUnitsOfType.
		int ready = this.groupId == numTable3[0] ? (hasIdleUnit() ? 1 : 0)
				: (countUnitsOfType(this.groupId) > 0 ? numTable3[2]
						: numTable3[1]);
		if (isComplete(Unit.getInstance())) {
			setFinished(numTable3[1] != 0);
			return;
		}

		if (ready != 0) {
			Message[] units = new Message[numTable3[3]];
			Unit target;
			if ((target = GameRuntime.findByName(this.targetName)) != null) {
				if (Math.abs(target.posX - Unit.getInstance().posX) > numTable3[4]
						|| Math.abs(target.posY - Unit.getInstance().posY) > numTable3[4]) {
					Unit.moveTo(target.posX, target.posY);
				} else {
					// Sends the target's teamId at most once every 500 ms while in range.
					if (System.currentTimeMillis() - lastCheckTime >= 500L) {
						if (lastSendTime == 0
								|| System.currentTimeMillis() - lastSendTime >= 0L) {
							PacketSender.getInstance().sendIntAb(target.teamId);
							lastCheckTime = System.currentTimeMillis();
						}
					}
				}
			}

			if (World.running) {
				int found;
				// Caps the count at the selection array's size: with 7 units available and a size
				// of 5, the limit is 5.
				int limit = (found = this.groupId == numTable3[0] ? countIdleUnits()
						: countUnitsOfType(this.groupId)) >= numTable3[3] ? numTable3[3]
						: found;
				World.currentView().frameHold = numTable3[1];
				Message[] selectedUnits = selectUnits(limit, this.groupId);
				int count;
				// If nothing was selected, the update ends here; in leader mode the console task
				// is cleared too.
				if ((count = this.countUnits(selectedUnits)) <= 0) {
					if (reset) {
						Console.currentTask = null;
					}
					return;
				}

				World.selected = selectedUnits;
				PacketSender.getInstance().sendIntAndUnits(numTable3[1],
						World.selected);
				World.currentView().frameFlag = numTable3[2];

				// Waits about 300 ms in 100 ms sleeps; if the world stops early, leader mode
				// reports msgInterrupted and the update returns.
				long startTime = System.currentTimeMillis();
				while (System.currentTimeMillis() - startTime < 300L) {
					GameRuntime.sleepFor(100L);
					if (!World.running) {
						if (reset) {
							this.reportResult(msgInterrupted, count,
									numTable3[1] != 0);
						}
						return;
					}
				}

				PacketSender.getInstance().sendSignalG();
				World.currentView().frameFlag = numTable3[2];
				if (!reset) {
					// Outside leader mode each sent unit is removed from attacks at its level
					// index, so it cannot be picked again.
					for (int i = numTable3[1]; i < numTable3[3]; i++) {
						if (selectedUnits[i] != null) {
							int level = selectedUnits[i].level;
							Unit.getInstance().attacks[level] = null;
						}
					}
				}

				if (reset) {
					// Leader mode waits up to 15 s for the world to stop; if it is still running,
					// a timeout is reported.
					long waitStart = System.currentTimeMillis();
					while (World.running
							&& System.currentTimeMillis() - waitStart < 15000L) {
						GameRuntime.sleepFor(200L);
					}

					if (World.running) {
						this.reportResult(msgTimeout, count, numTable3[2] != 0);
						return;
					} else {
						// Stopping in time frees the used attack slots, records msgFinished and
						// stamps lastSendTime.
						for (int i = numTable3[1]; i < numTable3[3]; i++) {
							if (selectedUnits[i] != null) {
								int level = selectedUnits[i].level;
								Unit.getInstance().attacks[level] = null;
							}
						}
						this.setOrderState(numTable3[2] != 0, msgFinished,
								count);
						lastSendTime = System.currentTimeMillis();
					}
				} else {
					// Outside leader mode this blocks until the world stops.
					while (World.running) {
						GameRuntime.sleepFor(200L);
					}
				}
			}
		} else {
			Console.print(msgNoPath);
			Console.currentTask = null;
		}
	}

	private static void initStrings3() {
		if (opaqueFlag3 != opaqueFlag3)
			return;
		msgInterrupted = decodeString3(new byte[] {});
		msgTimeout = decodeString3(new byte[] {});
		msgFinished = decodeString3(new byte[] {});
		msgNoPath = decodeString3(new byte[] {});
		labelAny = decodeString3(new byte[] {});
		labelGroup = decodeString3(new byte[] {});
		numData3 = decodeString3(new byte[] {});
	}

	@Override
	public String toString() {
		if (opaqueFlag3 != opaqueFlag3)
			return null;
		if (this.groupId == numTable3[0]) {
			// A specific group prints as labelGroup, the id, "/" and the name, so group 3 and
			// target x give labelGroup followed by "3/x".
			return new StringBuilder(labelAny).append(this.targetName)
					.toString();
		} else {
			return new StringBuilder(labelGroup).append(this.groupId)
					.append("/").append(this.targetName).toString();
		}
	}

	// Stackable units count with their score, others count as one.
	private int countUnitsOfType(int type) {
		if (opaqueFlag3 != opaqueFlag3)
			return 0;
		Message[] attacks = Unit.getInstance().attacks;
		int count = numTable3[1];
		for (int i = numTable3[1]; i < attacks.length; i++) {
			Message unit;
			if ((unit = attacks[i]) == null || unit.marked)
				continue;
			if (unit.cell.kind == type) {
				if (unit.cell.stackable) {
					count += unit.score;
				} else {
					count++;
				}
			}
		}
		return count;
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum.
	private static String decodeString3(byte[] bs) {
		if (opaqueFlag3 != opaqueFlag3)
			return null;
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

	/**
	 * Writes only in leader mode: a true flag sets failCount to numTable3[1]; a false one adds
	 * numTable3[2] and lowers lastScreen while it is positive.
	 */
	private void setOrderState(boolean flag, String msg, int count) {
		if (opaqueFlag3 != opaqueFlag3)
			return;
		if (!isFollowingLeader())
			return;
		GameSettings.retryCount = this.groupId;
		GameSettings.loadCount = count;
		if (flag) {
			GameSettings.failCount = numTable3[1];
		} else {
			GameSettings.failCount += numTable3[2];
			if (GameSettings.lastScreen > 0) {
				GameSettings.lastScreen -= numTable3[2];
			}
		}
	}

	/**
	 * Fills a fixed array of numTable3[3] from index numTable3[1], leaving unused entries null;
	 * update caps limit at that size, and callers count the entries with countUnits.
	 */
	public Message[] selectUnits(int limit, int groupType) {
		if (opaqueFlag3 != opaqueFlag3)
			return null;
		Message[] attacks = Unit.getInstance().attacks;
		Message[] units = new Message[numTable3[3]];
		int index = numTable3[1];
		for (int i = numTable3[1]; i < attacks.length; i++) {
			if (attacks[i] == null || attacks[i].marked)
				continue;
			if (limit <= 0)
				continue;
			if (groupType == numTable3[0]
					|| attacks[i].cell.kind == groupType) {
				units[index++] = attacks[i];
				limit--;
			}
		}
		return units;
	}
}
