package game14;

public final class Creature2 extends SpriteLayer {
	private short direction;
	private byte facing;
	private byte moveMode;
	public int state;
	public int actorType;
	public int posX;
	public int posY;
	public int homeX;
	public int groundY;
	public int dirX = constants36[0];
	private int frame;
	private int animIndex;
	private int animIndex2;
	public short actorId;
	private int moveSpeed;
	public boolean blinking;
	public boolean dead;
	private Creature2 followTarget;
	private Unit owner;
	public boolean climbing;
	public boolean falling;
	private int aiState;
	private ItemDef room;
	private Unit anchor;
	private static long lastTime;
	private static int frameCount;
	public static SpriteSheet[] spriteDefs;
	private static byte[][] frameData;
	private static byte[][] byteTables;
	private static String encodedTable;
	private static int[] constants36;
	public final void setRoom(ItemDef room) {
		if (frameCount != frameCount) {
				int index = frameCount;
		}
		this.room = room;
		aiState = constants36[1];
		moveSpeed = constants36[1];
		state = constants36[12];
		animIndex = constants36[0];
	}
	private int readTableByte(int position) {
		if (frameCount != frameCount) {
				int index = frameCount;
		}
		try {
			int slot = position % byteTables[actorType - constants36[3]].length;
			// these actor types have no table entry
			if (actorType == constants36[84] || actorType == constants36[86]
					|| actorType == constants36[87] || actorType == constants36[88]
					|| actorType == constants36[89] || actorType == constants36[92]) {
				return constants36[1];
			}
			return byteTables[(actorType - constants36[3])][slot];
		} catch (Exception ex) {
			return constants36[1];
		}
	}
	private int animFor(int variant) {
		if (frameCount != frameCount) {
				int index = frameCount;
		}
		int anim = variant % constants36[17];
		if (actorType == constants36[24]) {
			switch (anim) {
			case 0:
				return constants36[17];
			case 1:
				return constants36[44];
			case 2:
				return constants36[46];
			case 3:
				return constants36[8];
			}
		} else if (actorType == constants36[3]) {
			switch (anim) {
			case 0:
				return constants36[0];
			case 1:
				return constants36[18];
			case 2:
				return constants36[12];
			case 3:
				return constants36[45];
			case 4:
				return constants36[17];
			}
		} else if (actorType == constants36[4]) {
			switch (anim) {
			case 0:
				return constants36[1];
			case 1:
				return constants36[18];
			case 2:
				return constants36[12];
			case 3:
				return constants36[45];
			case 4:
				return constants36[17];
			}
		} else if (actorType == constants36[5]) {
			switch (anim) {
			case 0:
				return constants36[1];
			case 1:
				return constants36[18];
			case 2:
				return constants36[12];
			case 3:
				return constants36[45];
			case 4:
				return constants36[17];
			}
		} else if (actorType == constants36[21]) {
			switch (anim) {
			case 0:
				return constants36[18];
			case 1:
				return constants36[12];
			case 2:
				return constants36[45];
			case 3:
				return constants36[17];
			case 4:
				return constants36[44];
			}
		} else if (actorType == constants36[6]) {
			switch (anim) {
			case 0:
				return constants36[0];
			case 1:
				return constants36[18];
			case 2:
				return constants36[12];
			case 3:
				return constants36[45];
			case 4:
				return constants36[17];
			}
		} else if (actorType == constants36[42]) {
			switch (anim) {
			case 0:
				return constants36[17];
			case 1:
				return constants36[44];
			case 2:
				return constants36[46];
			case 3:
				return constants36[8];
			case 4:
				return constants36[16];
			}
		}
		return constants36[1];
	}
	private static void initEncodedTable() {
		if (frameCount != frameCount) {
				int index = frameCount;
		}
		encodedTable = decodeString123(new byte[] {});
	}
	private void moveTowardTarget() {
		if (frameCount != frameCount) {
				int index = frameCount;
				}
		if (followTarget != null) {
			if (dead) {
				state = constants36[12];
			} else {
				int dx = followTarget.posX - posX;
				int dy = followTarget.posY - posY;
				posX = (posX + (dx / constants36[45]));
				posY = (posY + (dy / constants36[45]));
				dirX = (posX >= followTarget.posX) ? constants36[1] : constants36[0];
				if (followTarget.state == constants36[0] || followTarget.state == 0
						|| Trig.absolute(dx) < constants36[52] && Trig.absolute(dy) < constants36[52]) {
					if (moveMode == 0) {
						FrameEffect.spawnAtPosition((direction == constants36[2]) ? constants36[144] : (int)direction, followTarget.posX, followTarget.posY,
								(dirX == 0) ? constants36[2] : constants36[0]);
					} else if (moveMode == constants36[0] && direction >= 0) {
						SpriteEffect.spawn(direction, followTarget.posX, followTarget.posY, (byte) constants36[0], (short) constants36[2],
								(dirX == 0) ? constants36[2] : constants36[0]);
					}
					followTarget = null;
				}
			}
		}
		if (owner != null) {
			if (dead) {
				state = constants36[12];
			} else {
				int dx = owner.posX - posX;
				int dy = owner.posY - posY;
				posX = (posX + (dx / constants36[45]));
				posY = (posY + (dy / constants36[45]));
				dirX = (posX >= owner.posX) ? constants36[1] : constants36[0];
				if (owner.actionState == constants36[17] || owner.actionState == constants36[118]
						|| Trig.absolute(dx) < constants36[52] && Trig.absolute(dy) < constants36[52]) {
					if (moveMode == 0) {
						FrameEffect.spawnAtPosition((direction == constants36[2]) ? constants36[144] : (int)direction, owner.posX, owner.posY,
								(dirX == 0) ? constants36[2] : constants36[0]);
					} else if (moveMode == constants36[0] && direction >= 0) {
						SpriteEffect.spawn(direction, owner.posX, owner.posY, (byte) constants36[0], (short) constants36[2],
								(dirX == 0) ? constants36[2] : constants36[0]);
					}
					owner = null;
				}
			}
		}
	}
	protected static boolean isHeroAlive() {
		if (frameCount != frameCount) {
				int index = frameCount;
		}
		if (Unit.getInstance().health > 0
				&& Unit.getInstance().actionState != constants36[118]
				&& Unit.getInstance().actionState != constants36[17]) {
			return constants36[1] != 0;
		}
		return constants36[0] != 0;
	}
	public static Creature2 findByActorId(int id) {
		if (frameCount != frameCount) {
				int index = frameCount;
		}
		for (int n = World.actors.size()
				- constants36[0]; n >= 0; n--) {
			Creature2 creature;
			if ((creature = (Creature2) World.actors.elementAt(n)) != null
					&& creature.actorId == id) {
				return creature;
			}
		}
		return null;
	}
	public final void setSpriteParams(short direction, byte facing, byte moveMode) {
		if (frameCount != frameCount) {
				int index = frameCount;
				}
		this.direction = direction;
		this.facing = facing;
		this.moveMode = moveMode;
	}
	public final void playStateSound() {
		if (frameCount != frameCount) {
				int index = frameCount;
				}
		if (actorType == constants36[64]) {
			FrameEffect.spawnBound(constants36[96], Unit.getInstance(), constants36[0]);
		} else if (actorType == constants36[61]) {
			FrameEffect.spawnBound(constants36[62], Unit.getInstance(), constants36[0]);
		} else if (actorType == constants36[68]) {
			FrameEffect.spawnBound(constants36[70], Unit.getInstance(), constants36[0]);
		} else if (actorType == constants36[71]) {
			FrameEffect.spawnBound(constants36[72], Unit.getInstance(), constants36[0]);
		} else if (actorType == constants36[73] || actorType == constants36[74]) {
			FrameEffect.spawnBound(constants36[105], Unit.getInstance(), constants36[18]);
		} else if (actorType == constants36[75] || actorType == constants36[76]) {
			FrameEffect.spawnBound(constants36[104], Unit.getInstance(), constants36[0]);
		} else if (actorType == constants36[77] || actorType == constants36[78]) {
			FrameEffect.spawnBound(constants36[104], Unit.getInstance(), constants36[0]);
		} else if (actorType == constants36[79]) {
			FrameEffect.spawnBound(constants36[99], Unit.getInstance(), constants36[0]);
		} else if (actorType == constants36[81] || actorType == constants36[82]) {
			FrameEffect.spawnBound(constants36[103], this.anchor, constants36[0]);
		} else if (actorType == constants36[55]) {
			FrameEffect.spawnBound(constants36[145], this.anchor, constants36[0]);
		} else if (actorType == constants36[55]) {
			FrameEffect.spawnBound(constants36[146], this.anchor, constants36[0]);
		}
	}
	public final SpriteSheet getSpriteDef() {
		if (frameCount != frameCount) {
				int index = frameCount;
				}
		return spriteDefs[actorType];
	}
	public final void setFollow(Creature2 target) {
		if (frameCount != frameCount) {
				int index = frameCount;
				}
		this.followTarget = target;
	}
	private int readTableInt(int position) {
		if (frameCount != frameCount) {
				int index = frameCount;
				}
		try {
			int slot = position % frameData[(actorType - constants36[3])].length;
			return frameData[(actorType - constants36[3])][slot];
		} catch (Exception ex) {
			return constants36[1];
		}
	}
	private void updateAnimation() {
		if (frameCount != frameCount) {
				int index = frameCount;
				}
		if (aiState == 0) {
			int targetX = this.anchor.posX;
			int targetY = this.anchor.posY;
			animIndex = facing;
			if (spriteDefs[actorType].count > 0) {
				dirX = (posX >= targetX) ? constants36[1] : constants36[0];
			}
			if (dead) {
				animIndex2 = (int)(animIndex2 + constants36[0]);
				if (animIndex2 >= spriteDefs[actorType].maskData[animIndex].length) {
					animIndex2 = constants36[1];
					state = constants36[18];
					followTarget = null;
					owner = null;
					aiState = constants36[1];
					moveSpeed = constants36[1];
				}
				if (animIndex2 == spriteDefs[actorType].maskData[animIndex].length - constants36[0]) {
					if (moveMode == 0) {
						FrameEffect.spawnDirected(direction, targetX, targetY,
								constants36[0], (byte) ((dirX == 0) ? constants36[2] : constants36[0]));
					} else if (moveMode == constants36[0] && direction >= 0) {
						SpriteEffect.spawn(direction, targetX, targetY, (byte) constants36[0], (short) constants36[2],
								(dirX == 0) ? constants36[2] : constants36[0]);
					}
				}
				frame = spriteDefs[actorType].maskData[facing][animIndex2];
			} else {
				FrameEffect.spawnDirected(direction, targetX, targetY, constants36[0],
						(byte) ((dirX == 0) ? constants36[2] : constants36[0]));
			}
			if (spriteDefs[actorType].version != 0 && !blinking && climbing
					&& falling) {
				this.posX = (this.posX + (targetX - this.posX) / constants36[12]);
			}
			if (this.posX > this.homeX + spriteDefs[actorType].kind) {
				aiState = constants36[0];
			}
			if (this.posX < this.homeX - spriteDefs[actorType].kind) {
				aiState = constants36[0];
			}
			return;
		} else if (aiState == constants36[0]) {
			// drift back to the home position
			if (spriteDefs[actorType].version != 0 && !blinking && !climbing
					&& !falling) {
				posX = (posX + (homeX - posX) / constants36[45]);
				posY = (posY + (groundY - posY) / constants36[45]);
			}
			if (Trig.absolute(homeX - posX) < constants36[17]
					&& Trig.absolute(groundY - posY) < constants36[17]) {
				state = constants36[18];
				animIndex2 = constants36[1];
				aiState = constants36[1];
				moveSpeed = constants36[1];
			}
		}
	}

}
