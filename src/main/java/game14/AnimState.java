/*
 * Moves a point (x, y) toward a reference point that each update() takes from the owner's hit
 * overlay or, failing that, its target, easing each axis in fixed point. Once the point is inside
 * a box around the reference, or the speed countdown has reached zero, reset() clears the state
 * and tells the owner. draw() picks a sprite frame from the angle between the point and the
 * reference. The static block builds the int table from a decoded string and then three lookup
 * tables from it. Every constant here is read through that table, so the class cannot work before
 * the static block has run.
 */
package game14;

public final class AnimState {

	public int speed = table[0];

	/** Reference coordinate x */
	private int prevX;
	/** Reference coordinate y */
	private int prevY;

	// ===== Easing state =====
	private int accelX, accelY;
	/**
	 * Scratch value for the current update only; nothing reads it on a later call.
	 */
	private int velX, velY;

	// Coordinate
	public int x;
	public int y;

	/**
	 * The unit being animated; reset() clears its animator and calls back into it.
	 */
	private Unit owner;

	/**
	 * Frame offsets that draw() indexes with the slot chosen from indexTable.
	 */
	private ActorFrames target = null;

	private static int[] table;
	static {
		// initEncoded must come first because initTable parses the string it stores.
		initEncoded();
		initTable();
		// Maps an angle sector from draw() to a frame slot; the slots cycle through the values
		// table[0], table[9], table[5], table[9].
		byte[] indices = new byte[table[11]];
		indices[table[0]] = (byte) table[0];
		indices[table[9]] = (byte) table[9];
		indices[table[5]] = (byte) table[5];
		indices[table[3]] = (byte) table[9];
		indices[table[1]] = (byte) table[0];
		indices[table[6]] = (byte) table[9];
		indices[table[12]] = (byte) table[5];
		indices[table[13]] = (byte) table[9];
		indices[table[14]] = (byte) table[0];
		indices[table[15]] = (byte) table[9];
		indices[table[16]] = (byte) table[5];
		indices[table[17]] = (byte) table[9];
		indices[table[18]] = (byte) table[0];
		indices[table[19]] = (byte) table[9];
		indices[table[20]] = (byte) table[5];
		indices[table[8]] = (byte) table[9];
		indices[table[10]] = (byte) table[0];
		indices[table[21]] = (byte) table[9];
		indices[table[22]] = (byte) table[5];
		indices[table[23]] = (byte) table[9];
		indices[table[24]] = (byte) table[0];
		indices[table[25]] = (byte) table[9];
		indices[table[26]] = (byte) table[5];
		indices[table[27]] = (byte) table[9];
		indices[table[28]] = (byte) table[0];
		indexTable = indices;
		// Angle boundaries: draw() takes sector i when the angle lies between entries i and i+1,
		// inclusive.
		int[] thresholdValues = new int[table[22]];
		thresholdValues[table[0]] = table[0];
		thresholdValues[table[9]] = table[8];
		thresholdValues[table[5]] = table[29];
		thresholdValues[table[3]] = table[30];
		thresholdValues[table[1]] = table[31];
		thresholdValues[table[6]] = table[32];
		thresholdValues[table[12]] = table[33];
		thresholdValues[table[13]] = table[34];
		thresholdValues[table[14]] = table[35];
		thresholdValues[table[15]] = table[36];
		thresholdValues[table[16]] = table[37];
		thresholdValues[table[17]] = table[38];
		thresholdValues[table[18]] = table[39];
		thresholdValues[table[19]] = table[40];
		thresholdValues[table[20]] = table[41];
		thresholdValues[table[8]] = table[42];
		thresholdValues[table[10]] = table[43];
		thresholdValues[table[21]] = table[44];
		thresholds = thresholdValues;
		// Per-sector value passed to SpriteSheet2.drawFrameAt alongside the chosen frame.
		int[] stepValues = new int[table[10]];
		stepValues[table[0]] = table[0];
		stepValues[table[9]] = table[0];
		stepValues[table[5]] = table[0];
		stepValues[table[3]] = table[13];
		stepValues[table[1]] = table[12];
		stepValues[table[6]] = table[12];
		stepValues[table[12]] = table[12];
		stepValues[table[13]] = table[5];
		stepValues[table[14]] = table[5];
		stepValues[table[15]] = table[3];
		stepValues[table[16]] = table[3];
		stepValues[table[17]] = table[1];
		stepValues[table[18]] = table[6];
		stepValues[table[19]] = table[6];
		stepValues[table[20]] = table[6];
		stepValues[table[8]] = table[9];
		steps = stepValues;
	}
	/**
	 * These static fields have no initializers, so the values the static block stored above them
	 * are kept; adding an initializer here would overwrite them.
	 */
	private static int[] thresholds;
	private static int[] steps;
	private static byte[] indexTable;

