package game20;

// A character in the game world: position, movement, equipment and drawing.
public class Actor extends SpriteLayer {

	private FrameGroup owner;
	public long lastHitTime;
	public static int globalCounter;
	public int bodyType;
	private static short defaultSlot;
	public ActorInfo profile;
	public byte gender;
	private int[] lastTickTime;
	public int walkStep;
	public ActorLink party;
	private int bodyFrame;
	public Piece[] groundItems;
	public Point3D bounds;
	private int cooldownCount;
	public static boolean debugEnabled;
	private long lastMoveTime;
	private int frameColumn;
	public static boolean cheatsEnabled;
	private int landingTicks;

	// Equipped pieces, one per slot
	public Piece[] cells;
	public int footOffset;
	private static int guardValue;
	private int idleFrame;
	public SpriteList actors;
	public int mask;
	public static boolean gameStarted;
	public boolean airborne2;
	public Piece[] equipment;
	public short accessorySlot;
	public SpriteList companions;
	private static int[] constants;
	public byte classType;
	public short animIndexS;
	private int jumpTimer;
	public int baseX;
	public boolean dead3;
	private int handOffsetX;
	private static String constantSource;
	public int tileY;
	public short animIndexU;
	public int boundsX;
	public int bgIndex;
	public int overlayFrame;
	public int tileX;
	public boolean isLocal;
	public boolean isDead;

	// Vertical speed
	public int attackTimer;
	private int animDelay;
	private byte pendingAction;

	// Carried pieces, indexed by bag slot
	public Piece[] bagItems;
	private int frameRow;
	public short faction;
	private long lastUpdateTime;
	public static boolean debugRender;
	public FrameGroup shadowLayer;
	private int armorFrame;
	private static String localNameLabel;
	private int[][] animFrames;
	public boolean animated;
	public int actionState;
	public int horizontalSpeed;
	public int direction;
	public boolean fastForward;
	private static Actor localPlayer;
	private int chargeTimer;
	public int actorId;
	public String displayName;

	private static boolean isWaterTile() {
		if (guardValue != guardValue) {
			int guard = guardValue;
		}
		if (TileMap2.cameraOffset != constants[3] && TileMap2.cameraOffset != constants[75]
				&& TileMap2.cameraOffset != constants[51] && TileMap2.cameraOffset != constants[17]
				&& TileMap2.cameraOffset != constants[49] && TileMap2.cameraOffset != constants[5]
				&& TileMap2.cameraOffset != constants[6] && TileMap2.cameraOffset != constants[69]
				&& TileMap2.cameraOffset != constants[326] && TileMap2.cameraOffset != constants[146]) {
			return constants[0] != 0;
		}
		return constants[3] != 0;
	}

