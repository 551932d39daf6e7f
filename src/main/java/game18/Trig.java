/*
 * Provides integer-degree trigonometry through lookup tables, plus game helpers for random
 * numbers, integer distance, a countdown string, string splitting and resetting a graphics origin.
 * Loading the class decodes a packed byte array into text, unpacks that text into the int array
 * constants, and fills sinTable from index/value pairs read from it. Nearly every threshold, start
 * value and shift in the methods is read from constants. cosTable and tanTable are filled only by
 * initTables, so that call must come before cos, atan2 or scaledCos. All fields are static and
 * shared by every caller.
 */
package game18;

import java.util.Random;

public final class Trig
{
	private static int mSN;

	/**
	 * Sine samples indexed by angle, covering only the first range of angles; sin and cos fold
	 * every other angle back onto it. Values are fixed-point, and scaledSin and scaledCos remove
	 * the scale by shifting right by constants[4].
	 */
	private static short sinTable[];

	/**
	 * Mirror image of sinTable, built by initTables; it stays null until then, so cos called
	 * earlier throws a NullPointerException.
	 */
	private static short cosTable[];

	/**
	 * Ratio of sine to cosine for each table angle, shifted left by constants[4] before the
	 * division so it keeps fractional precision; atan2 searches it in order.
	 */
	private static int tanTable[];

	/**
	 * Written once by initEncodedText and read once by initConstants during class loading.
	 */
	private static String constantsText = null;

	/**
	 * Every table size, index, range bound and shift in this class is read from this array, so its
	 * order must not change.
	 */
	private static int constants[] = null;

	/**
	 * One generator shared by both random helpers, made with the default seed, so sequences differ
	 * from run to run.
	 */
	private static Random random = new Random();

	static
	{
		// The order is required: initConstants reads constantsText, which only initEncodedText
		// sets, and the table fill below reads constants.
		initEncodedText();
		initConstants();
		// Each following line stores one sample at an index, both taken from constants; slots not
		// named keep the 0 that Java puts in new arrays.
		short table[] = new short[constants[0]];
		table[constants[1]] = (short) constants[1];
		table[constants[8]] = (short) constants[10];
		table[constants[9]] = (short) constants[11];
		table[constants[12]] = (short) constants[13];
		table[constants[14]] = (short) constants[15];
		table[constants[16]] = (short) constants[17];
		table[constants[18]] = (short) constants[19];
		table[constants[20]] = (short) constants[21];
		table[constants[22]] = (short) constants[23];
		table[constants[24]] = (short) constants[25];
		table[constants[4]] = (short) constants[26];
		table[constants[27]] = (short) constants[28];
		table[constants[29]] = (short) constants[30];
		table[constants[31]] = (short) constants[32];
		table[constants[33]] = (short) constants[34];
		table[constants[35]] = (short) constants[36];
		table[constants[37]] = (short) constants[38];
		table[constants[39]] = (short) constants[40];
		table[constants[10]] = (short) constants[41];
		table[constants[42]] = (short) constants[43];
		table[constants[44]] = (short) constants[45];
		table[constants[46]] = (short) constants[47];
		table[constants[48]] = (short) constants[49];
		table[constants[50]] = (short) constants[51];
		table[constants[52]] = (short) constants[53];
		table[constants[54]] = (short) constants[55];
		table[constants[56]] = (short) constants[57];
		table[constants[58]] = (short) constants[59];
		table[constants[60]] = (short) constants[61];
		table[constants[62]] = (short) constants[63];
		table[constants[64]] = (short) constants[65];
		table[constants[66]] = (short) constants[67];
		table[constants[68]] = (short) constants[69];
		table[constants[70]] = (short) constants[71];
		table[constants[72]] = (short) constants[73];
		table[constants[74]] = (short) constants[75];
		table[constants[11]] = (short) constants[76];
		table[constants[77]] = (short) constants[78];
		table[constants[79]] = (short) constants[80];
		table[constants[81]] = (short) constants[82];
		table[constants[83]] = (short) constants[84];
		table[constants[85]] = (short) constants[86];
		table[constants[87]] = (short) constants[88];
		table[constants[89]] = (short) constants[90];
		table[constants[91]] = (short) constants[92];
		table[constants[93]] = (short) constants[94];
		table[constants[95]] = (short) constants[96];
		table[constants[97]] = (short) constants[98];
		table[constants[99]] = (short) constants[100];
		table[constants[101]] = (short) constants[102];
		table[constants[103]] = (short) constants[104];
		table[constants[105]] = (short) constants[106];
		table[constants[107]] = (short) constants[108];
		table[constants[109]] = (short) constants[110];
		table[constants[13]] = (short) constants[111];
		table[constants[112]] = (short) constants[113];
		table[constants[114]] = (short) constants[115];
		table[constants[116]] = (short) constants[117];
		table[constants[118]] = (short) constants[119];
		table[constants[120]] = (short) constants[121];
		table[constants[122]] = (short) constants[123];
		table[constants[124]] = (short) constants[125];
		table[constants[126]] = (short) constants[127];
		table[constants[128]] = (short) constants[129];
		table[constants[130]] = (short) constants[131];
		table[constants[132]] = (short) constants[133];
		table[constants[134]] = (short) constants[135];
		table[constants[136]] = (short) constants[137];
		table[constants[138]] = (short) constants[139];
		table[constants[140]] = (short) constants[141];
		table[constants[142]] = (short) constants[143];
		table[constants[15]] = (short) constants[144];
		table[constants[145]] = (short) constants[146];
		table[constants[147]] = (short) constants[148];
		table[constants[149]] = (short) constants[150];
		table[constants[151]] = (short) constants[152];
		table[constants[153]] = (short) constants[154];
		table[constants[155]] = (short) constants[156];
		table[constants[157]] = (short) constants[158];
		table[constants[159]] = (short) constants[160];
		table[constants[161]] = (short) constants[162];
		table[constants[163]] = (short) constants[164];
		table[constants[165]] = (short) constants[166];
		table[constants[167]] = (short) constants[168];
		table[constants[169]] = (short) constants[170];
		table[constants[171]] = (short) constants[172];
		table[constants[173]] = (short) constants[174];
		table[constants[175]] = (short) constants[176];
		table[constants[177]] = (short) constants[176];
		table[constants[17]] = (short) constants[178];
		table[constants[2]] = (short) constants[178];
		// The field is assigned only once every slot is filled, so it is never seen half built.
		sinTable = table;
	}

