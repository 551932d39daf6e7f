/*
 * Eases a point (x, y) toward a target taken from the unit's carried item or, failing that, its
 * leader, and draws a direction-dependent frame at the point. update recomputes the target each
 * call, steps each axis by accumulated velocity, counts the cooldown down, and resets everything
 * through the unit once no target source exists or the point stops needing to move. paint turns
 * the remaining offset into an angle, finds its sector in angleThresholds, and uses that sector to
 * pick a frame id and an offset from the static tables. The static block must decode the packed
 * string and unpack constants before building those tables, because every index and value comes
 * from constants.
 */
package game10;

public final class MapScroller {
	/**
	 * Unit that supplies the target, receives the reset callbacks and whose active2 flag decides
	 * whether the view is refreshed.
	 */
	private Unit            game;
	/**
	 * Velocity accumulates across updates; accel holds only the latest scaled offset added to it.
	 */
	private int               velocityX, velocityY, accelX, accelY;
	public int                x, y;
	/**
	 * Recomputed at the start of each update that has a target source.
	 */
	private int               targetX, targetY;
	/**
	 * Its values array is indexed through frameIds in paint.
	 */
	private ActorFrames       view        = null;

	private static String     packedConstants;
	private static int        guard;
	private static int[]      constants;
	/**
	 * Maps a sector to an index into view.values.
	 */
	private static byte[]     frameIds;
	/**
	 * Consecutive entries bound the inclusive angle range of each sector.
	 */
	private static int[]      angleThresholds;
	/**
	 * Per-sector value passed as the fifth argument to SpriteCache.drawFrameAt.
	 */
	private static int[]      frameOffsets;
    static {
        // The packed string must be decoded before initConstants, and both must precede the table
        // setup because all indices and values below are constants.
        initPackedString();
        initConstants();
        // Every slot assigned here gets one of three values: constants[0], constants[9] or
        // constants[5]; slots not assigned keep 0.
        byte[] ids = new byte[constants[11]];
        ids[constants[0]] = (byte) constants[0];
        ids[constants[9]] = (byte) constants[9];
        ids[constants[5]] = (byte) constants[5];
        ids[constants[3]] = (byte) constants[9];
        ids[constants[1]] = (byte) constants[0];
        ids[constants[6]] = (byte) constants[9];
        ids[constants[12]] = (byte) constants[5];
        ids[constants[13]] = (byte) constants[9];
        ids[constants[14]] = (byte) constants[0];
        ids[constants[15]] = (byte) constants[9];
        ids[constants[16]] = (byte) constants[5];
        ids[constants[17]] = (byte) constants[9];
        ids[constants[18]] = (byte) constants[0];
        ids[constants[19]] = (byte) constants[9];
        ids[constants[20]] = (byte) constants[5];
        ids[constants[8]] = (byte) constants[9];
        ids[constants[10]] = (byte) constants[0];
        ids[constants[21]] = (byte) constants[9];
        ids[constants[22]] = (byte) constants[5];
        ids[constants[23]] = (byte) constants[9];
        ids[constants[24]] = (byte) constants[0];
        ids[constants[25]] = (byte) constants[9];
        ids[constants[26]] = (byte) constants[5];
        ids[constants[27]] = (byte) constants[9];
        ids[constants[28]] = (byte) constants[0];
        frameIds = ids;
        // Sized constants[22]; the sector search in paint reads entries in adjacent pairs.
        int[] thresholds = new int[constants[22]];
        thresholds[constants[0]] = constants[0];
        thresholds[constants[9]] = constants[8];
        thresholds[constants[5]] = constants[29];
        thresholds[constants[3]] = constants[30];
        thresholds[constants[1]] = constants[31];
        thresholds[constants[6]] = constants[32];
        thresholds[constants[12]] = constants[33];
        thresholds[constants[13]] = constants[34];
        thresholds[constants[14]] = constants[35];
        thresholds[constants[15]] = constants[36];
        thresholds[constants[16]] = constants[37];
        thresholds[constants[17]] = constants[38];
        thresholds[constants[18]] = constants[39];
        thresholds[constants[19]] = constants[40];
        thresholds[constants[20]] = constants[41];
        thresholds[constants[8]] = constants[42];
        thresholds[constants[10]] = constants[43];
        thresholds[constants[21]] = constants[44];
        angleThresholds = thresholds;
        // Sized constants[10], matching the limit above which paint folds sectors to constants[0].
        int[] offsets = new int[constants[10]];
        offsets[constants[0]] = constants[0];
        offsets[constants[9]] = constants[0];
        offsets[constants[5]] = constants[0];
        offsets[constants[3]] = constants[13];
        offsets[constants[1]] = constants[12];
        offsets[constants[6]] = constants[12];
        offsets[constants[12]] = constants[12];
        offsets[constants[13]] = constants[5];
        offsets[constants[14]] = constants[5];
        offsets[constants[15]] = constants[3];
        offsets[constants[16]] = constants[3];
        offsets[constants[17]] = constants[1];
        offsets[constants[18]] = constants[6];
        offsets[constants[19]] = constants[6];
        offsets[constants[20]] = constants[6];
        offsets[constants[8]] = constants[9];
        frameOffsets = offsets;
    }
    /**
     * Counted down in update; while it is nonzero and the point is outside the target box, update
     * keeps moving instead of resetting.
     */
    public int                cooldown    = constants[0];

