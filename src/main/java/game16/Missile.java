/*
 * Spawns and steps projectiles kept in Entity.running. spawnShot builds one that steers toward a
 * Unit and calls its showDamage on arrival or timeout, and spawnHoming builds one that steers
 * toward an ItemInfo cell and sets its enabled flag. Each update turns the heading by a bounded
 * step, recomputes velocity in fixed point from speed and heading, moves, and removes the missile
 * once it is close enough or too old. Every tuning number comes from constantTable, which the
 * static block fills before building the pose, frame and angle tables. Trail sprites, kind and
 * frameIndex are static, so every missile reads and writes the same copies.
 */
package game16;

import java.util.Vector;

// Homing projectile. It either chases a unit and deals damage on arrival, or
// flies to an item cell and enables it. While flying it leaves trail sprites
// in a list shared by all missiles.

public final class Missile extends Entity {

	/**
	 * Position in the same units as Unit.posX/posY and ItemInfo.gridX/gridY, since update
	 * subtracts it from those each step.
	 */
	private int posX;
	private int posY;
	/**
	 * Velocity computed as (speed * cos(heading)) >> constantTable[0], and likewise with sin for
	 * vy; setHeading and update recompute it whenever heading or speed changes.
	 */
	private int vx;
	private int vy;
	/**
	 * Flight angle in the units DataUtils.arcTangent2 returns; after each bounded turn it is
	 * wrapped with DataUtils.normalizeAngle.
	 */
	private int heading;
	/**
	 * The initializer reads constantTable, so it depends on the static block having run, which
	 * happens before any instance exists. Update raises speed by constantTable[21] while it is
	 * below constantTable[20].
	 */
	private short speed = (short) constantTable[1];
	/**
	 * Update counter compared against constantTable[16]; passing that limit ends the flight as
	 * though the missile had arrived.
	 */
	private int age;
	private boolean armed;
	/**
	 * Selects the animated sprite path in render and is passed on to showDamage.
	 */
	private boolean fromPlayer;
	private int pose;
	/**
	 * Index of the angle range matched in seg; it selects the entries of poseTable and frameTable
	 * that are used.
	 */
	private int segment;
	private int variant;
	/**
	 * groupId and shotId are handed unchanged to Unit.showDamage when the missile lands.
	 */
	private int groupId;
	private int shotId;
	private Unit target;

	/**
	 * Builds a unit-chasing missile. Mode is set to constantTable[2] here and to constantTable[3]
	 * in the item constructor, and update uses that value to tell the two paths apart. The kind
	 * argument is not stored; update and render read the static kind that spawnShot writes.
	 */
	private Missile(int x, int y, final boolean flag, short kind, int variant, int k, int l, Unit enemy) {
		armed = constantTable[2] != 0;
		phase = constantTable[3];
		pose = constantTable[2];
		mode = constantTable[2];
		posX = x;
		posY = y;
		fromPlayer = flag;
		this.variant = variant;
		groupId = k;
		shotId = l;
		target = enemy;

		// Player shots take their launch angle from phase times constantTable[4]. Phase was just
		// reset to constantTable[3], so every new player shot starts at the same angle.
		if (flag) {
			setHeading(phase * constantTable[4]);
			phase += constantTable[3];

			if (phase > constantTable[5]) {
				phase = constantTable[3];
				return;
			}
		} else {
			// Other shots face one of two fixed angles, chosen by which side of the enemy they
			// start on. The return only skips the second setHeading call.
			if (x > enemy.posX) {
				setHeading(constantTable[6]);
				return;
			}

			setHeading(constantTable[7]);
		}
	}

	/**
	 * Builds an item-seeking missile. Target stays null, so update skips the unit steering block
	 * for it.
	 */
	private Missile(int x, int y, ItemInfo cell) {
		armed = constantTable[2] != 0;
		phase = constantTable[3];
		pose = constantTable[2];
		mode = constantTable[3];
		posX = x;
		posY = y;
		homingTarget = cell;

		// The side-based heading is replaced below by constantTable[8], and vx/vy are recomputed
		// from that value. The launch direction therefore does not depend on the side.
		if (x > homingTarget.gridX) {
			setHeading(constantTable[6]);
		} else {
			setHeading(constantTable[7]);
		}

		speed = (short) constantTable[1];
		heading = constantTable[8];
		vx = speed * DataUtils.cos(heading) >> constantTable[0];
		vy = speed * DataUtils.sin(heading) >> constantTable[0];
	}

	/**
	 * The new missile joins Entity.running. No reference is returned, and its own update removes
	 * it when it finishes.
	 */
	public static void spawnHoming(int x, int y, ItemInfo cell) {
		if (guard != guard) {
		}

		Entity.running.addElement(new Missile(x, y, cell));
	}

