/*
 * Holds the full per-character state (equipment slots, animation counters, combat flags, health,
 * mana, position, path queue) and advances it once per tick in update(). update() first steps the
 * equipment layer animations. It then syncs position to the server, drags the companion and
 * carried units along, and ages the trail sprites. Next come the automatic recovery, skill, mana
 * and revive routines, and the health and mana changes from queued animations. Finally it handles
 * either bounds, waypoint and target upkeep (visible) or following queued path points (not
 * visible), then dispatches on the state code in facing2. Static fields such as muted, baseIndex
 * and the intPool constant table are shared by every Actor.
 */
package game17;

public class Actor extends Entity {
	public short armorSlot;
	private LightPoint effect;
	private int hairFrame;
	public long lastMoveTime;
	public int attackPower;
	public int attackDelay;
	private static short defaultSlot;
	public Profile profile;
	public int maxMana;
	public int experience;
	private int frame;
	public byte cameraY;
	/**
	 * Time of the last position packet; update() waits 250 ms after it before flagging another
	 * sync unless Settings2.instantSync is set.
	 */
	private long lastAttackTime2;
	public String label;
	private int[] frameTypes;
	public short dashStep;
	public int startTime;
	public int bonusDamage;
	public int animTick;
	public int posY2;
	public Attachment attachment;
	private int comboCount;
	public boolean dying;
	public Unit2[] equipmentModels;
	/**
	 * Time of the last automatic skill use; the auto-skill block waits more than 500 ms after it
	 * before firing again.
	 */
	private long lastAttackTime;
	private short offsetY;
	public static boolean paused3;
	public short weaponSlot;
	public short attack;
	/**
	 * Current path target; cleared when reached, when frozen, during hit stun, or when a remote
	 * actor jumps to the end of its queue.
	 */
	public Point3 waypoint;
	private boolean grounded;
	public static int difficulty;
	private int bonusDamage2;
	public short agility;
	public static boolean debugMode2;
	private long lastRegenTime;
	private long lastAiTimeCheck;
	private int offsetTimerX;
	private int dirCounter;
	public static boolean pendingRevive;
	private int lungeX;
	private int dirIndexX;
	private int dirIndexY;
	private int boostTicks;
	private int frameIndex2;
	public Blinker clock2;
	private int cycleCounter;
	private int frameIndex;
	public boolean shielded;
	public Unit2[] slots;
	private LightPoint composite;
	private boolean afflicted;
	public static boolean autoMana;
	public short bootSlot;
	public boolean aggressive;
	private static int guardValue;
	public short knockback;
	public SyncVector owner2;
	private int stepIndex;
	public static DataRecord gameState;
	/**
	 * Reading intPool here means the static table must be assigned before any Actor is
	 * constructed, otherwise construction throws NullPointerException.
	 */
	private int idleCounter = Actor.intPool[0];
	/**
	 * Shared "position sync pending" flag. It is raised by movement, by returning to the two
	 * resting states, and on game over, and cleared just before the position packet is sent.
	 */
	private static boolean muted;
	public int actorId;
	/**
	 * Last auto level that was sent. The auto-level block resends only when no kind-0 animation is
	 * queued or the chosen level exceeds this value.
	 */
	private static int baseIndex;
	private int animFrame;
	public static boolean autoRevive;
	public long respawnTime;
	public boolean blocked;
	public Unit2[] items3;
	public Unit carried;
	private int actionFrameIndex;
	private int idleTicks;
	public short animState;
	private int frameIndex3;
	/**
	 * Queue of Point3 path points that the non-visible branch consumes one by one from the front.
	 */
	public SyncVector currentAnim;
	public static boolean reversed;
	private int lungeY2;
	private int skillLevel;
	/**
	 * Integer constant table indexed throughout this class; each index read here must be within
	 * its length once it is filled.
	 */
	private static int[] intPool;
	private int attackY;
	private int dirIndexZ;
	private int lungeX2;
	private int stepCounter;
	public int health;
	public int lastPosX;
	private int frameIndex4;
	public short baseX2;
	public int forceY;
	public static boolean fastMode;
	public int playerRank;
	public boolean attackReady;
	private int armorFrame;
	public int columns;
	public static boolean debugDraw;
	private int lastDirY;
	public boolean alive;
	public static int manaThreshold;
	public int posY;
	public int flagCheck;
	public int lastFrame;
	public int animCounter;
	private int animStep;
	public int posX;
	private int lastX2;
	public boolean visible;
	public int frameRate;
	public int velocityY;
	public static boolean introDone2;
	private boolean blinking;
	public static boolean exiting;
	public int forceX;
	public int regenHealth;
	public static boolean autoSkill;
	private int animFrame2;
	/**
	 * While positive, it overrides the state switch in update(), forcing animCounter and counting
	 * down by intPool[3] per tick.
	 */
	private byte stunTicks;
	public Unit2[] buffs;
	private boolean isIdle;
	public boolean recentlyHit;
	public int attackOffset;
	public short hairSlot;
	public static boolean debugMode;
	/**
	 * Trail sprites; each is advanced every tick and removed once its age reaches intPool[18].
	 */
	private SyncVector effects;
	private int pathIndex;
	private int afflictedTicks;
	private int agilityFrame;
	private int diagonalOffset;
	public static int maxLevel;
	private int phaseCounter;
	private int animationSet;
	public boolean frozen;
	private int offsetTimerY;
	public static boolean cached;
	private int tickCounter;
	public int regenRate;
	private long accumTime;
	private boolean isReadyFlag;
	public static int reviveTargetId;
	public short armor;
	/**
	 * Teleport data: a delay counter at intPool[0] and the target x and y at intPool[3] and
	 * intPool[13]; null when no teleport is pending.
	 */
	public short[] jumpFrames;
	private short auxIcon;
	public Actor currentTarget;
	private int lastTileX;
	public short direction3;
	public SyncVector animQueue;
	public short hatSlot;
	public boolean charging;
	/**
	 * State code that drives the switch at the end of update() and gates the automatic routines.
	 */
	public int facing2;
	public int velocityX;
	private int constants2;
	private int lungeY;
	public Unit companion;
	public int facing;
	/**
	 * Time of the last automatic recovery; at least 2000 ms must pass before another, e.g. a
	 * recovery at 10000 ms blocks the next until after 12000 ms.
	 */
	public long lastAiTime;
	public int mana;
	private int baseFrame;
	public FrameSet frameSet;
	private short actionPoints;
	public boolean attacking;
	private int attackX;
	private int fallTicks;
	public int level2;
	public static boolean introDone;
	private LightPoint secondaryEffect;
	public long cooldownUntil;
	public long spawnTime;
	public Room targetRoom;

