/*
 * Handles an actor's hits, drawing, animation timing and stepwise movement, and reads its stats
 * and item moves from packets. Sprites come through getCachedSprite, which keeps one Layer per
 * sprite id in a static registry. The actor's offsets and flags feed drawModel and drawEquipment.
 * setTarget starts a move that stepMovement advances each call until the actor snaps onto the
 * target. updateAnimation ends a dialog-driven action when its projectile finishes or its frames
 * run out, and fires advanceFrame or a network request at a fixed point in the frame sequence.
 */
package game17;

// This file is one piece of the Actor class, a long class split across several files. It covers
// how an actor is drawn, animated and moved, and how its stats and item slots are read from a
// packet. The members listed here belong to other pieces and are used by this code:
//   private int getFrameOffsetX()
//   private int[] buildTypeTable()
//   public final boolean canAttack(Actor target)
//   public static boolean isMoving(int x, int y)
//   private void resetTimer()
//   public final void resetState()
//   public final void advanceFrame()
//   private int getFrameOffset()
//   private int getDrawOffset()
//   private void setActiveSlot(int slot)
//   public static Actor getInstance()
public class Actor extends Entity {
	private static String secondText;
	private Effect owner;
	public int level;
	public static int tickCounter2;
	public Tile2 tile;
	public int facing2;
	public int experience;
	private long lastUpdateTime;
	private int[] path;
	public int attackCount;
	public Projectile nearestProjectile;
	public Animation animation;
	private int comboStep;
	private int bonusValue;
	public Unit2[] gear;
	public short headSprite;
	/**
	 * Maps the decimal string of a sprite id to its Layer. It is filled only by getCachedSprite.
	 */
	private static ObjectMap cacheRegistry;
	public int defaultTimer;
	private int turnSpeed;
	public short bodySprite;
	public static boolean debugMode2;
	private long lastMoveTime;
	private int guardY;
	public Hitsplat[] hitsplats;
	private byte direction;
	public Clock clock2;
	private int weaponId;
	public Unit2[] slots;
	public int height;
	private Effect headModel;
	private static String fourthText;
	private boolean frozen;
	private static int guardValue;
	public short knockback;
	private int animIndex;
	public short shieldSprite;
	public boolean blocked;
	public Unit2[] items3;
	private int frameB;
	public short helmetSprite;
	private int hitIndex;
	/**
	 * Shared table of ints that supplies every threshold, state code, index and stride used below.
	 */
	private static int[] constPool;
	/**
	 * Indexed by bonusTick in getAnimOffset whenever the actor is blocked, charging, animating or
	 * armored.
	 */
	private short[] animFrameTable;
	public int health;
	private int bonusTick;
	public int regenRate;
	public boolean animating;
	private int diagonalOffset;
	public int gold;
	private static String fifthText;
	/**
	 * With targetX, this is the destination set by setTarget that stepMovement moves posX/posY
	 * toward.
	 */
	private int targetY;
	public int posY;
	public int animCounter;
	public int hitMaxTimer;
	public int posX;
	public boolean inWater;
	public int attackOffset;
	public static boolean exiting;
	public int gridRow;
	private int baseY;
	private byte phase;
	public int killCount;
	public Unit2[] buffs;
	public int playerRank;
	public short legsSprite;
	private int skillLevel;
	private int animationSet;
	private int[][] frameTable2;
	public short armor;
	public Actor currentTarget;
	public short dashStep;
	private static String firstText;
	public boolean charging;
	public int state;
	/**
	 * Position in the current dialog's frame list. updateAnimation tears down the action once it
	 * reaches the list's length.
	 */
	private int frameCursor;
	private int deathTimer;
	public int facing;
	public long spawnTime;
	public int remainingTime;
	public Dialog activeDialog;
	private static Actor localPlayer;
	private int targetX;
	private Effect lastTarget;
	public long createdTime;