	/**
	 * Runs one step. It drops a trail sprite, steers toward a unit target if there is one, and
	 * then runs the mode branch, which can end the flight. It then applies a bounded turn and
	 * move, and finally ages the whole shared trail list.
	 */
	@Override
	public final void update() {
		if (guard != guard) {
		}

		// Each branch drops one trail sprite at the current position, with its type chosen by
		// which range holds the static kind. A kind that matches no range adds nothing.
		if (kind > constantTable[9]) {
			AnimatedSprite sp = new AnimatedSprite(posX, posY, constantTable[10]);
			particles.addElement(sp);
		} else if (kind > constantTable[11] && kind <= constantTable[9]) {
			AnimatedSprite sp = new AnimatedSprite(posX, posY, constantTable[12]);
			particles.addElement(sp);
		} else if (kind > constantTable[13] && kind <= constantTable[11]) {
			AnimatedSprite sp = new AnimatedSprite(posX, posY, constantTable[14]);
			particles.addElement(sp);
		} else if (kind > 0 && kind <= constantTable[13]) {
			AnimatedSprite sp = new AnimatedSprite(posX, posY, constantTable[5]);
			particles.addElement(sp);
		}

		if (target != null) {
			// The vertical aim point is offset by the target's baseHeight shifted right by
			// constantTable[3].
			int targetDx = target.posX - posX;
			int targetDy = target.posY - (target.baseHeight >> constantTable[3]) - posY;
			age += constantTable[3];

			// Steering here runs only while the missile is at least constantTable[15] away on some
			// axis and age has not passed constantTable[16]. Otherwise segment, pose and
			// frameIndex keep their last values.
			if ((DataUtils.abs(targetDx) >= constantTable[15] || DataUtils.abs(targetDy) >= constantTable[15])
					&& age <= constantTable[16]) {
				int targetAngle = DataUtils.arcTangent2(targetDx, targetDy);

				// The missile turns only when its heading is already within constantTable[4] of
				// the target angle, or when the squared distance exceeds constantTable[17]; a
				// close target far off the heading leaves the heading unchanged. A gap below step
				// s = constantTable[18] snaps to the target angle, while larger gaps turn by s per
				// update. For example, a gap of 3.5s becomes 2.5s, then 1.5s, then 0.5s, and snaps
				// on the fourth update.
				if (Math.abs(targetAngle - heading) < constantTable[4]
						|| targetDx * targetDx + targetDy * targetDy > constantTable[17]) {
					if (Math.abs(targetAngle - heading) < constantTable[18]) {
						heading = targetAngle;
					} else if (targetAngle - heading >= 0 && targetAngle - heading < constantTable[8]
							|| targetAngle - heading < constantTable[19]) {
						heading = DataUtils.normalizeAngle(heading + constantTable[18]);
					} else {
						heading = DataUtils.normalizeAngle(heading - constantTable[18]);
					}
				}

				// The check comes before the add, so speed can end up as much as constantTable[21]
				// minus one above constantTable[20].
				if (speed < constantTable[20]) {
					speed += constantTable[21];
				}

				vx = speed * DataUtils.cos(heading) >> constantTable[0];
				vy = speed * DataUtils.sin(heading) >> constantTable[0];
				// Java applies + before >>, so this is (targetDx + vx) >> constantTable[0]: a
				// fraction of the remaining gap plus the velocity term. A missile with a target
				// moves here and then again at the end of update.
				int delX = targetDx + vx >> constantTable[0];
				posX += delX;
				int delY = targetDy + vy >> constantTable[0];
				posY += delY;
				// The angle for the sprite segment is taken with delY negated, unlike the steering
				// angle computed above.
				int ang = DataUtils.arcTangent2(delX, -delY);
				int newSeg = constantTable[2];

				// pick the sprite segment whose angle range holds the flight direction
				for (int i = constantTable[2]; i < seg.length - constantTable[3]; i++) {
					if (ang >= seg[i] && ang <= seg[i + constantTable[3]]) {
						// Indices at or past constantTable[15], which is the length of frameTable,
						// fall back to constantTable[2]. That is the same value newSeg keeps when
						// no range matches.
						newSeg = i >= constantTable[15] ? constantTable[2] : i;
						break;
					}
				}

				segment = newSeg;
				pose = poseTable[segment];
				// frameIndex is static, so this missile's choice becomes the value every enemy
				// missile passes to drawRegion in render.
				frameIndex = frameTable[segment];
			}
		}

		int delX = constantTable[2];
		int delY = constantTable[2];

		// Mode 0 takes the unit path and a mode equal to constantTable[3] takes the item path. Any
		// other nonzero mode leaves delX and delY at constantTable[2] and runs neither arrival
		// check.
		if (mode != 0) {
			if (mode == constantTable[3]) {
				delX = homingTarget.gridX - posX;
				delY = homingTarget.gridY - constantTable[0] - posY;
				age += constantTable[3];

				// Arriving within constantTable[15] on both axes, or timing out, sets the cell's
				// enabled flag to constantTable[3] != 0 and removes the missile. The return skips
				// the final move and the trail aging for this update.
				if (DataUtils.abs(delX) < constantTable[15] && DataUtils.abs(delY) < constantTable[15]
						|| age > constantTable[16]) {
					homingTarget.enabled = constantTable[3] != 0;
					Entity.running.removeElement(this);
					return;
				}
			}
		} else {
			delX = target.posX - posX;
			delY = target.posY - constantTable[0] - posY;
			age += constantTable[3];

			// While the target is in either of these action states, the missile also closes
			// 1/constantTable[10] of the gap each update. Integer division truncates toward zero,
			// so a gap smaller in size than constantTable[10] adds nothing.
			if (target.actionState == constantTable[12] || target.actionState == constantTable[22]) {
				posX += (target.posX - posX) / constantTable[10];
				posY += (target.posY - posY) / constantTable[10];
			}

			// A timeout counts as a hit: showDamage runs whether the missile reached the target or
			// age passed constantTable[16]. The missile then leaves Entity.running.
			if (DataUtils.abs(delX) < constantTable[15] && DataUtils.abs(delY) < constantTable[15]
					|| age > constantTable[16]) {
				target.showDamage(groupId, shotId, fromPlayer, variant);
				Entity.running.removeElement(this);
				return;
			}
		}

		// This uses the same bounded turn rule as the target block, applied to the mode branch's
		// gap. The heading of a missile with a target can therefore change twice in one update.
		int angle = DataUtils.arcTangent2(delX, delY);

		if (Math.abs(angle - heading) < constantTable[4] || delX * delX + delY * delY > constantTable[17]) {
			if (Math.abs(angle - heading) < constantTable[18]) {
				heading = angle;
			} else if (angle - heading >= 0 && angle - heading < constantTable[8] || angle - heading < constantTable[19]) {
				heading = DataUtils.normalizeAngle(heading + constantTable[18]);
			} else {
				heading = DataUtils.normalizeAngle(heading - constantTable[18]);
			}
		}

		// As in the target block, the shift applies to the sum of the gap and the velocity.
		posX += (delX + vx) >> constantTable[0];
		posY += (delY + vy) >> constantTable[0];

		// Every missile that reaches this loop ages the whole shared list, so with three such
		// missiles advanceFrame runs three times on each sprite per pass. removeElementAt(i--)
		// steps back so that the element sliding into slot i is not skipped.
		for (int i = constantTable[2]; i < particles.size(); i++) {
			AnimatedSprite sp = (AnimatedSprite) particles.elementAt(i);
			sp.advanceFrame();

			if (sp.frame > constantTable[5]) {
				particles.removeElementAt(i--);
			}
		}
	}

