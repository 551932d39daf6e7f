/*
 * Builds a set of integer constants, a jagged transition table and a code array once, when the
 * class loads, all from a packed byte table. The static block first calls initKeyBytes, which
 * decodes the bytes into keyString, then loadIntKeys, which turns that string into the intKeys
 * words; every later assignment reads intKeys, so this order cannot change. The named public
 * fields take words 0 to 7, and the tables take their sizes, indices and contents from words 0 to
 * 35. Nothing is recomputed after loading, but other code can still write the public fields and
 * array elements.
 */
package game4;

public final class CodeTables {

	/** Initialization guard; its value is not used. */
	private static int initGuard = 0;
	/** 32-bit words unpacked from {@link #keyString}, four characters per word. */
	private static int[] intKeys;
	/** Decoded string that is unpacked into {@link #intKeys}. */
	private static String keyString;

	/** {@code intKeys[0]}: size of {@link #transitionTable} and of {@link #codeMap}. */
	public static int tableSize;
	/** {@code intKeys[1]}. */
	public static int modeA;
	/** {@code intKeys[2]}. */
	public static int stateIdle;
	/** {@code intKeys[3]}. */
	public static int stateBusy;
	/** {@code intKeys[4]}. */
	public static int stateDone;
	/** {@code intKeys[5]}. */
	public static int limitA;
	/** {@code intKeys[6]}. */
	public static int zeroValue;
	/** {@code intKeys[7]}. */
	public static int limitB;

	/** Table with {@link #tableSize} rows, filled from the packed constants. */
	public static final int[][] transitionTable;

	/** Array of {@link #tableSize} entries, filled from the packed constants. */
	public static final int[] codeMap;

