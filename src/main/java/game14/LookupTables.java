/*
 * Turns a built-in byte block into text at class load, packs that text four characters per int,
 * and uses those ints both as public configuration values and as the row, column and target
 * indices of a jagged transitions table with a parallel finalStates array. The static initializer
 * must call initTextBytes and then initIntTable before anything reads lookupInts. Every size and
 * index comes from lookupInts, so the shape of both tables depends on the decoded text. The array
 * references are final, but their contents and all public ints remain shared mutable state.
 */
package game14;

public final class LookupTables {
	/**
	 * Every size and index in the static initializer is read from this array.
	 */
	private static int[] lookupInts;
	/**
	 * Decoded text, or the empty string when the checksum fails.
	 */
	private static String lookupText;
	private static int lookupGuard;

	/**
	 * Copies of lookupInts[0] through [7] in declaration order; rowCount equals the length of
	 * transitions and of finalStates.
	 */
	public static int rowCount, colStep, startRow, baseCode, stepCode, offsetCode, columnCode, stateCode;
	public static final int[] finalStates;
	/**
	 * transitions[r][c] holds another row index; rows the initializer never assigns stay null.
	 */
	public static final int[][] transitions;
	static {
		initTextBytes();
		initIntTable();
		rowCount = lookupInts[0];
		colStep = lookupInts[1];
		startRow = lookupInts[2];
		baseCode = lookupInts[3];
		stepCode = lookupInts[4];
		offsetCode = lookupInts[5];
		columnCode = lookupInts[6];
		stateCode = lookupInts[7];
		// Each row built below has lookupInts[9] columns, and only the columns at lookupInts[8],
		// [10], [11] and [6] are ever written.
		int[][] table = new int[lookupInts[0]][];
		// This row and the one at lookupInts[11] are allocated but never filled, so every entry in
		// them is 0.
		table[lookupInts[8]] = new int[lookupInts[9]];
		int state0 = lookupInts[10];
		int[] row1 = new int[lookupInts[9]];
		// Each rowN below follows one pattern: take a row index from lookupInts, fill its four
		// used columns with target indices from lookupInts, then store it; a later store to the
		// same index replaces an earlier one.
		row1[lookupInts[8]] = lookupInts[10];
		row1[lookupInts[10]] = lookupInts[10];
		row1[lookupInts[11]] = lookupInts[10];
		row1[lookupInts[6]] = lookupInts[10];
		table[state0] = row1;
		table[lookupInts[11]] = new int[lookupInts[9]];
		int state1 = lookupInts[6];
		int[] row2 = new int[lookupInts[9]];
		row2[lookupInts[8]] = lookupInts[11];
		row2[lookupInts[10]] = lookupInts[11];
		row2[lookupInts[11]] = lookupInts[11];
		row2[lookupInts[6]] = lookupInts[11];
		table[state1] = row2;
		int state2 = lookupInts[9];
		int[] row3 = new int[lookupInts[9]];
		row3[lookupInts[8]] = lookupInts[6];
		row3[lookupInts[10]] = lookupInts[6];
		row3[lookupInts[11]] = lookupInts[6];
		row3[lookupInts[6]] = lookupInts[6];
		table[state2] = row3;
		int state3 = lookupInts[12];
		int[] row4 = new int[lookupInts[9]];
		row4[lookupInts[8]] = lookupInts[9];
		// Unlike the first three rows, this one sends different columns to different targets, so
		// the result depends on which column is read.
		row4[lookupInts[10]] = lookupInts[13];
		row4[lookupInts[11]] = lookupInts[13];
		row4[lookupInts[6]] = lookupInts[9];
		table[state3] = row4;
		int state4 = lookupInts[7];
		int[] row5 = new int[lookupInts[9]];
		row5[lookupInts[8]] = lookupInts[12];
		row5[lookupInts[10]] = lookupInts[12];
		row5[lookupInts[11]] = lookupInts[12];
		row5[lookupInts[6]] = lookupInts[13];
		table[state4] = row5;
		int state5 = lookupInts[14];
		int[] row6 = new int[lookupInts[9]];
		row6[lookupInts[8]] = lookupInts[7];
		row6[lookupInts[10]] = lookupInts[7];
		row6[lookupInts[11]] = lookupInts[7];
		row6[lookupInts[6]] = lookupInts[12];
		table[state5] = row6;
		int state6 = lookupInts[15];
		int[] row7 = new int[lookupInts[9]];
		row7[lookupInts[8]] = lookupInts[14];
		row7[lookupInts[10]] = lookupInts[14];
		row7[lookupInts[11]] = lookupInts[13];
		row7[lookupInts[6]] = lookupInts[13];
		table[state6] = row7;
		int state7 = lookupInts[16];
		int[] row8 = new int[lookupInts[9]];
		row8[lookupInts[8]] = lookupInts[15];
		row8[lookupInts[10]] = lookupInts[15];
		row8[lookupInts[11]] = lookupInts[15];
		row8[lookupInts[6]] = lookupInts[14];
		table[state7] = row8;
		int state8 = lookupInts[17];
		int[] row9 = new int[lookupInts[9]];
		row9[lookupInts[8]] = lookupInts[16];
		row9[lookupInts[10]] = lookupInts[13];
		row9[lookupInts[11]] = lookupInts[13];
		row9[lookupInts[6]] = lookupInts[15];
		table[state8] = row9;
		int state9 = lookupInts[18];
		int[] row10 = new int[lookupInts[9]];
		row10[lookupInts[8]] = lookupInts[17];
		row10[lookupInts[10]] = lookupInts[13];
		row10[lookupInts[11]] = lookupInts[13];
		row10[lookupInts[6]] = lookupInts[16];
		table[state9] = row10;
		int state10 = lookupInts[19];
		int[] row11 = new int[lookupInts[9]];
		row11[lookupInts[8]] = lookupInts[18];
		row11[lookupInts[10]] = lookupInts[13];
		row11[lookupInts[11]] = lookupInts[13];
		row11[lookupInts[6]] = lookupInts[13];
		table[state10] = row11;
		int state11 = lookupInts[20];
		int[] row12 = new int[lookupInts[9]];
		row12[lookupInts[8]] = lookupInts[20];
		row12[lookupInts[10]] = lookupInts[20];
		row12[lookupInts[11]] = lookupInts[13];
		row12[lookupInts[6]] = lookupInts[13];
		table[state11] = row12;
		int state12 = lookupInts[21];
		int[] row13 = new int[lookupInts[9]];
		row13[lookupInts[8]] = lookupInts[21];
		row13[lookupInts[10]] = lookupInts[21];
		row13[lookupInts[11]] = lookupInts[21];
		row13[lookupInts[6]] = lookupInts[13];
		table[state12] = row13;
		int state13 = lookupInts[22];
		int[] row14 = new int[lookupInts[9]];
		row14[lookupInts[8]] = lookupInts[22];
		row14[lookupInts[10]] = lookupInts[22];
		row14[lookupInts[11]] = lookupInts[13];
		row14[lookupInts[6]] = lookupInts[13];
		table[state13] = row14;
		int state14 = lookupInts[23];
		int[] row15 = new int[lookupInts[9]];
		row15[lookupInts[8]] = lookupInts[23];
		row15[lookupInts[10]] = lookupInts[23];
		row15[lookupInts[11]] = lookupInts[23];
		row15[lookupInts[6]] = lookupInts[13];
		table[state14] = row15;
		// The rows stay mutable and are shared with every caller.
		transitions = table;
		// One entry per row index; entries never assigned below keep the default 0.
		int[] row16 = new int[lookupInts[0]];
		row16[lookupInts[8]] = lookupInts[24];
		row16[lookupInts[10]] = lookupInts[25];
		row16[lookupInts[11]] = lookupInts[26];
		row16[lookupInts[6]] = lookupInts[27];
		row16[lookupInts[9]] = lookupInts[27];
		row16[lookupInts[12]] = lookupInts[8];
		row16[lookupInts[7]] = lookupInts[28];
		row16[lookupInts[14]] = lookupInts[29];
		row16[lookupInts[15]] = lookupInts[30];
		row16[lookupInts[16]] = lookupInts[31];
		row16[lookupInts[17]] = lookupInts[8];
		row16[lookupInts[18]] = lookupInts[32];
		row16[lookupInts[19]] = lookupInts[32];
		row16[lookupInts[20]] = lookupInts[8];
		row16[lookupInts[21]] = lookupInts[33];
		row16[lookupInts[22]] = lookupInts[34];
		row16[lookupInts[23]] = lookupInts[35];
		finalStates = row16;
	}

