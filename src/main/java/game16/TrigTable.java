/*
 * Provides integer trigonometry and small game helpers from lookup tables built when the class
 * loads. The static initializer decodes an embedded byte table into text, unpacks that text into
 * intConstants, and fills sineTable from pairs of those constants. buildTables must then be called
 * to derive cosineTable and tangentTable before cos, cosScaled or arcTangent2 are used. sin, cos
 * and arcTangent2 fold an angle into the first table range by symmetry, and the scaled variants
 * multiply by a table value and shift back down by the same fixed-point amount the tables use.
 * Other static helpers split strings, format a countdown, compute an integer distance, reset a
 * clip and draw random numbers from one shared Random.
 */
package game16;

import java.util.Random;

/**
 * All state is static, so every caller shares one set of tables and one Random. The static block
 * fills everything except the two tables that buildTables fills.
 */
public final class TrigTable
{

	/**
	 * Decoded integers that supply array lengths, table indices and stored values, the range
	 * bounds in sin and cos, and the fixed-point shift. It is null until decodeIntConstants runs
	 * inside the static block.
	 */
	private static int[] intConstants;

	static {
		// Must run first because it sets constantsSource, which decodeIntConstants reads on the
		// next line. Swapping the two calls makes that read throw a NullPointerException.
		initEncodedBytes();
		// If decoding produced an empty string, intConstants is empty. The read of intConstants[0]
		// on the next line then throws, and class initialization fails with
		// ExceptionInInitializerError.
		decodeIntConstants();
		// The length comes from intConstants[0]. Every index written below must be smaller than
		// it, and any slot that is not written keeps Java's default of zero.
		short[] temp = new short[intConstants[0]];
		// sineTable and temp name the same array, so the writes below fill sineTable even though
		// it is assigned before them. The later declaration of sineTable has no initializer;
		// adding one would overwrite this assignment, because static initializers run in source
		// order.
		sineTable = (temp);
		// Each line stores one decoded constant at an index given by another constant; here the
		// same constant serves as both index and value.
		temp[intConstants[1]] = (short)intConstants[1];
		// The values stored on this line and the next four lines (intConstants[10], [11], [13],
		// [15], [17]) are reused further down as indices. Changing one of them therefore moves a
		// second entry as well.
		temp[intConstants[8]] = (short)intConstants[10];
		temp[intConstants[9]] = (short)intConstants[11];
		temp[intConstants[12]] = (short)intConstants[13];
		temp[intConstants[14]] = (short)intConstants[15];
		temp[intConstants[16]] = (short)intConstants[17];
		temp[intConstants[18]] = (short)intConstants[19];
		temp[intConstants[20]] = (short)intConstants[21];
		temp[intConstants[22]] = (short)intConstants[23];
		temp[intConstants[24]] = (short)intConstants[25];
		// intConstants[4] is also the fixed-point shift used by buildTables, sinScaled, cosScaled
		// and arcTangent2, so this index and that shift always change together.
		temp[intConstants[4]] = (short)intConstants[26];
		temp[intConstants[27]] = (short)intConstants[28];
		temp[intConstants[29]] = (short)intConstants[30];
		temp[intConstants[31]] = (short)intConstants[32];
		temp[intConstants[33]] = (short)intConstants[34];
		temp[intConstants[35]] = (short)intConstants[36];
		temp[intConstants[37]] = (short)intConstants[38];
		temp[intConstants[39]] = (short)intConstants[40];
		temp[intConstants[10]] = (short)intConstants[41];
		temp[intConstants[42]] = (short)intConstants[43];
		temp[intConstants[44]] = (short)intConstants[45];
		temp[intConstants[46]] = (short)intConstants[47];
		temp[intConstants[48]] = (short)intConstants[49];
		temp[intConstants[50]] = (short)intConstants[51];
		temp[intConstants[52]] = (short)intConstants[53];
		temp[intConstants[54]] = (short)intConstants[55];
		temp[intConstants[56]] = (short)intConstants[57];
		temp[intConstants[58]] = (short)intConstants[59];
		temp[intConstants[60]] = (short)intConstants[61];
		temp[intConstants[62]] = (short)intConstants[63];
		temp[intConstants[64]] = (short)intConstants[65];
		temp[intConstants[66]] = (short)intConstants[67];
		temp[intConstants[68]] = (short)intConstants[69];
		temp[intConstants[70]] = (short)intConstants[71];
		temp[intConstants[72]] = (short)intConstants[73];
		temp[intConstants[74]] = (short)intConstants[75];
		temp[intConstants[11]] = (short)intConstants[76];
		temp[intConstants[77]] = (short)intConstants[78];
		temp[intConstants[79]] = (short)intConstants[80];
		temp[intConstants[81]] = (short)intConstants[82];
		temp[intConstants[83]] = (short)intConstants[84];
		temp[intConstants[85]] = (short)intConstants[86];
		temp[intConstants[87]] = (short)intConstants[88];
		temp[intConstants[89]] = (short)intConstants[90];
		temp[intConstants[91]] = (short)intConstants[92];
		temp[intConstants[93]] = (short)intConstants[94];
		temp[intConstants[95]] = (short)intConstants[96];
		temp[intConstants[97]] = (short)intConstants[98];
		temp[intConstants[99]] = (short)intConstants[100];
		temp[intConstants[101]] = (short)intConstants[102];
		temp[intConstants[103]] = (short)intConstants[104];
		temp[intConstants[105]] = (short)intConstants[106];
		temp[intConstants[107]] = (short)intConstants[108];
		temp[intConstants[109]] = (short)intConstants[110];
		temp[intConstants[13]] = (short)intConstants[111];
		temp[intConstants[112]] = (short)intConstants[113];
		temp[intConstants[114]] = (short)intConstants[115];
		temp[intConstants[116]] = (short)intConstants[117];
		temp[intConstants[118]] = (short)intConstants[119];
		temp[intConstants[120]] = (short)intConstants[121];
		temp[intConstants[122]] = (short)intConstants[123];
		temp[intConstants[124]] = (short)intConstants[125];
		temp[intConstants[126]] = (short)intConstants[127];
		temp[intConstants[128]] = (short)intConstants[129];
		temp[intConstants[130]] = (short)intConstants[131];
		temp[intConstants[132]] = (short)intConstants[133];
		temp[intConstants[134]] = (short)intConstants[135];
		temp[intConstants[136]] = (short)intConstants[137];
		temp[intConstants[138]] = (short)intConstants[139];
		temp[intConstants[140]] = (short)intConstants[141];
		temp[intConstants[142]] = (short)intConstants[143];
		temp[intConstants[15]] = (short)intConstants[144];
		temp[intConstants[145]] = (short)intConstants[146];
		temp[intConstants[147]] = (short)intConstants[148];
		temp[intConstants[149]] = (short)intConstants[150];
		temp[intConstants[151]] = (short)intConstants[152];
		temp[intConstants[153]] = (short)intConstants[154];
		temp[intConstants[155]] = (short)intConstants[156];
		temp[intConstants[157]] = (short)intConstants[158];
		temp[intConstants[159]] = (short)intConstants[160];
		temp[intConstants[161]] = (short)intConstants[162];
		temp[intConstants[163]] = (short)intConstants[164];
		temp[intConstants[165]] = (short)intConstants[166];
		temp[intConstants[167]] = (short)intConstants[168];
		temp[intConstants[169]] = (short)intConstants[170];
		temp[intConstants[171]] = (short)intConstants[172];
		temp[intConstants[173]] = (short)intConstants[174];
		temp[intConstants[175]] = (short)intConstants[176];
		// Stores the same value as the previous line, at a different index.
		temp[intConstants[177]] = (short)intConstants[176];
		// This line and the next both store intConstants[178]. The second index, intConstants[2],
		// is also the inclusive loop bound in buildTables and the first range bound in sin and
		// cos.
		temp[intConstants[17]] = (short)intConstants[178];
		temp[intConstants[2]] = (short)intConstants[178];
		//random
		random = new Random();
	}


