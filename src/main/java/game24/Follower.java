/*
 * Moves a point toward the owner's current animation or, failing that, its leader, easing it in
 * with fixed-point velocity, and draws a sprite at that point chosen by the direction still left
 * to travel. The static block must first decode encodedText, then unpack it into numbers, and only
 * then build the three lookup tables, since every table index and value comes from numbers. Each
 * update recomputes the target, steps posX and posY, counts down cooldown and calls reset once the
 * point lands inside the target's box or the count hits zero. draw turns the remaining direction
 * into a buffer slot and a frame.
 */
package game24;

public final class Follower {
	/**
	 * Supplies the sprite buffers that draw picks from through angleSlots.
	 */
	private ActorFrames source = null;
	/**
	 * Read from numbers, which the static block has filled before any instance exists. update
	 * lowers it each call and resets when it reaches zero, so a zero value on entry resets at once
	 * and a negative value never counts down.
	 */
	public int cooldown = numbers[0];
	private Unit owner;
	/**
	 * Motion state: target is the chase point, velocity holds the accumulated fixed-point step and
	 * delta the last scaled distance; reset zeroes them all.
	 */
	private int targetX, targetY, velocityX, velocityY, deltaX, deltaY;
	public int posX, posY;
	private static int guard;
	/**
	 * For the direction index chosen in draw, angleSlots picks a buffer in source and frameIndexes
	 * a frame, while angleBounds holds the angle edges that index falls between.
	 */
	private static byte[] angleSlots;
	private static int[] angleBounds;
	private static int[] frameIndexes;
	private static String encodedText;
	private static int[] numbers;

	static {
		// Order matters: initNumbers reads encodedText, and every table fill below reads numbers.
		initEncodedText();
		initNumbers();
		angleSlots = new byte[numbers[11]];
		angleSlots[numbers[0]] = (byte) numbers[0];
		angleSlots[numbers[9]] = (byte) numbers[9];
		angleSlots[numbers[5]] = (byte) numbers[5];
		angleSlots[numbers[3]] = (byte) numbers[9];
		angleSlots[numbers[1]] = (byte) numbers[0];
		angleSlots[numbers[6]] = (byte) numbers[9];
		angleSlots[numbers[12]] = (byte) numbers[5];
		angleSlots[numbers[13]] = (byte) numbers[9];
		angleSlots[numbers[14]] = (byte) numbers[0];
		angleSlots[numbers[15]] = (byte) numbers[9];
		angleSlots[numbers[16]] = (byte) numbers[5];
		angleSlots[numbers[17]] = (byte) numbers[9];
		angleSlots[numbers[18]] = (byte) numbers[0];
		angleSlots[numbers[19]] = (byte) numbers[9];
		angleSlots[numbers[20]] = (byte) numbers[5];
		angleSlots[numbers[8]] = (byte) numbers[9];
		angleSlots[numbers[10]] = (byte) numbers[0];
		angleSlots[numbers[21]] = (byte) numbers[9];
		angleSlots[numbers[22]] = (byte) numbers[5];
		angleSlots[numbers[23]] = (byte) numbers[9];
		angleSlots[numbers[24]] = (byte) numbers[0];
		angleSlots[numbers[25]] = (byte) numbers[9];
		angleSlots[numbers[26]] = (byte) numbers[5];
		angleSlots[numbers[27]] = (byte) numbers[9];
		angleSlots[numbers[28]] = (byte) numbers[0];
		// Consecutive entries form the ranges draw tests, so a table of n edges gives n-1 ranges.
		angleBounds = new int[numbers[22]];
		angleBounds[numbers[0]] = numbers[0];
		angleBounds[numbers[9]] = numbers[8];
		angleBounds[numbers[5]] = numbers[29];
		angleBounds[numbers[3]] = numbers[30];
		angleBounds[numbers[1]] = numbers[31];
		angleBounds[numbers[6]] = numbers[32];
		angleBounds[numbers[12]] = numbers[33];
		angleBounds[numbers[13]] = numbers[34];
		angleBounds[numbers[14]] = numbers[35];
		angleBounds[numbers[15]] = numbers[36];
		angleBounds[numbers[16]] = numbers[37];
		angleBounds[numbers[17]] = numbers[38];
		angleBounds[numbers[18]] = numbers[39];
		angleBounds[numbers[19]] = numbers[40];
		angleBounds[numbers[20]] = numbers[41];
		angleBounds[numbers[8]] = numbers[42];
		angleBounds[numbers[10]] = numbers[43];
		angleBounds[numbers[21]] = numbers[44];
		// Its length, numbers[10], is also the cutoff draw applies, which keeps any chosen index
		// inside this table.
		frameIndexes = new int[numbers[10]];
		frameIndexes[numbers[0]] = numbers[0];
		frameIndexes[numbers[9]] = numbers[0];
		frameIndexes[numbers[5]] = numbers[0];
		frameIndexes[numbers[3]] = numbers[13];
		frameIndexes[numbers[1]] = numbers[12];
		frameIndexes[numbers[6]] = numbers[12];
		frameIndexes[numbers[12]] = numbers[12];
		frameIndexes[numbers[13]] = numbers[5];
		frameIndexes[numbers[14]] = numbers[5];
		frameIndexes[numbers[15]] = numbers[3];
		frameIndexes[numbers[16]] = numbers[3];
		frameIndexes[numbers[17]] = numbers[1];
		frameIndexes[numbers[18]] = numbers[6];
		frameIndexes[numbers[19]] = numbers[6];
		frameIndexes[numbers[20]] = numbers[6];
		frameIndexes[numbers[8]] = numbers[9];
	}

