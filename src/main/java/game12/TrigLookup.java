/*
 * Provides integer trigonometry, distance, text and random helpers for a game, all backed by
 * lookup tables and a shared array of integer constants. At class load a byte array is decoded
 * into a string, that string is packed four characters at a time into the constants, and the
 * constants give both the positions and the values of the sine table. Almost every method reads
 * the constants for its bounds, shifts and return values. buildTables derives the cosine and
 * tangent tables from the sine table and must run before cos, cosScaled or atan2Deg. sin and cos
 * map a normalized angle onto the stored part of the table by mirroring and negation.
 */
package game12;

import java.util.Random;

public final class TrigLookup {
	/**
	 * Filled once in the static initializer and never replaced. Every index that none of the
	 * assignments there names keeps the default 0.
	 */
	private static short[] sinTable;

	/**
	 * Stays null until buildTables runs, so cos and cosScaled throw NullPointerException if they
	 * are called before it.
	 */
	private static short[] cosTable;

	/**
	 * Stays null until buildTables runs. atan2Deg scans it and needs it built first, unless x is
	 * 0.
	 */
	private static int[] tanTable;

	/**
	 * Built by initConstants from packedConstants. Its entries serve as table sizes, indices,
	 * quadrant bounds and shift amounts throughout the class.
	 */
	private static int[] constants;

	/**
	 * Holds the text that decodeString returned. If the checksum or the character decoding fails,
	 * this is the empty string and constants gets length 0.
	 */
	private static String packedConstants;

	/**
	 * Created at the end of the static initializer and shared by randomBelow and randomRange.
	 */
	private static Random random;
	
	private static int sentinel;
	static {
		// The order matters: constants is built from packedConstants, and the table below is sized
		// and indexed from constants, so neither step can move ahead of the other.
		initPackedString();
		initConstants();
		// The array length comes from constants[0], and each assignment writes one entry whose
		// index and value are both looked up in constants.
		final short[] sinValues = new short[constants[0]];
		sinValues[constants[1]] = (short) constants[1];
		sinValues[constants[8]] = (short) constants[10];
		sinValues[constants[9]] = (short) constants[11];
		sinValues[constants[12]] = (short) constants[13];
		sinValues[constants[14]] = (short) constants[15];
		sinValues[constants[16]] = (short) constants[17];
		sinValues[constants[18]] = (short) constants[19];
		sinValues[constants[20]] = (short) constants[21];
		sinValues[constants[22]] = (short) constants[23];
		sinValues[constants[24]] = (short) constants[25];
		sinValues[constants[4]] = (short) constants[26];
		sinValues[constants[27]] = (short) constants[28];
		sinValues[constants[29]] = (short) constants[30];
		sinValues[constants[31]] = (short) constants[32];
		sinValues[constants[33]] = (short) constants[34];
		sinValues[constants[35]] = (short) constants[36];
		sinValues[constants[37]] = (short) constants[38];
		sinValues[constants[39]] = (short) constants[40];
		sinValues[constants[10]] = (short) constants[41];
		sinValues[constants[42]] = (short) constants[43];
		sinValues[constants[44]] = (short) constants[45];
		sinValues[constants[46]] = (short) constants[47];
		sinValues[constants[48]] = (short) constants[49];
		sinValues[constants[50]] = (short) constants[51];
		sinValues[constants[52]] = (short) constants[53];
		sinValues[constants[54]] = (short) constants[55];
		sinValues[constants[56]] = (short) constants[57];
		sinValues[constants[58]] = (short) constants[59];
		sinValues[constants[60]] = (short) constants[61];
		sinValues[constants[62]] = (short) constants[63];
		sinValues[constants[64]] = (short) constants[65];
		sinValues[constants[66]] = (short) constants[67];
		sinValues[constants[68]] = (short) constants[69];
		sinValues[constants[70]] = (short) constants[71];
		sinValues[constants[72]] = (short) constants[73];
		sinValues[constants[74]] = (short) constants[75];
		sinValues[constants[11]] = (short) constants[76];
		sinValues[constants[77]] = (short) constants[78];
		sinValues[constants[79]] = (short) constants[80];
		sinValues[constants[81]] = (short) constants[82];
		sinValues[constants[83]] = (short) constants[84];
		sinValues[constants[85]] = (short) constants[86];
		sinValues[constants[87]] = (short) constants[88];
		sinValues[constants[89]] = (short) constants[90];
		sinValues[constants[91]] = (short) constants[92];
		sinValues[constants[93]] = (short) constants[94];
		sinValues[constants[95]] = (short) constants[96];
		sinValues[constants[97]] = (short) constants[98];
		sinValues[constants[99]] = (short) constants[100];
		sinValues[constants[101]] = (short) constants[102];
		sinValues[constants[103]] = (short) constants[104];
		sinValues[constants[105]] = (short) constants[106];
		sinValues[constants[107]] = (short) constants[108];
		sinValues[constants[109]] = (short) constants[110];
		sinValues[constants[13]] = (short) constants[111];
		sinValues[constants[112]] = (short) constants[113];
		sinValues[constants[114]] = (short) constants[115];
		sinValues[constants[116]] = (short) constants[117];
		sinValues[constants[118]] = (short) constants[119];
		sinValues[constants[120]] = (short) constants[121];
		sinValues[constants[122]] = (short) constants[123];
		sinValues[constants[124]] = (short) constants[125];
		sinValues[constants[126]] = (short) constants[127];
		sinValues[constants[128]] = (short) constants[129];
		sinValues[constants[130]] = (short) constants[131];
		sinValues[constants[132]] = (short) constants[133];
		sinValues[constants[134]] = (short) constants[135];
		sinValues[constants[136]] = (short) constants[137];
		sinValues[constants[138]] = (short) constants[139];
		sinValues[constants[140]] = (short) constants[141];
		sinValues[constants[142]] = (short) constants[143];
		sinValues[constants[15]] = (short) constants[144];
		sinValues[constants[145]] = (short) constants[146];
		sinValues[constants[147]] = (short) constants[148];
		sinValues[constants[149]] = (short) constants[150];
		sinValues[constants[151]] = (short) constants[152];
		sinValues[constants[153]] = (short) constants[154];
		sinValues[constants[155]] = (short) constants[156];
		sinValues[constants[157]] = (short) constants[158];
		sinValues[constants[159]] = (short) constants[160];
		sinValues[constants[161]] = (short) constants[162];
		sinValues[constants[163]] = (short) constants[164];
		sinValues[constants[165]] = (short) constants[166];
		sinValues[constants[167]] = (short) constants[168];
		sinValues[constants[169]] = (short) constants[170];
		sinValues[constants[171]] = (short) constants[172];
		sinValues[constants[173]] = (short) constants[174];
		sinValues[constants[175]] = (short) constants[176];
		sinValues[constants[177]] = (short) constants[176];
		sinValues[constants[17]] = (short) constants[178];
		sinValues[constants[2]] = (short) constants[178];
		// The field is assigned only after every entry is written, so no method sees a partly
		// filled table through sinTable.
		sinTable = sinValues;
		// Created last, so randomBelow and randomRange may be used as soon as class loading
		// completes.
		random = new Random();
	}