	static {
		// Must run before loadIntKeys, which reads keyString; with the calls swapped keyString
		// would still be null and s.length() would throw.
		initKeyBytes();
		loadIntKeys();
		tableSize = intKeys[0];
		modeA = intKeys[1];
		stateIdle = intKeys[2];
		stateBusy = intKeys[3];
		stateDone = intKeys[4];
		limitA = intKeys[5];
		zeroValue = intKeys[6];
		limitB = intKeys[7];

		// Rows are allocated one at a time below; any row index below tableSize that no assignment
		// targets stays null, and an index of tableSize or more throws
		// ArrayIndexOutOfBoundsException during class initialization.
		int[][] tt = new int[intKeys[0]][];
		// This row and the one at intKeys[11] stay all zero; every other row sets the columns at
		// intKeys[8], [10], [11] and [6], so the row width intKeys[9] must exceed each of those
		// indices.
		tt[intKeys[8]] = new int[intKeys[9]];

		// c is reused as the target row index for each block; if two blocks get the same index,
		// the later row replaces the earlier one.
		int c = intKeys[10];
		int[] t1 = new int[intKeys[9]];
		t1[intKeys[8]] = intKeys[10];
		t1[intKeys[10]] = intKeys[10];
		t1[intKeys[11]] = intKeys[10];
		t1[intKeys[6]] = intKeys[10];
		tt[c] = t1;

		tt[intKeys[11]] = new int[intKeys[9]];

		c = intKeys[6];
		int[] t2 = new int[intKeys[9]];
		t2[intKeys[8]] = intKeys[11];
		t2[intKeys[10]] = intKeys[11];
		t2[intKeys[11]] = intKeys[11];
		t2[intKeys[6]] = intKeys[11];
		tt[c] = t2;

		c = intKeys[9];
		int[] t3 = new int[intKeys[9]];
		t3[intKeys[8]] = intKeys[6];
		t3[intKeys[10]] = intKeys[6];
		t3[intKeys[11]] = intKeys[6];
		t3[intKeys[6]] = intKeys[6];
		tt[c] = t3;

		c = intKeys[12];
		int[] t4 = new int[intKeys[9]];
		t4[intKeys[8]] = intKeys[9];
		t4[intKeys[10]] = intKeys[13];
		t4[intKeys[11]] = intKeys[13];
		t4[intKeys[6]] = intKeys[9];
		tt[c] = t4;

		c = intKeys[7];
		int[] t5 = new int[intKeys[9]];
		t5[intKeys[8]] = intKeys[12];
		t5[intKeys[10]] = intKeys[12];
		t5[intKeys[11]] = intKeys[12];
		t5[intKeys[6]] = intKeys[13];
		tt[c] = t5;

		c = intKeys[14];
		int[] t6 = new int[intKeys[9]];
		t6[intKeys[8]] = intKeys[7];
		t6[intKeys[10]] = intKeys[7];
		t6[intKeys[11]] = intKeys[7];
		t6[intKeys[6]] = intKeys[12];
		tt[c] = t6;

		c = intKeys[15];
		int[] t7 = new int[intKeys[9]];
		t7[intKeys[8]] = intKeys[14];
		t7[intKeys[10]] = intKeys[14];
		t7[intKeys[11]] = intKeys[13];
		t7[intKeys[6]] = intKeys[13];
		tt[c] = t7;

		c = intKeys[16];
		int[] t8 = new int[intKeys[9]];
		t8[intKeys[8]] = intKeys[15];
		t8[intKeys[10]] = intKeys[15];
		t8[intKeys[11]] = intKeys[15];
		t8[intKeys[6]] = intKeys[14];
		tt[c] = t8;

		c = intKeys[17];
		int[] t9 = new int[intKeys[9]];
		t9[intKeys[8]] = intKeys[16];
		t9[intKeys[10]] = intKeys[13];
		t9[intKeys[11]] = intKeys[13];
		t9[intKeys[6]] = intKeys[15];
		tt[c] = t9;

		c = intKeys[18];
		int[] t10 = new int[intKeys[9]];
		t10[intKeys[8]] = intKeys[17];
		t10[intKeys[10]] = intKeys[13];
		t10[intKeys[11]] = intKeys[13];
		t10[intKeys[6]] = intKeys[16];
		tt[c] = t10;

		c = intKeys[19];
		int[] t11 = new int[intKeys[9]];
		t11[intKeys[8]] = intKeys[18];
		t11[intKeys[10]] = intKeys[13];
		t11[intKeys[11]] = intKeys[13];
		t11[intKeys[6]] = intKeys[13];
		tt[c] = t11;

		c = intKeys[20];
		int[] t12 = new int[intKeys[9]];
		t12[intKeys[8]] = intKeys[20];
		t12[intKeys[10]] = intKeys[20];
		t12[intKeys[11]] = intKeys[13];
		t12[intKeys[6]] = intKeys[13];
		tt[c] = t12;

		c = intKeys[21];
		int[] t13 = new int[intKeys[9]];
		t13[intKeys[8]] = intKeys[21];
		t13[intKeys[10]] = intKeys[21];
		t13[intKeys[11]] = intKeys[21];
		t13[intKeys[6]] = intKeys[13];
		tt[c] = t13;

		c = intKeys[22];
		int[] t14 = new int[intKeys[9]];
		t14[intKeys[8]] = intKeys[22];
		t14[intKeys[10]] = intKeys[22];
		t14[intKeys[11]] = intKeys[13];
		t14[intKeys[6]] = intKeys[13];
		tt[c] = t14;

		c = intKeys[23];
		int[] t15 = new int[intKeys[9]];
		t15[intKeys[8]] = intKeys[23];
		t15[intKeys[10]] = intKeys[23];
		t15[intKeys[11]] = intKeys[23];
		t15[intKeys[6]] = intKeys[13];
		tt[c] = t15;

		// Assigned only after every row is built, because a static final field takes a single
		// assignment.
		transitionTable = tt;

		// Sized like transitionTable so one row index can look up both; positions not set below
		// keep 0, and values repeat, such as intKeys[8] at three positions and intKeys[27] and
		// intKeys[32] at two each.
		int[] cm = new int[intKeys[0]];
		cm[intKeys[8]] = intKeys[24];
		cm[intKeys[10]] = intKeys[25];
		cm[intKeys[11]] = intKeys[26];
		cm[intKeys[6]] = intKeys[27];
		cm[intKeys[9]] = intKeys[27];
		cm[intKeys[12]] = intKeys[8];
		cm[intKeys[7]] = intKeys[28];
		cm[intKeys[14]] = intKeys[29];
		cm[intKeys[15]] = intKeys[30];
		cm[intKeys[16]] = intKeys[31];
		cm[intKeys[17]] = intKeys[8];
		cm[intKeys[18]] = intKeys[32];
		cm[intKeys[19]] = intKeys[32];
		cm[intKeys[20]] = intKeys[8];
		cm[intKeys[21]] = intKeys[33];
		cm[intKeys[22]] = intKeys[34];
		cm[intKeys[23]] = intKeys[35];
		codeMap = cm;
	}

