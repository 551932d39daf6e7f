/*
 * A per-tick handler that keeps the player at a configured map, zone and tile while an
 * experience-based ratio stays in range, and otherwise ends. Each update computes that ratio
 * first. Out of range, it sends a byte, shows a status, then hands control to pendingTarget if one
 * is set, or opens the menu. In range, two phases share the same steps for reaching the spot. The
 * first, gated by direction3 and skipAutoMove, uses minSpeed as the zone and periodically sends
 * nearby live creatures in a split message. The second uses maxSpeed and clears the target once in
 * place. The static block must build strings before the integer table.
 */
package game8;

public class AutoMoveState extends BaseHandler {

	/**
	 * This field initializer runs after the static block, so the table already exists. update
	 * recomputes the value at each second-phase pass.
	 */
	private boolean skipAutoMove = intConstants[0] != 0;
	/**
	 * Shared by all instances; it limits split sends to one every 300 ms.
	 */
	private static long lastScanTime = 0;
	private static String encodedStatusText;
	private static int opaqueZero;
	/**
	 * A handler queued by other code. It is used once and then nulled when the ratio leaves range.
	 */
	public static BaseHandler pendingTarget;
	private static String encodedName;
	private static String encodedKeys;
	private static int[] intConstants;

	static {
		initStrings();
		initIntConstants();
	}

	public AutoMoveState() {
		super();
	}

	/** Targets the configured map and zone. */
	public void resetPosition() {
		super.reset();

		// update treats startDelay as the map, minSpeed or maxSpeed as the zone, and
		// retryCount/lifeCount as the tile.
		targetZone = SettingsForm9.maxSpeed;

		targetMap = SettingsForm9.startDelay;
	}

