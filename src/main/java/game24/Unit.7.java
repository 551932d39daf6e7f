package game24;

/**
 * A unit living on the game map.
 */
public class Unit extends Entity
{
	// <editor-fold defaultstate="collapsed" desc="Fields">
	/** Health point of the unit. */
	public int currentHp;

	public int cooldown2;

	private short swallowToggle;

	/** Step of the sprite frame cycle used when drawing. */
	private byte cycleStep2;

	private int cooldown;

	public int maxHealth;

	public int maxMana;

	public short attackRange3;

	/** The sprite currently used by the unit. */
	public Sprite3 army;

	/** The sprite stored to be restored later. */
	public Sprite3 queuedState;

	public MapLayer mapLayer;

	public int rangeBonus;

	public long startTime;

	public int groundLevel;

	public boolean active;

	public SyncVector activeActions;

	private int attackRange;

	public boolean dead;

	public short handSlot;

	public boolean isLocal;

	public String label;

	public short defense;

	public AnimatedTile body;

	private UnitInfo info;

	public int experience;

	public boolean attacking;

	private static boolean isAggressive;

	public int faction;

	public short intelligence;

	private short[] animTable;

	/** The index of the first animation frame. */
	public int animBase;
	public short attackRange2;
	public short statusCode;
	public int halfWidth;

	public boolean inWater;

	public short alertFrame;

	public SyncVector waypoints;

	/** Bounds of the area this unit may move in. */
	public Point3 boundary;

	public static int tickCounter;

	public boolean dead2;

	public Record[] backSprites;

	public int animationId;

	private long lastActionTime;

	public static boolean cheatsOn;

	private static int[] constants;

	private static short typeCode;

	public static boolean bossFight;

	public static boolean modeFlag;

	public static boolean stageFlag;

	public static boolean eventFlag;

	public static boolean globalFlag;

	public int state;

	/** X position of the unit. */
	public int posX;

	/** Y position of the unit. */
	public int posY;

	/** Velocity values. */
	public int velocityX;

	/** Velocity values. */
	public int velocityY;

	public boolean climbing;

	public int facing;

	private int frameCounter;

	private int turnCounter;

	public int direction;

	public int ceilingOffset;

	public short ceilingIndex;

	private int phase;

	public static boolean debugDraw;

	/** Counter for the speed of jumping. */
	private int jumpTimer;

	public boolean crouching;

	public short height2;

	private static int guard;

	private boolean canSelect;
	private static Unit instance;

	public Record[] bodyParts;

	private int drawOffset;

	private int ceilingLimit;

	private long lastSeenTime;

	private long lastHit;

	private byte cycleStep;

	private int dieTimer;

	private int attackPhase;

	private int patrolIndex;
	private boolean showHealthBar;
	public static boolean isTestRun;

	// </editor-fold>

	/**
	 * In case we jump up, after reaching the predefined index, the next will
	 * be fall down
	 */
	private void updateJumpFrames()
	{
		if (guard != guard)
		{
			int unused = guard;
		}

		posX += velocityX * facing;
		// posY moves by the jump timer's value before that timer is advanced, so the first step
		// uses the starting value.
		posY += jumpTimer;
		jumpTimer += constants[3];
		if (direction == 0)
		{
			animBase = constants[19];
		}
		else
		{
			animBase = constants[68];
		}

		if (climbing)
		{
			if (jumpTimer == constants[72])
			{
				animBase = constants[20];
			}
			else if (jumpTimer == constants[73])
			{
				animBase = constants[21];
			}
			else if (jumpTimer == constants[10])
			{
				animBase = constants[17];
			}
			else if (jumpTimer == 0)
			{
				animBase = constants[7];
			}
		}

		// The jump ends only when jumpTimer equals zero exactly. A start value that steps past
		// zero in steps of constants[3] never reaches this branch and the jump never ends.
		if (jumpTimer == 0)
		{
			state = constants[18];
			((Point3) waypoints.firstElement()).z = constants[4];
			direction = constants[0];
			velocityY = constants[3];
		}
	}