	/**
	 * Returns null for the sentinel id constPool[10] or when sprites are disabled. On a miss it
	 * builds the Layer and registers it. On a hit it reloads the Layer if needed, and the flag is
	 * ignored, so a cached Layer keeps the flag it was built with. Both paths stamp lastUsed.
	 */
	private static Layer getCachedSprite(short spriteId, boolean flag) {
		if (Actor.guardValue != Actor.guardValue) {
			int unused = Actor.guardValue;
		}
		if (spriteId == Actor.constPool[10] || GameState.spritesDisabled) {
			return null;
		}

		Layer cached = (Layer) Actor.cacheRegistry.get(String.valueOf(spriteId));
		if (cached == null) {
			cached = new Layer(spriteId, flag);
			Actor.cacheRegistry.put(String.valueOf(spriteId), cached);
			cached.lastUsed = System.currentTimeMillis();
			new StringBuilder(Actor.firstText).append(spriteId).append(Actor.secondText).append(flag);
		} else {
			cached.lastUsed = System.currentTimeMillis();
			if (!cached.loaded) {
				new StringBuilder(Actor.fourthText).append(spriteId).append(Actor.secondText).append(flag).append(Actor.fifthText);
				cached.load();
			}
		}
		return cached;
	}

	/**
	 * Null whenever no dialog is active, which updateAnimation relies on. animationSet 0 selects
	 * altFrames and any other value selects frames.
	 */
	private Bounds[] getAnimationFrames() {
		if (Actor.guardValue != Actor.guardValue) {
			int unused = Actor.guardValue;
		}
		if (activeDialog == null) {
			return null;
		}
		return animationSet == 0 ? activeDialog.altFrames : activeDialog.frames;
	}

	public final void showHitsplat(int damage, int timeLoss, boolean showEffect, int hitType) {
		if (Actor.guardValue != Actor.guardValue) {
			int unused = Actor.guardValue;
		}
		// Health and remainingTime are reduced first, then repaired. Outside water, health is
		// overwritten with hitMaxTimer, so damage to health only persists in water.
		health -= damage;
		remainingTime -= timeLoss;

		if (!inWater) {
			health = hitMaxTimer;
		}

		// Clamping happens before the death check, so a negative result also reaches the check
		// below.
		if (health < 0) {
			health = Actor.constPool[0];
		}
		if (remainingTime < 0) {
			remainingTime = Actor.constPool[0];
		}
		// An actor driven to zero outside the two states constPool[48] and constPool[2] is kept
		// alive at the constPool[3] value.
		if (health <= 0 && state != Actor.constPool[48] && state != Actor.constPool[2]) {
			health = Actor.constPool[3];
		}

		// Zero or negative damage shows empty text, styled by inWater. Positive damage shows a
		// minus sign and the amount, for example 12 gives "-12" at (posX, posY - height).
		if (damage <= 0) {
			if (inWater) {
				World.spawnText("", posX, posY - height, Actor.constPool[0], Actor.constPool[73], Actor.constPool[19]);
			} else {
				World.spawnText("", posX, posY - height, Actor.constPool[0], Actor.constPool[73], Actor.constPool[4]);
			}
		} else {
			World.spawnText(new StringBuilder("-").append(damage).toString(), posX, posY - height, Actor.constPool[0], Actor.constPool[73], Actor.constPool[0]);
		}

		if (damage > 0) {
			phase = (byte) Actor.constPool[4];
		}

		// Effects are optional. A hitType matching none of the four codes spawns nothing.
		if (!showEffect) {
			return;
		}

		if (hitType == Actor.constPool[182]) {
			AnimatedEffect2.spawnFixed(Actor.constPool[6], posX, posY - attackOffset, Actor.constPool[3]);
		} else if (hitType == Actor.constPool[321]) {
			AnimatedEffect2.spawnFixed(Actor.constPool[322], posX, posY, Actor.constPool[3]);
		} else if (hitType == Actor.constPool[323]) {
			// This hit type also changes the world camera fields before attaching its effect to
			// this actor.
			World.cameraMode = Actor.constPool[3];
			World.cameraFlag = Actor.constPool[0];
			AnimatedEffect2.spawnOnTarget(Actor.constPool[324], this, Actor.constPool[13]);
		} else if (hitType == Actor.constPool[325]) {
			AnimatedEffect2.spawnOnTarget(Actor.constPool[324], this, Actor.constPool[3]);
		}
	}

