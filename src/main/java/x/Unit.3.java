package x;

public class Unit extends Entity {
	private static String cacheLogJoiner;

	private Waypoint path;
	public int health;
	public static int tickCounter;
	public AnimatedTile animatedTile;
	public int maxHealth;
	public int maxMana;
	private long lastMoveTime;
	private int[] cycleFrames;
	public int direction;
	public Monster animation;
	public ActiveEffect activeEffect;
	private int colWidth;
	private int dieTimer;
	public Record[] bodyParts;
	public short animationId;
	private static ObjectMap cacheTable;
	public int bonusCount;
	private int animFrame3;
	public short attackRange3;
	public static boolean debugDraw2;
	private long lastAttackTime;
	private int attackTicks;
	public ItemSelection[] buffs;
	private byte moveMode;
	public Sprite3 army;
	private int pauseTicks;
	public Record[] backSprites;
	public int baseY;
	private Waypoint destination;

	private static String cacheHitLogPrefix;

	private boolean showHealthBar;

	// Compared only with itself where it is read.
	private static int guard;

	public short disabled;
	private int attackRange;
	public short hairStyle;
	public boolean attacking;
	public Record[] bodyLayers;
	private int animFrameC;
	public short bodyStyle;
	private int blockTicks;

	// Shared table of integer constants, filled in elsewhere.
	private static int[] numberPool;

	private short[] animTable;
	public int currentHp;
	private int cooldownTimer;
	public int fightingSlot;
	public boolean inWater;
	private int ceilingShiftX;
	public int relationCode;

	private static String cacheReloadLogSuffix;

	private int cooldown;
	public int posY;
	public int animBase;
	public int maxHp;
	public int posX;
	public boolean isLocal;
	public int attackRangeY;
	public static boolean debugDraw;
	public int attackTarget;
	private int drawOffset;
	private byte phase;
	public int groupId;
	public Record[] slots;
	public int baseLevel;
	public short legStyle;
	private int bounceCounter;
	private int faceDirection;
	private int[][] frameTable;
	public short ceilingOffset;
	public Unit leader;
	public short fireLevel;

	private static String cacheMissLogPrefix;

	public boolean isAggressive;
	public int state;
	private int animIndex;
	private int idleTicks;
	public int facing;
	public long lastHitTime;
	public int cooldown2;
	public BoxSet animSet;
	private static Unit instance;
	private int attackPhase;
	private Waypoint actorTarget;
	public long lastChatTime;

	/**
	 * Sprites are cached under String.valueOf(id). The id numberPool[10], or a set
	 * Notifier.blocked, yields null with nothing cached. A miss creates and stores the sprite. A
	 * hit refreshes lastAccess and calls load() again if the sprite is not loaded.
	 */
	private static Sprite obtainSprite(short id, boolean flag) {
		Sprite sprite;

		if (id == numberPool[10]) {
			return null;
		} else if (Notifier.blocked) {
			return null;
		} else if ((sprite = (Sprite) Unit.cacheTable.get(String.valueOf(id))) == null) {
			sprite = new Sprite(id, flag);
			Unit.cacheTable.put(String.valueOf(id), sprite);
			sprite.lastAccess = (int) (System.currentTimeMillis() / 1000L);
			StringBuilder localStringBuilder = new StringBuilder(cacheMissLogPrefix);
			localStringBuilder.append(id).append(cacheLogJoiner)
					.append(flag);
		} else {
			sprite.lastAccess = System.currentTimeMillis();

			if (!sprite.loaded) {
				StringBuilder localStringBuilder = new StringBuilder(cacheHitLogPrefix);
				localStringBuilder.append(id).append(cacheLogJoiner)
						.append(flag).append(cacheReloadLogSuffix);
				sprite.load();
			}
		}

		return sprite;
	}

	public final void setOffset(short paramShort1, short paramShort2) {
		this.fireLevel = paramShort1;
		this.disabled = paramShort2;
	}

	private int getFaceIndex() {
		int faceIndex = numberPool[0];

		if (this.attacking) {
			if (this.backSprites[numberPool[4]].meta.modelId == numberPool[58]) {
				faceIndex = numberPool[4];
			} else {
				faceIndex = numberPool[18];
			}
		}

		// This is checked after attacking, so being in water overrides the attack face index.
		if (this.inWater) {
			faceIndex = numberPool[13];

			if (this.state == numberPool[15]) {
				faceIndex = numberPool[4];
			}
		}

		return faceIndex;
	}

