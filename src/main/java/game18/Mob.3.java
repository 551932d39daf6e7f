/*
 * Controls a non-player entity held in World.entities. updateMovement steers it toward a followed
 * mob (parent) or a player (target), and spawns an Effect or AnimatedEffect when it gets close or
 * when that entity reaches an end state. updateAnimation2 runs a two-phase step machine chosen by
 * stepCount: it chases an anchor player while playing an attack animation, then walks back to
 * homeX/homeY. setLevel resets that machine, setParams picks which effect is spawned and how, and
 * setFollow links a parent. Per-type data comes from the static spriteDefs, layerTable and
 * collisionTable, and every tuning value is read from the shared constants array.
 */
package game18;

public final class Mob extends EntityManager {
	private static long delay;

	public boolean grounded;
	public boolean falling;
	/**
	 * This initializer reads the static constants array, so that array must be filled before any
	 * Mob is built or construction throws.
	 */
	public int facing = constants[0];
	public int state;
	public boolean animated;
	private int frameStep;
	public int posX;
	public int posY;
	public int type;
	public int homeX;
	public int homeY;
	public boolean blocked;
	public short flags;
	private short effectId;
	private byte actionType;
	private byte animSet;
	/**
	 * This is the mob that updateMovement homes in on. It is set to null once reached, so the
	 * arrival effect fires a single time.
	 */
	private Mob parent;
	/**
	 * This is the player pursued the same way as parent. It is dropped on arrival or when that
	 * player's actionState equals constants[17] or constants[118].
	 */
	private Player target;
	/**
	 * This player supplies the chase point in updateAnimation2 and owns some effects in
	 * playStateEffect, so it must be non-null whenever those paths run.
	 */
	private Player anchor;
	/**
	 * This is the phase selector for updateAnimation2: 0 chases the anchor, constants[0] returns
	 * home, and any other value does nothing.
	 */
	private int stepCount;
	private int animSpeed;
	private int frame;
	private int animIndex;
	private NamedPoint animation;
	private static byte[][] layerTable;
	private static int[] constants;
	private static String encodedConstants;
	public static SpriteSheet[] spriteDefs;
	private static byte[][] collisionTable;
	private static int guard;

	/**
	 * Stores the animation point and puts the step machine, animation speed and state back to
	 * their starting constants.
	 */
	public final void setLevel(NamedPoint lvl) {
		if (guard != guard) {
			int i = guard;
		}
		animation = lvl;
		stepCount = constants[1];
		animSpeed = constants[1];
		state = constants[12];
		animIndex = constants[0];
	}

	private int readTableA(int idx) {
		if (guard != guard) {
			int i = guard;
		}

		int ii;
		try {
			// type - constants[3] selects the row and the modulo wraps idx into it. A type below
			// constants[3], a negative idx or a missing table throws, and the catch turns that
			// into constants[1].
			ii = idx % layerTable[type - constants[3]].length;
			// The listed types always get constants[1], whatever their table row holds.
			return type != constants[84] && type != constants[86] && type != constants[87] && type != constants[88]
					&& type != constants[89] && type != constants[92] ? layerTable[type - constants[3]][ii] : constants[1];
		} catch (Exception ex) {
			return constants[1];
		}
	}

	// Picks an animation value for the given step, depending on the mob type.
	private int pickAnimation(int mode) {
		if (guard != guard) {
			int i = guard;
		}

		// A negative mode gives a negative md, which matches no case and falls through to the
		// final return. The same happens for a type outside these branches or an md with no case
		// label.
		int md = mode % constants[17];
		if (type == constants[24]) {
			switch (md) {
				case 0:
					return constants[17];
				case 1:
					return constants[44];
				case 2:
					return constants[46];
				case 3:
					return constants[8];
			}
		} else if (type == constants[3]) {
			switch (md) {
				case 0:
					return constants[0];
				case 1:
					return constants[18];
				case 2:
					return constants[12];
				case 3:
					return constants[45];
				case 4:
					return constants[17];
				default: {
					break;
				}
			}
		} else if (type == constants[4]) {
			switch (md) {
				case 0:
					return constants[1];
				case 1:
					return constants[18];
				case 2:
					return constants[12];
				case 3:
					return constants[45];
				case 4:
					return constants[17];
			}
		} else if (type == constants[5]) {
			switch (md) {
				case 0:
					return constants[1];
				case 1:
					return constants[18];
				case 2:
					return constants[12];
				case 3:
					return constants[45];
				case 4:
					return constants[17];
			}
		} else if (type == constants[21]) {
			switch (md) {
				case 0:
					return constants[18];
				case 1:
					return constants[12];
				case 2:
					return constants[45];
				case 3:
					return constants[17];
				case 4:
					return constants[44];
			}
		} else if (type == constants[6]) {
			switch (md) {
				case 0:
					return constants[0];
				case 1:
					return constants[18];
				case 2:
					return constants[12];
				case 3:
					return constants[45];
				case 4:
					return constants[17];
				default: {
					break;
				}
			}
		} else if (type == constants[42]) {
			switch (md) {
				case 0:
					return constants[17];
				case 1:
					return constants[44];
				case 2:
					return constants[46];
				case 3:
					return constants[8];
				case 4:
					return constants[16];
			}
		}

		return constants[1];
	}

