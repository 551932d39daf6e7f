package game7;

public final class Actor3 extends SpriteRegistry {
	public static LevelData[] frameSets;//帧集合
	public int facing = constants[0];
	private byte attackMode;
	public boolean flying;//飞行
	public boolean attacking;//攻击
	public int homeX;//家庭X
	public int homeY;//家庭Y
	public int posX;
	public int posY;
	public int kind;
	private byte animSet;
	public int state;//状态
	private int speedScale;
	private int actionState;//动作状态
	private short cooldown;
	public short phase;
	private int frameIndex2;
	private int frameIndex3;
	private int animIndex;
	public boolean friendly;
	private static byte[][] frameData;
	private static byte[][] altFrameData;
	public boolean airborne;
	private static long cooldownMs;
	private Actor3 leader;
	private Actor target;
	private ActorInfo animation;
	private static String label;
	private static int[] constants;
	// Compared with itself at the start of each method; the check is never true.
	private static int opaqueFlag;
	private Actor aimTarget;

	public final void setOwner(ActorInfo owner) {
		if (opaqueFlag != opaqueFlag) {
			int ignored = opaqueFlag;
		}
		this.animation = owner;
		this.actionState = constants[1];
		this.speedScale = constants[1];
		this.state = constants[12];
		this.animIndex = constants[0];
	}

	private int readFrameByte(int index) {
		if (opaqueFlag != opaqueFlag) {
			int ignored = opaqueFlag;
		}
		try {
			int i = index % frameData[this.kind - constants[3]].length;
			if (this.kind != constants[84] && this.kind != constants[86]
					&& this.kind != constants[87] && this.kind != constants[88]
					&& this.kind != constants[89] && this.kind != constants[92]) {
				return frameData[this.kind - constants[3]][i];
			} else {
				return constants[1];
			}
		} catch (Exception e) {
			return constants[1];
		}
	}