	/**
	 * Tests posX/posY against the world view rectangle. Only the bottom edge gets the extra
	 * constPool[41] margin, so actors slightly below the view still count as inside.
	 */
	public final boolean isInView() {
		if (Actor.guardValue != Actor.guardValue) {
			int unused = Actor.guardValue;
		}
		if (posX < World.viewX) {
			return Actor.constPool[0] != 0;
		}
		if (posX > World.viewX + World.viewWidth) {
			return Actor.constPool[0] != 0;
		}
		if (posY < World.viewY) {
			return Actor.constPool[0] != 0;
		}
		return posY > World.viewY + World.viewHeight + Actor.constPool[41] ? Actor.constPool[0] != 0 : Actor.constPool[3] != 0;
	}

	/**
	 * Its result is subtracted from the y coordinate in drawModel. The blocked case picks by the
	 * type id of slot constPool[4], which must be non-null. The animating check runs last, so it
	 * overrides the blocked value.
	 */
	private int getMoveDirection() {
		if (Actor.guardValue != Actor.guardValue) {
			int unused = Actor.guardValue;
		}
		int dir = Actor.constPool[0];

		if (blocked) {
			if (slots[Actor.constPool[4]].tile.typeId == Actor.constPool[58]) {
				dir = Actor.constPool[4];
			} else {
				dir = Actor.constPool[18];
			}
		}
		if (animating) {
			dir = Actor.constPool[13];

			if (state == Actor.constPool[15]) {
				dir = Actor.constPool[4];
			}
		}
		return dir;
	}

	/**
	 * Returns a frame index plus frameB rows of constPool[41] frames. An idle unarmored actor, or
	 * one in state constPool[3] or constPool[18], uses animCounter. Otherwise
	 * animFrameTable[bonusTick] is used. For example, animCounter 2 with frameB 1 gives 2 plus one
	 * row stride.
	 */
	private int getAnimOffset() {
		if (Actor.guardValue != Actor.guardValue) {
			int unused = Actor.guardValue;
		}
		if (!blocked && !charging && !animating && armor < 0) {
			return animCounter + frameB * Actor.constPool[41];
		}

		if (state == Actor.constPool[3] || state == Actor.constPool[18]) {
			return animCounter + frameB * Actor.constPool[41];
		}

		return animFrameTable[bonusTick] + frameB * Actor.constPool[41];
	}

	/**
	 * Reads a source index into buffs and a destination index into items3, each an unsigned byte
	 * from 0 to 255.
	 */
	public final void readPackedItems(DataPacket m) {
		if (Actor.guardValue != Actor.guardValue) {
			int unused = Actor.guardValue;
		}
		try {
			int slotA = m.getInput().readUnsignedByte();
			int slotB = m.getInput().readUnsignedByte();

			Unit2 unit = buffs[slotA];
			if (unit != null) {
				// The world totals for two categories drop by the moved unit's height before it
				// leaves buffs.
				if (unit.tile.category == Actor.constPool[8]) {
					World.typeACount -= unit.height;
				}
				if (unit.tile.category == Actor.constPool[49]) {
					World.typeBCount -= unit.height;
				}

				buffs[slotA] = null;

				// An empty destination receives the unit itself, renumbered to slotB. An occupied
				// one only gains the unit's height, merging the two.
				if (items3[slotB] == null) {
					unit.width = slotB;
					unit.state = Actor.constPool[4];
					items3[slotB] = unit;
				} else {
					items3[slotB].height += unit.height;
				}
			}

			// The screen's item selections are cleared and refreshed even when the source slot was
			// empty. Any exception, such as an index beyond an array, ends the method silently
			// before this point.
			MenuScreen5 menu = World.getScreen();
			World.getScreen().upItem = null;
			menu.leftItem = null;
			World.getScreen().refresh();
		} catch (Exception e) {
		}
	}

