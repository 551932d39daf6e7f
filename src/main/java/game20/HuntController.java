/*
 * A polled task whose update() runs a state machine while the local player is idle. It is driven
 * by the static armed and retreating flags and by comparing TileMap2.cameraOffset with entries of
 * the numbers table. The static initializer builds that table once: decodeString turns byte arrays
 * into label and labelData, and initNumbers packs labelData into ints. The flags are static, so
 * every instance shares them, and reset() returns them to the pair derived from numbers[0].
 * Timestamp fields space out sends, walks and timeouts between calls.
 */
package game20;

public final class HuntController extends AbstractTask {

	private long lastMessageTime;
	/**
	 * Gates the follow-and-send step, which repeats only after 3000 ms have passed since this was
	 * last set.
	 */
	private long lastRetreatTime = 0;
	private long lastHuntTime;
	private static String label;
	private long lastMoveTime;
	private static int[] numbers;
	private static boolean armed;
	private static boolean retreating;
	private static String labelData;
	private long stateStartTime;

	static {
		// The order matters: initNumbers reads labelData, and the flags read numbers[0], so both
		// must already exist.
		initStrings();
		initNumbers();
		armed = (numbers[0] != 0);
		retreating = (numbers[0] != 0);
	}

	@Override
	public final void reset() {
		super.reset();
		// The flags are static, so one instance's reset changes the state of every instance.
		armed = (numbers[0] != 0);
		retreating = (numbers[0] != 0);
	}

	// Packs every four characters of the decoded string into one int.
	private static void initNumbers() {
		String s = labelData;
		// Integer division drops one to three trailing characters, so a 9-character string gives
		// two ints.
		int count = s.length() / 4;
		numbers = new int[count];
		for (int k = 0; k < count; k++) {
			// Each character lands in its own byte slot, so the characters 1, 2, 3 and 4 pack to
			// 0x01020304.
			numbers[k] = (s.charAt(k * 4) << 24) | (s.charAt(k * 4 + 1) << 16) | (s.charAt(k * 4 + 2) << 8) | s.charAt(k * 4 + 3);
		}
	}

