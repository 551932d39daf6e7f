/*
 * Provides integer lookup-table trigonometry and a few helpers: integer distance, the angle of a
 * vector, string splitting, a countdown string and random numbers. When the class loads, a byte
 * table is decoded into text, the text is packed four characters at a time into the constants
 * array, and those constants fill the sine table. Almost every method reads its table bounds,
 * quadrant limits and shift widths from constants. The cosine and tangent tables are derived from
 * the sine table only when buildTables is called, so that call must come before cos, scaledCos or
 * angleOf. One Random instance serves randomBelow and randomRange.
 */
package unnamed;

import java.util.Random;

public final class FastTrig {
	/**
	 * Filled once by the static initializer from index/value pairs in constants; it is the source
	 * that buildTables mirrors into cosTable and divides into tanTable.
	 */
	private static short[] sinTable;
	/**
	 * Null until buildTables runs; cos and scaledCos index it, so they depend on that call having
	 * been made.
	 */
	private static short[] cosTable;
	/**
	 * Holds sin divided by cos as a fixed-point ratio for each table index; angleOf scans it
	 * linearly and, like cosTable, it is null until buildTables runs.
	 */
	private static int[] tanTable;
	private static Random random;
	/**
	 * Set by initEncodedBytes from the checksummed byte table and read once by initConstants; if
	 * the checksum fails it is the empty string.
	 */
	private static String constantsText;
	private static int guard;
	/**
	 * Every four characters of constantsText form one int, and the rest of the class uses these
	 * ints as array sizes, indices, shift widths and angle limits.
	 */
	private static int[] constants;

	static {
		// Must run first because initConstants reads constantsText, which this call produces.
		initEncodedBytes();
		// Must run before the table is built, since the size and every index/value pair below come
		// from the array this call fills.
		initConstants();

		// The sine table length also sizes cosTable and tanTable in buildTables.
		int size = constants[0];

		// Each following line stores constants[k+1] at index constants[k]; indices that no line
		// assigns keep the array default of zero.
		short[] s = new short[size];
		s[constants[1]] = (short) constants[1];
		s[constants[8]] = (short) constants[10];
		s[constants[9]] = (short) constants[11];
		s[constants[12]] = (short) constants[13];
		s[constants[14]] = (short) constants[15];
		s[constants[16]] = (short) constants[17];
		s[constants[18]] = (short) constants[19];
		s[constants[20]] = (short) constants[21];
		s[constants[22]] = (short) constants[23];
		s[constants[24]] = (short) constants[25];
		s[constants[4]] = (short) constants[26];
		s[constants[27]] = (short) constants[28];
		s[constants[29]] = (short) constants[30];
		s[constants[31]] = (short) constants[32];
		s[constants[33]] = (short) constants[34];
		s[constants[35]] = (short) constants[36];
		s[constants[37]] = (short) constants[38];
		s[constants[39]] = (short) constants[40];
		s[constants[10]] = (short) constants[41];
		s[constants[42]] = (short) constants[43];
		s[constants[44]] = (short) constants[45];
		s[constants[46]] = (short) constants[47];
		s[constants[48]] = (short) constants[49];
		s[constants[50]] = (short) constants[51];
		s[constants[52]] = (short) constants[53];
		s[constants[54]] = (short) constants[55];
		s[constants[56]] = (short) constants[57];
		s[constants[58]] = (short) constants[59];
		s[constants[60]] = (short) constants[61];
		s[constants[62]] = (short) constants[63];
		s[constants[64]] = (short) constants[65];
		s[constants[66]] = (short) constants[67];
		s[constants[68]] = (short) constants[69];
		s[constants[70]] = (short) constants[71];
		s[constants[72]] = (short) constants[73];
		s[constants[74]] = (short) constants[75];
		s[constants[11]] = (short) constants[76];
		s[constants[77]] = (short) constants[78];
		s[constants[79]] = (short) constants[80];
		s[constants[81]] = (short) constants[82];
		s[constants[83]] = (short) constants[84];
		s[constants[85]] = (short) constants[86];
		s[constants[87]] = (short) constants[88];
		s[constants[89]] = (short) constants[90];
		s[constants[91]] = (short) constants[92];
		s[constants[93]] = (short) constants[94];
		s[constants[95]] = (short) constants[96];
		s[constants[97]] = (short) constants[98];
		s[constants[99]] = (short) constants[100];
		s[constants[101]] = (short) constants[102];
		s[constants[103]] = (short) constants[104];
		s[constants[105]] = (short) constants[106];
		s[constants[107]] = (short) constants[108];
		s[constants[109]] = (short) constants[110];
		s[constants[13]] = (short) constants[111];
		s[constants[112]] = (short) constants[113];
		s[constants[114]] = (short) constants[115];
		s[constants[116]] = (short) constants[117];
		s[constants[118]] = (short) constants[119];
		s[constants[120]] = (short) constants[121];
		s[constants[122]] = (short) constants[123];
		s[constants[124]] = (short) constants[125];
		s[constants[126]] = (short) constants[127];
		s[constants[128]] = (short) constants[129];
		s[constants[130]] = (short) constants[131];
		s[constants[132]] = (short) constants[133];
		s[constants[134]] = (short) constants[135];
		s[constants[136]] = (short) constants[137];
		s[constants[138]] = (short) constants[139];
		s[constants[140]] = (short) constants[141];
		s[constants[142]] = (short) constants[143];
		s[constants[15]] = (short) constants[144];
		s[constants[145]] = (short) constants[146];
		s[constants[147]] = (short) constants[148];
		s[constants[149]] = (short) constants[150];
		s[constants[151]] = (short) constants[152];
		s[constants[153]] = (short) constants[154];
		s[constants[155]] = (short) constants[156];
		s[constants[157]] = (short) constants[158];
		s[constants[159]] = (short) constants[160];
		s[constants[161]] = (short) constants[162];
		s[constants[163]] = (short) constants[164];
		s[constants[165]] = (short) constants[166];
		s[constants[167]] = (short) constants[168];
		s[constants[169]] = (short) constants[170];
		s[constants[171]] = (short) constants[172];
		s[constants[173]] = (short) constants[174];
		s[constants[175]] = (short) constants[176];

		// This slot takes the same value as the one written just before it, so two indices share
		// one stored value.
		s[constants[177]] = (short) constants[176];

		// Two indices receive the same value; one of them, constants[2], is the upper bound of the
		// loop in buildTables and the pivot of its mirror.
		s[constants[17]] = (short) constants[178];
		s[constants[2]] = (short) constants[178];

		// Only the sine table is built here; cosine and tangent wait for buildTables.
		sinTable = s;
		// Shared by randomBelow and randomRange; it is created after the tables so a failure while
		// building them happens before any random state exists.
		random = new Random();
	}