	/**
	 * Uses the same row layout as getAnimOffset, with turnSpeed as the row.
	 */
	private int scaleByTurn(int i) {
		if (Actor.guardValue != Actor.guardValue) {
			int unused = Actor.guardValue;
		}
		return i + turnSpeed * Actor.constPool[41];
	}

	/**
	 * Enters state constPool[2], one of the two states that updateAnimation skips and that
	 * showHitsplat exempts from its keep-alive. Resetting attackCount restarts the step counter
	 * that stepMovement uses for its vertical arc.
	 */
	private void setTarget(short targetX, short targetY) {
		if (Actor.guardValue != Actor.guardValue) {
			int unused = Actor.guardValue;
		}
		// In water, the static exiting flag is raised and every actor in World.actors gets its
		// gridRow reset, not just this one.
		if (inWater) {
			Actor.exiting = Actor.constPool[3] != 0;
			for (int i = Actor.constPool[0]; i < World.actors.size(); i++) {
				((Actor) World.actors.elementAt(i)).gridRow = Actor.constPool[9];
			}
		}
		state = Actor.constPool[2];
		this.targetX = targetX;
		this.targetY = targetY;
		attackCount = Actor.constPool[0];
		health = Actor.constPool[0];
		defaultTimer = Actor.constPool[9];
		gridRow = Actor.constPool[9];
	}

	private void drawEquipment(ScaledGraphics graphics, int x, int y) {
		if (Actor.guardValue != Actor.guardValue) {
			int unused = Actor.guardValue;
		}
		// No frame table means nothing is drawn. The table must hold entries at all four indices
		// read below.
		int[] frames = buildTypeTable();
		if (frames == null) {
			return;
		}
		final int flipMode = facing == Actor.constPool[3] ? Actor.constPool[18] : Actor.constPool[2];
		final int variant = facing == Actor.constPool[10] ? Actor.constPool[63] : Actor.constPool[307];
		// The frame comes from the global frame time modulo constPool[54]. Thresholds are tested
		// from highest to lowest, so each tick range maps to exactly one of the four frames.
		int tick = GameTimer.frameTime % Actor.constPool[54];
		if (tick > Actor.constPool[21]) {
			SpriteCache.drawSpriteAt(graphics, frames[Actor.constPool[0]], x, y, flipMode, variant);
		} else if (tick > Actor.constPool[18]) {
			SpriteCache.drawSpriteAt(graphics, frames[Actor.constPool[3]], x, y, flipMode, variant);
		} else if (tick > Actor.constPool[15]) {
			SpriteCache.drawSpriteAt(graphics, frames[Actor.constPool[13]], x, y, flipMode, variant);
		} else {
			SpriteCache.drawSpriteAt(graphics, frames[Actor.constPool[15]], x, y, flipMode, variant);
		}
	}

	/**
	 * Linear scan of the singleton's spawnQueue. Returns the first non-null item whose kind equals
	 * groupId, or null when none matches.
	 */
	public static ItemInfo findByGroup(int groupId) {
		if (Actor.guardValue != Actor.guardValue) {
			int unused = Actor.guardValue;
		}
		for (int i = Actor.constPool[0]; i < Actor.getInstance().spawnQueue.size(); i++) {
			ItemInfo item = (ItemInfo) Actor.getInstance().spawnQueue.elementAt(i);
			if (item != null && item.kind == groupId) {
				return item;
			}
		}
		return null;
	}

