/*
 * Holds one game entity's position, home point, animation frame and action, with per-kind
 * behaviour read from the static brushes table indexed by kind. Thresholds, directions and kind
 * codes come from the static constants array, which initConstants fills from constantsData. The
 * field initializer and most methods index that array, so initConstants must run before any Actor
 * is built or used. findBySlot searches the shared World.actors list, and canMove tests the actor
 * against the World view rectangle and its current frame. updateMovement moves the actor around
 * homeX/homeY according to its brush's version.
 */
package game23;

public final class Actor extends EntryManager {

	private Attachment attachment;
	public int posX;
	public int posY;
	public int kind;
	public short id;
	private boolean clipped;
	private boolean active;
	private int prevState;
	private byte blinkIndex;
	private long attackStartTime;
	public Unit partner;
	public Unit attackTarget;
	public boolean flipped;
	public boolean frozen;
	private int velocity;
	public int action;
	/**
	 * Read from constants when each instance is built, so building an Actor before initConstants
	 * has run throws NullPointerException.
	 */
	public int direction2 = constants[0];
	private int animStep;
	private long createdTime;
	private Unit target;
	private int frame;
	private int frameIndex;

	public short slot;
	public boolean dead;

	public boolean active3;

	public int homeX, homeY;
	public boolean crouching;
	public int hashValue;

	private int phase;