	/**
	 * Moves the unit down and stops it on landing tiles, or kills it below the
	 * map or on deadly tiles.
	 */
	private void resetAttackState()
	{
		if (guard != guard)
		{
			int unused = guard;
		}

		posY += velocityY;
		if (velocityY < constants[37])
		{
			// Acceleration is slowed. It is added only on frames divisible by constants[13], and
			// only while below the constants[37] cap.
			if (GameScreen.frameCounter % constants[13] == 0)
			{
				velocityY += constants[3];
			}
		}
		animBase = constants[19];
		// Falling out of the map is checked first, so the tile flag lookups only run while posY is
		// above pixelHeight.
		if (posY >= TileMap.pixelHeight)
		{
			currentHp = constants[0];

			state = constants[2];
		}
		else if (TileMap.hasFlag(posX, posY, constants[13]))
		{
			resetTimers();
			velocityX = velocityY = constants[0];
			direction = attackPhase = constants[0];
			// On landing, posY snaps to the grid so the unit rests on the tile edge.
			posY = TileMap.alignToGrid(posY);
		}
		else if (TileMap.hasFlag(posX, posY, constants[71]))
		{
			currentHp = constants[0];
			state = constants[2];
		}
	}

	/**
	 * Applies the effects of the three body part groups, each with the number
	 * of parts present in its group.
	 */
	public final void renderLayers()
	{
		if (guard != guard)
		{
			int unused = guard;
		}

		int kById = 0;
		int kShoulder = 0;
		int kHips = 0;

		kById = constants[13];
		kShoulder = constants[13];
		kHips = constants[13];

		// Each group starts at constants[13] and loses one per empty slot. applyEffects is still
		// called for empty slots with the reduced count.
		if (bodyParts[constants[0]] == null)
		{
			--kShoulder;
		}
		if (bodyParts[constants[18]] == null)
		{
			--kShoulder;
		}
		if (bodyParts[constants[2]] == null)
		{
			--kShoulder;
		}

		applyEffects(bodyParts[constants[0]], kShoulder);
		applyEffects(bodyParts[constants[18]], kShoulder);
		applyEffects(bodyParts[constants[2]], kShoulder);

		if (bodyParts[constants[13]] == null)
		{
			--kById;
		}
		if (bodyParts[constants[20]] == null)
		{
			--kById;
		}
		if (bodyParts[constants[19]] == null)
		{
			--kById;
		}

		applyEffects(bodyParts[constants[13]], kById);
		applyEffects(bodyParts[constants[20]], kById);
		applyEffects(bodyParts[constants[19]], kById);

		if (bodyParts[constants[4]] == null)
		{
			--kHips;
		}
		if (bodyParts[constants[15]] == null)
		{
			--kHips;
		}
		if (bodyParts[constants[21]] == null)
		{
			--kHips;
		}
		// Grade ranks are set before the third group's effects are applied. They are raised when
		// the slot matches getMoveType() and lowered otherwise. Every child must be a Grade, or
		// the cast throws.
		if (bodyParts[constants[3]] != null)
		{
			if (bodyParts[constants[3]].ordinal == getMoveType())
			{
				if (bodyParts[constants[3]].children != null)
				{
					for (int k = constants[0]; k < bodyParts[constants[3]].children.size(); k++)
					{
						Grade grade;

						grade = (Grade) bodyParts[constants[3]].children.elementAt(k);
						if (grade.def.type == constants[13])
						{
							grade.rank = (byte) constants[3];

						}
					}
				}
			}
			else if (bodyParts[constants[3]].children != null)
			{
				for (int k = constants[0]; k < bodyParts[constants[3]].children.size(); k++)
				{
					Grade grade;

					grade = (Grade) bodyParts[constants[3]].children.elementAt(k);
					if (grade.def.type == constants[13])
					{
						grade.rank = (byte) constants[0];

					}
				}
			}
		}

		applyEffects(bodyParts[constants[4]], kHips);
		applyEffects(bodyParts[constants[15]], kHips);
		applyEffects(bodyParts[constants[21]], kHips);
	}

