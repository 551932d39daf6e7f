package game4;

import javax.microedition.lcdui.Image;

public final class Actor extends SpriteManager {
	private static byte[][] frameTable;
	private static byte[][] altDataTable;
	private static long bitField;
	private static int[] constants;
	private static int guardValue;
	public boolean flagEU;
	public boolean flagET;
	/**
	 * Field initializers read the static constants table, so it must be filled before any Actor is
	 * built.
	 */
	private int dirY = constants[0];
	private int hzValue;
	public int facing = constants[0];
	private int animIndex;
	private int cycleIndex;
	private int bufferIndex;
	private int frame;
	private int frame2;
	public int state;
	private int animState;
	private int phase;
	private ItemData owner;
	private Unit target;
	private Actor leader;
	private Unit goal;
	private byte abByte;
	public int cvValue;
	public int haValue;
	private byte attrByte;
	public int extra;
	public short dropKind;
	private short delay;
	public boolean climbing;
	private boolean flagES;
	private long beValue;
	public boolean emoting;
	public short objectId;
	public int typeId;
	public int homeX;
	public int homeY;
	public int posX;
	public int posY;
	public boolean dead;
	public boolean blocked;
	public boolean dead2;
	public boolean flagCK;
	private SyncVector boundTile;
	public short slot;
	private byte animSet;
	public Unit hero;
	public static SpriteSet[] animSets;
	private static MapMarker childEffect;
	public static SyncVector defaultCursor;
	public static Unit theTileToBeet;

	public Actor(short objectId, boolean dead, boolean blocked, boolean emoting,
			boolean climbing, boolean flagCK, int typeId, int haValue, int cvValue, int slot,
			int extra, short posX, short posY, byte state, byte dropKind,
			boolean dead2, boolean flagES) {
		this.boundTile = new SyncVector();
		this.beValue = 0L;
		this.frame2 = constants[1];
		this.flagET = constants[0] != 0;
		this.flagEU = constants[1] != 0;
		this.abByte = (byte) constants[2];
		this.cycleIndex = constants[1];
		this.dead = dead;
		this.blocked = blocked;
		this.emoting = emoting;
		this.climbing = climbing;
		this.flagCK = flagCK;
		this.haValue = haValue;
		this.objectId = objectId;
		this.typeId = typeId;
		this.cvValue = cvValue;
		this.slot = (short) slot;
		this.posX = posX;
		this.homeX = posX;
		this.posY = posY;
		this.homeY = posY;
		// For these type ids the state argument is ignored and constants[8] is used.
		if (typeId == constants[3] || typeId == constants[4]
				|| typeId == constants[5] || typeId == constants[6]
				|| typeId == constants[7]) {
			this.state = constants[8];
		} else {
			this.state = state;
		}

		this.extra = extra;
		this.dropKind = (short) dropKind;
		this.dead2 = dead2;
		// childEffect and MapMarker.target are static, so they follow the most recently built
		// actor of this type. Each such construction still adds one more marker to defaultCursor.
		if (typeId == constants[7]) {
			childEffect = new MapMarker(this.homeX, this.homeY
					- constants[9]);
			defaultCursor.addElement(childEffect);
			MapMarker.target = this;
		}

		// The image array is created only for the first actor of a typeId. Later actors see it
		// non-null, so sendShortJ runs once per type.
		if (animSets[typeId].images == null) {
			animSets[typeId].images = new Image[constants[1]];
			PacketSender.getInstance().sendShortJ(typeId);
		}

		// bitField is static, so every construction redraws it for all actors.
		bitField = FastTrig.randomRange(constants[10], constants[11]);
		this.flagES = flagES;
	}