	/**
	 * sin reads this table directly, and buildTables reads it mirrored to derive the other two
	 * tables. It has no initializer, which is what keeps the static block's assignment.
	 */
	private static short[] sineTable;
	
	/**
	 * Null until buildTables runs; cos and cosScaled throw a NullPointerException if called before
	 * that.
	 */
	private static short[] cosineTable;
	/**
	 * Holds the fixed-point ratios that arcTangent2 searches; it is also null until buildTables
	 * runs.
	 */
	private static int[] tangentTable;
	private static int guard;
	
	/**
	 * Holds the text produced by initEncodedBytes; only decodeIntConstants reads it. It has no
	 * initializer for the same reason as sineTable.
	 */
	private static String constantsSource;
	
	/**
	 * Finds the first tangentTable entry at or above |y/x| in fixed point, then maps that
	 * first-range index into a quadrant from the signs of x and y. buildTables must have run
	 * first.
	 */
	public static final int arcTangent2(int x, int y)
	{
		if(guard!=guard) {
        }
        // With x equal to zero there is no ratio, so one of two fixed constants is returned,
        // chosen by the sign of y. y equal to zero takes the first one, so (0, 0) gets the same
        // answer as any negative y.
        if(x == 0)	return y <= 0 ? intConstants[6] : intConstants[2];
        // y is shifted left by intConstants[4] before dividing, which puts the ratio on the same
        // scale as tangentTable entries: sine shifted by that amount, divided by cosine. Math.abs
        // drops the sign because the quadrant is handled below. A large |y| can overflow the
        // shift.
        int k = Math.abs((y << intConstants[4]) / x);
        // i is declared outside the loop so the index where the search stopped survives the break.
        int i = intConstants[1];
        // Linear search; the first hit is the closest angle only if tangentTable grows with the
        // index across the searched range.
        for(i = intConstants[1]; i <= intConstants[2]; i++)
            if(tangentTable[i] >= k)    break;
        // no table entry reached the ratio
        if(i > intConstants[2]) i = intConstants[1];

        // l starts as the first-range angle, and at most one of the three sign cases below
        // rewrites it. When x ≥ 0 and y ≥ 0 it is returned unchanged.
        int l = i;
        if(x < 0 && y >= 0) l = intConstants[5] - i;
        // With both signs negative, the first test is skipped because y < 0, and the last test
        // needs x ≥ 0. So only this branch applies, adding 180 to the first-range angle.
        if(x < 0 && y < 0) l += 180;
        if(x >= 0 && y < 0) l = intConstants[7] - l;
        return l;
	}


	/**
	 * Created at the end of the static block and shared by all four random helpers.
	 */
	private static Random random;
	
	/**
	 * Each call cuts off the piece before the first match and recurses on the rest, with listSize
	 * advanced by intConstants[8]. The deepest call, which finds no match, allocates the array.
	 * Each frame then writes its own piece at its own listSize on the way back, so pieces land in
	 * order. Recursion depth equals the number of matches.
	 */
	public static String[] splitString(String text, String pattern, int listSize){
		if(guard!=guard) {
        }
        int end;
		String[] output;
		// indexOf returns -1 when the pattern is absent. An empty pattern matches at 0 and leaves
		// the remainder equal to text, so the recursion never stops and ends in a
		// StackOverflowError. A null text or pattern throws a NullPointerException.
		if((end = text.indexOf(pattern)) >= 0){
            output = splitString(text.substring(end + pattern.length()), pattern, listSize + intConstants[8]);
		} else {
            // Only the last call sizes the array, so its length reflects how many matches were
            // passed over. A trailing pattern yields an empty final piece: "a," split on ","
            // recurses once on "".
            output = new String[listSize + intConstants[8]];
			// With no match, the whole remaining text becomes this call's piece.
			end = text.length();
		}
		// Each piece ends just before its match, so two adjacent separators produce an empty piece
		// between them.
		output[listSize] = text.substring(intConstants[1], end);
		return output;
	}
	
	
	// Each constant is packed into four chars of the decoded source string.
	private static void decodeIntConstants(){
		if(guard!=guard) {
        }
        String data = constantsSource;
		// Integer division drops any trailing chars that do not complete a group of four.
		int length = data.length() / 4;
		int intArr[] = new int[length];
		
		for(int idx = 0; idx < length; idx++){
            // Chars are combined high byte first, with the first char in the top byte; for
            // example, chars 0x00, 0x01, 0x02, 0x03 give 0x00010203 = 66051. Each char must fit in
            // 8 bits, because a wider char overlaps its neighbour's lane under the OR below.
            int a = data.charAt(idx * 4) << 24;
			int b = data.charAt(idx * 4 + 1) << 16;
			int c = data.charAt(idx * 4 + 2) << 8;
			int d = data.charAt(idx * 4 + 3);
			intArr[idx] = a | b | c | d;
		}
		// Assigned only after the whole array is filled.
		intConstants = intArr;
	}
	