	// trail sprites shared by all missiles; each is dropped once its frame
	// passes a limit
	private static Vector particles = new Vector();

	/**
	 * Shared by all missiles. The static block starts it at constantTable[2], and each steering
	 * update overwrites it.
	 */
	private static int frameIndex;

	/**
	 * Player shots draw an animated sprite chosen by variant and return early, so they draw
	 * neither the missile sheet nor the trail. Other shots draw a region of World.missileSheet
	 * sized by kind, followed by every sprite in the shared trail list.
	 */
	@Override
	public final void render(ScaledGraphics g) {
		if (guard != guard) {
		}

		if (fromPlayer) {
			// frameCounter modulo a period gives the animation phase. In this branch the phase
			// picks one of two frames, split at constantTable[14].
			int fr = GameScreen.frameCounter % constantTable[23];

			if (variant == constantTable[24]) {
				if (fr < constantTable[14]) {
					SpriteCache2.drawFrameSimple(g, constantTable[25], posX, posY, constantTable[2], constantTable[5]);
				} else {
					SpriteCache2.drawFrameSimple(g, constantTable[26], posX, posY, constantTable[2], constantTable[5]);
				}
			} else if (variant == constantTable[27]) {
				// The thresholds constantTable[14], [30], [32] and [15] split the phase into four
				// frames. A phase at or past constantTable[15] draws nothing in this branch or in
				// the similar ones below.
				fr = GameScreen.frameCounter % constantTable[28];

				if (fr < constantTable[14]) {
					SpriteCache2.drawFrameSimple(g, constantTable[29], posX, posY, constantTable[2], constantTable[5]);
				} else if (fr < constantTable[30]) {
					SpriteCache2.drawFrameSimple(g, constantTable[31], posX, posY, constantTable[2], constantTable[5]);
				} else if (fr < constantTable[32]) {
					SpriteCache2.drawFrameSimple(g, constantTable[29], posX, posY, constantTable[2], constantTable[5]);
				} else if (fr < constantTable[15]) {
					SpriteCache2.drawFrameSimple(g, constantTable[33], posX, posY, constantTable[2], constantTable[5]);
				}
			} else if (variant == constantTable[34]) {
				fr = GameScreen.frameCounter % constantTable[35];

				if (fr < constantTable[14]) {
					SpriteCache2.drawFrameSimple(g, constantTable[36], posX, posY, constantTable[2], constantTable[5]);
				} else if (fr < constantTable[30]) {
					SpriteCache2.drawFrameSimple(g, constantTable[37], posX, posY, constantTable[2], constantTable[5]);
				} else if (fr < constantTable[32]) {
					SpriteCache2.drawFrameSimple(g, constantTable[38], posX, posY, constantTable[2], constantTable[5]);
				} else if (fr < constantTable[15]) {
					SpriteCache2.drawFrameSimple(g, constantTable[39], posX, posY, constantTable[2], constantTable[5]);
				}
			} else if (variant == constantTable[40]) {
				fr = GameScreen.frameCounter % constantTable[28];

				if (fr < constantTable[14]) {
					SpriteCache2.drawFrameSimple(g, constantTable[41], posX, posY, constantTable[2], constantTable[5]);
				} else if (fr < constantTable[30]) {
					SpriteCache2.drawFrameSimple(g, constantTable[31], posX, posY, constantTable[2], constantTable[5]);
				} else if (fr < constantTable[32]) {
					SpriteCache2.drawFrameSimple(g, constantTable[42], posX, posY, constantTable[2], constantTable[5]);
				} else if (fr < constantTable[15]) {
					SpriteCache2.drawFrameSimple(g, constantTable[33], posX, posY, constantTable[2], constantTable[5]);
				}
			} else if (variant == constantTable[43] || variant == constantTable[44]) {
				fr = GameScreen.frameCounter % constantTable[28];

				if (fr < constantTable[14]) {
					SpriteCache2.drawFrameSimple(g, constantTable[41], posX, posY, constantTable[2], constantTable[5]);
				} else if (fr < constantTable[30]) {
					SpriteCache2.drawFrameSimple(g, constantTable[31], posX, posY, constantTable[2], constantTable[5]);
				} else if (fr < constantTable[32]) {
					SpriteCache2.drawFrameSimple(g, constantTable[42], posX, posY, constantTable[2], constantTable[5]);
				} else if (fr < constantTable[15]) {
					SpriteCache2.drawFrameSimple(g, constantTable[33], posX, posY, constantTable[2], constantTable[5]);
				}
			}
			return;
		}

		// Only the first branch shifts the source row by pose times constantTable[45]. The other
		// branches cut a square from the fixed source point (constantTable[2], constantTable[2]),
		// with its size picked by kind.
		if (kind > constantTable[9]) {
			g.drawRegion(World.missileSheet, constantTable[2], pose * constantTable[45], constantTable[46],
					constantTable[45], frameIndex, posX, posY, constantTable[2]);
		} else if (kind > constantTable[11] && kind <= constantTable[9]) {
			g.drawRegion(World.missileSheet, constantTable[2], constantTable[2], constantTable[22], constantTable[22],
					frameIndex, posX, posY, constantTable[2]);
		} else if (kind > constantTable[13] && kind <= constantTable[11]) {
			g.drawRegion(World.missileSheet, constantTable[2], constantTable[2], constantTable[30], constantTable[30],
					frameIndex, posX, posY, constantTable[2]);
		} else if (kind > 0 && kind <= constantTable[13]) {
			g.drawRegion(World.missileSheet, constantTable[2], constantTable[2], constantTable[30], constantTable[30],
					frameIndex, posX, posY, constantTable[2]);
		}

		// Every enemy missile draws the whole shared list, so each trail sprite is drawn once per
		// such missile.
		for (int i = constantTable[2]; i < particles.size(); i++) {
			AnimatedSprite sp = (AnimatedSprite) particles.elementAt(i);

			if (sp != null) {
				sp.draw(g);
			}
		}
	}

