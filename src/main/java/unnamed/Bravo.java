/*
 * A per-tick task that walks the local player through a staged sequence chosen by mob.state and
 * mob.task.step. update() first stops with a notice once the state passes a threshold. It then
 * handles the blocked case, and the case of a missing or finished task, by moving to the mode from
 * Game.getTurn() or by sending to the cell from Game.getPendingId(). In every other case
 * handleEvent performs one action for the current state and step. The static block must decode the
 * strings before it unpacks constants, because initConstants reads constantsData, which
 * initStrings fills.
 */
package unnamed;

public class Bravo extends BaseTask2 {
	
	/**
	 * Compared with column constants[2] of each frame row in the tile table; the index of the
	 * first match becomes the cell passed to Game.setCell.
	 */
	private static String targetName;
	/**
	 * Shown through Settings2.showNotice when isAboveThreshold stops the task.
	 */
	private static String logMessage;
	private static String label;
	/**
	 * Filled by initConstants from constantsData. Every step number, argument and mode compared in
	 * this class is read from this table rather than written as a literal, except step 0.
	 */
	private static int[] constants;
	static {
		initStrings();
		initConstants();
	}
	/**
	 * Declared after the static block with no initializer, so the value assigned inside
	 * initStrings survives. An explicit initializer here would run after the block and overwrite
	 * that value.
	 */
	private static String constantsData;

	public Bravo() {
		super.initialize();
	}

	/**
	 * Both results come from the table: constants[1] != 0 when state is at least constants[0],
	 * otherwise constants[2] != 0. The mob is read without a null check.
	 */
	public boolean isAboveThreshold(Mob mob) {
		if(mob.state >= constants[0]) {
			return constants[1] != 0;
		}
		return constants[2] != 0;
	}

	@Override
	protected void update() {
		Mob mob = Mob.getLocalPlayer();
		if(isAboveThreshold(mob)) {
			// Clears the sprite sheet and returns before any blocked or task checks run.
			Settings2.showNotice(logMessage);
			Settings2.spriteSheet = null;
			return;
		}
		// Both values are read fresh on every tick; streak is the mode the player must be in, and
		// attackStreak is the cell used for sends and tile lookups.
		byte streak = Game.getTurn();
		byte attackStreak = Game.getPendingId();
		// When blocked, this tick only applies the flag derived from constants[2] and does nothing
		// else.
		if(isBlocked(mob)) {
			applyFlag(constants[2] != 0);
			return;
		}
		// With no task, the first tick moves to the streak mode. A later tick, once animMode
		// matches, sets the cell, sends, waits on the gate and stores constants[3] in
		// defaultFrame.
		if(mob.task == null) {
			if(TileMap.animMode != streak) {
				dispatchEvent(streak, constants[17], constants[3], constants[3]);
				return;
			} else {
				Game.setCell(attackStreak, constants[2], constants[2]);
				GameSender.getInstance().sendThreeBytesF(attackStreak, constants[2], constants[3]);
				ThreadGate.armAndWaitTwoSeconds();
				defaultFrame = constants[3];
			}
			return;
		}
		// Treats a task whose step has reached steps.length minus constants[1] as finished and
		// handles it exactly like the no-task branch above.
		if(mob.task.step >= mob.task.steps.length - constants[1]) {
			if(TileMap.animMode != streak) {
				dispatchEvent(streak, constants[17], constants[3], constants[3]);
				return;
			} else {
				Game.setCell(attackStreak, constants[2], constants[2]);
				GameSender.getInstance().sendThreeBytesF(attackStreak, constants[2], constants[3]);
				ThreadGate.armAndWaitTwoSeconds();
				defaultFrame = constants[3];
			}
			return;
		}
		handleEvent(mob, streak, attackStreak);
	}