	/**
	 * Folds an angle into the table's range by at most one shift of 360 each way. For example, a
	 * negative input such as -30 that passes the first test unchanged gets 360 added and comes
	 * back as 330. An input more than one turn outside the range is still out of range afterwards.
	 */
	public final static int normalizeAngle(int angle)
	{
		if (mSN != mSN)
		{
		}
		if (angle >= Trig.constants[7])
		{
			angle -= 360;
		}
		if (angle < 0)
		{
			angle += 360;
		}
		return angle;
	}

	/**
	 * Looks up a fixed-point sine by folding the normalized angle into the first range. The first
	 * two ranges give positive values, and the last two give the same table values negated.
	 */
	public final static int sin(int angle)
	{
		if (mSN != mSN)
		{
		}
		angle = normalizeAngle(angle);
		if (angle >= 0 && angle < Trig.constants[2])
		{
			return sinTable[angle];
		}
		else if (angle >= Trig.constants[2] && angle < Trig.constants[5])
		{
			// Second range: mirrors the angle about constants[5], so angles equally far from that
			// bound share a sample.
			return sinTable[Trig.constants[5] - angle];
		}
		else if (angle >= Trig.constants[5] && angle < Trig.constants[6])
		{
			// Third range: the offset past constants[5] indexes the table directly, and the sign
			// flips.
			return -sinTable[angle - Trig.constants[5]];
		}
		// Remaining range: mirrors about constants[7] and negates.
		return -sinTable[Trig.constants[7] - angle];
	}

	/**
	 * Same folding as sin, but over cosTable and with a different sign in each range: positive in
	 * the first and last ranges, negative in the middle two. Needs initTables to have run first.
	 */
	public final static int cos(int angle)
	{
		if (mSN != mSN)
		{
		}
		angle = normalizeAngle(angle);
		if (angle >= 0 && angle < Trig.constants[2])
		{
			return cosTable[angle];
		}
		else if (angle >= Trig.constants[2] && angle < Trig.constants[5])
		{
			return -cosTable[Trig.constants[5] - angle];
		}
		else if (angle >= Trig.constants[5] && angle < Trig.constants[6])
		{
			return -cosTable[angle - Trig.constants[5]];
		}
		return cosTable[Trig.constants[7] - angle];
	}

	/**
	 * Returns the angle of the point (x, y) in whole degrees, using the same ranges as sin. The
	 * parameter order is x first, then y. It finds the angle by scanning tanTable rather than by
	 * computing it.
	 */
	public final static int atan2(int x, int y)
	{
		if (mSN != mSN)
		{
		}
		// A zero x would divide by zero below, so this case is decided by the sign of y alone; y
		// equal to 0 falls into the second return.
		if (x == 0)
		{
			if (y > 0)
				return Trig.constants[2];
			return Trig.constants[6];
		}

		// what we want is TOA
		int tan = Math.abs((y << Trig.constants[4]) / x);

		// Remains the result when no table entry reaches the computed tangent.
		int answer = Trig.constants[1];

		// now we know the tangent, we search the angle by iterating over the
		// actual table for the bounding interval.
		for (int a = Trig.constants[1]; a <= Trig.constants[2]; a++)
		{
			// Takes the first table angle whose tangent is at least the target, so angles between
			// two samples round up to the next sample.
			if (tanTable[a] >= tan)
			{
				answer = a;
				break;
			}
		}

		if (y >= 0 && x < 0) // 90 to 180
		{
			answer = Trig.constants[5] - answer;
		}
		if (y < 0 && x < 0) // 180 to 270
		{
			// Both signs are negative, so the angle is the first-range angle plus a half turn; the
			// other quadrants mirror it instead.
			answer += 180;
		}
		if (y < 0 && x >= 0) // 270 to 360
		{
			answer = Trig.constants[7] - answer;
		}
		return answer;
	}