	/**
	 * Returns the time left until endTimeMs + offsetMs as bare digits with no separators. The
	 * output is the largest non-zero unit followed by the next smaller unit, or a zero-padded
	 * second count under a minute. An empty string is returned once no whole second remains.
	 */
	public static String formatCountdown(long endTimeMs, int offsetMs) {
        if(guard!=guard) {
        }
        String output = "";
		long totalSec;
		// Long division truncates, so less than 1000 ms remaining already counts as zero and
		// returns "". offsetMs is widened to long before the sum, so the addition cannot overflow
		// int.
		if((totalSec = (endTimeMs + (long)offsetMs - System.currentTimeMillis()) / 1000L) <= 0)
			return "";
		long days = 0L;
		long hours = 0L;
		// min and sec start from totalSec and are narrowed only in the branch that prints them.
		// The days branch leaves them alone because its output never reads them.
		long min = totalSec / 60L;
		long sec = totalSec;
		// Example: 190800 s is 2 days with 18000 s left over, so days = 2, hours = 5, and the
		// output is "25".
		if(totalSec >= 86400L){
            days = totalSec / 86400L;
			hours = totalSec % 86400L / 3600L;
		} else if(totalSec >= 3600L){
            // Example: 3725 s gives hours = 1 and min = 125 / 60 = 2, so the output is "12".
            hours = totalSec / 3600L;
			min = totalSec % 3600L / 60L;
		} else if(totalSec >= 60L){
            // Example: 75 s gives min = 1 and sec = 15, so the output is "115". Zero seconds still
            // print, so 120 s gives "20".
            min = totalSec / 60L;
			sec = totalSec % 60L;
		} else {
            // Under a minute this is the only branch that pads: 7 s gives "07", while 42 s gives
            // "42".
            sec = totalSec;
		}
		if(days > 0L){
            if(days >= 10L){
                // The hour count is not padded, so 11 days and 3 hours gives "113".
                output = hours >= 1L ? hours >= 10L ? days + "" + hours + "" : days + "" + hours + "" : days + "";
            } else {
                if(days >= 10L)
                    return output;
                // With no whole hours left, only the day count is shown, for example "3".
                output = hours >= 1L ? hours >= 10L ? days + "" + hours + "" : days + "" + hours + "" : days + "";
            }
        } else
		if(hours > 0L){
            if(hours >= 10L){
                output = min >= 1L ? min >= 10L ? hours + "" + min + "" : hours + "" + min + "" : hours + "";
            } else {
                if(hours >= 10L)
                    return output;
                // With no whole minutes left, the hour count stands alone: 7200 s gives "2".
                output = min >= 1L ? min >= 10L ? hours + "" + min + "" : hours + "" + min + "" : hours + "";
            }
        } else
		if(min > 0L){
            if(min >= 10L){
                if(sec >= 10L){
                    output = min + "" + sec + "";
                } else {
                    if(sec >= 10L)
                        return output;
                    output = min + "" + sec + "";
                }
            } else {
                if(min >= 10L)
                    return output;
                if(sec >= 10L){
                    output = min + "" + sec + "";
                } else {
                    if(sec >= 10L)
                        return output;
                    output = min + "" + sec + "";
                }
            }
        } else {
            // Reached only when totalSec is between 1 and 59.
            output = sec < 10L ? "0" + sec + "" : sec + "";
        }
		return output;
	}
	
	
	/**
	 * cosineTable is sineTable read backwards from intConstants[2], and tangentTable is their
	 * fixed-point ratio. This must run after class initialization and before cos, cosScaled or
	 * arcTangent2. Calling it again rebuilds identical tables in new arrays.
	 */
	public static void buildTables(){
		if(guard!=guard) {
        }
        cosineTable = new short[intConstants[0]];
		tangentTable = new int[intConstants[0]];
        // The bound is inclusive, so intConstants[2] must be smaller than the table length
        // intConstants[0].
        for(int i = intConstants[1]; i <= intConstants[2]; i++){
			cosineTable[i] = sineTable[intConstants[2] - i];
			// Where the cosine entry is zero the ratio is undefined, so intConstants[3] is stored
			// instead of dividing. This avoids an ArithmeticException and still gives
			// arcTangent2's search a value for that slot.
			if(cosineTable[i] == 0)
				tangentTable[i] = intConstants[3];
			else
                tangentTable[i] = (sineTable[i] << intConstants[4]) / (int)cosineTable[i];
        }
	}
	
	
	/**
	 * The first step of the static block: it builds the encoded byte table and stores the decoded
	 * text in constantsSource.
	 */
	private static void initEncodedBytes(){
		if(guard!=guard) {
        }
        // The payload is followed by two checksum bytes that decodeString reads. Any index not
        // assigned below keeps Java's default of zero. Adding, removing or changing an assignment
        // alters the decoded text, and unless the checksum bytes are changed to match,
        // decodeString then returns "".
        byte[] bytes = new byte[774];
        bytes[0]	= (byte)0x72; bytes[1]	= (byte)0x70; bytes[2]	= (byte)0x15; bytes[3]	= (byte)0x72;
        bytes[4]	= (byte)0xB4; bytes[5]	= (byte)0x93; bytes[6]	= (byte)0xE1; bytes[7]	= (byte)0x5F;
        bytes[8]	= (byte)0xE0; bytes[9]	= (byte)0x36; bytes[10]	= (byte)0xB3; bytes[11]	= (byte)0xFD;
        bytes[12]	= (byte)0x40; bytes[13]	= (byte)0xDE; bytes[14]	= (byte)0xB8; bytes[15]	= (byte)0x49;
        bytes[16]	= (byte)0xE5; bytes[17]	= (byte)0xEF; bytes[18]	= (byte)0xA4; bytes[19]	= (byte)0xC5;
        bytes[20]	= (byte)0x84; bytes[21]	= (byte)0xC3; bytes[22]	= (byte)0x8B; bytes[23]	= (byte)0x2F;
        bytes[24]	= (byte)0xB0; bytes[25]	= (byte)0x06; bytes[26]	= (byte)0xA5; bytes[27]	= (byte)0x4B;
        bytes[28]	= (byte)0x2F; bytes[29]	= (byte)0xCB; bytes[30]	= (byte)0x4A; bytes[31]	= (byte)0xA6;
        bytes[32]	= (byte)0xD2; bytes[33]	= (byte)0xD0; bytes[34]	= (byte)0xB6; bytes[35]	= (byte)0x8D;
        bytes[36]	= (byte)0x54; bytes[37]	= (byte)0x33; bytes[38]	= (byte)0x41; bytes[39]	= (byte)0xF8;
        bytes[40]	= (byte)0x80; bytes[41]	= (byte)0x56; bytes[42]	= (byte)0x13; bytes[43]	= (byte)0xE5;
        bytes[44]	= (byte)0x7F; bytes[45]	= (byte)0xFB; bytes[46]	= (byte)0x99; bytes[47]	= (byte)0x5A;
        bytes[48]	= (byte)0x02; bytes[50]	= (byte)0x85; bytes[51]	= (byte)0x99; bytes[52]	= (byte)0x24;
        bytes[53]	= (byte)0x63; bytes[54]	= (byte)0x11; bytes[55]	= (byte)0xCA; bytes[56]	= (byte)0x50;
        bytes[57]	= (byte)0xA6; bytes[58]	= (byte)0xC3; bytes[59]	= (byte)0x69; bytes[60]	= (byte)0x4F;
        bytes[61]	= (byte)0xAB; bytes[62]	= (byte)0xE9; bytes[63]	= (byte)0xF8; bytes[64]	= (byte)0x32;
        bytes[65]	= (byte)0x30; bytes[66]	= (byte)0x55; bytes[67]	= (byte)0x0E; bytes[68]	= (byte)0xF4;
        bytes[69]	= (byte)0x53; bytes[70]	= (byte)0x21; bytes[71]	= (byte)0x94; bytes[72]	= (byte)0x20;
        bytes[73]	= (byte)0xF6; bytes[74]	= (byte)0xF3; bytes[75]	= (byte)0xBE; bytes[76]	= (byte)0x9F;
        bytes[77]	= (byte)0x5B; bytes[78]	= (byte)0x39; bytes[79]	= (byte)0xCE; bytes[80]	= (byte)0x62;
        bytes[81]	= (byte)0x60; bytes[82]	= (byte)0x25; bytes[83]	= (byte)0x72; bytes[84]	= (byte)0xC4;
        bytes[85]	= (byte)0x83; bytes[86]	= (byte)0xF1; bytes[87]	= (byte)0x66; bytes[88]	= (byte)0xF0;
        bytes[89]	= (byte)0xC6; bytes[90]	= (byte)0xA3; bytes[91]	= (byte)0xD2; bytes[92]	= (byte)0xEF;
        bytes[93]	= (byte)0x0B; bytes[94]	= (byte)0x09; bytes[95]	= (byte)0x1C; bytes[96]	= (byte)0x92;
        bytes[97]	= (byte)0x90; bytes[98]	= (byte)0xF5; bytes[99]	= (byte)0xEB; bytes[100]	= (byte)0xE5;
        bytes[101]	= (byte)0xF3; bytes[102]	= (byte)0x81; bytes[103]	= (byte)0x3F; bytes[104]	= (byte)0xB9;
        bytes[105]	= (byte)0x16; bytes[106]	= (byte)0x53; bytes[107]	= (byte)0xA7; bytes[108]	= (byte)0xFD;
        bytes[109]	= (byte)0xDB; bytes[110]	= (byte)0x59; bytes[111]	= (byte)0x64; bytes[112]	= (byte)0xC2;
        bytes[113]	= (byte)0x8E; bytes[114]	= (byte)0x97; bytes[115]	= (byte)0xE5; bytes[116]	= (byte)0x64;
        bytes[117]	= (byte)0x23; bytes[118]	= (byte)0x6A; bytes[119]	= (byte)0x0F; bytes[120]	= (byte)0x90;
        bytes[121]	= (byte)0x66; bytes[122]	= (byte)0xC6; bytes[123]	= (byte)0x74; bytes[124]	= (byte)0x0F;
        bytes[125]	= (byte)0xEB; bytes[126]	= (byte)0xA9; bytes[127]	= (byte)0x40; bytes[128]	= (byte)0xF2;
        bytes[129]	= (byte)0xF0; bytes[130]	= (byte)0x95; bytes[131]	= (byte)0x4A; bytes[132]	= (byte)0x4F;
        bytes[133]	= (byte)0x13; bytes[134]	= (byte)0x61; bytes[135]	= (byte)0xDF; bytes[136]	= (byte)0x15;
        bytes[137]	= (byte)0xB6; bytes[138]	= (byte)0x33; bytes[139]	= (byte)0xC7; bytes[140]	= (byte)0x9C;
        bytes[141]	= (byte)0x71; bytes[142]	= (byte)0xF9; bytes[143]	= (byte)0x84; bytes[144]	= (byte)0x22;
        bytes[145]	= (byte)0x12; bytes[146]	= (byte)0x65; bytes[147]	= (byte)0x45; bytes[148]	= (byte)0x04;
        bytes[149]	= (byte)0x1C; bytes[150]	= (byte)0xF9; bytes[151]	= (byte)0xAF; bytes[152]	= (byte)0x30;
        bytes[153]	= (byte)0x86; bytes[154]	= (byte)0xF2; bytes[155]	= (byte)0x17; bytes[156]	= (byte)0xAF;
        bytes[157]	= (byte)0x4C; bytes[158]	= (byte)0xC2; bytes[159]	= (byte)0xD4; bytes[160]	= (byte)0x52;
        bytes[161]	= (byte)0x50; bytes[162]	= (byte)0x05; bytes[163]	= (byte)0x75; bytes[164]	= (byte)0xD4;
        bytes[165]	= (byte)0xB2; bytes[166]	= (byte)0xEB; bytes[167]	= (byte)0x7F; bytes[169]	= (byte)0xD6;
        bytes[170]	= (byte)0x84; bytes[171]	= (byte)0x67; bytes[172]	= (byte)0xFF; bytes[173]	= (byte)0x7C;
        bytes[174]	= (byte)0x34; bytes[175]	= (byte)0x24; bytes[176]	= (byte)0x82; bytes[177]	= (byte)0x81;
        bytes[178]	= (byte)0xC9; bytes[179]	= (byte)0x25; bytes[180]	= (byte)0xA4; bytes[181]	= (byte)0xE3;
        bytes[182]	= (byte)0xA2; bytes[183]	= (byte)0x4F; bytes[184]	= (byte)0xD0; bytes[185]	= (byte)0x27;
        bytes[186]	= (byte)0x10; bytes[187]	= (byte)0xB7; bytes[188]	= (byte)0xCF; bytes[189]	= (byte)0x2B;
        bytes[190]	= (byte)0x7D; bytes[191]	= (byte)0x74; bytes[192]	= (byte)0xB2; bytes[193]	= (byte)0xB1;
        bytes[194]	= (byte)0x3B; bytes[195]	= (byte)0xD5; bytes[196]	= (byte)0x74; bytes[197]	= (byte)0xD3;
        bytes[198]	= (byte)0x8C; bytes[199]	= (byte)0x1F; bytes[200]	= (byte)0xA0; bytes[201]	= (byte)0x77;
        bytes[202]	= (byte)0xC2; bytes[203]	= (byte)0x87; bytes[204]	= (byte)0x1F; bytes[205]	= (byte)0xDB;
        bytes[206]	= (byte)0xAF; bytes[207]	= (byte)0x44; bytes[208]	= (byte)0xE2; bytes[209]	= (byte)0xE1;
        bytes[210]	= (byte)0xE7; bytes[211]	= (byte)0x05; bytes[212]	= (byte)0x44; bytes[213]	= (byte)0x03;
        bytes[214]	= (byte)0x71; bytes[215]	= (byte)0x16; bytes[216]	= (byte)0x70; bytes[217]	= (byte)0x46;
        bytes[218]	= (byte)0x24; bytes[219]	= (byte)0x15; bytes[220]	= (byte)0x9F; bytes[221]	= (byte)0x8B;
        bytes[222]	= (byte)0x89; bytes[223]	= (byte)0x94; bytes[224]	= (byte)0xFA; bytes[225]	= (byte)0x10;
        bytes[226]	= (byte)0x75; bytes[227]	= (byte)0xB4; bytes[228]	= (byte)0x5A; bytes[229]	= (byte)0xD3;
        bytes[230]	= (byte)0x01; bytes[231]	= (byte)0xBF; bytes[232]	= (byte)0x40; bytes[233]	= (byte)0xBF;
        bytes[234]	= (byte)0xD3; bytes[235]	= (byte)0x27; bytes[236]	= (byte)0xBE; bytes[237]	= (byte)0x7D;
        bytes[238]	= (byte)0x6A; bytes[239]	= (byte)0xE4; bytes[240]	= (byte)0x42; bytes[241]	= (byte)0x40;
        bytes[242]	= (byte)0x6F; bytes[243]	= (byte)0x65; bytes[244]	= (byte)0xE4; bytes[245]	= (byte)0xA2;
        bytes[246]	= (byte)0x12; bytes[247]	= (byte)0x08; bytes[248]	= (byte)0x10; bytes[249]	= (byte)0xE6;
        bytes[250]	= (byte)0x83; bytes[251]	= (byte)0x0C; bytes[252]	= (byte)0x8F; bytes[253]	= (byte)0x6B;
        bytes[254]	= (byte)0x2A; bytes[255]	= (byte)0x79; bytes[256]	= (byte)0x03; bytes[257]	= (byte)0x70;
        bytes[258]	= (byte)0x15; bytes[259]	= (byte)0x15; bytes[260]	= (byte)0x50; bytes[261]	= (byte)0x93;
        bytes[262]	= (byte)0xE1; bytes[263]	= (byte)0x58; bytes[264]	= (byte)0x23; bytes[265]	= (byte)0x97;
        bytes[266]	= (byte)0xB3; bytes[267]	= (byte)0x47; bytes[268]	= (byte)0xDF; bytes[269]	= (byte)0x78;
        bytes[270]	= (byte)0x79; bytes[271]	= (byte)0x04; bytes[272]	= (byte)0xA3; bytes[273]	= (byte)0xEF;
        bytes[274]	= (byte)0xB5; bytes[275]	= (byte)0xC5; bytes[276]	= (byte)0x84; bytes[277]	= (byte)0xC3;
        bytes[278]	= (byte)0x97; bytes[279]	= (byte)0x2F; bytes[280]	= (byte)0xB0; bytes[282] = (byte)0x63;
        bytes[283]	= (byte)0x97; bytes[284]	= (byte)0x2F; bytes[285]	= (byte)0xCB; bytes[286]	= (byte)0x68;
        bytes[287]	= (byte)0x54; bytes[288]	= (byte)0xD2; bytes[289]	= (byte)0xDE; bytes[290]	= (byte)0x84;
        bytes[291]	= (byte)0xF5; bytes[292]	= (byte)0x54; bytes[293]	= (byte)0x33; bytes[294]	= (byte)0x61;
        bytes[295]	= (byte)0xFF; bytes[296]	= (byte)0x80; bytes[297]	= (byte)0x50; bytes[298]	= (byte)0x72;
        bytes[299]	= (byte)0xE7; bytes[300]	= (byte)0x7F; bytes[301]	= (byte)0xFB; bytes[302]	= (byte)0xBA;
        bytes[303]	= (byte)0xA4; bytes[304]	= (byte)0x02; bytes[305]	= (byte)0x0E; bytes[306]	= (byte)0x5B;
        bytes[307]	= (byte)0xA5; bytes[308]	= (byte)0x24; bytes[309]	= (byte)0x63; bytes[310]	= (byte)0x33;
        bytes[311]	= (byte)0xCF; bytes[312]	= (byte)0x50; bytes[313]	= (byte)0xA0; bytes[314]	= (byte)0x80;
        bytes[315]	= (byte)0x37; bytes[316]	= (byte)0x4F; bytes[317]	= (byte)0xAB; bytes[318]	= (byte)0xCC;
        bytes[319]	= (byte)0xF4; bytes[320]	= (byte)0x32; bytes[321]	= (byte)0x3E; bytes[322]	= (byte)0xA8;
        bytes[323]	= (byte)0x55; bytes[324]	= (byte)0xF4; bytes[325]	= (byte)0x4D; bytes[326]	= (byte)0x4B;
        bytes[327]	= (byte)0x9F; bytes[328]	= (byte)0x20; bytes[329]	= (byte)0xF6; bytes[330]	= (byte)0x88;
        bytes[331]	= (byte)0x07; bytes[332]	= (byte)0x9F; bytes[333]	= (byte)0x5D; bytes[334]	= (byte)0x51;
        bytes[335]	= (byte)0xC4; bytes[336]	= (byte)0x62; bytes[337]	= (byte)0x60; bytes[338]	= (byte)0x03;
        bytes[339]	= (byte)0x05; bytes[340]	= (byte)0xC4; bytes[341]	= (byte)0x9D; bytes[342]	= (byte)0x7F;
        bytes[343]	= (byte)0x6F; bytes[344]	= (byte)0xF0; bytes[345]	= (byte)0xC6; bytes[346]	= (byte)0xDA;
        bytes[347]	= (byte)0x57; bytes[348]	= (byte)0xEF; bytes[349]	= (byte)0x0D; bytes[350]	= (byte)0xCB;
        bytes[351]	= (byte)0x98; bytes[352]	= (byte)0x92; bytes[353]	= (byte)0x90; bytes[354]	= (byte)0xF5;
        bytes[355]	= (byte)0x0D; bytes[356]	= (byte)0x94; bytes[357]	= (byte)0xF3; bytes[358]	= (byte)0x83;
        bytes[359]	= (byte)0x79; bytes[360]	= (byte)0x32; bytes[361]	= (byte)0x16; bytes[362]	= (byte)0x53;
        bytes[363]	= (byte)0xA7; bytes[364]	= (byte)0x56; bytes[365]	= (byte)0x3B; bytes[366]	= (byte)0x59;
        bytes[367]	= (byte)0x6A; bytes[368]	= (byte)0x80; bytes[369]	= (byte)0x60; bytes[370]	= (byte)0xC5;
        bytes[371]	= (byte)0xE5; bytes[372]	= (byte)0x64; bytes[373]	= (byte)0x15; bytes[374]	= (byte)0x51;
        bytes[375]	= (byte)0x0F; bytes[376]	= (byte)0x92; bytes[377]	= (byte)0xA0; bytes[378]	= (byte)0xF0;
        bytes[379]	= (byte)0xF7; bytes[380]	= (byte)0x0F; bytes[381]	= (byte)0xEB; bytes[382]	= (byte)0x84;
        bytes[383]	= (byte)0xB4; bytes[384]	= (byte)0xF2; bytes[385]	= (byte)0xFE; bytes[386]	= (byte)0xD7;
        bytes[387]	= (byte)0x53; bytes[388]	= (byte)0x34; bytes[389]	= (byte)0x13; bytes[390]	= (byte)0x61;
        bytes[391]	= (byte)0x33; bytes[392]	= (byte)0x60; bytes[393]	= (byte)0xB6; bytes[394]	= (byte)0x35;
        bytes[395]	= (byte)0x04; bytes[396]	= (byte)0xD8; bytes[397]	= (byte)0x9B; bytes[398]	= (byte)0xF9;
        bytes[399]	= (byte)0x84; bytes[400]	= (byte)0xF7; bytes[401]	= (byte)0x20; bytes[402]	= (byte)0x65;
        bytes[403]	= (byte)0x5B; bytes[404]	= (byte)0x49; bytes[405]	= (byte)0xEF; bytes[406]	= (byte)0x31;
        bytes[407]	= (byte)0xAF; bytes[408]	= (byte)0x30; bytes[409]	= (byte)0xD4; bytes[410]	= (byte)0xE3;
        bytes[411]	= (byte)0x17; bytes[412]	= (byte)0xAD; bytes[413]	= (byte)0x8E; bytes[414]	= (byte)0x6A;
        bytes[415]	= (byte)0xD4; bytes[416]	= (byte)0x52; bytes[417]	= (byte)0x50; bytes[418]	= (byte)0xE4;
        bytes[419]	= (byte)0x75; bytes[420]	= (byte)0xD4; bytes[421]	= (byte)0xAD; bytes[422]	= (byte)0x02;
        bytes[423]	= (byte)0x2C; bytes[425]	= (byte)0xD6; bytes[426]	= (byte)0x93; bytes[427]	= (byte)0x37;
        bytes[428]	= (byte)0xFF; bytes[429]	= (byte)0x7B; bytes[430]	= (byte)0x1B; bytes[431]	= (byte)0x69;
        bytes[432]	= (byte)0xCB; bytes[433]	= (byte)0x80; bytes[434]	= (byte)0x05; bytes[435]	= (byte)0x25;
        bytes[436]	= (byte)0x7B; bytes[437]	= (byte)0xE3; bytes[438]	= (byte)0x91; bytes[439]	= (byte)0x4A;
        bytes[440]	= (byte)0xAD; bytes[441]	= (byte)0x26; bytes[442]	= (byte)0x43; bytes[443]	= (byte)0xB7;
        bytes[444]	= (byte)0x9D; bytes[445]	= (byte)0x2B; bytes[446]	= (byte)0x69; bytes[447]	= (byte)0x79;
        bytes[448]	= (byte)0x42; bytes[449]	= (byte)0xB0; bytes[450]	= (byte)0xD5; bytes[451]	= (byte)0xD5;
        bytes[452]	= (byte)0xA9; bytes[453]	= (byte)0xD3; bytes[454]	= (byte)0xA1; bytes[455]	= (byte)0x1A;
        bytes[456]	= (byte)0xC4; bytes[457]	= (byte)0x76; bytes[458]	= (byte)0x73; bytes[459]	= (byte)0x87;
        bytes[460]	= (byte)0x4B; bytes[461]	= (byte)0xDB; bytes[462]	= (byte)0xB9; bytes[463]	= (byte)0x49;
        bytes[464]	= (byte)0x3D; bytes[465]	= (byte)0xE0; bytes[466]	= (byte)0xA5; bytes[467]	= (byte)0x85;
        bytes[468]	= (byte)0x9F; bytes[469]	= (byte)0x03; bytes[470]	= (byte)0x71; bytes[471]	= (byte)0xEA;
        bytes[472]	= (byte)0x22; bytes[473]	= (byte)0x46; bytes[474]	= (byte)0x23; bytes[475]	= (byte)0xD4;
        bytes[476]	= (byte)0x33; bytes[477]	= (byte)0x8B; bytes[478]	= (byte)0x89; bytes[479]	= (byte)0x94;
        bytes[480]	= (byte)0xDD; bytes[481]	= (byte)0x10; bytes[482]	= (byte)0x75; bytes[483]	= (byte)0xAA;
        bytes[484]	= (byte)0xDD; bytes[485]	= (byte)0x73; bytes[486]	= (byte)0x01; bytes[487]	= (byte)0xBF;
        bytes[488]	= (byte)0x08; bytes[489]	= (byte)0x96; bytes[490]	= (byte)0xD3; bytes[491]	= (byte)0x24;
        bytes[492]	= (byte)0x0E; bytes[493]	= (byte)0xBB; bytes[494]	= (byte)0xD9; bytes[495]	= (byte)0xE4;
        bytes[496]	= (byte)0x8B; bytes[497]	= (byte)0x40; bytes[498]	= (byte)0x45; bytes[499]	= (byte)0x7A;
        bytes[500]	= (byte)0x41; bytes[501]	= (byte)0xA3; bytes[502]	= (byte)0xD1; bytes[503]	= (byte)0x8F;
        bytes[504]	= (byte)0x5A; bytes[505]	= (byte)0xE6; bytes[506]	= (byte)0x83; bytes[507]	= (byte)0x74;
        bytes[508]	= (byte)0x2B; bytes[509]	= (byte)0x6B; bytes[510]	= (byte)0x29; bytes[511]	= (byte)0x34;
        bytes[512]	= (byte)0xB9; bytes[513]	= (byte)0x70; bytes[514]	= (byte)0x15; bytes[515]	= (byte)0x0A;
        bytes[516]	= (byte)0x26; bytes[517]	= (byte)0x93; bytes[518]	= (byte)0xE1; bytes[519]	= (byte)0x5F;
        bytes[520]	= (byte)0xA4; bytes[521]	= (byte)0x36; bytes[522]	= (byte)0xB3; bytes[523]	= (byte)0x44;
        bytes[524]	= (byte)0x48; bytes[525]	= (byte)0x1B; bytes[526]	= (byte)0x79; bytes[527]	= (byte)0x04;
        bytes[528]	= (byte)0x67; bytes[529]	= (byte)0xA0; bytes[530]	= (byte)0xE5; bytes[531]	= (byte)0xDA;
        bytes[532]	= (byte)0xCA; bytes[533]	= (byte)0x43; bytes[534]	= (byte)0xB1; bytes[535]	= (byte)0x2F;
        bytes[536]	= (byte)0xB0; bytes[537]	= (byte)0x44; bytes[538]	= (byte)0x63; bytes[539]	= (byte)0x97;
        bytes[540]	= (byte)0x2C; bytes[541]	= (byte)0x0D; bytes[542]	= (byte)0xC1; bytes[543]	= (byte)0x54;
        bytes[544]	= (byte)0xD2; bytes[545]	= (byte)0xD0; bytes[546]	= (byte)0x74; bytes[547]	= (byte)0xF5;
        bytes[548]	= (byte)0x54; bytes[549]	= (byte)0x2C; bytes[550]	= (byte)0x83; bytes[551]	= (byte)0x8F;
        bytes[552]	= (byte)0x80; bytes[553]	= (byte)0x56; bytes[554]	= (byte)0x13; bytes[555]	= (byte)0xA7;
        bytes[556]	= (byte)0x7F; bytes[557]	= (byte)0xFB; bytes[558]	= (byte)0x9C; bytes[559]	= (byte)0xEA;
        bytes[560]	= (byte)0x6A; bytes[562]	= (byte)0x85; bytes[563]	= (byte)0xA5; bytes[564]	= (byte)0xEB;
        bytes[565]	= (byte)0x63; bytes[566]	= (byte)0x11; bytes[567]	= (byte)0xCA; bytes[568]	= (byte)0x92;
        bytes[569]	= (byte)0x06; bytes[570]	= (byte)0xC3; bytes[571]	= (byte)0x37; bytes[572]	= (byte)0x4F;
        bytes[573]	= (byte)0xED; bytes[574]	= (byte)0xE9; bytes[575]	= (byte)0xF4; bytes[576]	= (byte)0x31;
        bytes[577]	= (byte)0x7E; bytes[578]	= (byte)0x0C; bytes[579]	= (byte)0x55; bytes[580]	= (byte)0xF4;
        bytes[581]	= (byte)0x53; bytes[582]	= (byte)0x62; bytes[583]	= (byte)0x9F; bytes[584]	= (byte)0x20;
        bytes[585]	= (byte)0xF1; bytes[586]	= (byte)0x35; bytes[587]	= (byte)0xD0; bytes[588]	= (byte)0x9F;
        bytes[589]	= (byte)0x5B; bytes[590]	= (byte)0x39; bytes[591]	= (byte)0x08; bytes[592]	= (byte)0x62;
        bytes[593]	= (byte)0x60; bytes[594]	= (byte)0x20; bytes[595]	= (byte)0xDB; bytes[596]	= (byte)0x9F;
        bytes[597]	= (byte)0x83; bytes[598]	= (byte)0xF1; bytes[599]	= (byte)0x6F; bytes[600]	= (byte)0x4D;
        bytes[601]	= (byte)0xC6; bytes[602]	= (byte)0xA3; bytes[603]	= (byte)0x54; bytes[604]	= (byte)0x2D;
        bytes[605]	= (byte)0xD7; bytes[606]	= (byte)0x09; bytes[607]	= (byte)0x14; bytes[608]	= (byte)0x92;
        bytes[609]	= (byte)0x5A; bytes[610]	= (byte)0xF5; bytes[611]	= (byte)0x35; bytes[612]	= (byte)0x99;
        bytes[613]	= (byte)0xAC; bytes[614]	= (byte)0x03; bytes[615]	= (byte)0x3F; bytes[616]	= (byte)0xC0;
        bytes[617]	= (byte)0x11; bytes[618]	= (byte)0x96; bytes[619]	= (byte)0x2F; bytes[620]	= (byte)0x3F;
        bytes[621]	= (byte)0x3B; bytes[622]	= (byte)0x59; bytes[623]	= (byte)0xAC; bytes[624]	= (byte)0xC2;
        bytes[625]	= (byte)0xC0; bytes[626]	= (byte)0xC0; bytes[627]	= (byte)0x3A; bytes[628]	= (byte)0x16;
        bytes[629]	= (byte)0x23; bytes[630]	= (byte)0x51; bytes[631]	= (byte)0x0F; bytes[632]	= (byte)0x29;
        bytes[633]	= (byte)0x66; bytes[634]	= (byte)0x03; bytes[635]	= (byte)0xF4; bytes[636]	= (byte)0xCC;
        bytes[637]	= (byte)0x1E; bytes[638]	= (byte)0xA9; bytes[639]	= (byte)0xB4; bytes[640]	= (byte)0xF2;
        bytes[641]	= (byte)0x06; bytes[642]	= (byte)0x95; bytes[643]	= (byte)0x95; bytes[644]	= (byte)0x39;
        bytes[645]	= (byte)0x4C; bytes[646]	= (byte)0xC9; bytes[647]	= (byte)0xDF; bytes[648]	= (byte)0x60;
        bytes[649]	= (byte)0xB6; bytes[650]	= (byte)0x6E; bytes[651]	= (byte)0xC7; bytes[652]	= (byte)0x5F;
        bytes[653]	= (byte)0x9E; bytes[654]	= (byte)0x3C; bytes[655]	= (byte)0xE7; bytes[656]	= (byte)0x22;
        bytes[657]	= (byte)0x20; bytes[658]	= (byte)0x65; bytes[659]	= (byte)0x11; bytes[660]	= (byte)0x04;
        bytes[661]	= (byte)0x43; bytes[662]	= (byte)0x32; bytes[663]	= (byte)0xEA; bytes[664]	= (byte)0xD2;
        bytes[665]	= (byte)0x86; bytes[666]	= (byte)0xE3; bytes[667]	= (byte)0x17; bytes[668]	= (byte)0xE2;
        bytes[669]	= (byte)0x4B; bytes[670]	= (byte)0xC9; bytes[671]	= (byte)0xD9; bytes[672]	= (byte)0x11;
        bytes[673]	= (byte)0xFA; bytes[674]	= (byte)0x35; bytes[675]	= (byte)0x75; bytes[676]	= (byte)0xD4;
        bytes[677]	= (byte)0x61; bytes[678]	= (byte)0xC1; bytes[679]	= (byte)0x7F; bytes[680]	= (byte)0x03;
        bytes[681]	= (byte)0x11; bytes[682]	= (byte)0x6D; bytes[683]	= (byte)0x67; bytes[684]	= (byte)0xFF;
        bytes[685]	= (byte)0x7B; bytes[686]	= (byte)0x48; bytes[687]	= (byte)0x24; bytes[688]	= (byte)0x82;
        bytes[689]	= (byte)0x8F; bytes[690]	= (byte)0x40; bytes[691]	= (byte)0x90; bytes[692]	= (byte)0xA4;
        bytes[693]	= (byte)0xE3; bytes[694]	= (byte)0x91; bytes[695]	= (byte)0xFF; bytes[696]	= (byte)0xD0;
        bytes[697]	= (byte)0x26; bytes[698]	= (byte)0x46; bytes[699]	= (byte)0x74; bytes[700]	= (byte)0x1F;
        bytes[701]	= (byte)0x2B; bytes[702]	= (byte)0x69; bytes[703]	= (byte)0x74; bytes[704]	= (byte)0x03;
        bytes[705]	= (byte)0xB0; bytes[706]	= (byte)0xD5; bytes[707]	= (byte)0xCA; bytes[708]	= (byte)0x39;
        bytes[709]	= (byte)0x9C; bytes[710]	= (byte)0xA1; bytes[711]	= (byte)0x1F; bytes[712]	= (byte)0xA0;
        bytes[714]	= (byte)0x73; bytes[715]	= (byte)0x87; bytes[716]	= (byte)0x1C; bytes[717]	= (byte)0x1E;
        bytes[718]	= (byte)0x0F; bytes[719]	= (byte)0x44; bytes[720]	= (byte)0xE2; bytes[721]	= (byte)0xE0;
        bytes[722]	= (byte)0x50; bytes[723]	= (byte)0x85; bytes[724]	= (byte)0x44; bytes[725]	= (byte)0x1C;
        bytes[726]	= (byte)0xB2; bytes[727]	= (byte)0xB7; bytes[728]	= (byte)0x70; bytes[729]	= (byte)0x46;
        bytes[730]	= (byte)0x23; bytes[731]	= (byte)0x6B; bytes[732]	= (byte)0x6F; bytes[733]	= (byte)0x8B;
        bytes[734]	= (byte)0x8C; bytes[735]	= (byte)0xD9; bytes[736]	= (byte)0x58; bytes[737]	= (byte)0x10;
        bytes[738]	= (byte)0x75; bytes[739]	= (byte)0xB5; bytes[740]	= (byte)0xAF; bytes[741]	= (byte)0x73;
        bytes[742]	= (byte)0x01; bytes[743]	= (byte)0xBA; bytes[744]	= (byte)0x83; bytes[745]	= (byte)0x5A;
        bytes[746]	= (byte)0xD3; bytes[747]	= (byte)0x27; bytes[748]	= (byte)0xBF; bytes[749]	= (byte)0x01;
        bytes[750]	= (byte)0xD9; bytes[751]	= (byte)0xE4; bytes[752]	= (byte)0x41; bytes[753]	= (byte)0x0F;
        bytes[754]	= (byte)0x0B; bytes[755]	= (byte)0x65; bytes[756]	= (byte)0xE4; bytes[757]	= (byte)0xA3;
        bytes[758]	= (byte)0xBE; bytes[759]	= (byte)0x8F; bytes[760]	= (byte)0x10; bytes[761]	= (byte)0xE1;
        bytes[762]	= (byte)0x46; bytes[763]	= (byte)0xB0; bytes[764]	= (byte)0x8F; bytes[765]	= (byte)0x6B;
        bytes[766]	= (byte)0x29; bytes[767]	= (byte)0x8C; bytes[768]	= (byte)0x72; bytes[769]	= (byte)0x70;
        bytes[770]	= (byte)0x11; bytes[771]	= (byte)0x15; bytes[772]	= (byte)0x7D; bytes[773]	= (byte)0x8E;
        // A checksum mismatch leaves this empty, so decodeIntConstants yields an empty array and
        // the static block fails at its first table access.
        constantsSource = decodeString(bytes);
	}
	