	/**
	 * Advances this actor by one tick. Some branches return early (game over, or a remote actor
	 * jumping to the end of a long path backlog), which skips everything after them, including
	 * loadFrameData() and applyState().
	 */
	public void update() {
		Layer layer1;
		// Each of these three blocks steps an index through a cached layer's frames array and
		// stores the frame found there. The index wraps to intPool[0] once it would pass length -
		// intPool[3]. A negative slot or a missing sprite or frames array leaves the stored frame
		// unchanged.
		if (actionPoints >= 0
				&& (layer1 = getCachedSprite(actionPoints, intPool[0] != 0)) != null && layer1.frames != null) {
			actionFrameIndex += intPool[3];
			if (actionFrameIndex > layer1.frames.length - intPool[3]) {
				actionFrameIndex = intPool[0];
			}
			animFrame2 = layer1.frames[actionFrameIndex];
		}

		Layer layer2;
		if (auxIcon >= 0
				&& (layer2 = getCachedSprite(auxIcon, intPool[0] != 0)) != null && layer2.frames != null) {
			frameIndex += intPool[3];
			if (frameIndex > layer2.frames.length - intPool[3]) {
				frameIndex = intPool[0];
			}
			frameIndex2 = layer2.frames[frameIndex];
		}

		Layer layer3;
		if (bootSlot >= 0
				&& (layer3 = getCachedSprite(bootSlot, intPool[0] != 0)) != null && layer3.frames != null) {
			frameIndex3 += intPool[3];
			if (frameIndex3 > layer3.frames.length - intPool[3]) {
				frameIndex3 = intPool[0];
			}
			animFrame = layer3.frames[frameIndex3];
		}

		lastTileX = posX;
		lastDirY = posY;
		Layer layer4;
		// The armor cycle steps only on ticks where frameCounter is a multiple of intPool[15], so
		// it animates slower than the layers above; the modulo by cycle.length keeps animStep a
		// valid index.
		if (GameCanvas.frameCounter % intPool[15] == 0
				&& (layer4 = getCachedSprite(armor, intPool[3] != 0)) != null && layer4.animated) {
			animStep = (animStep + intPool[3]) % layer4.cycle.length;
		}

		// A carried unit is dropped when the equipment slot at intPool[17] is empty, so nothing is
		// carried without its item.
		if (equipmentModels != null
				&& equipmentModels[intPool[17]] == null && carried != null) {
			carried = null;
		}

		// Each of these counters wraps by modulo, so it stays in [0, divisor) as long as it starts
		// non-negative; a negative slot freezes that counter.
		if (offsetY >= 0) {
			idleTicks = (idleTicks + intPool[3]) % intPool[17];
		}

		if (weaponSlot >= 0) {
			frame = (frame + intPool[3]) % intPool[21];
		}

		if (hatSlot >= 0) {
			tickCounter = (tickCounter + intPool[3]) % intPool[17];
		}

		if (agility >= 0) {
			agilityFrame = (agilityFrame + intPool[3]) % intPool[17];
		}

		if (baseX2 >= 0) {
			baseFrame = (baseFrame + intPool[3]) % intPool[17];
		}

		if (hairSlot >= 0) {
			hairFrame = (hairFrame + intPool[3]) % intPool[17];
		}

		if (animState >= 0) {
			frameIndex4 = (frameIndex4 + intPool[3]) % intPool[17];
		}

		// Report the position to the server once the player has moved
		if (visible && health > 0) {
			// Distance from the last synced position (lastPosX, posY2) to the current one.
			int deltaX = distance(lastPosX, posX);
			int deltaY = distance(posY2, posY);
			// Example: the last sync was at 1000 ms and the actor moves at 1200 ms, so 200 ms have
			// elapsed and no flag is raised yet; a move seen at 1250 ms raises it.
			if ((deltaX > 0 || deltaY > 0)
					&& (System.currentTimeMillis() - lastAttackTime2 >= 250L || Settings2.instantSync)) {
				muted = intPool[3] != 0;
			}

			// The flag is cleared before sending so one move triggers one packet. The timestamp
			// and baseline are updated even when introDone suppresses the send, so no backlog
			// builds up.
			if (muted) {
				muted = intPool[0] != 0;
				if (!introDone) {
					PacketSender.getInstance().sendPosition(posX, posY);
				}

				lastAttackTime2 = System.currentTimeMillis();
				lastPosX = posX;
				posY2 = posY;
			}
		}

		// With no armor the armor animation frame and its bonus damage are reset.
		if (armor <= 0) {
			armorFrame = intPool[0];
			bonusDamage2 = intPool[0];
		}

		// Two follow modes. When the companion's animation mode matches intPool[3], it trails
		// loosely: it is repositioned only when farther than its anim set's y plus intPool[33].
		// Otherwise it is kept beside the actor on the side given by facing.
		if (companion != null) {
			if (companion != null) {
				companion.scratch = this;
			}

			if (companion.getAnimation() != null
					&& companion.getAnimation().mode == intPool[3]) {
				if (Unit
						.distance(companion.posX, companion.posY,
								posX, posY) > Unit.animSets[companion.type].y
								+ intPool[33]) {
					// The home x swings with frameCounter % intPool[18], so the follow point
					// drifts to and fro instead of sitting still.
					companion.homeX = posX
							+ (intPool[15] - GameCanvas.frameCounter % intPool[18])
							* intPool[18];
					companion.homeY = posY - intPool[34];
					int i = companion.homeX - companion.posX;
					int i1 = companion.homeY - companion.posY;
					// Differences inside the range intPool[36]..intPool[35] are ignored; larger
					// ones close the gap by a fraction of 1/intPool[17] per tick, giving a
					// smoothed approach.
					if (i > intPool[35] || i < intPool[36]) {
						companion.posX += i / intPool[17];
					}

					if (i1 > intPool[35] || i1 < intPool[36]) {
						companion.posY += i1 / intPool[17];
					}
				}

				companion.updateAi();
			} else {
				// A companion in state intPool[15] keeps its current home point; its updateAi()
				// still runs.
				if (companion.state != intPool[15]) {
					if (facing == intPool[10]) {
						companion.homeX = posX + intPool[37];
						companion.homeY = posY;
						companion.facing2 = facing;
						companion.posY = posY - intPool[37];
					} else {
						companion.homeX = posX - intPool[37];
						companion.homeY = posY;
						companion.facing2 = facing;
						companion.posY = posY - intPool[37];
					}

					int i = companion.homeX - companion.posX;
					int i1 = companion.homeY - companion.posY;
					// Inside the dead zone x snaps straight to home; outside it only a fraction of
					// the gap is closed.
					if (i <= intPool[35] && i >= intPool[36]) {
						companion.posX += i;
					} else {
						companion.posX += i / intPool[17];
					}

					if (i1 > intPool[35] || i1 < intPool[36]) {
						companion.posY += i1 / intPool[17];
					}
				}

				companion.updateAi();
			}
		}

		if (carried != null) {
			// The type check only decides whether scratch is pointed back at this actor; both
			// inner branches repeat the trail-or-beside logic used for the companion.
			if (carried != null && carried.type >= intPool[38]) {
				if (carried != null) {
					carried.scratch = this;
				}

				// Types intPool[39] and intPool[40] always use the loose trailing mode, whatever
				// their animation.
				if (carried.type == intPool[39]
						|| carried.type == intPool[40]
						|| carried.getAnimation() != null
						&& carried.getAnimation().mode == intPool[3]) {
					if (carried.state != intPool[15]) {
						carried.homeX = posX
								+ (intPool[15] - GameCanvas.frameCounter % intPool[18])
								* intPool[18];
						carried.homeY = posY - intPool[34];
					}

					carried.updateAi();
				} else {
					if (carried.state != intPool[15]) {
						if (facing == intPool[10]) {
							carried.homeX = posX + intPool[37];
							carried.homeY = posY;
							carried.facing2 = facing;
							carried.posY = posY - intPool[37];
						} else {
							carried.homeX = posX - intPool[37];
							carried.homeY = posY;
							carried.facing2 = facing;
							carried.posY = posY - intPool[37];
						}

						int i = carried.homeX - carried.posX;
						int i1 = carried.homeY - carried.posY;
						if (i <= intPool[35] && i >= intPool[36]) {
							carried.posX += i;
						} else {
							carried.posX += i / intPool[17];
						}

						if (i1 > intPool[35] || i1 < intPool[36]) {
							carried.posY += i1 / intPool[17];
						}
					}

					carried.updateAi();
				}
			} else if (carried.type == intPool[39]
					|| carried.type == intPool[40]
					|| carried.getAnimation() != null
					&& carried.getAnimation().mode == intPool[3]) {
				if (carried.state != intPool[15]) {
					carried.homeX = posX
							+ (intPool[15] - GameCanvas.frameCounter % intPool[18])
							* intPool[18];
					carried.homeY = posY - intPool[34];
					int i = carried.homeX - carried.posX;
					int i1 = carried.homeY - carried.posY;
					if (i > intPool[35] || i < intPool[36]) {
						carried.posX += i / intPool[17];
					}

					if (i1 > intPool[35] || i1 < intPool[36]) {
						carried.posY += i1 / intPool[17];
					}
				}

				carried.updateAi();
			} else {
				if (carried.state != intPool[15]) {
					if (facing == intPool[10]) {
						carried.homeX = posX + intPool[37];
						carried.homeY = posY;
						carried.facing2 = facing;
						carried.posY = posY - intPool[37];
					} else {
						carried.homeX = posX - intPool[37];
						carried.homeY = posY;
						carried.facing2 = facing;
						carried.posY = posY - intPool[37];
					}

					int i = carried.homeX - carried.posX;
					int i1 = carried.homeY - carried.posY;
					if (i <= intPool[35] && i >= intPool[36]) {
						carried.posX += i;
					} else {
						carried.posX += i / intPool[17];
					}

					if (i1 > intPool[35] || i1 < intPool[36]) {
						carried.posY += i1 / intPool[17];
					}
				}

				carried.updateAi();
			}
		}

		// afflicted is rebuilt every tick from animQueue below; afflictedTicks therefore counts
		// consecutive afflicted ticks and drops to intPool[0] the first tick without one.
		afflicted = intPool[0] != 0;
		// cameraY decays by intPool[3] every intPool[13] frames, and snaps to intPool[0] on
		// reaching either intPool[41] or intPool[34].
		if (cameraY > 0 && GameCanvas.frameCounter % intPool[13] == 0) {
			cameraY -= intPool[3];
			if (cameraY == intPool[41] || cameraY == intPool[34]) {
				cameraY = (byte) intPool[0];
			}
		}

		// Clock data types intPool[42] and intPool[43] get an extra updateAnimation() call this
		// tick, on top of the regular one below.
		if (clock2 != null
				&& (clock2.data.type == intPool[42]
				|| clock2.data.type == intPool[43])) {
			updateAnimation();
		}

		updateAnimation();
		if (carried != null) {
			carried.updateAi();
		}

		if (companion != null) {
			companion.updateAi();
		}

		if (attachment != null) {
			attachment.update();
		}

		// Scans the effects of the slot at intPool[4] for type intPool[44]; lastFrame keeps the
		// value of the last match, and charging depends on it being at least intPool[45].
		if (slots[intPool[4]] != null
				&& slots[intPool[4]].effects != null) {
			for (int i = intPool[0]; i < slots[intPool[4]].effects
					.size(); i++) {
				Tile tile1;
				if ((tile1 = (Tile) slots[intPool[4]].effects
						.elementAt(i)).info.type == intPool[44]) {
					lastFrame = tile1.value;
				}
			}
		}

		if (charging && lastFrame < intPool[45]) {
			charging = intPool[0] != 0;
		}

		// While charging with a slot of kind intPool[46] and grade at least intPool[13], two trail
		// sprites are pushed at the lunge point, offset toward the facing side.
		if (charging) {
			if (slots[intPool[4]].template.kind == intPool[46]
					&& slots[intPool[4]].grade >= intPool[13]) {
				if (frameTypes[intPool[3]] == intPool[12]) {
					int currentFacing = facing;
					lungeY -= intPool[2];
				}

				Sprite sprite1;
				Sprite sprite2;
				if (facing != intPool[3]) {
					sprite1 = new Sprite(lungeX - intPool[4], lungeY,
							intPool[0]);
					sprite2 = new Sprite(lungeX - intPool[3], lungeY,
							intPool[0]);
				} else {
					sprite1 = new Sprite(lungeX + intPool[4], lungeY,
							intPool[0]);
					sprite2 = new Sprite(lungeX + intPool[3], lungeY,
							intPool[0]);
				}

				if (facing2 != intPool[3]
						|| facing2 != intPool[18]) {
					effects.addElement(sprite1);
					effects.addElement(sprite2);
				}
			}

			// After removeElementAt the later elements shift down, so i-- makes the loop revisit
			// the same index instead of skipping one.
			for (int i = intPool[0]; i < effects.size(); i++) {
				Sprite sprite1;
				(sprite1 = (Sprite) effects.elementAt(i)).advance();
				if (sprite1.age >= intPool[18]) {
					effects.removeElementAt(i);
					i--;
				}
			}
		} else if (blocked) {
			// The blocked trail spawns sprites at both lunge points, only in states intPool[13] or
			// intPool[17] and only every intPool[15] frames.
			if (slots[intPool[4]].template.kind == intPool[47]
					&& slots[intPool[4]].grade >= intPool[13]) {
				Sprite sprite1;
				Sprite sprite2;
				if (facing != intPool[3]) {
					sprite1 = new Sprite(lungeX, lungeY, intPool[3]);
					sprite2 = new Sprite(lungeX2, lungeY2, intPool[3]);
				} else {
					sprite1 = new Sprite(lungeX, lungeY, intPool[3]);
					sprite2 = new Sprite(lungeX2, lungeY2, intPool[3]);
				}

				if ((facing2 == intPool[13] || facing2 == intPool[17])
						&& GameCanvas.frameCounter % intPool[15] == 0) {
					effects.addElement(sprite1);
					effects.addElement(sprite2);
				}
			}

			for (int i = intPool[0]; i < effects.size(); i++) {
				Sprite sprite1;
				(sprite1 = (Sprite) effects.elementAt(i)).advance();
				if (sprite1.age >= intPool[18]) {
					effects.removeElementAt(i);
					i--;
				}
			}
		} else {
			for (int i = intPool[0]; i < effects.size(); i++) {
				Sprite sprite1;
				(sprite1 = (Sprite) effects.elementAt(i)).advance();
				if (sprite1.age >= intPool[18]) {
					effects.removeElementAt(i);
					i--;
				}
			}
		}

		// Automatic health recovery when health drops below the threshold
		if (visible
				&& cached
				&& Settings2.openMenu == null
				&& health < experience * maxLevel / intPool[33]
				&& System.currentTimeMillis() - lastAiTime > 2000L
				&& facing2 != intPool[48]
				&& facing2 != intPool[2]
				&& health > 0) {
			// With an empty queue, the first buff whose tileType is intPool[8] and whose level
			// equals maxLevel triggers recovery. With a non-empty queue, recovery fires only when
			// the loop reaches the last index, which happens only if no entry before it has kind
			// intPool[49].
			if (animQueue.size() == 0) {
				for (int i = intPool[0]; i < buffs.length; i++) {
					Unit2 unit1;
					if ((unit1 = buffs[i]) != null
							&& unit1.template.tileType == intPool[8]
							&& unit1.template.level == maxLevel) {
						World.clearTargets();
						World.refreshView();
						lastAiTime = System.currentTimeMillis();
						break;
					}
				}
			} else {
				for (int i = intPool[0]; i < animQueue.size()
						&& ((Animation2) findPlayer().animQueue
						.elementAt(i)).data.kind != intPool[49]; i++) {
					if (i == animQueue.size() - intPool[3]) {
						World.clearTargets();
						World.refreshView();
						lastAiTime = System.currentTimeMillis();
					}
				}
			}
		}

		if (visible
				&& (introDone2 || Settings2.isAutoEnabled())
				&& GameCanvas.frameCounter % intPool[17] == 0
				&& !World.locked
				&& facing2 != intPool[48]
				&& facing2 != intPool[2]
				&& health > 0) {
			// Checks whether any queued animation has kind 0. If none does, or the configured
			// level exceeds baseIndex, it sends the slot of the first buff with tileType
			// intPool[30] at that level. Example: with baseIndex 2, level 3 is sent even while a
			// kind-0 animation is queued, but level 2 is not.
			int i = Settings2.getAutoLevel();
			int i1 = intPool[0];

			for (int i2 = intPool[0]; i2 < animQueue.size(); i2++) {
				if (((Animation2) animQueue.elementAt(i2)).data.kind == 0) {
					i1 = intPool[3];
					break;
				}
			}

			if (i1 == 0 || i > baseIndex) {
				for (int i2 = intPool[0]; i2 < buffs.length; i2++) {
					Unit2 unit1;
					if ((unit1 = buffs[i2]) != null
							&& unit1.template.tileType == intPool[30]
							&& unit1.template.level == i) {
						PacketSender.getInstance().sendByteO(i2);
						baseIndex = i;
						break;
					}
				}
			}
		}

		if (visible
				&& autoSkill
				&& !TileMap.paused
				&& Settings2.openMenu == null
				&& findPlayer().facing2 != intPool[48]
				&& findPlayer().facing2 != intPool[2]
				&& health > 0
				&& System.currentTimeMillis() - lastAttackTime > 500L) {
			// Uses at most one skill per pass: the first owner2 entry whose type passes the range
			// and exclusion checks, has targetMode intPool[13], is not flashing, and whose id is
			// not already queued as a skillId.
			for (int i = intPool[0]; i < owner2.size(); i++) {
				int i1 = intPool[0];
				Blinker blinker;
				if (((blinker = (Blinker) owner2
						.elementAt(i)).data.type < intPool[50]
						|| blinker.data.type > intPool[51])
						&& blinker.data.type != intPool[18]
						&& blinker.data.type != intPool[52]
						&& blinker != null
						&& blinker.data.targetMode == intPool[13]
						&& !blinker.isFlashing()) {
					for (int i2 = intPool[0]; i2 < animQueue.size(); i2++) {
						Animation2 animation1;
						if ((animation1 = (Animation2) animQueue
								.elementAt(i2)) != null
								&& animation1.data.skillId == blinker.data.id) {
							i1 = intPool[3];
							break;
						}
					}

					if (i1 == 0) {
						World.clearTargets().useSkill(blinker,
								intPool[3] != 0, intPool[0] != 0);
						PacketSender.getInstance().sendRequestO();
						resetState();
						lastAttackTime = System.currentTimeMillis();
						break;
					}
				}
			}
		}

		// Runs every intPool[4] frames while mana is below maxMana * manaThreshold / intPool[33].
		if (visible
				&& autoMana
				&& Settings2.openMenu == null
				&& mana < maxMana * manaThreshold / intPool[33]
				&& GameCanvas.frameCounter % intPool[4] == 0
				&& facing2 != intPool[48]
				&& facing2 != intPool[2]
				&& health > 0) {
			World.clearTargets();
			World.resetBoard();
		}

		Actor targetActor;
		// The revive target must exist and be dead or in one of the two excluded states, or
		// pendingRevive must be set. Only the first owner2 entry with targetMode intPool[4] is
		// considered.
		if (visible
				&& autoRevive
				&& targetRoom.duration == intPool[18]
				&& reviveTargetId > 0
				&& findPlayer().facing2 != intPool[48]
				&& findPlayer().facing2 != intPool[2]
				&& (targetActor = World.findActor(reviveTargetId)) != null
				&& (targetActor.health <= 0
				|| targetActor.facing2 == intPool[48]
				|| targetActor.facing2 == intPool[2] || pendingRevive)) {
			for (int i = intPool[0]; i < owner2.size(); i++) {
				Blinker blinker;
				if ((blinker = (Blinker) findPlayer().owner2
						.elementAt(i)) != null
						&& blinker.data.targetMode == intPool[4]) {
					// The target must be inside that entry's width and height box around this
					// actor. If it is, the revive is issued and pendingRevive is cleared; if not,
					// a notice is queued. Both paths stop the loop.
					if (TrigMath.abs(posX - targetActor.posX) < blinker
							.getWidth()
							&& TrigMath.abs(posY - targetActor.posY) < blinker
							.getHeight()) {
						findPlayer().clock2 = blinker;
						World.clearTargets().spawnAt(reviveTargetId);
						pendingRevive = intPool[0] != 0;
						resetState();
						break;
					}

					Notifier.enqueueStyled(StringConstants.footerText,
							intPool[37], BitmapFont.iFont);
					break;
				}
			}
		}

		// Queued animation effects apply only while health is positive; several of them change
		// health or mana only under devMode.
		if (health > 0) {
			for (int i = intPool[0]; i < animQueue.size(); i++) {
				Animation2 animation1;
				if ((animation1 = (Animation2) animQueue.elementAt(i)).data.kind == 0
						|| animation1.data.kind == intPool[53]) {
					if (GameCanvas.devMode) {
						health += animation1.amount;
						mana += animation1.amount;
					}
				} else if (animation1.data.kind != intPool[4]
						&& animation1.data.kind != intPool[49]) {
					if (animation1.data.kind == intPool[54]) {
						if (GameCanvas.devMode) {
							health -= experience * intPool[15]
									/ intPool[33];
							if (health <= 0) {
								health = intPool[3];
							}
						}
					} else if (animation1.data.kind == intPool[19]) {
						afflicted = intPool[3] != 0;
					} else if (animation1.data.kind == intPool[3]) {
						health = health;
					}
				} else if (GameCanvas.devMode) {
					health += animation1.amount;
				}
			}

			if (afflicted) {
				afflictedTicks += intPool[3];
			} else {
				afflictedTicks = intPool[0];
			}

			if (regenHealth > 0 && GameCanvas.cheatFlag) {
				health += regenHealth;
			}

			if (regenRate > 0 && GameCanvas.cheatFlag) {
				mana += regenRate;
			}

			// The clamps run after every gain, so queue effects and regeneration never leave
			// health above experience or mana above maxMana.
			if (health > experience) {
				health = experience;
			}

			if (mana > maxMana) {
				mana = maxMana;
			}
		}

		// Keep the camera centred on this actor
		if (blinking) {
			World.viewX = posX - World.viewOffsetX
					+ World.zoom * facing;
			World.viewY = posY - World.viewOffsetY;
		}

		cycleCounter = (cycleCounter + intPool[3]) % intPool[33];
		if (visible) {
			// A stale target (dead or no longer listed in World.actors) is dropped so later
			// targeting never acts on it.
			if (currentTarget != null
					&& (currentTarget.isDead()
					|| !World.actors.contains(currentTarget))) {
				currentTarget = null;
			}

			// Keeps posX inside [intPool[17], pixelWidth - intPool[17]]; velocityX is zeroed so
			// the next tick does not push past the edge again.
			if (posX < intPool[17]) {
				velocityX = intPool[0];
				posX = intPool[17];
			} else if (posX > TileMap.pixelWidth
					- intPool[17]) {
				posX = TileMap.pixelWidth - intPool[17];
				velocityX = intPool[0];
			}

			// On game over, the session is reset and update() returns at once; introDone being set
			// keeps this from repeating and also suppresses later position packets.
			if (!introDone && isGameOver()) {
				muted = intPool[3] != 0;
				PacketSender.getInstance().sendRequestHz();
				exiting = intPool[3] != 0;
				introDone = intPool[3] != 0;
				GameCanvas.resetSession();
				GameCanvas.clearFlags();
				return;
			}

			if (recentlyHit) {
				// Within 2000 ms of lastAiTimeCheck the flag takes the low bit of intPool[3];
				// after that, the low bit of intPool[0].
				if (System.currentTimeMillis() - lastAiTimeCheck < 2000L) {
					recentlyHit = (intPool[3] & 1) != 0;
				} else {
					recentlyHit = (intPool[0] & 1) != 0;
				}
			}

			if (frozen) {
				waypoint = null;
			}

			// Hit stun cancels all motion and the waypoint, so movement cannot resume until it
			// ends.
			if (checkHitStun()) {
				velocityX = intPool[0];
				velocityY = intPool[0];
				waypoint = null;
			}

			// Walks toward the waypoint at getHeight() * facing. The waypoint is cleared once the
			// actor is within the threshold on the side it approaches from.
			if (waypoint != null
					&& (facing2 == intPool[3] || facing2 == intPool[13])) {
				facing2 = intPool[13];
				if (posX - waypoint.x > 0) {
					facing = intPool[10];
					if (posX - waypoint.x <= intPool[17]) {
						waypoint = null;
					}
				} else {
					facing = intPool[3];
					if (posX - waypoint.x >= intPool[55]) {
						waypoint = null;
					}
				}

				if (waypoint != null) {
					velocityX = getHeight() * facing;
					velocityY = intPool[0];
				}
			}

			if (Settings2.openMenu == null) {
				updateTarget();
			}

			// Leaving the two resting states stamps the time and sets isReadyFlag. On returning,
			// once more than 500 ms have passed since that stamp, one position sync is forced;
			// e.g. leaving at 3000 ms forces it on the first resting tick after 3500 ms.
			if (facing2 != intPool[3]
					&& facing2 != intPool[18]) {
				lastRegenTime = System.currentTimeMillis();
				isReadyFlag = intPool[3] != 0;
			} else if (System.currentTimeMillis() - lastRegenTime
					> 500L && isReadyFlag) {
				muted = intPool[3] != 0;
				isReadyFlag = intPool[0] != 0;
				lastRegenTime = System.currentTimeMillis();
			}
		} else {
			if (GameCanvas.frameCounter % intPool[37] == 0
					&& startTime >= 0) {
				for (int i = intPool[0]; i < World.actors.size(); i++) {
					Actor actor1 = null;

					try {
						actor1 = (Actor) World.actors.elementAt(i);
					} catch (Exception e1) {
					}

					if (actor1 != null) {
						actor1.equals(this);
					}
				}
			}

			// Remote actors follow the queued path points
			if (facing2 == intPool[3]
					|| facing2 == intPool[18]) {
				int i = intPool[0];
				if (waypoint != null) {
					// Within intPool[4] on both axes the actor snaps onto the point. It then
					// reacts to the ground flag at the new tile: footsteps if set, otherwise it
					// falls.
					if (clampDistance(waypoint.x - posX)
							< intPool[4]
							&& clampDistance(waypoint.y - posY)
							< intPool[4]) {
						posX = waypoint.x;
						posY = waypoint.y;
						waypoint = null;
						if ((TileMap.tileAt2(posX, posY) & intPool[13])
								== intPool[13]) {
							resetTimer();
							GameCanvas.getInstance().queueTouch(
									intPool[10],
									posX - intPool[56], posY);
							GameCanvas.getInstance().queueTouch(
									intPool[3],
									posX - intPool[20], posY);
						} else {
							facing2 = intPool[4];
							velocityY = intPool[0];
						}

						i = intPool[3];
					} else if (posY == waypoint.y) {
						if (posX != waypoint.x) {
							// On the same row x moves to (posX + waypoint.x) / intPool[13] each
							// tick, and the walk frame is picked from frameCounter.
							posX = (posX + waypoint.x) / intPool[13];
							animCounter = GameCanvas.frameCounter % intPool[2]
									+ intPool[13];
						}
					} else if (posY < waypoint.y) {
						// Below the point: x eases as above while velocityY grows by intPool[3]
						// per tick. Once it exceeds intPool[8], y also eases toward the point.
						animCounter = intPool[53];
						posX = (posX + waypoint.x) / intPool[13];
						if (velocityY < 0) {
							velocityY = intPool[0];
						}

						posY += velocityY;
						if ((TileMap.tileAt2(posX, posY)
								& intPool[13])
								== intPool[13]) {
							GameCanvas.getInstance().queueTouch(
									intPool[10],
									posX - intPool[56], posY);
							GameCanvas.getInstance().queueTouch(
									intPool[3],
									posX - intPool[20], posY);
						}

						velocityY += intPool[3];
						if (velocityY > intPool[8]) {
							posY = (posY + waypoint.y)
									/ intPool[13];
						}
					} else {
						animCounter = intPool[19];
						posX = (posX + waypoint.x) / intPool[13];
						posY = (posY + waypoint.y)
								/ intPool[13];
					}
				} else {
					i = intPool[3];
				}

				// When more than intPool[2] points are queued, the actor skips straight to the
				// last one, clears the queue and returns, so a lagging remote actor catches up
				// instead of replaying every step.
				if (i != 0 && currentAnim.size() > 0) {
					if (currentAnim.size() > intPool[2]) {
						waypoint = (Point3) currentAnim
								.lastElement();
						currentAnim
								.removeElementAt(intPool[0]);
						posX = waypoint.x;
						posY = waypoint.y;
						currentAnim.removeAllElements();
						facing2 = intPool[18];
						waypoint = null;
						return;
					}

					waypoint = (Point3) currentAnim
							.firstElement();
					currentAnim
							.removeElementAt(intPool[0]);
					// The point's moveType selects walk, jump (state intPool[15]) or fall (state
					// intPool[4]). For jump and fall, x speed is the clamped horizontal distance
					// divided by intPool[21], signed by facing. Any other moveType places the
					// actor directly.
					if (waypoint.moveType == intPool[13]) {
						facing2 = intPool[13];
						if (posX - waypoint.x > 0) {
							facing = intPool[10];
						} else if (posX - waypoint.x < 0) {
							facing = intPool[3];
						}

						velocityX = intPool[2] * facing;
						velocityY = intPool[0];
					} else if (waypoint.moveType == intPool[15]) {
						facing2 = intPool[15];
						GameCanvas.getInstance().queueTouch(
								intPool[10],
								posX - intPool[56], posY);
						GameCanvas.getInstance().queueTouch(
								intPool[3],
								posX - intPool[20], posY);
						if (posX - waypoint.x > 0) {
							facing = intPool[10];
						} else if (posX - waypoint.x < 0) {
							facing = intPool[3];
						}

						velocityX = clampDistance(posX - waypoint.x)
								/ intPool[21] * facing;
						velocityY = intPool[55];
					} else if (waypoint.moveType == intPool[4]) {
						facing2 = intPool[4];
						if (posX - waypoint.x > 0) {
							facing = intPool[10];
						} else if (posX - waypoint.x < 0) {
							facing = intPool[3];
						}

						velocityX = clampDistance(posX - waypoint.x)
								/ intPool[21] * facing;
						velocityY = intPool[0];
					} else {
						posX = waypoint.x;
						posY = waypoint.y;
						waypoint = null;
					}
				}

				// In state intPool[18] two counters animate idle frames: animCounter cycles within
				// intPool[20]..intPool[7], and animTick decides when it drops back to the base
				// frames.
				if (facing2 == intPool[18]) {
					if (animCounter >= intPool[20]
							&& animCounter <= intPool[7]) {
						animCounter += intPool[3];
						animTick += intPool[3];
						if (animCounter > intPool[7]) {
							animCounter = intPool[20];
						}

						if (animTick > intPool[2]) {
							animCounter = intPool[0];
						}
					}

					if (animCounter <= intPool[3]) {
						animTick += intPool[3];
						if (animTick > intPool[18]) {
							animCounter = intPool[0];
						} else {
							animCounter = intPool[3];
						}

						if (animTick > intPool[17]) {
							animTick = intPool[0];
						}
					}
				}

				// Records the position that the sprint-distance check in state 2 measures from.
				attackX = posX;
				attackY = posY;
				// Charge and block changes are considered only after more than 7000 ms since
				// lastMoveTime, e.g. a move at 20000 ms allows them after 27000 ms.
				if (System.currentTimeMillis() - lastMoveTime
						> 7000L) {
					if (!charging && isSprinting()
							&& lastFrame >= intPool[45]) {
						charging = intPool[3] != 0;
						AnimatedEffect2.spawnOnTarget(intPool[34],
								this, intPool[3]);
					}

					if (blocked && isMovingFast()) {
						blocked = intPool[0] != 0;
						attacking = intPool[3] != 0;
					}
				}
			}
		}

		// Stun takes priority: the state switch is skipped entirely until stunTicks reaches zero.
		if (stunTicks > 0) {
			animCounter = intPool[57];
			stunTicks -= intPool[3];
		} else {
			// Dispatch on the state code. Most cases clear isIdle and boostTicks and hand off to a
			// helper; 7, 8 and unlisted values do nothing.
			switch (facing2) {
				// Standing: motion is stopped, animTick wraps past intPool[41], and animCounter
				// alternates between two frames by animTick % intPool[52].
				case 1:
					isIdle = intPool[0] != 0;
					boostTicks = intPool[0];
					if (charging) {
						if (facing == intPool[3]) {
							lungeX = posX + intPool[57]
									+ intPool[4];
							lungeY = posY - intPool[52];
						} else {
							lungeX = posX - intPool[1]
									- intPool[4];
							lungeY = posY - intPool[52];
						}
					}

					for (int i = intPool[0]; i < effects.size(); i++) {
						Sprite sprite1;
						(sprite1 = (Sprite) effects.elementAt(i)).advance();
						if (sprite1.age >= intPool[18]) {
							effects.removeElementAt(i);
							i--;
						}
					}

					dying = intPool[0] != 0;
					grounded = intPool[0] != 0;
					velocityX = intPool[0];
					velocityY = intPool[0];
					animTick += intPool[3];
					attackX = posX;
					attackY = posY;
					if (animTick > intPool[41]) {
						animTick = intPool[0];
					}

					if (animTick % intPool[52]
							< intPool[2]) {
						animCounter = intPool[0];
					} else {
						animCounter = intPool[3];
					}

					fixTiles();
					if (System.currentTimeMillis() - lastMoveTime
							> 7000L) {
						if (!charging && isSprinting()
								&& lastFrame >= intPool[45]) {
							charging = intPool[3] != 0;
							AnimatedEffect2.spawnOnTarget(
									intPool[34], this,
									intPool[3]);
						}

						if (blocked && isMovingFast()) {
							blocked = intPool[0] != 0;
							attacking = intPool[3] != 0;
						}
					}
					break;
				// Running: while blocked, boostTicks counts up and isIdle holds only until it
				// passes intPool[37].
				case 2:
					if (blocked) {
						boostTicks += intPool[3];
						if (slots[intPool[4]].template.kind == intPool[58]
								&& slots[intPool[4]].grade >= intPool[4]) {
							isIdle = intPool[3] != 0;
						}

						if (boostTicks > intPool[37]) {
							isIdle = intPool[0] != 0;
						}
					}

					if (charging) {
						if (facing == intPool[3]) {
							if (frameTypes[stepIndex] == intPool[12]) {
								lungeX = posX + intPool[57]
										+ intPool[4];
								lungeY = posY - intPool[59];
							} else {
								lungeX = posX + intPool[57]
										+ intPool[4];
								lungeY = posY - intPool[8];
							}
						} else if (frameTypes[stepIndex] == intPool[12]) {
							lungeX = posX - intPool[1]
									- intPool[4];
							lungeY = posY - intPool[59];
						} else {
							lungeX = posX - intPool[1]
									- intPool[4];
							lungeY = posY - intPool[8];
						}
					} else if (blocked) {
						if (facing == intPool[3]) {
							lungeX = posX + intPool[52];
							lungeX2 = posX - intPool[60];
							lungeY = posY;
							lungeY2 = posY;
						} else {
							lungeX = posX - intPool[30];
							lungeX2 = posX + intPool[60];
							lungeY = posY;
							lungeY2 = posY;
						}
					}

					// i1 records the distance to the waypoint before moving, so an increase after
					// the move (checked below) shows an overshoot.
					int i1 = intPool[0];
					if (!visible && waypoint != null) {
						i1 = clampDistance(posX - waypoint.x);
					}

					animTick += intPool[3];
					if (animTick >= intPool[17]) {
						animTick = intPool[0];
						comboCount = intPool[0];
					}

					animCounter = (animTick >> intPool[3])
							+ intPool[13];
					// On tiles flagged intPool[61] the step is velocityX shifted right by
					// intPool[3], slowing movement there.
					if ((TileMap.tileAt2(posX, posY
							- intPool[3]) & intPool[61])
							== intPool[61]) {
						posX += velocityX >> intPool[3];
					} else {
						posX += velocityX;
					}

					// On hitting a wall, outside World.mode intPool[3] the actor is stopped at the
					// tile edge. In that mode it switches to state intPool[15] with upward
					// velocity instead. Non-visible actors call resetState2() in both cases.
					if (facing == intPool[3]) {
						if (World.mode != intPool[3]) {
							if (TileMap.hasTileFlag(posX + flagCheck, posY
									- frameRate, intPool[4])) {
								if (visible) {
									velocityX = intPool[0];
									posX = TileMap
											.floorToTile(posX
													+ flagCheck)
											- flagCheck;
								} else {
									resetState2();
								}
							}
						} else if (TileMap.hasTileFlag(posX + flagCheck, posY
								- frameRate, intPool[4])) {
							if (visible) {
								facing2 = intPool[15];
								if (facing2 == intPool[15]) {
									velocityY -= intPool[17];
								}
							} else {
								resetState2();
							}
						}
					} else if (World.mode != intPool[3]) {
						if (TileMap.hasTileFlag(posX - flagCheck
								- intPool[3], posY
								- frameRate, intPool[20])) {
							if (visible) {
								velocityX = intPool[0];
								posX = TileMap.floorToTile(posX
										- flagCheck
										- intPool[3])
										+ TileMap.tileSize
										+ flagCheck;
							} else {
								resetState2();
							}
						}
					} else if (TileMap.hasTileFlag(posX - flagCheck
							- intPool[3], posY
							- frameRate, intPool[20])) {
						if (visible) {
							facing2 = intPool[15];
							if (facing2 == intPool[15]) {
								velocityY -= intPool[17];
							}
						} else {
							resetState2();
						}
					}

					if (!attackReady && canLeaveGround()) {
						attackReady = intPool[3] != 0;
						attacking = intPool[0] != 0;
					}

					if (!blocked && isMovingFast()) {
						blocked = intPool[3] != 0;
						attacking = intPool[0] != 0;
					}

					// The charge starts only when the larger of |dx| and |dy| since
					// attackX/attackY exceeds a threshold that differs for visible and non-visible
					// actors; e.g. dx 30 and dy 12 give 30.
					if (!charging && isSprinting()
							&& lastFrame >= intPool[45]) {
						dirIndexZ = TrigMath.abs(posX - attackX);
						dirCounter = TrigMath.abs(posY - attackY);
						dirIndexZ = dirIndexZ > dirCounter ?
								dirIndexZ : dirCounter;
						if (visible && dirIndexZ > intPool[62]
								|| !visible && dirIndexZ > intPool[63]) {
							charging = intPool[3] != 0;
							AnimatedEffect2.spawnOnTarget(intPool[34],
									this, intPool[3]);
						}

						dirIndexZ = dirCounter = intPool[0];
					}

					if (visible) {
						// Velocity moves toward zero by intPool[3] each tick; once it is zero the
						// timer and combo count reset.
						if (velocityX > 0) {
							velocityX -= intPool[3];
						} else if (velocityX < 0) {
							velocityX += intPool[3];
						} else {
							resetTimer();
							comboCount = intPool[0];
						}
					}

					// Start falling once there is no ground under the actor
					if ((TileMap
							.tileAt2(posX, posY)
							& intPool[13])
							!= intPool[13]) {
						// A visible actor falls only if it has moved since the last synced
						// position.
						if (visible) {
							if (posX - lastPosX != 0
									|| posY - posY2 != 0) {
								if (visible) {
									animCounter = intPool[19];
									facing2 = intPool[4];
									velocityX = intPool[15]
											* facing;
									fallTicks = intPool[0];
								}
							}
						} else {
							resetState2();
						}
					}

					// If the distance to the waypoint grew during this step, the remote actor has
					// overshot and is reset.
					if (!visible && waypoint != null
							&& clampDistance(posX - waypoint.x) > i1) {
						resetState2();
					}

					// Without block or attack readiness a footstep touch is queued behind the
					// actor; otherwise a mirrored effect spawns every intPool[2] frames.
					if (!blocked && !attackReady) {
						GameCanvas.getInstance().queueTouch(
								facing,
								posX - (facing << intPool[15]),
								posY);
					} else if (GameCanvas.frameCounter % intPool[2] == 0) {
						AnimatedEffect2.spawnMirrored(intPool[64],
								posX - (facing << intPool[2]),
								posY, intPool[0],
								(byte) facing);
					}

					fixTiles();
					int i2 = posX - (facing << intPool[4]);
					int i4 = posY;
					// While charging with grade at least intPool[4], every intPool[20] frames an
					// effect chosen by getStance() (three values handled) spawns behind the actor.
					if (charging
							&& slots[intPool[4]].grade >= intPool[4]
							&& getStance() > 0
							&& GameCanvas.frameCounter % intPool[20] == 0) {
						if (getStance() == intPool[3]) {
							AnimatedEffect2.spawnFixed(intPool[65],
									i2, i4, intPool[13]);
						} else if (getStance() == intPool[13]) {
							AnimatedEffect2.spawnFixed(intPool[66],
									i2, i4, intPool[13]);
						} else if (getStance() == intPool[15]) {
							AnimatedEffect2.spawnFixed(intPool[67],
									i2, i4, intPool[13]);
						}
					}
					break;
				// The jump, fall and other states only place the lunge point when charging, then
				// delegate the motion to their helper.
				case 3:
					isIdle = intPool[0] != 0;
					boostTicks = intPool[0];
					if (charging) {
						if (facing == intPool[3]) {
							lungeX = posX + intPool[57]
									+ intPool[4];
							lungeY = posY - intPool[41];
						} else {
							lungeX = posX - intPool[68]
									- intPool[4];
							lungeY = posY - intPool[41];
						}
					}

					updatePhysics();
					break;
				case 4:
					isIdle = intPool[0] != 0;
					boostTicks = intPool[0];
					if (charging) {
						if (facing == intPool[3]) {
							lungeX = posX + intPool[57]
									+ intPool[4];
							lungeY = posY - intPool[59];
						} else {
							lungeX = posX - intPool[1];
							lungeY = posY - intPool[37];
						}
					}

					updateMovement2();
					break;
				case 5:
					isIdle = intPool[0] != 0;
					boostTicks = intPool[0];
					stepMovement();
					break;
				case 6:
					isIdle = intPool[0] != 0;
					boostTicks = intPool[0];
					if (animCounter == intPool[57]
							&& stunTicks <= 0) {
						animCounter = intPool[0];
					}
					break;
				case 7:
				case 8:
				default:
					break;
				case 9:
					isIdle = intPool[0] != 0;
					boostTicks = intPool[0];
					updateAnimation2();
					break;
				case 10:
					isIdle = intPool[0] != 0;
					boostTicks = intPool[0];
					updateMovement();
					break;
				case 11:
					isIdle = intPool[0] != 0;
					boostTicks = intPool[0];
					updateMovement3();
					break;
				case 12:
					isIdle = intPool[0] != 0;
					boostTicks = intPool[0];
					walkStep();
					break;
				case 13:
					isIdle = intPool[0] != 0;
					boostTicks = intPool[0];
					break;
				case 14:
					isIdle = intPool[0] != 0;
					boostTicks = intPool[0];
			}
		}

		// A pending direction and knockback are applied once through setTarget and then cleared,
		// so they do not repeat on later ticks.
		if (direction3 != 0 || knockback != 0) {
			setTarget(direction3, knockback);
			direction3 = (short) intPool[0];
			knockback = (short) intPool[0];
		}

		// Teleport: wait a few frames, then move to the stored target position
		if (jumpFrames != null) {
			// The first tick spawns the effect and starts the count. The move happens once the
			// counter reaches intPool[17], so the teleport is delayed by that many ticks.
			if (jumpFrames[intPool[0]]
					== 0) {
				jumpFrames[intPool[0]] += intPool[3];
				AnimatedEffect2.spawnOnTarget(intPool[34],
						this, intPool[3]);
			} else if (jumpFrames[intPool[0]] < intPool[17]) {
				jumpFrames[intPool[0]] += intPool[3];
			} else {
				posX = jumpFrames[intPool[3]];
				posY = jumpFrames[intPool[13]];
				jumpFrames = null;
				AnimatedEffect2.spawnOnTarget(intPool[34],
						this, intPool[3]);
				if (visible) {
					// Resetting the sync baseline to the new position keeps the jump from raising
					// a position sync.
					lastPosX = posX;
					posY2 = posY;
					if ((TileMap.tileAt2(posX, posY)
							& intPool[13])
							!= intPool[13]) {
						facing2 = intPool[4];
						findPlayer().setFrameSet(
								World.spellSlots[intPool[69]],
								intPool[3]);
					} else {
						findPlayer().setFrameSet(
								World.spellSlots[intPool[69]],
								intPool[0]);
					}
				}
			}
		}

		// An idle remote actor with no path is snapped to forceX/forceY; both must be non-zero for
		// this to apply.
		if (!visible && currentAnim.size() == 0
				&& forceX != 0 && forceY != 0
				&& waypoint == null) {
			if (forceX != posX) {
				posX = forceX;
			}

			if (forceY != posY) {
				posY = forceY;
			}

			if (health > 0) {
				facing2 = intPool[18];
			}
		}

		idleCounter += intPool[3];
		if (idleCounter > intPool[2]) {
			idleCounter = intPool[0];
		}

		loadFrameData();
		applyState((byte) intPool[0], facing2);
		// Any armor value clears the attack, block and charge flags after the frame state is
		// applied.
		if (armor > 0) {
			attackReady = intPool[0] != 0;
			blocked = intPool[0] != 0;
			charging = intPool[0] != 0;
		}

		advanceFrame2();
		updateDirection();
	}

