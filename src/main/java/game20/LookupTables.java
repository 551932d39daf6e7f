/*
 * Builds two static lookup tables when the class loads: a jagged transition table and a flat
 * mapping table of the same outer length. The static block runs initEncodedString, which hands a
 * fixed byte array to decodeString. decodeIntTable then packs the resulting text into decodedInts
 * and copies its first eight values into the public size and offset fields. Every index, row
 * length and stored value in both tables is taken from decodedInts, so the tables' shape depends
 * only on that decoded content.
 */
package game20;

public final class LookupTables {

	/**
	 * Read as transitionTable[first][second]. Each stored value is itself a decodedInts element
	 * that also serves as a first index, so results can be fed back in to step through the table.
	 */
	public static final int[][] transitionTable;

	/**
	 * Has decodedInts[0] slots, and any slot the static block never assigns keeps the default 0.
	 */
	public static final int[] mappingTable;

	/**
	 * These eight fields mirror decodedInts[0] through [7] in order and are set once by
	 * decodeIntTable; outerSize is also the length of both tables.
	 */
	public static int outerSize;
	public static int rowWidth;
	public static int stepCount;
	public static int tableSizeA;
	public static int tableSizeB;
	public static int offsetA;
	public static int offsetB;
	public static int offsetC;

	/**
	 * Filled by decodeIntTable and read by the static block to size and fill both tables.
	 */
	private static int[] decodedInts;
	private static String decodedString;

	private static void initEncodedString() {
		if (sentinel != sentinel)
			return;
		// Holds 166 payload bytes followed by the two checksum bytes that decodeString compares
		// against; index 61 is never assigned, so it keeps the default 0.
		byte[] data = new byte[168];
		data[0] = 40;
		data[1] = -102;
		data[2] = -40;
		data[3] = 41;
		data[4] = 49;
		data[5] = 88;
		data[6] = -74;
		data[7] = 21;
		data[8] = 28;
		data[9] = -55;
		data[10] = 107;
		data[11] = -42;
		data[12] = 44;
		data[13] = -80;
		data[14] = 78;
		data[15] = -19;
		data[16] = -8;
		data[17] = 74;
		data[18] = 40;
		data[19] = -106;
		data[20] = 1;
		data[21] = 8;
		data[22] = -26;
		data[23] = 9;
		data[24] = 76;
		data[25] = -7;
		data[26] = -69;
		data[27] = 61;
		data[28] = -36;
		data[29] = 96;
		data[30] = 126;
		data[31] = 82;
		data[32] = -120;
		data[33] = 58;
		data[34] = 120;
		data[35] = -6;
		data[36] = -47;
		data[37] = -8;
		data[38] = 22;
		data[39] = -123;
		data[40] = 124;
		data[41] = -87;
		data[42] = -53;
		data[43] = 79;
		data[44] = -116;
		data[45] = 80;
		data[46] = -82;
		data[47] = -82;
		data[48] = 88;
		data[49] = -22;
		data[50] = 72;
		data[51] = -107;
		data[52] = -28;
		data[53] = 105;
		data[54] = -123;
		data[55] = 112;
		data[56] = 111;
		data[57] = 24;
		data[58] = -36;
		data[59] = -39;
		data[60] = -68;
		data[62] = -34;
		data[63] = -13;
		data[64] = 104;
		data[65] = -38;
		data[66] = -104;
		data[67] = 98;
		data[68] = 113;
		data[69] = -104;
		data[70] = 118;
		data[71] = -34;
		data[72] = -36;
		data[73] = 9;
		data[74] = 43;
		data[75] = -92;
		data[76] = 108;
		data[77] = -16;
		data[78] = 14;
		data[79] = -57;
		data[80] = 56;
		data[81] = -118;
		data[82] = -24;
		data[83] = 62;
		data[84] = 65;
		data[85] = 72;
		data[86] = -90;
		data[87] = 34;
		data[88] = 12;
		data[89] = 57;
		data[90] = 123;
		data[91] = -56;
		data[92] = 28;
		data[93] = -96;
		data[94] = 62;
		data[95] = 11;
		data[96] = -56;
		data[97] = 122;
		data[98] = 56;
		data[99] = 10;
		data[100] = 17;
		data[101] = -121;
		data[102] = 20;
		data[103] = -97;
		data[104] = -1;
		data[105] = -69;
		data[106] = -117;
		data[107] = -58;
		data[108] = 10;
		data[109] = 16;
		data[110] = 51;
		data[111] = 20;
		data[112] = -104;
		data[113] = 58;
		data[114] = 24;
		data[115] = -38;
		data[116] = -31;
		data[117] = -119;
		data[118] = -59;
		data[119] = -12;
		data[120] = -81;
		data[121] = -46;
		data[122] = -37;
		data[123] = 28;
		data[124] = 28;
		data[125] = 3;
		data[126] = 54;
		data[127] = -1;
		data[128] = 112;
		data[129] = 26;
		data[130] = -78;
		data[131] = 88;
		data[132] = 62;
		data[133] = 21;
		data[134] = -88;
		data[135] = -95;
		data[136] = -117;
		data[137] = 97;
		data[138] = -29;
		data[139] = 110;
		data[140] = 105;
		data[141] = 119;
		data[142] = -116;
		data[143] = -53;
		data[144] = -70;
		data[145] = 14;
		data[146] = -88;
		data[147] = 103;
		data[148] = -61;
		data[149] = 108;
		data[150] = -92;
		data[151] = 15;
		data[152] = -52;
		data[153] = -121;
		data[154] = -71;
		data[155] = -4;
		data[156] = -105;
		data[157] = -32;
		data[158] = -56;
		data[159] = -52;
		data[160] = 2;
		data[161] = -70;
		data[162] = 54;
		data[163] = -32;
		data[164] = 19;
		data[165] = -12;
		data[166] = -22;
		data[167] = 102;
		// The result stays in decodedString for decodeIntTable to read next.
		decodedString = decodeString(data);
	}