	/**
	 * Keeps vx and vy consistent with heading using the current speed. The unit constructor relies
	 * on speed already holding its initial constantTable[1] when it calls this.
	 */
	private void setHeading(int heading) {
		if (guard != guard) {
		}

		this.heading = heading;
		vx = speed * DataUtils.cos(heading) >> constantTable[0];
		vy = speed * DataUtils.sin(heading) >> constantTable[0];
	}

	/**
	 * Because kind is written before construction, every existing missile switches to this shot's
	 * trail type and drawn region from its next update or render.
	 */
	public static void spawnShot(int x, int y, boolean fromPlayer, short kind, int variant, int bid, int bulletNum,
			Unit enemy) {
		if (guard != guard) {
		}

		Missile.kind = kind;
		Entity.running.addElement(new Missile(x, y, fromPlayer, kind, variant, bid, bulletNum, enemy));
	}

	/**
	 * Treats the last two bytes as a big-endian 16-bit checksum over the transformed data bytes.
	 * It hashes them as h = (h * 31 + b) & 0xFFFF and returns an empty string on a mismatch or if
	 * the String constructor throws. For example, output bytes 0x01, 0x02 give h = 1, then 1 * 31
	 * + 2 = 33, so the trailing pair must be 0x00, 0x21.
	 */
	private static String decodeString(byte[] d) {
		if (guard != guard) {
		}

		int dataLen = d.length - 2;
		byte[] out = new byte[dataLen];
		byte[] k = {};

		for (int i = 0; i < dataLen; i++) {
			out[i] = (byte) (((d[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[((i * 7) + 3) & 0x0F] & 0xFF))
					- (k[i & 0x0F] & 0xFF));
		}

		int cksum = 0;

		for (int i = 0; i < dataLen; i++) {
			cksum = (cksum * 31 + (out[i] & 0xFF)) & 0xFFFF;
		}

		int expected = ((d[dataLen] & 0xFF) << 8) | (d[dataLen + 1] & 0xFF);

		if (cksum != expected) {
			return "";
		}

		try {
			return new String(out, 0, dataLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Builds the fixed input for decodeString and stores the result in encodedConstants, which
	 * initConstants reads. The static block calls these two methods in that order.
	 */
	private static void initEncoded() {
		if (guard != guard) {
		}

		byte[] d = new byte[310];
		d[0] = (byte) 0x5C;
		d[1] = (byte) 0xDB;
		d[2] = (byte) 0xA3;
		d[3] = (byte) 0x64;
		d[4] = (byte) 0x07;
		d[5] = (byte) 0x8F;
		d[6] = (byte) 0x72;
		d[7] = (byte) 0x27;
		d[8] = (byte) 0x69;
		d[9] = (byte) 0x3E;
		d[10] = (byte) 0xA6;
		d[11] = (byte) 0x9F;
		d[12] = (byte) 0xDF;
		d[13] = (byte) 0x50;
		d[14] = (byte) 0xBC;
		d[15] = (byte) 0xCC;
		d[16] = (byte) 0x8C;
		d[17] = (byte) 0x0B;
		d[18] = (byte) 0x53;
		d[19] = (byte) 0x64;
		d[20] = (byte) 0x37;
		d[21] = (byte) 0xDF;
		d[22] = (byte) 0x23;
		d[23] = (byte) 0x58;
		d[24] = (byte) 0x39;
		d[25] = (byte) 0x0E;
		d[26] = (byte) 0x76;
		d[27] = (byte) 0x90;
		d[28] = (byte) 0xDF;
		d[29] = (byte) 0x80;
		d[30] = (byte) 0x8C;
		d[31] = (byte) 0x9C;
		d[32] = (byte) 0xA8;
		d[33] = (byte) 0x7B;
		d[34] = (byte) 0x03;
		d[35] = (byte) 0x8A;
		d[36] = (byte) 0x21;
		d[37] = (byte) 0xF3;
		d[38] = (byte) 0xD3;
		d[39] = (byte) 0x87;
		d[40] = (byte) 0x09;
		d[41] = (byte) 0x32;
		d[42] = (byte) 0x06;
		d[43] = (byte) 0x3F;
		d[44] = (byte) 0x7F;
		d[45] = (byte) 0xBE;
		d[46] = (byte) 0x5C;
		d[47] = (byte) 0x6F;
		d[48] = (byte) 0x2C;
		d[49] = (byte) 0x79;
		d[50] = (byte) 0x33;
		d[51] = (byte) 0xDA;
		d[52] = (byte) 0x97;
		d[53] = (byte) 0x72;
		d[54] = (byte) 0x83;
		d[55] = (byte) 0xB7;
		d[56] = (byte) 0xD9;
		d[57] = (byte) 0x8C;
		d[58] = (byte) 0xD6;
		d[59] = (byte) 0xEF;
		d[60] = (byte) 0x4F;
		d[61] = (byte) 0xEC;
		d[62] = (byte) 0x2C;
		d[63] = (byte) 0x3F;
		d[64] = (byte) 0x1C;
		d[65] = (byte) 0x6B;
		d[66] = (byte) 0xE3;
		d[67] = (byte) 0x2A;
		d[68] = (byte) 0x47;
		d[69] = (byte) 0x0B;
		d[70] = (byte) 0xB3;
		d[71] = (byte) 0xE7;
		d[72] = (byte) 0xB9;
		d[73] = (byte) 0xFE;
		d[74] = (byte) 0xE6;
		d[75] = (byte) 0xDF;
		d[76] = (byte) 0x9F;
		d[77] = (byte) 0x01;
		d[78] = (byte) 0xC3;
		d[79] = (byte) 0xCE;
		d[80] = (byte) 0xB3;
		d[81] = (byte) 0x8C;
		d[82] = (byte) 0xCE;
		d[83] = (byte) 0x39;
		d[84] = (byte) 0x0B;
		d[85] = (byte) 0x9F;
		d[86] = (byte) 0x63;
		d[87] = (byte) 0xF7;
		d[88] = (byte) 0x79;
		d[89] = (byte) 0xCE;
		d[90] = (byte) 0xB6;
		d[91] = (byte) 0x93;
		d[92] = (byte) 0xEF;
		d[93] = (byte) 0x40;
		d[94] = (byte) 0xCC;
		d[95] = (byte) 0xDF;
		d[96] = (byte) 0x8E;
		d[97] = (byte) 0x3B;
		d[98] = (byte) 0x43;
		d[99] = (byte) 0x4A;
		d[100] = (byte) 0x1C;
		d[101] = (byte) 0xEF;
		d[102] = (byte) 0x13;
		d[103] = (byte) 0x47;
		d[104] = (byte) 0xC7;
		d[105] = (byte) 0x1E;
		d[106] = (byte) 0x46;
		d[107] = (byte) 0x62;
		d[108] = (byte) 0x22;
		d[109] = (byte) 0x70;
		d[110] = (byte) 0x9C;
		d[111] = (byte) 0xA8;
		d[112] = (byte) 0xCB;
		d[113] = (byte) 0x6B;
		d[114] = (byte) 0x73;
		d[115] = (byte) 0x9A;
		d[116] = (byte) 0x40;
		d[117] = (byte) 0x3F;
		d[118] = (byte) 0xC3;
		d[119] = (byte) 0x77;
		d[120] = (byte) 0x35;
		d[121] = (byte) 0x6E;
		d[122] = (byte) 0x16;
		d[123] = (byte) 0x32;
		d[124] = (byte) 0xA2;
		d[125] = (byte) 0xA0;
		d[126] = (byte) 0x6C;
		d[127] = (byte) 0x7F;
		d[128] = (byte) 0xE4;
		d[129] = (byte) 0x5B;
		d[130] = (byte) 0x23;
		d[131] = (byte) 0xEF;
		d[132] = (byte) 0xE3;
		d[133] = (byte) 0x0F;
		d[134] = (byte) 0xF3;
		d[135] = (byte) 0xA7;
		d[136] = (byte) 0xFD;
		d[137] = (byte) 0xBE;
		d[138] = (byte) 0x26;
		d[139] = (byte) 0x02;
		d[140] = (byte) 0xF1;
		d[141] = (byte) 0xD0;
		d[142] = (byte) 0x3C;
		d[143] = (byte) 0x4F;
		d[144] = (byte) 0x80;
		d[145] = (byte) 0x8B;
		d[146] = (byte) 0xD3;
		d[147] = (byte) 0x3A;
		d[148] = (byte) 0x86;
		d[149] = (byte) 0x5F;
		d[150] = (byte) 0xA3;
		d[151] = (byte) 0xDA;
		d[152] = (byte) 0x30;
		d[153] = (byte) 0x8E;
		d[154] = (byte) 0xF6;
		d[155] = (byte) 0xD2;
		d[156] = (byte) 0x17;
		d[158] = (byte) 0x0C;
		d[159] = (byte) 0x18;
		d[160] = (byte) 0xF5;
		d[161] = (byte) 0xFB;
		d[162] = (byte) 0x83;
		d[163] = (byte) 0x0F;
		d[164] = (byte) 0xE9;
		d[165] = (byte) 0xAF;
		d[166] = (byte) 0x53;
		d[167] = (byte) 0x07;
		d[168] = (byte) 0x57;
		d[169] = (byte) 0x49;
		d[170] = (byte) 0x86;
		d[171] = (byte) 0xBF;
		d[172] = (byte) 0xF0;
		d[173] = (byte) 0x7E;
		d[174] = (byte) 0x13;
		d[175] = (byte) 0xEF;
		d[176] = (byte) 0xAC;
		d[177] = (byte) 0x26;
		d[178] = (byte) 0xF1;
		d[179] = (byte) 0xEF;
		d[180] = (byte) 0x17;
		d[181] = (byte) 0xFF;
		d[182] = (byte) 0x03;
		d[183] = (byte) 0x79;
		d[184] = (byte) 0xC9;
		d[185] = (byte) 0x2E;
		d[186] = (byte) 0x56;
		d[187] = (byte) 0x6F;
		d[188] = (byte) 0x0D;
		d[189] = (byte) 0xCD;
		d[190] = (byte) 0xAC;
		d[191] = (byte) 0xBF;
		d[192] = (byte) 0x9C;
		d[193] = (byte) 0xE4;
		d[194] = (byte) 0x63;
		d[195] = (byte) 0xAA;
		d[196] = (byte) 0xC7;
		d[197] = (byte) 0xA8;
		d[198] = (byte) 0x33;
		d[199] = (byte) 0x67;
		d[200] = (byte) 0x29;
		d[201] = (byte) 0x67;
		d[202] = (byte) 0x66;
		d[203] = (byte) 0x5F;
		d[204] = (byte) 0x1F;
		d[205] = (byte) 0x9A;
		d[206] = (byte) 0x7C;
		d[207] = (byte) 0x8F;
		d[208] = (byte) 0xCC;
		d[209] = (byte) 0x42;
		d[210] = (byte) 0x13;
		d[211] = (byte) 0xFA;
		d[212] = (byte) 0xF7;
		d[213] = (byte) 0x14;
		d[214] = (byte) 0xE3;
		d[215] = (byte) 0x97;
		d[216] = (byte) 0xF9;
		d[217] = (byte) 0x5B;
		d[218] = (byte) 0x36;
		d[219] = (byte) 0x0F;
		d[220] = (byte) 0x6F;
		d[221] = (byte) 0xDE;
		d[222] = (byte) 0x4C;
		d[223] = (byte) 0x5F;
		d[224] = (byte) 0x3C;
		d[225] = (byte) 0x48;
		d[226] = (byte) 0xC3;
		d[227] = (byte) 0xCA;
		d[228] = (byte) 0xA7;
		d[229] = (byte) 0x12;
		d[230] = (byte) 0x93;
		d[231] = (byte) 0xC7;
		d[232] = (byte) 0xC9;
		d[233] = (byte) 0x84;
		d[234] = (byte) 0xC6;
		d[235] = (byte) 0xFF;
		d[236] = (byte) 0xBF;
		d[237] = (byte) 0xE8;
		d[238] = (byte) 0x1C;
		d[239] = (byte) 0x2F;
		d[240] = (byte) 0x6C;
		d[241] = (byte) 0x06;
		d[242] = (byte) 0xF3;
		d[243] = (byte) 0x1A;
		d[244] = (byte) 0x57;
		d[245] = (byte) 0xE3;
		d[246] = (byte) 0x43;
		d[247] = (byte) 0xF7;
		d[248] = (byte) 0x99;
		d[249] = (byte) 0xB9;
		d[250] = (byte) 0x96;
		d[251] = (byte) 0xAF;
		d[252] = (byte) 0x8F;
		d[253] = (byte) 0xD7;
		d[254] = (byte) 0xEC;
		d[255] = (byte) 0xFF;
		d[256] = (byte) 0x5C;
		d[257] = (byte) 0x5C;
		d[258] = (byte) 0xA3;
		d[259] = (byte) 0x6A;
		d[260] = (byte) 0x07;
		d[261] = (byte) 0x4D;
		d[262] = (byte) 0x01;
		d[263] = (byte) 0x27;
		d[264] = (byte) 0x69;
		d[265] = (byte) 0x3E;
		d[266] = (byte) 0x60;
		d[267] = (byte) 0x22;
		d[268] = (byte) 0xDF;
		d[269] = (byte) 0x50;
		d[270] = (byte) 0xBC;
		d[271] = (byte) 0x0A;
		d[272] = (byte) 0x33;
		d[273] = (byte) 0x0B;
		d[274] = (byte) 0x53;
		d[275] = (byte) 0xBA;
		d[276] = (byte) 0xF0;
		d[277] = (byte) 0x26;
		d[278] = (byte) 0x23;
		d[279] = (byte) 0x57;
		d[280] = (byte) 0x39;
		d[281] = (byte) 0xC1;
		d[282] = (byte) 0x9E;
		d[283] = (byte) 0x4F;
		d[284] = (byte) 0x2F;
		d[285] = (byte) 0x80;
		d[286] = (byte) 0xB3;
		d[287] = (byte) 0x5E;
		d[288] = (byte) 0xFC;
		d[289] = (byte) 0x7B;
		d[291] = (byte) 0x97;
		d[292] = (byte) 0xE7;
		d[293] = (byte) 0x2F;
		d[294] = (byte) 0xD2;
		d[295] = (byte) 0x78;
		d[296] = (byte) 0x09;
		d[297] = (byte) 0x5E;
		d[298] = (byte) 0x07;
		d[299] = (byte) 0x61;
		d[300] = (byte) 0x7F;
		d[301] = (byte) 0xB0;
		d[302] = (byte) 0x5D;
		d[303] = (byte) 0xC4;
		d[304] = (byte) 0x2C;
		d[305] = (byte) 0xAB;
		d[306] = (byte) 0x30;
		d[307] = (byte) 0x2C;
		d[308] = (byte) 0x17;
		d[309] = (byte) 0x44;
		encodedConstants = decodeString(d);
	}

	/**
	 * Holds every tuning number used in the class; it is unset until initConstants runs in the
	 * static block.
	 */
	private static int[] constantTable;
	/**
	 * Static, so it holds the kind from the most recent spawnShot call for all missiles at once.
	 */
	private static int kind;
	/**
	 * Cell that an item-seeking missile flies to; it is null for unit shots.
	 */
	private ItemInfo homingTarget;
	/**
	 * Selects the flight path in update: 0 for unit shots, or constantTable[3] for item-seeking
	 * missiles.
	 */
	private int mode;
	private static byte[] poseTable;
	private static int[] frameTable;
	private static int guard;
	private static String encodedConstants;

	// packs every four chars of the decoded string into one int
	private static void initConstants() {
		if (guard != guard) {
		}

		String s = encodedConstants;
		// Characters past the last full group of four are dropped, so a 10-char string yields two
		// ints. For example, chars with codes 0, 0, 1, 2 pack to 0x00000102 = 258. The shifts are
		// only 8 bits wide, so a char above 0xFF would overlap its neighbour's bits.
		int count = s.length() / 4;
		constantTable = new int[count];

		for (int i = 0; i < count; i++) {
			constantTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
		}
	}

	static {
		// These two calls must come first, because every index and value in the tables below is
		// read from constantTable.
		initEncoded();
		initConstants();
		frameIndex = constantTable[2];

		// poseTable maps a segment index to the pose that render multiplies by constantTable[45]
		// to choose a source row.
		byte[] poses = new byte[constantTable[47]];
		poses[constantTable[2]] = (byte) constantTable[2];
		poses[constantTable[3]] = (byte) constantTable[3];
		poses[constantTable[10]] = (byte) constantTable[10];
		poses[constantTable[5]] = (byte) constantTable[3];
		poses[constantTable[14]] = (byte) constantTable[2];
		poses[constantTable[12]] = (byte) constantTable[3];
		poses[constantTable[48]] = (byte) constantTable[10];
		poses[constantTable[23]] = (byte) constantTable[3];
		poses[constantTable[30]] = (byte) constantTable[2];
		poses[constantTable[49]] = (byte) constantTable[3];
		poses[constantTable[0]] = (byte) constantTable[10];
		poses[constantTable[50]] = (byte) constantTable[3];
		poses[constantTable[32]] = (byte) constantTable[2];
		poses[constantTable[51]] = (byte) constantTable[3];
		poses[constantTable[22]] = (byte) constantTable[10];
		poses[constantTable[18]] = (byte) constantTable[3];
		poses[constantTable[15]] = (byte) constantTable[2];
		poses[constantTable[35]] = (byte) constantTable[3];
		poses[constantTable[52]] = (byte) constantTable[10];
		poses[constantTable[53]] = (byte) constantTable[3];
		poses[constantTable[28]] = (byte) constantTable[2];
		poses[constantTable[54]] = (byte) constantTable[3];
		poses[constantTable[55]] = (byte) constantTable[10];
		poses[constantTable[45]] = (byte) constantTable[3];
		poses[constantTable[56]] = (byte) constantTable[2];
		poseTable = poses;

		// frameTable has constantTable[15] entries, the same bound update uses when remapping
		// out-of-range segments.
		int[] table = new int[constantTable[15]];
		table[constantTable[2]] = constantTable[2];
		table[constantTable[3]] = constantTable[2];
		table[constantTable[10]] = constantTable[2];
		table[constantTable[5]] = constantTable[23];
		table[constantTable[14]] = constantTable[48];
		table[constantTable[12]] = constantTable[48];
		table[constantTable[48]] = constantTable[48];
		table[constantTable[23]] = constantTable[10];
		table[constantTable[30]] = constantTable[10];
		table[constantTable[49]] = constantTable[5];
		table[constantTable[0]] = constantTable[5];
		table[constantTable[50]] = constantTable[14];
		table[constantTable[32]] = constantTable[12];
		table[constantTable[51]] = constantTable[12];
		table[constantTable[22]] = constantTable[12];
		table[constantTable[18]] = constantTable[3];

		frameTable = table;

		// seg holds the angle bounds that update searches: segment i matches when the flight angle
		// lies between seg[i] and seg[i + constantTable[3]], inclusive.
		int[] arr = new int[constantTable[52]];
		arr[constantTable[2]] = constantTable[2];
		arr[constantTable[3]] = constantTable[18];
		arr[constantTable[10]] = constantTable[57];
		arr[constantTable[5]] = constantTable[58];
		arr[constantTable[14]] = constantTable[59];
		arr[constantTable[12]] = constantTable[60];
		arr[constantTable[48]] = constantTable[61];
		arr[constantTable[23]] = constantTable[62];
		arr[constantTable[30]] = constantTable[63];
		arr[constantTable[49]] = constantTable[64];
		arr[constantTable[0]] = constantTable[65];
		arr[constantTable[50]] = constantTable[66];
		arr[constantTable[32]] = constantTable[67];
		arr[constantTable[51]] = constantTable[68];
		arr[constantTable[22]] = constantTable[69];
		arr[constantTable[18]] = constantTable[70];
		arr[constantTable[15]] = constantTable[71];
		arr[constantTable[35]] = constantTable[72];

		seg = arr;
	}

	/**
	 * Per-missile value, set to constantTable[3] in each constructor and advanced in the
	 * player-shot branch.
	 */
	private int phase;
	/**
	 * Static angle bounds shared by all missiles, assigned once in the static block.
	 */
	private static int[] seg;
}