	/** Applies one step of falling or jumping movement, with landing and wall checks. */
	private void updateMovement2() {
		if (guardValue != guardValue) {
			int guard = guardValue;
		}
		// Past the bottom of the map the actor stops both speeds and returns before any tile
		// lookups.
		if (tileY + constants[4] >= TileMap2.pixelHeight) {
			resetTimers();
			this.horizontalSpeed = this.attackTimer = constants[0];
			return;
		}
		// This test only runs when tileY sits exactly on a row boundary. The local actor stops and
		// returns. A remote actor resets its movement but still falls through to the move below.
		if (this.tileY % constants[1] == 0
			&& (TileMap2.getTileValue(this.tileX, this.tileY) & constants[13]) == constants[13]) {
			if (this.isLocal) {
				this.horizontalSpeed = this.attackTimer = constants[0];
				this.walkStep = this.chargeTimer = constants[0];
				resetTimers();
				return;
			}
			resetMovement();
			this.bgIndex = constants[0];
			MainCanvas.getInstance().queueKey(constants[10], this.tileX - constants[56],
				this.tileY);
			MainCanvas.getInstance().queueKey(constants[3], this.tileX - constants[20],
				this.tileY);
		}

		this.bgIndex = constants[53];
		// The position advances before the clamp below, so the clamp only limits the next step.
		// For example, with bounds.x 100, tileX 95 after moving and speed 8, speed becomes 5 and
		// the next step lands exactly on 100.
		this.tileX += this.horizontalSpeed;
		// Remote actors never move past the target position
		if (!this.isLocal && bounds != null) {
			int distanceToTarget;
			if ((distanceToTarget = this.bounds.x - this.tileX) > 0) {
				// With the target ahead, speed is capped at the remaining distance, and a backward
				// speed is turned toward the target. At the target the speed becomes zero.
				if (this.horizontalSpeed > distanceToTarget) {
					this.horizontalSpeed = distanceToTarget;
				}
				if (this.horizontalSpeed < 0) {
					this.horizontalSpeed = distanceToTarget;
				}
			} else if (distanceToTarget < 0) {
				if (this.horizontalSpeed < distanceToTarget) {
					this.horizontalSpeed = distanceToTarget;
				}
				if (this.horizontalSpeed > 0) {
					this.horizontalSpeed = distanceToTarget;
				}
			} else {
				this.horizontalSpeed = distanceToTarget;
			}
		}

		this.tileY += this.attackTimer;
		// The vertical speed grows each step until it reaches constants[37], which caps the fall
		// speed.
		if (this.attackTimer < constants[37]) {
			this.attackTimer += constants[3];
		}

		// Facing constants[3], the front edge is tileX + boundsX, checked one row up. On a hit the
		// actor is pushed back so that edge lines up with the tile, and the horizontal speed is
		// zeroed.
		if (this.direction == constants[3]) {
			if ((TileMap2.getTileValue(this.tileX + this.boundsX, this.tileY
				- constants[3]) & constants[4]) == constants[4]
				&& this.tileX <= TileMap2.alignToTile(this.tileX + this.boundsX)
					+ constants[53]) {
				this.tileX = TileMap2.alignToTile(this.tileX + this.boundsX) - this.boundsX;
				this.horizontalSpeed = constants[0];
			}
		} else if ((TileMap2.getTileValue((this.tileX - this.boundsX),
			this.tileY - constants[3]) & constants[20]) == constants[20]
			&& this.tileX >= TileMap2.alignToTile(this.tileX - this.boundsX) + constants[53]) {
			this.tileX = TileMap2.alignToTile(
				this.tileX + constants[1] - this.boundsX)
				+ this.boundsX;
			this.horizontalSpeed = constants[0];
		}
		// Landing applies only while falling faster than constants[4]. jumpTimer must be zero or
		// no lower than the tile row below. Both branches snap tileY onto the tile and return, so
		// the animation code below is skipped.
		if (this.attackTimer > constants[4]
			&& (this.jumpTimer == 0
				|| this.jumpTimer <= TileMap2.snapToTile(this.tileY + constants[15]))
			&& (TileMap2.getTileValue(this.tileX, this.tileY + constants[15])
				& constants[13]) == constants[13]) {
			if (this.isLocal) {
				this.jumpTimer = constants[0];
				this.horizontalSpeed = this.attackTimer = constants[0];
				this.walkStep = this.chargeTimer = constants[0];
				this.tileY = TileMap2.alignToTile(this.tileY + constants[15]);
				resetTimers();
				MainCanvas.getInstance().queueKey(constants[10], tileX - constants[56], tileY);
				MainCanvas.getInstance().queueKey(constants[3], tileX - constants[20], tileY);
				return;
			}
			resetMovement();
			tileY = TileMap2.alignToTile(tileY + constants[15]);
			bgIndex = constants[0];
			MainCanvas.getInstance().queueKey(constants[10], tileX - constants[56], tileY);
			MainCanvas.getInstance().queueKey(constants[3], tileX - constants[20], tileY);
			return;
		}

		if (this.chargeTimer == constants[3]) {
			if (this.attackTimer == constants[15]) {
				this.bgIndex = constants[7];
			} else if (this.attackTimer == constants[13]) {
				this.bgIndex = constants[20];
			} else if (this.attackTimer == constants[3]) {
				this.bgIndex = constants[21];
			} else if (this.attackTimer == 0) {
				this.bgIndex = constants[17];
			}
		} else {
			this.bgIndex = constants[53];
		}

		if (this.attackTimer > constants[18]
			&& TileMap2.hasFlag(this.tileX, this.tileY, constants[61])
			&& (this.tileY % TileMap2.tileSize) > constants[20]) {
			this.tileY = TileMap2.snapToTile(this.tileY) + constants[20];
			this.actionState = constants[17];
			this.horizontalSpeed = (this.direction) << constants[3];
			this.attackTimer >>= constants[13];
			this.tileY = TileMap2.snapToTile(this.tileY) + constants[53];
		}
		if (!this.isLocal) {
			if ((TileMap2.getTileValue(this.tileX, this.tileY + constants[3]) & constants[13])
				== constants[13]) {
				this.bgIndex = constants[0];
			}
			// A remote actor that drops below its target height stops moving.
			if (bounds != null && this.tileY > this.bounds.y) {
				resetMovement();
			}
		}
	}