	@Override
	protected void update() {

		// The numerator is expPoints when positive, otherwise expDebt.
		long healthDelta = (Creature.getInstance().expPoints > 0L ? Creature.getInstance().expPoints : Creature.getInstance().expDebt);
		// For example, expPoints 30 over a bullets entry of 200 gives 15, which is still in range.
		// A zero entry throws ArithmeticException.
		long percent = healthDelta * 100L / World.bullets[Creature.getInstance().slotIndex];
		// Positive expPoints must stay within ±15 percent. Zero or negative expPoints pass for any
		// ordinary percent, since abs is never negative there.
		boolean healthRegenMode = Creature.getInstance().expPoints > 0L && Math.abs(percent) <= 15L ||
				Creature.getInstance().expPoints <= 0L && Math.abs(percent) >= 0L;

		if (!healthRegenMode) {
			MessagePacketSender.getInstance().sendByteAi(intConstants[0]);
			Session.names(encodedStatusText);

			if (pendingTarget != null) {
				Session.activeTask = pendingTarget;
				pendingTarget = null;
			} else {
				GameScreen.showMenu();
			}
			return;
		}

		// The first phase runs only while direction3 ≤ intConstants[1] and skipAutoMove is false.
		if (Creature.getInstance().direction3 <= intConstants[1] &&
				!skipAutoMove) {

			if (isStunned(Creature.getInstance())) {
				finishAction(intConstants[2] != 0);
				return;
			}


			if (TileMap.animPhase != SettingsForm9.startDelay ||
					TileMap.fadeAlpha != SettingsForm9.minSpeed) {
				navigate(SettingsForm9.startDelay, SettingsForm9.minSpeed, intConstants[6], intConstants[6]);
				return;
			}

			if (Creature.getInstance().posX != SettingsForm9.retryCount ||
					Creature.getInstance().posY != SettingsForm9.lifeCount) {
				MessagePacketSender.getInstance().sendByteAi(intConstants[5]);

				// Move to destination
				if (SettingsForm9.retryCount != intConstants[6] &&
						SettingsForm9.lifeCount != intConstants[6]) {
					Creature.moveTo(SettingsForm9.retryCount, SettingsForm9.lifeCount);
				} else {
					// If a configured coordinate equals intConstants[6], the current position is
					// stored as the spot, so the next tick finds the player in place.
					SettingsForm9.retryCount = Creature.getInstance().posX;
					SettingsForm9.lifeCount = Creature.getInstance().posY;
				}

				SessionManager.sleepFor(500);
				return;
			}


			if (System.currentTimeMillis() - lastScanTime >= 300) {
				SyncVector group = new SyncVector();
				// Only live creatures within intConstants[3] tiles on both axes are counted, which
				// forms a square around the player.
				for (int i = intConstants[0]; i < World.creatureList.size(); ++i) {
					Creature other = (Creature) World.creatureList.elementAt(i);
					if (other.health > 0 && Math.abs(Creature.getInstance().posX - other.posX) <= intConstants[3] &&
							Math.abs(Creature.getInstance().posY - other.posY) <= intConstants[3]) {
						// The check comes before the add, so the group can reach maxGroupSize + 1
						// members.
						if (group.size() > Constants.maxGroupSize) {
							break;
						}
						group.addElement(other);

						// This repeats the outer test, so a split message goes out after each
						// creature is added, carrying the group so far and a new empty vector.
						if (other.health > 0 && Math.abs(Creature.getInstance().posX - other.posX) <= intConstants[3] &&
								Math.abs(Creature.getInstance().posY - other.posY) <= intConstants[3]) {
							SyncVector available = new SyncVector();
							MessagePacketSender.getInstance().sendUnitsSplit(available, group, intConstants[4]);
							// The timer moves only when something was sent, so an empty scan is
							// retried on the next tick.
							lastScanTime = System.currentTimeMillis();
						}
					}
				}
			}

			SessionManager.sleepFor(100);
			return;
		}


		// The low bit of intConstants[2] is used when direction3 exceeds intConstants[7], else the
		// low bit of intConstants[0]. This decides whether the next tick may enter the first
		// phase.
		skipAutoMove = Creature.getInstance().direction3 > intConstants[7] ? (intConstants[2] & 1) != 0 : (intConstants[0] & 1) != 0;

		if (isStunned(Creature.getInstance())) {
			finishAction(intConstants[2] != 0);
			return;
		}


		if (TileMap.animPhase != SettingsForm9.startDelay ||
				TileMap.fadeAlpha != SettingsForm9.maxSpeed) {
			navigate(SettingsForm9.startDelay, SettingsForm9.maxSpeed, intConstants[6], intConstants[6]);
			return;
		}

		if (Creature.getInstance().posX != SettingsForm9.retryCount ||
				Creature.getInstance().posY != SettingsForm9.lifeCount) {
			MessagePacketSender.getInstance().sendByteAi(intConstants[5]);

			// Move to destination
			if (SettingsForm9.retryCount != intConstants[6] &&
					SettingsForm9.lifeCount != intConstants[6]) {
				Creature.moveTo(SettingsForm9.retryCount, SettingsForm9.lifeCount);
			} else {
				SettingsForm9.retryCount = Creature.getInstance().posX;
				SettingsForm9.lifeCount = Creature.getInstance().posY;
			}

			SessionManager.sleepFor(500);
			return;
		}

		// In the second phase, once at the spot, the target is cleared.
		BaseHandler.clearTarget();
	}

	private static void initIntConstants() {

		String s = encodedKeys;
		int count = s.length() / 4;
		intConstants = new int[count];
		for (int i = 0; i < count; i++) {
			intConstants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
		}
	}

	private static void initStrings() {

		encodedStatusText = decodeString(new byte[]{});
		encodedName = decodeString(new byte[]{});
		encodedKeys = decodeString(new byte[]{});
	}

	/**
	 * Decode obfuscated string
	 *
	 * @return decoded string or empty string if checksum fails
	 */
	private static String decodeString(byte[] data) {

		// The layout matches the other handlers: a payload, then a two-byte checksum of the
		// 31-multiplier hash. A mismatch returns an empty string.
		int len = data.length - 2;
		byte[] decoded = new byte[len];
		byte[] key = new byte[]{};
		for (int i = 0; i < len; i++) {
			decoded[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
		}
		int cs = 0;
		for (int i = 0; i < len; i++) {
			cs = (cs * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}
		int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		if (cs != expected) return "";
		try {
			return new String(decoded, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public String toString() {
		return encodedName;
	}
}