	// Decodes an obfuscated string whose last two bytes hold a 16-bit checksum of the decoded text.
	private static String decodeString220(byte[] data) {
		// The last two bytes are the stored checksum and are left out of the decoded text; input
		// shorter than two bytes gives a negative length and throws NegativeArraySizeException.
		int len = data.length - 2;
		byte[] out = new byte[len];
		byte[] key = {};
		for(int i = 0; i < len; i++) {
			out[i] = (byte)(((data[i] & 255) ^ ((i * 13) & 255) ^ (int)(key[((i * 7) + 3) & 15]) & 255) - (((int)(key[i & 15])) & 255));
		}
		// Rolling hash kept to 16 bits: each step multiplies by 31 and adds the unsigned byte, so
		// decoded bytes {2, 3} give 2, then 2 * 31 + 3 = 65.
		int origSum = 0;
		for(int j = 0; j < len; j++) {
			origSum = (origSum * 31 + (((int)(out[j])) & 255)) & 65535;
		}
		// The stored checksum is big-endian, so the trailing bytes 0x00, 0x41 also give 65 and
		// would match the example above.
		int storedSum = ((data[len] & 255) << 8) | ((data[len + 1]) & 255);
		// A checksum mismatch returns an empty string instead of throwing, and so does a failed
		// UTF-8 conversion below.
		if(origSum != storedSum) {
			return "";
		}
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static int guard;
	/**
	 * Filled by initConstants; the indexes used in this class go up to 143, so the array needs at
	 * least 144 entries.
	 */
	private static int[] constants;
	private static String constantsData;

	public static Actor findBySlot(int slotValue) {
		int i = 0;
		if(guard != i) i = guard;

		// Scans from index size() - constants[0] down to 0, so the matching actor nearest the end
		// of the list wins. Null elements and flipped actors are skipped, and null is returned
		// when nothing matches.
		for(int idx = World.actors.size() - constants[0]; idx >= 0; idx--) {
			Actor a = null;
			if((a = (Actor) World.actors.elementAt(idx)) != null && a.slot == slotValue && !a.flipped) {
				return a;
			}
		}
		return null;
	}
	public final void setOwner(Unit u) {
		int i = 0;
		if(guard != i) i = guard;
		this.target = u;
	}

	// Packs every four chars of the constant data into one int.
	private static void initConstants() {
		int i = 0;
		if(guard != i) i = guard;

		String s = constantsData;
		// Integer division drops any one to three trailing characters that do not fill a whole
		// group.
		int len = s.length() / 4;
		int[] arr = new int[len];
		for(int i2 = 0; i2 < len; i2++) {
			// Char values are ORed in at shifts of 24, 16, 8 and 0, so "\0\0\1\2" becomes 258; a
			// char above 255 would spill into the neighbouring byte.
			arr[i2] = (((int)(s.charAt(i2 * 4))) << 24) | (((int)(s.charAt(i2 * 4 + 1))) << 16) | (((int)(s.charAt(i2 * 4 + 2))) << 8) | ((int)(s.charAt(i2 * 4 + 3)));
		}
		constants = arr;
	}

	public final boolean canMove() {
		int i = 0;
		if(guard != i) i = guard;

		// Every early exit returns constants[1] != 0. The only other result, constants[0] != 0,
		// comes from a nonzero action after all checks pass. The bottom edge gets an extra margin
		// of constants[98].
		if(this.posX < World.viewX) {
			return constants[1] != 0;
		}
		if(this.posX > World.viewX + World.viewWidth) {
			return constants[1] != 0;
		}
		if(this.posY < World.viewY) {
			return constants[1] != 0;
		}
		if(this.posY > World.viewY + World.viewHeight + constants[98]) {
			return constants[1] != 0;
		}
		if(Actor.brushes[this.kind] == null) {
			return constants[1] != 0;
		}
		// Flipped actors skip the frame-range and image checks.
		if(!this.flipped) {
			if(this.frame >= Actor.brushes[this.kind].images.length) {
				return constants[1] != 0;
			}
			if(Actor.brushes[this.kind].images[this.frame] == null) {
				return constants[1] != 0;
			}
			if(this.kind == constants[4] || this.kind == constants[5] || this.kind == constants[7]) {
				if(this.action == constants[8]) {
					return constants[1] != 0;
				}
			} else if(this.kind == constants[21]) {
				if(this.frame == constants[0] || this.frame == 0) {
					return constants[1] != 0;
				}
			}
		}
		if(this.action != 0) {
			return constants[0] != 0;
		}
		return constants[1] != 0;
	}


	private void updateMovement() {
		int i = 0;
		if(guard != i) i = guard;
		// Any exception, such as a null brush or an out-of-range index, silently ends the update
		// with the actor partly changed.
		try {
			// Nothing moves while Notifier.isEnabled() is true.
			if(!Notifier.isEnabled()) {
				// This reset does not return, so an actor with active3 set is still moved below
				// unless it is dead, frozen or crouching.
				if(this.active3) {
					this.action = constants[0];
					this.velocity = this.attackTarget != null ? this.attackTarget.facing << constants[12] : this.velocity;
					this.phase = constants[112];
					this.animStep = constants[1];
				}
				if(this.dead) {
					return;
				}
				if(this.frozen || this.crouching) {
					this.frame = constants[1];
					return;
				}
				// Brush versions other than 0 to 5 leave the actor unchanged.
				switch(Actor.brushes[this.kind].version) {
					case 0:
						if(this.kind == constants[21]) {
							this.action = constants[16];
						}
						this.frame = constants[1];
						return;
					case 4:
						byte moveSpeed;

						// Kinds below constants[113] wander freely. Speed is layerCount plus id %
						// constants[18], so actors that share a brush but have different ids move
						// at different speeds.
						if(kind < constants[113]) {
							moveSpeed = (byte)(Actor.brushes[this.kind].layerCount + this.id % constants[18]);

							this.posX += moveSpeed * this.direction2;
							// Vertical steps happen only on some frames, and the four listed kinds
							// never move vertically.
							if(GameScreen.frameCounter % constants[43] > constants[18]) {
								if(this.kind != constants[114] && this.kind != constants[115] && this.kind != constants[116] && this.kind != constants[117]) {
									this.blinkIndex = (byte)constants[2];
									this.posY += moveSpeed * this.prevState;
								}
							}
							// Horizontal bounce: with homeX 100 and flagBits 20, posX 121 turns
							// the actor to constants[2] and posX 79 turns it to constants[0]. Each
							// turn resets phase.
							if(this.posX > this.homeX + Actor.brushes[this.kind].flagBits) {
								this.direction2 = constants[2];
								if(this.kind == constants[4] || this.kind == constants[5]) {
									this.action = constants[16];
								}
								this.phase = constants[1];
							} else if(this.posX < this.homeX - Actor.brushes[this.kind].flagBits) {
								this.direction2 = constants[0];
								if(this.kind == constants[4] || this.kind == constants[5]) {
									this.action = constants[16];
								}
								this.phase = constants[1];
							}
							if(this.posY > this.homeY + constants[47]) {
								this.prevState = constants[2];
							} else if(this.posY < this.homeY - (constants[52] + GameScreen.frameCounter % constants[43])) {
								this.prevState = constants[0];
							}
							if(!this.flipped) {
								if(this.kind < constants[3]) {
									this.frame = GameScreen.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
									return;
								}
								this.frame = animationFrame(GameScreen.frameCounter);


							} else {
								this.frame = Actor.brushes[this.kind].tileIds[this.frameIndex];
							}
							return;

						}
						// Kinds at or above constants[113] move only when they have a partner;
						// without one they stay still.
						if(this.partner != null) {
							moveSpeed = Actor.brushes[this.kind].layerCount;
							byte moveSpeed2 = Actor.brushes[this.kind].layerCount;
							if(this.partner.kind != constants[0] && this.partner.kind != constants[44]) {
								// A partner farther away than flagBits adds constants[18] to the
								// horizontal speed.
								if(distance(this.posX, this.posY, this.partner.posX, this.partner.posY) > Actor.brushes[this.kind].flagBits) {
									moveSpeed = (byte)(Actor.brushes[this.kind].layerCount + constants[18]);
								}
							}

							moveSpeed = (byte)(moveSpeed + this.id % constants[18]);
							moveSpeed2 = (byte)(moveSpeed2 + this.id % constants[18]);
							if(this.partner.kind != constants[0] && this.partner.kind != constants[44]) {
								this.clipped = constants[1] != 0;
								this.active = constants[1] != 0;
								if(this.posX > this.homeX + Actor.brushes[this.kind].flagBits) {
									this.direction2 = constants[2];
									if(this.kind == constants[4] || this.kind == constants[5]) {
										this.action = constants[16];
									}
									this.phase = constants[1];
								} else if(this.posX < this.homeX - Actor.brushes[this.kind].flagBits) {
									this.direction2 = constants[0];
									if(this.kind == constants[4] || this.kind == constants[5]) {
										this.action = constants[16];
									}
									this.phase = constants[1];
								}
							} else {
								// With a partner of kind constants[0] or constants[44], active and
								// clipped are kept between calls. The direction they set therefore
								// stays fixed until the actor is flagBits past the other side of
								// home.
								if(this.posX - this.homeX >= Actor.brushes[this.kind].flagBits) {
									this.active = constants[0] != 0;
									this.clipped = constants[1] != 0;
								} else if(this.homeX - this.posX >= Actor.brushes[this.kind].flagBits) {
									this.clipped = constants[0] != 0;
									this.active = constants[1] != 0;
								}
							}
							if(this.active) {
								this.direction2 = constants[2];
							}
							if(this.clipped) {
								this.direction2 = constants[0];
							}
							this.posX += moveSpeed * this.direction2;
							if(GameScreen.frameCounter % constants[43] > constants[18]) {
								if(this.kind != constants[114] && kind != constants[115] && kind != constants[116] && kind != constants[117]) {
									this.blinkIndex = (byte)constants[2];
									this.posY += moveSpeed2 * this.prevState;
								}
							}
							if(this.posY > this.homeY + constants[47]) {
								this.prevState = constants[2];
							} else if(this.posY < this.homeY - (constants[52] + GameScreen.frameCounter % constants[43])) {
								this.prevState = constants[0];
							}
							if(!this.flipped) {
								if(this.kind < constants[3]) {
									this.frame = GameScreen.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
									return;
								}
								this.frame = animationFrame(GameScreen.frameCounter);
								return;
							}
						}
						return;
					case 1:
					case 2:
					case 3:
						// A brush speed equal to constants[0] skips the frames where frameCounter
						// % constants[18] == constants[0]. Faster brushes get the id offset, and
						// slower ones lose constants[0] on those frames.
						if((moveSpeed = Actor.brushes[this.kind].layerCount) == constants[0]) {
							if(GameScreen.frameCounter % constants[18] == constants[0]) {
								return;
							}
						} else {
							if(moveSpeed > constants[18]) {
								moveSpeed = (byte)(moveSpeed + this.id % constants[18]);
							} else if(GameScreen.frameCounter % constants[18] == constants[0]) {
								if(Actor.brushes[this.kind].layerCount != 0) {
									moveSpeed -= constants[0];
								}
							}
						}
						this.posX += moveSpeed * this.direction2;
						// The actor starts an attack at random when the roll lands on flagBits /
						// constants[12], and attackStartTime records the time.
						if(Util.randomRange(constants[1], Actor.brushes[this.kind].flagBits) == Actor.brushes[this.kind].flagBits / constants[12]) {
							this.action = constants[18];
							this.attackStartTime = System.currentTimeMillis();
						}
						if(this.posX > this.homeX + Actor.brushes[this.kind].flagBits) {
							this.direction2 = constants[2];
							// In these versions only kinds constants[3] and constants[6] change
							// action when they turn at a bound.
							if(this.kind == constants[3] || this.kind == constants[6]) {
								this.action = constants[16];
								this.phase = constants[1];
							}
						} else if(this.posX < this.homeX - Actor.brushes[this.kind].flagBits) {
							this.direction2 = constants[0];
							if(this.kind == constants[3] || this.kind == constants[6]) {
								this.action = constants[16];
								this.phase = constants[1];
							}
						}
						if(!this.flipped) {
							if(this.kind < constants[3]) {
								this.frame = GameScreen.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
								return;
							}
							this.frame = animationFrame(GameScreen.frameCounter);
						} else {
							this.frame = Actor.brushes[this.kind].tileIds[this.frameIndex];
						}
						return;
					case 5:
						byte moveSpeed3 = (byte)(Actor.brushes[this.kind].layerCount + this.id % constants[18]);
						this.posX += moveSpeed3 * this.direction2;
						// The vertical speed adds a term that changes with both frame and id.
						byte moveSpeed4 = (byte)(moveSpeed3 + (GameScreen.frameCounter + this.id) % constants[18]);
						if(GameScreen.frameCounter % constants[43] > constants[18]) {
							this.posY += moveSpeed4 * this.prevState;
						}
						if(this.posX > this.homeX + Actor.brushes[this.kind].flagBits) {
							this.direction2 = constants[2];
							if(this.kind == constants[4] || this.kind == constants[5]) {
								this.action = constants[16];
							} else {
								this.action = constants[18];
							}
							this.phase = constants[1];
						} else if(this.posX < this.homeX - Actor.brushes[this.kind].flagBits) {
							this.direction2 = constants[0];
							if(this.kind == constants[4] || this.kind == constants[5]) {
								this.action = constants[16];
							} else {
								this.action = constants[18];
							}
							this.phase = constants[1];
						}
						if(this.posY > this.homeY + constants[47]) {
							this.prevState = constants[2];
						} else if(this.posY < this.homeY - (constants[52] + GameScreen.frameCounter % constants[43])) {
							this.prevState = constants[0];
						}
						// On a flagged tile, prevState is always set to constants[2]. On some
						// frames posY is also snapped to the cell grid and the action changes.
						if(TileMap.hasFlag(this.posX, this.posY, constants[18])) {
							if(GameScreen.frameCounter % constants[43] > constants[17]) {
								this.posY = TileMap.alignToCell(this.posY);
								this.action = constants[45];
								this.phase = constants[1];
							}
							this.prevState = constants[2];
						}
						if(!this.flipped) {
							if(kind < constants[3]) {
								// Unlike the other versions, this toggle alternates between
								// constants[12] and constants[0].
								frame = GameScreen.frameCounter % constants[45] > constants[0] ? constants[12] : constants[0];
								return;
							}
							frame = animationFrame(GameScreen.frameCounter);
							return;
						}
						this.frame = Actor.brushes[this.kind].tileIds[this.frameIndex];
						break;
				}
			}
		} catch(Exception e){}
	}
	/**
	 * Indexed by kind. Each entry supplies the movement version, the base speed (layerCount), the
	 * range around home (flagBits), images and tileIds.
	 */
	public static LevelData[] brushes;
	public final int getKindCode() {
		int i = 0;
		if(guard != i) i = guard;
		// The ≤ test is checked first, so a hashValue at or below constants[0] gives
		// constants[141] even if it also equals a later constant. Any value that matches no test
		// also gives constants[141].
		if(this.hashValue <= constants[0]) {
			return constants[141];
		}
		if(this.hashValue == constants[18]) {
			return constants[142];
		}
		if(this.hashValue == constants[12]) {
			return constants[143];
		}
		return constants[141];
	}
}
