/*
 * Actor holds position, velocity, animation, equipment and combat state for one game character and
 * advances that state each frame. The physics steps (updatePhysics, updateMovement3,
 * updateAnimation2) move posX/posY by the current velocity and add a gravity increment read from
 * the constants table. They then pick an animation counter from attackCount and flinching, and
 * clamp or snap the position against TileMap tile flags. The draw methods choose sprite frames
 * from state, animCounter and per-actor step counters, stepping through frames in strides of
 * constants[41]. Nearly every literal, state id and boolean result here is read from the static
 * constants array, which must be populated before these methods run.
 */
package game17;

public class Actor extends Entity {
	public short agility;
	public long lastAttackTime2;
	public boolean inWater;
	public static int tickCounter2;
	public int facing;
	public Blinker savedClock;
	private EffectQueue particles;

	public boolean active;

	public int columns;
	public int posX;
	public int posY;

	public int facing2;
	public short bodySlot;
	public short fallSpeed;
	public SyncVector currentAnim;
	private long lastAttackTime;
	public SyncVector animQueue;
	public short armor;

	public Blinker clock2;

	public int state;
	public int velocityX;
	public int velocityY;
	public int attackCount;
	public int health;
	public int height;
	public static boolean exiting;
	private int crouch;

	public int level2;

	public boolean dead;
	public int experience;
	public int animCounter;
	public int aimTarget;
	public String label;
	public AnimationClip aiState;
	/**
	 * Target point: updatePhysics uses its x to limit velocityX and its y to end a jump early.
	 */
	public Point3 bounds;

	private boolean hidden;
	public static boolean debugMode;
	public static boolean fastPath;
	private static short animFrame2;

	public short direction3;
	private static int sentinel;
	private static boolean muted;

	private int aiPhase;
	public int attackPower;

	public short attackBonus;
	/**
	 * Timestamp of the last accepted resetState call, used for its 500 ms throttle.
	 */
	private long lastSound;
	private long lastUpdateTime;
	private int diagonalOffset;
	private int lockTimer;
	public int boardWidth;
	private byte phase;
	private int baseY;

	/**
	 * Read by hasLocalPlayerEffect; null means there is no player to inspect.
	 */
	private static Actor localPlayer;
	public int remainingTime;
	private int attackCooldown;
	public static boolean paused3;
	public static boolean hasWide;
	public static boolean finished;
	public boolean blocked;
	public boolean charging;
	public boolean attacking;
	public boolean flinching;

	public short hairSlot;
	/**
	 * Shared lookup table for state ids, offsets, masks and the values behind every boolean this
	 * class returns.
	 */
	private static int[] constants;
	public boolean animating;

	public Unit2[] slots;

	public short hatSlot;
	private short weaponSlot;
	private short[] animFrameTable;
	public Unit2[] equipmentModels;

	private int frameIndex5;
	private int damageTaken;

	private int pitch;
	private boolean attackReady;
	public static boolean hasYield;
	public short auxIcon;

	public Tile2 sprite;
	public int level;

	private byte animStep;
	private int animIndex;
	private int verticalSpeed;
	public static boolean reversed;

	/**
	 * The first branch applies only when the actor is blocked, charging, animating or has
	 * non-negative armor, and its state is neither constants[3] nor constants[18]. In that case
	 * animFrameTable[aiPhase] is the base frame; otherwise animCounter is. damageTaken then
	 * selects a block of constants[41] frames that is added to the base.
	 */
	private int frameIndexForState() {
		if (blocked || charging || animating || armor >= 0) {
			if (state != constants[3] && state != constants[18]) {
				return animFrameTable[aiPhase]
						+ (damageTaken * constants[41]);
			} else {
				return animCounter
						+ (damageTaken * constants[41]);
			}
		} else {
			return animCounter
					+ (damageTaken * constants[41]);
		}
	}