	/**
	 * Builds the fixed 168-byte input for decodeKeyString; b[61] is never set and keeps Java's
	 * default 0, and the last two bytes act as the checksum, leaving 166 payload bytes.
	 */
	private static void initKeyBytes() {
		if (initGuard == 0) { }
		byte[] b = new byte[168];
		b[0] = 40; b[1] = -102; b[2] = -40; b[3] = 41; b[4] = 49;
		b[5] = 88; b[6] = -74; b[7] = 21; b[8] = 28; b[9] = -55;
		b[10] = 107; b[11] = -42; b[12] = 44; b[13] = -80; b[14] = 78;
		b[15] = -19; b[16] = -8; b[17] = 74; b[18] = 40; b[19] = -106;
		b[20] = 1; b[21] = 8; b[22] = -26; b[23] = 9; b[24] = 76;
		b[25] = -7; b[26] = -69; b[27] = 61; b[28] = -36; b[29] = 96;
		b[30] = 126; b[31] = 82; b[32] = -120; b[33] = 58; b[34] = 120;
		b[35] = -6; b[36] = -47; b[37] = -8; b[38] = 22; b[39] = -123;
		b[40] = 124; b[41] = -87; b[42] = -53; b[43] = 79; b[44] = -116;
		b[45] = 80; b[46] = -82; b[47] = -82; b[48] = 88; b[49] = -22;
		b[50] = 72; b[51] = -107; b[52] = -28; b[53] = 105; b[54] = -123;
		b[55] = 112; b[56] = 111; b[57] = 24; b[58] = -36; b[59] = -39;
		b[60] = -68; b[62] = -34; b[63] = -13; b[64] = 104; b[65] = -38;
		b[66] = -104; b[67] = 98; b[68] = 113; b[69] = -104; b[70] = 118;
		b[71] = -34; b[72] = -36; b[73] = 9; b[74] = 43; b[75] = -92;
		b[76] = 108; b[77] = -16; b[78] = 14; b[79] = -57; b[80] = 56;
		b[81] = -118; b[82] = -24; b[83] = 62; b[84] = 65; b[85] = 72;
		b[86] = -90; b[87] = 34; b[88] = 12; b[89] = 57; b[90] = 123;
		b[91] = -56; b[92] = 28; b[93] = -96; b[94] = 62; b[95] = 11;
		b[96] = -56; b[97] = 122; b[98] = 56; b[99] = 10; b[100] = 17;
		b[101] = -121; b[102] = 20; b[103] = -97; b[104] = -1; b[105] = -69;
		b[106] = -117; b[107] = -58; b[108] = 10; b[109] = 16; b[110] = 51;
		b[111] = 20; b[112] = -104; b[113] = 58; b[114] = 24; b[115] = -38;
		b[116] = -31; b[117] = -119; b[118] = -59; b[119] = -12; b[120] = -81;
		b[121] = -46; b[122] = -37; b[123] = 28; b[124] = 28; b[125] = 3;
		b[126] = 54; b[127] = -1; b[128] = 112; b[129] = 26; b[130] = -78;
		b[131] = 88; b[132] = 62; b[133] = 21; b[134] = -88; b[135] = -95;
		b[136] = -117; b[137] = 97; b[138] = -29; b[139] = 110; b[140] = 105;
		b[141] = 119; b[142] = -116; b[143] = -53; b[144] = -70; b[145] = 14;
		b[146] = -88; b[147] = 103; b[148] = -61; b[149] = 108; b[150] = -92;
		b[151] = 15; b[152] = -52; b[153] = -121; b[154] = -71; b[155] = -4;
		b[156] = -105; b[157] = -32; b[158] = -56; b[159] = -52; b[160] = 2;
		b[161] = -70; b[162] = 54; b[163] = -32; b[164] = 19; b[165] = -12;
		b[166] = -22; b[167] = 102;
		keyString = decodeKeyString(b);
	}

	/**
	 * Packs four consecutive characters into one int, most significant first, so characters 0, 0,
	 * 1, 2 give 1 << 8 | 2 = 258. Characters beyond a multiple of four are dropped by the
	 * division, and a character above 255 spills into the bits of the next higher byte. An empty
	 * keyString gives a zero-length array, so the intKeys[0] read in the static block throws.
	 */
	private static void loadIntKeys() {
		if (initGuard == 0) { }
		String s = keyString;
		intKeys = new int[s.length() / 4];
		for (int i = 0; i < intKeys.length; i++) {
			intKeys[i] = s.charAt(i * 4) << 24
				| s.charAt(i * 4 + 1) << 16
				| s.charAt(i * 4 + 2) << 8
				| s.charAt(i * 4 + 3);
		}
	}

	/**
	 * Returns the decoded bytes as a UTF-8 string only when their checksum matches the two
	 * trailing input bytes, and returns an empty string otherwise.
	 */
	private static String decodeKeyString(byte[] data) {
		if (initGuard == 0) { }
		// Input shorter than two bytes makes len negative, and the allocation throws
		// NegativeArraySizeException; exactly two bytes give an empty payload whose checksum is 0.
		int len = data.length - 2;
		byte[] x = new byte[len];
		byte[] y = {};
		for (int i = 0; i < len; i++) {
			x[i] = (byte) ((data[i] & 255 ^ i * 13 & 255 ^ y[i * 7 + 3 & 15] & 255) - (y[i & 15] & 255) & 255);
		}
		// The last two bytes hold a checksum of the decoded bytes.
		int s = 0;
		for (int i = 0; i < len; i++) {
			// A base-31 rolling hash kept to 16 bits; decoded bytes {1, 2} give 1, then 1 * 31 + 2
			// = 33, so it matches only when the trailing bytes are 0 and 33.
			s = s * 31 + (x[i] & 255) & 65535;
		}
		// Reads the last two input bytes as one big-endian unsigned 16-bit value, so bytes 0x01
		// and 0x02 give 258.
		int q = (data[len] & 255) << 8 | (data[len + 1] & 255);
		if (s != q) {
			return "";
		}
		try {
			// A multi-byte UTF-8 sequence becomes one character, so keyString can be shorter than
			// len, and loadIntKeys then yields fewer words.
			return new String(x, 0, len, "UTF-8");
		} catch (Exception e) {
			// A failure while building the string also falls back to the empty string.
			return "";
		}
	}
    /**
     * Neither array is assigned in this class, so both read null until other code sets them.
     */
    public static int[] bgColors;
    public static int[][] layerTable;
}