	private void stepMovement() {
		if (Actor.guardValue != Actor.guardValue) {
			int unused = Actor.guardValue;
		}
		// Each call moves x by 1/constPool[4] of the remaining distance. Integer division gives no
		// movement once that distance is under the divisor, and the x snap threshold uses the same
		// divisor, so x never stalls short of the target.
		attackCount += Actor.constPool[3];
		posX += (targetX - posX) / Actor.constPool[4];
		// For the first constPool[19] steps, y moves by attackCount minus constPool[17], a ramp
		// that grows each call. After that, y approaches its target like x.
		if (attackCount > Actor.constPool[19]) {
			posY += (targetY - posY) / Actor.constPool[4];
		} else {
			posY += (attackCount - Actor.constPool[17]);
		}
		// On arrival, the position snaps exactly, the state becomes constPool[48], slot
		// constPool[34] is activated, and in water the screen's onEnter runs.
		if (TrigMath.abs(targetX - posX) < Actor.constPool[4] && TrigMath.abs(targetY - posY) < Actor.constPool[17]) {
			posX = targetX;
			posY = targetY;
			state = Actor.constPool[48];
			setActiveSlot(Actor.constPool[34]);
			if (inWater) {
				World.getScreen().onEnter();
			}
		}
		animCounter = Actor.constPool[57];
	}

	private void drawModel(ScaledGraphics graphics, int x, int y, int z, Layer sprite) {
		if (Actor.guardValue != Actor.guardValue) {
			int unused = Actor.guardValue;
		}
		int yOffset = Actor.constPool[0];
		// The bob offset applies only in states constPool[3]/constPool[18] with a small
		// animCounter. It is computed before the null check, so a null sprite still returns
		// without drawing.
		if ((state == Actor.constPool[3] || state == Actor.constPool[18]) && animCounter <= Actor.constPool[3]) {
			yOffset = animCounter << Actor.constPool[3];
		}

		if (sprite == null) {
			return;
		}

		// Branch order decides priority: animating, then charging, then blocked, then armored,
		// then plain. The animating branch adds a facing-based x shift and baseY, and it uses the
		// unshifted animCounter as its bob.
		if (animating) {
			int xOffset = Actor.constPool[73];
			if (facing == Actor.constPool[3]) {
				xOffset = Actor.constPool[13];
			}
			if ((state == Actor.constPool[3] || state == Actor.constPool[18]) && animCounter <= Actor.constPool[3]) {
				yOffset = animCounter;
			}
			sprite.draw(graphics, x + getFrameOffset() + xOffset, y + yOffset - getFrameOffsetX() + baseY - getMoveDirection(),
					state != Actor.constPool[3] && state != Actor.constPool[18] ? Actor.constPool[2] + animIndex * Actor.constPool[41] : getDrawOffset(),
							facing == Actor.constPool[3] ? Actor.constPool[0] : Actor.constPool[13]);
			return;
		} else if (charging) {
			sprite.draw(graphics, x + getFrameOffset(), y + yOffset - getFrameOffsetX() - getMoveDirection(),
					state != Actor.constPool[3] && state != Actor.constPool[18] ? Actor.constPool[2] + animIndex * Actor.constPool[41] : getDrawOffset(),
							facing == Actor.constPool[3] ? Actor.constPool[0] : Actor.constPool[13]);
			return;
		} else if (blocked) {
			sprite.draw(graphics, x + getFrameOffset(), y + yOffset - getFrameOffsetX() - getMoveDirection(),
					state != Actor.constPool[3] && state != Actor.constPool[18] ? Actor.constPool[2] + animIndex * Actor.constPool[41] : getDrawOffset(),
							facing == Actor.constPool[3] ? Actor.constPool[0] : Actor.constPool[13]);
			return;
		} else if (armor >= 0) {
			sprite.draw(graphics, x + getFrameOffset() + diagonalOffset, y - getMoveDirection() - getFrameOffsetX(), getDrawOffset(),
					facing == Actor.constPool[3] ? Actor.constPool[0] : Actor.constPool[13]);
			return;
		} else {
			sprite.draw(graphics, x + getFrameOffset(), y - getMoveDirection(), getDrawOffset(),
					facing == Actor.constPool[3] ? Actor.constPool[0] : Actor.constPool[13]);
		}
	}