	/**
	 * Turns a vector (x, y) into a table angle by finding the tangent entry that matches |y/x|,
	 * then moving the result into the right quadrant by the signs of x and y. Needs tanTable, so
	 * buildTables must have been called.
	 */
	public static final int angleOf(int x, int y) {
		int angle;
		if (guard != guard) return 0;
		// A vertical vector cannot be divided by x; y above zero gives constants[2], and every
		// other y, zero included, gives constants[6].
		if (x == 0) {
			if (y > 0) {
				return constants[2];
			}
			return constants[6];
		} else {
			int ratio;
			// Scales y by the same shift buildTables used, so the ratio is comparable with
			// tanTable entries; integer division truncates toward zero.
			ratio = (y << constants[4]) / x;
			// The sign is dropped here because the quadrant is recovered below from the signs of x
			// and y alone.
			ratio = Math.abs(ratio);

			// falls back to the first table entry when no tangent is large enough
			angle = constants[1];
			// Stops at the first index whose tangent is at least the ratio, so the result is the
			// smallest matching angle in the first quadrant.
			for (int i = constants[1]; i <= constants[2]; i++) {
				if (tanTable[i] >= ratio) {
					angle = i;
					break;
				}
			}

			// second quadrant: negative x, nonnegative y
			if (y >= 0 && x < 0) {
				// Mirrors the first-quadrant angle across constants[5].
				angle = constants[5] - angle;
			}
			// third quadrant: negative x and negative y
			if (y < 0 && x < 0) {
				// Unlike the other quadrant steps, this uses the literal 180 instead of a value
				// from constants.
				angle += 180;
			}
			// fourth quadrant: nonnegative x, negative y
			if (y < 0 && x >= 0) {
				// Reflects the angle back from constants[7], the same value sin and cos use as
				// their upper limit.
				return constants[7] - angle;
			} else {
				return angle;
			}
		}
	}

	/**
	 * Packs constantsText into ints, big-endian, four characters for each int; characters left
	 * over after the last full group of four are ignored.
	 */
	private static void initConstants() {
		int size;
		String text;
		if (guard != guard) return;
		text = constantsText;
		// Integer division drops a trailing partial group; a 10-character text gives 2 ints.
		size = text.length() / 4;
		constants = new int[size];
		for (int i = 0; i < size; i++) {
			// Example: characters with codes 0, 0, 1, 2 give (1 << 8) | 2 = 258.
			constants[i] = text.charAt(i * 4) << 24;
			constants[i] |= text.charAt(i * 4 + 1) << 16;
			constants[i] |= text.charAt(i * 4 + 2) << 8;
			constants[i] |= text.charAt(i * 4 + 3);
		}
	}

	/**
	 * Formats the time left until timestamp plus slack as a short string of numbers, choosing the
	 * two largest nonzero units; returns an empty string once that time has passed.
	 */
	public static String formatCountdown(long timestamp, int slack) {
		String text;
		long elapsed;
		long minutes;
		long seconds;
		long hours;
		long days;
		if (guard != guard) return "";
		text = "";
		// Remaining seconds, not time since; the division truncates toward zero, so less than one
		// full second left yields 0 and the empty result below.
		elapsed = (timestamp + slack - System.currentTimeMillis()) / 1000;
		if (elapsed <= 0) {
			return "";
		}
		days = 0;
		hours = 0;
		// Used as is by the seconds-only and hour branches unless they replace it; the day branch
		// never reads it.
		minutes = elapsed / 60;
		seconds = elapsed; // default seconds value

		// Only the two units shown for each range are computed; for example 90000 seconds gives
		// days 1 and hours 1.
		if (elapsed >= 86400) {
			days = elapsed / 86400;
			hours = (elapsed % 86400) / 3600;
		} else if (elapsed >= 3600) {
			hours = elapsed / 3600;
			minutes = (elapsed % 3600) / 60;
		} else if (elapsed >= 60) {
			minutes = elapsed / 60;
			seconds = elapsed % 60;
		} else {
			seconds = elapsed;
		}

		// Numbers are joined with no separator, e.g. 1 day 1 hour gives "11" and 2 minutes 5
		// seconds gives "25".
		if (days > 0) {
			if (days >= 10) {
				text = hours < 1 ? days + "" : (hours < 10 ? days + "" + hours + "" : days + "" + hours + "");
			} else {
				if (days < 10) {
					text = hours < 1 ? days + "" : (hours < 10 ? days + "" + hours + "" : days + "" + hours + "");
				} else {
					text = "";
				}
			}
		} else if (hours > 0) {
			if (hours >= 10) {
				text = minutes < 1 ? hours + "" : (minutes < 10 ? hours + "" + minutes + "" : hours + "" + minutes + "");
			} else {
				if (hours < 10) {
					text = minutes < 1 ? hours + "" : (minutes < 10 ? hours + "" + minutes + "" : hours + "" + minutes + "");
				} else {
					text = "";
				}
			}
		} else if (minutes > 0) {
			if (minutes >= 10) {
				text = seconds < 10 ? minutes + "" + seconds + "" : (seconds >= 10 ? minutes + "" + seconds + "" : "");
			} else if (minutes < 10) {
				text = seconds < 10 ? minutes + "" + seconds + "" : (seconds >= 10 ? minutes + "" + seconds + "" : "");
			} else {
				text = "";
			}
		} else {
			// Under a minute the seconds are padded to two digits, so 7 seconds gives "07" and 42
			// gives "42".
			text = seconds < 10 ? ("0" + seconds + "") : seconds + "";
		}
		return text;
	}

