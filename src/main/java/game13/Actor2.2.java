package game13;

import javax.microedition.lcdui.Image;

public final class Actor2 extends ParticleLayer {
	public static int distance(int x1, int y1, int x2, int y2) {
		if (guard != guard) {
			int ignored = guard;
		}
		int dx = x1 - x2;
		int dy = y1 - y2;
		int distSq = dx * dx + dy * dy;
		// A sum that wraps negative for large coordinates also takes this branch, so the loop
		// below never divides by a zero estimate from a zero distance.
		if (distSq <= 0) {
			return constants[1];
		} else {
			// integer square root by Newton iteration
			int estimate = (distSq + constants[0]) / constants[18];
			int previous;
			do {
				previous = estimate;
				estimate = estimate / constants[18] + distSq / (estimate << constants[0]);
				// The loop ends once two successive estimates differ by at most constants[0], not
				// at an exact fixed point.
				if (Math.abs(previous - estimate) <= constants[0]) {
					break;
				}
			} while (true);
			return estimate;
		}
	}

	public final void drawFront(ScaledGraphics graphics, int x, int y) {
		if (guard != guard) {
			int ignored = guard;
		}
		try {
			// The palette only advances on frames where frameCounter is a multiple of
			// constants[18], and never while state is constants[12]; cycleIndex wraps to
			// constants[1] after the last palette entry.
			if (MainCanvas.frameCounter % constants[18] == 0 && state != constants[12]) {
				cycleIndex += constants[0];
				if (cycleIndex > getAnimation().palette.length - constants[0]) {
					cycleIndex = constants[1];
				}
				frame = getAnimation().palette[cycleIndex];
			}

			MapData part = getAnimation().parts[frame];

			for (int index = constants[1]; index < part.offsetTable.length; ++index) {
				// drawFront draws only parts with a non-zero tile type and drawOverlay only those
				// with zero, so together the two passes cover every part exactly once.
				if (part.tileTypes[index] != 0) {
					Particle tile = getAnimation().tiles[part.tileIds[index]];
					int srcX = tile.x;
					int srcY = tile.y;
					int srcWidth = tile.speed;
					int srcHeight = tile.kind;
					short offsetX = part.offsetTable[index];
					short offsetY = part.indexTable[index];
					// The source rectangle is clamped to the first image: an origin past the edge
					// resets to constants[1], and the size is cut so the region ends at the image
					// edge.
					if (srcX > getAnimation().images[constants[1]].getWidth()) {
						srcX = constants[1];
					}

					if (srcY > getAnimation().images[constants[1]].getHeight()) {
						srcY = constants[1];
					}

					if (srcX + srcWidth > getAnimation().images[constants[1]].getWidth()) {
						srcWidth = getAnimation().images[constants[1]].getWidth() - srcX;
					}

					if (srcY + srcHeight > getAnimation().images[constants[1]].getHeight()) {
						srcHeight = getAnimation().images[constants[1]].getHeight() - srcY;
					}

					int transform = constants[18];
					graphics.drawRegion(getAnimation().images[constants[1]], srcX, srcY, srcWidth, srcHeight, transform,
							x + -(offsetX + srcWidth), y + offsetY, constants[1]);
				}
			}
			return;
		} catch (Exception e) {

			return;
		}

	}

	public final void drawOverlay(ScaledGraphics graphics, int x, int y) {
		if (guard != guard) {
			int ignored = guard;
		}
		try {
			MapData part = getAnimation().parts[frame];

			for (int index = constants[1]; index < part.offsetTable.length; ++index) {
				if (part.tileTypes[index] == 0) {
					Particle tile = getAnimation().tiles[part.tileIds[index]];
					int srcX = tile.x;
					int srcY = tile.y;
					int srcWidth = tile.speed;
					int srcHeight = tile.kind;
					short offsetX = part.offsetTable[index];
					short offsetY = part.indexTable[index];
					if (srcX > getAnimation().images[constants[1]].getWidth()) {
						srcX = constants[1];
					}

					if (srcY > getAnimation().images[constants[1]].getHeight()) {
						srcY = constants[1];
					}

					if (srcX + srcWidth > getAnimation().images[constants[1]].getWidth()) {
						srcWidth = getAnimation().images[constants[1]].getWidth() - srcX;
					}

					if (srcY + srcHeight > getAnimation().images[constants[1]].getHeight()) {
						srcHeight = getAnimation().images[constants[1]].getHeight() - srcY;
					}

					int transform = constants[18];
					graphics.drawRegion(getAnimation().images[constants[1]], srcX, srcY, srcWidth, srcHeight, transform,
							x + -(offsetX + srcWidth), y + offsetY, constants[1]);
				}
			}
			return;
		} catch (Exception e) {

			return;
		}

	}

