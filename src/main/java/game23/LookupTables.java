/*
 * Builds, once at class load, a two-dimensional int table and a one-dimensional int array from a
 * packed list of integers. The static block first turns the byte payload into text (initData via
 * decodeText), then packs that text into the numbers array (loadNumberTable), and only then reads
 * numbers, so these three steps must run in that order. Every size, row slot, column index and
 * stored value in both tables is taken from a numbers entry, so the layout changes only when the
 * payload does. The results go into public static fields that other classes read after
 * initialization.
 */
package game23;

public final class LookupTables {
	/**
	 * Has numbers[0] slots, and each assigned slot holds a row of numbers[9] ints; final fixes the
	 * reference, but the arrays' contents can still be changed.
	 */
	public static final int[][] transitionTable;
	public static final int[] codeMap;
	/**
	 * Copied from numbers[0] through numbers[7] in the static block; unlike the tables these are
	 * not final, and rowCount equals the length used for both tables.
	 */
	public static int rowCount;
	public static int stateCount;
	public static int startState;
	public static int limitA;
	public static int limitB;
	public static int limitC;
	public static int zeroValue;
	public static int maxIndex;
	/**
	 * Set by initData and read only by loadNumberTable.
	 */
	private static String numberText;
	private static int guard;
	/**
	 * The static block reads up to numbers[35], so it needs at least 36 entries, that is, at least
	 * 144 chars of decoded text.
	 */
	private static int numbers[];