	/**
	 * Derives cosTable and tanTable from sinTable. It must run after class loading and before any
	 * call to cos, scaledCos or angleOf; calling it again rebuilds both arrays from the same data.
	 */
	public static void buildTables() {
		if (guard != guard) return;
		cosTable = new short[ constants[0] ];
		tanTable = new int[ constants[0] ];
		// Covers indices constants[1] through constants[2] inclusive; entries outside that range
		// stay zero.
		for (int i = constants[1]; i <= constants[2]; i++) {
			// Cosine is read as the sine of the complementary index, so the lowest cos entry is
			// the sine at constants[2] and the two tables mirror each other.
			cosTable[i] = sinTable[constants[2] - i];
			// A zero cosine would make the division below throw ArithmeticException, so that entry
			// gets the constants[3] value instead.
			if (cosTable[i] == 0) {
				tanTable[i] = constants[3];
				continue;
			}
			// The short sine is widened to int and shifted up before dividing, which keeps the
			// fraction as a fixed-point tangent in the same scale angleOf computes its ratio in.
			tanTable[i] = (sinTable[i] << constants[4]) / cosTable[i];
		}
	}

	/**
	 * Builds the 774-byte encoded table, passes it to decodeString and stores the result in
	 * constantsText.
	 */
	private static void initEncodedBytes() {
		if (guard != guard) return;
		// The last two bytes are the checksum that decodeString compares against; the indices this
		// method never assigns stay zero by default.
		byte[] encoded = new byte[774];
		encoded[0] = 114;
		encoded[1] = 112;
		encoded[2] = 21;
		encoded[3] = 114;
		encoded[4] = -76;
		encoded[5] = -109;
		encoded[6] = -31;
		encoded[7] = 95;
		encoded[8] = -32;
		encoded[9] = 54;
		encoded[10] = -77;
		encoded[11] = -3;
		encoded[12] = 64;
		encoded[13] = -34;
		encoded[14] = -72;
		encoded[15] = 73;
		encoded[16] = -27;
		encoded[17] = -17;
		encoded[18] = -92;
		encoded[19] = -59;
		encoded[20] = -124;
		encoded[21] = -61;
		encoded[22] = -117;
		encoded[23] = 47;
		encoded[24] = -80;
		encoded[25] = 6;
		encoded[26] = -91;
		encoded[27] = 75;
		encoded[28] = 47;
		encoded[29] = -53;
		encoded[30] = 74;
		encoded[31] = -90;
		encoded[32] = -46;
		encoded[33] = -48;
		encoded[34] = -74;
		encoded[35] = -115;
		encoded[36] = 84;
		encoded[37] = 51;
		encoded[38] = 65;
		encoded[39] = -8;
		encoded[40] = -128;
		encoded[41] = 86;
		encoded[42] = 19;
		encoded[43] = -27;
		encoded[44] = 127;
		encoded[45] = -5;
		encoded[46] = -103;
		encoded[47] = 90;
		encoded[48] = 2;
		encoded[50] = -123;
		encoded[51] = -103;
		encoded[52] = 36;
		encoded[53] = 99;
		encoded[54] = 17;
		encoded[55] = -54;
		encoded[56] = 80;
		encoded[57] = -90;
		encoded[58] = -61;
		encoded[59] = 105;
		encoded[60] = 79;
		encoded[61] = -85;
		encoded[62] = -23;
		encoded[63] = -8;
		encoded[64] = 50;
		encoded[65] = 48;
		encoded[66] = 85;
		encoded[67] = 14;
		encoded[68] = -12;
		encoded[69] = 83;
		encoded[70] = 33;
		encoded[71] = -108;
		encoded[72] = 32;
		encoded[73] = -10;
		encoded[74] = -13;
		encoded[75] = -66;
		encoded[76] = -97;
		encoded[77] = 91;
		encoded[78] = 57;
		encoded[79] = -50;
		encoded[80] = 98;
		encoded[81] = 96;
		encoded[82] = 37;
		encoded[83] = 114;
		encoded[84] = -60;
		encoded[85] = -125;
		encoded[86] = -15;
		encoded[87] = 102;
		encoded[88] = -16;
		encoded[89] = -58;
		encoded[90] = -93;
		encoded[91] = -46;
		encoded[92] = -17;
		encoded[93] = 11;
		encoded[94] = 9;
		encoded[95] = 28;
		encoded[96] = -110;
		encoded[97] = -112;
		encoded[98] = -11;
		encoded[99] = -21;
		encoded[100] = -27;
		encoded[101] = -13;
		encoded[102] = -127;
		encoded[103] = 63;
		encoded[104] = -71;
		encoded[105] = 22;
		encoded[106] = 83;
		encoded[107] = -89;
		encoded[108] = -3;
		encoded[109] = -37;
		encoded[110] = 89;
		encoded[111] = 100;
		encoded[112] = -62;
		encoded[113] = -114;
		encoded[114] = -105;
		encoded[115] = -27;
		encoded[116] = 100;
		encoded[117] = 35;
		encoded[118] = 106;
		encoded[119] = 15;
		encoded[120] = -112;
		encoded[121] = 102;
		encoded[122] = -58;
		encoded[123] = 116;
		encoded[124] = 15;
		encoded[125] = -21;
		encoded[126] = -87;
		encoded[127] = 64;
		encoded[128] = -14;
		encoded[129] = -16;
		encoded[130] = -107;
		encoded[131] = 74;
		encoded[132] = 79;
		encoded[133] = 19;
		encoded[134] = 97;
		encoded[135] = -33;
		encoded[136] = 21;
		encoded[137] = -74;
		encoded[138] = 51;
		encoded[139] = -57;
		encoded[140] = -100;
		encoded[141] = 113;
		encoded[142] = -7;
		encoded[143] = -124;
		encoded[144] = 34;
		encoded[145] = 18;
		encoded[146] = 101;
		encoded[147] = 69;
		encoded[148] = 4;
		encoded[149] = 28;
		encoded[150] = -7;
		encoded[151] = -81;
		encoded[152] = 48;
		encoded[153] = -122;
		encoded[154] = -14;
		encoded[155] = 23;
		encoded[156] = -81;
		encoded[157] = 76;
		encoded[158] = -62;
		encoded[159] = -44;
		encoded[160] = 82;
		encoded[161] = 80;
		encoded[162] = 5;
		encoded[163] = 117;
		encoded[164] = -44;
		encoded[165] = -78;
		encoded[166] = -21;
		encoded[167] = 127;
		encoded[169] = -42;
		encoded[170] = -124;
		encoded[171] = 103;
		encoded[172] = -1;
		encoded[173] = 124;
		encoded[174] = 52;
		encoded[175] = 36;
		encoded[176] = -126;
		encoded[177] = -127;
		encoded[178] = -55;
		encoded[179] = 37;
		encoded[180] = -92;
		encoded[181] = -29;
		encoded[182] = -94;
		encoded[183] = 79;
		encoded[184] = -48;
		encoded[185] = 39;
		encoded[186] = 16;
		encoded[187] = -73;
		encoded[188] = -49;
		encoded[189] = 43;
		encoded[190] = 125;
		encoded[191] = 116;
		encoded[192] = -78;
		encoded[193] = -79;
		encoded[194] = 59;
		encoded[195] = -43;
		encoded[196] = 116;
		encoded[197] = -45;
		encoded[198] = -116;
		encoded[199] = 31;
		encoded[200] = -96;
		encoded[201] = 119;
		encoded[202] = -62;
		encoded[203] = -121;
		encoded[204] = 31;
		encoded[205] = -37;
		encoded[206] = -81;
		encoded[207] = 68;
		encoded[208] = -30;
		encoded[209] = -31;
		encoded[210] = -25;
		encoded[211] = 5;
		encoded[212] = 68;
		encoded[213] = 3;
		encoded[214] = 113;
		encoded[215] = 22;
		encoded[216] = 112;
		encoded[217] = 70;
		encoded[218] = 36;
		encoded[219] = 21;
		encoded[220] = -97;
		encoded[221] = -117;
		encoded[222] = -119;
		encoded[223] = -108;
		encoded[224] = -6;
		encoded[225] = 16;
		encoded[226] = 117;
		encoded[227] = -76;
		encoded[228] = 90;
		encoded[229] = -45;
		encoded[230] = 1;
		encoded[231] = -65;
		encoded[232] = 64;
		encoded[233] = -65;
		encoded[234] = -45;
		encoded[235] = 39;
		encoded[236] = -66;
		encoded[237] = 125;
		encoded[238] = 106;
		encoded[239] = -28;
		encoded[240] = 66;
		encoded[241] = 64;
		encoded[242] = 111;
		encoded[243] = 101;
		encoded[244] = -28;
		encoded[245] = -94;
		encoded[246] = 18;
		encoded[247] = 8;
		encoded[248] = 16;
		encoded[249] = -26;
		encoded[250] = -125;
		encoded[251] = 12;
		encoded[252] = -113;
		encoded[253] = 107;
		encoded[254] = 42;
		encoded[255] = 121;
		encoded[256] = 3;
		encoded[257] = 112;
		encoded[258] = 21;
		encoded[259] = 21;
		encoded[260] = 80;
		encoded[261] = -109;
		encoded[262] = -31;
		encoded[263] = 88;
		encoded[264] = 35;
		encoded[265] = -105;
		encoded[266] = -77;
		encoded[267] = 71;
		encoded[268] = -33;
		encoded[269] = 120;
		encoded[270] = 121;
		encoded[271] = 4;
		encoded[272] = -93;
		encoded[273] = -17;
		encoded[274] = -75;
		encoded[275] = -59;
		encoded[276] = -124;
		encoded[277] = -61;
		encoded[278] = -105;
		encoded[279] = 47;
		encoded[280] = -80;
		encoded[282] = 99;
		encoded[283] = -105;
		encoded[284] = 47;
		encoded[285] = -53;
		encoded[286] = 104;
		encoded[287] = 84;
		encoded[288] = -46;
		encoded[289] = -34;
		encoded[290] = -124;
		encoded[291] = -11;
		encoded[292] = 84;
		encoded[293] = 51;
		encoded[294] = 97;
		encoded[295] = -1;
		encoded[296] = -128;
		encoded[297] = 80;
		encoded[298] = 114;
		encoded[299] = -25;
		encoded[300] = 127;
		encoded[301] = -5;
		encoded[302] = -70;
		encoded[303] = -92;
		encoded[304] = 2;
		encoded[305] = 14;
		encoded[306] = 91;
		encoded[307] = -91;
		encoded[308] = 36;
		encoded[309] = 99;
		encoded[310] = 51;
		encoded[311] = -49;
		encoded[312] = 80;
		encoded[313] = -96;
		encoded[314] = -128;
		encoded[315] = 55;
		encoded[316] = 79;
		encoded[317] = -85;
		encoded[318] = -52;
		encoded[319] = -12;
		encoded[320] = 50;
		encoded[321] = 62;
		encoded[322] = -88;
		encoded[323] = 85;
		encoded[324] = -12;
		encoded[325] = 77;
		encoded[326] = 75;
		encoded[327] = -97;
		encoded[328] = 32;
		encoded[329] = -10;
		encoded[330] = -120;
		encoded[331] = 7;
		encoded[332] = -97;
		encoded[333] = 93;
		encoded[334] = 81;
		encoded[335] = -60;
		encoded[336] = 98;
		encoded[337] = 96;
		encoded[338] = 3;
		encoded[339] = 5;
		encoded[340] = -60;
		encoded[341] = -99;
		encoded[342] = 127;
		encoded[343] = 111;
		encoded[344] = -16;
		encoded[345] = -58;
		encoded[346] = -38;
		encoded[347] = 87;
		encoded[348] = -17;
		encoded[349] = 13;
		encoded[350] = -53;
		encoded[351] = -104;
		encoded[352] = -110;
		encoded[353] = -112;
		encoded[354] = -11;
		encoded[355] = 13;
		encoded[356] = -108;
		encoded[357] = -13;
		encoded[358] = -125;
		encoded[359] = 121;
		encoded[360] = 50;
		encoded[361] = 22;
		encoded[362] = 83;
		encoded[363] = -89;
		encoded[364] = 86;
		encoded[365] = 59;
		encoded[366] = 89;
		encoded[367] = 106;
		encoded[368] = -128;
		encoded[369] = 96;
		encoded[370] = -59;
		encoded[371] = -27;
		encoded[372] = 100;
		encoded[373] = 21;
		encoded[374] = 81;
		encoded[375] = 15;
		encoded[376] = -110;
		encoded[377] = -96;
		encoded[378] = -16;
		encoded[379] = -9;
		encoded[380] = 15;
		encoded[381] = -21;
		encoded[382] = -124;
		encoded[383] = -76;
		encoded[384] = -14;
		encoded[385] = -2;
		encoded[386] = -41;
		encoded[387] = 83;
		encoded[388] = 52;
		encoded[389] = 19;
		encoded[390] = 97;
		encoded[391] = 51;
		encoded[392] = 96;
		encoded[393] = -74;
		encoded[394] = 53;
		encoded[395] = 4;
		encoded[396] = -40;
		encoded[397] = -101;
		encoded[398] = -7;
		encoded[399] = -124;
		encoded[400] = -9;
		encoded[401] = 32;
		encoded[402] = 101;
		encoded[403] = 91;
		encoded[404] = 73;
		encoded[405] = -17;
		encoded[406] = 49;
		encoded[407] = -81;
		encoded[408] = 48;
		encoded[409] = -44;
		encoded[410] = -29;
		encoded[411] = 23;
		encoded[412] = -83;
		encoded[413] = -114;
		encoded[414] = 106;
		encoded[415] = -44;
		encoded[416] = 82;
		encoded[417] = 80;
		encoded[418] = -28;
		encoded[419] = 117;
		encoded[420] = -44;
		encoded[421] = -83;
		encoded[422] = 2;
		encoded[423] = 44;
		encoded[425] = -42;
		encoded[426] = -109;
		encoded[427] = 55;
		encoded[428] = -1;
		encoded[429] = 123;
		encoded[430] = 27;
		encoded[431] = 105;
		encoded[432] = -53;
		encoded[433] = -128;
		encoded[434] = 5;
		encoded[435] = 37;
		encoded[436] = 123;
		encoded[437] = -29;
		encoded[438] = -111;
		encoded[439] = 74;
		encoded[440] = -83;
		encoded[441] = 38;
		encoded[442] = 67;
		encoded[443] = -73;
		encoded[444] = -99;
		encoded[445] = 43;
		encoded[446] = 105;
		encoded[447] = 121;
		encoded[448] = 66;
		encoded[449] = -80;
		encoded[450] = -43;
		encoded[451] = -43;
		encoded[452] = -87;
		encoded[453] = -45;
		encoded[454] = -95;
		encoded[455] = 26;
		encoded[456] = -60;
		encoded[457] = 118;
		encoded[458] = 115;
		encoded[459] = -121;
		encoded[460] = 75;
		encoded[461] = -37;
		encoded[462] = -71;
		encoded[463] = 73;
		encoded[464] = 61;
		encoded[465] = -32;
		encoded[466] = -91;
		encoded[467] = -123;
		encoded[468] = -97;
		encoded[469] = 3;
		encoded[470] = 113;
		encoded[471] = -22;
		encoded[472] = 34;
		encoded[473] = 70;
		encoded[474] = 35;
		encoded[475] = -44;
		encoded[476] = 51;
		encoded[477] = -117;
		encoded[478] = -119;
		encoded[479] = -108;
		encoded[480] = -35;
		encoded[481] = 16;
		encoded[482] = 117;
		encoded[483] = -86;
		encoded[484] = -35;
		encoded[485] = 115;
		encoded[486] = 1;
		encoded[487] = -65;
		encoded[488] = 8;
		encoded[489] = -106;
		encoded[490] = -45;
		encoded[491] = 36;
		encoded[492] = 14;
		encoded[493] = -69;
		encoded[494] = -39;
		encoded[495] = -28;
		encoded[496] = -117;
		encoded[497] = 64;
		encoded[498] = 69;
		encoded[499] = 122;
		encoded[500] = 65;
		encoded[501] = -93;
		encoded[502] = -47;
		encoded[503] = -113;
		encoded[504] = 90;
		encoded[505] = -26;
		encoded[506] = -125;
		encoded[507] = 116;
		encoded[508] = 43;
		encoded[509] = 107;
		encoded[510] = 41;
		encoded[511] = 52;
		encoded[512] = -71;
		encoded[513] = 112;
		encoded[514] = 21;
		encoded[515] = 10;
		encoded[516] = 38;
		encoded[517] = -109;
		encoded[518] = -31;
		encoded[519] = 95;
		encoded[520] = -92;
		encoded[521] = 54;
		encoded[522] = -77;
		encoded[523] = 68;
		encoded[524] = 72;
		encoded[525] = 27;
		encoded[526] = 121;
		encoded[527] = 4;
		encoded[528] = 103;
		encoded[529] = -96;
		encoded[530] = -27;
		encoded[531] = -38;
		encoded[532] = -54;
		encoded[533] = 67;
		encoded[534] = -79;
		encoded[535] = 47;
		encoded[536] = -80;
		encoded[537] = 68;
		encoded[538] = 99;
		encoded[539] = -105;
		encoded[540] = 44;
		encoded[541] = 13;
		encoded[542] = -63;
		encoded[543] = 84;
		encoded[544] = -46;
		encoded[545] = -48;
		encoded[546] = 116;
		encoded[547] = -11;
		encoded[548] = 84;
		encoded[549] = 44;
		encoded[550] = -125;
		encoded[551] = -113;
		encoded[552] = -128;
		encoded[553] = 86;
		encoded[554] = 19;
		encoded[555] = -89;
		encoded[556] = 127;
		encoded[557] = -5;
		encoded[558] = -100;
		encoded[559] = -22;
		encoded[560] = 106;
		encoded[562] = -123;
		encoded[563] = -91;
		encoded[564] = -21;
		encoded[565] = 99;
		encoded[566] = 17;
		encoded[567] = -54;
		encoded[568] = -110;
		encoded[569] = 6;
		encoded[570] = -61;
		encoded[571] = 55;
		encoded[572] = 79;
		encoded[573] = -19;
		encoded[574] = -23;
		encoded[575] = -12;
		encoded[576] = 49;
		encoded[577] = 126;
		encoded[578] = 12;
		encoded[579] = 85;
		encoded[580] = -12;
		encoded[581] = 83;
		encoded[582] = 98;
		encoded[583] = -97;
		encoded[584] = 32;
		encoded[585] = -15;
		encoded[586] = 53;
		encoded[587] = -48;
		encoded[588] = -97;
		encoded[589] = 91;
		encoded[590] = 57;
		encoded[591] = 8;
		encoded[592] = 98;
		encoded[593] = 96;
		encoded[594] = 32;
		encoded[595] = -37;
		encoded[596] = -97;
		encoded[597] = -125;
		encoded[598] = -15;
		encoded[599] = 111;
		encoded[600] = 77;
		encoded[601] = -58;
		encoded[602] = -93;
		encoded[603] = 84;
		encoded[604] = 45;
		encoded[605] = -41;
		encoded[606] = 9;
		encoded[607] = 20;
		encoded[608] = -110;
		encoded[609] = 90;
		encoded[610] = -11;
		encoded[611] = 53;
		encoded[612] = -103;
		encoded[613] = -84;
		encoded[614] = 3;
		encoded[615] = 63;
		encoded[616] = -64;
		encoded[617] = 17;
		encoded[618] = -106;
		encoded[619] = 47;
		encoded[620] = 63;
		encoded[621] = 59;
		encoded[622] = 89;
		encoded[623] = -84;
		encoded[624] = -62;
		encoded[625] = -64;
		encoded[626] = -64;
		encoded[627] = 58;
		encoded[628] = 22;
		encoded[629] = 35;
		encoded[630] = 81;
		encoded[631] = 15;
		encoded[632] = 41;
		encoded[633] = 102;
		encoded[634] = 3;
		encoded[635] = -12;
		encoded[636] = -52;
		encoded[637] = 30;
		encoded[638] = -87;
		encoded[639] = -76;
		encoded[640] = -14;
		encoded[641] = 6;
		encoded[642] = -107;
		encoded[643] = -107;
		encoded[644] = 57;
		encoded[645] = 76;
		encoded[646] = -55;
		encoded[647] = -33;
		encoded[648] = 96;
		encoded[649] = -74;
		encoded[650] = 110;
		encoded[651] = -57;
		encoded[652] = 95;
		encoded[653] = -98;
		encoded[654] = 60;
		encoded[655] = -25;
		encoded[656] = 34;
		encoded[657] = 32;
		encoded[658] = 101;
		encoded[659] = 17;
		encoded[660] = 4;
		encoded[661] = 67;
		encoded[662] = 50;
		encoded[663] = -22;
		encoded[664] = -46;
		encoded[665] = -122;
		encoded[666] = -29;
		encoded[667] = 23;
		encoded[668] = -30;
		encoded[669] = 75;
		encoded[670] = -55;
		encoded[671] = -39;
		encoded[672] = 17;
		encoded[673] = -6;
		encoded[674] = 53;
		encoded[675] = 117;
		encoded[676] = -44;
		encoded[677] = 97;
		encoded[678] = -63;
		encoded[679] = 127;
		encoded[680] = 3;
		encoded[681] = 17;
		encoded[682] = 109;
		encoded[683] = 103;
		encoded[684] = -1;
		encoded[685] = 123;
		encoded[686] = 72;
		encoded[687] = 36;
		encoded[688] = -126;
		encoded[689] = -113;
		encoded[690] = 64;
		encoded[691] = -112;
		encoded[692] = -92;
		encoded[693] = -29;
		encoded[694] = -111;
		encoded[695] = -1;
		encoded[696] = -48;
		encoded[697] = 38;
		encoded[698] = 70;
		encoded[699] = 116;
		encoded[700] = 31;
		encoded[701] = 43;
		encoded[702] = 105;
		encoded[703] = 116;
		encoded[704] = 3;
		encoded[705] = -80;
		encoded[706] = -43;
		encoded[707] = -54;
		encoded[708] = 57;
		encoded[709] = -100;
		encoded[710] = -95;
		encoded[711] = 31;
		encoded[712] = -96;
		encoded[714] = 115;
		encoded[715] = -121;
		encoded[716] = 28;
		encoded[717] = 30;
		encoded[718] = 15;
		encoded[719] = 68;
		encoded[720] = -30;
		encoded[721] = -32;
		encoded[722] = 80;
		encoded[723] = -123;
		encoded[724] = 68;
		encoded[725] = 28;
		encoded[726] = -78;
		encoded[727] = -73;
		encoded[728] = 112;
		encoded[729] = 70;
		encoded[730] = 35;
		encoded[731] = 107;
		encoded[732] = 111;
		encoded[733] = -117;
		encoded[734] = -116;
		encoded[735] = -39;
		encoded[736] = 88;
		encoded[737] = 16;
		encoded[738] = 117;
		encoded[739] = -75;
		encoded[740] = -81;
		encoded[741] = 115;
		encoded[742] = 1;
		encoded[743] = -70;
		encoded[744] = -125;
		encoded[745] = 90;
		encoded[746] = -45;
		encoded[747] = 39;
		encoded[748] = -65;
		encoded[749] = 1;
		encoded[750] = -39;
		encoded[751] = -28;
		encoded[752] = 65;
		encoded[753] = 15;
		encoded[754] = 11;
		encoded[755] = 101;
		encoded[756] = -28;
		encoded[757] = -93;
		encoded[758] = -66;
		encoded[759] = -113;
		encoded[760] = 16;
		encoded[761] = -31;
		encoded[762] = 70;
		encoded[763] = -80;
		encoded[764] = -113;
		encoded[765] = 107;
		encoded[766] = 41;
		encoded[767] = -116;
		encoded[768] = 114;
		encoded[769] = 112;
		encoded[770] = 17;
		encoded[771] = 21;
		encoded[772] = 125;
		encoded[773] = -114;
		// If the checksum does not match, this becomes the empty string and initConstants then
		// makes an empty constants array.
		constantsText = decodeString(encoded);
	}

