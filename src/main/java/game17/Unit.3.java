/*
 * Unit is a game entity drawn through RenderPanel. It holds a position, a state, animation
 * counters, two chase references (another Unit and a RealActor) and a RealActor target. chase()
 * moves the unit a fraction of the way toward whichever chase reference is set, spawns an effect
 * when it arrives and clears that reference. strike() works in two phases: it acts on the target
 * until the unit drifts out of range of its home point, then walks back home and resets. Every
 * number and threshold is read from config, so the behaviour depends on that table's contents.
 */
package game17;

public final class Unit extends RenderPanel {
	private static String DAT;
	// table of numeric constants shared by all parts of this class
	private static int[] config;
	public static LevelData[] sp;
	/**
	 * Rows are picked by type - config[3], so types below config[3] index out of bounds; test()
	 * catches this.
	 */
	private static byte[][] primaryOffsets;
	private static byte[][] secondaryOffsets;
	private static int seed;
	private static long TM;

	private ItemEntry an;

	/**
	 * Stores the item in both an and the inherited level field and resets phase, timer, state and
	 * the animation counters from config; position and chase references are left as they were.
	 */
	public final void setBoard(ItemEntry item) {
		if (seed != seed) {
			int unused = seed;
		}
		an = item;
		level = item;

		phase = config[1];
		timer = config[1];
		state = config[12];
		animRow = config[0];
		animIndex = config[0];
	}

	public boolean paused;

	public boolean alignedX, alignedY;

	private Unit path1;

	private RealActor path2;

	private RealActor target;

	/**
	 * The index wraps around the row, so n2 = 7 on a row of length 5 reads element 2. A negative
	 * n2 gives a negative index, and an empty or null row also fails; each of these lands in the
	 * catch and yields config[1].
	 */
	private int test(int n2) {
		if (seed != seed) {
			int unused = seed;
		}
		try {

			int n = n2 % primaryOffsets[type - config[3]].length;

			// The listed types skip the table and get config[1] directly.
			if (type != config[84] && type != config[86] && type != config[87]
					&& type != config[88] && type != config[89]
					&& type != config[92]) {

				return primaryOffsets[type - config[3]][n];

			}

			return config[1];
		} catch (Exception t) {
			return config[1];
		}
	}

	private static void first() {
		if (seed != seed) {
			int unused = seed;
		}
		DAT = decodeString(new byte[] {});
	}

	public boolean animated;

	public int facing2 = config[0], homeX, homeY;

	/**
	 * Same wrapping lookup as test() on the secondary table, with no excluded types.
	 */
	private int testB(int n2) {
		if (seed != seed) {
			int unused = seed;
		}
		try {

			int n = n2 % secondaryOffsets[type - config[3]].length;

			return secondaryOffsets[type - config[3]][n];
		} catch (Exception t) {
			return config[1];
		}
	}

	private byte size;

	private byte sid;

	public short uniqueID;

	private int frame;

	private int frameIndex;

	private int animRow;

	// 0 = acting on the target, 1 = returning home
	private int phase;

	private int timer;

	/**
	 * Each call closes one config[45]-th of the remaining offset using integer division, which
	 * truncates toward zero. Once the offset is smaller than config[45] the step becomes zero, so
	 * arrival then depends on the config[52] proximity test or on the target's state.
	 */
	private void chase() {
		if (seed != seed) {
			int unused = seed;
		}
		if (path1 != null) {

			// While animated the unit does not move, and the path2 block below returns early for
			// the same reason.
			if (animated) {
				state = config[12];
			} else {
				int dx = path1.posX - posX;
				int dy = path1.posY - posY;

				int n = dx / config[45];
				int n2 = dy / config[45];

				posX += n;
				posY += n2;

				// Faces config[1] when at or right of the target, config[0] otherwise.
				facing2 = posX >= path1.posX ? config[1] : config[0];

				if (path1.state == config[0] || path1.state == 0
						|| (Util.abs(dx) < config[52] && Util.abs(dy) < config[52])) {

					// size chooses the effect: 0 spawns a fixed effect, with config[144]
					// substituted when soundID equals config[2]. config[0] spawns an
					// AnimatedEffect only for a non-negative soundID. For any other size nothing
					// spawns, but the reference is still cleared.
					if (size == 0) {
						int k = soundID;
						if (k == config[2])
							k = config[144];

						AnimatedEffect2.spawnFixed(k, path1.posX,
								path1.posY,
								facing2 == 0 ? config[2] : config[0]);
					} else if (size == config[0] && soundID >= 0) {
						AnimatedEffect.spawn(soundID, path1.posX,
								path1.posY, (byte) config[0],
								(short) config[2],
								facing2 == 0 ? config[2] : config[0]);
					}

					path1 = null;
				}

			}
		}

		if (path2 != null) {

			if (animated) {
				state = config[12];
				return;
			}

			int dx = path2.posX - posX;
			int dy = path2.posY - posY;

			int n = dx / config[45];
			int n2 = dy / config[45];

			posX += n;
			posY += n2;

			facing2 = posX >= path2.posX ? config[1] : config[0];

			// For a RealActor, arrival also counts when it is in state config[17] or config[118].
			if (path2.state == config[17] || path2.state == config[118]
					|| (Util.abs(dx) < config[52] && Util.abs(dy) < config[52])) {

				if (size == 0) {
					int k = soundID == config[2] ? config[144] : (int) soundID;

					AnimatedEffect2.spawnFixed(k, path2.posX,
							path2.posY, facing2 == 0 ? config[2] : config[0]);
				} else if (size == config[0] && soundID >= 0) {
					AnimatedEffect.spawn(soundID, path2.posX,
							path2.posY, (byte) config[0], (short) config[2],
							facing2 == 0 ? config[2] : config[0]);

				}

				path2 = null;

			}
		}
	}