	/**
	 * At most one action runs per call, and each branch returns right after it. A step with no
	 * matching branch reaches break and does nothing on this tick, so the same state and step are
	 * checked again on the next update.
	 */
	public void handleEvent(Mob mob, int streak, byte attackStreak) {
		switch(mob.state) {
			case 0: {
				TileInfo outerWrapper = TileSprite.tileTable[attackStreak];
				// The scan starts at index constants[2], not at a literal 0. If no row matches
				// targetName, nothing is sent and no wait happens.
				for(int i = constants[2]; i < outerWrapper.frames.length; i++) {
					if(outerWrapper.frames[i][constants[2]].equals(targetName)) {
						Game.setCell(attackStreak, i, constants[2]);
						ThreadGate.armAndWaitTwoSeconds();
						return;
					}
				}
				break;
			}
			case 1: {
				// Step 0 is tested against a literal; the later steps are compared with table
				// entries (constants[1], [4], [5], [6]), and each sends a different middle
				// argument.
				if(mob.task.step == 0) {
					Game.setCell(attackStreak, constants[2], constants[2]);
					GameSender.getInstance().sendThreeBytesF(attackStreak, constants[1], constants[3]);
					ThreadGate.armAndWaitTwoSeconds();
					return;
				} else if(mob.task.step == constants[1]) {
					GameSender.getInstance().sendThreeBytesF(attackStreak, constants[2], constants[3]);
					ThreadGate.armAndWaitTwoSeconds();
					return;
				} else if(mob.task.step == constants[4]) {
					GameSender.getInstance().sendThreeBytesF(attackStreak, constants[1], constants[3]);
					ThreadGate.armAndWaitTwoSeconds();
					return;
				} else if(mob.task.step == constants[5]) {
					GameSender.getInstance().sendThreeBytesF(attackStreak, constants[4], constants[3]);
					ThreadGate.armAndWaitTwoSeconds();
					return;
				} else if(mob.task.step == constants[6]) {
					GameSender.getInstance().sendThreeBytesF(attackStreak, constants[2], constants[3]);
					ThreadGate.armAndWaitTwoSeconds();
					return;
				}
				break;
			}
			case 2: {
				if(mob.task.step == 0) {
					// Sends the priority of the first non-null slot whose info.kind equals
					// constants[7]. The gate wait runs even when no slot matches.
					for(int i = constants[2]; i < mob.slots.length; i++) {
						Message message;
						if((message = mob.slots[i]) != null && message.info.kind == constants[7]) {
							GameSender.getInstance().sendByteO(message.priority);
							break;
						}
					}
					ThreadGate.armAndWaitTwoSeconds();
					return;
				} else if(mob.task.step == constants[1]) {
					// Acts only once the mode is already constants[8]; otherwise it dispatches
					// toward that mode and returns, so this step repeats on the next tick after
					// the move.
					if(TileMap.animMode == constants[8]) {
						selectSlot(constants[3]);
						queueCommand(constants[2], constants[1]);
					}else {
						dispatchEvent(constants[8], constants[3], constants[3], constants[3]);
					}
					return;
				}
				break;
			}
			case 3: {
				if(mob.task.step == 0) {
					// Sleeps two seconds before it touches cell constants[6] and sends, so this
					// step blocks the caller for longer than the gate wait alone.
					AppLauncher.sleepQuietly(2000L);
					Game.setCell(constants[6], constants[2], constants[2]);
					GameSender.getInstance().sendThreeIntE(constants[0], constants[2], constants[5]);
					ThreadGate.armAndWaitTwoSeconds();
					return;
				} else if(mob.task.step == constants[1]) {
					// Same slot scan as case 2, but it matches kind constants[9].
					for(int i = constants[2]; i < mob.slots.length; i++) {
						Message message;
						if((message = mob.slots[i]) != null && message.info.kind == constants[9]) {
							GameSender.getInstance().sendByteO(message.priority);
							break;
						}
					}
					ThreadGate.armAndWaitTwoSeconds();
					return;
				} else if(mob.task.step == constants[4]) {
					if(TileMap.animMode == constants[9]) {
						selectSlot(constants[3]);
						queueCommand(constants[1], constants[1]);
					}else {
						dispatchEvent(constants[9], constants[3], constants[3], constants[3]);
					}
					return;
				} else if(mob.task.step == constants[5]) {
					if(TileMap.animMode == constants[9]) {
						selectSlot(constants[3]);
						queueCommand(constants[4], constants[1]);
					}else {
						dispatchEvent(constants[9], constants[3], constants[3], constants[3]);
					}
					return;
				}
				break;
			}
			case 4: {
				if(mob.task.step == 0) {
					// Steps 0 and constants[1] need mode constants[10] and select different slots.
					// The step constants[4] branch instead tests constants[9], the mode case 3
					// uses.
					if(TileMap.animMode == constants[10]) {
						selectSlot(constants[3]);
						queueCommand(constants[3], constants[1]);
					}else {
						dispatchEvent(constants[10], constants[3], constants[3], constants[3]);
					}
					return;
				} else if(mob.task.step == constants[1]) {
					if(TileMap.animMode == constants[10]) {
						selectSlot(constants[11]);
						queueCommand(constants[5], constants[1]);
					}else {
						dispatchEvent(constants[10], constants[3], constants[3], constants[3]);
					}
					return;
				} else if(mob.task.step == constants[4]) {
					if(TileMap.animMode == constants[9]) {
						selectSlot(constants[12]);
						queueCommand(constants[6], constants[1]);
					}else {
						dispatchEvent(constants[9], constants[3], constants[3], constants[3]);
					}
					return;
				}
				break;
			}
			case 5: {
				if(mob.task.step == 0) {
					if(TileMap.animMode == constants[13]) {
						selectSlot(constants[3]);
						queueCommand(constants[5], constants[1]);
					}else {
						dispatchEvent(constants[13], constants[3], constants[3], constants[3]);
					}
					return;
				} else if(mob.task.step == constants[1]) {
					if(TileMap.animMode == constants[13]) {
						selectSlot(constants[14]);
						queueCommand(constants[15], constants[1]);
					}else {
						dispatchEvent(constants[13], constants[3], constants[3], constants[3]);
					}
					return;
				}
				break;
			}
			case 6: {
				// Step 0 acts in mode constants[16]; the three later steps only dispatch to
				// different modes and pause 500 ms instead of waiting on the gate.
				if(mob.task.step == 0) {
					if(TileMap.animMode == constants[16]) {
						selectSlot(constants[3]);
						queueCommand(constants[3], constants[1]);
					}else {
						dispatchEvent(constants[16], constants[3], constants[3], constants[3]);
					}
					return;
				} else if(mob.task.step == constants[1]) {
					dispatchEvent(constants[4], constants[17], constants[3], constants[3]);
					AppLauncher.sleepQuietly(500L);
					return;
				} else if(mob.task.step == constants[4]) {
					dispatchEvent(constants[18], constants[17], constants[3], constants[3]);
					AppLauncher.sleepQuietly(500L);
					return;
				} else if(mob.task.step == constants[5]) {
					dispatchEvent(constants[16], constants[17], constants[3], constants[3]);
					AppLauncher.sleepQuietly(500L);
					return;
				}
				break;
			}
			case 7: {
				if(mob.task.step == 0) {
					if(TileMap.animMode == constants[18]) {
						selectSlot(constants[3]);
						queueCommand(constants[3], constants[1]);
					} else {
						dispatchEvent(constants[18], constants[3], constants[3], constants[3]);
					}
					return;
				} else if(mob.task.step == constants[1]) {
					// Moves to the streak mode and resets the cell before the long run of sends.
					// Later steps resend the cell's position at constants[20] and constants[24],
					// and the others only vary the middle argument of sendThreeBytesF.
					dispatchEvent(streak, constants[17], constants[3], constants[3]);
					Game.setCell(attackStreak, constants[2], constants[2]);
					GameSender.getInstance().sendThreeBytesF(attackStreak, constants[1], constants[3]);
					ThreadGate.armAndWaitTwoSeconds();
					return;
				} else if(mob.task.step == constants[4]) {
					GameSender.getInstance().sendThreeBytesF(attackStreak, constants[2], constants[3]);
					ThreadGate.armAndWaitTwoSeconds();
					return;
				} else if(mob.task.step == constants[5]) {
					GameSender.getInstance().sendThreeBytesF(attackStreak, constants[1], constants[3]);
					ThreadGate.armAndWaitTwoSeconds();
					return;
				} else if(mob.task.step == constants[6]) {
					GameSender.getInstance().sendThreeBytesF(attackStreak, constants[1], constants[3]);
					ThreadGate.armAndWaitTwoSeconds();
					return;
				} else if(mob.task.step == constants[19]) {
					GameSender.getInstance().sendThreeBytesF(attackStreak, constants[4], constants[3]);
					ThreadGate.armAndWaitTwoSeconds();
					return;
				} else if(mob.task.step == constants[20]) {
					Game.setCell(attackStreak, constants[2], constants[2]);
					GameSender.getInstance().sendThreeBytesF(attackStreak, constants[4], constants[3]);
					ThreadGate.armAndWaitTwoSeconds();
					return;
				} else if(mob.task.step == constants[21]) {
					GameSender.getInstance().sendThreeBytesF(attackStreak, constants[2], constants[3]);
					ThreadGate.armAndWaitTwoSeconds();
					return;
				} else if(mob.task.step == constants[22]) {
					GameSender.getInstance().sendThreeBytesF(attackStreak, constants[4], constants[3]);
					ThreadGate.armAndWaitTwoSeconds();
					return;
				} else if(mob.task.step == constants[0]) {
					GameSender.getInstance().sendThreeBytesF(attackStreak, constants[4], constants[3]);
					ThreadGate.armAndWaitTwoSeconds();
					return;
				} else if(mob.task.step == constants[23]) {
					GameSender.getInstance().sendThreeBytesF(attackStreak, constants[1], constants[3]);
					ThreadGate.armAndWaitTwoSeconds();
					return;
				} else if(mob.task.step == constants[24]) {
					Game.setCell(attackStreak, constants[2], constants[2]);
					GameSender.getInstance().sendThreeBytesF(attackStreak, constants[2], constants[3]);
					ThreadGate.armAndWaitTwoSeconds();
					return;
				} else if(mob.task.step == constants[25]) {
					GameSender.getInstance().sendThreeBytesF(attackStreak, constants[1], constants[3]);
					ThreadGate.armAndWaitTwoSeconds();
					return;
				} else if(mob.task.step == constants[26]) {
					GameSender.getInstance().sendThreeBytesF(attackStreak, constants[4], constants[3]);
					ThreadGate.armAndWaitTwoSeconds();
					return;
				} else if(mob.task.step == constants[27]) {
					GameSender.getInstance().sendThreeBytesF(attackStreak, constants[4], constants[3]);
					ThreadGate.armAndWaitTwoSeconds();
					return;
				} else if(mob.task.step == constants[28]) {
					GameSender.getInstance().sendThreeBytesF(attackStreak, constants[1], constants[3]);
					ThreadGate.armAndWaitTwoSeconds();
					return;
				}
				break;
			}
			case 8: {
				if(mob.task.step == 0) {
					if(TileMap.animMode == constants[16]) {
						selectSlot(constants[3]);
						queueCommand(constants[3], constants[1]);
					}else {
						dispatchEvent(constants[16], constants[3], constants[3], constants[3]);
					}
					return;
				}else {
					// Any non-zero step runs this branch: it moves to the streak mode, resets the
					// cell, then repeats the targetName search from case 0, adding a one-second
					// pause after a match.
					dispatchEvent(streak, constants[17], constants[3], constants[3]);
					Game.resetCell(attackStreak);
					TileInfo outerWrapper = TileSprite.tileTable[attackStreak];
					for(int i = constants[2]; i < outerWrapper.frames.length; i++) {
						if(outerWrapper.frames[i][constants[2]].equals(targetName)) {
							Game.setCell(attackStreak, i, constants[2]);
							ThreadGate.armAndWaitTwoSeconds();
							AppLauncher.sleepQuietly(1000L);
							return;
						}
					}
				}
				break;
			}
		}
	}