	public MapScroller(Unit game, ActorFrames view) {
		this.game = game;
		this.view = view;
	}

	public final void update() {
		// With neither a carried item nor a leader, control skips straight to reset.
		if (this.game.carriedItem != null || this.game.leader != null) {
			// The carried item takes precedence over the leader when both exist.
			if (this.game.carriedItem != null) {
				this.targetX = this.game.carriedItem.worldX;
				// The target sits above the item's worldY by its height divided by constants[1].
				this.targetY = this.game.carriedItem.worldY - this.game.carriedItem.height
						/ constants[1];
			} else if (this.game.leader != null) {
				this.targetX = this.game.leader.posX;
				this.targetY = this.game.leader.posY - this.game.leader.baseY
						/ constants[1];
			}

			int dx = this.targetX - this.x;
			int dy = this.targetY - this.y;

			// Easing shift chosen from the combined offset to the target.
			int shift = constants[1];
			// The sum is signed, so a large negative total also takes this first branch.
			if (dx + dy < constants[2]) {
				shift = constants[3];
			} else if (dx + dy < constants[4]) {
				shift = constants[5];
			}

			if (this.x != this.targetX) {
				// A positive gap under constants[6] or a negative gap above constants[7] snaps
				// straight to the target so the easing cannot keep jittering around it.
				if (this.targetX - this.x > 0
						&& this.targetX - this.x < constants[6]) {
					this.x = this.targetX;
				} else if (this.targetX - this.x < 0
						&& this.targetX - this.x > constants[7]) {
					this.x = this.targetX;
				} else {
					// The gap is scaled left by constants[5] and added to velocity; the position
					// moves by velocity shifted right by the chosen shift, and velocity is then
					// masked with constants[8] so only those bits carry into the next update.
					this.accelX = this.targetX - this.x << constants[5];
					this.velocityX += this.accelX;
					this.x += this.velocityX >> shift;
					this.velocityX &= constants[8];
				}
			}

			if (this.y != this.targetY) {
				if (this.targetY - this.y > 0
						&& this.targetY - this.y < constants[6]) {
					this.y = this.targetY;
				} else if (this.targetY - this.y < 0
						&& this.targetY - this.y > constants[7]) {
					this.y = this.targetY;
				} else {
					// Same easing as the x axis, using the same shift chosen from the combined
					// offset.
					this.accelY = this.targetY - this.y << constants[5];
					this.velocityY += this.accelY;
					this.y += this.velocityY >> shift;
					this.velocityY &= constants[8];
				}
			}

			// These bounds stay at constants[0] only if neither source exists, which cannot happen
			// inside this branch.
			int left = constants[0];
			int top = constants[0];
			int right = constants[0];
			int bottom = constants[0];
			// The box around the target uses width and height for an item, but offsetX and baseY
			// for a leader.
			if (this.game.carriedItem != null) {
				left = this.targetX - this.game.carriedItem.width
						/ constants[1];
				right = this.targetX + this.game.carriedItem.width
						/ constants[1];
				top = this.targetY - this.game.carriedItem.height
						/ constants[1];
				bottom = this.targetY + this.game.carriedItem.height
						/ constants[1];
			} else if (this.game.leader != null) {
				left = this.targetX - this.game.leader.offsetX
						/ constants[1];
				right = this.targetX + this.game.leader.offsetX
						/ constants[1];
				top = this.targetY - this.game.leader.baseY
						/ constants[1];
				bottom = this.targetY + this.game.leader.baseY
						/ constants[1];
			}

			// Only a positive cooldown is decremented, by constants[9] per update.
			if (this.cooldown > 0) {
				this.cooldown -= constants[9];
			}

			// Returning skips the reset; the reset runs once cooldown is zero or the point lies
			// inside the box.
			if (this.cooldown != 0
					&& (this.x < left || this.x > right || this.y < top || this.y > bottom)) {
				return;
			}
		}

		this.reset();
	}