	public static Actor2 findNearest() {
		if (guard != guard) {
			int ignored = guard;
		}
		Actor2 found = null;

		// The last qualifying actor in World.actors is kept; no distance is compared. Every
		// element must be an Actor2 or the cast throws.
		for (int index = constants[1]; index < World.actors.size(); ++index) {
			if (((Actor2) World.actors.elementAt(index)).state != 0
					&& ((Actor2) World.actors.elementAt(index)).state != constants[0]
					&& ((Actor2) World.actors.elementAt(index)).health > 0
					&& ((Actor2) World.actors.elementAt(index)).rank != constants[12]) {
				found = (Actor2) World.actors.elementAt(index);
			}
		}

		if (!found.animated && found.rank != constants[12]) {
			Task2.schedule(found);
		}

		return found;
	}

	public Actor2(short phase, boolean hasStar, boolean airborne, boolean ghost, boolean grounded, boolean blocked,
			int typeId, int facing, int health, int rank, int extra, short posX, short posY, byte state, byte damage,
			boolean animated, boolean dead) {
		dirY = constants[0];
		controller = new SyncVector();
		lastActionMs = 0L;
		frame2 = constants[1];
		hidden = constants[0] != 0;
		active = constants[1] != 0;
		bobPhase = (byte) constants[2];
		cycleIndex = constants[1];
		this.hasStar = hasStar;
		this.airborne = airborne;
		this.ghost = ghost;
		this.grounded = grounded;
		this.blocked = blocked;
		this.facing = facing;
		this.phase = phase;
		this.typeId = typeId;
		this.health = health;
		this.rank = (short) rank;
		this.posX = posX;
		homeX = posX;
		this.posY = posY;
		depth = posY;
		// These type ids always start in state constants[8], whatever state was passed in.
		if (typeId != constants[3] && typeId != constants[4] && typeId != constants[5] && typeId != constants[6]
				&& typeId != constants[7]) {
			this.state = state;
		} else {
			this.state = constants[8];
		}

		this.extra = extra;
		this.damage = (short) damage;
		this.animated = animated;
		// Only this type creates the shared effect, registers it in effects and becomes
		// MapObject.focus; a later actor of this type replaces the earlier one.
		if (typeId == constants[7]) {
			effect = new MapObject(homeX, depth - constants[9]);
			effects.addElement(effect);
			MapObject.focus = this;
		}

		// A placeholder array is stored before the request, so the request is sent only once per
		// type id.
		if (animations[typeId].images == null) {
			animations[typeId].images = new Image[constants[1]];
			PacketSender.getInstance().sendShortG(typeId);
		}

		// hitStunMs is static, so each new actor overwrites the value for all of them.
		hitStunMs = TrigMath.randomRange(constants[10], constants[11]);
		this.dead = dead;
	}

	private void drawAtPosition(ScaledGraphics graphics) {
		if (guard != guard) {
			int ignored = guard;
		}
		try {
			MapData part = getAnimation().parts[frame];

			for (int index = constants[1]; index < part.offsetTable.length; ++index) {
				if (part.tileTypes[index] == 0) {
					Particle tile = getAnimation().tiles[part.tileIds[index]];
					int srcX = tile.x;
					int srcY = tile.y;
					int srcWidth = tile.speed;
					int srcHeight = tile.kind;
					int offsetX = part.offsetTable[index];
					short offsetY = part.indexTable[index];
					if (srcX > getAnimation().images[constants[1]].getWidth()) {
						srcX = constants[1];
					}

					if (srcY > getAnimation().images[constants[1]].getHeight()) {
						srcY = constants[1];
					}

					if (srcX + srcWidth > getAnimation().images[constants[1]].getWidth()) {
						srcWidth = getAnimation().images[constants[1]].getWidth() - srcX;
					}

					if (srcY + srcHeight > getAnimation().images[constants[1]].getHeight()) {
						srcHeight = getAnimation().images[constants[1]].getHeight() - srcY;
					}

					int transform = part.flipFlags[index] == constants[0] ? constants[18] : constants[1];
					// mirror the part when facing the other way
					if (facing2 == constants[0]) {
						if (transform == constants[18]) {
							transform = constants[1];
							offsetX += srcWidth;
						} else {
							transform = constants[18];
							offsetX = -(offsetX + srcWidth);
						}
					}

					graphics.drawRegion(getAnimation().images[constants[1]], srcX, srcY, srcWidth, srcHeight, transform,
							posX + offsetX, posY + offsetY, constants[1]);
				}
			}
			return;
		} catch (Exception e) {
			return;
		}
	}