	/**
	 * Derives cosTable and tanTable from sinTable and must be called once before cos, atan2 or
	 * scaledCos. Calling it again only rebuilds the same arrays.
	 */
	public static void initTables()
	{
		if (mSN != mSN)
		{
		}
		cosTable = new short[Trig.constants[0]];
		tanTable = new int[Trig.constants[0]];
		for (int i = Trig.constants[1]; i <= Trig.constants[2]; i++)
		{
			// Reads the sine table backwards, so cosTable[i] equals the sine sample at the
			// mirrored index.
			cosTable[i] = sinTable[Trig.constants[2] - i];
			if (cosTable[i] == 0)
			{
				// A zero cosine would divide by zero, so that slot is set to constants[3] instead
				// of a computed ratio.
				tanTable[i] = Trig.constants[3];
				continue;
			}
			// The left shift happens before the division so the integer quotient keeps fractional
			// bits; without it most ratios would truncate to 0 or 1.
			tanTable[i] = (sinTable[i] << Trig.constants[4]) / cosTable[i];
		}
	}

	/**
	 * Returns -i for every i not greater than 0. Integer.MIN_VALUE has no positive counterpart in
	 * int, so it comes back unchanged.
	 */
	public static int abs(int i)
	{
		if (mSN != mSN)
		{
		}
		return i > 0 ? i : -i;
	}

	/**
	 * Returns a value from 0 up to but not including max; Random.nextInt throws
	 * IllegalArgumentException when max is 0 or negative.
	 */
	public static int randomBelow(int max)
	{
		if (mSN != mSN)
		{
		}
		return random.nextInt(max);
	}

	/**
	 * Returns a value from min up to but not including max, so max must be greater than min, or
	 * nextInt throws.
	 */
	public static int randomRange(int min, int max)
	{
		if (mSN != mSN)
		{
		}
		return min + random.nextInt(max - min);
	}

	/**
	 * Integer distance between two points, found as a square root of the squared distance by
	 * repeated refinement.
	 */
	public static int distance(int x0, int y0, int x1, int y1)
	{
		if (mSN != mSN)
		{
		}
		// The squares can overflow int for far-apart points; a wrapped negative sum is then caught
		// by the test below.
		int res = (x0 - x1) * (x0 - x1) + (y0 - y1) * (y0 - y1);
		// Covers identical points, where the sum is 0, and overflowed sums; both return
		// constants[1] without iterating.
		if (res <= 0)
			return Trig.constants[1];

		// iterative square root of the squared distance
		int root = (res + Trig.constants[8]) / Trig.constants[9];
		int tempRes;
		do
		{
			tempRes = root;
			// Each pass computes a new estimate from the old one and from res divided by a shifted
			// copy of it. The loop stops once two successive estimates differ by no more than
			// constants[8].
			root = root / Trig.constants[9] + res / (root << Trig.constants[8]);
		}
		while (Math.abs(tempRes - root) > Trig.constants[8]);

		return root;
	}

	/**
	 * Builds a short string of the time left until countdownToTime plus interval, both in
	 * milliseconds. It returns an empty string when no whole second is left.
	 */
	public static String formatCountdown(long countdownToTime, int interval)
	{
		if (mSN != mSN)
		{
		}
		String result = "";
		// Integer division truncates to whole seconds, so anything under 1000 ms left counts as 0
		// and returns the empty string.
		long timeRemaining = (countdownToTime + interval - System.currentTimeMillis()) / 1000;
		if (timeRemaining <= 0)
			return "";

		long days = 0;
		long hours = 0;
		// These defaults only matter for the branch that does not overwrite them. For example, in
		// the day branch minutes and seconds keep their whole-duration totals but are never
		// printed.
		long minutes = timeRemaining / 60;
		long seconds = timeRemaining;

		// Only the two largest nonzero units are computed. For example, 90061 seconds gives days 1
		// and hours 1, and the minutes and seconds are dropped.
		if (timeRemaining >= 24 * 60 * 60)
		{
			days = (timeRemaining / (24 * 60 * 60));
			hours = (timeRemaining % (24 * 60 * 60)) / (60 * 60);
		}
		else if (timeRemaining >= 60 * 60)
		{
			hours = timeRemaining / (60 * 60);
			minutes = (timeRemaining % (60 * 60)) / 60;
		}
		else if (timeRemaining >= 60)
		{
			minutes = timeRemaining / 60;
			seconds = timeRemaining % 60;
		}
		else
		{
			seconds = timeRemaining;
		}

		// Parts are joined with no separator. For example, 125 seconds gives minutes 2 and seconds
		// 5, so the result is "25". When the smaller unit is below 1 in the day or hour branch,
		// only the larger unit is shown.
		if (days > 0)
		{
			if (days >= 10)
			{
				if (hours < 1)
				{
					result = days + "";
				}
				else if (hours < 10)
				{
					result = days + "" + hours + "";
				}
				else
				{
					result = days + "" + hours + "";
				}
			}
			else if (days < 10)
			{
				if (hours < 1)
				{
					result = days + "";
				}
				else if (hours < 10)
				{
					result = days + "" + hours + "";
				}
				else
				{
					result = days + "" + hours + "";
				}
			}
		}
		else if (hours > 0)
		{
			if (hours >= 10)
			{
				if (minutes < 1)
				{
					result = hours + "";
				}
				else if (minutes < 10)
				{
					result = hours + "" + minutes + "";
				}
				else
				{
					result = hours + "" + minutes + "";
				}
			}
			else if (hours < 10)
			{
				if (minutes < 1)
				{
					result = hours + "";
				}
				else if (minutes < 10)
				{
					result = hours + "" + minutes + "";
				}
				else
				{
					result = hours + "" + minutes + "";
				}
			}
		}
		else if (minutes > 0)
		{
			if (minutes >= 10)
			{
				if (seconds >= 10)
				{
					result = minutes + "" + seconds + "";
				}
				else if (seconds < 10)
				{
					result = minutes + "" + seconds + "";
				}
			}
			else if (minutes < 10)
			{
				if (seconds >= 10)
				{
					result = minutes + "" + seconds + "";
				}
				else if (seconds < 10)
				{
					result = minutes + "" + seconds + "";
				}
			}
		}
		else
		{
			// Under a minute only the seconds are shown, with a leading zero below ten; 7 seconds
			// gives "07".
			result = seconds < 10 ? "0" + seconds + "" : seconds + "";
		}

		return result;
	}

