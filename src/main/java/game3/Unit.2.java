package game3;

public final class Unit extends Entity {

	private static int[] constants;
	private static long randomSeed;
	public static SpriteDef[] frameDefs;
	private static byte[][] dataRows;
	private static String encodedConstants;
	private static byte[][] altTable;
	private int currentFrame;
	private int frameIndex;
	private int animIndex;
	private byte animSet;
	private Target controller;
	private Unit parent;
	private Player target;
	public short phase;
	private short retreatTimer;
	private int actionTimer;
	private int phase2;
	private byte fireMode;
	public int originX;
	public int originY;
	public int dirX = constants[0];
	public boolean animated;
	private static int opaqueCheck;
	private Player anchor;
	public boolean frozen;
	public boolean onGround;
	public boolean moving;
	public int posX;
	public int posY;
	public int state;
	public int kind;

	// Moves toward the followed unit or the target and plays the effect once it is reached.
	private void updateMovement() {
		if (opaqueCheck != opaqueCheck) {
			int opaque = opaqueCheck;
		}

		if (parent != null) {
			if (animated == true) {
				state = constants[12];
			}
			else {
				int dx = parent.posX - posX;
				int dy = parent.posY - posY;

				posX += dx / constants[45];
				posY += dy / constants[45];
				dirX = (posX >= parent.posX) ? constants[1] : constants[0];
				if (parent.state == constants[0] || parent.state == 0 || (MathUtil.abs(dx) < constants[52] && MathUtil.abs(dy) < constants[52])) {
					if (fireMode == 0) {
						Sound.spawnFixed((retreatTimer == constants[2])
							? constants[144]
							: retreatTimer, parent.posX, parent.posY,
							(dirX == 0)
							? constants[2]
							: constants[0]);
					}
					else if (fireMode == constants[0] && retreatTimer >= 0) {
						EffectPlayer.spawn(retreatTimer, parent.posX,
							parent.posY, (byte) constants[0],
							(short) constants[2],
							(dirX == 0)
							? constants[2]
							: constants[0]);
					}
					parent = null;
				}
			}
		}

		if (target != null) {
			if (animated == true) {
				state = constants[12];
				return;
			}

			int dx = target.posX - posX;
			int dy = target.posY - posY;

			posX += dx / constants[45];
			posY += dy / constants[45];
			dirX = (posX >= target.posX) ? constants[1] : constants[0];

			if (target.actionState == constants[17]
				|| target.actionState == constants[118]
				|| (MathUtil.abs(dx) < constants[52]
				&& MathUtil.abs(dy) < constants[52])) {

				if (fireMode == 0) {
					Sound.spawnFixed((retreatTimer == constants[2])
									 ? constants[144]
									 : retreatTimer, target.posX,
						target.posY, (dirX == 0)
						? constants[2]
						: constants[0]);
				}
				else if (fireMode == constants[0] && retreatTimer >= 0) {
					EffectPlayer.spawn(retreatTimer, target.posX,
						target.posY, (byte) constants[0],
						(short) constants[2], (dirX == 0)
						? constants[2]
						: constants[0]);
				}

				target = null;
			}
		}
	}

	protected static boolean hasActiveTarget() {
		if (opaqueCheck != opaqueCheck) {
			int opaque = opaqueCheck;
		}

		return (Player.getInstance().health > 0 && Player.getInstance().actionState != constants[118] && Player.getInstance().actionState != constants[17]) ? constants[1] != 0 : constants[0] != 0;
	}

	public static Unit findBySerial(int id) {
		Unit unit;
		if (opaqueCheck != opaqueCheck) {
			int opaque = opaqueCheck;
		}

		for (int i = ((World.units.size() - constants[0])); i >= 0; i--) {
			unit = (Unit) ((World.units.elementAt(i)));

			if (unit != null && unit.phase == id) {
				return unit;
			}
		}

		return null;
	}

	private int readData(int index) {
		if (opaqueCheck != opaqueCheck) {
			int opaque = opaqueCheck;
		}

		try {
			int i = index % dataRows[kind - constants[3]].length;
			if (kind == constants[84]
				|| kind == constants[86]
				|| kind == constants[87]
				|| kind == constants[88]
				|| kind == constants[89]
				|| kind == constants[92]) {
				return constants[1];
			}

			return dataRows[kind - constants[3]][i];
		}
		catch (Exception e) {
			return constants[1];
		}
	}