	/**
	 * Gives attackBonus the same value clearFlag does, then refreshes the layer and the frame.
	 */
	public final void resetAll() {
		attackBonus = (short) constants[52];
		updateLayer();
		resetFrame();
	}

	public final void resetState() {
		// The body runs at most once per 500 ms because lastSound is stamped at its end; calls
		// that arrive sooner do nothing.
		if (System.currentTimeMillis() - lastSound > 500L) {
			// If the current clock's owner is not in aggressive state constants[3] and a saved
			// clock exists, it switches back to the saved clock and sends that owner's account id.
			if (clock2.owner.aggressive != constants[3] && savedClock != null) {
				clock2 = savedClock;
				PacketSender.getInstance().sendStringP(
						clock2.owner.accountId);
			}
			if (active) {
				if (savedClock != null) {
					clock2 = savedClock;
					PacketSender.getInstance().sendStringP(
							clock2.owner.accountId);
				}
			} else {
				if (World.worldState != constants[3]) {
					savedClock = clock2;
				}
			}
			lastSound = System.currentTimeMillis();
		}
	}

	private static int absDiff(int val1, int val2) {
		return MathUtil.abs(val1 - val2);
	}

	/**
	 * The visible window spans viewLeft to viewLeft+screenWidth horizontally and
	 * viewTop+constants[17] to viewTop+viewHeight vertically, with every edge inclusive. Dead
	 * actors and actors in state constants[52] always get the constants[0] result.
	 */
	public static boolean isOnScreen(Actor character) {
		int visLeft = World.viewLeft;
		int visRight = World.viewLeft + GameCanvas.screenWidth;
		int visTop = World.viewTop + constants[17];
		int visBottom = World.viewTop + World.viewHeight;

		if (character.state != constants[52]
				&& !character.dead
				&& visLeft <= character.posX
				&& character.posX <= visRight
				&& visTop <= character.posY
				&& character.posY <= visBottom) {
			return constants[3] != 0;
		}
		return constants[0] != 0;
	}

	private void updateAnimation2() {
		// Multiplying by facing lets its sign set the direction. verticalSpeed moves the actor
		// before it is increased, so each frame's position uses the previous frame's speed.
		posX += velocityX * facing;
		posY += verticalSpeed;
		verticalSpeed += constants[3];
		if (attackCount == 0) {
			animCounter = constants[19];
		} else {
			animCounter = constants[68];
		}
		// While flinching, a few specific verticalSpeed values override the counter, giving
		// distinct frames along the arc.
		if (flinching) {
			if (verticalSpeed == constants[72]) {
				animCounter = constants[20];
			} else if (verticalSpeed == constants[73]) {
				animCounter = constants[21];
			} else if (verticalSpeed == constants[10]) {
				animCounter = constants[17];
			} else if (verticalSpeed == 0) {
				animCounter = constants[7];
			}
		}

		// Zero vertical speed ends this motion: the state becomes constants[18], the first
		// currentAnim point gets z = constants[4], and attack and velocity are reset.
		if (verticalSpeed == 0) {

			state = constants[18];
			Point3 firstFrame;
			firstFrame = ((Point3) currentAnim.firstElement());
			firstFrame.z = constants[4];

			attackCount = constants[0];
			velocityY = constants[3];
		}
	}

	public final void drawHighlight(ScaledGraphics ctx, int x, int y, int off) {
		Layer hatSprite;
		if ((hatSprite = getCachedSprite(hatSlot, constants[0] != 0)) != null) {
			// animStep advances once every constants[18] ticks of frameCounter and wraps at
			// frames.size()/constants[41]. If the division gives 0, cycleLen falls back to
			// constants[3] so the modulo never divides by zero. For example, 12 frames with a
			// stride of 4 give cycleLen 3, so animStep cycles 0, 1, 2.
			if (GameCanvas.frameCounter % constants[18] == 0) {
				int cycleLen;
				if ((cycleLen = hatSprite.frames.size() / constants[41]) == 0) {
					cycleLen = constants[3];
				}
				animStep = (byte) ((animStep + constants[3]) % cycleLen);
			}
			hatSprite.draw(ctx, x, y, offsetByAnimStep(off), constants[0]);
		}
	}