	/**
	 * Acts only on the singleton. It resets its frame and skin, and drops buffs whose tile
	 * category is one of three categories while keeping the rest. Each non-null buff must have a
	 * tile.
	 */
	public static void clearAllActors() {
		if (Actor.guardValue != Actor.guardValue) {
			int unused = Actor.guardValue;
		}
		Actor.getInstance().setFrame(Actor.constPool[57]);
		Actor.getInstance().skin = null;
		for (int i = Actor.constPool[0]; i < Actor.getInstance().buffs.length; i++) {
			if (Actor.getInstance().buffs[i] != null) {
				if (Actor.getInstance().buffs[i].tile.category == Actor.constPool[60] || Actor.getInstance().buffs[i].tile.category == Actor.constPool[68]
						|| Actor.getInstance().buffs[i].tile.category == Actor.constPool[1]) {
					Actor.getInstance().buffs[i] = null;
				}
			}
		}
		Tile2.resetAnimations();
	}

	public final void loadFrameData() {
		if (Actor.guardValue != Actor.guardValue) {
			int unused = Actor.guardValue;
		}
		// Keyed by the decimal type id of slot constPool[4]. That slot and its tile must be
		// present, because nothing here checks for null.
		frameTable2 = (int[][]) LevelLoader.spawnLayer.get(String.valueOf(slots[Actor.constPool[4]].tile.typeId));
	}

	public final void setOffsets(short dashValue, short knockValue) {
		if (Actor.guardValue != Actor.guardValue) {
			int unused = Actor.guardValue;
		}
		dashStep = dashValue;
		knockback = knockValue;
	}

	/**
	 * Unlike getMoveDirection, this checks the slot chain for null and answers false. It also
	 * answers false for any armored actor and true only for two type ids.
	 */
	public final boolean isMovingFast() {
		if (Actor.guardValue != Actor.guardValue) {
			int unused = Actor.guardValue;
		}
		if (armor >= 0) {
			return Actor.constPool[0] != 0;
		}
		if (slots == null || slots[Actor.constPool[4]] == null || slots[Actor.constPool[4]].tile == null) {
			return Actor.constPool[0] != 0;
		}
		if (slots[Actor.constPool[4]].tile.typeId == Actor.constPool[58] || slots[Actor.constPool[4]].tile.typeId == Actor.constPool[47]) {
			return Actor.constPool[3] != 0;
		}
		return Actor.constPool[0] != 0;
	}