	private static void initTextBytes() {
		if (lookupGuard != lookupGuard) {
		}
		// Holds 166 payload bytes followed by the two checksum bytes that decodeString compares;
		// index 61 is never assigned and stays 0.
		byte[] b = new byte[168];
		b[0] = 40;
		b[1] = -102;
		b[2] = -40;
		b[3] = 41;
		b[4] = 49;
		b[5] = 88;
		b[6] = -74;
		b[7] = 21;
		b[8] = 28;
		b[9] = -55;
		b[10] = 107;
		b[11] = -42;
		b[12] = 44;
		b[13] = -80;
		b[14] = 78;
		b[15] = -19;
		b[16] = -8;
		b[17] = 74;
		b[18] = 40;
		b[19] = -106;
		b[20] = 1;
		b[21] = 8;
		b[22] = -26;
		b[23] = 9;
		b[24] = 76;
		b[25] = -7;
		b[26] = -69;
		b[27] = 61;
		b[28] = -36;
		b[29] = 96;
		b[30] = 126;
		b[31] = 82;
		b[32] = -120;
		b[33] = 58;
		b[34] = 120;
		b[35] = -6;
		b[36] = -47;
		b[37] = -8;
		b[38] = 22;
		b[39] = -123;
		b[40] = 124;
		b[41] = -87;
		b[42] = -53;
		b[43] = 79;
		b[44] = -116;
		b[45] = 80;
		b[46] = -82;
		b[47] = -82;
		b[48] = 88;
		b[49] = -22;
		b[50] = 72;
		b[51] = -107;
		b[52] = -28;
		b[53] = 105;
		b[54] = -123;
		b[55] = 112;
		b[56] = 111;
		b[57] = 24;
		b[58] = -36;
		b[59] = -39;
		b[60] = -68;
		b[62] = -34;
		b[63] = -13;
		b[64] = 104;
		b[65] = -38;
		b[66] = -104;
		b[67] = 98;
		b[68] = 113;
		b[69] = -104;
		b[70] = 118;
		b[71] = -34;
		b[72] = -36;
		b[73] = 9;
		b[74] = 43;
		b[75] = -92;
		b[76] = 108;
		b[77] = -16;
		b[78] = 14;
		b[79] = -57;
		b[80] = 56;
		b[81] = -118;
		b[82] = -24;
		b[83] = 62;
		b[84] = 65;
		b[85] = 72;
		b[86] = -90;
		b[87] = 34;
		b[88] = 12;
		b[89] = 57;
		b[90] = 123;
		b[91] = -56;
		b[92] = 28;
		b[93] = -96;
		b[94] = 62;
		b[95] = 11;
		b[96] = -56;
		b[97] = 122;
		b[98] = 56;
		b[99] = 10;
		b[100] = 17;
		b[101] = -121;
		b[102] = 20;
		b[103] = -97;
		b[104] = -1;
		b[105] = -69;
		b[106] = -117;
		b[107] = -58;
		b[108] = 10;
		b[109] = 16;
		b[110] = 51;
		b[111] = 20;
		b[112] = -104;
		b[113] = 58;
		b[114] = 24;
		b[115] = -38;
		b[116] = -31;
		b[117] = -119;
		b[118] = -59;
		b[119] = -12;
		b[120] = -81;
		b[121] = -46;
		b[122] = -37;
		b[123] = 28;
		b[124] = 28;
		b[125] = 3;
		b[126] = 54;
		b[127] = -1;
		b[128] = 112;
		b[129] = 26;
		b[130] = -78;
		b[131] = 88;
		b[132] = 62;
		b[133] = 21;
		b[134] = -88;
		b[135] = -95;
		b[136] = -117;
		b[137] = 97;
		b[138] = -29;
		b[139] = 110;
		b[140] = 105;
		b[141] = 119;
		b[142] = -116;
		b[143] = -53;
		b[144] = -70;
		b[145] = 14;
		b[146] = -88;
		b[147] = 103;
		b[148] = -61;
		b[149] = 108;
		b[150] = -92;
		b[151] = 15;
		b[152] = -52;
		b[153] = -121;
		b[154] = -71;
		b[155] = -4;
		b[156] = -105;
		b[157] = -32;
		b[158] = -56;
		b[159] = -52;
		b[160] = 2;
		b[161] = -70;
		b[162] = 54;
		b[163] = -32;
		b[164] = 19;
		b[165] = -12;
		b[166] = -22;
		b[167] = 102;
		lookupText = decodeString(b);
	}