	static {
		// initData must run before loadNumberTable, which reads the numberText it sets; if numbers
		// comes out short, the index reads below throw and the class fails with
		// ExceptionInInitializerError.
		initData();
		loadNumberTable();
		rowCount = numbers[0];
		stateCount = numbers[1];
		startState = numbers[2];
		limitA = numbers[3];
		limitB = numbers[4];
		limitC = numbers[5];
		zeroValue = numbers[6];
		maxIndex = numbers[7];
		// Java zero-fills new arrays, so any column a row does not set reads as 0; row1 sets none
		// and stays all zero.
		final int row1[] = new int[numbers[9]];
		final int row2[] = new int[numbers[9]];
		// Each filled row writes the same four columns, numbers[8], numbers[10], numbers[11] and
		// numbers[6], which must all be below numbers[9]; rows 2, 4 and 5 put one value in all
		// four, and from row6 on the value depends on the column.
		row2[numbers[8]] = numbers[10];
		row2[numbers[10]] = numbers[10];
		row2[numbers[11]] = numbers[10];
		row2[numbers[6]] = numbers[10];
		final int row4[] = new int[numbers[9]];
		row4[numbers[8]] = numbers[11];
		row4[numbers[10]] = numbers[11];
		row4[numbers[11]] = numbers[11];
		row4[numbers[6]] = numbers[11];
		final int row5[] = new int[numbers[9]];
		row5[numbers[8]] = numbers[6];
		row5[numbers[10]] = numbers[6];
		row5[numbers[11]] = numbers[6];
		row5[numbers[6]] = numbers[6];
		final int row6[] = new int[numbers[9]];
		row6[numbers[8]] = numbers[9];
		row6[numbers[10]] = numbers[13];
		row6[numbers[11]] = numbers[13];
		row6[numbers[6]] = numbers[9];
		final int row7[] = new int[numbers[9]];
		row7[numbers[8]] = numbers[12];
		row7[numbers[10]] = numbers[12];
		row7[numbers[11]] = numbers[12];
		row7[numbers[6]] = numbers[13];
		final int row8[] = new int[numbers[9]];
		row8[numbers[8]] = numbers[7];
		row8[numbers[10]] = numbers[7];
		row8[numbers[11]] = numbers[7];
		row8[numbers[6]] = numbers[12];
		final int row9[] = new int[numbers[9]];
		row9[numbers[8]] = numbers[14];
		row9[numbers[10]] = numbers[14];
		row9[numbers[11]] = numbers[13];
		row9[numbers[6]] = numbers[13];
		final int row10[] = new int[numbers[9]];
		row10[numbers[8]] = numbers[15];
		row10[numbers[10]] = numbers[15];
		row10[numbers[11]] = numbers[15];
		row10[numbers[6]] = numbers[14];
		final int row11[] = new int[numbers[9]];
		row11[numbers[8]] = numbers[16];
		row11[numbers[10]] = numbers[13];
		row11[numbers[11]] = numbers[13];
		row11[numbers[6]] = numbers[15];
		final int row12[] = new int[numbers[9]];
		row12[numbers[8]] = numbers[17];
		row12[numbers[10]] = numbers[13];
		row12[numbers[11]] = numbers[13];
		row12[numbers[6]] = numbers[16];
		final int row13[] = new int[numbers[9]];
		row13[numbers[8]] = numbers[18];
		row13[numbers[10]] = numbers[13];
		row13[numbers[11]] = numbers[13];
		row13[numbers[6]] = numbers[13];
		final int row14[] = new int[numbers[9]];
		row14[numbers[8]] = numbers[20];
		row14[numbers[10]] = numbers[20];
		row14[numbers[11]] = numbers[13];
		row14[numbers[6]] = numbers[13];
		final int row15[] = new int[numbers[9]];
		row15[numbers[8]] = numbers[21];
		row15[numbers[10]] = numbers[21];
		row15[numbers[11]] = numbers[21];
		row15[numbers[6]] = numbers[13];
		final int row16[] = new int[numbers[9]];
		row16[numbers[8]] = numbers[22];
		row16[numbers[10]] = numbers[22];
		row16[numbers[11]] = numbers[13];
		row16[numbers[6]] = numbers[13];
		final int row17[] = new int[numbers[9]];
		row17[numbers[8]] = numbers[23];
		row17[numbers[10]] = numbers[23];
		row17[numbers[11]] = numbers[23];
		row17[numbers[6]] = numbers[13];
		// Rows go into slots named by numbers entries, which must be distinct and below
		// numbers[0]; a repeated index would let a later row overwrite an earlier one, and a slot
		// left unassigned stays null.
		final int rows[][] = new int[numbers[0]][];
		rows[numbers[8]] = row1;
		rows[numbers[10]] = row2;
		// This slot gets its own zero-filled row, separate from row1, so a write to one does not
		// show in the other.
		rows[numbers[11]] = new int[numbers[9]];
		rows[numbers[6]] = row4;
		rows[numbers[9]] = row5;
		// Stored values reuse slot indices: in rows 4 through 13 the numbers[8] column holds the
		// slot of the row linked just before, e.g. row6 holds numbers[9], row5's slot, while rows
		// 2 and 14 to 17 hold their own slot. For example,
		// transitionTable[numbers[12]][numbers[10]] reaches row6 and yields numbers[13].
		rows[numbers[12]] = row6;
		rows[numbers[7]] = row7;
		rows[numbers[14]] = row8;
		rows[numbers[15]] = row9;
		rows[numbers[16]] = row10;
		rows[numbers[17]] = row11;
		rows[numbers[18]] = row12;
		rows[numbers[19]] = row13;
		rows[numbers[20]] = row14;
		rows[numbers[21]] = row15;
		rows[numbers[22]] = row16;
		rows[numbers[23]] = row17;
		transitionTable = rows;
		// One entry per row slot, set through the same slot indices as the table; several slots
		// share a value, e.g. numbers[27] for the slots of row4 and row5, and numbers[8] for those
		// of row6, row11 and row14.
		final int codes[] = new int[numbers[0]];
		codes[numbers[8]] = numbers[24];
		codes[numbers[10]] = numbers[25];
		codes[numbers[11]] = numbers[26];
		codes[numbers[6]] = numbers[27];
		codes[numbers[9]] = numbers[27];
		codes[numbers[12]] = numbers[8];
		codes[numbers[7]] = numbers[28];
		codes[numbers[14]] = numbers[29];
		codes[numbers[15]] = numbers[30];
		codes[numbers[16]] = numbers[31];
		codes[numbers[17]] = numbers[8];
		codes[numbers[18]] = numbers[32];
		codes[numbers[19]] = numbers[32];
		codes[numbers[20]] = numbers[8];
		codes[numbers[21]] = numbers[33];
		codes[numbers[22]] = numbers[34];
		codes[numbers[23]] = numbers[35];
		codeMap = codes;
	}