	/**
	 * Returns the animation frame for the current state.
	 */
	private int computeFrame()
	{
		if (guard != guard)
		{
			int unused = guard;
		}

		int valid = constants[46];
		if ((crouching || attacking || inWater || (attackRange2 >= 0)))
		{
			if (state != constants[3] && state != constants[18])
			{

				// animTable is indexed by patrolIndex, which must stay within the table's length.
				valid = animTable[patrolIndex] + attackRange * constants[41];
			}
			else
			{
				valid = animBase + attackRange * constants[41];
			}

		}
		else
		{
			valid = animBase + attackRange * constants[41];
		}
		return valid;
	}

	/**
	 * Sets the status code and refreshes the frames.
	 */
	public final void reset()
	{
		if (guard != guard)
		{
			int unused = guard;
		}

		// The status code is set before the frames are refreshed. resetStatus sets the same code
		// without the refresh.
		this.statusCode = (short) constants[52];
		updateFrame();
		resetFrame();

	}

	/**
	 * At most every 500 ms, switches back to the queued sprite or stores the
	 * current sprite as the queued one.
	 */
	public final void updateStateSwitch()
	{
		if (guard != guard)
		{
			int unused = guard;
		}

		// The body runs at most once per 500 ms. lastHit is only renewed inside it, so calls
		// within the window do nothing.
		if ((System.currentTimeMillis() - lastHit) > 500)
		{
			if (army.level.mode != constants[3])
			{
				if (queuedState != null)
				{
					army = queuedState;
					MessageSender.getInstance().sendTextP(army.level.id);
				}
			}

			// When both this and the mode check above hold, the swap and the message happen twice
			// in one call.
			if (active)
			{

				if (queuedState != null)
				{
					army = queuedState;
					MessageSender.getInstance().sendTextP(army.level.id);
				}
			}
			else
			{
				if (World.controlMode != constants[3])
				{
					queuedState = army;
				}
			}

			lastHit = System.currentTimeMillis();
		}
	}

	// -----------------------------------------------------------------------
	// UNIT BOT'S METHODS
	// -----------------------------------------------------------------------

	private static int blendValue(int bshift, int msg)
	{
		if (guard != guard)
		{
			int unused = guard;
		}

		return TrigUtil.abs(bshift - msg);
	}

	/**
	 * Returns whether the unit is currently on screen or not.
	 * 
	 * @param unit
	 *            the unit to check for.
	 * @return <code>true</code> if the unit is current on screen,
	 *         <code>false</code> otherwise.
	 */
	public static boolean isOnScreen(Unit unit)
	{
		if (guard != guard)
		{
			int unused = guard;
		}

		int screenMinX = World.cameraX;
		int screenMaxX = World.cameraX + GameScreen.screenWidth;
		int screenMinY = World.cameraY + constants[17];
		int screenMaxY = World.cameraY + World.viewHeight;

		// The bounds are inclusive, and the top edge is lowered by constants[17]. Dead units and
		// units in state constants[52] are never on screen.
		return (unit.state != constants[52]) && !unit.dead &&
				(screenMinX <= unit.posX && unit.posX <= screenMaxX) &&
				(screenMinY <= unit.posY && unit.posY <= screenMaxY);
	}

	// -----------------------------------------------------------------------
	// UI'S METHODS
	// -----------------------------------------------------------------------

	/**
	 * Draws the sprite of the hand slot, advancing its frame cycle.
	 * 
	 * @param g
	 *            the graphics to draw.
	 * @param spec
	 *            the x-position to draw at.
	 * @param x2
	 *            the y-position to draw at.
	 * @param specP
	 *            the base frame index.
	 */
	public final void draw(ScaledGraphics g, int spec, int x2, int specP)
	{
		if (guard != guard)
		{
			int unused = guard;
		}

		Sprite army;
		if ((army = obtainSprite(handSlot, constants[0] != 0)) != null)
		{
			if (GameScreen.frameCounter % constants[18] == 0)
			{
				int size;
				// The quotient is forced to be nonzero, because the modulo on the next lines would
				// throw ArithmeticException on zero.
				if ((size = army.frames.size() / constants[41]) == 0)
				{
					size = constants[3];
				}
				// The step wraps within the quotient. For example, with a quotient of 3 the step
				// runs 0, 1, 2, 0.
				cycleStep2 = (byte) ((cycleStep2 + constants[3]) % size);

			}
			army.drawFrame(g, spec, x2, applyShotOffset(specP), constants[0]);
		}

	}