	/**
	 * Maps pairs of aiState.duration values to one of constants[123], [122] or [121]; any other
	 * duration gives constants[120].
	 */
	public final int resolveStanceFrame() {
		int result = 0;
		if (aiState.duration == constants[3]
				|| aiState.duration == constants[13]) {
			result = constants[123];
		} else if (aiState.duration == constants[15]
				|| aiState.duration == constants[4]) {
			result = constants[122];
		} else if (aiState.duration == constants[2]
				|| aiState.duration == constants[18]) {
			result = constants[121];
		} else {
			result = constants[120];
		}
		return result;
	}

	/**
	 * This helper and indexWithStride both turn a step count into a frame offset using the
	 * constants[41] stride.
	 */
	private int offsetByAnimStep(int baseOffset) {
		return baseOffset + (animStep * constants[41]);
	}

	private int indexWithStride(int baseIndex) {
		return baseIndex + (frameIndex5 * constants[41]);
	}

	/**
	 * Non-negative armor always yields the constants[0] result. Otherwise the constants[3] result
	 * is returned only when slot constants[4] holds a tile whose kind is none of the four excluded
	 * kinds.
	 */
	public final boolean hasLiveTarget() {
		boolean targetAlive = constants[0] != 0;
		if (armor >= 0) {
			targetAlive = constants[0] != 0;
		} else if (slots != null && this.slots[constants[4]] != null
				&& this.slots[constants[4]].tile != null
				&& this.slots[constants[4]].tile.kind != constants[46]
				&& this.slots[constants[4]].tile.kind != constants[77]
				&& this.slots[constants[4]].tile.kind != constants[58]
				&& this.slots[constants[4]].tile.kind != constants[47]) {
			targetAlive = constants[3] != 0;
		}
		return targetAlive;
	}

	/**
	 * A dead player short-circuits to the constants[3] result before the queue is scanned. The
	 * scan casts each queued element to Placement and returns at the first whose template kind is
	 * constants[18] or constants[30].
	 */
	public static boolean hasLocalPlayerEffect() {
		Actor player = localPlayer;
		if (player == null) {
			return constants[0] != 0;
		}
		if (player.dead) {
			return constants[3] != 0;
		}
		if (player.animQueue == null) {
			return constants[0] != 0;
		}
		for (int i = constants[0]; i < player.animQueue.size(); i++) {
			Placement effect = (Placement) player.animQueue.elementAt(i);
			if (effect != null
					&& effect.template != null
					&& (effect.template.kind == constants[18] || effect.template.kind == constants[30])) {
				return constants[3] != 0;
			}
		}
		return constants[0] != 0;
	}

	private void updateMovement3() {

		this.posY += this.velocityY;
		// Fall speed grows by constants[3] only every constants[13] ticks, and only while below
		// constants[37], which caps it.
		if (this.velocityY < constants[37]) {
			if (GameCanvas.frameCounter % constants[13] == 0) {
				this.velocityY += constants[3];
			}
		}
		this.animCounter = constants[19];
		// Falling past the map's pixel height zeroes health and sets state constants[2]; the
		// return skips the tile checks, which would probe outside the map.
		if (this.posY >= TileMap.pixelHeight) {
			this.health = constants[0];
			this.state = constants[2];
			return;
		}
		// A tile with flag constants[13] counts as landing: all motion stops and posY snaps to the
		// tile boundary. Flag constants[71] is instead lethal, like falling off the map.
		if (TileMap.hasTileFlag(this.posX, this.posY, constants[13])) {
			this.resetTimer();
			this.attackCount = this.velocityY = constants[0];
			this.velocityX = constants[0];
			this.crouch = constants[0];
			this.posY = TileMap.floorToTile(this.posY);
		} else if (TileMap.hasTileFlag(this.posX, this.posY, constants[71])) {
			this.health = constants[0];
			this.state = constants[2];
		}
	}