	/**
	 * Fills a fixed 168-byte array whose last two bytes are the checksum that decodeText checks.
	 */
	private static void initData() {
		
		// Encoded payload
		final byte bytes[] = new byte[168];
		
		bytes[0] = 0x28;
		bytes[1] = (byte) -102;
		bytes[2] = (byte) -40;
		bytes[3] = 0x29;
		bytes[4] = 0x31;
		bytes[5] = 0x58;
		bytes[6] = (byte) -74;
		bytes[7] = 0x15;

		bytes[8] = 0x1C;
		bytes[9] = (byte) -55;
		bytes[10] = 0x6B;
		bytes[11] = (byte) -42;
		bytes[12] = 0x2C;
		bytes[13] = (byte) -80;
		bytes[14] = 0x4E;
		bytes[15] = (byte) -19;
		bytes[16] = (byte) -8;
		bytes[17] = 0x4A;
		bytes[18] = 0x28;
		bytes[19] = (byte) -106;
		bytes[20] = 0x01;
		bytes[21] = 0x08;
		bytes[22] = (byte) -26;
		bytes[23] = 0x09;

		bytes[24] = 0x4C;
		bytes[25] = (byte) -7;
		bytes[26] = (byte) -69;
		bytes[27] = 0x3D;
		bytes[28] = (byte) -36;
		bytes[29] = 0x60;
		bytes[30] = 0x7E;
		bytes[31] = 0x52;
		bytes[32] = (byte) -120;
		bytes[33] = 0x3A;
		bytes[34] = 0x78;
		bytes[35] = (byte) -6;
		bytes[36] = (byte) -47;
		bytes[37] = (byte) -8;
		bytes[38] = 0x16;
		bytes[39] = (byte) -123;

		bytes[40] = 0x7C;
		bytes[41] = (byte) -87;
		bytes[42] = (byte) -53;
		bytes[43] = 0x4F;
		bytes[44] = (byte) -116;
		bytes[45] = 0x50;
		bytes[46] = (byte) -82;
		bytes[47] = (byte) -82;
		bytes[48] = 0x58;
		bytes[49] = (byte) -22;
		bytes[50] = 0x48;
		bytes[51] = (byte) -107;
		bytes[52] = (byte) -28;
		bytes[53] = 0x69;
		bytes[54] = (byte) -123;
		bytes[55] = 0x70;

		bytes[56] = 0x6F;
		bytes[57] = 0x18;
		bytes[58] = (byte) -36;
		bytes[59] = (byte) -39;
		bytes[60] = (byte) -68;
		bytes[62] = (byte) -34;
		bytes[63] = (byte) -13;
		bytes[64] = 0x68;
		bytes[65] = (byte) -38;
		bytes[66] = (byte) -104;
		bytes[67] = 0x62;
		bytes[68] = 0x71;
		bytes[69] = (byte) -104;
		bytes[70] = 0x76;
		bytes[71] = (byte) -34;

		bytes[72] = (byte) -36;
		bytes[73] = 0x09;
		bytes[74] = 0x2B;
		bytes[75] = (byte) -92;
		bytes[76] = 0x6C;
		bytes[77] = (byte) -16;
		bytes[78] = 0x0E;
		bytes[79] = (byte) -57;
		bytes[80] = 0x38;
		bytes[81] = (byte) -118;
		bytes[82] = (byte) -24;
		bytes[83] = 0x3E;
		bytes[84] = 0x41;
		bytes[85] = 0x48;
		bytes[86] = (byte) -90;
		bytes[87] = 0x22;

		bytes[88] = 0x0C;
		bytes[89] = 0x39;
		bytes[90] = 0x7B;
		bytes[91] = (byte) -56;
		bytes[92] = 0x1C;
		bytes[93] = (byte) -96;
		bytes[94] = 0x3E;
		bytes[95] = 0x0B;
		bytes[96] = (byte) -56;
		bytes[97] = 0x7A;
		bytes[98] = 0x38;
		bytes[99] = 0x0A;
		bytes[100] = 0x11;
		bytes[101] = (byte) -121;
		bytes[102] = 0x14;
		bytes[103] = (byte) -97;

		bytes[104] = (byte) -1;
		bytes[105] = (byte) -69;
		bytes[106] = (byte) -117;
		bytes[107] = (byte) -58;
		bytes[108] = 0x0A;
		bytes[109] = 0x10;
		bytes[110] = 0x33;
		bytes[111] = 0x14;
		bytes[112] = (byte) -104;
		bytes[113] = 0x3A;
		bytes[114] = 0x18;
		bytes[115] = (byte) -38;
		bytes[116] = (byte) -31;
		bytes[117] = (byte) -119;
		bytes[118] = (byte) -59;
		bytes[119] = (byte) -12;

		bytes[120] = (byte) -81;
		bytes[121] = (byte) -46;
		bytes[122] = (byte) -37;
		bytes[123] = 0x1C;
		bytes[124] = 0x1C;
		bytes[125] = 0x03;
		bytes[126] = 0x36;
		bytes[127] = (byte) -1;
		bytes[128] = 0x70;
		bytes[129] = 0x1A;
		bytes[130] = (byte) -78;
		bytes[131] = 0x58;
		bytes[132] = 0x3E;
		bytes[133] = 0x15;
		bytes[134] = (byte) -88;
		bytes[135] = (byte) -95;

		bytes[136] = (byte) -117;
		bytes[137] = 0x61;
		bytes[138] = (byte) -29;
		bytes[139] = 0x6E;
		bytes[140] = 0x69;
		bytes[141] = 0x77;
		bytes[142] = (byte) -116;
		bytes[143] = (byte) -53;
		bytes[144] = (byte) -70;
		bytes[145] = 0x0E;
		bytes[146] = (byte) -88;
		bytes[147] = 0x67;
		bytes[148] = (byte) -61;
		bytes[149] = 0x6C;
		bytes[150] = (byte) -92;
		bytes[151] = 0x0F;

		bytes[152] = (byte) -52;
		bytes[153] = (byte) -121;
		bytes[154] = (byte) -71;
		bytes[155] = (byte) -4;
		bytes[156] = (byte) -105;
		bytes[157] = (byte) -32;
		bytes[158] = (byte) -56;
		bytes[159] = (byte) -52;
		bytes[160] = 0x02;
		bytes[161] = (byte) -70;
		bytes[162] = 0x36;
		bytes[163] = (byte) -32;
		bytes[164] = 0x13;
		bytes[165] = (byte) -12;
		bytes[166] = (byte) -22;
		bytes[167] = 0x66;
		// A checksum mismatch leaves numberText empty, which gives numbers length 0 and makes the
		// static block's first read throw.
		numberText = decodeText(bytes);
	}