	private void drawMirrored(Graphics2 graphics) {
		// Any bad index or missing image ends this frame's drawing silently. Pieces already drawn
		// stay on screen.
		try {
			RecordData frameData = this.getAnimSet().frames[this.frame];
			for (int seqIdx = constants[1]; seqIdx < frameData.lengths.length; ++seqIdx) {
				if (frameData.tileTypes[seqIdx] == 0) {
					SpriteSet animSet = this.getAnimSet();
					byte tileIdx = frameData.tileIds[seqIdx];
					Spot spot = animSet.layers[tileIdx];
					int srcX = spot.originX;
					int srcY = spot.stepX;
					int regionW = spot.originY;
					int regionH = spot.stepY;
					int drawX = frameData.lengths[seqIdx];
					int drawY = frameData.offsets[seqIdx];
					// Clamp the origin first, because the width and height trimming below
					// subtracts the clamped srcX/srcY. Together they keep the source region inside
					// images[constants[1]].
					if (srcX > this.getAnimSet().images[constants[1]]
							.getWidth()) {
						srcX = constants[1];
					}
					if (srcY > this.getAnimSet().images[constants[1]]
							.getHeight()) {
						srcY = constants[1];
					}
					if (srcX + regionW > this.getAnimSet().images[constants[1]]
							.getWidth()) {
						regionW = this.getAnimSet().images[constants[1]]
								.getWidth() - srcX;
					}
					if (srcY + regionH > this.getAnimSet().images[constants[1]]
							.getHeight()) {
						regionH = this.getAnimSet().images[constants[1]]
								.getHeight() - srcY;
					}
					// Pieces flagged with constants[0] start out mirrored. Facing constants[0]
					// toggles the transform and reflects the offset about the actor's x. With
					// drawX 5 and regionW 10, the piece moves to -15, covering -15..-5 instead of
					// 5..15.
					int mirror = frameData.extras[seqIdx] == constants[0] ? constants[18]
							: constants[1];
					// Facing the other way swaps the transform and flips the offset
					if (this.facing == constants[0]) {
						if (mirror == constants[18]) {
							mirror = constants[1];
							drawX += regionW;
						} else {
							mirror = constants[18];
							drawX = -(drawX + regionW);
						}
					}
					graphics.drawRegion(
							this.getAnimSet().images[constants[1]], srcX, srcY,
							regionW, regionH, mirror, this.posX + drawX,
							this.posY + drawY, constants[1]);
				}
			}
		} catch (Exception ignored) {
		}
	}

	// Integer distance between two points, square root by Newton iteration
	public static int distance(int x1, int y1, int x2, int y2) {
		int dx = x1 - x2;
		int dy = y1 - y2;
		int sq = dx * dx + dy * dy;
		// Identical points land here. So does a sum of squares that overflowed into a negative
		// value.
		if (sq <= 0)
			return constants[1];
		int guess = (sq + constants[0]) / constants[18];
		int prev;
		do {
			prev = guess;
			guess = guess / constants[18] + sq / (guess << constants[0]);
		} while (Math.abs(prev - guess) > constants[0]);
		return guess;
	}

	public final void animateAndDraw(Graphics2 graphics, int baseX, int baseY) {
		try {
			// The animation cycle advances only on frames where frameCounter divides by
			// constants[18], and never in state constants[12]. After the last entry of pixels it
			// wraps to constants[1].
			if (GameScreen.frameCounter % constants[18] == 0
					&& this.state != constants[12]) {
				this.cycleIndex += constants[0];
				if (this.cycleIndex > this.getAnimSet().pixels.length
						- constants[0]) {
					this.cycleIndex = constants[1];
				}
				this.frame = this.getAnimSet().pixels[this.cycleIndex];
			}
			RecordData frameData = this.getAnimSet().frames[this.frame];
			for (int seqIdx = constants[1]; seqIdx < frameData.lengths.length; ++seqIdx) {
				// This draws only pieces with a nonzero tileType. drawBase draws the zero ones, so
				// the two calls together cover every piece of the frame.
				if (frameData.tileTypes[seqIdx] != 0) {
					SpriteSet animSet = this.getAnimSet();
					byte tileIdx = frameData.tileIds[seqIdx];
					Spot spot = animSet.layers[tileIdx];
					int srcX = spot.originX;
					int srcY = spot.stepX;
					int regionW = spot.originY;
					int regionH = spot.stepY;
					short lenRef = frameData.lengths[seqIdx];
					short offY = frameData.offsets[seqIdx];
					if (srcX > this.getAnimSet().images[constants[1]]
							.getWidth()) {
						srcX = constants[1];
					}
					if (srcY > this.getAnimSet().images[constants[1]]
							.getHeight()) {
						srcY = constants[1];
					}
					if (srcX + regionW > this.getAnimSet().images[constants[1]]
							.getWidth()) {
						regionW = this.getAnimSet().images[constants[1]]
								.getWidth() - srcX;
					}
					if (srcY + regionH > this.getAnimSet().images[constants[1]]
							.getHeight()) {
						regionH = this.getAnimSet().images[constants[1]]
								.getHeight() - srcY;
					}
					int destX = -(lenRef + regionW);
					int destY = offY;
					graphics.drawRegion(
							this.getAnimSet().images[constants[1]], srcX, srcY,
							regionW, regionH, constants[18], baseX + destX,
							baseY + destY, constants[1]);
				}
			}
		} catch (Exception ignored) {
		}
	}