	@Override
	public String toString() {
		return label;
	}

	// Decodes an embedded string; returns "" when the trailing checksum does not match.
	private static String decodeString(byte[] encodedData) {
		int length = encodedData.length - 2;
		byte[] decodedBytes = new byte[length];
		byte[] keys = {};
		for(int i = 0; i < length; i++) {
			decodedBytes[i] = (byte) ((encodedData[i] & 255 ^ (i * 13) & 255 ^ keys[(i * 7 + 3) & 15] & 255) - (keys[i & 15] & 255) & 255);
		}
		int checksum = 0;
		for(int i = 0; i < length; i++) {
			checksum = checksum * 31 + (decodedBytes[i] & 255) & 65535;
		}
		if(checksum != ((encodedData[length] & 255) << 8 | encodedData[length + 1] & 255)) {
			return "";
		}
		try {
			return new String(decodedBytes, 0, length, "UTF-8");
		} catch(Exception e) {
			return "";
		}
	}

	// Packs every four chars of the decoded data into one int.
	private static void initConstants() {
		String data = constantsData;
		int count = data.length() / 4;
		constants = new int[count];
		for(int i = 0; i < count; i++) {
			constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
		}
	}

	private static void initStrings() {
		targetName = decodeString(new byte[] {});
		logMessage = decodeString(new byte[] {});
		label = decodeString(new byte[] {});
		// Assigned last because initConstants, which runs next in the static block, reads this
		// field.
		constantsData = decodeString(new byte[] {});
	}
}