	@Override
	protected final void update() {
		// State handling runs only while the local player is idle; otherwise only the final branch
		// can finish the task.
		if (!isBusy(Actor.getLocalPlayer())) {
			if (armed || retreating) {
				if (armed && !retreating) {
					if (TileMap2.cameraOffset == numbers[1]) {
						armed = (numbers[2] != 0);
						retreating = (numbers[2] != 0);
						// Stamping lastHuntTime here starts the 59000 ms idle wait checked in the
						// armed-and-retreating branch.
						lastHuntTime = System.currentTimeMillis();
					} else if (TileMap2.cameraOffset == numbers[3]) {
						Actor playerToFollow;
						if ((playerToFollow = World.findActor(numbers[0])) != null && Actor.getLocalPlayer().tileX == playerToFollow.tileX && Actor.getLocalPlayer().tileY == playerToFollow.tileY) {
							// The send only happens once the player stands on the followed actor's
							// tile, and at most once every 3000 ms.
							if (System.currentTimeMillis() - lastRetreatTime >= 3000) {
								PacketSender.getInstance().sendShortStringB((short) numbers[8], String.valueOf(SettingsForm4.aValue));
								MainCanvas.resetFlags();
								AppController.sleepQuietly(3000);
								lastRetreatTime = System.currentTimeMillis();
							}
						} else {
							if (playerToFollow != null)
								Actor.walkTo(playerToFollow.tileX, playerToFollow.tileY);
							AppController.sleepQuietly(1000);
							// Stamping after a walk means the send waits another 3000 ms after the
							// player arrives.
							lastRetreatTime = System.currentTimeMillis();
						}
					} else {
						long currentTime = System.currentTimeMillis();
						// stateStartTime is set when this state is entered, so an offset that
						// matches neither value for over 30000 ms drops the flags back.
						if (currentTime - stateStartTime > 30000) {
							armed = (numbers[0] != 0);
							retreating = (numbers[0] != 0);
						}
					}
				} else if (armed && retreating) {
					// When the offset leaves numbers[1], the flags drop back and the hunt clock
					// restarts.
					if (TileMap2.cameraOffset != numbers[1]) {
						armed = (numbers[0] != 0);
						retreating = (numbers[0] != 0);
						lastHuntTime = System.currentTimeMillis();
						AppController.sleepQuietly(2000);
					} else {
						long idleTime = System.currentTimeMillis() - lastHuntTime;
						if (idleTime >= 59000) {
							Actor targetActor = null;
							// The scan begins at index numbers[0] and keeps the first actor whose
							// displayName passes the filter list.
							for (int i = numbers[0]; i < World.actors.size(); i++) {
								Actor actor;
								if (SettingsForm4.isInFilterList((actor = (Actor) World.actors.elementAt(i)).displayName)) {
									targetActor = actor;
									break;
								}
							}
							if (targetActor == null) {
								long timeSinceHunt = System.currentTimeMillis() - lastHuntTime;
								// With no match, the flags drop back only after 300000 ms since
								// lastHuntTime, so the scan repeats on each call until then.
								if (timeSinceHunt > 300000) {
									armed = (numbers[0] != 0);
									retreating = (numbers[0] != 0);
									lastHuntTime = System.currentTimeMillis();
									AppController.sleepQuietly(2000);
								}
							} else {
								if (currentSprite != null && targetActor.health > 0) {
									Sprite3 sprite = currentSprite;
									Actor player = Actor.getLocalPlayer();
									if (sprite.level.aggressive == numbers[4]) {
										PacketSender.getInstance().sendShortP(sprite.level.levelTag);
										PacketSender.getInstance().sendSignalO();
									} else {
										if (sprite.level.aggressive == numbers[2] || sprite.level.aggressive == numbers[8]) {
											// A move is needed when either axis gap exceeds the
											// sprite size plus numbers[9]. For example, height 2
											// and numbers[9] of 1 make an x gap of 4 tiles move
											// the player. Moves stay at least 1500 ms apart.
											if ((TrigMath.abs(player.tileX - targetActor.tileX) > sprite.height + numbers[9] || TrigMath.abs(player.tileY - targetActor.tileY) > sprite.width + numbers[9]) && System.currentTimeMillis() - lastMoveTime > 1500) {
												moveTowards(targetActor, 50L);
												lastMoveTime = System.currentTimeMillis();
											}
										}
										// Both lists are cleared so the send carries exactly one
										// target and an empty batch.
										batch.removeAllElements();
										targets.removeAllElements();
										targets.addElement(targetActor);
										PacketSender.getInstance().sendShortP(sprite.level.levelTag);
										PacketSender.getInstance().sendTwoListsWithMode(batch, targets, numbers[4]);
									}
									// Once duration plus 50 ms has passed, the sprite's timer
									// restarts; the dash count is set only while Config.paused is
									// false.
									if (System.currentTimeMillis() - sprite.startTime >= sprite.duration + 50L) {
										sprite.startTime = System.currentTimeMillis();
										sprite.blinking = (numbers[2] != 0);
										if (!Config.paused) {
											player.setDashCount(World.dashCount[sprite.level.levelTag], numbers[0]);
										}
									}
									lastUpdate = System.currentTimeMillis();
								}
								return;
							}
						}
					}
				}
			} else if (TileMap2.cameraOffset == numbers[3]) {
				// Entering from the idle pair starts the 30000 ms timeout measured in the
				// armed-only branch.
				armed = (numbers[2] != 0);
				retreating = (numbers[0] != 0);
				stateStartTime = System.currentTimeMillis();
			} else if (TileMap2.cameraOffset == SettingsForm4.fValue && TileMap2.direction == SettingsForm4.jValue) {
				Actor followTarget;
				if ((followTarget = World.findActor(numbers[0])) != null && Actor.getLocalPlayer().tileX == followTarget.tileX && Actor.getLocalPlayer().tileY == followTarget.tileY) {
					for (int i = numbers[0]; i < World.actors.size(); i++) {
						Actor actor2;
						// Only the first matching actor's name is sent, and sends stay at least
						// 5000 ms apart.
						if (SettingsForm4.isInFilterList((actor2 = (Actor) World.actors.elementAt(i)).displayName) && System.currentTimeMillis() - lastMessageTime >= 5000) {
							PacketSender.getInstance().sendShortStringB((short) numbers[4], actor2.displayName);
							MainCanvas.resetFlags();
							lastMessageTime = System.currentTimeMillis();
							break;
						}
					}
				} else {
					if (followTarget != null)
						Actor.walkTo(followTarget.tileX, followTarget.tileY);
					AppController.sleepQuietly(1000);
				}
			} else if (TileMap2.cameraOffset == numbers[1] || TileMap2.cameraOffset == numbers[5] || TileMap2.cameraOffset == numbers[6]) {
				AppController.sleepQuietly(1000);
				retreat();
			} else {
				moveTo(SettingsForm4.fValue, SettingsForm4.jValue, numbers[7], numbers[7]);
			}
		} else if (TileMap2.cameraOffset != numbers[1]) {
			// While the player is busy, the task finishes only when the offset differs from
			// numbers[1].
			finish(numbers[2] != 0);
		}
	}

	private static void initStrings() {
		label = decodeString(new byte[]{});
		labelData = decodeString(new byte[]{});
	}

	// The last two bytes hold a checksum of the decoded text; a mismatch yields "".
	private static String decodeString(byte[] encoded) {
		// The last two bytes hold the checksum, so they are left out of the decoded text.
		int length = encoded.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[]{};
		for (int k = 0; k < length; k++) {
			// Each byte is XORed with the low byte of k*13 and with a key byte at index
			// (k*7+3)&15, then key[k&15] is subtracted; the key indices wrap every 16 bytes.
			decoded[k] = (byte) ((((encoded[k] & 0xFF) ^ ((k * 13) & 0xFF) ^ ((key[(k * 7 + 3) & 15]) & 0xFF)) - ((key[k & 15]) & 0xFF)) & 0xFF);
		}
		int hash = 0;
		for (int n = 0; n < length; n++) {
			// A 16-bit rolling hash: the decoded bytes 1 and 2 give 1, then 1*31+2 = 33.
			hash = ((hash * 31) + (decoded[n] & 0xFF)) & 0xFFFF;
		}
		// The stored checksum is big-endian, with the high byte first.
		if (hash != ((((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF)))) {
			return "";
		}
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public final String toString() {
		// Returns the decoded label, which is "" if its checksum failed.
		return label;
	}
}