	private static void initEncodedConstants() {
		if (guard != guard) {
			int i = guard;
		}

		encodedConstants = decodeString162(new byte[] {});
	}

	private void updateMovement() {
		if (guard != guard) {
			int i = guard;
		}

		if (parent != null) {
			if (animated) {
				state = constants[12];
			} else {
				// Each call covers a fixed fraction of the remaining gap. Integer division stops
				// the motion once the gap is smaller than constants[45], so the constants[52]
				// proximity test is what ends the chase.
				int dx = parent.posX - posX;
				int dy = parent.posY - posY;
				posX += dx / constants[45];
				posY += dy / constants[45];
				// Facing is taken after the move, so it reflects the new position relative to the
				// parent.
				facing = posX >= parent.posX ? constants[1] : constants[0];
				if (parent.state == constants[0] || parent.state == 0 || Trig.abs(dx) < constants[52]
						&& Trig.abs(dy) < constants[52]) {
					if (actionType == 0) {
						// effectId equal to constants[2] is replaced by constants[144]. Effects
						// are spawned only when actionType is 0, or when it is constants[0] with a
						// non-negative effectId.
						Effect.spawnPositioned(effectId == constants[2] ? constants[144] : (int) effectId, parent.posX, parent.posY,
								facing == 0 ? constants[2] : constants[0]);
					} else if (actionType == constants[0] && effectId >= 0) {
						AnimatedEffect.spawn(effectId, parent.posX, parent.posY, (byte) constants[0], (short) constants[2], facing == 0 ? constants[2] : constants[0]);
					}

					parent = null;
				}
			}
		}

		if (target != null) {
			// While animated, the return skips the target chase for this call, so only the state
			// changes.
			if (animated) {
				state = constants[12];
				return;
			}

			int dx = target.posX - posX;
			int dy = target.posY - posY;
			posX += dx / constants[45];
			posY += dy / constants[45];
			facing = posX >= target.posX ? constants[1] : constants[0];
			if (target.actionState == constants[17] || target.actionState == constants[118]
					|| Trig.abs(dx) < constants[52] && Trig.abs(dy) < constants[52]) {
				if (actionType == 0) {
					Effect.spawnPositioned(effectId == constants[2] ? constants[144] : (int) effectId, target.posX,
							target.posY, facing == 0 ? constants[2] : constants[0]);
				} else if (actionType == constants[0] && effectId >= 0) {
					AnimatedEffect.spawn(effectId, target.posX, target.posY, (byte) constants[0], (short) constants[2],
							facing == 0 ? constants[2] : constants[0]);
				}

				target = null;
			}
		}

	}

	protected static boolean isPlayerActive() {
		if (guard != guard) {
			int i = guard;
		}
		// Yields constants[1] != 0 when the local player has positive hp and is in neither end
		// state, otherwise constants[0] != 0.
		return Player.getLocalPlayer().hp > 0 && Player.getLocalPlayer().actionState != constants[118]
				&& Player.getLocalPlayer().actionState != constants[17] ? constants[1] != 0 : constants[0] != 0;
	}

	public static Mob findById(int id) {
		if (guard != guard) {
			int i = guard;
		}

		// Scans from the end and matches on flags, not type, so with duplicate flags the entity at
		// the highest index wins. Any non-Mob element in World.entities makes the cast throw.
		for (int i = World.entities.size() - constants[0]; i >= 0; --i) {
			Mob mob;
			if ((mob = (Mob) World.entities.elementAt(i)) != null && mob.flags == id) {
				return mob;
			}
		}

		return null;
	}

	public final void setParams(short effId, byte animType, byte actionT) {
		if (guard != guard) {
			int i = guard;
		}

		// Both movement methods read these fields. actionType 0 spawns an Effect, constants[0]
		// spawns an AnimatedEffect, and any other value spawns nothing there.
		effectId = effId;
		animSet = animType;
		actionType = actionT;
	}