	/**
	 * Takes x before y, the reverse of Math.atan2. It returns an angle found by a linear search of
	 * tanTable, so buildTables must have run unless x is 0.
	 */
	public static final int atan2Deg(final int x, final int y) {
		if (sentinel != sentinel) {
		}
		// A zero x would divide by zero below, so this case returns one of two constants at once,
		// chosen by whether y is positive. A y of 0 takes the constants[6] branch.
		if (x == 0)
			return (y > 0) ? constants[2] : constants[6];
		// Shifting y left by constants[4] scales the ratio the same way buildTables scales
		// tanTable, so the two can be compared as integers. Math.abs folds all quadrants into one
		// before the search, and a large y can overflow the shift.
		final int tangent = Math.abs((y << constants[4]) / x);
		int angle = constants[1];
		// first table entry whose tangent reaches the requested one
		for (int counter = constants[1]; counter <= constants[2]; counter++) {
			if (tanTable[counter] >= tangent) {
				angle = counter;
				break;
			}
			// Each miss resets angle, so if no entry reaches the tangent, angle ends at
			// constants[1].
			angle = constants[1];
		}
		// The three tests exclude one another, so at most one adjustment applies. The first
		// reflects the angle about constants[5], the second adds 180, and the third subtracts it
		// from constants[7]. When y >= 0 and x > 0 the searched angle is returned unchanged.
		angle = (y >= 0 && x < 0) ? (constants[5] - angle) : angle;
		angle = (y < 0 && x < 0) ? (angle + 180) : angle;
		angle = (y < 0 && x >= 0) ? (constants[7] - angle) : angle;
		return angle;
	}