	public final void drawBase(Graphics2 graphics, int baseX, int baseY) {
		try {
			RecordData frameData = this.getAnimSet().frames[this.frame];
			for (int seqIdx = constants[1]; seqIdx < frameData.lengths.length; ++seqIdx) {
				if (frameData.tileTypes[seqIdx] == 0) {
					SpriteSet animSet = this.getAnimSet();
					byte tileIdx = frameData.tileIds[seqIdx];
					Spot spot = animSet.layers[tileIdx];
					int srcX = spot.originX;
					int srcY = spot.stepX;
					int regionW = spot.originY;
					int regionH = spot.stepY;
					short lenRef = frameData.lengths[seqIdx];
					short offY = frameData.offsets[seqIdx];
					if (srcX > this.getAnimSet().images[constants[1]]
							.getWidth()) {
						srcX = constants[1];
					}
					if (srcY > this.getAnimSet().images[constants[1]]
							.getHeight()) {
						srcY = constants[1];
					}
					if (srcX + regionW > this.getAnimSet().images[constants[1]]
							.getWidth()) {
						regionW = this.getAnimSet().images[constants[1]]
								.getWidth() - srcX;
					}
					if (srcY + regionH > this.getAnimSet().images[constants[1]]
							.getHeight()) {
						regionH = this.getAnimSet().images[constants[1]]
								.getHeight() - srcY;
					}
					int destX = -(lenRef + regionW);
					int destY = offY;
					graphics.drawRegion(
							this.getAnimSet().images[constants[1]], srcX, srcY,
							regionW, regionH, constants[18], baseX + destX,
							baseY + destY, constants[1]);
				}
			}
		} catch (Exception ignored) {
		}
	}