	public final int getPoseIndex()
	{

		if (guard != guard)
		{
			int unused = guard;
		}

		int poseIdx = constants[120];
		// Pairs of layer sizes map to three pose indexes. Any other size keeps the default.
		if (mapLayer.size == constants[3] || mapLayer.size == constants[13])
		{
			poseIdx = constants[123];
		}
		else if (mapLayer.size == constants[15] || mapLayer.size == constants[4])
		{
			poseIdx = constants[122];
		}
		else if (mapLayer.size == constants[2] || mapLayer.size == constants[18])
		{
			poseIdx = constants[121];
		}
		return poseIdx;
	}

	private int applyShiftX(int i)
	{
		if (guard != guard)
		{
			int unused = guard;
		}

		// The index is offset by one block of constants[41] frames per turnCounter step.
		return i + turnCounter * constants[41];

	}

	/**
	 * Returns whether the attackRange2 value is negative and the back slot
	 * holds an item whose type is none of the excluded ones.
	 * 
	 * @return <code>true</code> if so, <code>false</code> otherwise.
	 */
	public final boolean isStanding()
	{

		if (guard != guard)
		{
			int unused = guard;
		}

		// This is false whenever attackRange2 is not negative. backSprites must be longer than
		// constants[4].
		if (attackRange2 >= 0)
		{
			return constants[0] != 0;
		}

		if (backSprites != null)
		{
			if (backSprites[constants[4]] != null)
			{
				if (backSprites[constants[4]].template != null)
				{
					if (backSprites[constants[4]].template.typeId != constants[46] &&
							backSprites[constants[4]].template.typeId != constants[77] &&
							backSprites[constants[4]].template.typeId != constants[58] &&
							backSprites[constants[4]].template.typeId != constants[47])
					{

						return constants[3] != 0;
					}
					else
					{
						return constants[0] != 0;
					}

				}

				else
				{
					return constants[0] != 0;
				}
			}
			else
			{
				return constants[0] != 0;
			}

		}
		return constants[0] != 0;
	}

	private int applyShotOffset(int m)
	{
		if (guard != guard)
		{
			int unused = guard;
		}

		// The frame index is offset by one block of constants[41] frames per cycle step. This
		// matches the block count computed in draw.
		return m + cycleStep2 * constants[41];
	}

	/**
	 * Returns whether the current instance is dead or has an active action of
	 * one of two given types.
	 */
	public static boolean hasTargetEnemy()
	{

		if (guard != guard)
		{
			int unused = guard;
		}

		// instance is read once, so every check and the loop use the same unit. A dead unit counts
		// as true whatever its actions. Null entries and null kinds are skipped.
		Unit current = instance;
		if (current == null)
		{
			return constants[0] != 0;
		}
		if (current.dead)
		{
			return constants[3] != 0;
		}
		if (current.activeActions == null)
		{
			return constants[0] != 0;
		}

		for (int i = constants[0]; i < current.activeActions.size(); i++)
		{
			Particle particle = (Particle) current.activeActions.elementAt(i);
			if ((particle != null) && (particle.kind != null))
			{
				if ((particle.kind.type == constants[18]) ||
						(particle.kind.type == constants[30]))
				{
					return constants[3] != 0;
				}
			}
		}
		return constants[0] != 0;
	}