	private Bounds[] getFrames() {
		if (this.animSet == null) {
			return null;
		}
		if (this.faceDirection == 0) {
			return this.animSet.secondaryBoxes;
		}

		return this.animSet.primaryBoxes;
	}

	/**
	 * The first argument is subtracted from currentHp and the second from cooldown2, so callers
	 * must pass the damage as a positive number.
	 */
	public final void showDamage(int anInt, int paramInt2, boolean paramBoolean, int animationType) {
		this.currentHp -= anInt;
		this.cooldown2 -= paramInt2;

		// This runs before the clamps, so a non-local unit's currentHp is put back to maxHp and it
		// never keeps damage.
		if (!this.isLocal) {
			this.currentHp = this.maxHp;
		}

		if (this.currentHp < 0) {
			this.currentHp = numberPool[0];
		}

		if (this.cooldown2 < 0) {
			this.cooldown2 = numberPool[0];
		}

		// This applies after clamping. A unit at or below zero hp is raised to numberPool[3]
		// unless it is in one of the two states checked here.
		if ((this.currentHp <= 0) && (this.state != numberPool[48]) && (this.state != numberPool[2])) {
			this.currentHp = numberPool[3];
		}

		// A zero or negative amount shows empty floating text. A positive amount shows it with a
		// minus sign, so 25 becomes "-25".
		if (anInt <= 0) {
			if (this.isLocal) {
				World.showFloatingText("", this.posX, this.posY - this.baseY, numberPool[0], numberPool[73], numberPool[19]);
			} else {
				World.showFloatingText("", this.posX, this.posY - this.baseY, numberPool[0], numberPool[73], numberPool[4]);
			}
		} else {
			World.showFloatingText("-" + anInt, this.posX, this.posY - baseY, numberPool[0], numberPool[73], numberPool[0]);
		}

		if (anInt > 0) {
			this.phase = (byte) numberPool[4];
		}

		if (paramBoolean) {
			if (animationType == numberPool[182]) {
				Animation.addFixed(numberPool[6], this.posX, this.posY - this.attackRangeY, numberPool[3]);
			} else if (animationType == numberPool[321]) {
				Animation.addFixed(numberPool[322], this.posX, this.posY, numberPool[3]);
			} else if (animationType == numberPool[323]) {
				World.shakeActive = numberPool[3];
				World.shakeTick = numberPool[0];
				Animation.addAttached(numberPool[324], this, numberPool[13]);
			} else if (animationType == numberPool[325]) {
				Animation.addAttached(numberPool[324], this, numberPool[3]);
			}
		}
	}

	public final boolean isOnScreen() {
		if (this.posX < World.cameraX) {
			return numberPool[0] != 0;
		}
		if (this.posX > World.cameraX + World.viewWidth) {
			return numberPool[0] != 0;
		}
		if (this.posY < World.cameraY) {
			return numberPool[0] != 0;
		}
		// Only the bottom edge gets a numberPool[41] margin past the view height. A unit just
		// below the view still passes this test.
		if (this.posY <= World.cameraY + World.viewHeight + numberPool[41]) {
			return numberPool[3] != 0;
		}

		return numberPool[0] != 0;
	}

	private int getDrawY() {
		if (!this.attacking && !this.isAggressive && !this.inWater && this.ceilingOffset < 0) {
			return this.animBase + this.animFrameC * numberPool[41];
		}

		if (this.state != numberPool[3] && this.state != numberPool[18]) {
			return this.animTable[this.cooldownTimer] + this.animFrameC * numberPool[41];
		}

		return this.animBase + this.animFrameC * numberPool[41];
	}