	// Packs each group of four characters into one int.
	private static void loadNumberTable() {
		// Each int is (c0 << 24) | (c1 << 16) | (c2 << 8) | c3, so chars 0, 0, 1, 2 give 258;
		// chars are 16 bits wide, so one above 0xFF spills into its neighbour's byte position.
		// Integer division drops leftover chars, e.g. 146 chars give 36 ints and the last 2 chars
		// are ignored.
		final String text = numberText;
		
		final int len = text .length();
		numbers = new int[len / 4];
		for (int i = 0; i < len / 4; i++) {
			numbers[i] = (text.charAt(i * 4) << 24) | (text.charAt(i * 4 + 1) << 16) | (text.charAt(i * 4 + 2) << 8)
					| text.charAt(i * 4 + 3);
		}
	}
	
	
	/**
	 * Treats the last two bytes of key as a checksum and transforms the rest byte by byte,
	 * returning the UTF-8 text, or an empty string if the checksum does not match or the String
	 * conversion throws; key must hold at least two bytes.
	 */
	private static String decodeText(final byte key[]) {
		final int len = key.length - 2;
		final byte decoded[] = new byte[len];
		final byte xorKey[] = new byte[]{};
		for (int i = 0; i < len; i++) {
			// Each output byte is the input byte XOR (i*13 & 0xFF) XOR xorKey[(i*7+3) & 15], minus
			// xorKey[i & 15], masked to 8 bits; for i = 3 the key indices are 8 and 3 and the
			// position term is 39.
			decoded[i] = (byte) ((((key[i] & 0x00FF) ^ (i * 13 & 0x00FF) ^ (xorKey[i * 7 + 3 & 15] & 0x00FF)) - (xorKey[i & 15] & 0x00FF)) & 0x00FF);
		}
		int crc2 = 0;
		for (int i = 0; i < len; i++) {
			// + binds tighter than &, so each step keeps the low 16 bits of crc2*31 + byte;
			// decoded bytes 2 then 5 give 2, then 2*31+5 = 67.
			crc2 = crc2 * 31 + (decoded[i] & 0x00FF) & 0xFFFF;
		}
		// key[len] is the high byte and key[len+1] the low byte, so a checksum of 67 needs
		// trailing bytes 0 and 67.
		if (crc2 != ((key[len] & 0x00FF) << 8 | key[len + 1] & 0x00FF)) {
			return "";
		}
		final String result;
		try {
			// The checksum covers decoded bytes, not chars, so a multi-byte UTF-8 sequence yields
			// fewer chars than len bytes.
			result = new String(decoded, 0, len, "UTF-8");
		}
		catch (final Exception e) {
			return "";
		}
		return result;
	}
	
}
