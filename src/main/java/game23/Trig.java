/*
 * Integer trigonometry in whole degrees, built from lookup tables, plus small helpers for
 * distance, string splitting, countdown text, random numbers and resetting a graphics context.
 * Loading the class decodes an embedded byte blob into a string, packs that string into the int
 * array constants, and fills sineTable from index/value pairs taken from that array. sin and
 * sinScaled work once the class is loaded. cos, scaleCos and atan2 also read cosineTable and
 * tangentTable, which stay null until initTables has been called. Table values are fixed point:
 * the scaling helpers shift their products right by constants[4].
 */
package game23;

import java.util.Random;

public final class Trig {
	/**
	 * Set once by the static initializer; indexes not listed there keep the default zero.
	 */
	private static short[] sineTable;
	/**
	 * Null until initTables runs. After that it holds sineTable mirrored about constants[2].
	 */
	private static short[] cosineTable;
	/**
	 * Null until initTables runs. It holds fixed-point tangents on the same scale as the ratio
	 * atan2 computes.
	 */
	private static int[] tangentTable;
	// Packed int constants, four chars each, decoded from constantData.
	private static int[] constants;
	/**
	 * Output of decodeData. It is an empty string when the checksum does not match or UTF-8
	 * decoding throws.
	 */
	private static String constantData;
	/**
	 * Created in the static initializer and shared by nextRandom and randomRange.
	 */
	private static Random random;

	/**
	 * Arguments come as (x, y), not the usual (y, x). The result is found by scanning tangentTable
	 * for a base angle, then moving it into the right quadrant from the signs of x and y. Needs
	 * initTables first.
	 */
	public static final int atan2(int x, int y) {
		if (x != 0) {
			// x is nonzero in this branch, so the division is defined. The ratio is |y/x| with
			// constants[4] fraction bits, matching how initTables scales tangentTable.
			int ratio = Math.abs((y << constants[4]) / x);
			int angle = constants[1];
			// Linear search: the first index whose stored tangent reaches the ratio becomes the
			// base angle.
			while (angle <= constants[2] && tangentTable[angle] < ratio) {
				angle++;
			}
			// No table entry reached the ratio.
			if (angle > constants[2]) {
				angle = constants[1];
			}
			// Only one of these three adjustments can match. Any x with a non-negative y keeps the
			// base angle unchanged.
			if (y >= 0 && x < 0) {
				angle = constants[5] - angle;
			}
			if (y < 0 && x < 0) {
				angle += 180;
			}
			if (y < 0 && x >= 0) {
				angle = constants[7] - angle;
			}
			return angle;
		} else {
			// A y of zero also lands here and returns constants[6], the same result as a negative
			// y.
			return y > 0 ? constants[2] : constants[6];
		}
	}