	private void updateHurt() {
		if (guard != guard) {
			int ignored = guard;
		}
		// Nothing changes while the session is suspended, including the pendingState countdown.
		if (!GameSession.isSuspended()) {
			frame = animated ? getAnimation().spriteId == constants[92] ? constants[16]
					: getAnimation().spriteId == constants[89] ? constants[16]
					: getAnimation().spriteId == constants[71] ? constants[45]
					: getAnimation().spriteId == constants[79] ? constants[54] : constants[43] : constants[18];
			if (getAnimation().spriteId != constants[19] && getAnimation().spriteId != constants[20]) {
				if (getAnimation().spriteId == constants[75]) {
					frame = constants[111];
				} else if (getAnimation().spriteId != constants[107] && getAnimation().spriteId != constants[33]
						&& getAnimation().spriteId != constants[108] && getAnimation().spriteId != constants[109]
						&& getAnimation().spriteId != constants[110]) {
					if (getAnimation().spriteId != constants[3] && getAnimation().spriteId != constants[21]
							&& getAnimation().spriteId != constants[6] && getAnimation().spriteId != constants[4]
							&& getAnimation().spriteId != constants[22]) {
						if (getAnimation().spriteId != constants[31] && getAnimation().spriteId != constants[32]) {
							if (getAnimation().spriteId != constants[25] && getAnimation().spriteId != constants[24]
									&& getAnimation().spriteId != constants[27]
									&& getAnimation().spriteId != constants[7]) {
								if (getAnimation().spriteId == constants[42]) {
									frame = constants[43];
								} else if (getAnimation().spriteId == constants[26]) {
									frame = constants[17];
								} else if (getAnimation().spriteId == constants[5]) {
									frame = constants[8];
								}
							} else {
								frame = constants[45];
							}
						} else {
							frame = constants[44];
						}
					} else {
						frame = constants[46];
					}
				} else {
					frame = constants[12];
				}
			} else {
				frame = constants[12];
			}

			// pendingState counts down once per call; the state change below happens only when it
			// reaches zero or below.
			pendingState -= constants[0];
			if (pendingState > 0) {
				if (animations[typeId].version != 0 && posX > homeX - animations[typeId].flag) {
					return;
				}
			} else {
				if (lastHitter != null && active || health == 0) {
					state = constants[0];
					flipOffset = lastHitter.direction << constants[12];
					stage = constants[112];
					animTimer = constants[1];
				} else {
					state = constants[17];
					// When not knocked back, the actor turns toward the hitter and switches to
					// state constants[18] if it stands within constants[47] of it horizontally.
					if (lastHitter != null) {
						facing2 = -lastHitter.direction;
						if (TrigMath.absolute(posX - lastHitter.posX) < constants[47]) {
							state = constants[18];
						}
					}

					int zero = constants[1];
					animTimer = zero;
					flipOffset = zero;
					stage = zero;
					pendingState = constants[1];
				}

				// The hitter is consumed here so the same hit is not handled twice.
				lastHitter = null;
			}
		}
	}

	private int frameValue(int index) {
		if (guard != guard) {
			int ignored = guard;
		}
		try {
			// The index wraps around the row length; a type id below constants[3], a missing row
			// or an empty row falls into the catch and yields constants[1].
			index %= Actor2.frameTable[typeId - constants[3]].length;
			return Actor2.frameTable[typeId - constants[3]][index];
		} catch (Exception e) {
			return constants[1];
		}
	}

	public final void resetCooldown() {
		if (guard != guard) {
			int ignored = guard;
		}
		// Actors with no health keep their current state.
		if (health > 0) {
			pendingState = constants[45];
			state = constants[46];
		}

	}