	private void updateState() {
		if (!GameState.isPaused()) {
			if (this.dead2) {
				if (this.getAnimSet().id == constants[92]) {
					this.frame = constants[16];
				} else if (this.getAnimSet().id == constants[89]) {
					this.frame = constants[16];
				} else if (this.getAnimSet().id == constants[71]) {
					this.frame = constants[45];
				} else if (this.getAnimSet().id == constants[79]) {
					this.frame = constants[54];
				} else {
					this.frame = constants[43];
				}
			} else {
				this.frame = constants[18];
			}
			// The frame chosen above stands unless one of these animation set ids overrides it.
			// Ids matched by no branch keep that earlier choice.
			if (this.getAnimSet().id != constants[19]
					&& this.getAnimSet().id != constants[20]) {
				if (this.getAnimSet().id == constants[75]) {
					this.frame = constants[111];
				} else if (this.getAnimSet().id == constants[107]
						|| this.getAnimSet().id == constants[33]
						|| this.getAnimSet().id == constants[108]
						|| this.getAnimSet().id == constants[109]
						|| this.getAnimSet().id == constants[110]) {
					this.frame = constants[12];
				} else if (this.getAnimSet().id != constants[3]
						&& this.getAnimSet().id != constants[21]
						&& this.getAnimSet().id != constants[6]
						&& this.getAnimSet().id != constants[4]
						&& this.getAnimSet().id != constants[22]) {
					if (this.getAnimSet().id != constants[31]
							&& this.getAnimSet().id != constants[32]) {
						if (this.getAnimSet().id != constants[25]
								&& this.getAnimSet().id != constants[24]
								&& this.getAnimSet().id != constants[27]
								&& this.getAnimSet().id != constants[7]) {
							if (this.getAnimSet().id == constants[42]) {
								this.frame = constants[43];
							} else if (this.getAnimSet().id == constants[26]) {
								this.frame = constants[17];
							} else if (this.getAnimSet().id == constants[5]) {
								this.frame = constants[8];
							}
						} else {
							this.frame = constants[45];
						}
					} else {
						this.frame = constants[44];
					}
				} else {
					this.frame = constants[46];
				}
			} else {
				this.frame = constants[12];
			}
			// bufferIndex counts down once per unpaused call. While it stays positive, state is
			// left unchanged.
			--this.bufferIndex;
			if (this.bufferIndex > 0) {
				if (this.animSets[this.typeId].width != 0) {
					if (this.posX > this.homeX
							- this.animSets[this.typeId].height) {
						this.animSets[this.typeId].getClass();
					}
				}
				return;
			}
			if ((this.hero != null && this.flagEU) || this.cvValue == 0) {
				this.state = constants[0];
				this.hzValue = this.hero.facingDir << constants[12];
				this.animState = constants[112];
				this.phase = constants[1];
			} else {
				this.state = constants[17];
				if (this.hero != null) {
					// The actor turns to face opposite to the hero's facingDir.
					this.facing = -this.hero.facingDir;
					if (FastTrig.abs(this.posX - this.hero.posX) < constants[47]) {
						this.state = constants[18];
					}
				}
				this.phase = this.hzValue = this.animState = constants[1];
				this.bufferIndex = constants[1];
			}
			// hero is cleared after each decision, so a hero reference affects only one countdown
			// expiry.
			this.hero = null;
		}
	}

	private int lookupFrame(int index) {
		try {
			// The modulo wraps large indices onto the row. A negative index, a typeId below
			// constants[3] or a missing row throws instead, and the catch returns constants[1].
			index = index % frameTable[this.typeId - constants[3]].length;
			return frameTable[this.typeId - constants[3]][index];
		} catch (Exception e) {
			return constants[1];
		}
	}

	public final void resetWait() {
		// Only actors with a positive cvValue are put into this wait.
		if (this.cvValue > 0) {
			this.bufferIndex = constants[45];
			this.state = constants[46];
		}
	}