	private int lookupCode(int index) {
		if (opaqueCheck != opaqueCheck) {
			int opaque = opaqueCheck;
		}

		int i = index % constants[17];
		if (kind == constants[24]) {
			switch(i) {
				case 0:
					return constants[17];
				case 1:
					return constants[44];
				case 2:
					return constants[46];
				case 3:
					return constants[8];
			}
		}
		else if (kind == constants[3]) {
			switch(i) {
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
		}
		else if (kind == constants[4]) {
			switch(i) {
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
		}
		else if (kind == constants[5]) {
			switch(i) {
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
		}
		else if (kind == constants[21]) {
			switch(i) {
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
		}
		else if (kind == constants[6]) {
			switch(i) {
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
		}
		else if (kind == constants[42]) {
			switch(i) {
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
		if (opaqueCheck != opaqueCheck) {
			int opaque = opaqueCheck;
		}

		encodedConstants = decodeString8(new byte[]{  });
	}

	public final void setOwner(Target input_anchor) {
		if (opaqueCheck != opaqueCheck) {
			int opaque = opaqueCheck;
		}

		this.controller = input_anchor;
		this.actionTimer = constants[1];
		this.phase2 = constants[1];
		this.state = constants[12];
		this.animIndex = constants[0];
	}

	public final void setSpriteMode(short input_animNum, byte input_animType, byte input_fxType) {
		if (opaqueCheck != opaqueCheck) {
			int opaque = opaqueCheck;
		}

		this.retreatTimer = input_animNum;
		this.animSet = input_animType;
		this.fireMode = input_fxType;
	}
	public final void playTypeEffect() {
		if (opaqueCheck != opaqueCheck) {
			int opaque = opaqueCheck;
		}

		if (kind == constants[64]) {
			Sound.spawnFollowing(constants[96],
								 Player.getInstance(), constants[0]);
			return;
		}

		if (kind == constants[61]) {
			Sound.spawnFollowing(constants[62],
								 Player.getInstance(), constants[0]);
			return;
		}

		if (kind == constants[68]) {
			Sound.spawnFollowing(constants[70],
								 Player.getInstance(), constants[0]);
			return;
		}

		if (kind == constants[71]) {
			Sound.spawnFollowing(constants[72],
								 Player.getInstance(), constants[0]);
			return;
		}

		if (kind == constants[73]
			|| kind == constants[74]) {
			Sound.spawnFollowing(constants[105],
								 Player.getInstance(), constants[18]);
			return;
		}

		if (kind == constants[75]
			|| kind == constants[76]) {
			Sound.spawnFollowing(constants[104],
								 Player.getInstance(), constants[0]);
			return;
		}

		if (kind == constants[77]
			|| kind == constants[78]) {
			Sound.spawnFollowing(constants[104],
								 Player.getInstance(), constants[0]);
			return;
		}

		if (kind == constants[79]) {
			Sound.spawnFollowing(constants[99],
								 Player.getInstance(), constants[0]);
			return;
		}

		if (kind == constants[81]
			|| kind == constants[82]) {
			Sound.spawnFollowing(constants[103], anchor,
								 constants[0]);
			return;
		}

		if (kind == constants[55]) {
			Sound.spawnFollowing(constants[145], anchor,
								 constants[0]);
			return;
		}

		if (kind == constants[55]) {
			Sound.spawnFollowing(constants[146], anchor,
								 constants[0]);
			return;
		}
	}
	public final SpriteDef getTypeDef() {
		if (opaqueCheck != opaqueCheck) {
			int opaque = opaqueCheck;
		}

		return frameDefs[kind];
	}
	public final void setFollowed(Unit input_boss) {
		if (opaqueCheck != opaqueCheck) {
			int opaque = opaqueCheck;
		}

		this.parent = input_boss;
	}

	private int readAltData(int index) {
		if (opaqueCheck != opaqueCheck) {
			int opaque = opaqueCheck;
		}

		try {
			int i = index % altTable[kind - constants[3]].length;
			return altTable[kind - constants[3]][i];
		}
		catch (Exception e) {
			return constants[1];
		}
	}

	// Steps the attack animation toward the anchor, then returns to the origin.
	private void updateAnimation() {
		if (opaqueCheck != opaqueCheck) {
			int opaque = opaqueCheck;
		}

		if (actionTimer == 0) {
			int x = anchor.posX;
			int y = anchor.posY;

			animIndex = animSet;
			if (frameDefs[kind].kind > 0) {
				dirX = posX >= x ? constants[1] : constants[0];
			}

			if (animated) {
				frameIndex += constants[0];
				if (frameIndex >= frameDefs[kind].layers[animIndex].length) {
					frameIndex = constants[1];
					state = constants[18];

					parent = null;
					target = null;

					actionTimer = constants[1];
					phase2 = constants[1];
				}

				if (frameIndex == frameDefs[kind].layers[animIndex].length - constants[0])
				{
					if (fireMode == 0) {
						Sound.spawnAt(retreatTimer, x, y,
							constants[0], (byte) (dirX == 0 ? constants[2] : constants[0]));
					}
					else if (fireMode == constants[0] && retreatTimer >= 0) {
						EffectPlayer.spawn(retreatTimer, x, y,
							(byte) constants[0], (short) constants[2],
							dirX == 0 ? constants[2] : constants[0]);
					}
				}

				currentFrame = frameDefs[kind].layers[animSet][frameIndex];
			}
			else {
				Sound.spawnAt(retreatTimer, x, y,
						constants[0], (byte) (dirX == 0 ? constants[2] : constants[0]));
			}

			if (frameDefs[kind].level != 0 && !frozen) {
				if (moving && onGround) {
					posX += (x - posX) / constants[12];
				}
			}

			if (posX > originX + frameDefs[kind].sub) {
				actionTimer = constants[0];
			}

			if (posX < originX - frameDefs[kind].sub) {
				actionTimer = constants[0];
			}
		}
		else if (actionTimer == constants[0]) {
			if (frameDefs[kind].level != 0 && !frozen && !moving && !onGround) {
				posX += (originX - posX) / constants[45];
				posY += (originY - posY) / constants[45];
			}

			if (MathUtil.abs(originX - posX) < constants[17]
				&& MathUtil.abs(originY - posY) < constants[17]) {
				state = constants[18];
				frameIndex = constants[1];

				actionTimer = constants[1];
				phase2 = constants[1];
			}
		}
	}

}
