package game20;

public class Actor extends SpriteLayer {

	private Attachment attachment;
	public static boolean debugEnabled;
	public static int globalCounter;
	private static short cachedShort;
	public int classIndex;
	public boolean aggressive;
	public int aggression;
	public boolean isDead;
	public int health;
	public int maxHealth;
	public int baseX;
	public int maxHealth2;
	public byte facing2;
	public byte team;
	public int counterTile;
	public int attackTile;
	public boolean isLocal;
	public boolean animated;
	public boolean dead3;
	public AnimatedSprite stats;
	public Sprite3 appearance;
	private int animTick;
	public boolean airborne2;
	public int actionState;
	public short facing3;
	private short[] frameTable;
	public int[] frameIndices;
	private int frameIndex3;
	public short frameDelayB;
	public static boolean facing;
	public Piece[] slots;
	public Piece[] groundItems;
	private long lastMoveTime2;
	private byte extraState;
	private static int guard;
	// shared table of numeric values used throughout the class
	private static int[] constants;

	/**
	 * The local actor picks its table from the piece in its equipped slot, and other actors pick
	 * from frameDelayB. Both use the same three tables. Returns null for any other action state or
	 * unmatched value.
	 */
	private int[] buildFrameTable() {

		int[] fd = null;

		if (actionState == constants[18] || actionState == constants[3] || actionState == constants[13]
			|| actionState == constants[17] || actionState == constants[7]) {

			if (isLocal) {
				if (slots[constants[54]] != null) {
					if (slots[constants[54]].info.kind == constants[290]) {
						fd = new int[constants[2]];
						fd[constants[0]] = constants[291];
						fd[constants[3]] = constants[292];
						fd[constants[13]] = constants[293];
						fd[constants[15]] = constants[294];
						fd[constants[4]] = constants[295];
					} else if (slots[constants[54]].info.kind == constants[296]) {
						fd = new int[constants[2]];
						fd[constants[0]] = constants[297];
						fd[constants[3]] = constants[298];
						fd[constants[13]] = constants[299];
						fd[constants[15]] = constants[300];
						fd[constants[4]] = constants[301];
					} else if (slots[constants[54]].info.kind == constants[251]) {
						fd = new int[constants[2]];
						fd[constants[0]] = constants[302];
						fd[constants[3]] = constants[303];
						fd[constants[13]] = constants[304];
						fd[constants[15]] = constants[305];
						fd[constants[4]] = constants[306];
					}
				}
			} else {
				if (frameDelayB == constants[10]) {
					return (null);
				}

				if (frameDelayB == constants[290]) {
					fd = new int[constants[2]];
					fd[constants[0]] = constants[291];
					fd[constants[3]] = constants[292];
					fd[constants[13]] = constants[293];
					fd[constants[15]] = constants[294];
					fd[constants[4]] = constants[295];
				} else if (frameDelayB == constants[296]) {
					fd = new int[constants[2]];
					fd[constants[0]] = constants[297];
					fd[constants[3]] = constants[298];
					fd[constants[13]] = constants[299];
					fd[constants[15]] = constants[300];
					fd[constants[4]] = constants[301];
				} else if (frameDelayB == constants[251]) {
					fd = new int[constants[2]];
					fd[constants[0]] = constants[302];
					fd[constants[3]] = constants[303];
					fd[constants[13]] = constants[304];
					fd[constants[15]] = constants[305];
					fd[constants[4]] = constants[306];
				}
			}
		}

		return (fd);
	}

	/**
	 * Matches on info.kind and returns the first hit. Null slots are skipped, and null is returned
	 * if nothing matches.
	 */
	public static Piece findPieceById(int kind) {
		Piece piece;
		Piece[] items;
		Actor client = getPlayer();
		items = client.groundItems;
		for (int index = constants[0]; index < items.length; index++)
			if ((piece = items[index]) != null && piece.info.kind == kind)
				return (piece);
		return (null);
	}