	private void updateFollow() {
		int targetX = constants[1];
		int targetY = constants[1];
		if (this.animState == 0) {
			if (this.leader != null) {
				targetX = this.leader.posX;
				targetY = this.leader.posY;
			}

			// target overrides leader when both are set. With neither set, the actor aims at
			// (constants[1], constants[1]).
			if (this.target != null) {
				targetX = this.target.posX;
				targetY = this.target.posY;
			}

			this.animIndex = this.animSet;
			this.facing = this.posX >= targetX ? constants[1]
					: constants[0];
			if (this.dead2) {
				// frame2 is wrapped before the spawn check, so a sequence that ends resets to
				// state constants[18] and clears both leader and target.
				++this.frame2;
				if (this.frame2 >= this.animSets[this.typeId].maskRows[this.animIndex].length) {
					this.frame2 = constants[1];
					this.state = constants[18];
					this.target = null;
					this.leader = null;
					this.animState = this.hzValue = constants[1];
				}

				// The effect fires on the frame constants[18] steps before the end of the mask
				// row. A delay equal to constants[2] is replaced by constants[144].
				if (this.frame2 == this.animSets[this.typeId].maskRows[this.animIndex].length
						- constants[18]) {
					if (this.attrByte == 0) {
						TimedEffect.spawn(
								this.delay == constants[2]
										? constants[144]
										: this.delay,
								targetX, targetY, constants[0],
								(byte) (this.facing == 0
										? constants[2]
										: constants[0]));
					} else if (this.attrByte == constants[0] && this.delay >= 0) {
						AnimatedEntity.spawn(this.delay, targetX, targetY,
								(byte) constants[0], (short) constants[2],
								this.facing == 0 ? constants[2]
										: constants[0]);
					}
				}

				this.frame = this.animSets[this.typeId].maskRows[this.animSet][this.frame2];
			}

			if (this.animSets[this.typeId].width != 0 && !this.blocked
					&& this.climbing && this.flagCK) {
				// Each call closes a fraction of the gap. Integer division stops movement once the
				// gap is smaller than constants[12].
				this.posX += (targetX - this.posX) / constants[12];
			}

			// Moving more than the set's height away from home on either side switches to return
			// mode.
			if (this.posX > this.homeX + this.animSets[this.typeId].height) {
				this.animState = constants[0];
			}

			if (this.posX < this.homeX - this.animSets[this.typeId].height) {
				this.animState = constants[0];
			}
		} else if (this.animState == constants[0]) {
			if (this.animSets[this.typeId].width != 0 && !this.blocked
					&& !this.climbing && !this.flagCK) {
				this.posX += (this.homeX - this.posX) / constants[45];
				this.posY += (this.homeY - this.posY) / constants[45];
			}

			// Return mode ends only when both axes are within constants[17] of home.
			if (FastTrig.abs(this.homeX - this.posX) < constants[17]
					&& FastTrig.abs(this.homeY - this.posY) < constants[17]) {
				this.state = constants[18];
				this.frame2 = constants[1];
				this.animState = this.hzValue = constants[1];
			}
		}
	}

	public static Actor findActiveSprite() {
		Actor found = null;
		// The loop keeps the last matching actor in list order, not the first.
		for (int idx = constants[1]; idx < Board.actors.size(); ++idx) {
			if (((Actor) Board.actors.elementAt(idx)).state != 0
					&& ((Actor) Board.actors.elementAt(idx)).state != constants[0]
					&& ((Actor) Board.actors.elementAt(idx)).cvValue > 0
					&& ((Actor) Board.actors.elementAt(idx)).slot != constants[12]) {
				found = (Actor) Board.actors.elementAt(idx);
			}
		}

		// A found actor is queued only when dead2 is false, but it is returned either way.
		if (found != null && !found.dead2 && found.slot != constants[12]) {
			GameTask.enqueue(found);
		}

		return found;
	}

	public final void setGoal(Unit unit) {
		this.flagET = constants[0] != 0;

		this.goal = unit;
		this.animState = constants[1];
		this.hzValue = constants[1];
		this.state = constants[12];
		// The first matching branch decides frame2. A typeId listed again in a later branch keeps
		// the value from the earlier one.
		if (this.typeId == constants[19]
				|| this.typeId == constants[20]) {
			this.frame2 = constants[1];
		} else if (this.typeId == constants[3]
				|| this.typeId == constants[21]
				|| this.typeId == constants[6]
				|| this.typeId == constants[4]) {
			this.frame2 = constants[44];
		} else if (this.typeId == constants[107]
				|| this.typeId == constants[108]
				|| this.typeId == constants[109]
				|| this.typeId == constants[110]) {
			this.frame2 = constants[18];
		} else if (this.typeId == constants[5]) {
			this.frame2 = constants[46];
		} else if (this.typeId == constants[25]
				|| this.typeId == constants[27]
				|| this.typeId == constants[28]
				|| this.typeId == constants[30]
				|| this.typeId == constants[29]) {
			this.frame2 = constants[12];
		} else if (this.typeId == constants[26]
				|| this.typeId == constants[33]
				|| this.typeId == constants[41]) {
			this.frame2 = constants[45];
		} else if (this.typeId == constants[40]
				|| this.typeId == constants[3]
				|| this.typeId == constants[5]
				|| this.typeId == constants[21]
				|| this.typeId == constants[4]
				|| this.typeId == constants[42]) {
			this.frame2 = this.pickConstant(GameScreen.frameCounter);
		} else {
			this.frame2 = constants[1];
		}
		this.animIndex = constants[1];
	}

}