	private void updateMovement() {
		if (guard != guard) {
			int ignored = guard;
		}
		if (stage == 0) {
			int targetX = constants[1];
			int targetY = constants[1];
			if (followTarget != null) {
				targetX = followTarget.posX;
				targetY = followTarget.posY;
			}

			// anchor is checked second, so it takes precedence over followTarget when both are
			// set.
			if (anchor != null) {
				targetX = anchor.posX;
				targetY = anchor.posY;
			}

			animIndex = animDir;
			facing2 = posX >= targetX ? constants[1] : constants[0];
			if (animated) {
				frame2 += constants[0];
				// Running past the last frame ends the attack: targets are cleared and the state
				// returns to constants[18].
				if (frame2 >= animations[typeId].frameTable[animIndex].length) {
					frame2 = constants[1];
					state = constants[18];
					followTarget = null;
					anchor = null;
					stage = constants[1];
					flipOffset = constants[1];
				}

				// The effect is spawned once, when frame2 reaches the frame constants[18] before
				// the end of the row.
				if (frame2 == animations[typeId].frameTable[animIndex].length - constants[18]) {
					if (mode == 0) {
						AnimatedEffect2.spawn(attackType == constants[2] ? constants[144] : (int) attackType, targetX,
								targetY, constants[0], (byte) (facing2 == 0 ? constants[2] : constants[0]));
					} else if (mode == constants[0] && attackType >= 0) {
						AnimatedEffect.spawn(attackType, targetX, targetY, (byte) constants[0], (short) constants[2],
								facing2 == 0 ? constants[2] : constants[0]);
					}
				}

				frame = animations[typeId].frameTable[animDir][frame2];
			}

			int step;
			if (animations[typeId].version != 0 && !airborne && grounded && blocked) {
				// Each step covers a fixed fraction of the remaining gap, so the approach slows as
				// it nears the target.
				step = (targetX - posX) / constants[12];
				posX += step;
			}

			// Leaving the range homeX plus or minus flag switches to the return stage.
			if (posX > homeX + animations[typeId].flag) {
				stage = constants[0];
			}

			if (posX < homeX - animations[typeId].flag) {
				stage = constants[0];
				return;
			}
		} else if (stage == constants[0]) {
			int step;
			if (animations[typeId].version != 0 && !airborne && !grounded && !blocked) {
				step = (homeX - posX) / constants[45];
				posX += step;
				step = (depth - posY) / constants[45];
				posY += step;
			}

			// The return stage ends only when both axes are within constants[17] of the home
			// point.
			if (TrigMath.absolute(homeX - posX) < constants[17]
					&& TrigMath.absolute(depth - posY) < constants[17]) {
				state = constants[18];
				frame2 = constants[1];
				stage = constants[1];
				flipOffset = constants[1];
			}
		}

	}

	public final void attachTo(Unit gameState) {
		if (guard != guard) {
			int ignored = guard;
		}
		hidden = constants[0] != 0;
		focus = gameState;
		stage = constants[1];
		flipOffset = constants[1];
		state = constants[12];
		// The starting frame2 depends on the type id; unlisted types start at constants[1].
		if (typeId != constants[19] && typeId != constants[20]) {
			if (typeId != constants[3] && typeId != constants[21] && typeId != constants[6]
					&& typeId != constants[4]) {
				if (typeId != constants[107] && typeId != constants[108] && typeId != constants[109]
						&& typeId != constants[110]) {
					if (typeId == constants[5]) {
						frame2 = constants[46];
					} else if (typeId != constants[25] && typeId != constants[27] && typeId != constants[28]
							&& typeId != constants[30] && typeId != constants[29]) {
						if (typeId != constants[26] && typeId != constants[33] && typeId != constants[41]) {
							if (typeId != constants[40] && typeId != constants[3] && typeId != constants[5]
									&& typeId != constants[21] && typeId != constants[4] && typeId != constants[42]) {
								frame2 = constants[1];
							} else {
								frame2 = selectParam(MainCanvas.frameCounter);
							}
						} else {
							frame2 = constants[45];
						}
					} else {
						frame2 = constants[12];
					}
				} else {
					frame2 = constants[18];
				}
			} else {
				frame2 = constants[44];
			}
		} else {
			frame2 = constants[1];
		}

		animIndex = constants[1];
	}

	public int posX;
	public int posY;
	public int depth;
	public short phase;
	public int state;
	public int health;
	private int pendingState;
	public short rank;
	public int extra;
	public int typeId;
	public short damage;
	public int facing;
	public int homeX;
	public boolean active;
	private boolean dead;
	private SyncVector controller;
	public Unit lastHitter;
	private Unit focus;
	private ItemSlot anim;
	private byte mode;
	private byte animDir;
	private byte bobPhase;
	private int dirY;
	private Unit anchor;
	private short attackType;
	private Actor2 followTarget;
	private int flipOffset;
	private int stage;
	private int animIndex;
	private static byte[][] frameTable;
	private int animTimer;
	private static byte[][] frameTable2;
	private static long hitStunMs;
	private long lastActionMs;
	private static MapObject effect;
	public boolean ghost;
	public boolean airborne;
	public boolean grounded;
	public boolean blocked;
	public boolean hidden;
	private static int[] constants;
	private static byte[][] frameData;
	private int cycleIndex;
	public static AnimationSet[] animations;
	private int frame;
	private int frame2;
	public static SyncVector effects;
	public boolean hasStar;
	public boolean animated;
	public static Unit fallbackTexture;
	private static int guard;
	/**
	 * This initializer reads the static constants table, so that table must be filled before any
	 * Actor2 is constructed.
	 */
	public int facing2 = constants[0];
}
