/*
 * Eases a sprite position toward the Creature's current target, which is blockA or else
 * targetSprite. Each step, a velocity builds up from the scaled distance and is shifted down into
 * position. update tracks the target every frame. It calls reset, which detaches the mover and
 * finishes the Creature's action, when there is no target, when cooldown is zero, or when the
 * position is inside the target's box. draw picks a frame from the angle toward the target. It
 * uses three lookup tables that the static block builds from the decoded constant table.
 */
package game8;

public final class SpriteMover {
	private static int[] packedConstants;
	private Creature stage;
	private ActorFrames sheet = null;
	public int posX;
	public int posY;
	/**
	 * Steps down in update while positive. At exactly zero, update ends the move even outside the
	 * target box. If a step overshoots below zero, cooldown stays nonzero.
	 */
	public int cooldown = packedConstants[0];
	/**
	 * Accumulated x velocity in scaled units. Only the bits kept by the mask in update carry over
	 * between steps.
	 */
	private int velX;
	private int velY;
	private int targetX;
	private int targetY;
	private int stepX;
	private int stepY;

	/**
	 * Frame index for each angle slot, passed to drawCached.
	 */
	private static int[] frameIndexes;
	/**
	 * For each angle slot, the index into sheet.values that picks the image set to draw.
	 */
	private static byte[] frameMap;
	/**
	 * Slot i matches angles from angleBounds[i] through angleBounds[i+1] inclusive.
	 */
	private static int[] angleBounds;

	public SpriteMover(Creature stage, ActorFrames sheet) {
		this.stage = stage;
		this.sheet = sheet;
	}

	static {
		// unpackConstants reads packedStrings, so it must run second, and every table below is
		// indexed through packedConstants.
		initPackedStrings();
		unpackConstants();
		// Each table is filled slot by slot, with both slot and value taken from packedConstants.
		// Any slot not assigned stays 0.
		byte[] map = new byte[packedConstants[11]];
		map[packedConstants[0]] = (byte) packedConstants[0];
		map[packedConstants[9]] = (byte) packedConstants[9];
		map[packedConstants[5]] = (byte) packedConstants[5];
		map[packedConstants[3]] = (byte) packedConstants[9];
		map[packedConstants[1]] = (byte) packedConstants[0];
		map[packedConstants[6]] = (byte) packedConstants[9];
		map[packedConstants[12]] = (byte) packedConstants[5];
		map[packedConstants[13]] = (byte) packedConstants[9];
		map[packedConstants[14]] = (byte) packedConstants[0];
		map[packedConstants[15]] = (byte) packedConstants[9];
		map[packedConstants[16]] = (byte) packedConstants[5];
		map[packedConstants[17]] = (byte) packedConstants[9];
		map[packedConstants[18]] = (byte) packedConstants[0];
		map[packedConstants[19]] = (byte) packedConstants[9];
		map[packedConstants[20]] = (byte) packedConstants[5];
		map[packedConstants[8]] = (byte) packedConstants[9];
		map[packedConstants[10]] = (byte) packedConstants[0];
		map[packedConstants[21]] = (byte) packedConstants[9];
		map[packedConstants[22]] = (byte) packedConstants[5];
		map[packedConstants[23]] = (byte) packedConstants[9];
		map[packedConstants[24]] = (byte) packedConstants[0];
		map[packedConstants[25]] = (byte) packedConstants[9];
		map[packedConstants[26]] = (byte) packedConstants[5];
		map[packedConstants[27]] = (byte) packedConstants[9];
		map[packedConstants[28]] = (byte) packedConstants[0];
		frameMap = map;
		// Both the length and the entries of angleBounds come from the table. draw relies on
		// consecutive pairs of entries forming the slot ranges.
		int[] bounds = new int[packedConstants[22]];
		bounds[packedConstants[0]] = packedConstants[0];
		bounds[packedConstants[9]] = packedConstants[8];
		bounds[packedConstants[5]] = packedConstants[29];
		bounds[packedConstants[3]] = packedConstants[30];
		bounds[packedConstants[1]] = packedConstants[31];
		bounds[packedConstants[6]] = packedConstants[32];
		bounds[packedConstants[12]] = packedConstants[33];
		bounds[packedConstants[13]] = packedConstants[34];
		bounds[packedConstants[14]] = packedConstants[35];
		bounds[packedConstants[15]] = packedConstants[36];
		bounds[packedConstants[16]] = packedConstants[37];
		bounds[packedConstants[17]] = packedConstants[38];
		bounds[packedConstants[18]] = packedConstants[39];
		bounds[packedConstants[19]] = packedConstants[40];
		bounds[packedConstants[20]] = packedConstants[41];
		bounds[packedConstants[8]] = packedConstants[42];
		bounds[packedConstants[10]] = packedConstants[43];
		bounds[packedConstants[21]] = packedConstants[44];
		angleBounds = bounds;
		// frameIndexes holds one entry per slot. Its length is the same table entry that draw uses
		// as the slot cutoff.
		int[] indexes = new int[packedConstants[10]];
		indexes[packedConstants[0]] = packedConstants[0];
		indexes[packedConstants[9]] = packedConstants[0];
		indexes[packedConstants[5]] = packedConstants[0];
		indexes[packedConstants[3]] = packedConstants[13];
		indexes[packedConstants[1]] = packedConstants[12];
		indexes[packedConstants[6]] = packedConstants[12];
		indexes[packedConstants[12]] = packedConstants[12];
		indexes[packedConstants[13]] = packedConstants[5];
		indexes[packedConstants[14]] = packedConstants[5];
		indexes[packedConstants[15]] = packedConstants[3];
		indexes[packedConstants[16]] = packedConstants[3];
		indexes[packedConstants[17]] = packedConstants[1];
		indexes[packedConstants[18]] = packedConstants[6];
		indexes[packedConstants[19]] = packedConstants[6];
		indexes[packedConstants[20]] = packedConstants[6];
		indexes[packedConstants[8]] = packedConstants[9];
		frameIndexes = indexes;
	}