	/**
	 * Decodes every byte except the last two, one position at a time. The result is accepted only
	 * if a 16-bit hash of the decoded bytes equals the big-endian value held in those last two
	 * bytes; otherwise an empty string is returned.
	 */
	private static String decodeString(byte[] encodedBytes) {
		if(guard!=guard) {
        }
        // An input shorter than two bytes gives a negative length and a
        // NegativeArraySizeException.
        int decodedLen = encodedBytes.length - 2;
		byte[] result = new byte[decodedLen];
        byte[] key = {};

		for(int i=0; i<decodedLen; i++) {
			int b = (encodedBytes[i] & 0xFF);
			// The position itself is mixed in, so the same encoded byte decodes differently at
			// different offsets; at i = 3 the mixed value is 39.
			b ^= ((i * 13) & 0xFF);
			b ^= (key[(i * 7 + 3) & 0x0F] & 0xFF);
			b -= (key[i & 0x0F] & 0xFF);
			// The subtraction can go negative, so the mask brings b back into 0..255 before the
			// narrowing cast.
			b &= 0xFF;
			result[i] = (byte) b;
		}

		int chk = 0;
		for(int i=0; i<decodedLen; i++) {
			// A rolling hash kept to 16 bits: decoded bytes 0x01 then 0x02 give 1, then 1 * 31 + 2
			// = 33.
			chk = ((chk * 31) + (result[i] & 0xFF)) & 0xFFFF;
		}

		// the last two bytes hold the expected checksum
		int chkIdx = decodedLen;
		// The high byte comes first, so checksum bytes 0x00, 0x21 give 33 and would accept the
		// example above.
		int expectedChk = ((encodedBytes[chkIdx] & 0xFF) << 8) | (encodedBytes[chkIdx + 1] & 0xFF);
		if(chk != expectedChk) return "";

		try {
		    // The catch covers the checked UnsupportedEncodingException that this constructor
		    // declares. Malformed UTF-8 sequences are replaced during decoding rather than thrown.
		    return new String(result, 0, decodedLen, "UTF-8");
		} catch (Exception e) {
		    return "";
		}
	}