	/**
	 * True or false depends on the config values. The first result applies only while the player
	 * actor's hitMaxTimer is positive and its state is neither config[118] nor config[17].
	 */
	protected static boolean checkActorCollision() {
		if (seed != seed) {
			int unused = seed;
		}
		if (RealActor.getInstance().hitMaxTimer > 0
				&& RealActor.getInstance().state != config[118]
				&& RealActor.getInstance().state != config[17]) {
			return config[1] != 0;
		}
		return config[0] != 0;
	}

	/**
	 * Scans World.units from index size - config[0] down to 0, so the last matching unit wins.
	 * Null entries are skipped, and every element is cast to Unit.
	 */
	public static Unit findById(int id) {
		if (seed != seed) {
			int unused = seed;
		}
		for (int n = World.units.size() - config[0]; n >= 0; n--) {
			Unit unit;
			if ((unit = (Unit) World.units.elementAt(n)) != null && unit.uniqueID == id) {
				return unit;
			}
		}
		return null;
	}

	public int posX;
	public int posY;
	public int state;

	/**
	 * The slot is n2 % config[17]. Each listed type has its own switch, and any unmatched type or
	 * slot falls through to config[1].
	 */
	private int testC(int n2) {
		if (seed != seed) {
			int unused = seed;
		}
		int n = n2 % config[17];
		if (type == config[24]) {
			switch (n) {
			case 0:
				return config[17];
			case 1:
				return config[44];
			case 2:
				return config[46];
			case 3:
				return config[8];
			default:
				break;
			}
		} else if (type == config[3]) {
			switch (n) {
			case 0:
				return config[0];
			case 1:
				return config[18];
			case 2:
				return config[12];
			case 3:
				return config[45];
			case 4:
				return config[17];
			default:
				break;
			}
		} else if (type == config[4]) {
			switch (n) {
			case 0:
				return config[1];
			case 1:
				return config[18];
			case 2:
				return config[12];
			case 3:
				return config[45];
			case 4:
				return config[17];
			default:
				break;
			}
		} else if (type == config[5]) {
			switch (n) {
			case 0:
				return config[1];
			case 1:
				return config[18];
			case 2:
				return config[12];
			case 3:
				return config[45];
			case 4:
				return config[17];
			default:
				break;
			}
		} else if (type == config[21]) {
			switch (n) {
			case 0:
				return config[18];
			case 1:
				return config[12];
			case 2:
				return config[45];
			case 3:
				return config[17];
			case 4:
				return config[44];
			default:
				break;
			}
		} else if (type == config[6]) {
			switch (n) {
			case 0:
				return config[0];
			case 1:
				return config[18];
			case 2:
				return config[12];
			case 3:
				return config[45];
			case 4:
				return config[17];
			default:
				break;
			}
		} else if (type == config[42]) {
			switch (n) {
			case 0:
				return config[17];
			case 1:
				return config[44];
			case 2:
				return config[46];
			case 3:
				return config[8];
			case 4:
				return config[16];
			default:
				break;
			}
		}

		return config[1];
	}

	private short soundID;

	/**
	 * sid later becomes the animation row in strike(), and size selects which effect class is
	 * spawned.
	 */
	public final void setSound(short short1, byte b, byte b2) {
		if (seed != seed) {
			int unused = seed;
		}
		soundID = short1;
		sid = b;
		size = b2;
	}