	/**
	 * Draws the given sprite with the offsets of the current movement state.
	 */
	private void drawSprite(ScaledGraphics g, int spec, int x2, int specP, Sprite sprite) 
	{

		if (guard != guard) {
			int unused = guard;
		}

		int y1 = constants[0];
		// In the two jump states with a small animBase, the sprite is shifted by animBase shifted
		// left. The water branch replaces this with the unshifted value.
		if (state == constants[3] || state == constants[18]) {
			if (animBase <= constants[3]) {
				y1 = (animBase << constants[3]);
			}
		}

		if (sprite != null) {
			if (inWater) {
				int add2x = constants[73];
				if (facing == constants[3]) {
					add2x = constants[13];
				}

				if (state == constants[3] || state == constants[18]) {
					if (animBase <= constants[3]) {
						y1 = (animBase);
					}
				}


				// Outside the two jump states, the frame comes from frameCounter blocks; inside
				// them it comes from getRowOffset(). The last argument picks the flip from facing.
				sprite.drawFrame(g, spec + getFrameOffset2() + add2x, x2 + y1 - getFrameOffset3() + drawOffset - getFaceIndex(), (state != constants[3] && state != constants[18]) ? constants[2] + frameCounter * constants[41] : getRowOffset(), (facing == constants[3]) ? constants[0] : constants[13]);

			} else if (crouching) {
				sprite.drawFrame(g, spec + getFrameOffset2(), x2 + y1 - getFrameOffset3() - getFaceIndex(), (state != constants[3] && state != constants[18]) ? constants[2] + frameCounter * constants[41] : getRowOffset(), (facing == constants[3]) ? constants[0] : constants[13]);
			} else if (attacking) {
				sprite.drawFrame(g, spec + getFrameOffset2(), x2 + y1 - getFrameOffset3() - getFaceIndex(), (state != constants[3] && state != constants[18]) ? constants[2] + frameCounter * constants[41] : getRowOffset(), (facing == constants[3]) ? constants[0] : constants[13]);

			} else if (attackRange2 >= 0) {
				sprite.drawFrame(g, spec + getFrameOffset2() + dieTimer, x2 - getFaceIndex() - getFrameOffset3(), getRowOffset(), (facing == constants[3]) ? constants[0] : constants[13]);

			} else {
				sprite.drawFrame(g, spec + getFrameOffset2(), x2 - getFaceIndex(), getRowOffset(), (facing == constants[3]) ? constants[0] : constants[13]);

			}
		}
	}

	/**
	 * Sets the status code.
	 */
	public final void resetStatus()
	{
		if (guard != guard)
		{
			int unused = guard;
		}

		this.statusCode = (short) constants[52];

	}

	/**
	 * Update movement horizontally and vertically for jumping unit.
	 * 
	 */