	/**
	 * Computes an integer estimate of the Euclidean distance. It iterates on the squared distance
	 * until two successive estimates differ by at most intConstants[8].
	 */
	public static int distance(int src_x, int src_y, int dest_x, int dest_y){
		if(guard!=guard) {
        }
        int dist;
		// A zero squared distance returns intConstants[1] at once. Coordinate gaps whose squares
		// sum past Integer.MAX_VALUE wrap to a negative value and take the same early return.
		if((dist = (src_x - dest_x) * (src_x - dest_x) + (src_y - dest_y) * (src_y - dest_y)) <= 0)
			return intConstants[1];
		int t2;
		// This is the starting estimate. Each later step adds dist divided by the estimate shifted
		// left by intConstants[8] to the previous estimate divided by intConstants[9].
		int k = (dist + intConstants[8]) / intConstants[9];
		do
        {
            t2 = k;
            k = (dist / (k << intConstants[8])) + (t2 / intConstants[9]);
        } while(Math.abs(t2 - k) > intConstants[8]);
		// The result is the estimate the loop settled on, truncated by the integer division in
		// each step.
		return k;
	}
	
	/**
	 * Multiplies cos of the angle by value and shifts right by intConstants[4], removing the
	 * table's fixed-point scale. The product can overflow int for a large value, and the
	 * arithmetic shift rounds negative results toward negative infinity. buildTables must have run
	 * first.
	 */
	public static int cosScaled(int angle, int value){
		if(guard!=guard) {
        }
        // cos normalizes again internally; for input already in range, the second pass changes
        // nothing.
        int k = cos(normalizeAngle(angle));
		return (k * value) >> intConstants[4];
	}
	