	public final void playStateEffect() {
		if (guard != guard) {
			int i = guard;
		}

		// Most types attach their effect to the local player. Types constants[81], constants[82]
		// and constants[55] attach theirs to anchor instead, which must then be non-null.
		if (type == constants[64]) {
			Effect.spawnOwned(constants[96], Player.getLocalPlayer(), constants[0]);
		} else if (this.type == constants[61]) {
			Effect.spawnOwned(constants[62], Player.getLocalPlayer(), constants[0]);
		} else if (this.type == constants[68]) {
			Effect.spawnOwned(constants[70], Player.getLocalPlayer(), constants[0]);
		} else if (this.type == constants[71]) {
			Effect.spawnOwned(constants[72], Player.getLocalPlayer(), constants[0]);
		} else if (this.type != constants[73] && this.type != constants[74]) {
			if (this.type != constants[75] && this.type != constants[76]) {
				if (this.type != constants[77] && this.type != constants[78]) {
					if (this.type == constants[79]) {
						Effect.spawnOwned(constants[99], Player.getLocalPlayer(), constants[0]);
					} else if (this.type == constants[81] || this.type == constants[82]) {
						Effect.spawnOwned(constants[103], this.anchor, constants[0]);
					} else if (this.type == constants[55]) {
						Effect.spawnOwned(constants[145], this.anchor, constants[0]);
					} else if (this.type == constants[55]) {
						Effect.spawnOwned(constants[146], this.anchor, constants[0]);
					}
				} else {
					Effect.spawnOwned(constants[104], Player.getLocalPlayer(), constants[0]);
				}
			} else {
				Effect.spawnOwned(constants[104], Player.getLocalPlayer(), constants[0]);
			}
		} else {
			Effect.spawnOwned(constants[105], Player.getLocalPlayer(), constants[18]);
		}
	}

	public final SpriteSheet getSpriteDef() {
		if (guard != guard) {
			int i = guard;
		}

		// type has to be a valid index into spriteDefs, or this throws.
		return spriteDefs[type];
	}

	public final void setFollow(Mob parentEntity) {
		if (guard != guard) {
			int i = guard;
		}

		parent = parentEntity;
	}

	private int readTableB(int idx) {
		if (guard != guard) {
			int i = guard;
		}

		int idx2;
		try {
			// Wraps idx like readTableA but excludes no types, and any failure again yields
			// constants[1].
			idx2 = idx % collisionTable[type - constants[3]].length;
			return collisionTable[type - constants[3]][idx2];
		} catch (Exception ex) {
			return constants[1];
		}
	}

	private void updateAnimation2() {
		if (guard != guard) {
			int i = guard;
		}

		int ax;
		int ay;
		if (stepCount == 0) {
			ax = anchor.posX;
			ay = anchor.posY;
			// animIndex is copied from animSet, so the length checks below and the frame lookup
			// that uses animSet read the same frameMasks row.
			animIndex = animSet;
			if (spriteDefs[type].count > 0) {
				facing = posX >= ax ? constants[1] : constants[0];
			}

			if (animated) {
				// Running past the end of the row ends the attack: it drops parent and target and
				// rewinds stepCount and animSpeed.
				frameStep += constants[0];
				if (frameStep >= spriteDefs[type].frameMasks[animIndex].length) {
					frameStep = constants[1];
					state = constants[18];
					parent = null;
					target = null;
					stepCount = constants[1];
					animSpeed = constants[1];
				}

				// The hit effect fires on the last frame of the row.
				if (frameStep == spriteDefs[type].frameMasks[animIndex].length - constants[0]) {
					if (actionType == 0) {
						Effect.spawnAt(effectId, ax, ay, constants[0], (byte) (facing == 0 ? constants[2] : constants[0]));
					} else if (actionType == constants[0] && effectId >= 0) {
						AnimatedEffect.spawn(effectId, ax, ay, (byte) constants[0], (short) constants[2],
								facing == 0 ? constants[2] : constants[0]);
					}
				}

				frame = spriteDefs[type].frameMasks[animSet][frameStep];
			} else {
				// Without animation an Effect is spawned on every call, whatever actionType is.
				Effect.spawnAt(effectId, ax, ay, constants[0], (byte) (facing == 0 ? constants[2] : constants[0]));
			}

			// Horizontal pursuit of the anchor needs a non-zero frameCount, not blocked, and both
			// grounded and falling set.
			if (spriteDefs[type].frameCount != 0 && !blocked && grounded && falling) {
				posX += (ax - posX) / constants[12];
			}

			// Leaving the band of spriteDefs[type].layer on either side of homeX switches the
			// machine to the return phase.
			if (posX > homeX + spriteDefs[type].layer) {
				stepCount = constants[0];
			}

			if (posX < homeX - spriteDefs[type].layer) {
				stepCount = constants[0];
			}

		} else if (stepCount == constants[0]) {
			// The return walk runs only when neither grounded nor falling is set, which is the
			// opposite of the pursuit condition.
			if (spriteDefs[type].frameCount != 0 && !blocked && !grounded && !falling) {
				posX += (homeX - posX) / constants[45];
				posY += (homeY - posY) / constants[45];
			}

			ax = Trig.abs(homeX - posX);
			ay = Trig.abs(homeY - posY);
			// Getting within constants[17] of home on both axes ends the return and resets the
			// machine.
			if (ax < constants[17] && ay < constants[17]) {
				state = constants[18];
				frameStep = constants[1];
				stepCount = constants[1];
				animSpeed = constants[1];
			}

		}
	}
}