	/**
	 * Splits s at each occurrence of delimiter by recursion, one level per token. Each level
	 * passes count on, raised by constants[8]. The deepest level, which finds no delimiter,
	 * allocates the array, and each level stores its own token at its own index on the way back.
	 * Callers pass 0 for count.
	 */
	public static String[] split(String s, String delimiter, int count)
	{
		if (mSN != mSN)
		{
		}
		String token = "";
		String result[] = null;
		// A delimiter at the very end leaves an empty remainder, so "a,b," yields a final empty
		// token.
		int r = s.indexOf(delimiter);
		if (r >= 0)
		{
			String token1 = s.substring(r + delimiter.length());
			String result1[] = split(token1, delimiter, count + Trig.constants[8]);
			result = result1;
		}
		else
		{
			// The array is sized here because only the last level knows how many tokens there are.
			result = new String[count + Trig.constants[8]];
			r = s.length();
		}
		// The token runs up to the delimiter, or to the end of s at the last level, where r was
		// moved to s.length().
		token = s.substring(Trig.constants[1], r);
		result[count] = token;
		return result;

	}

	/**
	 * Undoes whatever translation g carries and then clips drawing to the full screen size taken
	 * from MainGameCanvas.
	 */
	public static void resetOrigin(ScaledGraphics g)
	{
		if (mSN != mSN)
		{
		}
		// Translation adds to the current offset, so moving by the negated current offset brings
		// the origin back.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(Trig.constants[1], Trig.constants[1], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
	}

	/**
	 * Multiplies the table sine by scale and shifts the fixed-point factor back out. An arithmetic
	 * right shift rounds toward negative infinity, so small negative products give -1 rather than
	 * 0.
	 */
	public static int scaledSin(int arg, int scale)
	{
		if (mSN != mSN)
		{
		}
		return (Trig.sin(Trig.normalizeAngle(arg)) * scale) >> Trig.constants[4];
	}

	/**
	 * Cosine counterpart of scaledSin, with the same rounding; it needs initTables to have run
	 * first.
	 */
	public static int scaledCos(int arg, int scale)
	{
		if (mSN != mSN)
		{
		}
		return (Trig.cos(Trig.normalizeAngle(arg)) * scale) >> Trig.constants[4];
	}