	// Decodes the payload bytes; the last two bytes hold a checksum of the decoded payload.
	private static String decodeString(byte[] data) {
		if (sentinel != sentinel)
			return "";
		int length = data.length - 2;
		byte[] buffer = new byte[length];
		byte[] key = {};
		for (int i = 0; i < buffer.length; i++) {
			buffer[i] = (byte) ((data[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0xF] & 0xFF)
					- (key[i & 0xF] & 0xFF) & 0xFF);
		}
		int checksum = 0;
		// Bytes 3, 0 and 1 give 3, then 93, then 2884; the mask keeps every step inside 0..65535.
		for (int i = 0; i < buffer.length; i++)
			checksum = checksum * 31 + (buffer[i] & 0xFF) & 0xFFFF;
		// Any mismatch, as well as invalid UTF-8 handling below, makes the caller receive an empty
		// string.
		if (checksum != ((data[buffer.length] & 0xFF) << 8 | data[buffer.length + 1] & 0xFF))
			return "";
		try {
			return new String(buffer, 0, buffer.length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Packs every four characters of the decoded string into one int.
	private static void decodeIntTable() {
		if (sentinel != sentinel)
			return;
		String text = decodedString;
		int length = text.length() / 4;
		decodedInts = new int[length];
		for (int i = 0; i < length; i++) {
			decodedInts[i] = text.charAt(i * 4) << 24
					| text.charAt(i * 4 + 1) << 16
					| text.charAt(i * 4 + 2) << 8
					| text.charAt(i * 4 + 3);
		}
		// These reads need at least 32 packed characters; the static block needs far more, since
		// it reads up to decodedInts[35].
		outerSize = decodedInts[0];
		rowWidth = decodedInts[1];
		stepCount = decodedInts[2];
		tableSizeA = decodedInts[3];
		tableSizeB = decodedInts[4];
		offsetA = decodedInts[5];
		offsetB = decodedInts[6];
		offsetC = decodedInts[7];
	}

	private static int sentinel;

	static {
		// initEncodedString must finish before decodeIntTable, because decodeIntTable reads
		// decodedString.
		initEncodedString();
		decodeIntTable();
		// Outer slots that are never assigned below stay null. The rows at decodedInts[8] and
		// decodedInts[11] are allocated but left all zero.
		int[][] table = new int[decodedInts[0]][];
		table[decodedInts[8]] = new int[decodedInts[9]];
		int[] row = new int[decodedInts[9]];
		// Each filled row writes only the four columns decodedInts[8], [10], [11] and [6], and its
		// other columns stay 0. This row sends all four of them to decodedInts[10], so that index
		// maps to itself.
		row[decodedInts[8]] = decodedInts[10];
		row[decodedInts[10]] = decodedInts[10];
		row[decodedInts[11]] = decodedInts[10];
		row[decodedInts[6]] = decodedInts[10];
		table[decodedInts[10]] = row;
		table[decodedInts[11]] = new int[decodedInts[9]];
		// Rows at decodedInts[6] and decodedInts[9] send every written column to one value:
		// decodedInts[11] and decodedInts[6] respectively.
		row = new int[decodedInts[9]];
		row[decodedInts[8]] = decodedInts[11];
		row[decodedInts[10]] = decodedInts[11];
		row[decodedInts[11]] = decodedInts[11];
		row[decodedInts[6]] = decodedInts[11];
		table[decodedInts[6]] = row;
		row = new int[decodedInts[9]];
		row[decodedInts[8]] = decodedInts[6];
		row[decodedInts[10]] = decodedInts[6];
		row[decodedInts[11]] = decodedInts[6];
		row[decodedInts[6]] = decodedInts[6];
		table[decodedInts[9]] = row;
		// From here, values differ by column. For the row at decodedInts[12], columns [8] and [6]
		// give decodedInts[9], while [10] and [11] give decodedInts[13].
		row = new int[decodedInts[9]];
		row[decodedInts[8]] = decodedInts[9];
		row[decodedInts[10]] = decodedInts[13];
		row[decodedInts[11]] = decodedInts[13];
		row[decodedInts[6]] = decodedInts[9];
		table[decodedInts[12]] = row;
		row = new int[decodedInts[9]];
		row[decodedInts[8]] = decodedInts[12];
		row[decodedInts[10]] = decodedInts[12];
		row[decodedInts[11]] = decodedInts[12];
		row[decodedInts[6]] = decodedInts[13];
		table[decodedInts[7]] = row;
		// Column [8] forms a chain: starting from the row at decodedInts[19], repeated lookups
		// visit 18, 17, 16, 15, 14, 7, 12, 9, 6 and then 11, whose row is all zero.
		row = new int[decodedInts[9]];
		row[decodedInts[8]] = decodedInts[7];
		row[decodedInts[10]] = decodedInts[7];
		row[decodedInts[11]] = decodedInts[7];
		row[decodedInts[6]] = decodedInts[12];
		table[decodedInts[14]] = row;
		row = new int[decodedInts[9]];
		row[decodedInts[8]] = decodedInts[14];
		row[decodedInts[10]] = decodedInts[14];
		row[decodedInts[11]] = decodedInts[13];
		row[decodedInts[6]] = decodedInts[13];
		table[decodedInts[15]] = row;
		// Column [6] steps back two rows in the chain: the row at 18 gives 16, 17 gives 15, 16
		// gives 14, 15 gives 13 and 14 gives 12.
		row = new int[decodedInts[9]];
		row[decodedInts[8]] = decodedInts[15];
		row[decodedInts[10]] = decodedInts[15];
		row[decodedInts[11]] = decodedInts[15];
		row[decodedInts[6]] = decodedInts[14];
		table[decodedInts[16]] = row;
		row = new int[decodedInts[9]];
		row[decodedInts[8]] = decodedInts[16];
		row[decodedInts[10]] = decodedInts[13];
		row[decodedInts[11]] = decodedInts[13];
		row[decodedInts[6]] = decodedInts[15];
		table[decodedInts[17]] = row;
		row = new int[decodedInts[9]];
		row[decodedInts[8]] = decodedInts[17];
		row[decodedInts[10]] = decodedInts[13];
		row[decodedInts[11]] = decodedInts[13];
		row[decodedInts[6]] = decodedInts[16];
		table[decodedInts[18]] = row;
		row = new int[decodedInts[9]];
		row[decodedInts[8]] = decodedInts[18];
		row[decodedInts[10]] = decodedInts[13];
		row[decodedInts[11]] = decodedInts[13];
		row[decodedInts[6]] = decodedInts[13];
		table[decodedInts[19]] = row;
		// Rows 20 to 23 return their own index for columns [8] and [10], and rows 21 and 23 also
		// do so for [11]; the remaining columns give decodedInts[13].
		row = new int[decodedInts[9]];
		row[decodedInts[8]] = decodedInts[20];
		row[decodedInts[10]] = decodedInts[20];
		row[decodedInts[11]] = decodedInts[13];
		row[decodedInts[6]] = decodedInts[13];
		table[decodedInts[20]] = row;
		row = new int[decodedInts[9]];
		row[decodedInts[8]] = decodedInts[21];
		row[decodedInts[10]] = decodedInts[21];
		row[decodedInts[11]] = decodedInts[21];
		row[decodedInts[6]] = decodedInts[13];
		table[decodedInts[21]] = row;
		row = new int[decodedInts[9]];
		row[decodedInts[8]] = decodedInts[22];
		row[decodedInts[10]] = decodedInts[22];
		row[decodedInts[11]] = decodedInts[13];
		row[decodedInts[6]] = decodedInts[13];
		table[decodedInts[22]] = row;
		row = new int[decodedInts[9]];
		row[decodedInts[8]] = decodedInts[23];
		row[decodedInts[10]] = decodedInts[23];
		row[decodedInts[11]] = decodedInts[23];
		row[decodedInts[6]] = decodedInts[13];
		table[decodedInts[23]] = row;
		transitionTable = table;
		// Assigns values at exactly the seventeen indices that got a transitionTable row. Values
		// 24 to 35 appear only here, and three indices (12, 17 and 20) map to decodedInts[8]
		// instead.
		int[] mapping = new int[decodedInts[0]];
		mapping[decodedInts[8]] = decodedInts[24];
		mapping[decodedInts[10]] = decodedInts[25];
		mapping[decodedInts[11]] = decodedInts[26];
		mapping[decodedInts[6]] = decodedInts[27];
		mapping[decodedInts[9]] = decodedInts[27];
		mapping[decodedInts[12]] = decodedInts[8];
		mapping[decodedInts[7]] = decodedInts[28];
		mapping[decodedInts[14]] = decodedInts[29];
		mapping[decodedInts[15]] = decodedInts[30];
		mapping[decodedInts[16]] = decodedInts[31];
		mapping[decodedInts[17]] = decodedInts[8];
		mapping[decodedInts[18]] = decodedInts[32];
		mapping[decodedInts[19]] = decodedInts[32];
		mapping[decodedInts[20]] = decodedInts[8];
		mapping[decodedInts[21]] = decodedInts[33];
		mapping[decodedInts[22]] = decodedInts[34];
		mapping[decodedInts[23]] = decodedInts[35];
		mappingTable = mapping;
	}
}