	/**
	 * Characters left over after the last full group of four are ignored, because count uses
	 * integer division.
	 */
	private static void initConstants() {
		String cleaned = constantData;
		int count = cleaned.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			// Big-endian packing of four chars per int. The chars are not masked, so a char above
			// 0xFF would overlap the bits of its neighbours.
			constants[i] = cleaned.charAt(i * 4) << 24 | cleaned.charAt(i * 4 + 1) << 16 | cleaned.charAt(i * 4 + 2) << 8
					| cleaned.charAt(i * 4 + 3);
		}
	}

	/**
	 * durationTicks is added straight to a millisecond timestamp, so it is treated as
	 * milliseconds.
	 */
	public static String formatRemaining(long startTimeMillis, int durationTicks) {
		String myString = "";
		long endTimeMillis = startTimeMillis + durationTicks;
		// Integer division truncates, so less than one full second left gives 0, and the method
		// returns an empty string.
		long remainingTime = (endTimeMillis - System.currentTimeMillis()) / 1000;
		if (remainingTime <= 0) {
			return "";
		}
		long days = 0;
		long h = 0;
		long m = 0;
		long s = remainingTime;
		m = remainingTime / 60;
		s = remainingTime;

		if (remainingTime >= 86400) {
			days = remainingTime / 86400;
			h = remainingTime % 86400 / 3600;
		} else if (remainingTime >= 3600) {
			h = remainingTime / 3600;
			m = remainingTime % 3600 / 60;
		} else if (remainingTime >= 60) {
			m = remainingTime / 60;
			s = remainingTime % 60;
		} else {
			s = remainingTime;
		}

		if (days > 0) {
			if (days >= 10) {
				// Digits are joined with no separator. For example, 90000 seconds gives days = 1
				// and h = 3600 / 3600 = 1, so the result is "11".
				myString = h < 1 ? days + "" : (h < 10 ? days + "" + h + "" : days + "" + h + "");
			} else if (days < 10) {
				myString = h < 1 ? days + "" : (h < 10 ? days + "" + h + "" : days + "" + h + "");
			}
		} else if (h > 0) {
			if (h >= 10) {
				// For example, 3725 seconds gives h = 1 and m = 125 / 60 = 2, so the result is
				// "12". When m is zero, only the hours are shown.
				myString = m < 1 ? h + "" : (m < 10 ? h + "" + m + "" : h + "" + m + "");
			} else if (h < 10) {
				myString = m < 1 ? h + "" : (m < 10 ? h + "" + m + "" : h + "" + m + "");
			}
		} else if (m > 0) {
			if (m >= 10) {
				myString = s >= 10 ? m + "" + s + "" : m + "" + s + "";
			} else if (m < 10) {
				myString = s >= 10 ? m + "" + s + "" : m + "" + s + "";
			}
		} else {
			// Under a minute the seconds are padded to two digits, so 7 gives "07" and 42 gives
			// "42".
			myString = s < 10 ? "0" + s + "" : s + "";
		}

		return myString;
	}

	/**
	 * Must run after the static initializer, because it reads sineTable and constants. Indexes
	 * outside constants[1]..constants[2] stay zero in both tables.
	 */
	public static void initTables() {
		cosineTable = new short[constants[0]];
		tangentTable = new int[constants[0]];
		for (int i = constants[1]; i <= constants[2]; i++) {
			cosineTable[i] = sineTable[constants[2] - i];
			// A zero cosine would divide by zero, so constants[3] is stored as the tangent
			// instead.
			if (cosineTable[i] == 0) {
				tangentTable[i] = constants[3];
			} else {
				tangentTable[i] = (sineTable[i] << constants[4]) / cosineTable[i];
			}
		}
	}

	static {
		// The order is required: the blob must be decoded before it is packed, and it must be
		// packed before any constants index is read.
		initEncodedData();
		initConstants();
		// Sized by constants[0], the same length initTables uses for the other two tables.
		short[] s = new short[constants[0]];
		s[constants[1]] = ((short) constants[1]);
		s[constants[8]] = ((short) constants[10]);
		s[constants[9]] = ((short) constants[11]);
		s[constants[12]] = ((short) constants[13]);
		s[constants[14]] = ((short) constants[15]);
		s[constants[16]] = ((short) constants[17]);
		s[constants[18]] = ((short) constants[19]);
		s[constants[20]] = ((short) constants[21]);
		s[constants[22]] = ((short) constants[23]);
		s[constants[24]] = ((short) constants[25]);
		s[constants[4]] = ((short) constants[26]);
		s[constants[27]] = ((short) constants[28]);
		s[constants[29]] = ((short) constants[30]);
		s[constants[31]] = ((short) constants[32]);
		s[constants[33]] = ((short) constants[34]);
		s[constants[35]] = ((short) constants[36]);
		s[constants[37]] = ((short) constants[38]);
		s[constants[39]] = ((short) constants[40]);
		s[constants[10]] = ((short) constants[41]);
		s[constants[42]] = ((short) constants[43]);
		s[constants[44]] = ((short) constants[45]);
		s[constants[46]] = ((short) constants[47]);
		s[constants[48]] = ((short) constants[49]);
		s[constants[50]] = ((short) constants[51]);
		s[constants[52]] = ((short) constants[53]);
		s[constants[54]] = ((short) constants[55]);
		s[constants[56]] = ((short) constants[57]);
		s[constants[58]] = ((short) constants[59]);
		s[constants[60]] = ((short) constants[61]);
		s[constants[62]] = ((short) constants[63]);
		s[constants[64]] = ((short) constants[65]);
		s[constants[66]] = ((short) constants[67]);
		s[constants[68]] = ((short) constants[69]);
		s[constants[70]] = ((short) constants[71]);
		s[constants[72]] = ((short) constants[73]);
		s[constants[74]] = ((short) constants[75]);
		s[constants[11]] = ((short) constants[76]);
		s[constants[77]] = ((short) constants[78]);
		s[constants[79]] = ((short) constants[80]);
		s[constants[81]] = ((short) constants[82]);
		s[constants[83]] = ((short) constants[84]);
		s[constants[85]] = ((short) constants[86]);
		s[constants[87]] = ((short) constants[88]);
		s[constants[89]] = ((short) constants[90]);
		s[constants[91]] = ((short) constants[92]);
		s[constants[93]] = ((short) constants[94]);
		s[constants[95]] = ((short) constants[96]);
		s[constants[97]] = ((short) constants[98]);
		s[constants[99]] = ((short) constants[100]);
		s[constants[101]] = ((short) constants[102]);
		s[constants[103]] = ((short) constants[104]);
		s[constants[105]] = ((short) constants[106]);
		s[constants[107]] = ((short) constants[108]);
		s[constants[109]] = ((short) constants[110]);
		s[constants[13]] = ((short) constants[111]);
		s[constants[112]] = ((short) constants[113]);
		s[constants[114]] = ((short) constants[115]);
		s[constants[116]] = ((short) constants[117]);
		s[constants[118]] = ((short) constants[119]);
		s[constants[120]] = ((short) constants[121]);
		s[constants[122]] = ((short) constants[123]);
		s[constants[124]] = ((short) constants[125]);
		s[constants[126]] = ((short) constants[127]);
		s[constants[128]] = ((short) constants[129]);
		s[constants[130]] = ((short) constants[131]);
		s[constants[132]] = ((short) constants[133]);
		s[constants[134]] = ((short) constants[135]);
		s[constants[136]] = ((short) constants[137]);
		s[constants[138]] = ((short) constants[139]);
		s[constants[140]] = ((short) constants[141]);
		s[constants[142]] = ((short) constants[143]);
		s[constants[15]] = ((short) constants[144]);
		s[constants[145]] = ((short) constants[146]);
		s[constants[147]] = ((short) constants[148]);
		s[constants[149]] = ((short) constants[150]);
		s[constants[151]] = ((short) constants[152]);
		s[constants[153]] = ((short) constants[154]);
		s[constants[155]] = ((short) constants[156]);
		s[constants[157]] = ((short) constants[158]);
		s[constants[159]] = ((short) constants[160]);
		s[constants[161]] = ((short) constants[162]);
		s[constants[163]] = ((short) constants[164]);
		s[constants[165]] = ((short) constants[166]);
		s[constants[167]] = ((short) constants[168]);
		s[constants[169]] = ((short) constants[170]);
		s[constants[171]] = ((short) constants[172]);
		s[constants[173]] = ((short) constants[174]);
		s[constants[175]] = ((short) constants[176]);
		// Two neighbouring pairs share the value constants[176], and the last two pairs share
		// constants[178].
		s[constants[177]] = ((short) constants[176]);
		s[constants[17]] = ((short) constants[178]);
		s[constants[2]] = ((short) constants[178]);
		// The table is published only after every entry is written.
		sineTable = s;
		random = new Random();
	}

	/**
	 * The squared distance is computed in int arithmetic, then its root is taken by Newton
	 * iteration.
	 */
	public static int distance(int x1, int y1, int x2, int y2) {
		// Newton iteration for the integer square root of the squared distance
		int dist = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
		// A squared sum that wraps negative for large coordinates also takes this branch and
		// returns constants[1].
		if (dist <= 0) {
			return constants[1];
		}
		int squareGuess = (dist + constants[8]) / constants[9];
		int LastGuess = 0;
		do {
			LastGuess = squareGuess;
			squareGuess = squareGuess / constants[9] + (dist / (squareGuess << constants[8]));
		} while (Math.abs(LastGuess - squareGuess) > constants[8]);
		return squareGuess;
	}

	public static int scaleCos(int angle, int magnitude) {
		// Depends on cosineTable, so initTables must have run.
		return cos(Trig.normalizeAngle(angle)) * magnitude >> constants[4];
	}

	public static void recenter(ScaledGraphics g) {
		// Translating by the negated current offset brings the origin back to the screen corner
		// before the clip is reset.
		g.translate(-g.getTranslateXScaled(), -g.getTranslateYScaled());
		g.setClip(constants[1], constants[1], GameScreen.screenWidth, GameScreen.screenHeight);
	}

	/**
	 * Recursion runs until no delimiter is left. The innermost call allocates the array with one
	 * slot per piece found, and each level writes its own piece into slot depth as the calls
	 * return.
	 */
	public static String[] splitString(String text, String delimiter, int depth) {
		int index;
		String[] strings = (((index = text.indexOf(delimiter)) >= 0)
				? splitString(text.substring(index + delimiter.length()), delimiter, depth + constants[8])
				: new String[depth + constants[8]]);
		// Adjacent delimiters produce an empty piece between them.
		strings[depth] = text.substring(constants[1], (index < 0) ? text.length() : index);
		return strings;
	}

	public static int sinScaled(int angle, int magnitude) {
		return Trig.sin(normalizeAngle(angle)) * magnitude >> constants[4];
	}

	/**
	 * Folds the angle into the base table using the bounds constants[2], constants[5] and
	 * constants[6]. The sign is negative in the last two ranges.
	 */
	public static final int sin(int angle) {
		angle = normalizeAngle(angle);
		if (angle >= 0 && angle < constants[2]) {
			return sineTable[angle];
		} else if (angle >= constants[2] && angle < constants[5]) {
			return sineTable[constants[5] - angle];
		} else if (angle >= constants[5] && angle < constants[6]) {
			return -sineTable[angle - constants[5]];
		} else {
			return -sineTable[constants[7] - angle];
		}
	}

	/**
	 * Same folding as sin, but the signs run positive, negative, negative, positive across the
	 * four ranges.
	 */
	public static final int cos(int angle) {
		angle = normalizeAngle(angle);
		if (angle >= 0 && angle < constants[2]) {
			return cosineTable[angle];
		} else if (angle >= constants[2] && angle < constants[5]) {
			return -cosineTable[constants[5] - angle];
		} else if (angle >= constants[5] && angle < constants[6]) {
			return -cosineTable[angle - constants[5]];
		} else {
			return cosineTable[constants[7] - angle];
		}
	}

	/**
	 * Each bound is corrected at most once, so only inputs within one turn outside the range come
	 * back in range.
	 */
	public static final int normalizeAngle(int angle) {
		if (angle >= constants[7]) {
			angle -= 360;
		}
		if (angle < 0) {
			angle += 360;
		}
		return angle;
	}

	public static int abs(int i) {
		// Integer.MIN_VALUE comes back unchanged, because its negation overflows.
		return i > 0 ? i : -i;
	}

	public static int nextRandom(int limit) {
		// Random.nextInt throws IllegalArgumentException when limit is zero or negative.
		return random.nextInt(limit);
	}

	public static int randomRange(int min, int max) {
		// Returns values from min up to but not including max, so max must exceed min.
		return min + random.nextInt(max - min);
	}

	// The last two bytes of data hold a checksum of the decoded bytes.
	private static String decodeData(byte[] data) {
		// The last two bytes are the checksum, so input shorter than two bytes gives a negative
		// array size.
		int len = data.length - 2;
		byte[] out = new byte[len];
		byte[] key = new byte[0];

		for (int i = 0; i < len; i++) {
			int k = key[(i * 7 + 3) & 0x0F] & 0xFF;
			// A position-dependent byte, so each index is decoded differently.
			int p = (i * 13) & 0xFF;
			int v = (data[i] & 0xFF) ^ p ^ k;
			v = v - (key[i & 0x0F] & 0xFF);
			out[i] = (byte) v;
		}

		int cs = 0;
		for (int i = 0; i < len; i++) {
			// Rolling hash: multiply by 31, add the byte, and keep the low 16 bits.
			cs = (cs * 31 + (out[i] & 0xFF)) & 0xFFFF;
		}

		// The stored checksum is read big-endian from the two trailing bytes.
		int expect = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		if (cs != expect) {
			return "";
		}

		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initEncodedData() {
		// Encoded payload that decodeData checks against its trailing two-byte checksum.
		byte[] blob = new byte[] {
				114, 112, 21, 114, -76, -109, -31, 95, -32, 54, -77, -3, 64, -34, -72, 73,
				-27, -17, -92, -59, -124, -61, -117, 47, -80, 6, -91, 75, 47, -53, 74, -90,
				-46, -48, -74, -115, 84, 51, 65, -8, -128, 86, 19, -27, 127, -5, -103, 90,
				2, 0, -123, -103, 36, 99, 17, -54, 80, -90, -61, 105, 79, -85, -23, -8,
				50, 48, 85, 14, -12, 83, 33, -108, 32, -10, -13, -66, -97, 91, 57, -50,
				98, 96, 37, 114, -60, -125, -15, 102, -16, -58, -93, -46, -17, 11, 9, 28,
				-110, -112, -11, -21, -27, -13, -127, 63, -71, 22, 83, -89, -3, -37, 89, 100,
				-62, -114, -105, -27, 100, 35, 106, 15, -112, 102, -58, 116, 15, -21, -87, 64,
				-14, -16, -107, 74, 79, 19, 97, -33, 21, -74, 51, -57, -100, 113, -7, -124,
				34, 18, 101, 69, 4, 28, -7, -81, 48, -122, -14, 23, -81, 76, -62, -44,
				82, 80, 5, 117, -44, -78, -21, 127, 0, -42, -124, 103, -1, 124, 52, 36,
				-126, -127, -55, 37, -92, -29, -94, 79, -48, 39, 16, -73, -49, 43, 125, 116,
				-78, -79, 59, -43, 116, -45, -116, 31, -96, 119, -62, -121, 31, -37, -81, 68,
				-30, -31, -25, 5, 68, 3, 113, 22, 112, 70, 36, 21, -97, -117, -119, -108,
				-6, 16, 117, -76, 90, -45, 1, -65, 64, -65, -45, 39, -66, 125, 106, -28,
				66, 64, 111, 101, -28, -94, 18, 8, 16, -26, -125, 12, -113, 107, 42, 121,
				3, 112, 21, 21, 80, -109, -31, 88, 35, -105, -77, 71, -33, 120, 121, 4,
				-93, -17, -75, -59, -124, -61, -105, 47, -80, 0, 99, -105, 47, -53, 104, 84,
				-46, -34, -124, -11, 84, 51, 97, -1, -128, 80, 114, -25, 127, -5, -70, -92,
				2, 14, 91, -91, 36, 99, 51, -49, 80, -96, -128, 55, 79, -85, -52, -12,
				50, 62, -88, 85, -12, 77, 75, -97, 32, -10, -120, 7, -97, 93, 81, -60,
				98, 96, 3, 5, -60, -99, 127, 111, -16, -58, -38, 87, -17, 13, -53, -104,
				-110, -112, -11, 13, -108, -13, -125, 121, 50, 22, 83, -89, 86, 59, 89, 106,
				-128, 96, -59, -27, 100, 21, 81, 15, -110, -96, -16, -9, 15, -21, -124, -76,
				-14, -2, -41, 83, 52, 19, 97, 51, 96, -74, 53, 4, -40, -101, -7, -124,
				-9, 32, 101, 91, 73, -17, 49, -81, 48, -44, -29, 23, -83, -114, 106, -44,
				82, 80, -28, 117, -44, -83, 2, 44, 0, -42, -109, 55, -1, 123, 27, 105,
				-53, -128, 5, 37, 123, -29, -111, 74, -83, 38, 67, -73, -99, 43, 105, 121,
				66, -80, -43, -43, -87, -45, -95, 26, -60, 118, 115, -121, 75, -37, -71, 73,
				61, -32, -91, -123, -97, 3, 113, -22, 34, 70, 35, -44, 51, -117, -119, -108,
				-35, 16, 117, -86, -35, 115, 1, -65, 8, -106, -45, 36, 14, -69, -39, -28,
				-117, 64, 69, 122, 65, -93, -47, -113, 90, -26, -125, 116, 43, 107, 41, 52,
				-71, 112, 21, 10, 38, -109, -31, 95, -92, 54, -77, 68, 72, 27, 121, 4,
				103, -96, -27, -38, -54, 67, -79, 47, -80, 68, 99, -105, 44, 13, -63, 84,
				-46, -48, 116, -11, 84, 44, -125, -113, -128, 86, 19, -89, 127, -5, -100, -22,
				106, 0, -123, -91, -21, 99, 17, -54, -110, 6, -61, 55, 79, -19, -23, -12,
				49, 126, 12, 85, -12, 83, 98, -97, 32, -15, 53, -48, -97, 91, 57, 8,
				98, 96, 32, -37, -97, -125, -15, 111, 77, -58, -93, 84, 45, -41, 9, 20,
				-110, 90, -11, 53, -103, -84, 3, 63, -64, 17, -106, 47, 63, 59, 89, -84,
				-62, -64, -64, 58, 22, 35, 81, 15, 41, 102, 3, -12, -52, 30, -87, -76,
				-14, 6, -107, -107, 57, 76, -55, -33, 96, -74, 110, -57, 95, -98, 60, -25,
				34, 32, 101, 17, 4, 67, 50, -22, -46, -122, -29, 23, -30, 75, -55, -39,
				17, -6, 53, 117, -44, 97, -63, 127, 3, 17, 109, 103, -1, 123, 72, 36,
				-126, -113, 64, -112, -92, -29, -111, -1, -48, 38, 70, 116, 31, 43, 105, 116,
				3, -80, -43, -54, 57, -100, -95, 31, -96, 0, 115, -121, 28, 30, 15, 68,
				-30, -32, 80, -123, 68, 28, -78, -73, 112, 70, 35, 107, 111, -117, -116, -39,
				88, 16, 117, -75, -81, 115, 1, -70, -125, 90, -45, 39, -65, 1, -39, -28,
				65, 15, 11, 101, -28, -93, -66, -113, 16, -31, 70, -80, -113, 107, 41, -116,
				114, 112, 17, 21, 125, -114,
		};

		// Must complete before initConstants reads constantData.
		constantData = decodeData(blob);
	}
}
