/*
 * A handler that looks up a fixed entry by id, takes its map as the destination, and fights there
 * until the entry's score reaches its rank, then shows a status and the menu. startTarget sets the
 * destination and zone, and refresh looks the entry up again before the base refresh. When the
 * entry is missing, update spawns on a special tile and waits, or navigates toward fixed values.
 * When stunned it may finish, and otherwise it moves or attacks, using skills when a cooldown or
 * health drops below a fraction. The static strings must exist before the integer table built from
 * one of them.
 */
package game8;

public final class TargetFollowState extends BaseHandler {

	/**
	 * Result of Creature.findById(intConstantsF[0]); null when the entry is absent.
	 */
	private StatBlock target;
	/**
	 * Copied from the entry's minLevel and passed to attackAt as the index.
	 */
	private int mapIndex;
	private static int opaqueZero;
	private static String encodedTextF;
	private static int[] intConstantsF;
	private static String encodedNameF;
	private static String encodedIntsF;
	static {
		initStringsF();
		initIntConstantsF();
	}

	@Override
	public final String toString() {
		return encodedNameF;
	}

	/**
	 * Decode obfuscated string
	 *
	 * @return decoded string or empty string if checksum fails
	 */
	private static String decodeStringF(byte[] data) {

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

	private static void initIntConstantsF() {

		String s = encodedIntsF;
		int count = s.length() / 4;
		intConstantsF = new int[count];
		for (int i = 0; i < count; i++) {
			intConstantsF[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
		}
	}

	/** Looks up the target entry and takes its map as destination. */
	public final void startTarget() {

		super.reset();
		target = Creature.findById(intConstantsF[0]);
		if (target != null) {
			mapIndex = target.minLevel;
			targetMap = target.maxLevel;
			// The current zone is kept only when already on the target map and the zone divides
			// evenly by intConstantsF[1]; otherwise intConstantsF[1] itself is used.
			if (TileMap.animPhase == target.maxLevel && TileMap.fadeAlpha % intConstantsF[1] == 0) {
				targetZone = TileMap.fadeAlpha;
				return;
			}
		}
		targetZone = intConstantsF[1];
	}

	/** Looks the target up again before the base refresh. */
	@Override
	public void refresh() {

		target = Creature.findById(intConstantsF[0]);
		super.refresh();
	}

	private static void initStringsF() {

		encodedTextF = decodeStringF(new byte[]{});
		encodedNameF = decodeStringF(new byte[]{});
		encodedIntsF = decodeStringF(new byte[]{});
	}

	@Override
	public final void update() {

		if (target == null) {
			// On a special tile, it spawns, waits 2 s, and resolves the entry again. Either path
			// returns, so travel starts on a later tick.
			if (TileMap.isSpecialTile(TileMap.animPhase)) {
				World.spawnAt(intConstantsF[2], intConstantsF[3], intConstantsF[4]);
				SessionManager.waitFor(2000);
				target = Creature.findById(intConstantsF[0]);
				mapIndex = target.minLevel;
				targetMap = target.maxLevel;
				if (TileMap.animPhase == target.maxLevel && TileMap.fadeAlpha % intConstantsF[1] == 0) {
					targetZone = TileMap.fadeAlpha;
					return;
				}
				return;
			} else {

				// After this call the tick continues into the checks below while target is still
				// null.
				navigate(intConstantsF[0], intConstantsF[5], intConstantsF[6], intConstantsF[6]);
			}
		}
		// A negative targetMap means no destination, so only the menu is shown.
		if (targetMap >= 0) {
			if (isStunned(Creature.getInstance())) {
				if (Creature.shielded) {
					finishAction(intConstantsF[0] != 0);
				}
			} else if (TileMap.animPhase != targetMap || TileMap.fadeAlpha != targetZone) {
				navigate(targetMap, targetZone, targetX, targetY);
			} else {

				// Fighting continues while the entry is absent or its score is below its rank.
				if (target == null || target.score < target.rank) {

					attackAt(mapIndex, intConstantsF[7]);

					// Integer division truncates the threshold; the skill fires only below that
					// fraction of cooldown2Max scaled by levelCount.
					if (Creature.getInstance().cooldown2 < Creature.getInstance().cooldown2Max * Creature.levelCount / intConstantsF[8]) {
						Creature.getInstance().useSkill(intConstantsF[9]);
					}

					// Health check
					if (Creature.getInstance().health < Creature.getInstance().experience * Creature.maxLevel / intConstantsF[8]) {
						boolean shieldActive = false;
						// Skip when a matching effect is still running
						int healTime = (int) (System.currentTimeMillis() / 1000);
						for (int i = intConstantsF[4]; i < Creature.getInstance().spriteRefs.size(); ++i) {
							SpriteRef bar = (SpriteRef) Creature.getInstance().spriteRefs.elementAt(i);
							// An effect counts as running when its type matches and scale minus
							// elapsed seconds is at least intConstantsF[3]; scale 30 started 10 s
							// ago leaves 20.
							if (bar.sheet.typeId == intConstantsF[10] && bar.scale - (healTime - bar.frameIndex) >= intConstantsF[3]) {
								shieldActive = true;
								break;
							}
						}
						if (!shieldActive) {
							Creature.getInstance().useSkill(intConstantsF[11]);
						}
					}
				} else {
					// Once the score reaches the rank, the status text and menu replace the fight.
					Session.names(encodedTextF);
					GameScreen.showMenu();
				}
			}
		} else {

			GameScreen.showMenu();
		}
	}
}