	/**
	 * Clears the unit's current action, zeroes all motion state, then asks the unit to refresh its
	 * targets and updates its view only when active2 is set.
	 */
	private void reset() {
		this.game.currentAction = null;
		// All eight motion fields are set to constants[0] in one chained assignment.
		this.x = this.y = this.targetX = this.targetY = this.accelX = this.accelY = this.velocityX = this.velocityY = constants[0];
		this.game.refreshTargets();
		if (this.game.active2) {
			this.game.updateView();
		}

	}

	public final void paint(ScaledGraphics graphics) {
		int sector;
		// The vertical gap is negated, so a target with a smaller y than the point gives a
		// positive second argument.
		int angle = TrigTables.angleOf(this.targetX - this.x,
				-(this.targetY - this.y));

		// Find the angle range the direction falls into.
		findSector: {
			// The first adjacent pair that contains the angle, ends included, wins, so an angle
			// equal to a shared threshold falls into the lower sector; a sector at or past
			// constants[10] and an angle matching no pair both become constants[0].
			for (sector = constants[0]; sector < angleThresholds.length
					- constants[9]; ++sector) {
				if (angle >= angleThresholds[sector]
						&& angle <= angleThresholds[sector + constants[9]]) {
					angle = sector >= constants[10] ? constants[0]
							: sector;
					break findSector;
				}
			}

			angle = constants[0];
		}

		// The variable is reused to index both tables.
		sector = angle;

		// Any exception while looking up or drawing the frame is swallowed, so that frame simply
		// draws nothing.
		try {
			SpriteCache.drawFrameAt(graphics, this.view.values[frameIds[sector]],
					this.x, this.y, frameOffsets[sector], constants[3]);
		} catch (Exception ignored) {
		}
	}
 