	private void updatePhysics() {

		// In world state constants[3], horizontal speed is forced to a fixed value chosen by
		// facing.
		if (World.worldState == constants[3]) {
			if (this.facing == constants[3]) {
				this.velocityX = constants[2];
			} else {
				this.velocityX = constants[74];
			}
		}
		// These flags choose the drawLayer branch; both cases also clear attacking.
		if (this.hasLiveTarget()) {
			this.animating = constants[3] != 0;
			this.attacking = constants[0] != 0;
		}
		if (this.isMovingFast()) {
			this.blocked = constants[3] != 0;
			this.attacking = constants[0] != 0;
		}

		this.posX += this.velocityX;
		this.posY += this.velocityY;
		// Hitting the top of the map clamps posY and sets velocityY to constants[10].
		if (this.posY < 0) {
			this.posY = constants[0];
			this.velocityY = constants[10];
		}
		this.velocityY += constants[3];
		// posX has already moved this frame, so this limits the next step: velocityX ends up
		// between 0 and dx, heading toward bounds.x. With dx = 5, a velocityX of 8 or -2 both
		// become 5; with dx = 0 it becomes 0.
		if (!this.inWater && this.bounds != null) {
			int dx;
			if ((dx = this.bounds.x - this.posX) > 0) {
				if (this.velocityX > dx) {
					this.velocityX = dx;
				}
				if (this.velocityX < 0) {
					this.velocityX = dx;
				}
			} else if (dx < 0) {
				if (this.velocityX < dx) {
					this.velocityX = dx;
				}
				if (this.velocityX > 0) {
					this.velocityX = dx;
				}
			} else {
				this.velocityX = dx;
			}
		}
		// Same counter selection as updateAnimation2, but keyed on velocityY.
		if (this.attackCount == 0) {
			this.animCounter = constants[19];
		} else {
			this.animCounter = constants[68];
		}
		if (this.flinching) {
			if (this.velocityY == constants[72]) {
				this.animCounter = constants[20];
			} else if (this.velocityY == constants[73]) {
				this.animCounter = constants[21];
			} else if (this.velocityY == constants[10]) {
				this.animCounter = constants[17];
			} else if (this.velocityY == 0) {
				this.animCounter = constants[7];
			}
		}

		// The wall probe samples the tile at the leading edge (posX±columns), masked with
		// constants[4] facing one way and constants[20] the other. Within constants[53] of the
		// tile boundary, the actor snaps so its edge sits on that boundary and stops horizontally.
		if (this.facing == constants[3]) {
			if ((TileMap.tileAt2(this.posX + this.columns, this.posY
					- constants[3]) & constants[4]) == constants[4]
					&& this.posX <= TileMap.floorToTile(this.posX
							+ this.columns)
							+ constants[53]) {
				this.posX = TileMap.floorToTile(this.posX + this.columns)
						- this.columns;
				this.velocityX = constants[0];
			}
		} else {
			if ((TileMap.tileAt2(this.posX - this.columns, this.posY
					- constants[3]) & constants[20]) == constants[20]
					&& this.posX >= TileMap.floorToTile(this.posX
							- this.columns)
							+ constants[53]) {
				this.posX = TileMap.floorToTile(this.posX + constants[1]
						- this.columns)
						+ this.columns;
				this.velocityX = constants[0];
			}
		}
		// At the apex, in water, lockTimer records posY, the state becomes constants[4] and crouch
		// follows flinching; out of water resetState2 ends the jump.
		if (this.velocityY == 0) {
			if (this.inWater) {
				this.lockTimer = this.posY;
				this.state = constants[4];
				this.attackCount = constants[0];
				if (this.flinching) {
					this.crouch = constants[3];
				} else {
					this.crouch = constants[0];
				}
				this.velocityY = constants[3];
			} else {
				this.resetState2();
			}
		}
		// The finished flag makes this exit sequence run only once. Because of the else-if, a
		// negative attackCooldown counts up toward zero only on frames when the exit is not taken.
		if (this.inWater && !finished && this.isInsideZone()) {
			finished = constants[3] != 0;
			muted = constants[3] != 0;
			PacketSender.getInstance().sendRequestHz();
			exiting = constants[3] != 0;
			GameCanvas.resetFlags();
			GameCanvas.clearFlags();
			return;
		} else if (this.attackCooldown < 0) {
			this.attackCooldown += constants[3];
		}
		// Requiring posY > height keeps the head probe at posY-height inside the map; flag
		// constants[70] there counts as hitting a ceiling.
		if (this.posY > this.height
				&& TileMap.hasTileFlag(this.posX, this.posY - this.height,
						constants[70])) {
			if (this.inWater) {
				this.state = constants[4];
				this.attackCount = constants[0];
				this.crouch = constants[0];
				this.velocityY = constants[3];
			} else {
				this.resetState2();
			}
		}
		// Rising above bounds.y out of water also ends the jump.
		if (!this.inWater && this.bounds != null && this.posY < this.bounds.y) {
			this.resetState2();
		}
	}