	private int lookupStep(int col) {
		if (opaqueFlag != opaqueFlag) {
			int ignored = opaqueFlag;
		}
		int col2 = col % constants[17];
		if (this.kind == constants[24]) {
			switch (col2) {
			case 0:
				return constants[17];
			case 1:
				return constants[44];
			case 2:
				return constants[46];
			case 3:
				return constants[8];
			}
		} else if (this.kind == constants[3]) {
			switch (col2) {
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
			}
		} else if (this.kind == constants[4]) {
			switch (col2) {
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
		} else if (this.kind == constants[5]) {
			switch (col2) {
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
		} else if (this.kind == constants[21]) {
			switch (col2) {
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
		} else if (this.kind == constants[6]) {
			switch (col2) {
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
			}
		} else if (this.kind == constants[42]) {
			switch (col2) {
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

	private static void initLabel() {
		if (opaqueFlag != opaqueFlag) {
			int ignored = opaqueFlag;
		}
		label = decodeString(new byte[] {});
	}

	private void moveTowardTarget() {
		if (opaqueFlag != opaqueFlag) {
			int ignored = opaqueFlag;
		}
		if (this.leader != null) {
			if (this.friendly) {
				this.state = constants[12];
			} else {
				int deltaX = this.leader.posX - this.posX;
				int deltaY = this.leader.posY - this.posY;
				this.posX += deltaX / constants[45];
				this.posY += deltaY / constants[45];
				this.facing = this.posX >= this.leader.posX ? constants[1]
						: constants[0];
				if (this.leader.state == constants[0]
						|| this.leader.state == 0
						|| TrigTables.abs(deltaX) < constants[52]
						&& TrigTables.abs(deltaY) < constants[52]) {
					if (this.attackMode == 0) {
						Effect3.spawnAt(
								this.cooldown == constants[2] ? constants[144]
										: this.cooldown, this.leader.posX,
								this.leader.posY,
								this.facing == 0 ? constants[2] : constants[0]);
					} else if (this.attackMode == constants[0]
							&& this.cooldown >= 0) {
						Animator.spawn(this.cooldown, this.leader.posX,
								this.leader.posY, (byte) constants[0],
								(short) constants[2], this.facing == 0 ? constants[2]
										: constants[0]);
					}
					this.leader = null;
				}
			}
		}

		if (this.target != null) {
			if (this.friendly) {
				this.state = constants[12];
			} else {
				int deltaX = this.target.posX - this.posX;
				int deltaY = this.target.posY - this.posY;
				this.posX += deltaX / constants[45];
				this.posY += deltaY / constants[45];
				this.facing = this.posX >= this.target.posX ? constants[1]
						: constants[0];
				if (this.target.actionState == constants[17]
						|| this.target.actionState == constants[118]
						|| TrigTables.abs(deltaX) < constants[52]
						&& TrigTables.abs(deltaY) < constants[52]) {
					if (this.attackMode == 0) {
						Effect3.spawnAt(
								this.cooldown == constants[2] ? constants[144]
										: this.cooldown, this.target.posX,
								this.target.posY,
								this.facing == 0 ? constants[2] : constants[0]);
					} else if (this.attackMode == constants[0]
							&& this.cooldown >= 0) {
						Animator.spawn(this.cooldown, this.target.posX,
								this.target.posY, (byte) constants[0],
								(short) constants[2], this.facing == 0 ? constants[2]
										: constants[0]);
					}
					this.target = null;
				}
			}
		}
	}

	protected static boolean hasActiveTarget() {
		if (opaqueFlag != opaqueFlag) {
			int ignored = opaqueFlag;
		}
		if (Actor.getLocalPlayer().maxHealth > 0
				&& Actor.getLocalPlayer().actionState != constants[118]
				&& Actor.getLocalPlayer().actionState != constants[17]) {
			return constants[1] != 0;
		}
		return constants[0] != 0;
	}

	public static Actor3 findBySerial(int serial) {
		if (opaqueFlag != opaqueFlag) {
			int ignored = opaqueFlag;
		}
		for (int i = GameState.actors.size() - constants[0]; i >= 0; i--) {
			Actor3 actor;
			if ((actor = (Actor3) GameState.actors.elementAt(i)) != null) {
				if (actor.phase == serial) {
					return actor;
				}
			}
		}
		return null;
	}

	public final void setSpriteInfo(short cooldownId, byte frameSet,
			byte attackMode) {
		if (opaqueFlag != opaqueFlag) {
			int ignored = opaqueFlag;
		}
		this.cooldown = cooldownId;
		this.animSet = frameSet;
		this.attackMode = attackMode;
	}

	public final void playAnimation() {
		if (opaqueFlag != opaqueFlag) {
			int ignored = opaqueFlag;
		}
		if (this.kind == constants[64]) {
			Effect3
					.spawnOnActor(constants[96], Actor.getLocalPlayer(),
							constants[0]);
		} else if (this.kind == constants[61]) {
			Effect3
					.spawnOnActor(constants[62], Actor.getLocalPlayer(),
							constants[0]);
		} else if (this.kind == constants[68]) {
			Effect3
					.spawnOnActor(constants[70], Actor.getLocalPlayer(),
							constants[0]);
		} else if (this.kind == constants[71]) {
			Effect3
					.spawnOnActor(constants[72], Actor.getLocalPlayer(),
							constants[0]);
		} else if (this.kind == constants[73] || this.kind == constants[74]) {
			Effect3.spawnOnActor(constants[105], Actor.getLocalPlayer(),
					constants[18]);
		} else if (this.kind == constants[75] || this.kind == constants[76]) {
			Effect3
					.spawnOnActor(constants[104], Actor.getLocalPlayer(),
							constants[0]);
		} else if (this.kind == constants[77] || this.kind == constants[78]) {
			Effect3
					.spawnOnActor(constants[104], Actor.getLocalPlayer(),
							constants[0]);
		} else if (this.kind == constants[79]) {
			Effect3.spawnOnActor(constants[99], Actor.getLocalPlayer(),
					constants[0]);
		} else if (this.kind == constants[81] || this.kind == constants[82]) {
			Effect3.spawnOnActor(constants[103], this.aimTarget, constants[0]);
		} else if (this.kind == constants[55]) {
			Effect3.spawnOnActor(constants[145], this.aimTarget, constants[0]);
		} else if (this.kind == constants[55]) {
			Effect3.spawnOnActor(constants[146], this.aimTarget, constants[0]);
		}
	}

	public final LevelData getKind() {
		if (opaqueFlag != opaqueFlag) {
			int ignored = opaqueFlag;
		}
		return frameSets[this.kind];
	}

	public final void setLeader(Actor3 leader) {
		if (opaqueFlag != opaqueFlag) {
			int ignored = opaqueFlag;
		}
		this.leader = leader;
	}

	private int readAltFrameByte(int index) {
		if (opaqueFlag != opaqueFlag) {
			int ignored = opaqueFlag;
		}
		try {
			int actualIndex = index
					% altFrameData[this.kind - constants[3]].length;
			return altFrameData[this.kind - constants[3]][actualIndex];
		} catch (Exception e) {
			return constants[1];
		}
	}

	private void updateMovement() {
		if (opaqueFlag != opaqueFlag) {
			int ignored = opaqueFlag;
		}
		if (this.actionState == 0) {
			int targetX = this.aimTarget.posX;
			int targetY = this.aimTarget.posY;
			this.animIndex = this.animSet;
			if (frameSets[this.kind].count > 0) {
				this.facing = this.posX >= targetX ? constants[1]
						: constants[0];
			}
			if (this.friendly) {
				this.frameIndex3 += constants[0];
				if (this.frameIndex3 >= frameSets[this.kind].masks[this.animIndex].length) {
					this.frameIndex3 = constants[1];
					this.state = constants[18];
					this.leader = null;
					this.target = null;
					this.actionState = constants[1];
					this.speedScale = constants[1];
				}
				if (this.frameIndex3 == frameSets[this.kind].masks[this.animIndex].length
						- constants[0]) {
					if (this.attackMode == 0) {
						Effect3.spawnWithFlip(this.cooldown, targetX, targetY,
								constants[0], (byte) (this.facing == 0 ? constants[2]
										: constants[0]));
					} else if (this.attackMode == constants[0]
							&& this.cooldown >= 0) {
						Animator.spawn(this.cooldown, targetX, targetY,
								(byte) constants[0], (short) constants[2],
								this.facing == 0 ? constants[2] : constants[0]);
					}
				}
				this.frameIndex2 = frameSets[this.kind].masks[this.animSet][this.frameIndex3];
			} else {
				Effect3.spawnWithFlip(this.cooldown, targetX, targetY,
						constants[0], (byte) (this.facing == 0 ? constants[2]
								: constants[0]));
			}
			if (frameSets[this.kind].version != 0 && !this.airborne
					&& this.flying && this.attacking) {
				this.posX += (targetX - this.posX) / constants[12];
			}
			if (this.posX > this.homeX + frameSets[this.kind].flags) {
				this.actionState = constants[0];
			}
			if (this.posX < this.homeX - frameSets[this.kind].flags) {
				this.actionState = constants[0];
			}
		} else if (this.actionState == constants[0]) {
			if (frameSets[this.kind].version != 0 && !this.airborne
					&& !this.flying && !this.attacking) {
				this.posX += (this.homeX - this.posX) / constants[45];
				this.posY += (this.homeY - this.posY) / constants[45];
			}
			if (TrigTables.abs(this.homeX - this.posX) < constants[17]
					&& TrigTables.abs(this.homeY - this.posY) < constants[17]) {
				this.state = constants[18];
				this.frameIndex3 = constants[1];
				this.actionState = constants[1];
				this.speedScale = constants[1];
			}
		}
	}

}