	/**
	 * The index must be valid for GameScreen.frameGroups. The overlay frame restarts from
	 * constants[0].
	 */
	public final void setShadowLayer(int index) {
		if (guardValue != guardValue) {
			int guard = guardValue;
		}
		overlayFrame = constants[0];
		shadowLayer = GameScreen.frameGroups[index];
	}

	/** Moves an equipped piece back into the bag as told by the server message. */
	public final void handleUnequip(Message m) {
		if (guardValue != guardValue) {
			int guard = guardValue;
		}
		try {
			readState(m);
			getLocalPlayer().primaryStat = m.getInput().readShort();
			getLocalPlayer().secondaryStat = m.getInput().readShort();
			int slot = m.getInput().readUnsignedByte();
			Piece piece;
			(piece = cells[slot]).location = constants[15];
			cells[slot] = null;
			piece.bagIndex = m.getInput().readUnsignedByte();
			bagItems[piece.bagIndex] = piece;
			// drawEquipment reads cells[constants[4]].template whenever airborne2 or animated is
			// set. Clearing these flags when that slot is emptied keeps the draw path from reading
			// the null cell.
			if (slot == constants[4]) {
				int flag = constants[0];
				fastForward = flag != 0;
				airborne2 = flag != 0;
				animated = flag != 0;
				dead3 = flag != 0;
			}
			GameScreen.busy = constants[0] != 0;
			GameScreen.getInstance().refreshInventory();
			return;
		} catch (Exception ex) {
			return;
		}
	}

	/** Counts the local player's bag items of the given type, stack sizes included. */
	public static int countItems(int type) {
		if (guardValue != guardValue) {
			int guard = guardValue;
		}
		Piece[] items = getLocalPlayer().bagItems;
		int count = constants[0];
		// Null bag slots are skipped. A stackable piece adds its quantity and any other piece
		// counts once, so two stacks of 5 give 10. This needs a local player.
		for (int i = constants[0]; i < items.length; i++) {
			if (items[i] != null && items[i].template.typeId == type) {
				if (items[i].template.stackable) {
					count += items[i].quantity;
				} else {
					count++;
				}
			}
		}
		return count;
	}

	private void resetTimers() {
		if (guardValue != guardValue) {
			int guard = guardValue;
		}
		landingTicks = constants[0];
		actionState = constants[3];
		// This records the time of the reset in lastHitTime.
		lastHitTime = System.currentTimeMillis();
	}

	public Sprite3 findActorById(int id) {
		if (guardValue != guardValue) {
			int guard = guardValue;
		}
		for (int i = constants[0]; i < this.actors.size(); i++) {
			Sprite3 actor;
			// Every element of actors must be a Sprite3, or the cast throws. The first match wins,
			// and null is returned when no id matches.
			if ((actor = (Sprite3) this.actors.elementAt(i)).data.id == id) {
				return actor;
			}
		}
		return null;
	}

	public final boolean isActive() {
		if (guardValue != guardValue) {
			int guard = guardValue;
		}
		return isDead;
	}