    /**
     * Builds the 192-byte encoded buffer that decodeText turns into the string initConstants
     * unpacks.
     */
    private static void initPackedString() {
        byte[] data = new byte[192];
        data[0] = 92;
        data[1] = 44;
        data[2] = 89;
        data[3] = 29;
        data[4] = -16;
        data[5] = -89;
        data[6] = 13;
        data[7] = -11;
        data[8] = 61;
        data[9] = 81;
        data[10] = -60;
        data[11] = 112;
        data[12] = 66;
        data[13] = 23;
        data[14] = -83;
        data[15] = 112;
        data[16] = -116;
        data[17] = -4;
        data[18] = -87;
        data[19] = -81;
        data[20] = -64;
        data[21] = -9;
        data[22] = 93;
        data[23] = -121;
        data[24] = 109;
        data[25] = 97;
        data[26] = 20;
        data[27] = 105;
        data[28] = -15;
        data[29] = -122;
        data[30] = -48;
        data[31] = 100;
        data[32] = -71;
        data[33] = -51;
        data[34] = 62;
        data[35] = 56;
        data[36] = 16;
        data[37] = 7;
        data[38] = -83;
        data[39] = 66;
        data[40] = 93;
        data[41] = 49;
        data[42] = 100;
        data[43] = 29;
        data[44] = -30;
        data[45] = -9;
        data[46] = 77;
        data[47] = -61;
        data[48] = 44;
        data[49] = 92;
        data[50] = -55;
        data[51] = -54;
        data[52] = 96;
        data[53] = 87;
        data[54] = -3;
        data[55] = 123;
        data[56] = -115;
        data[57] = -63;
        data[58] = -76;
        data[59] = -53;
        data[60] = -46;
        data[61] = -89;
        data[62] = 61;
        data[63] = -117;
        data[64] = 28;
        data[65] = 108;
        data[66] = 25;
        data[67] = 42;
        data[68] = -80;
        data[69] = 103;
        data[70] = -51;
        data[71] = 47;
        data[72] = -3;
        data[73] = -111;
        data[74] = -124;
        data[75] = -57;
        data[76] = 2;
        data[77] = 87;
        data[78] = -19;
        data[79] = -89;
        data[80] = 76;
        data[81] = 60;
        data[82] = 105;
        data[83] = 126;
        data[84] = -128;
        data[85] = -73;
        data[86] = 29;
        data[87] = -45;
        data[88] = 45;
        data[89] = -95;
        data[90] = -44;
        data[91] = -99;
        data[92] = 114;
        data[93] = 7;
        data[94] = -35;
        data[95] = 113;
        data[96] = -68;
        data[97] = -52;
        data[98] = -71;
        data[99] = 64;
        data[100] = -48;
        data[101] = -57;
        data[102] = 109;
        data[103] = -123;
        data[104] = 29;
        data[105] = 113;
        data[106] = 36;
        data[107] = 105;
        data[108] = -94;
        data[109] = 55;
        data[110] = -115;
        data[111] = 13;
        data[112] = -20;
        data[113] = -100;
        data[114] = -119;
        data[115] = -108;
        data[116] = 32;
        data[117] = 23;
        data[118] = -67;
        data[119] = -119;
        data[120] = 77;
        data[121] = 1;
        data[122] = 116;
        data[123] = 41;
        data[124] = -110;
        data[125] = -25;
        data[126] = 125;
        data[127] = 63;
        data[128] = -36;
        data[129] = -84;
        data[130] = -39;
        data[131] = 40;
        data[132] = 112;
        data[133] = 39;
        data[134] = -115;
        data[135] = 8;
        data[136] = -67;
        data[137] = -47;
        data[138] = 68;
        data[139] = -77;
        data[140] = -62;
        data[141] = -105;
        data[142] = 45;
        data[143] = -79;
        data[144] = -98;
        data[145] = 124;
        data[146] = 41;
        data[147] = 77;
        data[148] = -126;
        data[149] = 42;
        data[150] = -35;
        data[151] = 1;
        data[152] = -19;
        data[153] = 46;
        data[154] = 23;
        data[155] = -20;
        data[156] = 50;
        data[157] = 71;
        data[158] = 80;
        data[159] = 58;
        data[160] = 124;
        data[161] = 12;
        data[162] = 121;
        data[163] = -80;
        data[164] = 120;
        data[165] = -121;
        data[166] = 45;
        data[167] = -47;
        data[169] = 114;
        data[170] = -28;
        data[171] = -100;
        data[172] = 99;
        data[173] = -108;
        data[174] = -51;
        data[175] = 83;
        data[176] = -85;
        data[177] = 9;
        data[178] = 73;
        data[179] = 45;
        data[180] = -31;
        data[181] = 41;
        data[182] = 125;
        data[183] = -31;
        data[184] = 14;
        data[185] = 56;
        data[186] = 52;
        data[187] = 76;
        data[188] = 83;
        data[189] = -79;
        data[190] = 66;
        data[191] = 51;
        // If the checksum fails this becomes empty, leaving constants with length 0.
        packedConstants = decodeText(data);
    }

	// Decrypts an embedded string; the last two bytes hold a checksum of the result.
	private static String decodeText(byte[] data) {
		// The last two bytes are excluded because they hold the checksum.
		int length = data.length - 2;
		byte[] plain = new byte[length];
		byte[] key = new byte[] {};

		// Each byte is XORed with the low byte of i*13 and with key[(i*7+3)&15], then key[i&15] is
		// subtracted modulo 256.
		for (int i = 0; i < length; ++i) {
			plain[i] = (byte) ((data[i] & 255 ^ i * 13 & 255
					^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
		}

		int checksum = 0;
		for (int i = 0; i < length; ++i) {
			// Bytes 65 then 66 give 65, then 65*31+66 = 2081, kept to 16 bits by the mask.
			checksum = checksum * 31 + (plain[i] & 255) & 0xffff;
		}

		// Compared against the big-endian value in the two trailing bytes.
		if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
			return "";
		}

		try {
			return new String(plain, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Each int constant is packed into four consecutive chars.
	private static void initConstants() {
		String packed = packedConstants;
		// Chars beyond the last full group of four are ignored.
		int count = packed.length() / 4;
		constants = new int[count];

		for (int i = 0; i < count; ++i) {
			// Each char is shifted into its own byte position and the results are ORed, so chars
			// 0,0,1,2 give 258.
			constants[i] = packed.charAt(i * 4) << 24
					| packed.charAt(i * 4 + 1) << 16
					| packed.charAt(i * 4 + 2) << 8
					| packed.charAt(i * 4 + 3);
		}
	}
}