	// The last two bytes of the input hold a checksum of the decoded text.
	private static String decodeString(byte[] data) {
		// The same scheme as GameScene.decodeString: XOR with index*13 and a key byte, subtract
		// another key byte, then check a 16-bit rolling hash stored in the final two bytes.
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};
		for (int index = 0; index < length; index++) {
			decoded[index] = (byte) ((data[index] & 0xFF ^ index * 13 & 0xFF ^ key[index * 7 + 3 & 0xF] & 0xFF)
					- (key[index & 0xF] & 0xFF) & 0xFF);
		}
		int checksum = 0;
		for (int j = 0; j < length; j++) {
			checksum = checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF;
		}
		if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255))
			return "";
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Each group of four chars forms one big-endian int.
	private static void unpackConstants() {
		String text = packedStrings;
		// Example: an 8-char string yields two ints, with the char at k*4 in the top byte of each.
		int count = text.length() / 4;
		packedConstants = new int[count];
		for (int k = 0; k < count; k++) {
			packedConstants[k] = text.charAt(k * 4) << 24 | text.charAt(k * 4 + 1) << 16 | text.charAt(k * 4 + 2) << 8
					| text.charAt(k * 4 + 3);
		}
	}

	private void reset() {
		// The Creature's link to this mover is cleared first. All motion state is then zeroed
		// before the action is finished.
		stage.mover = null;
		int zero = packedConstants[0];
		stepY = zero;
		stepX = zero;
		velY = zero;
		velX = zero;
		targetY = zero;
		targetX = zero;
		posY = zero;
		posX = zero;
		stage.finishAction();
		// Only animated creatures also have their target reset.
		if (stage.animated)
			stage.resetTarget();
	}

	/**
	 * Set by initPackedStrings and read once by unpackConstants.
	 */
	private static String packedStrings;

	private static void initPackedStrings() {
		byte[] bs = new byte[192];
		bs[0] = 92;
		bs[1] = 44;
		bs[2] = 89;
		bs[3] = 29;
		bs[4] = -16;
		bs[5] = -89;
		bs[6] = 13;
		bs[7] = -11;
		bs[8] = 61;
		bs[9] = 81;
		bs[10] = -60;
		bs[11] = 112;
		bs[12] = 66;
		bs[13] = 23;
		bs[14] = -83;
		bs[15] = 112;
		bs[16] = -116;
		bs[17] = -4;
		bs[18] = -87;
		bs[19] = -81;
		bs[20] = -64;
		bs[21] = -9;
		bs[22] = 93;
		bs[23] = -121;
		bs[24] = 109;
		bs[25] = 97;
		bs[26] = 20;
		bs[27] = 105;
		bs[28] = -15;
		bs[29] = -122;
		bs[30] = -48;
		bs[31] = 100;
		bs[32] = -71;
		bs[33] = -51;
		bs[34] = 62;
		bs[35] = 56;
		bs[36] = 16;
		bs[37] = 7;
		bs[38] = -83;
		bs[39] = 66;
		bs[40] = 93;
		bs[41] = 49;
		bs[42] = 100;
		bs[43] = 29;
		bs[44] = -30;
		bs[45] = -9;
		bs[46] = 77;
		bs[47] = -61;
		bs[48] = 44;
		bs[49] = 92;
		bs[50] = -55;
		bs[51] = -54;
		bs[52] = 96;
		bs[53] = 87;
		bs[54] = -3;
		bs[55] = 123;
		bs[56] = -115;
		bs[57] = -63;
		bs[58] = -76;
		bs[59] = -53;
		bs[60] = -46;
		bs[61] = -89;
		bs[62] = 61;
		bs[63] = -117;
		bs[64] = 28;
		bs[65] = 108;
		bs[66] = 25;
		bs[67] = 42;
		bs[68] = -80;
		bs[69] = 103;
		bs[70] = -51;
		bs[71] = 47;
		bs[72] = -3;
		bs[73] = -111;
		bs[74] = -124;
		bs[75] = -57;
		bs[76] = 2;
		bs[77] = 87;
		bs[78] = -19;
		bs[79] = -89;
		bs[80] = 76;
		bs[81] = 60;
		bs[82] = 105;
		bs[83] = 126;
		bs[84] = -128;
		bs[85] = -73;
		bs[86] = 29;
		bs[87] = -45;
		bs[88] = 45;
		bs[89] = -95;
		bs[90] = -44;
		bs[91] = -99;
		bs[92] = 114;
		bs[93] = 7;
		bs[94] = -35;
		bs[95] = 113;
		bs[96] = -68;
		bs[97] = -52;
		bs[98] = -71;
		bs[99] = 64;
		bs[100] = -48;
		bs[101] = -57;
		bs[102] = 109;
		bs[103] = -123;
		bs[104] = 29;
		bs[105] = 113;
		bs[106] = 36;
		bs[107] = 105;
		bs[108] = -94;
		bs[109] = 55;
		bs[110] = -115;
		bs[111] = 13;
		bs[112] = -20;
		bs[113] = -100;
		bs[114] = -119;
		bs[115] = -108;
		bs[116] = 32;
		bs[117] = 23;
		bs[118] = -67;
		bs[119] = -119;
		bs[120] = 77;
		bs[121] = 1;
		bs[122] = 116;
		bs[123] = 41;
		bs[124] = -110;
		bs[125] = -25;
		bs[126] = 125;
		bs[127] = 63;
		bs[128] = -36;
		bs[129] = -84;
		bs[130] = -39;
		bs[131] = 40;
		bs[132] = 112;
		bs[133] = 39;
		bs[134] = -115;
		bs[135] = 8;
		bs[136] = -67;
		bs[137] = -47;
		bs[138] = 68;
		bs[139] = -77;
		bs[140] = -62;
		bs[141] = -105;
		bs[142] = 45;
		bs[143] = -79;
		bs[144] = -98;
		bs[145] = 124;
		bs[146] = 41;
		bs[147] = 77;
		bs[148] = -126;
		bs[149] = 42;
		bs[150] = -35;
		bs[151] = 1;
		bs[152] = -19;
		bs[153] = 46;
		bs[154] = 23;
		bs[155] = -20;
		bs[156] = 50;
		bs[157] = 71;
		bs[158] = 80;
		bs[159] = 58;
		bs[160] = 124;
		bs[161] = 12;
		bs[162] = 121;
		bs[163] = -80;
		bs[164] = 120;
		bs[165] = -121;
		bs[166] = 45;
		bs[167] = -47;
		bs[169] = 114;
		bs[170] = -28;
		bs[171] = -100;
		bs[172] = 99;
		bs[173] = -108;
		bs[174] = -51;
		bs[175] = 83;
		bs[176] = -85;
		bs[177] = 9;
		bs[178] = 73;
		bs[179] = 45;
		bs[180] = -31;
		bs[181] = 41;
		bs[182] = 125;
		bs[183] = -31;
		bs[184] = 14;
		bs[185] = 56;
		bs[186] = 52;
		bs[187] = 76;
		bs[188] = 83;
		bs[189] = -79;
		bs[190] = 66;
		bs[191] = 51;
		// On a checksum mismatch this is empty, and packedConstants would then get length 0.
		packedStrings = decodeString(bs);
	}

	public final void update() {
		// With neither target set, update skips straight to reset.
		if (stage.blockA != null || stage.targetSprite != null) {
			if (stage.blockA != null) {
				targetX = stage.blockA.x;
				// The aim point is the target's x, and its y raised by its height divided by table
				// entry 1. blockA takes priority over targetSprite.
				targetY = stage.blockA.y - stage.blockA.height / packedConstants[1];
			} else if (stage.targetSprite != null) {
				targetX = stage.targetSprite.drawX;
				targetY = stage.targetSprite.drawY - stage.targetSprite.frameHeight / packedConstants[1];
			}
			int dx = targetX - posX;
			int dy = targetY - posY;
			// The shift sets easing strength. The default comes from entry 1 and is replaced below
			// the thresholds in entries 2 and 4. dx+dy is a signed sum, not a distance, so moving
			// up or left lowers it.
			int shift = packedConstants[1];
			if (dx + dy < packedConstants[2])
				shift = packedConstants[3];
			else if (dx + dy < packedConstants[4]) {
				shift = packedConstants[5];
			}
			if (posX != targetX) {
				// Within a small window around zero (above zero up to entry 6, below zero down to
				// entry 7), the axis snaps to the target instead of easing.
				if (dx > 0 && dx < packedConstants[6])
					posX = targetX;
				else if (dx < 0 && dx > packedConstants[7])
					posX = targetX;
				else {
					// Example with a left shift of 2, shift 4, distance 10 and velX 0: stepX is
					// 40, velX becomes 40, and posX moves 40>>4 = 2. The mask then trims velX for
					// the next step.
					stepX = targetX - posX << packedConstants[5];
					velX += stepX;
					posX += velX >> shift;
					velX &= packedConstants[8];
				}
			}
			// The y axis follows the same snap-or-ease rule as x, with its own velocity.
			if (posY != targetY) {
				if (dy > 0 && dy < packedConstants[6])
					posY = targetY;
				else if (dy < 0 && dy > packedConstants[7])
					posY = targetY;
				else {
					stepY = targetY - posY << packedConstants[5];
					velY += stepY;
					posY += velY >> shift;
					velY &= packedConstants[8];
				}
			}
			// Half-size box around the aim point, using the target's size divided by entry 1. A
			// target is always set on this path, so one branch below always runs.
			int minX = packedConstants[0];
			int minY = packedConstants[0];
			int maxX = packedConstants[0];
			int maxY = packedConstants[0];
			if (stage.blockA != null) {
				minX = targetX - stage.blockA.width / packedConstants[1];
				maxX = targetX + stage.blockA.width / packedConstants[1];
				minY = targetY - stage.blockA.height / packedConstants[1];
				maxY = targetY + stage.blockA.height / packedConstants[1];
			} else if (stage.targetSprite != null) {
				minX = targetX - stage.targetSprite.frameWidth / packedConstants[1];
				maxX = targetX + stage.targetSprite.frameWidth / packedConstants[1];
				minY = targetY - stage.targetSprite.frameHeight / packedConstants[1];
				maxY = targetY + stage.targetSprite.frameHeight / packedConstants[1];
			}
			if (cooldown > 0)
				cooldown -= packedConstants[9];
			// Movement continues only while cooldown is nonzero and the position is outside the
			// box. Otherwise control reaches reset.
			if (cooldown != 0 && (posX < minX || posX > maxX || posY < minY || posY > maxY))
				return;
		}
		reset();
	}

	public final void draw(ScaledGraphics graphics) {
		// The y difference is negated before the angle is taken, flipping screen y so that up is
		// positive.
		int angle = Trig.angleOf(targetX - posX, -(targetY - posY));
		int found = packedConstants[0];
		// Scans adjacent bound pairs and stops at the first pair that contains the angle. Slots at
		// or beyond entry 10 fold back to entry 0, and with no match the slot stays at entry 0.
		for (int index = packedConstants[0]; index < angleBounds.length
				- packedConstants[9]; index++) {
			if (angle >= angleBounds[index] && angle <= angleBounds[index + packedConstants[9]]) {
				found = index >= packedConstants[10] ? packedConstants[0] : index;
				break;
			}
		}
		// Copied into a final local so the draw call uses the chosen slot.
		final int slot = found;
		// Any exception while drawing is swallowed, for example a null sheet or an index out of
		// range, so that frame draws nothing more.
		try {
			ImageCache2.drawCached(graphics, sheet.values[frameMap[slot]], posX, posY,
					frameIndexes[slot], packedConstants[3]);
		} catch (Exception ex) {
		}
	}
}