	/** Draws the Mob's equipped accessory. */
	private void drawEquipment(ScaledGraphics g) {
		if (guardValue != guardValue) {
			int guard = guardValue;
		}
		Animation equippedAccessory;
		int accessoryAnimationBaseOffsetY;
		Animation loadedAccessory = loadSpotAnim(this.accessorySlot, constants[0] != 0);
		accessoryAnimationBaseOffsetY = constants[0];
		if (this.airborne2) {
			if (this.cells[constants[4]].template.typeId == constants[58]) {
				if ((this.actionState == constants[3] || this.actionState == constants[18])
					&& this.bgIndex <= constants[3]) {
					accessoryAnimationBaseOffsetY = this.bgIndex << constants[3];
				}
				equippedAccessory = loadedAccessory;
				if (equippedAccessory != null) {
					equippedAccessory.drawOverlay(
						g, this.tileX + getAnimationOffset(), this.tileY - constants[21]
							+ accessoryAnimationBaseOffsetY - getPriority(),
						getHeightOffset(), this.direction == constants[3] ? constants[0]
							: constants[13]);
				}
			}
			if (this.cells[constants[4]].template.typeId == constants[47]) {
				int offsetX;
				offsetX = constants[13];
				if ((this.actionState == constants[3] || this.actionState == constants[18])
					&& this.bgIndex <= constants[3]) {
					accessoryAnimationBaseOffsetY = this.bgIndex << constants[3];
				}
				if (this.direction == constants[3]) {
					offsetX = constants[73];
				}
				equippedAccessory = loadedAccessory;
				if (equippedAccessory != null) {
					equippedAccessory.drawOverlay(
						g, this.tileX + offsetX + getAnimationOffset(),
						this.tileY - constants[53]
							+ accessoryAnimationBaseOffsetY - getPriority(),
						getHeightOffset(), this.direction == constants[3] ? constants[0]
							: constants[13]);
				}
			}
		} else if (this.animated) {
			if (this.cells[constants[4]].template.typeId == constants[77]) {
				int offsetX;
				offsetX = constants[13];
				if ((this.actionState == constants[3] || this.actionState == constants[18])
					&& this.bgIndex <= constants[3]) {
					accessoryAnimationBaseOffsetY = this.bgIndex << constants[3];
				}
				if (this.direction == constants[3]) {
					offsetX = constants[73];
				}
				equippedAccessory = loadedAccessory;
				if (equippedAccessory != null) {
					equippedAccessory.drawOverlay(
						g, this.tileX + offsetX + getAnimationOffset(),
						this.tileY - constants[52]
							+ accessoryAnimationBaseOffsetY - getPriority(),
						getHeightOffset(), this.direction == constants[3] ? constants[0]
							: constants[13]);
				}
			} else if (this.cells[constants[4]].template.typeId == constants[46]) {
				if ((this.actionState == constants[3] || this.actionState == constants[18])
					&& this.bgIndex <= constants[3]) {
					accessoryAnimationBaseOffsetY = this.bgIndex << constants[3];
				}
				int offsetX = constants[13];
				if (this.direction == constants[3]) {
					offsetX = constants[73];
				}
				equippedAccessory = loadedAccessory;
				if (equippedAccessory != null) {
					equippedAccessory.drawOverlay(
						g, this.tileX + offsetX + getAnimationOffset(),
						this.tileY - constants[52]
							+ accessoryAnimationBaseOffsetY - getPriority(),
						getHeightOffset(), this.direction == constants[3] ? constants[0]
							: constants[13]);
				}
			}
		} else if (this.dead3) {
			int offsetX;
			offsetX = constants[139];
			if ((this.actionState == constants[3] || this.actionState == constants[18])
				&& this.bgIndex <= constants[3]) {
				accessoryAnimationBaseOffsetY = this.bgIndex;
			}
			if (this.direction == constants[3]) {
				offsetX = constants[4];
			}
			equippedAccessory = loadedAccessory;
			if (equippedAccessory != null) {
				equippedAccessory.drawOverlay(g, this.tileX + offsetX + getAnimationOffset(),
					this.tileY - constants[30] + this.animDelay
						+ accessoryAnimationBaseOffsetY - getPriority(),
					getHeightOffset(), this.direction == constants[3] ? constants[0]
						: constants[13]);
			}
		} else {
			equippedAccessory = loadedAccessory;
			if (equippedAccessory != null) {
				equippedAccessory.drawOverlay(
					g, this.tileX + this.handOffsetX + getAnimationOffset(),
					this.tileY - this.cooldownCount - getPriority(),
					getHeightOffset(), this.direction == constants[3] ? constants[0]
						: constants[13]);
			}
		}
	}