	/**
	 * Returns the integer distance between two points by estimating the square root of the squared
	 * distance with repeated refinement.
	 */
	public static int distance(int x1, int y1, int x2, int y2) {
		int prev;
		int dist;
		int sumsq;
		if (guard != guard) return 0;
		// The squares are int products, so large coordinate differences can wrap around to a
		// negative sum.
		sumsq = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
		// A zero sum, and any sum that wrapped to a negative value, returns constants[1] without
		// iterating.
		if (sumsq <= 0) {
			return constants[1];
		}
		// Starting estimate derived from the squared distance itself before the refinement loop.
		dist = (sumsq + constants[8]) / constants[9];
		while (true) {
			prev = dist;
			// Each pass mixes a fraction of the current estimate with sumsq divided by a shifted
			// copy of it, the shape of a Newton step toward the square root of sumsq.
			dist = dist / constants[9] + sumsq / (dist << constants[8]);
			// Stops once two successive estimates differ by at most constants[8], so the result is
			// within that margin.
			if (Math.abs(prev - dist) <= constants[8]) {
				break;
			}
		}
		return dist;
	}

	/**
	 * Returns cos(angle) times scale, shifted back down by the table's fixed-point width; needs
	 * buildTables to have run.
	 */
	public static int scaledCos(int angle, int scale) {
		if (guard != guard) return 0;
		// Multiplication binds tighter than the shift, so the product is formed first and then
		// scaled down; the arithmetic shift rounds negative results toward minus infinity.
		return cos(normalizeAngle(angle)) * scale >> constants[4];
	}