	// Packs every four characters of the decoded text into one int.
	private static void initIntTable() {
		if (lookupGuard != lookupGuard) {
		}
		String text = lookupText;
		// The static initializer reads up to lookupInts[35], so the text needs at least 144
		// characters; shorter text makes class initialization fail with
		// ExceptionInInitializerError.
		int count = text.length() / 4;
		lookupInts = new int[count];
		for (int index = 0; index < count; index++) {
			// Same packing as ItemRecord.initKeyInts: four chars, most significant first, ORed
			// without masking.
			lookupInts[index] = text.charAt(index * 4) << 24 | text.charAt(index * 4 + 1) << 16 | text.charAt(index * 4 + 2) << 8 | text.charAt(index * 4 + 3);
		}
	}

	// Decodes the data bytes; the last two bytes hold a 16-bit checksum of the result.
	private static String decodeString(byte[] data) {
		if (lookupGuard != lookupGuard) {
		}
		// The last two bytes are the checksum; everything before them is payload.
		int length = data.length - 2;
		byte[] buffer = new byte[length];
		byte[] key = new byte[0];
		for (int index = 0; index < length; index++) {
			buffer[index] = (byte) ((data[index] & 0xFF ^ index * 13 & 0xFF ^ key[index * 7 + 3 & 0xF] & 0xFF) - (key[index & 0xF] & 0xFF) & 0xFF);
		}
		int hash = 0;
		for (int index = 0; index < length; ++index) {
			// Multiplies by 31 and keeps the low 16 bits each step; payload bytes 1 and 2 give 0,
			// then 1, then 33.
			hash = (hash * 31 + (buffer[index] & 0xFF) & 0xFFFF);
		}
		// Big-endian: trailing bytes 0x01 and 0x21 give 0x0121, which is 289.
		int checksum = (data[length] & 0xFF) << 8 | data[length + 1] & 0xFF;
		if (hash != checksum) {
			// An empty result leaves lookupInts empty, so the static initializer then fails at
			// lookupInts[0].
			return "";
		}
		try {
			// Every Java platform must support UTF-8, so the catch only satisfies the checked
			// UnsupportedEncodingException this constructor declares.
			return new String(buffer, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** Drawing modes and anchors of the frame tables; they are hidden with them, so no values. */
	public static int codeM;
	/**
	 * Like codeM, this and frameDrawMode are never assigned in this class and read 0 until other
	 * code sets them.
	 */
	public static int drawAnchor;
	public static int frameDrawMode;
}