	/**
	 * Most types place the effect on the player actor, while two branches use this unit's target.
	 * Types not listed spawn nothing.
	 */
	public final void playSound() {
		if (seed != seed) {
			int unused = seed;
		}
		if (type == config[64]) {
			AnimatedEffect2.spawnOnTarget(config[96], RealActor.getInstance(),
					config[0]);

		} else if (type == config[61]) {
			AnimatedEffect2.spawnOnTarget(config[62], RealActor.getInstance(),
					config[0]);

		} else if (type == config[68]) {
			AnimatedEffect2.spawnOnTarget(config[70], RealActor.getInstance(),
					config[0]);

		} else if (type == config[71]) {
			AnimatedEffect2.spawnOnTarget(config[72], RealActor.getInstance(),
					config[0]);

		} else if (type == config[73] || type == config[74]) {
			AnimatedEffect2.spawnOnTarget(config[105], RealActor.getInstance(),
					config[18]);

		} else if (type == config[75] || type == config[76]) {
			AnimatedEffect2.spawnOnTarget(config[104], RealActor.getInstance(),
					config[0]);

		} else if (type == config[77] || type == config[78]) {
			AnimatedEffect2.spawnOnTarget(config[104], RealActor.getInstance(),
					config[0]);

		} else if (type == config[79]) {
			AnimatedEffect2.spawnOnTarget(config[99], RealActor.getInstance(),
					config[0]);

		} else if (type == config[81] || type == config[82]) {
			AnimatedEffect2
					.spawnOnTarget(config[103], this.target, config[0]);

		} else if (type == config[55]) {
			AnimatedEffect2.spawnOnTarget(config[145], this.target,
					config[0]);

		} else if (type == config[55]) {
			AnimatedEffect2.spawnOnTarget(config[146], this.target,
					config[0]);

		}

	}

	/**
	 * Indexes sp by type directly, unlike the offset tables, which subtract config[3].
	 */
	public final LevelData getSprite() {
		if (seed != seed) {
			int unused = seed;
		}
		return sp[type];
	}

	public final void setPath1(Unit unit) {
		if (seed != seed) {
			int unused = seed;
		}
		path1 = unit;
	}

	public int type;

	/**
	 * Phase 0 reads target, so target must be set before strike() runs in that phase.
	 */
	private void strike() {
		if (seed != seed) {
			int unused = seed;
		}
		if (phase == 0) {
			int targetX = this.target.posX;
			int targetY = this.target.posY;
			animRow = sid;
			if (sp[type].facingMode > 0) {
				facing2 = posX >= targetX ? config[1] : config[0];
			}
			if (animated) {
				// Reaching the end of the row resets the counters, puts the unit in state
				// config[18] and drops both chase references.
				frameIndex += config[0];
				if (frameIndex >= sp[type].frames[animRow].length) {
					frameIndex = config[1];
					state = config[18];
					path1 = null;
					path2 = null;
					phase = config[1];
					timer = config[1];
				}
				// the effect fires on the last frame of the animation
				if (frameIndex == sp[type].frames[animRow].length - config[0]) {
					if (size == 0) {
						AnimatedEffect2.spawnAt(soundID, targetX, targetY, config[0],
								(byte) (facing2 == 0 ? config[2] : config[0]));
					} else if (size == config[0] && soundID >= 0) {
						AnimatedEffect.spawn(soundID, targetX, targetY, (byte) config[0],
								(short) config[2],
								facing2 == 0 ? config[2] : config[0]);
					}
				}
				frame = sp[type].frames[sid][frameIndex];
			} else {
				AnimatedEffect2.spawnAt(soundID, targetX, targetY, config[0],
						(byte) (facing2 == 0 ? config[2] : config[0]));
			}
			// Moves horizontally only, one config[12]-th of the gap per call.
			if (sp[type].mobile != 0 && !paused && alignedX && alignedY) {
				posX += (targetX - posX) / config[12];
			}
			// too far from home: start returning
			if (posX > homeX + sp[type].range) {
				phase = config[0];
			}
			if (posX < homeX - sp[type].range) {
				phase = config[0];
				return;
			}
			return;
		}
		if (phase == config[0]) {
			// Homeward steps happen only when the unit is aligned on neither axis.
			if (sp[type].mobile != 0 && !paused && !alignedX && !alignedY) {
				posX += (homeX - posX) / config[45];
				posY += (homeY - posY) / config[45];
			}
			// Within config[17] of home on both axes, the unit resets to phase config[1] and state
			// config[18].
			if (Util.abs(homeX - posX) < config[17] && Util.abs(homeY - posY) < config[17]) {
				state = config[18];
				frameIndex = config[1];
				phase = config[1];
				timer = config[1];
			}
		}
	}

}