	/**
	 * Shifts g by the negation of its reported origin, then sets the clip to a rectangle at
	 * (intConstants[1], intConstants[1]) sized to GameScreen.screenWidth by
	 * GameScreen.screenHeight.
	 */
	public static void recenter(ScaledGraphics g){
		if(guard!=guard) {
        }
        g.translate(-g.getOriginX(), -g.getOriginY());
        g.setClip(intConstants[1], intConstants[1], GameScreen.screenWidth, GameScreen.screenHeight);
	}
	
	/**
	 * Works like cosScaled but through sin, so it needs only the static block, not buildTables.
	 */
	public static int sinScaled(int angle, int value){
		if(guard!=guard) {
        }
        int k = sin(normalizeAngle(angle));
		return (k * value) >> intConstants[4];
	}
	
	/**
	 * Uses intConstants[2], [5], [6] and [7] as range bounds. The second range mirrors the index
	 * around intConstants[5]; the third negates the entry at the offset past intConstants[5]; the
	 * last negates the entry mirrored from intConstants[7].
	 */
	public static final int sin(int i){
		if(guard!=guard) {
        }
        if((i = normalizeAngle(i)) >= 0 && i < intConstants[2])
            return sineTable[i];
        else
		if(i >= intConstants[2] && i < intConstants[5])
			return sineTable[intConstants[5] - i];
        else
		if(i >= intConstants[5] && i < intConstants[6])
            return -sineTable[i - intConstants[5]];
        else
            return -sineTable[intConstants[7] - i];
    }