	/**
	 * Compares difficulty against thresholds from intPool[327] down to intPool[312], returning the
	 * tier of the first threshold it reaches; below all of them it returns intPool[0].
	 */
	public static int getDifficultyTier() {
		if (difficulty >= intPool[327]) {
			return intPool[4];
		} else if (difficulty >= intPool[328]) {
			return intPool[15];
		} else if (difficulty >= intPool[329]) {
			return intPool[13];
		} else {
			return difficulty >= intPool[312] ?
					intPool[3] : intPool[0];
		}
	}

	public final boolean isAlive() {
		return alive;
	}

	/**
	 * Swapping the frame set resets every step counter and drops the cached light effects, so the
	 * new set starts from its first frame.
	 */
	public void setFrameSet(FrameSet frameSet, int animationSet) {
		this.frameSet = frameSet;
		this.animationSet = animationSet;
		constants2 = intPool[0];
		int i = intPool[0];
		offsetTimerY = i;
		offsetTimerX = i;
		dirCounter = i;
		dirIndexX = i;
		stepCounter = i;
		dirIndexZ = i;
		dirIndexY = i;
		skillLevel = i;
		phaseCounter = i;
		composite = null;
		secondaryEffect = null;
		effect = null;
	}

	/**
	 * i == 0 selects board intPool[75] and any other value board intPool[13]. Any exception, such
	 * as a null or short boards array, yields null, so callers must handle null.
	 */
	public static Board getBoard(int i) {
		try {
			if (i == 0) {
				return World.boards[intPool[75]];
			} else {
				return World.boards[intPool[13]];
			}
		} catch (Exception e1) {
			return null;
		}
	}
}