	/**
	 * Two unsigned bytes (0 to 255) give the source slot and the destination layer. A bad index
	 * throws, and the catch drops it, so the menu below is not refreshed.
	 */
	public final void handleItemMove(PacketBuffer localPacketBuffer) {
		try {

			int i = localPacketBuffer.getInput().readUnsignedByte();
			int j = localPacketBuffer.getInput().readUnsignedByte();

			Record localLoot;
			if ((localLoot = this.slots[i]) != null) {
				// The totals are reduced before the slot is cleared, while the record is still
				// reachable through it.
				if (localLoot.meta.category == numberPool[8]) {
					World.supplyTotal -= localLoot.rank;
				}

				if (localLoot.meta.category == numberPool[49]) {
					World.reserveTotal -= localLoot.rank;
				}

				this.slots[i] = null;

				if (bodyLayers[j] == null) {
					localLoot.depth = j;
					localLoot.stateCode = numberPool[4];

					this.bodyLayers[j] = localLoot;
				} else {
					this.bodyLayers[j].rank += localLoot.rank;
				}
			}

			// The menu selection is cleared even when the source slot was empty.
			MenuScreen2 screen = World.getMenuScreen();
			World.getMenuScreen().firstSlot = null;
			screen.secondSlot = null;
			World.getMenuScreen().refreshSlots();
		} catch (Exception ex) {
			// Exception ignored
		}
	}

	private int scaleX2(int value) {
		return value + this.animFrame3 * numberPool[41];
	}

	/**
	 * The target is stored in attackPhase and cooldown, which moveTowardTarget reads as the X and
	 * Y goal.
	 */
	private void setTarget(short targetX, short targetY) {
		// For the local unit, every unit's attackTarget is reset, not only this one's.
		if (this.isLocal) {
			Unit.debugDraw = numberPool[3] != 0;

			for (int j = numberPool[0]; j < World.units.size(); ++j) {
				((Unit) World.units.elementAt(j)).attackTarget = numberPool[9];
			}
		}

		this.state = numberPool[2];
		this.attackPhase = targetX;
		this.cooldown = targetY;
		this.direction = numberPool[0];
		this.currentHp = numberPool[0];
		this.bonusCount = numberPool[9];
		this.attackTarget = numberPool[9];
	}

	/**
	 * The frame is picked from frameCounter modulo numberPool[54]. The thresholds are tested from
	 * high to low, so the first match wins. buildTable must supply all four indices used here.
	 */
	private void drawFrame(ScaledGraphics g, int x, int y) {
		int[] frame;

		if ((frame = buildTable()) != null) {
			int flags = this.facing == numberPool[3] ? numberPool[18] : numberPool[2];
			int shade = this.facing == numberPool[10] ? numberPool[63] : numberPool[307];

			int tick;

			if ((tick = GameScreen.frameCounter % numberPool[54]) > numberPool[21]) {
				SpriteCache.drawFrame(g, frame[numberPool[0]], x, y, flags, shade);
			} else if (tick > numberPool[18]) {
				SpriteCache.drawFrame(g, frame[numberPool[3]], x, y, flags, shade);
			} else if (tick > numberPool[15]) {
				SpriteCache.drawFrame(g, frame[numberPool[13]], x, y, flags, shade);
			} else {
				SpriteCache.drawFrame(g, frame[numberPool[15]], x, y, flags, shade);
			}
		}
	}

	/**
	 * Null entries are skipped. The first record with a matching kind is returned, and null if
	 * there is none.
	 */
	public static RecordBounds findById(int id) {
		for (int j = numberPool[0]; j < getInstance().hitTarget.size(); ++j) {
			RecordBounds localObject;

			if ((localObject = (RecordBounds) getInstance().hitTarget.elementAt(j)) == null) {
				continue;
			}

			if (localObject.kind == id) {
				return localObject;
			}

		}

		return null;
	}

	/**
	 * X closes the gap by integer division each tick. Once the gap is smaller than numberPool[4],
	 * the step becomes zero, so only the snap test below finishes the move.
	 */
	private void moveTowardTarget() {
		this.direction += numberPool[3];
		this.posX += (this.attackPhase - this.posX) / numberPool[4];

		// Until direction passes numberPool[19], Y moves by a step that grows by one each tick.
		// After that it eases toward the goal the same way X does.
		if (this.direction > numberPool[19]) {
			this.posY += (this.cooldown - this.posY) / numberPool[4];
		} else {
			this.posY += this.direction - numberPool[17];
		}

		if ((TrigUtil.abs(this.attackPhase - this.posX) < numberPool[4])
				&& (TrigUtil.abs(this.cooldown - this.posY) < numberPool[17])) {
			this.posX = this.attackPhase;
			this.posY = this.cooldown;
			this.state = numberPool[48];
			setSlot(numberPool[34]);

			if (this.isLocal) {
				World.getMenuScreen().onUnitLanded();
			}
		}

		this.animBase = numberPool[57];
	}