	/**
	 * Folds the angle like sin but reads cosineTable, with positive results in the first and last
	 * ranges and negated results in the middle two. buildTables must have run first.
	 */
	public static final int cos(int i){
		if(guard!=guard) {
        }
        if((i = normalizeAngle(i)) >= 0 && i < intConstants[2])
            return cosineTable[i];
        else
		if(i >= intConstants[2] && i < intConstants[5])
			return -cosineTable[intConstants[5] - i];
        else
		if(i >= intConstants[5] && i < intConstants[6])
            return -cosineTable[i - intConstants[5]];
        else
            return cosineTable[intConstants[7] - i];
    }

	/**
	 * Applies at most one correction of 360 in each direction, so callers must keep input within
	 * one 360 step of the range [0, intConstants[7]).
	 */
	public static final int normalizeAngle(int i){
		if(guard!=guard) {
        }
        if(i >= intConstants[7])
			i -= 360;
		if(i < 0)
			i += 360;
		return i;
	}

	/**
	 * Zero goes through the negation and returns 0. Integer.MIN_VALUE negates to itself, so the
	 * result stays negative.
	 */
	public static int abs(int value){
		if(guard!=guard) {
        }
        if(value > 0)
			return value;
		else
			return -value;
	}

	/**
	 * Returns 0 up to range - 1 from the shared Random. range must be positive, or nextInt throws
	 * IllegalArgumentException.
	 */
	public static int randomInt(int range){
		if(guard!=guard) {
        }
        return random.nextInt(range);
	}
	
	/**
	 * low is inclusive and high exclusive, so randomRange(3, 7) returns 3 to 6. high must exceed
	 * low, or nextInt throws IllegalArgumentException.
	 */
	public static int randomRange(int low, int high){
		if(guard!=guard) {
        }
        return low + random.nextInt(high - low);
	}
    /**
     * Both ends are inclusive: randomBetween(3, 7) draws nextInt(5) and returns 3 to 7. Math.max
     * keeps the bound at least 1, so a high below low returns low. The int sum is widened to long
     * only on return.
     */
    public static long randomBetween(int low, int high) {
        return low + randomInt(Math.max(1, high - low + 1));
    }
    /** A random value from low up to high. */
    public static int randomInt(int low, int high) {
        // Unlike randomBetween, high is exclusive: randomInt(3, 7) draws nextInt(4) and returns 3
        // to 6. When high ≤ low the bound becomes 1 and low is returned.
        return low + randomInt(Math.max(1, high - low));
    }
}