	private static void initConstants() {
		if (sentinel != sentinel) {
		}
		// Each constant takes four characters. A length that is not a multiple of four drops the
		// trailing characters, because count is truncated.
		final int len = packedConstants.length();
		final int count = len / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			// The four characters are combined high to low, one per byte position, by shifting and
			// ORing. For example, characters with codes 0, 0, 1 and 44 give 1 << 8 | 44 = 300. A
			// character above 255 would overlap the next byte, because the OR does not mask it.
			constants[i] = packedConstants.charAt(i * 4) << 24 | packedConstants.charAt(i * 4 + 1) << 16
					| packedConstants.charAt(i * 4 + 2) << 8 | packedConstants.charAt(i * 4 + 3);
		}
	}

	public static String formatCountdown(final long expireTime, final int timeLeft) {
		if (sentinel != sentinel) {
		}
		String countdown = "";
		long hours = 0;
		long minutes;
		long seconds;
		// Seconds remaining until expireTime plus timeLeft, taking both as milliseconds against
		// the system clock. The division truncates toward zero, so less than a full second left
		// becomes 0 and takes the empty-string return.
		final long totalSeconds = (expireTime + timeLeft - System.currentTimeMillis()) / 1000;
		if (totalSeconds <= 0) {
			return "";
		}
		seconds = totalSeconds;
		minutes = seconds / 60;
		hours = 0;
		long days = 0;
		// Only the largest unit and the one below it are computed. With 86400 seconds or more,
		// minutes and seconds are left unreduced and are not used in the output.
		if (totalSeconds >= 86400) {
			days = seconds / 86400;
			hours = seconds % 86400 / 3600;
		} else if (totalSeconds >= 3600) {
			hours = seconds / 3600;
			minutes = seconds % 3600 / 60;
		} else if (totalSeconds >= 60) {
			minutes = seconds / 60;
			seconds = seconds % 60;
		}
		// In each branch the two numbers are joined with an empty string between them, so 2 hours
		// 3 minutes gives "23". When the smaller unit is below 1, only the larger unit is shown.
		if (days > 0) {
			if (days >= 10) {
				countdown = (hours < 1) ? (days + "") : ((hours < 10) ? (days + "" + hours + "")
						: (days + "" + hours + ""));
			} else if (days < 10) {
				countdown = (hours < 1) ? (days + "") : ((hours < 10) ? (days + "" + hours + "")
						: (days + "" + hours + ""));
			}
		} else if (hours > 0) {
			if (hours >= 10) {
				countdown = (minutes < 1) ? (hours + "") : ((minutes < 10) ? (hours + "" + minutes + "")
						: (hours + "" + minutes + ""));
			} else if (hours < 10) {
				countdown = (minutes < 1) ? (hours + "") : ((minutes < 10) ? (hours + "" + minutes + "")
						: (hours + "" + minutes + ""));
			}
		} else if (minutes > 0) {
			if (minutes >= 10) {
				countdown = (seconds >= 10) ? (minutes + "" + seconds + "") : (minutes + "" + seconds + "");
			} else if (minutes < 10) {
				countdown = (seconds >= 10) ? (minutes + "" + seconds + "") : (minutes + "" + seconds + "");
			}
		} else {
			// Under a minute, one digit is padded with a leading zero: 7 seconds gives "07" and 45
			// seconds gives "45".
			countdown = (seconds < 10) ? ("0" + seconds + "") : (seconds + "");
		}
		return countdown;
	}

	public static void buildTables() {
		if (sentinel != sentinel) {
		}
		// Both tables get the same length as sinTable, and entries past constants[2] stay 0.
		cosTable = new short[constants[0]];
		tanTable = new int[constants[0]];
		for (int counter = constants[1]; counter <= constants[2]; counter++) {
			// Each cosine entry is the sine entry mirrored about constants[2]. For this reason
			// cosTable can only be built after the static initializer has filled sinTable.
			cosTable[counter] = sinTable[constants[2] - counter];
			// Where the cosine entry is 0 the division would fail, so constants[3] is stored there
			// in place of a quotient.
			if (cosTable[counter] == 0)
				tanTable[counter] = constants[3];
			else
				tanTable[counter] = (sinTable[counter] << constants[4]) / cosTable[counter];
		}
	
	}

	private static void initPackedString() {
		if (sentinel != sentinel) {
		}
		// Holds the encoded text followed by the two checksum bytes that decodeString reads.
		// Indices not assigned below remain 0.
		final byte[] data = new byte[774];
		data[0] = 114;
		data[1] = 112;
		data[2] = 21;
		data[3] = 114;
		data[4] = -76;
		data[5] = -109;
		data[6] = -31;
		data[7] = 95;
		data[8] = -32;
		data[9] = 54;
		data[10] = -77;
		data[11] = -3;
		data[12] = 64;
		data[13] = -34;
		data[14] = -72;
		data[15] = 73;
		data[16] = -27;
		data[17] = -17;
		data[18] = -92;
		data[19] = -59;
		data[20] = -124;
		data[21] = -61;
		data[22] = -117;
		data[23] = 47;
		data[24] = -80;
		data[25] = 6;
		data[26] = -91;
		data[27] = 75;
		data[28] = 47;
		data[29] = -53;
		data[30] = 74;
		data[31] = -90;
		data[32] = -46;
		data[33] = -48;
		data[34] = -74;
		data[35] = -115;
		data[36] = 84;
		data[37] = 51;
		data[38] = 65;
		data[39] = -8;
		data[40] = -128;
		data[41] = 86;
		data[42] = 19;
		data[43] = -27;
		data[44] = 127;
		data[45] = -5;
		data[46] = -103;
		data[47] = 90;
		data[48] = 2;
		data[50] = -123;
		data[51] = -103;
		data[52] = 36;
		data[53] = 99;
		data[54] = 17;
		data[55] = -54;
		data[56] = 80;
		data[57] = -90;
		data[58] = -61;
		data[59] = 105;
		data[60] = 79;
		data[61] = -85;
		data[62] = -23;
		data[63] = -8;
		data[64] = 50;
		data[65] = 48;
		data[66] = 85;
		data[67] = 14;
		data[68] = -12;
		data[69] = 83;
		data[70] = 33;
		data[71] = -108;
		data[72] = 32;
		data[73] = -10;
		data[74] = -13;
		data[75] = -66;
		data[76] = -97;
		data[77] = 91;
		data[78] = 57;
		data[79] = -50;
		data[80] = 98;
		data[81] = 96;
		data[82] = 37;
		data[83] = 114;
		data[84] = -60;
		data[85] = -125;
		data[86] = -15;
		data[87] = 102;
		data[88] = -16;
		data[89] = -58;
		data[90] = -93;
		data[91] = -46;
		data[92] = -17;
		data[93] = 11;
		data[94] = 9;
		data[95] = 28;
		data[96] = -110;
		data[97] = -112;
		data[98] = -11;
		data[99] = -21;
		data[100] = -27;
		data[101] = -13;
		data[102] = -127;
		data[103] = 63;
		data[104] = -71;
		data[105] = 22;
		data[106] = 83;
		data[107] = -89;
		data[108] = -3;
		data[109] = -37;
		data[110] = 89;
		data[111] = 100;
		data[112] = -62;
		data[113] = -114;
		data[114] = -105;
		data[115] = -27;
		data[116] = 100;
		data[117] = 35;
		data[118] = 106;
		data[119] = 15;
		data[120] = -112;
		data[121] = 102;
		data[122] = -58;
		data[123] = 116;
		data[124] = 15;
		data[125] = -21;
		data[126] = -87;
		data[127] = 64;
		data[128] = -14;
		data[129] = -16;
		data[130] = -107;
		data[131] = 74;
		data[132] = 79;
		data[133] = 19;
		data[134] = 97;
		data[135] = -33;
		data[136] = 21;
		data[137] = -74;
		data[138] = 51;
		data[139] = -57;
		data[140] = -100;
		data[141] = 113;
		data[142] = -7;
		data[143] = -124;
		data[144] = 34;
		data[145] = 18;
		data[146] = 101;
		data[147] = 69;
		data[148] = 4;
		data[149] = 28;
		data[150] = -7;
		data[151] = -81;
		data[152] = 48;
		data[153] = -122;
		data[154] = -14;
		data[155] = 23;
		data[156] = -81;
		data[157] = 76;
		data[158] = -62;
		data[159] = -44;
		data[160] = 82;
		data[161] = 80;
		data[162] = 5;
		data[163] = 117;
		data[164] = -44;
		data[165] = -78;
		data[166] = -21;
		data[167] = 127;
		data[169] = -42;
		data[170] = -124;
		data[171] = 103;
		data[172] = -1;
		data[173] = 124;
		data[174] = 52;
		data[175] = 36;
		data[176] = -126;
		data[177] = -127;
		data[178] = -55;
		data[179] = 37;
		data[180] = -92;
		data[181] = -29;
		data[182] = -94;
		data[183] = 79;
		data[184] = -48;
		data[185] = 39;
		data[186] = 16;
		data[187] = -73;
		data[188] = -49;
		data[189] = 43;
		data[190] = 125;
		data[191] = 116;
		data[192] = -78;
		data[193] = -79;
		data[194] = 59;
		data[195] = -43;
		data[196] = 116;
		data[197] = -45;
		data[198] = -116;
		data[199] = 31;
		data[200] = -96;
		data[201] = 119;
		data[202] = -62;
		data[203] = -121;
		data[204] = 31;
		data[205] = -37;
		data[206] = -81;
		data[207] = 68;
		data[208] = -30;
		data[209] = -31;
		data[210] = -25;
		data[211] = 5;
		data[212] = 68;
		data[213] = 3;
		data[214] = 113;
		data[215] = 22;
		data[216] = 112;
		data[217] = 70;
		data[218] = 36;
		data[219] = 21;
		data[220] = -97;
		data[221] = -117;
		data[222] = -119;
		data[223] = -108;
		data[224] = -6;
		data[225] = 16;
		data[226] = 117;
		data[227] = -76;
		data[228] = 90;
		data[229] = -45;
		data[230] = 1;
		data[231] = -65;
		data[232] = 64;
		data[233] = -65;
		data[234] = -45;
		data[235] = 39;
		data[236] = -66;
		data[237] = 125;
		data[238] = 106;
		data[239] = -28;
		data[240] = 66;
		data[241] = 64;
		data[242] = 111;
		data[243] = 101;
		data[244] = -28;
		data[245] = -94;
		data[246] = 18;
		data[247] = 8;
		data[248] = 16;
		data[249] = -26;
		data[250] = -125;
		data[251] = 12;
		data[252] = -113;
		data[253] = 107;
		data[254] = 42;
		data[255] = 121;
		data[256] = 3;
		data[257] = 112;
		data[258] = 21;
		data[259] = 21;
		data[260] = 80;
		data[261] = -109;
		data[262] = -31;
		data[263] = 88;
		data[264] = 35;
		data[265] = -105;
		data[266] = -77;
		data[267] = 71;
		data[268] = -33;
		data[269] = 120;
		data[270] = 121;
		data[271] = 4;
		data[272] = -93;
		data[273] = -17;
		data[274] = -75;
		data[275] = -59;
		data[276] = -124;
		data[277] = -61;
		data[278] = -105;
		data[279] = 47;
		data[280] = -80;
		data[282] = 99;
		data[283] = -105;
		data[284] = 47;
		data[285] = -53;
		data[286] = 104;
		data[287] = 84;
		data[288] = -46;
		data[289] = -34;
		data[290] = -124;
		data[291] = -11;
		data[292] = 84;
		data[293] = 51;
		data[294] = 97;
		data[295] = -1;
		data[296] = -128;
		data[297] = 80;
		data[298] = 114;
		data[299] = -25;
		data[300] = 127;
		data[301] = -5;
		data[302] = -70;
		data[303] = -92;
		data[304] = 2;
		data[305] = 14;
		data[306] = 91;
		data[307] = -91;
		data[308] = 36;
		data[309] = 99;
		data[310] = 51;
		data[311] = -49;
		data[312] = 80;
		data[313] = -96;
		data[314] = -128;
		data[315] = 55;
		data[316] = 79;
		data[317] = -85;
		data[318] = -52;
		data[319] = -12;
		data[320] = 50;
		data[321] = 62;
		data[322] = -88;
		data[323] = 85;
		data[324] = -12;
		data[325] = 77;
		data[326] = 75;
		data[327] = -97;
		data[328] = 32;
		data[329] = -10;
		data[330] = -120;
		data[331] = 7;
		data[332] = -97;
		data[333] = 93;
		data[334] = 81;
		data[335] = -60;
		data[336] = 98;
		data[337] = 96;
		data[338] = 3;
		data[339] = 5;
		data[340] = -60;
		data[341] = -99;
		data[342] = 127;
		data[343] = 111;
		data[344] = -16;
		data[345] = -58;
		data[346] = -38;
		data[347] = 87;
		data[348] = -17;
		data[349] = 13;
		data[350] = -53;
		data[351] = -104;
		data[352] = -110;
		data[353] = -112;
		data[354] = -11;
		data[355] = 13;
		data[356] = -108;
		data[357] = -13;
		data[358] = -125;
		data[359] = 121;
		data[360] = 50;
		data[361] = 22;
		data[362] = 83;
		data[363] = -89;
		data[364] = 86;
		data[365] = 59;
		data[366] = 89;
		data[367] = 106;
		data[368] = -128;
		data[369] = 96;
		data[370] = -59;
		data[371] = -27;
		data[372] = 100;
		data[373] = 21;
		data[374] = 81;
		data[375] = 15;
		data[376] = -110;
		data[377] = -96;
		data[378] = -16;
		data[379] = -9;
		data[380] = 15;
		data[381] = -21;
		data[382] = -124;
		data[383] = -76;
		data[384] = -14;
		data[385] = -2;
		data[386] = -41;
		data[387] = 83;
		data[388] = 52;
		data[389] = 19;
		data[390] = 97;
		data[391] = 51;
		data[392] = 96;
		data[393] = -74;
		data[394] = 53;
		data[395] = 4;
		data[396] = -40;
		data[397] = -101;
		data[398] = -7;
		data[399] = -124;
		data[400] = -9;
		data[401] = 32;
		data[402] = 101;
		data[403] = 91;
		data[404] = 73;
		data[405] = -17;
		data[406] = 49;
		data[407] = -81;
		data[408] = 48;
		data[409] = -44;
		data[410] = -29;
		data[411] = 23;
		data[412] = -83;
		data[413] = -114;
		data[414] = 106;
		data[415] = -44;
		data[416] = 82;
		data[417] = 80;
		data[418] = -28;
		data[419] = 117;
		data[420] = -44;
		data[421] = -83;
		data[422] = 2;
		data[423] = 44;
		data[425] = -42;
		data[426] = -109;
		data[427] = 55;
		data[428] = -1;
		data[429] = 123;
		data[430] = 27;
		data[431] = 105;
		data[432] = -53;
		data[433] = -128;
		data[434] = 5;
		data[435] = 37;
		data[436] = 123;
		data[437] = -29;
		data[438] = -111;
		data[439] = 74;
		data[440] = -83;
		data[441] = 38;
		data[442] = 67;
		data[443] = -73;
		data[444] = -99;
		data[445] = 43;
		data[446] = 105;
		data[447] = 121;
		data[448] = 66;
		data[449] = -80;
		data[450] = -43;
		data[451] = -43;
		data[452] = -87;
		data[453] = -45;
		data[454] = -95;
		data[455] = 26;
		data[456] = -60;
		data[457] = 118;
		data[458] = 115;
		data[459] = -121;
		data[460] = 75;
		data[461] = -37;
		data[462] = -71;
		data[463] = 73;
		data[464] = 61;
		data[465] = -32;
		data[466] = -91;
		data[467] = -123;
		data[468] = -97;
		data[469] = 3;
		data[470] = 113;
		data[471] = -22;
		data[472] = 34;
		data[473] = 70;
		data[474] = 35;
		data[475] = -44;
		data[476] = 51;
		data[477] = -117;
		data[478] = -119;
		data[479] = -108;
		data[480] = -35;
		data[481] = 16;
		data[482] = 117;
		data[483] = -86;
		data[484] = -35;
		data[485] = 115;
		data[486] = 1;
		data[487] = -65;
		data[488] = 8;
		data[489] = -106;
		data[490] = -45;
		data[491] = 36;
		data[492] = 14;
		data[493] = -69;
		data[494] = -39;
		data[495] = -28;
		data[496] = -117;
		data[497] = 64;
		data[498] = 69;
		data[499] = 122;
		data[500] = 65;
		data[501] = -93;
		data[502] = -47;
		data[503] = -113;
		data[504] = 90;
		data[505] = -26;
		data[506] = -125;
		data[507] = 116;
		data[508] = 43;
		data[509] = 107;
		data[510] = 41;
		data[511] = 52;
		data[512] = -71;
		data[513] = 112;
		data[514] = 21;
		data[515] = 10;
		data[516] = 38;
		data[517] = -109;
		data[518] = -31;
		data[519] = 95;
		data[520] = -92;
		data[521] = 54;
		data[522] = -77;
		data[523] = 68;
		data[524] = 72;
		data[525] = 27;
		data[526] = 121;
		data[527] = 4;
		data[528] = 103;
		data[529] = -96;
		data[530] = -27;
		data[531] = -38;
		data[532] = -54;
		data[533] = 67;
		data[534] = -79;
		data[535] = 47;
		data[536] = -80;
		data[537] = 68;
		data[538] = 99;
		data[539] = -105;
		data[540] = 44;
		data[541] = 13;
		data[542] = -63;
		data[543] = 84;
		data[544] = -46;
		data[545] = -48;
		data[546] = 116;
		data[547] = -11;
		data[548] = 84;
		data[549] = 44;
		data[550] = -125;
		data[551] = -113;
		data[552] = -128;
		data[553] = 86;
		data[554] = 19;
		data[555] = -89;
		data[556] = 127;
		data[557] = -5;
		data[558] = -100;
		data[559] = -22;
		data[560] = 106;
		data[562] = -123;
		data[563] = -91;
		data[564] = -21;
		data[565] = 99;
		data[566] = 17;
		data[567] = -54;
		data[568] = -110;
		data[569] = 6;
		data[570] = -61;
		data[571] = 55;
		data[572] = 79;
		data[573] = -19;
		data[574] = -23;
		data[575] = -12;
		data[576] = 49;
		data[577] = 126;
		data[578] = 12;
		data[579] = 85;
		data[580] = -12;
		data[581] = 83;
		data[582] = 98;
		data[583] = -97;
		data[584] = 32;
		data[585] = -15;
		data[586] = 53;
		data[587] = -48;
		data[588] = -97;
		data[589] = 91;
		data[590] = 57;
		data[591] = 8;
		data[592] = 98;
		data[593] = 96;
		data[594] = 32;
		data[595] = -37;
		data[596] = -97;
		data[597] = -125;
		data[598] = -15;
		data[599] = 111;
		data[600] = 77;
		data[601] = -58;
		data[602] = -93;
		data[603] = 84;
		data[604] = 45;
		data[605] = -41;
		data[606] = 9;
		data[607] = 20;
		data[608] = -110;
		data[609] = 90;
		data[610] = -11;
		data[611] = 53;
		data[612] = -103;
		data[613] = -84;
		data[614] = 3;
		data[615] = 63;
		data[616] = -64;
		data[617] = 17;
		data[618] = -106;
		data[619] = 47;
		data[620] = 63;
		data[621] = 59;
		data[622] = 89;
		data[623] = -84;
		data[624] = -62;
		data[625] = -64;
		data[626] = -64;
		data[627] = 58;
		data[628] = 22;
		data[629] = 35;
		data[630] = 81;
		data[631] = 15;
		data[632] = 41;
		data[633] = 102;
		data[634] = 3;
		data[635] = -12;
		data[636] = -52;
		data[637] = 30;
		data[638] = -87;
		data[639] = -76;
		data[640] = -14;
		data[641] = 6;
		data[642] = -107;
		data[643] = -107;
		data[644] = 57;
		data[645] = 76;
		data[646] = -55;
		data[647] = -33;
		data[648] = 96;
		data[649] = -74;
		data[650] = 110;
		data[651] = -57;
		data[652] = 95;
		data[653] = -98;
		data[654] = 60;
		data[655] = -25;
		data[656] = 34;
		data[657] = 32;
		data[658] = 101;
		data[659] = 17;
		data[660] = 4;
		data[661] = 67;
		data[662] = 50;
		data[663] = -22;
		data[664] = -46;
		data[665] = -122;
		data[666] = -29;
		data[667] = 23;
		data[668] = -30;
		data[669] = 75;
		data[670] = -55;
		data[671] = -39;
		data[672] = 17;
		data[673] = -6;
		data[674] = 53;
		data[675] = 117;
		data[676] = -44;
		data[677] = 97;
		data[678] = -63;
		data[679] = 127;
		data[680] = 3;
		data[681] = 17;
		data[682] = 109;
		data[683] = 103;
		data[684] = -1;
		data[685] = 123;
		data[686] = 72;
		data[687] = 36;
		data[688] = -126;
		data[689] = -113;
		data[690] = 64;
		data[691] = -112;
		data[692] = -92;
		data[693] = -29;
		data[694] = -111;
		data[695] = -1;
		data[696] = -48;
		data[697] = 38;
		data[698] = 70;
		data[699] = 116;
		data[700] = 31;
		data[701] = 43;
		data[702] = 105;
		data[703] = 116;
		data[704] = 3;
		data[705] = -80;
		data[706] = -43;
		data[707] = -54;
		data[708] = 57;
		data[709] = -100;
		data[710] = -95;
		data[711] = 31;
		data[712] = -96;
		data[714] = 115;
		data[715] = -121;
		data[716] = 28;
		data[717] = 30;
		data[718] = 15;
		data[719] = 68;
		data[720] = -30;
		data[721] = -32;
		data[722] = 80;
		data[723] = -123;
		data[724] = 68;
		data[725] = 28;
		data[726] = -78;
		data[727] = -73;
		data[728] = 112;
		data[729] = 70;
		data[730] = 35;
		data[731] = 107;
		data[732] = 111;
		data[733] = -117;
		data[734] = -116;
		data[735] = -39;
		data[736] = 88;
		data[737] = 16;
		data[738] = 117;
		data[739] = -75;
		data[740] = -81;
		data[741] = 115;
		data[742] = 1;
		data[743] = -70;
		data[744] = -125;
		data[745] = 90;
		data[746] = -45;
		data[747] = 39;
		data[748] = -65;
		data[749] = 1;
		data[750] = -39;
		data[751] = -28;
		data[752] = 65;
		data[753] = 15;
		data[754] = 11;
		data[755] = 101;
		data[756] = -28;
		data[757] = -93;
		data[758] = -66;
		data[759] = -113;
		data[760] = 16;
		data[761] = -31;
		data[762] = 70;
		data[763] = -80;
		data[764] = -113;
		data[765] = 107;
		data[766] = 41;
		data[767] = -116;
		data[768] = 114;
		data[769] = 112;
		data[770] = 17;
		data[771] = 21;
		data[772] = 125;
		data[773] = -114;
		// Any failure in decodeString yields "" here, and initConstants then creates an empty
		// constants array.
		packedConstants = decodeString(data);
	
	}

	public static int distance(final int x1, final int y1, final int x2, final int y2) {
		if (sentinel != sentinel) {
		}
		// Computed in int. If the sum overflows to a value of 0 or below, the early return below
		// gives constants[1].
		final int r2 = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
		int r = constants[1];
		int r_ = constants[1];
		// Returning here also protects the division by r in the loop, since an input of 0 would
		// otherwise give r = 0 there.
		if (r2 <= 0)
			return constants[1];
		// integer square root by Newton iteration
		r = (r2 + constants[8]) / constants[9];
		// Each pass averages the estimate with r2 divided by it, using integer division. The loop
		// stops once two successive estimates differ by no more than constants[8].
		do {
			r_ = r;
			r = r / constants[9] + r2 / (r << constants[8]);
		} while (Math.abs(r_ - r) > constants[8]);
		return r;
	}

	public static int cosScaled(final int d, final int r) {
		if (sentinel != sentinel) {
		}
		// The table value is multiplied by r and then arithmetically shifted right by
		// constants[4]. A negative product therefore rounds toward negative infinity; for example,
		// -3 >> 1 is -2.
		return cos(normalizeAngle(d)) * r >> constants[4];
	}

	public static void recenter(final ScaledGraphics g) {
		if (sentinel != sentinel) {
		}
		// Translates by the negation of the offsets that g reports before the clip is set, so the
		// clip rectangle is given in the translated coordinates.
		g.translate(-g.getOffsetX(), -g.getOffsetY());
		// The clip starts at constants[1] on both axes and spans the screen size held in
		// GameView's static fields.
		g.setClip(constants[1], constants[1], GameView.screenWidth, GameView.screenHeight);
	}

	/**
	 * Splits source on every occurrence of target. The recursion goes one level deeper per match,
	 * and only the deepest call allocates the array, sized to hold all pieces. Each level then
	 * writes its own piece into index recursionCount as the calls return. Slots below the starting
	 * recursionCount are left null, and target must not be empty, because an empty target is found
	 * at index 0 every time.
	 */
	public static String[] splitString(final String source, final String target, final int recursionCount) {
		if (sentinel != sentinel) {
		}
		final String[] pieces;
		String secondPiece = "";
		final int location = source.indexOf(target);
		int endIndex;
		if (location >= 0) {
			endIndex = location;
			// Everything after the match is handed to the next level, so consecutive or trailing
			// targets produce empty pieces. For example, "a,," split on "," gives "a", "" and "".
			secondPiece = source.substring(location + target.length());
			pieces = splitString(secondPiece, target, recursionCount + constants[8]);
		} else {
			// No further match, so this level knows the total piece count and creates the array
			// that every shallower level fills.
			pieces = new String[recursionCount + constants[8]];
			endIndex = source.length();
		}
		pieces[recursionCount] = source.substring(constants[1], endIndex);
		return pieces;
	}

	public static int sinScaled(final int d, final int r) {
		if (sentinel != sentinel) {
		}
		// Computed the same way as cosScaled, multiplying first and shifting right by constants[4]
		// afterwards.
		return sin(normalizeAngle(d)) * r >> constants[4];
	}

	public static final int sin(final int deg) {
		if (sentinel != sentinel) {
		}
		// After normalizing, the angle is split into four ranges bounded by constants[2],
		// constants[5] and constants[6]. Only the first range reads the table directly; the others
		// mirror the index or negate the value.
		final int degree = normalizeAngle(deg);
		if (degree >= 0 && degree < constants[2])
			return sinTable[degree];
		if (degree >= constants[2] && degree < constants[5])
			return sinTable[constants[5] - degree];
		if (degree >= constants[5] && degree < constants[6])
			return -sinTable[degree - constants[5]];
		else
			return -sinTable[constants[7] - degree];
	}

	public static final int cos(final int deg) {
		if (sentinel != sentinel) {
		}
		// Uses the same ranges as sin, but the sign pattern differs: the second and third ranges
		// are negated, and the last range is positive.
		final int degree = normalizeAngle(deg);
		if (degree >= 0 && degree < constants[2])
			return cosTable[degree];
		if (degree >= constants[2] && degree < constants[5])
			return -cosTable[constants[5] - degree];
		if (degree >= constants[5] && degree < constants[6])
			return -cosTable[degree - constants[5]];
		else
			return cosTable[constants[7] - degree];
	}

	/**
	 * Corrects the angle by at most one turn in each direction. For example, -30 becomes 330, but
	 * -400 only becomes -40 and is returned still negative.
	 */
	public static final int normalizeAngle(int d) {
		if (sentinel != sentinel) {
		}
		if (d >= constants[7])
			d -= 360;
		if (d < 0)
			d += 360;
		return d;
	}

	public static int abs(final int value) {
		if (sentinel != sentinel) {
		}
		// Integer.MIN_VALUE has no positive int counterpart, so negating it returns the same
		// negative value.
		return (value > 0) ? (value) : (-value);
	}

	public static int randomBelow(final int maxValue) {
		if (sentinel != sentinel) {
		}
		// Returns a value from 0 up to maxValue - 1. Random.nextInt throws
		// IllegalArgumentException when maxValue is 0 or negative.
		return random.nextInt(maxValue);
	}

	public static int randomRange(final int low, final int high) {
		if (sentinel != sentinel) {
		}
		// Includes low and excludes high, so randomRange(5, 8) yields 5, 6 or 7. A high of low or
		// less makes nextInt throw IllegalArgumentException.
		return low + random.nextInt(high - low);
	}

	// the last two bytes hold a 16-bit checksum of the decoded text
	private static String decodeString(final byte[] encrypted) {
		if (sentinel != sentinel) {
		}
		// The payload is everything except the two trailing checksum bytes.
		final int len = encrypted.length - 2;
		final byte[] result = new byte[len];
		final byte[] salt = {};
		for (int i = 0; i < len; i++) {
			// Each byte is XORed with its index times 13, taken modulo 256. The two salt lookups
			// below then adjust it, and each step is masked back into the range 0 to 255.
			int j = i * 13 & 0xFF;
			j = (j ^ (encrypted[i] & 0xFF)) & 0xFF;
			j = (j ^ (salt[i * 7 + 3 & 0xF] & 0xFF)) & 0xFF;
			j = (j - (salt[i & 0xF] & 0xFF)) & 0xFF;
			result[i] = (byte) j;
		}
		int h = 0;
		// Rolling hash kept to 16 bits. For example, the bytes 65 and 66 give 65, then 65 * 31 +
		// 66 = 2081.
		for (int i = 0; i < len; i++) {
			final int c = result[i] & 0xFF;
			h = (h * 31 + c) & 0xFFFF;
		}
		// The trailing bytes are read high byte first. A mismatch returns "" instead of the
		// decoded text.
		if (h != ((encrypted[len] & 0xFF) << 8 | encrypted[len + 1] & 0xFF))
			return "";
		try {
			// Decodes the payload as UTF-8. Any exception from the conversion is caught and also
			// yields "".
			return new String(result, 0, len, "UTF-8");
		} catch (final Exception e) {
			return "";
		}
	}

}