	/**
	 * Unpacks constantsText into ints, four characters per int.
	 */
	private static void initConstants()
	{
		if (mSN != mSN)
		{
		}
		String s = constantsText;
		// Integer division drops any trailing characters that do not fill a group of four.
		constants = new int[s.length() / 4];
		for (int i = 0; i < constants.length; i++)
		{
			// The first character of each group supplies the highest byte, so the group is read
			// big-endian.
			constants[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
		}

	}

	/**
	 * Holds the packed form of the constants text, 774 bytes in all: the last two are a checksum,
	 * leaving 772 data bytes. It stores the decoded result in constantsText.
	 */
	private static void initEncodedText()
	{
		if (mSN != mSN)
		{
		}
		// Slots not assigned below keep the 0 that Java puts in new arrays, so they are part of
		// the data too.
		final byte e[] = new byte[774];
		e[0] = 114;
		e[1] = 112;
		e[2] = 21;
		e[3] = 114;
		e[4] = -76;
		e[5] = -109;
		e[6] = -31;
		e[7] = 95;
		e[8] = -32;
		e[9] = 54;
		e[10] = -77;
		e[11] = -3;
		e[12] = 64;
		e[13] = -34;
		e[14] = -72;
		e[15] = 73;
		e[16] = -27;
		e[17] = -17;
		e[18] = -92;
		e[19] = -59;
		e[20] = -124;
		e[21] = -61;
		e[22] = -117;
		e[23] = 47;
		e[24] = -80;
		e[25] = 6;
		e[26] = -91;
		e[27] = 75;
		e[28] = 47;
		e[29] = -53;
		e[30] = 74;
		e[31] = -90;
		e[32] = -46;
		e[33] = -48;
		e[34] = -74;
		e[35] = -115;
		e[36] = 84;
		e[37] = 51;
		e[38] = 65;
		e[39] = -8;
		e[40] = -128;
		e[41] = 86;
		e[42] = 19;
		e[43] = -27;
		e[44] = 127;
		e[45] = -5;
		e[46] = -103;
		e[47] = 90;
		e[48] = 2;
		e[50] = -123;
		e[51] = -103;
		e[52] = 36;
		e[53] = 99;
		e[54] = 17;
		e[55] = -54;
		e[56] = 80;
		e[57] = -90;
		e[58] = -61;
		e[59] = 105;
		e[60] = 79;
		e[61] = -85;
		e[62] = -23;
		e[63] = -8;
		e[64] = 50;
		e[65] = 48;
		e[66] = 85;
		e[67] = 14;
		e[68] = -12;
		e[69] = 83;
		e[70] = 33;
		e[71] = -108;
		e[72] = 32;
		e[73] = -10;
		e[74] = -13;
		e[75] = -66;
		e[76] = -97;
		e[77] = 91;
		e[78] = 57;
		e[79] = -50;
		e[80] = 98;
		e[81] = 96;
		e[82] = 37;
		e[83] = 114;
		e[84] = -60;
		e[85] = -125;
		e[86] = -15;
		e[87] = 102;
		e[88] = -16;
		e[89] = -58;
		e[90] = -93;
		e[91] = -46;
		e[92] = -17;
		e[93] = 11;
		e[94] = 9;
		e[95] = 28;
		e[96] = -110;
		e[97] = -112;
		e[98] = -11;
		e[99] = -21;
		e[100] = -27;
		e[101] = -13;
		e[102] = -127;
		e[103] = 63;
		e[104] = -71;
		e[105] = 22;
		e[106] = 83;
		e[107] = -89;
		e[108] = -3;
		e[109] = -37;
		e[110] = 89;
		e[111] = 100;
		e[112] = -62;
		e[113] = -114;
		e[114] = -105;
		e[115] = -27;
		e[116] = 100;
		e[117] = 35;
		e[118] = 106;
		e[119] = 15;
		e[120] = -112;
		e[121] = 102;
		e[122] = -58;
		e[123] = 116;
		e[124] = 15;
		e[125] = -21;
		e[126] = -87;
		e[127] = 64;
		e[128] = -14;
		e[129] = -16;
		e[130] = -107;
		e[131] = 74;
		e[132] = 79;
		e[133] = 19;
		e[134] = 97;
		e[135] = -33;
		e[136] = 21;
		e[137] = -74;
		e[138] = 51;
		e[139] = -57;
		e[140] = -100;
		e[141] = 113;
		e[142] = -7;
		e[143] = -124;
		e[144] = 34;
		e[145] = 18;
		e[146] = 101;
		e[147] = 69;
		e[148] = 4;
		e[149] = 28;
		e[150] = -7;
		e[151] = -81;
		e[152] = 48;
		e[153] = -122;
		e[154] = -14;
		e[155] = 23;
		e[156] = -81;
		e[157] = 76;
		e[158] = -62;
		e[159] = -44;
		e[160] = 82;
		e[161] = 80;
		e[162] = 5;
		e[163] = 117;
		e[164] = -44;
		e[165] = -78;
		e[166] = -21;
		e[167] = 127;
		e[169] = -42;
		e[170] = -124;
		e[171] = 103;
		e[172] = -1;
		e[173] = 124;
		e[174] = 52;
		e[175] = 36;
		e[176] = -126;
		e[177] = -127;
		e[178] = -55;
		e[179] = 37;
		e[180] = -92;
		e[181] = -29;
		e[182] = -94;
		e[183] = 79;
		e[184] = -48;
		e[185] = 39;
		e[186] = 16;
		e[187] = -73;
		e[188] = -49;
		e[189] = 43;
		e[190] = 125;
		e[191] = 116;
		e[192] = -78;
		e[193] = -79;
		e[194] = 59;
		e[195] = -43;
		e[196] = 116;
		e[197] = -45;
		e[198] = -116;
		e[199] = 31;
		e[200] = -96;
		e[201] = 119;
		e[202] = -62;
		e[203] = -121;
		e[204] = 31;
		e[205] = -37;
		e[206] = -81;
		e[207] = 68;
		e[208] = -30;
		e[209] = -31;
		e[210] = -25;
		e[211] = 5;
		e[212] = 68;
		e[213] = 3;
		e[214] = 113;
		e[215] = 22;
		e[216] = 112;
		e[217] = 70;
		e[218] = 36;
		e[219] = 21;
		e[220] = -97;
		e[221] = -117;
		e[222] = -119;
		e[223] = -108;
		e[224] = -6;
		e[225] = 16;
		e[226] = 117;
		e[227] = -76;
		e[228] = 90;
		e[229] = -45;
		e[230] = 1;
		e[231] = -65;
		e[232] = 64;
		e[233] = -65;
		e[234] = -45;
		e[235] = 39;
		e[236] = -66;
		e[237] = 125;
		e[238] = 106;
		e[239] = -28;
		e[240] = 66;
		e[241] = 64;
		e[242] = 111;
		e[243] = 101;
		e[244] = -28;
		e[245] = -94;
		e[246] = 18;
		e[247] = 8;
		e[248] = 16;
		e[249] = -26;
		e[250] = -125;
		e[251] = 12;
		e[252] = -113;
		e[253] = 107;
		e[254] = 42;
		e[255] = 121;
		e[256] = 3;
		e[257] = 112;
		e[258] = 21;
		e[259] = 21;
		e[260] = 80;
		e[261] = -109;
		e[262] = -31;
		e[263] = 88;
		e[264] = 35;
		e[265] = -105;
		e[266] = -77;
		e[267] = 71;
		e[268] = -33;
		e[269] = 120;
		e[270] = 121;
		e[271] = 4;
		e[272] = -93;
		e[273] = -17;
		e[274] = -75;
		e[275] = -59;
		e[276] = -124;
		e[277] = -61;
		e[278] = -105;
		e[279] = 47;
		e[280] = -80;
		e[282] = 99;
		e[283] = -105;
		e[284] = 47;
		e[285] = -53;
		e[286] = 104;
		e[287] = 84;
		e[288] = -46;
		e[289] = -34;
		e[290] = -124;
		e[291] = -11;
		e[292] = 84;
		e[293] = 51;
		e[294] = 97;
		e[295] = -1;
		e[296] = -128;
		e[297] = 80;
		e[298] = 114;
		e[299] = -25;
		e[300] = 127;
		e[301] = -5;
		e[302] = -70;
		e[303] = -92;
		e[304] = 2;
		e[305] = 14;
		e[306] = 91;
		e[307] = -91;
		e[308] = 36;
		e[309] = 99;
		e[310] = 51;
		e[311] = -49;
		e[312] = 80;
		e[313] = -96;
		e[314] = -128;
		e[315] = 55;
		e[316] = 79;
		e[317] = -85;
		e[318] = -52;
		e[319] = -12;
		e[320] = 50;
		e[321] = 62;
		e[322] = -88;
		e[323] = 85;
		e[324] = -12;
		e[325] = 77;
		e[326] = 75;
		e[327] = -97;
		e[328] = 32;
		e[329] = -10;
		e[330] = -120;
		e[331] = 7;
		e[332] = -97;
		e[333] = 93;
		e[334] = 81;
		e[335] = -60;
		e[336] = 98;
		e[337] = 96;
		e[338] = 3;
		e[339] = 5;
		e[340] = -60;
		e[341] = -99;
		e[342] = 127;
		e[343] = 111;
		e[344] = -16;
		e[345] = -58;
		e[346] = -38;
		e[347] = 87;
		e[348] = -17;
		e[349] = 13;
		e[350] = -53;
		e[351] = -104;
		e[352] = -110;
		e[353] = -112;
		e[354] = -11;
		e[355] = 13;
		e[356] = -108;
		e[357] = -13;
		e[358] = -125;
		e[359] = 121;
		e[360] = 50;
		e[361] = 22;
		e[362] = 83;
		e[363] = -89;
		e[364] = 86;
		e[365] = 59;
		e[366] = 89;
		e[367] = 106;
		e[368] = -128;
		e[369] = 96;
		e[370] = -59;
		e[371] = -27;
		e[372] = 100;
		e[373] = 21;
		e[374] = 81;
		e[375] = 15;
		e[376] = -110;
		e[377] = -96;
		e[378] = -16;
		e[379] = -9;
		e[380] = 15;
		e[381] = -21;
		e[382] = -124;
		e[383] = -76;
		e[384] = -14;
		e[385] = -2;
		e[386] = -41;
		e[387] = 83;
		e[388] = 52;
		e[389] = 19;
		e[390] = 97;
		e[391] = 51;
		e[392] = 96;
		e[393] = -74;
		e[394] = 53;
		e[395] = 4;
		e[396] = -40;
		e[397] = -101;
		e[398] = -7;
		e[399] = -124;
		e[400] = -9;
		e[401] = 32;
		e[402] = 101;
		e[403] = 91;
		e[404] = 73;
		e[405] = -17;
		e[406] = 49;
		e[407] = -81;
		e[408] = 48;
		e[409] = -44;
		e[410] = -29;
		e[411] = 23;
		e[412] = -83;
		e[413] = -114;
		e[414] = 106;
		e[415] = -44;
		e[416] = 82;
		e[417] = 80;
		e[418] = -28;
		e[419] = 117;
		e[420] = -44;
		e[421] = -83;
		e[422] = 2;
		e[423] = 44;
		e[425] = -42;
		e[426] = -109;
		e[427] = 55;
		e[428] = -1;
		e[429] = 123;
		e[430] = 27;
		e[431] = 105;
		e[432] = -53;
		e[433] = -128;
		e[434] = 5;
		e[435] = 37;
		e[436] = 123;
		e[437] = -29;
		e[438] = -111;
		e[439] = 74;
		e[440] = -83;
		e[441] = 38;
		e[442] = 67;
		e[443] = -73;
		e[444] = -99;
		e[445] = 43;
		e[446] = 105;
		e[447] = 121;
		e[448] = 66;
		e[449] = -80;
		e[450] = -43;
		e[451] = -43;
		e[452] = -87;
		e[453] = -45;
		e[454] = -95;
		e[455] = 26;
		e[456] = -60;
		e[457] = 118;
		e[458] = 115;
		e[459] = -121;
		e[460] = 75;
		e[461] = -37;
		e[462] = -71;
		e[463] = 73;
		e[464] = 61;
		e[465] = -32;
		e[466] = -91;
		e[467] = -123;
		e[468] = -97;
		e[469] = 3;
		e[470] = 113;
		e[471] = -22;
		e[472] = 34;
		e[473] = 70;
		e[474] = 35;
		e[475] = -44;
		e[476] = 51;
		e[477] = -117;
		e[478] = -119;
		e[479] = -108;
		e[480] = -35;
		e[481] = 16;
		e[482] = 117;
		e[483] = -86;
		e[484] = -35;
		e[485] = 115;
		e[486] = 1;
		e[487] = -65;
		e[488] = 8;
		e[489] = -106;
		e[490] = -45;
		e[491] = 36;
		e[492] = 14;
		e[493] = -69;
		e[494] = -39;
		e[495] = -28;
		e[496] = -117;
		e[497] = 64;
		e[498] = 69;
		e[499] = 122;
		e[500] = 65;
		e[501] = -93;
		e[502] = -47;
		e[503] = -113;
		e[504] = 90;
		e[505] = -26;
		e[506] = -125;
		e[507] = 116;
		e[508] = 43;
		e[509] = 107;
		e[510] = 41;
		e[511] = 52;
		e[512] = -71;
		e[513] = 112;
		e[514] = 21;
		e[515] = 10;
		e[516] = 38;
		e[517] = -109;
		e[518] = -31;
		e[519] = 95;
		e[520] = -92;
		e[521] = 54;
		e[522] = -77;
		e[523] = 68;
		e[524] = 72;
		e[525] = 27;
		e[526] = 121;
		e[527] = 4;
		e[528] = 103;
		e[529] = -96;
		e[530] = -27;
		e[531] = -38;
		e[532] = -54;
		e[533] = 67;
		e[534] = -79;
		e[535] = 47;
		e[536] = -80;
		e[537] = 68;
		e[538] = 99;
		e[539] = -105;
		e[540] = 44;
		e[541] = 13;
		e[542] = -63;
		e[543] = 84;
		e[544] = -46;
		e[545] = -48;
		e[546] = 116;
		e[547] = -11;
		e[548] = 84;
		e[549] = 44;
		e[550] = -125;
		e[551] = -113;
		e[552] = -128;
		e[553] = 86;
		e[554] = 19;
		e[555] = -89;
		e[556] = 127;
		e[557] = -5;
		e[558] = -100;
		e[559] = -22;
		e[560] = 106;
		e[562] = -123;
		e[563] = -91;
		e[564] = -21;
		e[565] = 99;
		e[566] = 17;
		e[567] = -54;
		e[568] = -110;
		e[569] = 6;
		e[570] = -61;
		e[571] = 55;
		e[572] = 79;
		e[573] = -19;
		e[574] = -23;
		e[575] = -12;
		e[576] = 49;
		e[577] = 126;
		e[578] = 12;
		e[579] = 85;
		e[580] = -12;
		e[581] = 83;
		e[582] = 98;
		e[583] = -97;
		e[584] = 32;
		e[585] = -15;
		e[586] = 53;
		e[587] = -48;
		e[588] = -97;
		e[589] = 91;
		e[590] = 57;
		e[591] = 8;
		e[592] = 98;
		e[593] = 96;
		e[594] = 32;
		e[595] = -37;
		e[596] = -97;
		e[597] = -125;
		e[598] = -15;
		e[599] = 111;
		e[600] = 77;
		e[601] = -58;
		e[602] = -93;
		e[603] = 84;
		e[604] = 45;
		e[605] = -41;
		e[606] = 9;
		e[607] = 20;
		e[608] = -110;
		e[609] = 90;
		e[610] = -11;
		e[611] = 53;
		e[612] = -103;
		e[613] = -84;
		e[614] = 3;
		e[615] = 63;
		e[616] = -64;
		e[617] = 17;
		e[618] = -106;
		e[619] = 47;
		e[620] = 63;
		e[621] = 59;
		e[622] = 89;
		e[623] = -84;
		e[624] = -62;
		e[625] = -64;
		e[626] = -64;
		e[627] = 58;
		e[628] = 22;
		e[629] = 35;
		e[630] = 81;
		e[631] = 15;
		e[632] = 41;
		e[633] = 102;
		e[634] = 3;
		e[635] = -12;
		e[636] = -52;
		e[637] = 30;
		e[638] = -87;
		e[639] = -76;
		e[640] = -14;
		e[641] = 6;
		e[642] = -107;
		e[643] = -107;
		e[644] = 57;
		e[645] = 76;
		e[646] = -55;
		e[647] = -33;
		e[648] = 96;
		e[649] = -74;
		e[650] = 110;
		e[651] = -57;
		e[652] = 95;
		e[653] = -98;
		e[654] = 60;
		e[655] = -25;
		e[656] = 34;
		e[657] = 32;
		e[658] = 101;
		e[659] = 17;
		e[660] = 4;
		e[661] = 67;
		e[662] = 50;
		e[663] = -22;
		e[664] = -46;
		e[665] = -122;
		e[666] = -29;
		e[667] = 23;
		e[668] = -30;
		e[669] = 75;
		e[670] = -55;
		e[671] = -39;
		e[672] = 17;
		e[673] = -6;
		e[674] = 53;
		e[675] = 117;
		e[676] = -44;
		e[677] = 97;
		e[678] = -63;
		e[679] = 127;
		e[680] = 3;
		e[681] = 17;
		e[682] = 109;
		e[683] = 103;
		e[684] = -1;
		e[685] = 123;
		e[686] = 72;
		e[687] = 36;
		e[688] = -126;
		e[689] = -113;
		e[690] = 64;
		e[691] = -112;
		e[692] = -92;
		e[693] = -29;
		e[694] = -111;
		e[695] = -1;
		e[696] = -48;
		e[697] = 38;
		e[698] = 70;
		e[699] = 116;
		e[700] = 31;
		e[701] = 43;
		e[702] = 105;
		e[703] = 116;
		e[704] = 3;
		e[705] = -80;
		e[706] = -43;
		e[707] = -54;
		e[708] = 57;
		e[709] = -100;
		e[710] = -95;
		e[711] = 31;
		e[712] = -96;
		e[714] = 115;
		e[715] = -121;
		e[716] = 28;
		e[717] = 30;
		e[718] = 15;
		e[719] = 68;
		e[720] = -30;
		e[721] = -32;
		e[722] = 80;
		e[723] = -123;
		e[724] = 68;
		e[725] = 28;
		e[726] = -78;
		e[727] = -73;
		e[728] = 112;
		e[729] = 70;
		e[730] = 35;
		e[731] = 107;
		e[732] = 111;
		e[733] = -117;
		e[734] = -116;
		e[735] = -39;
		e[736] = 88;
		e[737] = 16;
		e[738] = 117;
		e[739] = -75;
		e[740] = -81;
		e[741] = 115;
		e[742] = 1;
		e[743] = -70;
		e[744] = -125;
		e[745] = 90;
		e[746] = -45;
		e[747] = 39;
		e[748] = -65;
		e[749] = 1;
		e[750] = -39;
		e[751] = -28;
		e[752] = 65;
		e[753] = 15;
		e[754] = 11;
		e[755] = 101;
		e[756] = -28;
		e[757] = -93;
		e[758] = -66;
		e[759] = -113;
		e[760] = 16;
		e[761] = -31;
		e[762] = 70;
		e[763] = -80;
		e[764] = -113;
		e[765] = 107;
		e[766] = 41;
		e[767] = -116;
		e[768] = 114;
		e[769] = 112;
		e[770] = 17;
		e[771] = 21;
		e[772] = 125;
		e[773] = -114;

		constantsText = decodeString(e);
	}

	/**
	 * Reverses a per-index byte transform, checks the result against a 16-bit checksum stored in
	 * the last two bytes, and returns the bytes as UTF-8 text. It returns an empty string when the
	 * check or the conversion fails.
	 */
	private static String decodeString(final byte[] encrypted)
	{
		if (mSN != mSN)
		{
		}
		// The last two bytes hold the checksum, so the input must be at least two bytes long.
		final int dataLen = encrypted.length - 2;
		final byte[] data = new byte[dataLen];

		final byte salt[] = {};

		// XOR: reverse the encryption
		for (int idx = 0; idx < dataLen; idx++)
		{
			data[idx] = (byte) ((((encrypted[idx] & 0xFF) ^ (idx * 13 & 0xFF)) ^ salt[(idx * 7 + 3) & 0x0F] & 0xFF) - (salt[idx & 0x0F] & 0xFF) & 0xFF);
		}

		// Verify checksum
		int checksum = 0;
		for (int i = 0; i < dataLen; i++)
		{
			// Rolling hash that multiplies by 31 and adds each decoded byte, masked to 16 bits
			// after every step so it matches the two-byte stored value.
			checksum = (checksum * 31 + (data[i] & 0xFF)) & 0xFFFF;
		}

		// The stored checksum is big-endian: the first of the two trailing bytes is the high byte.
		int stored = ((encrypted[dataLen] & 0xFF) << 8) | (encrypted[dataLen + 1] & 0xFF);
		if (checksum != stored)
		{
			// A mismatch means the bytes do not decode as expected, and the caller receives an
			// empty string instead of text.
			return "";
		}

		try
		{
			// The charset name form of the String constructor declares
			// UnsupportedEncodingException, which the catch below turns into an empty string.
			return new String(data, 0, dataLen, "UTF-8");
		}
		catch (Exception e)
		{
			return "";
		}
	}
}