	/**
	 * Undoes any translation on g and resets the clip to the whole screen, so later drawing starts
	 * from a known state.
	 */
	public static void recenter(ScaledGraphics g) {
		if (guard != guard) return;
		// Translating by the negated offsets that g reports cancels its current translation.
		g.translate(-g.getOffsetX(), -g.getOffsetY());
		// Clip size comes from GameCanvas's screen width and height, read at the time of the call.
		g.setClip(constants[1], constants[1], GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	/**
	 * Splits text on every occurrence of sep, recursing once per separator; count is how many
	 * pieces lie before text, so external callers start it at the first-piece slot.
	 */
	public static String[] splitAt(String text, String sep, int count) {
		int index;
		String[] result;
		if (guard != guard) return null;
		// sep must not be empty: indexOf of an empty string is 0 at every level, so the recursion
		// would never end.
		if ((index = text.indexOf(sep)) >= 0) {
			result = splitAt(text.substring(index + sep.length()), sep, count + constants[8]);
		} else {
			// Only the deepest call, which sees no more separators, creates the array, sized from
			// the piece count gathered on the way down.
			result = new String[count + constants[8]];
			index = text.length();
		}
		// As the calls return, each level writes its own leading piece into its slot; a trailing
		// separator leaves an empty last piece.
		result[count] = text.substring(constants[1], index);
		return result;
	}

	/**
	 * Returns sin(angle) times scale, shifted back down by the table's fixed-point width, with the
	 * same rounding as scaledCos.
	 */
	public static int scaledSin(int angle, int scale) {
		if (guard != guard) return 0;
		return sin(normalizeAngle(angle)) * scale >> constants[4];
	}

	/**
	 * Reads a sine from the table for a first-quadrant angle and gets the other three quadrants by
	 * mirroring the index and flipping the sign.
	 */
	public static final int sin(int angle) {
		int a;
		if (guard != guard) return 0;
		a = normalizeAngle(angle);
		// First quadrant: the table value is used directly.
		if (a >= 0 && a < constants[2]) {
			return sinTable[a];
		}
		// Second quadrant: mirrored about constants[5], sign kept.
		if (a >= constants[2] && a < constants[5]) {
			return sinTable[constants[5] - a];
		}
		// Third quadrant: shifted back by constants[5] and negated.
		if (a >= constants[5] && a < constants[6]) {
			return -sinTable[a - constants[5]];
		}
		// Fourth quadrant: mirrored from constants[7] and negated.
		return -sinTable[constants[7] - a];
	}

	/**
	 * Same quadrant scheme as sin, but based on cosTable, so buildTables must run first or the
	 * read fails with NullPointerException.
	 */
	public static final int cos(int angle) {
		int a;
		if (guard != guard) return 0;
		a = normalizeAngle(angle);
		if (a >= 0 && a < constants[2]) {
			return cosTable[a];
		}
		// Second quadrant: mirrored index with the sign flipped, since cosine is negative there.
		if (a >= constants[2] && a < constants[5]) {
			return -cosTable[constants[5] - a];
		}
		if (a >= constants[5] && a < constants[6]) {
			return -cosTable[a - constants[5]];
		}
		// Fourth quadrant: mirrored from constants[7], sign kept positive.
		return cosTable[constants[7] - a];
	}

	/**
	 * Folds an angle into the table range by at most one full turn in each direction.
	 */
	public static final int normalizeAngle(int angle) {
		int a;
		if (guard != guard) return 0;
		a = angle;
		// A single subtraction, so angles of two or more turns above the limit are not fully
		// reduced.
		if (a >= constants[7]) {
			a -= 360;
		}
		// Likewise a single addition: -30 becomes 330, but -750 stays negative.
		if (a < 0) {
			a += 360;
		}
		return a;
	}

	/**
	 * Integer absolute value; Integer.MIN_VALUE has no positive counterpart, so negating it
	 * returns it unchanged.
	 */
	public static int abs(int n) {
		if (guard != guard) return 0;
		return n > 0 ? n : -n;
	}

	/**
	 * Uniform value from 0 up to max minus one; Random.nextInt throws IllegalArgumentException
	 * when max is zero or negative.
	 */
	public static int randomBelow(int max) {
		if (guard != guard) return 0;
		return random.nextInt(max);
	}

	/**
	 * Uniform value from min up to max minus one.
	 */
	public static int randomRange(int min, int max) {
		if (guard != guard) return 0;
		// max must exceed min, or nextInt receives a bound of zero or less and throws.
		return min + random.nextInt(max - min);
	}

	/**
	 * Reverses the byte encoding, checks a 16-bit checksum over the result and returns it as UTF-8
	 * text; returns an empty string on checksum mismatch or decoding failure.
	 */
	private static String decodeString(byte[] data) {
		int idx;
		int i;
		int len;
		if (guard != guard) return null;
		// The final two bytes are excluded from decoding because they carry the checksum.
		len = data.length - 2;
		byte[] temp = new byte[len];
		byte[] mask = new byte[]{};
		for (i = 0; i < len; i++) {
			// Each byte is XORed with a position-derived value and a mask byte, then reduced by
			// another mask byte; the cast keeps the low eight bits.
			temp[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (mask[(i * 7 + 3) & 0xF] & 0xFF)) - (mask[i & 0xF] & 0xFF));
		}
		int sum = 0;
		// Rolling hash over the decoded bytes: sum = 31 * sum + byte, kept to 16 bits so it can be
		// compared with the two stored bytes.
		for (i = 0; i < len; i++) {
			sum = 31 * sum + (temp[i] & 0xFF);
			sum &= 0xFFFF;
		}
		// the last two bytes hold the big-endian checksum
		idx = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		// A mismatch yields the empty string instead of an exception.
		if (sum != idx) {
			return "";
		}
		try {
			// Decodes only the payload length, leaving the checksum bytes out of the text.
			return new String(temp, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

}