	/** Updates the flags of the tiles under and beside the actor. */
	private void drawTileMarkers() {
		if (guardValue != guardValue) {
			int guard = guardValue;
		}
		if (!MainCanvas.noPointer) {
			// The flag is set on the tile under the actor and the one above it, and cleared from
			// the neighbouring columns on both sides. This runs only when a pointer is available.
			if (TileMap2.hasFlag(this.tileX, this.tileY + constants[3], constants[318])) {
				TileMap2.setTileFlag(this.tileX, this.tileY + constants[3], constants[319]);
				TileMap2.setTileFlag(this.tileX, this.tileY - constants[13], constants[319]);
			}
			if (TileMap2.hasFlag(this.tileX - TileMap2.tileSize, this.tileY + constants[3],
				constants[319])) {
				TileMap2.clearTileFlag(this.tileX - TileMap2.tileSize, this.tileY + constants[3],
					constants[319]);
				TileMap2.clearTileFlag(this.tileX - TileMap2.tileSize, this.tileY - constants[13],
					constants[319]);
			}
			if (TileMap2.hasFlag(this.tileX + TileMap2.tileSize, this.tileY + constants[3],
				constants[319])) {
				TileMap2.clearTileFlag(this.tileX + TileMap2.tileSize, this.tileY + constants[3],
					constants[319]);
				TileMap2.clearTileFlag(this.tileX + TileMap2.tileSize, this.tileY - constants[13],
					constants[319]);
			}
		}
	}

	/** Marks which effects of a piece are active, depending on its level. */
	private static void updateSlotStates(Piece piece, int limit) {
		if (guardValue != guardValue) {
			int guard = guardValue;
		}
		int validEffects = constants[0];
		if (piece != null && piece.effects != null) {
			for (int index = constants[0]; index < piece.effects.size(); index++) {
				Page effect;
				(effect = (Page) piece.effects.elementAt(index)).kind = (byte) constants[0];
				if (effect.info.tier == constants[13]) {
					if (validEffects < limit) {
						effect.kind = (byte) constants[3];
						validEffects++;
					}
				} else if (effect.info.tier == constants[15]
					&& piece.expectedCode >= constants[4]) {
					effect.kind = (byte) constants[3];
				} else if (effect.info.tier == constants[4]
					&& piece.expectedCode >= constants[20]) {
					effect.kind = (byte) constants[3];
				} else if (effect.info.tier == constants[2]
					&& piece.expectedCode >= constants[53]) {
					effect.kind = (byte) constants[3];
				} else if (effect.info.tier == constants[18]
					&& piece.expectedCode >= constants[48]) {
					effect.kind = (byte) constants[3];
				} else if (effect.info.tier == constants[19]
					&& piece.expectedCode >= constants[8]) {
					effect.kind = (byte) constants[3];
				}
			}
		}
	}

	private int[] getAirborneFrames() {
		if (guardValue != guardValue) {
			int guard = guardValue;
		}
		int[] frames = null;
		// A new twelve-entry table is built on each call. When not airborne2 the result is null.
		if (airborne2) {
			int[] table = new int[constants[53]];
			table[constants[0]] = constants[91];
			table[constants[3]] = constants[91];
			table[constants[13]] = constants[92];
			table[constants[15]] = constants[92];
			table[constants[4]] = constants[93];
			table[constants[2]] = constants[93];
			table[constants[18]] = constants[94];
			table[constants[19]] = constants[94];
			table[constants[20]] = constants[91];
			table[constants[21]] = constants[91];
			table[constants[17]] = constants[92];
			table[constants[7]] = constants[92];
			frames = table;
		}
		return frames;
	}

	/** @return The actor's name to display. */
	public final String getDisplayName() {
		if (guardValue != guardValue) {
			int guard = guardValue;
		}
		Actor localActor;
		localActor = getLocalPlayer();
		// The local player's name is swapped for localNameLabel only when text is localized.
		if (StringUtil.localized && localActor != null && this == localActor) {
			return localNameLabel;
		}
		return this.displayName;
	}