	/**
	 * Refills health from experience and remainingTime from facing2, then clears counters.
	 * World.gameState() must be a MenuScreen5, or the cast fails.
	 */
	public final void resetState3() {
		this.health = this.experience;
		this.remainingTime = this.facing2;
		this.resetTimer();
		int zero = constants[0];
		this.attackCooldown = zero;
		this.crouch = zero;
		this.attackCount = zero;
		AnimatedEffect2.spawnOnTarget(constants[37], this, constants[13]);
		((MenuScreen5) World.gameState()).upItem = null;
	}

	/**
	 * Nine slots form three groups of three. Each group's priority starts at constants[13] and
	 * drops by one per empty slot, and all three models in the group are then marked with that
	 * shared priority; for example, one empty weapon slot gives constants[13]-1. Before the armor
	 * group is marked, effects with blendMode constants[13] on slot constants[3] get rank
	 * constants[3] if its stackCount matches getStance(), otherwise constants[0].
	 */
	public final void refreshEquipment() {

		int weaponPrio = constants[13];
		int shieldPrio = constants[13];
		int armorPrio = constants[13];
		if (this.equipmentModels[constants[0]] == null) {
			weaponPrio--;
		}
		if (this.equipmentModels[constants[18]] == null) {
			weaponPrio--;
		}
		if (this.equipmentModels[constants[2]] == null) {
			weaponPrio--;
		}
		Actor.markTargets(this.equipmentModels[constants[0]], weaponPrio);
		Actor.markTargets(this.equipmentModels[constants[18]],
				weaponPrio);
		Actor.markTargets(this.equipmentModels[constants[2]],
				weaponPrio);
		if (this.equipmentModels[constants[13]] == null) {
			shieldPrio--;
		}
		if (this.equipmentModels[constants[20]] == null) {
			shieldPrio--;
		}
		if (this.equipmentModels[constants[19]] == null) {
			shieldPrio--;
		}
		Actor.markTargets(this.equipmentModels[constants[13]], shieldPrio);
		Actor.markTargets(this.equipmentModels[constants[20]], shieldPrio);
		Actor.markTargets(this.equipmentModels[constants[19]], shieldPrio);
		if (this.equipmentModels[constants[4]] == null) {
			armorPrio--;
		}
		if (this.equipmentModels[constants[15]] == null) {
			armorPrio--;
		}
		if (this.equipmentModels[constants[21]] == null) {
			armorPrio--;
		}
		if (equipmentModels[constants[3]] != null) {
			if (equipmentModels[constants[3]].stackCount == this
					.getStance()) {
				if (equipmentModels[constants[3]].effects != null) {
					for (int i = constants[0]; i < equipmentModels[constants[3]].effects
							.size(); i++) {
						Tile anim;
						if ((anim = (Tile) equipmentModels[constants[3]].effects
								.elementAt(i)).info.blendMode == constants[13]) {
							anim.rank = (byte) constants[3];
						}
					}
				}
			} else {
				if (equipmentModels[constants[3]].effects != null) {
					for (int i = constants[0]; i < equipmentModels[constants[3]].effects
							.size(); i++) {
						Tile anim;
						if ((anim = (Tile) equipmentModels[constants[3]].effects
								.elementAt(i)).info.blendMode == constants[13]) {
							anim.rank = (byte) constants[0];
						}
					}
				}
			}
		}
		Actor.markTargets(this.equipmentModels[constants[4]], armorPrio);
		Actor.markTargets(this.equipmentModels[constants[15]], armorPrio);
		Actor.markTargets(this.equipmentModels[constants[21]], armorPrio);
	}