	private void updateAnimation() {
		if (Actor.guardValue != Actor.guardValue) {
			int unused = Actor.guardValue;
		}
		// Actors in state constPool[48] or constPool[2] are never animated here.
		if (state == Actor.constPool[48] || state == Actor.constPool[2]) {
			return;
		}

		// A finished projectile (state 0) ends the action. Outside water, the constPool[13] bit of
		// the tile underfoot chooses between resetTimer and state constPool[18]. Every action
		// field is then cleared, including the projectile and hitsplats.
		if (activeDialog != null && nearestProjectile != null && nearestProjectile.state == 0) {
			if (!inWater) {
				if ((TileMap.tileAt2(posX, posY) & Actor.constPool[13]) == Actor.constPool[13]) {
					resetTimer();
				} else {
					state = Actor.constPool[18];
				}
			}

			frameCursor = Actor.constPool[0];
			activeDialog = null;
			owner = null;
			lastTarget = null;
			headModel = null;
			int zero = Actor.constPool[0];
			guardY = zero;
			hitIndex = zero;
			skillLevel = zero;
			nearestProjectile = null;
			hitsplats = null;
			animation = null;
		}

		// Same teardown when the frames run out with no animation playing, except that
		// nearestProjectile and hitsplats are kept. getAnimationFrames cannot be null here because
		// activeDialog is set.
		if (activeDialog != null && animation == null) {
			if (frameCursor >= getAnimationFrames().length) {
				if (!inWater) {
					if ((TileMap.tileAt2(posX, posY) & Actor.constPool[13]) == Actor.constPool[13]) {
						resetTimer();
					} else {
						state = Actor.constPool[18];
					}
				}

				frameCursor = Actor.constPool[0];
				activeDialog = null;
				owner = null;
				lastTarget = null;
				headModel = null;
				int zero = Actor.constPool[0];
				guardY = zero;
				hitIndex = zero;
				skillLevel = zero;
				animation = null;
			}
		}

		Bounds[] frames;
		if ((frames = getAnimationFrames()) != null) {
			if (inWater && clock2.owner.aggressive == Actor.constPool[13]) {
				// The trigger frame is length - length/constPool[15], tested for equality, so it
				// fires only when frameCursor sits exactly on that frame. In this branch the
				// method returns whether or not it fires.
				if (frameCursor == frames.length - frames.length / Actor.constPool[15]) {
					PacketSender.getInstance().sendRequestO();
					resetState();
				}
				return;
			} else if (nearestProjectile != null || (!inWater && currentTarget != null) || (inWater && currentTarget != null && canAttack(currentTarget))) {
				if (animation == null) {
					if (frameCursor == frames.length - frames.length / Actor.constPool[15]) {
						advanceFrame();
						if (inWater) {
							resetState();
						}
					}
				}
			}
		}
	}

	/**
	 * Same checks as isMovingFast, but true for a different pair of type ids.
	 */
	public final boolean isSprinting() {
		if (Actor.guardValue != Actor.guardValue) {
			int unused = Actor.guardValue;
		}
		if (armor >= 0) {
			return Actor.constPool[0] != 0;
		}
		if (slots == null || slots[Actor.constPool[4]] == null || slots[Actor.constPool[4]].tile == null) {
			return Actor.constPool[0] != 0;
		}
		if (slots[Actor.constPool[4]].tile.typeId == Actor.constPool[46] || slots[Actor.constPool[4]].tile.typeId == Actor.constPool[77]) {
			return Actor.constPool[3] != 0;
		}
		return Actor.constPool[0] != 0;
	}

	public final void readStats(DataPacket m) {
		if (Actor.guardValue != Actor.guardValue) {
			int unused = Actor.guardValue;
		}
		// Reads a signed byte and then two ints, in that order. If the stream fails midway, fields
		// read earlier keep their new values and the rest stay unchanged.
		try {
			playerRank = m.getInput().readByte();
			experience = m.getInput().readInt();
			facing2 = m.getInput().readInt();
		} catch (Exception e) {
		}
	}

	public static boolean isVisibleAt(int x, int y) {
		if (Actor.guardValue != Actor.guardValue) {
			int unused = Actor.guardValue;
		}
		// The sentinel constPool[10] on either axis substitutes the local player's coordinate for
		// that axis only.
		if (x == Actor.constPool[10]) {
			x = localPlayer.posX;
		}
		if (y == Actor.constPool[10]) {
			y = localPlayer.posY;
		}
		final int[] pos = new int[Actor.constPool[13]];
		// findOpenTile fills pos. When it finds no tile, the result is the constPool[0] answer.
		// Otherwise the found tile goes to isMoving.
		if (!TileMap.findOpenTile(x, y, pos)) {
			return Actor.constPool[0] != 0;
		}
		return isMoving(pos[Actor.constPool[0]], pos[Actor.constPool[3]]);
	}
}