	/**
	 * x, y and the reference start at Java's default of zero until the first update().
	 */
	public AnimState(Unit player, ActorFrames anim) {
		this.owner = player;
		// Animation
		this.target = anim;
	}

	/**
	 * The last two bytes of buf hold a big-endian 16-bit check. The rest is unmixed byte by byte
	 * with the index times 13 and a key, then hashed as sum*31+b mod 65536. A mismatch or a UTF-8
	 * failure gives "" instead of a string.
	 */
	private static String decodeString127(byte[] buf) {
		if (guard != guard) {
			int x=0,y=0;
		}
		int len = buf.length - 2;
		byte[] out = new byte[len];
		byte[] key = "".getBytes();
		for (int i = 0; i < len; i++)
			out[i] = (byte)((((int)buf[i] & 0xFF ^ (int)i * 13 & 0xFF ^ (int)key[i * 7 + 3 & 0xF] & 0xFF) - (int)key[i & 0xF] & 0xFF));
		int sum0 = 0;
		for (int i = 0; i < len; i++)
			sum0 = sum0 * 31 + ((int)out[i] & 0xFF) & 0xFFFF;
		if (sum0 != (((int)buf[len] & 0xFF) << 8 | (int)buf[len + 1] & 0xFF))
			return "";
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initTable() {
		if (guard != guard) {
			int x=0,y=0;
		}
		String s = encoded;
		int n = s.length() / 4;
		table = new int[n];
		for (int i = 0; i < n; i++) {
			table[i] = (int)s.charAt(i * 4) << 24 |
					(int)s.charAt(i * 4 + 1) << 16 |
					(int)s.charAt(i * 4 + 2) <<  8 |
					(int)s.charAt(i * 4 + 3);
		}
	}
	private static int guard;

	// Reset the state
	private void reset() {
		if (guard != guard) {
			int x=0,y=0;
		}
		int i = table[0];
		owner.animator = null;
		x = y = prevX = prevY = i;
		velX = velY = accelX = accelY = i;
		owner.updateOrders();
		if (owner.active2) owner.updateState();
	}

	private static String encoded;
	private static void initEncoded() {
		if (guard != guard) {
			int x=0,y=0;
		}
		byte[] s = new byte[192];
		s[0] = 92;
		s[1] = 44;
		s[2] = 89;
		s[3] = 29;
		s[4] = -16;
		s[5] = -89;
		s[6] = 13;
		s[7] = -11;
		s[8] = 61;
		s[9] = 81;
		s[10] = -60;
		s[11] = 112;
		s[12] = 66;
		s[13] = 23;
		s[14] = -83;
		s[15] = 112;
		s[16] = -116;
		s[17] = -4;
		s[18] = -87;
		s[19] = -81;
		s[20] = -64;
		s[21] = -9;
		s[22] = 93;
		s[23] = -121;
		s[24] = 109;
		s[25] = 97;
		s[26] = 20;
		s[27] = 105;
		s[28] = -15;
		s[29] = -122;
		s[30] = -48;
		s[31] = 100;
		s[32] = -71;
		s[33] = -51;
		s[34] = 62;
		s[35] = 56;
		s[36] = 16;
		s[37] = 7;
		s[38] = -83;
		s[39] = 66;
		s[40] = 93;
		s[41] = 49;
		s[42] = 100;
		s[43] = 29;
		s[44] = -30;
		s[45] = -9;
		s[46] = 77;
		s[47] = -61;
		s[48] = 44;
		s[49] = 92;
		s[50] = -55;
		s[51] = -54;
		s[52] = 96;
		s[53] = 87;
		s[54] = -3;
		s[55] = 123;
		s[56] = -115;
		s[57] = -63;
		s[58] = -76;
		s[59] = -53;
		s[60] = -46;
		s[61] = -89;
		s[62] = 61;
		s[63] = -117;
		s[64] = 28;
		s[65] = 108;
		s[66] = 25;
		s[67] = 42;
		s[68] = -80;
		s[69] = 103;
		s[70] = -51;
		s[71] = 47;
		s[72] = -3;
		s[73] = -111;
		s[74] = -124;
		s[75] = -57;
		s[76] = 2;
		s[77] = 87;
		s[78] = -19;
		s[79] = -89;
		s[80] = 76;
		s[81] = 60;
		s[82] = 105;
		s[83] = 126;
		s[84] = -128;
		s[85] = -73;
		s[86] = 29;
		s[87] = -45;
		s[88] = 45;
		s[89] = -95;
		s[90] = -44;
		s[91] = -99;
		s[92] = 114;
		s[93] = 7;
		s[94] = -35;
		s[95] = 113;
		s[96] = -68;
		s[97] = -52;
		s[98] = -71;
		s[99] = 64;
		s[100] = -48;
		s[101] = -57;
		s[102] = 109;
		s[103] = -123;
		s[104] = 29;
		s[105] = 113;
		s[106] = 36;
		s[107] = 105;
		s[108] = -94;
		s[109] = 55;
		s[110] = -115;
		s[111] = 13;
		s[112] = -20;
		s[113] = -100;
		s[114] = -119;
		s[115] = -108;
		s[116] = 32;
		s[117] = 23;
		s[118] = -67;
		s[119] = -119;
		s[120] = 77;
		s[121] = 1;
		s[122] = 116;
		s[123] = 41;
		s[124] = -110;
		s[125] = -25;
		s[126] = 125;
		s[127] = 63;
		s[128] = -36;
		s[129] = -84;
		s[130] = -39;
		s[131] = 40;
		s[132] = 112;
		s[133] = 39;
		s[134] = -115;
		s[135] = 8;
		s[136] = -67;
		s[137] = -47;
		s[138] = 68;
		s[139] = -77;
		s[140] = -62;
		s[141] = -105;
		s[142] = 45;
		s[143] = -79;
		s[144] = -98;
		s[145] = 124;
		s[146] = 41;
		s[147] = 77;
		s[148] = -126;
		s[149] = 42;
		s[150] = -35;
		s[151] = 1;
		s[152] = -19;
		s[153] = 46;
		s[154] = 23;
		s[155] = -20;
		s[156] = 50;
		s[157] = 71;
		s[158] = 80;
		s[159] = 58;
		s[160] = 124;
		s[161] = 12;
		s[162] = 121;
		s[163] = -80;
		s[164] = 120;
		s[165] = -121;
		s[166] = 45;
		s[167] = -47;
		s[169] = 114;
		s[170] = -28;
		s[171] = -100;
		s[172] = 99;
		s[173] = -108;
		s[174] = -51;
		s[175] = 83;
		s[176] = -85;
		s[177] = 9;
		s[178] = 73;
		s[179] = 45;
		s[180] = -31;
		s[181] = 41;
		s[182] = 125;
		s[183] = -31;
		s[184] = 14;
		s[185] = 56;
		s[186] = 52;
		s[187] = 76;
		s[188] = 83;
		s[189] = -79;
		s[190] = 66;
		s[191] = 51;
		encoded = decodeString127(s);
	}

	// Updates animation (running logic)
	public final void update() {
		if (guard != guard) {
			int x=0,y=0;
		}
		// Obtain the target point from the overlay or the target
		if (owner.hitOverlay != null || owner.target != null) {
			// The overlay takes priority; its height is scaled by table[1] to shift the reference
			// point.
			if (owner.hitOverlay != null) {
				prevX = owner.hitOverlay.posX;
				prevY = owner.hitOverlay.posY - owner.hitOverlay.heightOffset / table[1];
			} else if (owner.target != null) {
				prevX = owner.target.posX;
				prevY = owner.target.posY - owner.target.baseHeight / table[1];
			}

			int signX = prevX - x;
			int signY = prevY - y;

			// Speed shift
			int speedShift = table[1];
			// The easing shift depends on the summed signed gap. A sum below table[2] uses
			// table[3], below table[4] uses table[5], otherwise table[1].
			if ((signX + signY) < table[2]) speedShift = table[3];
			else {
				if ((signX + signY) < table[4]) speedShift = table[5];
			}

			// ===== X axis =====
			if (x != prevX) {
				// Gaps inside the range (table[7], table[6]) snap straight to the reference so the
				// easing cannot creep forever.
				if (signX > 0 && signX < table[6]) x = prevX;
				else if (signX < 0	&& signX > table[7]) x = prevX;
				else {
					// Fixed-point easing toward the target
					velX = (prevX - x) << table[5];
					// For instance, with a gap of 10, a left shift of 4 and speedShift 6: velX =
					// 160, and x moves 160 >> 6 = 2 on the first call. The bits kept by the mask
					// carry into the next call.
					accelX += velX;
					x += accelX >> speedShift;
					accelX &= table[8];
				}
			}

			// ===== Y axis =====
			if (y != prevY) {
				if (signY > 0 && signY < table[6]) y = prevY;
				else if (signY < 0 && signY > table[7]) y = prevY;
				else {
					// Fixed-point easing toward the target
					velY = (prevY - y) << table[5];
					accelY += velY;
					y += accelY >> speedShift;
					accelY &= table[8];
				}
			}

			// Bounding box around the target point
			int db = table[0];
			int df = table[0];
			int dy = table[0];
			int dw = table[0];

			// The box is sized from sightWidth and heightOffset for an overlay, or minX and
			// baseHeight for a target, each divided by table[1].
			if (owner.hitOverlay != null) {
				db = prevX - owner.hitOverlay.sightWidth / table[1];
				df = prevX + owner.hitOverlay.sightWidth / table[1];
				dy = prevY - owner.hitOverlay.heightOffset / table[1];
				dw = prevY + owner.hitOverlay.heightOffset / table[1];
			} else if (owner.target != null) {
				db = prevX - owner.target.minX / table[1];
				df = prevX + owner.target.minX / table[1];
				dy = prevY - owner.target.baseHeight / table[1];
				dw = prevY + owner.target.baseHeight / table[1];
			}

			// speed counts down by table[9] while positive. At zero the box test is skipped and
			// the state resets even if the point is outside the box.
			if (speed > 0) speed -= table[9];
			if (speed != 0 && (x < db || x > df || y < dy || y > dw))
				return;
		}
		reset();
	}

	// Drawing animation
	public final void draw(ScaledGraphics g) {
		if (guard != guard) {
			int x=0,y=0;
		}
		// The y difference is negated before Trig.atan2.
		int angle = Trig.atan2(prevX - x, -(prevY - y));
		int index = table[0];
		// Keeps the first matching sector. An index at or past table[10] is folded back to
		// table[0], and the index stays table[0] when nothing matches.
		for (int i = table[0]; i < thresholds.length - table[9]; i++)
			if (angle >= thresholds[i] && angle <= thresholds[i + table[9]]) {
				index = i;
				if (i >= table[10]) index = table[0];
				break;
			}
		// Any exception, such as a null target or an out-of-range frame, is swallowed, so that
		// call draws nothing.
		try {
			int frame = indexTable[index];
			SpriteSheet2.drawFrameAt(g, target.offsets[frame], x, y, steps[index], table[3]);
		} catch (Exception e) {
		}
	}
}