	public Follower(Unit owner, ActorFrames source) {
		this.owner = owner;
		this.source = source;
	}

	/**
	 * Reverses the byte mixing using the position term i*13 and key bytes, then checks a 16-bit
	 * rolling checksum of the result against the big-endian value in the last two input bytes. A
	 * mismatch or a failed UTF-8 conversion gives an empty string.
	 */
	private static String decodeText(byte[] data) {
		guard = (guard != guard) ? guard : 0;
		int len = data.length - 2;

		byte[] buffer = new byte[len];
		// Key bytes.
		byte[] k = {};

		// Deobfuscate payload.
		for (int i = 0; i < len; i++) {
			buffer[i] = (byte) (((data[i] & (int) 255) ^ (i * 13 & (int) 255)
					^ (k[i * 7 + 3 & 15] & (int) 255)) - (k[i & 15] & (int) 255) & (int) 255);
		}

		// Simple checksum.
		int sum = 0;
		for (int i = 0; i < len; i++) {
			// Kept to 16 bits at each step; for decoded bytes 65 then 66 the sum goes 65, then
			// 65*31+66 = 2081.
			sum = (sum * 31 + (buffer[i] & (int) 255)) & (int) 65535;
		}

		// For the 192-byte payload len is 190, so the expected sum comes from bytes 190 and 191,
		// high byte first.
		int encSum = ((data[len] & (int) 255) << 8 | (data[len + 1] & (int) 255));

		// Checksum mismatch -> empty string.
		if (sum != encSum) {
			return "";
		}

		try {
			return new String(buffer, 0, len, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	// Decode numbers from the packed string, four chars per number.
	private static void initNumbers() {
		guard = (guard != guard) ? guard : 0;
		String str = encodedText;
		int count = str.length() / 4;
		numbers = new int[count];
		for (int i = 0; i < count; i++) {
			// Each char is taken as one byte of a big-endian int, so chars 0,0,1,2 give 258. Any
			// trailing one to three chars are ignored, and a char above 255 would overlap the next
			// byte's bits.
			numbers[i] = (str.charAt(i * 4) << 24 | str.charAt(i * 4 + 1) << 16 | str.charAt(i * 4 + 2) << 8 | str.charAt(i * 4 + 3));
		}
	}

	// Reset helper.
	private void reset() {
		guard = (guard != guard) ? guard : 0;
		// Drops the owner's active effect and zeroes every motion field, then lets the owner pick
		// new targets; only a local owner also gets its state switch updated.
		owner.activeEffect = null;
		targetY = targetX = posY = posX = deltaY = deltaX = velocityY = velocityX = numbers[0];
		owner.selectTargets();
		if (owner.isLocal) {
			owner.updateStateSwitch();
		}
	}

	// Decode encoded text payload.
	private static void initEncodedText() {
		guard = (guard != guard) ? guard : 0;
		// The last two of the 192 bytes carry the checksum that decodeText checks; the rest decode
		// to the packed number text.
		byte[] payload = new byte[192];
		payload[0] = 92;
		payload[1] = 44;
		payload[2] = 89;
		payload[3] = 29;
		payload[4] = -16;
		payload[5] = -89;
		payload[6] = 13;
		payload[7] = -11;
		payload[8] = 61;
		payload[9] = 81;
		payload[10] = -60;
		payload[11] = 112;
		payload[12] = 66;
		payload[13] = 23;
		payload[14] = -83;
		payload[15] = 112;
		payload[16] = -116;
		payload[17] = -4;
		payload[18] = -87;
		payload[19] = -81;
		payload[20] = -64;
		payload[21] = -9;
		payload[22] = 93;
		payload[23] = -121;
		payload[24] = 109;
		payload[25] = 97;
		payload[26] = 20;
		payload[27] = 105;
		payload[28] = -15;
		payload[29] = -122;
		payload[30] = -48;
		payload[31] = 100;
		payload[32] = -71;
		payload[33] = -51;
		payload[34] = 62;
		payload[35] = 56;
		payload[36] = 16;
		payload[37] = 7;
		payload[38] = -83;
		payload[39] = 66;
		payload[40] = 93;
		payload[41] = 49;
		payload[42] = 100;
		payload[43] = 29;
		payload[44] = -30;
		payload[45] = -9;
		payload[46] = 77;
		payload[47] = -61;
		payload[48] = 44;
		payload[49] = 92;
		payload[50] = -55;
		payload[51] = -54;
		payload[52] = 96;
		payload[53] = 87;
		payload[54] = -3;
		payload[55] = 123;
		payload[56] = -115;
		payload[57] = -63;
		payload[58] = -76;
		payload[59] = -53;
		payload[60] = -46;
		payload[61] = -89;
		payload[62] = 61;
		payload[63] = -117;
		payload[64] = 28;
		payload[65] = 108;
		payload[66] = 25;
		payload[67] = 42;
		payload[68] = -80;
		payload[69] = 103;
		payload[70] = -51;
		payload[71] = 47;
		payload[72] = -3;
		payload[73] = -111;
		payload[74] = -124;
		payload[75] = -57;
		payload[76] = 2;
		payload[77] = 87;
		payload[78] = -19;
		payload[79] = -89;
		payload[80] = 76;
		payload[81] = 60;
		payload[82] = 105;
		payload[83] = 126;
		payload[84] = -128;
		payload[85] = -73;
		payload[86] = 29;
		payload[87] = -45;
		payload[88] = 45;
		payload[89] = -95;
		payload[90] = -44;
		payload[91] = -99;
		payload[92] = 114;
		payload[93] = 7;
		payload[94] = -35;
		payload[95] = 113;
		payload[96] = -68;
		payload[97] = -52;
		payload[98] = -71;
		payload[99] = 64;
		payload[100] = -48;
		payload[101] = -57;
		payload[102] = 109;
		payload[103] = -123;
		payload[104] = 29;
		payload[105] = 113;
		payload[106] = 36;
		payload[107] = 105;
		payload[108] = -94;
		payload[109] = 55;
		payload[110] = -115;
		payload[111] = 13;
		payload[112] = -20;
		payload[113] = -100;
		payload[114] = -119;
		payload[115] = -108;
		payload[116] = 32;
		payload[117] = 23;
		payload[118] = -67;
		payload[119] = -119;
		payload[120] = 77;
		payload[121] = 1;
		payload[122] = 116;
		payload[123] = 41;
		payload[124] = -110;
		payload[125] = -25;
		payload[126] = 125;
		payload[127] = 63;
		payload[128] = -36;
		payload[129] = -84;
		payload[130] = -39;
		payload[131] = 40;
		payload[132] = 112;
		payload[133] = 39;
		payload[134] = -115;
		payload[135] = 8;
		payload[136] = -67;
		payload[137] = -47;
		payload[138] = 68;
		payload[139] = -77;
		payload[140] = -62;
		payload[141] = -105;
		payload[142] = 45;
		payload[143] = -79;
		payload[144] = -98;
		payload[145] = 124;
		payload[146] = 41;
		payload[147] = 77;
		payload[148] = -126;
		payload[149] = 42;
		payload[150] = -35;
		payload[151] = 1;
		payload[152] = -19;
		payload[153] = 46;
		payload[154] = 23;
		payload[155] = -20;
		payload[156] = 50;
		payload[157] = 71;
		payload[158] = 80;
		payload[159] = 58;
		payload[160] = 124;
		payload[161] = 12;
		payload[162] = 121;
		payload[163] = -80;
		payload[164] = 120;
		payload[165] = -121;
		payload[166] = 45;
		payload[167] = -47;
		payload[169] = 114;
		payload[170] = -28;
		payload[171] = -100;
		payload[172] = 99;
		payload[173] = -108;
		payload[174] = -51;
		payload[175] = 83;
		payload[176] = -85;
		payload[177] = 9;
		payload[178] = 73;
		payload[179] = 45;
		payload[180] = -31;
		payload[181] = 41;
		payload[182] = 125;
		payload[183] = -31;
		payload[184] = 14;
		payload[185] = 56;
		payload[186] = 52;
		payload[187] = 76;
		payload[188] = 83;
		payload[189] = -79;
		payload[190] = 66;
		payload[191] = 51;
		encodedText = decodeText(payload);
	}

	public final void update() {
		guard = (guard != guard) ? guard : 0;
		// With neither an animation nor a leader to follow, control skips to the final reset.
		if (owner.animation != null || owner.leader != null) {
			if (owner.animation != null) {
				targetX = owner.animation.posX;
				// targetY is reduced by frameHeight divided by numbers[1], so a taller frame
				// shifts the target further from the followed point's y.
				targetY = owner.animation.posY - owner.animation.frameHeight / numbers[1];
			} else if (owner.leader != null) {
				targetX = owner.leader.posX;
				targetY = owner.leader.posY - owner.leader.baseY / numbers[1];
			}
			int dx = targetX - posX;
			int dy = targetY - posY;
			int shift = numbers[1];
			// The shift sets how much of the velocity moves the point: a small dx+dy uses
			// numbers[3], a middling one numbers[5], and anything else numbers[1]. The sum is
			// signed, so opposite-sign offsets can cancel and pick the small-distance shift.
			if (dx + dy < numbers[2]) {
				shift = numbers[3];
			} else if (dx + dy < numbers[4]) {
				shift = numbers[5];
			}
			if (posX != targetX) {
				// Inside the band between numbers[7] and numbers[6], the point snaps to the target
				// instead of easing toward it.
				if (dx > 0 && dx < numbers[6]) {
					posX = targetX;
				} else if (dx < 0 && dx > numbers[7]) {
					posX = targetX;
				} else {
					// The distance is scaled up by numbers[5] bits and added to velocity. posX
					// moves by the velocity shifted down, and masking with numbers[8] keeps only
					// the low bits as the remainder carried into the next step.
					deltaX = targetX - posX << numbers[5];
					velocityX += deltaX;
					posX += velocityX >> shift;
					velocityX &= numbers[8];
				}
			}
			if (posY != targetY) {
				if (dy > 0 && dy < numbers[6]) {
					posY = targetY;
				} else if (dy < 0 && dy > numbers[7]) {
					posY = targetY;
				} else {
					deltaY = targetY - posY << numbers[5];
					velocityY += deltaY;
					posY += velocityY >> shift;
					velocityY &= numbers[8];
				}
			}
			int boundLeft = numbers[0];
			int boundRight = numbers[0];
			int boundTop = numbers[0];
			int boundBottom = numbers[0];
			if (owner.animation != null) {
				// Despite the names, boundTop and boundLeft limit x and boundBottom and boundRight
				// limit y, each being the target plus or minus the frame size divided by
				// numbers[1].
				boundTop = targetX - owner.animation.frameWidth / numbers[1];
				boundLeft = targetX + owner.animation.frameWidth / numbers[1];
				boundBottom = targetY - owner.animation.frameHeight / numbers[1];
				boundRight = targetY + owner.animation.frameHeight / numbers[1];
			} else if (owner.leader != null) {
				// For a leader, frameSpeed sets the horizontal extent of the box and baseY the
				// vertical.
				boundTop = targetX - owner.leader.frameSpeed / numbers[1];
				boundLeft = targetX + owner.leader.frameSpeed / numbers[1];
				boundBottom = targetY - owner.leader.baseY / numbers[1];
				boundRight = targetY + owner.leader.baseY / numbers[1];
			}
			if (cooldown > 0) {
				cooldown -= numbers[9];
			}
			// Landing inside the box or running the cooldown out ends the chase.
			if (cooldown == 0 || (posX >= boundTop && posX <= boundLeft && posY >= boundBottom && posY <= boundRight)) {
				reset();
				return;
			}
			return;
		}
		reset();
	}

	public final void draw(ScaledGraphics g) {
		guard = (guard != guard) ? guard : 0;
		// The y difference is negated, turning the screen's downward y offset into an upward one
		// before the angle is taken.
		int angle = TrigUtil.angleOf(targetX - posX, -(targetY - posY));
		int selected = numbers[0];
		// Takes the first pair of consecutive bounds that holds the angle; both edges are
		// inclusive, so an angle equal to an edge picks the lower range. An index at or past
		// numbers[10], or no match at all, falls back to numbers[0].
		for (int i = numbers[0]; i < angleBounds.length - numbers[9]; i++) {
			if (angle >= angleBounds[i] && angle <= angleBounds[i + numbers[9]]) {
				selected = i;
				if (i >= numbers[10]) {
					selected = numbers[0];
				}
				break;
			}
		}
		int idx = selected;
		try {
			// Any failure, such as a missing buffer in source, is swallowed, so that call simply
			// draws nothing.
			SpriteCache.drawFrame(g, source.buffer[angleSlots[idx]], posX, posY, frameIndexes[idx], numbers[3]);
		} catch (Exception ex2) {
		}
	}
}