	public final void drawHealthBar(ScaledGraphics g, int x, int y) {
		// Integer division fails when maxHealth is zero. Live states are lifted to at least the
		// minimum width, and the two listed states are forced to the constants[0] value.
		int dif = (health * constants[86]) / maxHealth;
		if (actionState != constants[2] && actionState != constants[48] && dif < constants[13]) {
			dif = constants[13];
		} else if (actionState == constants[2] || actionState == constants[48]) {
			dif = constants[0];
		}
		// A bar wider than its frame resets to the constants[0] value instead of being capped.
		if (dif > constants[86]) {
			dif = constants[0];
		}
		g.setColor(constants[87]);
		g.fillRect(x, y, constants[86], constants[4]);
		g.setColor(getStateOffset());
		g.fillRect(x, y, dif, constants[4]);
		g.setColor(constants[0]);
		g.drawRect(x, y, constants[86], constants[4]);
	}

	private int getDrawOffset() {
		int offset = 0x0;
		if (airborne2 || animated || dead3) {
			if (actionState == constants[3] || actionState == constants[18]) {
				offset = baseX + animTick * constants[41];
			} else
				offset = frameTable[frameIndex3] + animTick * constants[41];
		} else
			offset = baseX + animTick * constants[41];
		return (offset);
	}

	/**
	 * A dead target gets the same result as the non-hostile exits below. Every team and tile check
	 * compares against the player from getPlayer(), not this actor.
	 */
	public final boolean canAttack(Actor c) {
		if (c != null && c.isDead)
			return (constants[0] != 0);
		if (c != null && getPlayer().appearance != null && getPlayer().appearance.level.mode != constants[13]
			&& getPlayer().appearance.level.mode != constants[15]
			&& (getPlayer().appearance.level.mode != constants[4] || c.actionState == constants[48] || c.actionState == constants[2])) {
			// leaving this block means the two actors are hostile to each other
			hostile: {
				if (getPlayer().team == constants[19] && (c.team == constants[18] || c.team == constants[4] || c.team == constants[2])
					|| getPlayer().team == constants[18] && (c.team == constants[19] || c.team == constants[4] || c.team == constants[2])
					|| getPlayer().team == constants[4] && (c.team == constants[19] || c.team == constants[2] || c.team == constants[18])
					|| getPlayer().team == constants[2] && (c.team == constants[19] || c.team == constants[4] || c.team == constants[18])) {
					// Under each team rule, a pairing with no isActiveFor link ends the checks
					// only off water tiles.
					if (!getPlayer().isActiveFor(c) && !isWaterTile())
						break hostile;
				}
				if (c.team == constants[15]) {
					if (!getPlayer().isActiveFor(c) && !isWaterTile())
						break hostile;
				}
				if (getPlayer().team == constants[15]) {
					if (!getPlayer().isActiveFor(c) && !isWaterTile())
						break hostile;
				}
				if (getPlayer().team == constants[3] && c.team == constants[3]) {
					if (!getPlayer().isActiveFor(c) && !isWaterTile())
						break hostile;
				}
				// A negative attackTile or counterTile never equals an aggression value, so it
				// cannot make the pair hostile. On water tiles only the player's attackTile can.
				if ((getPlayer().attackTile < 0 || getPlayer().attackTile != c.aggression)
					&& (getPlayer().counterTile < 0 || getPlayer().counterTile != c.aggression || isWaterTile())
					&& (c.counterTile < 0 || c.counterTile != getPlayer().aggression || isWaterTile()))
					return (constants[0] != 0);
			}
			// Even when hostile, a target in either of the two states excluded here gets the
			// non-hostile result.
			if (c.actionState != constants[48] && c.actionState != constants[2])
				return (constants[3] != 0);
			return (constants[0] != 0);
		}
		return (constants[0] != 0);
	}

	public final void updateDirection() {
		if (classIndex == 0)
			facing3 = (short) constants[17];
		else
			facing3 = (short) constants[3];
	}

}