	private void drawSprite2(ScaledGraphics g, int x, int y, int scale, Sprite sprite) {
		int offsetY = numberPool[0];

		if ((this.state == numberPool[3]) || (this.state == numberPool[18])) {
			if (this.animBase <= numberPool[3]) {
				// This shifted offset is used out of water. The in-water branch overwrites it with
				// the unshifted animBase.
				offsetY = this.animBase << numberPool[3];
			}
		}

		// The null check comes after offsetY is computed, so a null sprite draws nothing.
		if (sprite == null) {
			return;
		}

		if (this.inWater) {
			int dx = numberPool[73];

			if (this.facing == numberPool[3]) {
				dx = numberPool[13];
			}

			if ((this.state == numberPool[3]) || (this.state == numberPool[18])) {
				if (this.animBase <= numberPool[3]) {
					offsetY = this.animBase;
				}
			}

			sprite.draw(g, x + this.getFrameOffset2() + dx, y + offsetY - this.getFrameOffset3() + this.drawOffset
					- this.getFaceIndex(),
					((this.state == numberPool[3]) || (this.state == numberPool[18]) ? this.getRowOffset()
							: (numberPool[2] + this.attackRange * numberPool[41])),
					this.facing == numberPool[3] ? numberPool[0] : numberPool[13]);
			return;
		}

		if (this.isAggressive) {
			sprite.draw(g, x + this.getFrameOffset2(), y + offsetY - this.getFrameOffset3() - this.getFaceIndex(),
					((this.state == numberPool[3]) || (this.state == numberPool[18]) ? this.getRowOffset()
							: (numberPool[2] + this.attackRange * numberPool[41])),
					this.facing == numberPool[3] ? numberPool[0] : numberPool[13]);
			return;
		}

		if (this.attacking) {
			sprite.draw(g, x + this.getFrameOffset2(), y + offsetY - this.getFrameOffset3() - this.getFaceIndex(),
					((this.state == numberPool[3]) || (this.state == numberPool[18]) ? this.getRowOffset()
							: (numberPool[2] + this.attackRange * numberPool[41])),
					this.facing == numberPool[3] ? numberPool[0] : numberPool[13]);
			return;
		}

		if (this.ceilingOffset >= 0) {
			sprite.draw(g, x + this.getFrameOffset2() + this.ceilingShiftX, y - this.getFaceIndex() - this.getFrameOffset3(),
					this.getRowOffset(), this.facing == numberPool[3] ? numberPool[0] : numberPool[13]);
			return;
		}

		sprite.draw(g, x + this.getFrameOffset2(), y - this.getFaceIndex(), this.getRowOffset(),
				this.facing == numberPool[3] ? numberPool[0] : numberPool[13]);
	}

	public static void resetWorld() {
		getInstance().setAnimation(numberPool[57]);
		getInstance().spriteSheet = null;

		// Matching slots are nulled in place, so the array length and the other slots stay where
		// they are.
		for (int i = numberPool[0]; i < getInstance().slots.length; ++i) {
			if ((getInstance().slots[i] != null) && ((getInstance().slots[i].meta.category == numberPool[60])
					|| (getInstance().slots[i].meta.category == numberPool[68])
					|| (getInstance().slots[i].meta.category == numberPool[1]))) {
				getInstance().slots[i] = null;
			}
		}

		AnimatedTile.resetAll();
	}

	/**
	 * This needs backSprites[numberPool[4]] and its meta to be non-null. The table key is the
	 * model id as a string.
	 */
	public final void loadFrameTable() {
		this.frameTable = (int[][]) MapNode.routeTable.get(String.valueOf(this.backSprites[numberPool[4]].meta.modelId));
	}

	public final boolean isSelectable() {
		if (this.ceilingOffset >= 0) {
			return numberPool[0] != 0;
		}
		// The checks go left to right, so a missing sprite or meta falls through to the final
		// return instead of throwing.
		if ((this.backSprites != null) && (this.backSprites[numberPool[4]] != null)
				&& (this.backSprites[numberPool[4]].meta != null)) {
			if ((this.backSprites[numberPool[4]].meta.modelId == numberPool[58])
					|| (this.backSprites[numberPool[4]].meta.modelId == numberPool[47])) {
				return numberPool[3] != 0;
			}

		}

		return numberPool[0] != 0;
	}