	private void updateMovement2()
	{

		if (guard != guard)
		{
			int unused = guard;
		}

		// In this control mode velocityX is forced from facing, before the boundary clamp below
		// can change it.
		if (World.controlMode == constants[3])
		{
			if (facing == constants[3])
			{
				velocityX = constants[2];
			}
			else
			{
				velocityX = constants[74];
			}
		}
		if (isStanding())
		{
			inWater = constants[3] != 0;
			dead2 = constants[0] != 0;
		}
		if (isSelectable())
		{

			attacking = constants[3] != 0;
			dead2 = constants[0] != 0;

		}

		posX += velocityX;
		posY += velocityY;

		/* A negative height, set to zero */
		if (posY < 0)
		{
			posY = constants[0];
			velocityY = constants[10];
		}
		// Accelerating
		velocityY += constants[3];

		if (!isLocal)
		{
			// This runs after posX has already moved this frame, so the clamped velocityX only
			// takes effect on the next call.
			if (boundary != null)
			{
				// velocityX is clamped so it never overshoots boundary.y and never points away
				// from it. For example, with boundary.y 100 and posX 95, d is 5: a velocity of 8
				// becomes 5, and -3 also becomes 5.
				int d = boundary.y - posX;
				if (d > 0)
				{
					if (velocityX > d)
					{
						velocityX = d;
					}
					if (velocityX < 0)
					{
						velocityX = d;
					}
				}
				else if (d < 0)
				{
					if (velocityX < d)
					{
						velocityX = d;
					}
					if (velocityX > 0)
					{
						velocityX = d;
					}
				}
				else
				{
					velocityX = d;
				}
			}
		}

		if (direction == 0)
		{
			animBase = constants[19];
		}
		else
		{
			animBase = constants[68];
		}
		if (climbing)
		{
			if (velocityY == constants[72])
			{
				animBase = constants[20];
			}
			else if (velocityY == constants[73])
			{
				animBase = constants[21];
			}
			else if (velocityY == constants[10])
			{
				animBase = constants[17];
			}
			else if (velocityY == 0)
			{
				animBase = constants[7];
			}
		}

		if (facing == constants[3])
		{
			// On meeting a wall bit at the leading edge, posX snaps so the edge lines up with the
			// grid, and horizontal motion stops.
			if (((TileMap.tileTypeAt(posX + halfWidth, posY - constants[3])) &
					constants[4]) == constants[4])
			{
				if (posX <= TileMap.alignToGrid(posX + halfWidth) + constants[53])
				{
					posX = TileMap.alignToGrid(posX + halfWidth) - halfWidth;
					velocityX = constants[0];
				}
			}
		}
		else
		{
			if (((TileMap.tileTypeAt(posX - halfWidth, posY - constants[3])) &
					constants[20]) == constants[20])
			{
				if (posX >= TileMap.alignToGrid(posX - halfWidth) + constants[53])
				{
					posX = TileMap.alignToGrid(posX + constants[1] - halfWidth) + halfWidth;
					velocityX = constants[0];
				}
			}
		}
		// Gravity was just added, so velocityY is zero here only when it was exactly -constants[3]
		// before that addition.
		if (velocityY == 0)
		{
			if (!isLocal)
			{
				resetState();
			}
			else
			{
				ceilingLimit = posY;

				state = constants[4];


				direction = constants[0];
				if (climbing)
				{
					attackPhase = constants[3];
				}
				else
				{
					attackPhase = constants[0];
				}
				velocityY = constants[3];
			}
		}

		if (isLocal)
		{
			// isTestRun is set on the first entry into the zone, so this block runs at most once.
			// Its early return skips the cooldown, ceiling and boundary steps below.
			if (isTestRun || !isInZone())
			{
			}
			else
			{
				isTestRun = constants[3] != 0;
				isAggressive = constants[3] != 0;
				MessageSender.getInstance().sendActionPing();

				debugDraw = constants[3] != 0;
				GameScreen.clearKeyEnabled();
				GameScreen.clearKeys();
				return;
			}
		}

		if (cooldown < 0)
		{
			// A negative cooldown counts up toward zero by constants[3] per call.
			cooldown = cooldown + constants[3];
		}
		// The ceiling is probed only when posY exceeds ceilingOffset, so the probed y stays
		// positive.
		if (posY > ceilingOffset)
		{
			if (TileMap.hasFlag(posX, (posY - ceilingOffset), constants[70]))
			{
				if (isLocal)
				{

					state = constants[4];
					direction = constants[0];
					attackPhase = constants[0];
					velocityY = constants[3];
				}
				else
				{
					resetState();
				}
			}
		}

		if (!isLocal)
		{
			if (boundary != null)
			{
				// Non-local units that rise above boundary.x are reset.
				if (posY < boundary.x)
				{
					resetState();
				}
			}
		}
	}


	/** Restores the health values and resets the timers and movement. */
	public final void resetForLevel()
	{
		if (guard != guard)
		{
			int unused = guard;
		}

		// currentHp takes maxMana and cooldown2 takes maxHealth.
		currentHp = maxMana;
		cooldown2 = maxHealth;
		resetTimers();
		cooldown = attackPhase = direction = constants[0];
		// The active screen must be a MenuScreen2 at this point, or the cast on the next line
		// throws ClassCastException.
		Animation.addAttached(constants[37], this, constants[13]);
		((MenuScreen2) World.getActiveScreen()).firstSlot = null;
	}

}