	// Unpacks the constant table, four chars per int
	private static void initConstants() {
		if (guardValue != guardValue) {
			int guard = guardValue;
		}
		String source = constantSource;
		int count = source.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			// Each int packs four chars, the first in the top byte. For example, chars 0x00, 0x00,
			// 0x01, 0x02 give 0x0102 = 258. The chars are ORed without masking, so a char above
			// 0xFF spills into the next field's bits. If the length is not a multiple of four, the
			// leftover chars are ignored. Every method here reads constants, so this must run
			// before any of them.
			constants[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16
				| source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
		}
	}

	/** Draws the name above the Mob. */
	public final void drawNameTag(ScaledGraphics g) {
		if (guardValue != guardValue) {
			int guard = guardValue;
		}
		if (this.isOnScreen()) {
			if (getLocalPlayer().follow == null || !getLocalPlayer().follow.equals(this)) {
				BitmapFont.fontCaption.drawTextOutlined(g, this.getDisplayName(), this.tileX,
					this.tileY - this.footOffset - BitmapFont.fontAccent.getLineHeight()
						- constants[2], constants[13], BitmapFont.fontLabel);
				return;
			}
			// The followed actor's tag is drawn at a different height, using constants[17] instead
			// of constants[2].
			if (getLocalPlayer().follow != null && getLocalPlayer().follow.equals(this)) {
				BitmapFont.fontCaption.drawTextOutlined(g, this.getDisplayName(), this.tileX,
					this.tileY - this.footOffset - BitmapFont.fontAccent.getLineHeight()
						- constants[17], constants[13], BitmapFont.fontLabel);
			}
		}
	}

	/**
	 * The value zero returns 0. Integer.MIN_VALUE returns itself, because its negation overflows.
	 */
	private static int absolute(int value) {
		if (guardValue != guardValue) {
			int guard = guardValue;
		}
		if (value > 0) {
			return value;
		}
		return -value;
	}

	/** Draws the character Mob. */
	private void drawAnimFrame(ScaledGraphics g) {
		if (guardValue != guardValue) {
			int guard = guardValue;
		}
		int flip = constants[13];
		// Facing constants[3] draws unflipped, the same flip rule that drawEquipment uses.
		if (this.direction == constants[3]) {
			flip = constants[0];
		}
		ImageFrameCache.drawFrameSimple(g, animFrames[this.frameRow][this.frameColumn],
			this.tileX, this.tileY, flip, constants[80]);
	}

	/** Resets the game state. */
	public static void resetGlobals() {
		if (guardValue != guardValue) {
			int guard = guardValue;
		}
		gameStarted = constants[0] != 0;
		cheatsEnabled = constants[0] != 0;
		// Clearing localPlayer also affects every static helper that goes through getLocalPlayer.
		localPlayer = null;
		StatsReporter.resetSession();
	}

	private int offsetByRow(int frameIndex) {
		if (guardValue != guardValue) {
			int guard = guardValue;
		}
		// Rows are constants[41] frames wide. With idleFrame 2 and frameIndex 1 the result is 2 *
		// constants[41] + 1.
		return frameIndex + this.idleFrame * constants[41];
	}

	/** Draws the item held by the Mob. */
	public final void drawWeapon(ScaledGraphics g, int targetX, int targetY, int targetZ) {
		if (guardValue != guardValue) {
			int guard = guardValue;
		}
		Animation equippedWeaponAnimation;
		if ((equippedWeaponAnimation = loadSpotAnim(
			this.animIndexS, constants[0] != 0)) != null) {
			// The row advances only once every constants[18] frames.
			if ((MainCanvas.frameCounter % constants[18]) == 0) {
				int directionCount;
				// This is the number of rows of constants[41] frames each. It is forced to at
				// least one so the modulo below never divides by zero.
				if ((directionCount = equippedWeaponAnimation.frames.size() / constants[41])
					== 0) {
					directionCount = constants[3];
				}
				this.idleFrame = (byte) ((this.idleFrame + constants[3]) % directionCount);
			}
			equippedWeaponAnimation.draw(
				g, targetX, targetY, offsetByRow(targetZ), constants[0]);
			equippedWeaponAnimation.drawOverlay(
				g, targetX, targetY, offsetByRow(targetZ), constants[0]);
		}
	}
}