	private void drawLayer(ScaledGraphics graphics, int baseX, int baseY,
			int clipRect, Layer layer) {
		// In states constants[3]/constants[18] with a small animCounter, the vertical bob is
		// animCounter shifted left by constants[3]. The animating branch replaces this with the
		// unshifted value.
		int offsetY = constants[0];
		if (this.state == constants[3] || this.state == constants[18]) {
			if (this.animCounter <= constants[3]) {
				offsetY = this.animCounter << constants[3];
			}
		}
		if (layer != null) {
			// The first true flag wins, in the order animating, charging, blocked, armor. The
			// first three use getDrawOffset in the two special states, otherwise frame
			// constants[2] plus animIndex strides. The armor branch adds diagonalOffset, and the
			// last branch ignores offsetY. The final argument flips the sprite by facing.
			if (this.animating) {
				int offset = constants[73];
				if (this.facing == constants[3]) {
					offset = constants[13];
				}
				if (this.state == constants[3]
						|| this.state == constants[18]) {
					if (this.animCounter <= constants[3]) {
						offsetY = this.animCounter;
					}
				}
				layer.draw(graphics, baseX + this.getFrameOffset() + offset,
						baseY + offsetY - this.getFrameOffsetX()
								+ this.baseY - this.getMoveDirection(),
						this.state == constants[3]
								|| this.state == constants[18] ? this
								.getDrawOffset() : constants[2]
								+ (this.animIndex * constants[41]),
						this.facing == constants[3] ? constants[0]
								: constants[13]);
			} else if (this.charging) {
				layer.draw(graphics, baseX + this.getFrameOffset(), baseY
						+ offsetY - this.getFrameOffsetX()
						- this.getMoveDirection(),
						this.state == constants[3]
								|| this.state == constants[18] ? this
										.getDrawOffset() : constants[2]
										+ (this.animIndex * constants[41]),
						this.facing == constants[3] ? constants[0]
								: constants[13]);
			} else if (this.blocked) {
				layer.draw(graphics, baseX + this.getFrameOffset(), baseY
						+ offsetY - this.getFrameOffsetX()
						- this.getMoveDirection(),
						this.state == constants[3]
								|| this.state == constants[18] ? this
										.getDrawOffset() : constants[2]
										+ (this.animIndex * constants[41]),
						this.facing == constants[3] ? constants[0]
								: constants[13]);
			} else if (this.armor >= 0) {
				layer.draw(graphics, baseX + this.getFrameOffset()
						+ this.diagonalOffset, baseY - this.getMoveDirection()
						- this.getFrameOffsetX(), this.getDrawOffset(),
						this.facing == constants[3] ? constants[0]
								: constants[13]);
			} else {
				layer.draw(graphics, baseX + this.getFrameOffset(), baseY
						- this.getMoveDirection(), this.getDrawOffset(),
						this.facing == constants[3] ? constants[0]
								: constants[13]);
			}
		}
	}

	/**
	 * Same attackBonus reset as resetAll, without refreshing the layer or frame.
	 */
	public final void clearFlag() {
		this.attackBonus = (short) constants[52];
	}
}