	private void updateState2() {
		Bounds[] frames;

		// Both states are final for this update, and nothing here runs for them.
		if ((this.state == numberPool[48]) || (this.state == numberPool[2])) {
			return;
		}

		// This reset also clears animation and buffs, which the next block keeps.
		if ((this.animSet != null) && (this.animation != null) && (this.animation.state == 0)) {
			if (!this.isLocal) {
				int attackAction = TileMap.tileTypeAt(this.posX,
						this.posY);

				if ((attackAction & numberPool[13]) == numberPool[13]) {
					resetTimers();
				} else {
					this.state = numberPool[18];
				}
			}

			this.animIndex = numberPool[0];
			this.animSet = null;
			this.path = null;
			this.actorTarget = null;
			this.destination = null;
			this.attackTicks = (this.blockTicks = this.bounceCounter = numberPool[0]);
			this.animation = null;
			this.buffs = null;
			this.activeEffect = null;
		}

		// animSet is checked first, so getFrames cannot return null here.
		if ((this.animSet != null) && (this.activeEffect == null)
				&& (this.animIndex >= getFrames().length)) {
			if (!this.isLocal) {
				int attackAction = TileMap.tileTypeAt(this.posX,
						this.posY);

				if ((attackAction & numberPool[13]) == numberPool[13]) {
					resetTimers();
				} else {
					this.state = numberPool[18];
				}
			}

			this.animIndex = numberPool[0];
			this.animSet = null;
			this.path = null;
			this.actorTarget = null;
			this.destination = null;
			this.attackTicks = (this.blockTicks = this.bounceCounter = numberPool[0]);
			this.activeEffect = null;
		}

		if ((frames = getFrames()) != null) {
			if ((this.isLocal) && (this.army.level.mode == numberPool[13])) {
				// The trigger frame uses integer arithmetic. For example, with 10 frames and
				// numberPool[15] equal to 3, it fires at index 10 - 3 = 7.
				if (this.animIndex == frames.length - frames.length / numberPool[15]) {
					MessageSender.getInstance().sendActionO();
					updateStateSwitch();

					return;
				}
			} else if (((this.animation != null) || (!this.isLocal && this.leader != null)
					|| (this.isLocal && this.leader != null && isHostile(this.leader)))
					&& (this.activeEffect == null)
					&& (this.animIndex == frames.length - frames.length / numberPool[15])) {
				selectTargets();

				if (this.isLocal) {
					updateStateSwitch();
				}
			}
		}
	}

	public final boolean isAttackable() {
		if (this.ceilingOffset >= 0) {
			return numberPool[0] != 0;
		}
		if ((this.backSprites != null) && (this.backSprites[numberPool[4]] != null)
				&& (this.backSprites[numberPool[4]].meta != null)) {
			if ((this.backSprites[numberPool[4]].meta.modelId == numberPool[46])
					|| (this.backSprites[numberPool[4]].meta.modelId == numberPool[77])) {
				return numberPool[3] != 0;
			}

		}

		return numberPool[0] != 0;
	}

	/**
	 * The byte, int, int order must match the sender. A failed read leaves the fields already read
	 * assigned.
	 */
	public final void readStats(PacketBuffer localPacketBuffer) {

		try {
			this.baseLevel = localPacketBuffer.getInput().readByte();
			this.maxMana = localPacketBuffer.getInput().readInt();
			this.maxHealth = localPacketBuffer.getInput().readInt();
		} catch (Exception localException) {
			// Exception ignored
		}
	}

	public static boolean hasLineOfSight(int x, int y) {
		// numberPool[10] in either coordinate means the shared instance's position is used for it.
		if (x == numberPool[10]) {
			x = instance.posX;
		}
		if (y == numberPool[10]) {
			y = instance.posY;
		}

		int[] spot = new int[numberPool[13]];

		// findNearestOpen writes the found tile into spot, and the teleport below is attempted
		// only when it succeeds.
		if (!TileMap.findNearestOpen(x, y, spot)) {
			return numberPool[0] != 0;
		}

		return teleportTo(spot[numberPool[0]], spot[numberPool[3]]);
	}
}
