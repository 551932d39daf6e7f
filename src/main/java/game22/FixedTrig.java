/*
 * Fixed-point trigonometry and small game helpers. Class loading runs the static block, which
 * turns the packed byte table into a string, then into the `constants` array, then into the sine
 * table. `initTables` derives the cosine and tangent tables from the sine table. `sin` and `cos`
 * fold any normalized angle back onto one table range by mirroring and negating. `arcAngle`
 * searches the tangent table. Every method reads its bounds and shifts from `constants`, which all
 * of them share. `initTables` must run before `cos`, `scaleCos` or `arcAngle` is called. The other
 * helpers cover distance, random numbers, countdown text, string splitting and graphics reset.
 */
package game22;

import java.util.Random;

public final class FixedTrig {
	private static int unusedFlag;
	/**
	 * Integers unpacked from `encodedData` during class loading. Every table size, angle bound,
	 * shift amount and loop limit in this class is read from here by index, so changing the order
	 * of values here changes the behaviour of every method.
	 */
	private static int[] constants;
	/**
	 * Sine samples filled once in the static block from index/value pairs in `constants`. `cos`
	 * and the tangent table are both derived from it, so it must be complete before `initTables`
	 * runs.
	 */
	private final static short[] sinTable;
	/**
	 * Stays null until `initTables` runs. Entry i is the sine entry mirrored at index
	 * `constants[2] - i`.
	 */
	private static short[] cosTable;
	/**
	 * Stays null until `initTables` runs. Each entry is a fixed-point ratio (sine shifted left by
	 * `constants[4]`, divided by cosine). `arcAngle` scans it in order, so it relies on these
	 * ratios rising with the index.
	 */
	private static int[] tanTable;
	/**
	 * Decoded text produced by `decodeData` in `initEncodedData`. Its only use is in
	 * `unpackConstants`, which reads it four characters at a time.
	 */
	private static String encodedData;
	/**
	 * Created at the end of the static block and shared by `randomBelow` and `randomRange`.
	 */
	private static Random random;
	
	// Angle in degrees of the vector (x, y), looked up in the tangent table.
	public static final int arcAngle(final int x, final int y) {
		int ret = 0;
		final int valTable[] = FixedTrig.tanTable;
		int i = 0;
		if (x != 0) {
			// Slope |y/x| in the same fixed-point scale as `tanTable`: y is shifted left by
			// `constants[4]` before dividing, so the fraction survives integer division. Taking
			// the absolute value gives an angle in the first quadrant; the sign checks below
			// restore the quadrant.
			final int sumxy2 = Math.abs((y << FixedTrig.constants[4]) / x);
			// Starting angle if no table entry reaches the slope. The loop below leaves `ret`
			// unchanged in that case.
			ret = FixedTrig.constants[1];
			i = FixedTrig.constants[1];
			// Linear search for the first index whose tangent is at least the slope. That index is
			// the smallest table angle whose tangent is not below the slope, so a slope falling
			// between two entries rounds up to the higher angle.
			while (i <= FixedTrig.constants[2]) {
				if (valTable[i] >= sumxy2) {
					ret = i;
					break;
				}
				++i;
			}
			// The searched angle is first-quadrant. The three checks below map it into the
			// quadrant given by the signs of x and y; they are mutually exclusive, and x >= 0 with
			// y >= 0 keeps `ret` as it is.
			i = ret;
			// x < 0, y >= 0: mirrored about `constants[5]`.
			if (y >= 0 && x < 0) {
				i = FixedTrig.constants[5] - ret;
			}
			// x < 0, y < 0: shifted by a half turn, so the literal 180 here must match the units
			// of the table indices.
			if (y < 0 && x < 0) {
				i = ret + 180;
			}
			// x >= 0, y < 0: mirrored about `constants[7]`.
			if (y < 0 && x >= 0) {
				i = FixedTrig.constants[7] - ret;
			}
		}
		else if (y > 0) {
			// x == 0 takes this branch or the next without dividing, which avoids a division by
			// zero. A positive y gives `constants[2]`.
			i = FixedTrig.constants[2];
		}
		else {
			// Both y < 0 and the point (0, 0) land here, so the origin does not get a separate
			// result.
			i = FixedTrig.constants[6];
		}
		return i;
	}
	
	private static void unpackConstants() {
		final String d = encodedData;
		// Four characters make one value. Any characters left over after the last full group of
		// four are ignored, because the division truncates.
		final int rawLen = d.length() / 4;
		constants = new int[rawLen];
		for (int i = 0; i < rawLen; ++i) {
			// Big-endian packing: the first character of each group supplies the highest bits
			// through the shift by 24, and the fourth supplies the lowest.
			constants[i] = (d.charAt(i * 4) << 24 | d.charAt(i * 4 + 1) << 16 | d.charAt(i * 4 + 2) << 8 | d.charAt(i * 4 + 3));
		}
	}
	
	public static String formatRemaining(final long fromNow, final int days) {
		long remaining = 0L;
		long days2 = 0L;
		long hours = 0L;
		long mins = 0L;
		String str = "";
		// `fromNow` and `days` are summed and compared with `System.currentTimeMillis()`, so both
		// are treated as milliseconds. Division by 1000 truncates to whole seconds. For example,
		// 999 ms left gives 0, which takes the empty-string return below.
		remaining = (fromNow + days - System.currentTimeMillis()) / 1000L;
		if (remaining <= 0L) {
			return "";
		}
		// Only the two largest non-zero units are computed. Three or more days gives days and
		// hours; at least an hour gives hours and minutes; at least a minute gives minutes and
		// leftover seconds. Each of these three branches fills only the two fields it needs.
		if (remaining >= 86400L) {
			days2 = remaining / 86400L;
			hours = remaining % 86400L / 3600L;
		}
		else if (remaining >= 3600L) {
			hours = remaining / 3600L;
			mins = remaining % 3600L / 60L;
		}
		else if (remaining >= 60L) {
			mins = remaining / 60L;
			// Only this branch reduces `remaining` to the seconds within a minute. In the days and
			// hours branches it keeps the full count, but those branches never print it.
			remaining %= 60L;
		}
		// Digits are concatenated with empty strings, so units are joined without separators. For
		// example, 90061 s gives days2 = 1 and hours = 1, producing "11", and 3 days 0 hours
		// produces "3" because an hour count below 1 is dropped.
		if (days2 > 0L) {
			if (days2 >= 10L) {
				if (hours < 1L) {
					str = days2 + "";
				}
				else if (hours < 10L) {
					str = days2 + "" + hours + "";
				}
				else {
					str = days2 + "" + hours + "";
				}
			}
			else {
				if (days2 >= 10L) {
					return str;
				}
				if (hours < 1L) {
					str = days2 + "";
				}
				else if (hours < 10L) {
					str = days2 + "" + hours + "";
				}
				else {
					str = days2 + "" + hours + "";
				}
			}
		}
		else if (hours > 0L) {
			if (hours >= 10L) {
				if (mins < 1L) {
					str = hours + "";
				}
				else if (mins < 10L) {
					str = hours + "" + mins + "";
				}
				else {
					str = hours + "" + mins + "";
				}
			}
			else {
				if (hours >= 10L) {
					return str;
				}
				if (mins < 1L) {
					str = hours + "";
				}
				else if (mins < 10L) {
					str = hours + "" + mins + "";
				}
				else {
					str = hours + "" + mins + "";
				}
			}
		}
		else if (mins > 0L) {
			if (mins >= 10L) {
				if (remaining >= 10L) {
					str = mins + "" + remaining + "";
				}
				else {
					if (remaining >= 10L) {
						return str;
					}
					str = mins + "" + remaining + "";
				}
			}
			else if (mins >= 10L) {
				return str;
			}
			else if (remaining >= 10L) {
				str = mins + "" + remaining + "";
			}
			else {
				if (remaining >= 10L) {
					return str;
				}
				str = mins + "" + remaining + "";
			}
		}
		else if (remaining < 10L) {
			str = "0" + remaining + "";
		}
		else {
			str = remaining + "";
		}
		return str;
	}
	
	public static void initTables() {
		// Both tables are sized like the sine table from `constants[0]`. The loop fills only the
		// indices from `constants[1]` to `constants[2]`, and any other slots stay zero.
		FixedTrig.cosTable = new short[FixedTrig.constants[0]];
		final int[] tanTable = (FixedTrig.tanTable = new int[FixedTrig.constants[0]]);
		for (int i = FixedTrig.constants[1]; i <= FixedTrig.constants[2]; ++i) {
			// Cosine is read as the sine at the complementary index, so each cosine entry mirrors
			// the sine table about `constants[2]`. Every index read here must already be set in
			// `sinTable`.
			FixedTrig.cosTable[i] = FixedTrig.sinTable[FixedTrig.constants[2] - i];
			// A zero cosine would make the division below fail. That slot instead gets the
			// sentinel from `constants[3]`, which `arcAngle` compares against like any other
			// ratio.
			if (FixedTrig.cosTable[i] == 0) {
				tanTable[i] = FixedTrig.constants[3];
			}
			else {
				// The same left shift by `constants[4]` is used in `arcAngle` and the scale
				// methods, so the three stay in one fixed-point scale.
				tanTable[i] = (FixedTrig.sinTable[i] << FixedTrig.constants[4]) / FixedTrig.cosTable[i];
			}
		}
	}
	
	private static void initEncodedData() {
		int i = 0;
		// Array size and fill order must agree with the positions `decodeData` expects, including
		// the last two bytes, which hold the checksum.
		final byte[] data = new byte[774];
		data[i++] = 114;
		data[i++] = 112;
		data[i++] = 21;
		data[i++] = 114;
		data[i++] = -76;
		data[i++] = -109;
		data[i++] = -31;
		data[i++] = 95;
		data[i++] = -32;
		data[i++] = 54;
		data[i++] = -77;
		data[i++] = -3;
		data[i++] = 64;
		data[i++] = -34;
		data[i++] = -72;
		data[i++] = 73;
		data[i++] = -27;
		data[i++] = -17;
		data[i++] = -92;
		data[i++] = -59;
		data[i++] = -124;
		data[i++] = -61;
		data[i++] = -117;
		data[i++] = 47;
		data[i++] = -80;
		data[i++] = 6;
		data[i++] = -91;
		data[i++] = 75;
		data[i++] = 47;
		data[i++] = -53;
		data[i++] = 74;
		data[i++] = -90;
		data[i++] = -46;
		data[i++] = -48;
		data[i++] = -74;
		data[i++] = -115;
		data[i++] = 84;
		data[i++] = 51;
		data[i++] = 65;
		data[i++] = -8;
		data[i++] = -128;
		data[i++] = 86;
		data[i++] = 19;
		data[i++] = -27;
		data[i++] = 127;
		data[i++] = -5;
		data[i++] = -103;
		data[i++] = 90;
		data[i++] = 2;
		// Each bare increment skips one slot, leaving it at Java's default of zero. Removing one
		// shifts every later byte and breaks both the decoded text and the checksum.
		++i;
		data[i++] = -123;
		data[i++] = -103;
		data[i++] = 36;
		data[i++] = 99;
		data[i++] = 17;
		data[i++] = -54;
		data[i++] = 80;
		data[i++] = -90;
		data[i++] = -61;
		data[i++] = 105;
		data[i++] = 79;
		data[i++] = -85;
		data[i++] = -23;
		data[i++] = -8;
		data[i++] = 50;
		data[i++] = 48;
		data[i++] = 85;
		data[i++] = 14;
		data[i++] = -12;
		data[i++] = 83;
		data[i++] = 33;
		data[i++] = -108;
		data[i++] = 32;
		data[i++] = -10;
		data[i++] = -13;
		data[i++] = -66;
		data[i++] = -97;
		data[i++] = 91;
		data[i++] = 57;
		data[i++] = -50;
		data[i++] = 98;
		data[i++] = 96;
		data[i++] = 37;
		data[i++] = 114;
		data[i++] = -60;
		data[i++] = -125;
		data[i++] = -15;
		data[i++] = 102;
		data[i++] = -16;
		data[i++] = -58;
		data[i++] = -93;
		data[i++] = -46;
		data[i++] = -17;
		data[i++] = 11;
		data[i++] = 9;
		data[i++] = 28;
		data[i++] = -110;
		data[i++] = -112;
		data[i++] = -11;
		data[i++] = -21;
		data[i++] = -27;
		data[i++] = -13;
		data[i++] = -127;
		data[i++] = 63;
		data[i++] = -71;
		data[i++] = 22;
		data[i++] = 83;
		data[i++] = -89;
		data[i++] = -3;
		data[i++] = -37;
		data[i++] = 89;
		data[i++] = 100;
		data[i++] = -62;
		data[i++] = -114;
		data[i++] = -105;
		data[i++] = -27;
		data[i++] = 100;
		data[i++] = 35;
		data[i++] = 106;
		data[i++] = 15;
		data[i++] = -112;
		data[i++] = 102;
		data[i++] = -58;
		data[i++] = 116;
		data[i++] = 15;
		data[i++] = -21;
		data[i++] = -87;
		data[i++] = 64;
		data[i++] = -14;
		data[i++] = -16;
		data[i++] = -107;
		data[i++] = 74;
		data[i++] = 79;
		data[i++] = 19;
		data[i++] = 97;
		data[i++] = -33;
		data[i++] = 21;
		data[i++] = -74;
		data[i++] = 51;
		data[i++] = -57;
		data[i++] = -100;
		data[i++] = 113;
		data[i++] = -7;
		data[i++] = -124;
		data[i++] = 34;
		data[i++] = 18;
		data[i++] = 101;
		data[i++] = 69;
		data[i++] = 4;
		data[i++] = 28;
		data[i++] = -7;
		data[i++] = -81;
		data[i++] = 48;
		data[i++] = -122;
		data[i++] = -14;
		data[i++] = 23;
		data[i++] = -81;
		data[i++] = 76;
		data[i++] = -62;
		data[i++] = -44;
		data[i++] = 82;
		data[i++] = 80;
		data[i++] = 5;
		data[i++] = 117;
		data[i++] = -44;
		data[i++] = -78;
		data[i++] = -21;
		data[i++] = 127;
		++i;
		data[i++] = -42;
		data[i++] = -124;
		data[i++] = 103;
		data[i++] = -1;
		data[i++] = 124;
		data[i++] = 52;
		data[i++] = 36;
		data[i++] = -126;
		data[i++] = -127;
		data[i++] = -55;
		data[i++] = 37;
		data[i++] = -92;
		data[i++] = -29;
		data[i++] = -94;
		data[i++] = 79;
		data[i++] = -48;
		data[i++] = 39;
		data[i++] = 16;
		data[i++] = -73;
		data[i++] = -49;
		data[i++] = 43;
		data[i++] = 125;
		data[i++] = 116;
		data[i++] = -78;
		data[i++] = -79;
		data[i++] = 59;
		data[i++] = -43;
		data[i++] = 116;
		data[i++] = -45;
		data[i++] = -116;
		data[i++] = 31;
		data[i++] = -96;
		data[i++] = 119;
		data[i++] = -62;
		data[i++] = -121;
		data[i++] = 31;
		data[i++] = -37;
		data[i++] = -81;
		data[i++] = 68;
		data[i++] = -30;
		data[i++] = -31;
		data[i++] = -25;
		data[i++] = 5;
		data[i++] = 68;
		data[i++] = 3;
		data[i++] = 113;
		data[i++] = 22;
		data[i++] = 112;
		data[i++] = 70;
		data[i++] = 36;
		data[i++] = 21;
		data[i++] = -97;
		data[i++] = -117;
		data[i++] = -119;
		data[i++] = -108;
		data[i++] = -6;
		data[i++] = 16;
		data[i++] = 117;
		data[i++] = -76;
		data[i++] = 90;
		data[i++] = -45;
		data[i++] = 1;
		data[i++] = -65;
		data[i++] = 64;
		data[i++] = -65;
		data[i++] = -45;
		data[i++] = 39;
		data[i++] = -66;
		data[i++] = 125;
		data[i++] = 106;
		data[i++] = -28;
		data[i++] = 66;
		data[i++] = 64;
		data[i++] = 111;
		data[i++] = 101;
		data[i++] = -28;
		data[i++] = -94;
		data[i++] = 18;
		data[i++] = 8;
		data[i++] = 16;
		data[i++] = -26;
		data[i++] = -125;
		data[i++] = 12;
		data[i++] = -113;
		data[i++] = 107;
		data[i++] = 42;
		data[i++] = 121;
		data[i++] = 3;
		data[i++] = 112;
		data[i++] = 21;
		data[i++] = 21;
		data[i++] = 80;
		data[i++] = -109;
		data[i++] = -31;
		data[i++] = 88;
		data[i++] = 35;
		data[i++] = -105;
		data[i++] = -77;
		data[i++] = 71;
		data[i++] = -33;
		data[i++] = 120;
		data[i++] = 121;
		data[i++] = 4;
		data[i++] = -93;
		data[i++] = -17;
		data[i++] = -75;
		data[i++] = -59;
		data[i++] = -124;
		data[i++] = -61;
		data[i++] = -105;
		data[i++] = 47;
		data[i++] = -80;
		++i;
		data[i++] = 99;
		data[i++] = -105;
		data[i++] = 47;
		data[i++] = -53;
		data[i++] = 104;
		data[i++] = 84;
		data[i++] = -46;
		data[i++] = -34;
		data[i++] = -124;
		data[i++] = -11;
		data[i++] = 84;
		data[i++] = 51;
		data[i++] = 97;
		data[i++] = -1;
		data[i++] = -128;
		data[i++] = 80;
		data[i++] = 114;
		data[i++] = -25;
		data[i++] = 127;
		data[i++] = -5;
		data[i++] = -70;
		data[i++] = -92;
		data[i++] = 2;
		data[i++] = 14;
		data[i++] = 91;
		data[i++] = -91;
		data[i++] = 36;
		data[i++] = 99;
		data[i++] = 51;
		data[i++] = -49;
		data[i++] = 80;
		data[i++] = -96;
		data[i++] = -128;
		data[i++] = 55;
		data[i++] = 79;
		data[i++] = -85;
		data[i++] = -52;
		data[i++] = -12;
		data[i++] = 50;
		data[i++] = 62;
		data[i++] = -88;
		data[i++] = 85;
		data[i++] = -12;
		data[i++] = 77;
		data[i++] = 75;
		data[i++] = -97;
		data[i++] = 32;
		data[i++] = -10;
		data[i++] = -120;
		data[i++] = 7;
		data[i++] = -97;
		data[i++] = 93;
		data[i++] = 81;
		data[i++] = -60;
		data[i++] = 98;
		data[i++] = 96;
		data[i++] = 3;
		data[i++] = 5;
		data[i++] = -60;
		data[i++] = -99;
		data[i++] = 127;
		data[i++] = 111;
		data[i++] = -16;
		data[i++] = -58;
		data[i++] = -38;
		data[i++] = 87;
		data[i++] = -17;
		data[i++] = 13;
		data[i++] = -53;
		data[i++] = -104;
		data[i++] = -110;
		data[i++] = -112;
		data[i++] = -11;
		data[i++] = 13;
		data[i++] = -108;
		data[i++] = -13;
		data[i++] = -125;
		data[i++] = 121;
		data[i++] = 50;
		data[i++] = 22;
		data[i++] = 83;
		data[i++] = -89;
		data[i++] = 86;
		data[i++] = 59;
		data[i++] = 89;
		data[i++] = 106;
		data[i++] = -128;
		data[i++] = 96;
		data[i++] = -59;
		data[i++] = -27;
		data[i++] = 100;
		data[i++] = 21;
		data[i++] = 81;
		data[i++] = 15;
		data[i++] = -110;
		data[i++] = -96;
		data[i++] = -16;
		data[i++] = -9;
		data[i++] = 15;
		data[i++] = -21;
		data[i++] = -124;
		data[i++] = -76;
		data[i++] = -14;
		data[i++] = -2;
		data[i++] = -41;
		data[i++] = 83;
		data[i++] = 52;
		data[i++] = 19;
		data[i++] = 97;
		data[i++] = 51;
		data[i++] = 96;
		data[i++] = -74;
		data[i++] = 53;
		data[i++] = 4;
		data[i++] = -40;
		data[i++] = -101;
		data[i++] = -7;
		data[i++] = -124;
		data[i++] = -9;
		data[i++] = 32;
		data[i++] = 101;
		data[i++] = 91;
		data[i++] = 73;
		data[i++] = -17;
		data[i++] = 49;
		data[i++] = -81;
		data[i++] = 48;
		data[i++] = -44;
		data[i++] = -29;
		data[i++] = 23;
		data[i++] = -83;
		data[i++] = -114;
		data[i++] = 106;
		data[i++] = -44;
		data[i++] = 82;
		data[i++] = 80;
		data[i++] = -28;
		data[i++] = 117;
		data[i++] = -44;
		data[i++] = -83;
		data[i++] = 2;
		data[i++] = 44;
		++i;
		data[i++] = -42;
		data[i++] = -109;
		data[i++] = 55;
		data[i++] = -1;
		data[i++] = 123;
		data[i++] = 27;
		data[i++] = 105;
		data[i++] = -53;
		data[i++] = -128;
		data[i++] = 5;
		data[i++] = 37;
		data[i++] = 123;
		data[i++] = -29;
		data[i++] = -111;
		data[i++] = 74;
		data[i++] = -83;
		data[i++] = 38;
		data[i++] = 67;
		data[i++] = -73;
		data[i++] = -99;
		data[i++] = 43;
		data[i++] = 105;
		data[i++] = 121;
		data[i++] = 66;
		data[i++] = -80;
		data[i++] = -43;
		data[i++] = -43;
		data[i++] = -87;
		data[i++] = -45;
		data[i++] = -95;
		data[i++] = 26;
		data[i++] = -60;
		data[i++] = 118;
		data[i++] = 115;
		data[i++] = -121;
		data[i++] = 75;
		data[i++] = -37;
		data[i++] = -71;
		data[i++] = 73;
		data[i++] = 61;
		data[i++] = -32;
		data[i++] = -91;
		data[i++] = -123;
		data[i++] = -97;
		data[i++] = 3;
		data[i++] = 113;
		data[i++] = -22;
		data[i++] = 34;
		data[i++] = 70;
		data[i++] = 35;
		data[i++] = -44;
		data[i++] = 51;
		data[i++] = -117;
		data[i++] = -119;
		data[i++] = -108;
		data[i++] = -35;
		data[i++] = 16;
		data[i++] = 117;
		data[i++] = -86;
		data[i++] = -35;
		data[i++] = 115;
		data[i++] = 1;
		data[i++] = -65;
		data[i++] = 8;
		data[i++] = -106;
		data[i++] = -45;
		data[i++] = 36;
		data[i++] = 14;
		data[i++] = -69;
		data[i++] = -39;
		data[i++] = -28;
		data[i++] = -117;
		data[i++] = 64;
		data[i++] = 69;
		data[i++] = 122;
		data[i++] = 65;
		data[i++] = -93;
		data[i++] = -47;
		data[i++] = -113;
		data[i++] = 90;
		data[i++] = -26;
		data[i++] = -125;
		data[i++] = 116;
		data[i++] = 43;
		data[i++] = 107;
		data[i++] = 41;
		data[i++] = 52;
		data[i++] = -71;
		data[i++] = 112;
		data[i++] = 21;
		data[i++] = 10;
		data[i++] = 38;
		data[i++] = -109;
		data[i++] = -31;
		data[i++] = 95;
		data[i++] = -92;
		data[i++] = 54;
		data[i++] = -77;
		data[i++] = 68;
		data[i++] = 72;
		data[i++] = 27;
		data[i++] = 121;
		data[i++] = 4;
		data[i++] = 103;
		data[i++] = -96;
		data[i++] = -27;
		data[i++] = -38;
		data[i++] = -54;
		data[i++] = 67;
		data[i++] = -79;
		data[i++] = 47;
		data[i++] = -80;
		data[i++] = 68;
		data[i++] = 99;
		data[i++] = -105;
		data[i++] = 44;
		data[i++] = 13;
		data[i++] = -63;
		data[i++] = 84;
		data[i++] = -46;
		data[i++] = -48;
		data[i++] = 116;
		data[i++] = -11;
		data[i++] = 84;
		data[i++] = 44;
		data[i++] = -125;
		data[i++] = -113;
		data[i++] = -128;
		data[i++] = 86;
		data[i++] = 19;
		data[i++] = -89;
		data[i++] = 127;
		data[i++] = -5;
		data[i++] = -100;
		data[i++] = -22;
		data[i++] = 106;
		++i;
		data[i++] = -123;
		data[i++] = -91;
		data[i++] = -21;
		data[i++] = 99;
		data[i++] = 17;
		data[i++] = -54;
		data[i++] = -110;
		data[i++] = 6;
		data[i++] = -61;
		data[i++] = 55;
		data[i++] = 79;
		data[i++] = -19;
		data[i++] = -23;
		data[i++] = -12;
		data[i++] = 49;
		data[i++] = 126;
		data[i++] = 12;
		data[i++] = 85;
		data[i++] = -12;
		data[i++] = 83;
		data[i++] = 98;
		data[i++] = -97;
		data[i++] = 32;
		data[i++] = -15;
		data[i++] = 53;
		data[i++] = -48;
		data[i++] = -97;
		data[i++] = 91;
		data[i++] = 57;
		data[i++] = 8;
		data[i++] = 98;
		data[i++] = 96;
		data[i++] = 32;
		data[i++] = -37;
		data[i++] = -97;
		data[i++] = -125;
		data[i++] = -15;
		data[i++] = 111;
		data[i++] = 77;
		data[i++] = -58;
		data[i++] = -93;
		data[i++] = 84;
		data[i++] = 45;
		data[i++] = -41;
		data[i++] = 9;
		data[i++] = 20;
		data[i++] = -110;
		data[i++] = 90;
		data[i++] = -11;
		data[i++] = 53;
		data[i++] = -103;
		data[i++] = -84;
		data[i++] = 3;
		data[i++] = 63;
		data[i++] = -64;
		data[i++] = 17;
		data[i++] = -106;
		data[i++] = 47;
		data[i++] = 63;
		data[i++] = 59;
		data[i++] = 89;
		data[i++] = -84;
		data[i++] = -62;
		data[i++] = -64;
		data[i++] = -64;
		data[i++] = 58;
		data[i++] = 22;
		data[i++] = 35;
		data[i++] = 81;
		data[i++] = 15;
		data[i++] = 41;
		data[i++] = 102;
		data[i++] = 3;
		data[i++] = -12;
		data[i++] = -52;
		data[i++] = 30;
		data[i++] = -87;
		data[i++] = -76;
		data[i++] = -14;
		data[i++] = 6;
		data[i++] = -107;
		data[i++] = -107;
		data[i++] = 57;
		data[i++] = 76;
		data[i++] = -55;
		data[i++] = -33;
		data[i++] = 96;
		data[i++] = -74;
		data[i++] = 110;
		data[i++] = -57;
		data[i++] = 95;
		data[i++] = -98;
		data[i++] = 60;
		data[i++] = -25;
		data[i++] = 34;
		data[i++] = 32;
		data[i++] = 101;
		data[i++] = 17;
		data[i++] = 4;
		data[i++] = 67;
		data[i++] = 50;
		data[i++] = -22;
		data[i++] = -46;
		data[i++] = -122;
		data[i++] = -29;
		data[i++] = 23;
		data[i++] = -30;
		data[i++] = 75;
		data[i++] = -55;
		data[i++] = -39;
		data[i++] = 17;
		data[i++] = -6;
		data[i++] = 53;
		data[i++] = 117;
		data[i++] = -44;
		data[i++] = 97;
		data[i++] = -63;
		data[i++] = 127;
		data[i++] = 3;
		data[i++] = 17;
		data[i++] = 109;
		data[i++] = 103;
		data[i++] = -1;
		data[i++] = 123;
		data[i++] = 72;
		data[i++] = 36;
		data[i++] = -126;
		data[i++] = -113;
		data[i++] = 64;
		data[i++] = -112;
		data[i++] = -92;
		data[i++] = -29;
		data[i++] = -111;
		data[i++] = -1;
		data[i++] = -48;
		data[i++] = 38;
		data[i++] = 70;
		data[i++] = 116;
		data[i++] = 31;
		data[i++] = 43;
		data[i++] = 105;
		data[i++] = 116;
		data[i++] = 3;
		data[i++] = -80;
		data[i++] = -43;
		data[i++] = -54;
		data[i++] = 57;
		data[i++] = -100;
		data[i++] = -95;
		data[i++] = 31;
		data[i++] = -96;
		++i;
		data[i++] = 115;
		data[i++] = -121;
		data[i++] = 28;
		data[i++] = 30;
		data[i++] = 15;
		data[i++] = 68;
		data[i++] = -30;
		data[i++] = -32;
		data[i++] = 80;
		data[i++] = -123;
		data[i++] = 68;
		data[i++] = 28;
		data[i++] = -78;
		data[i++] = -73;
		data[i++] = 112;
		data[i++] = 70;
		data[i++] = 35;
		data[i++] = 107;
		data[i++] = 111;
		data[i++] = -117;
		data[i++] = -116;
		data[i++] = -39;
		data[i++] = 88;
		data[i++] = 16;
		data[i++] = 117;
		data[i++] = -75;
		data[i++] = -81;
		data[i++] = 115;
		data[i++] = 1;
		data[i++] = -70;
		data[i++] = -125;
		data[i++] = 90;
		data[i++] = -45;
		data[i++] = 39;
		data[i++] = -65;
		data[i++] = 1;
		data[i++] = -39;
		data[i++] = -28;
		data[i++] = 65;
		data[i++] = 15;
		data[i++] = 11;
		data[i++] = 101;
		data[i++] = -28;
		data[i++] = -93;
		data[i++] = -66;
		data[i++] = -113;
		data[i++] = 16;
		data[i++] = -31;
		data[i++] = 70;
		data[i++] = -80;
		data[i++] = -113;
		data[i++] = 107;
		data[i++] = 41;
		data[i++] = -116;
		data[i++] = 114;
		data[i++] = 112;
		data[i++] = 17;
		data[i++] = 21;
		data[i++] = 125;
		data[i++] = -114;
		// The result is only stored here; it is parsed by `unpackConstants`, which the static
		// block calls next.
		encodedData = decodeData(data);
	}
	
	// Integer square root of the squared distance, by Newton iteration.
	public static int distance(final int x1, final int y1, final int x2, final int y2) {
		// Squared distance in int arithmetic. Coordinate differences must keep this sum within int
		// range; a sum that wraps to a non-positive value takes the early return below.
		final int long_val = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
		// Coincident points give a sum of zero, and this return also avoids dividing by a zero
		// estimate in the loop.
		if (long_val <= 0) {
			return FixedTrig.constants[1];
		}
		int lastVal;
		// First estimate derived from the squared value. The loop then refines it with Newton
		// steps for a square root.
		int currentVal = (long_val + FixedTrig.constants[8]) / FixedTrig.constants[9];
		do {
			lastVal = currentVal;
			// One Newton step: half-style averaging of the current estimate with the squared value
			// divided by a shifted estimate. The loop stops once two successive estimates differ
			// by no more than `constants[8]`, so the result can differ from the exact root by
			// about that tolerance.
			currentVal = currentVal / FixedTrig.constants[9] + long_val / (currentVal << FixedTrig.constants[8]);
		} while (Math.abs(lastVal - currentVal) > FixedTrig.constants[8]);
		return currentVal;
	}
	
	public static int scaleCos(final int angle, final int value) {
		// The product of the fixed-point cosine and `value` is shifted right by the same
		// `constants[4]` bits used to build the tables, which yields `value` times the cosine in
		// plain units. The arithmetic right shift rounds negative products toward negative
		// infinity.
		return cos(normalizeAngle(angle)) * value >> FixedTrig.constants[4];
	}
	
	public static void recenter(final ScaledGraphics g) {
		// Translating by the negated origin values returned by `g` cancels the current
		// translation, so later drawing starts again from the screen corner.
		g.translate(-g.getOriginX(), -g.getOriginY());
		// The clip is reset to the full screen size taken from `GameCanvas`, so any clip narrowed
		// earlier is dropped.
		g.setClip(FixedTrig.constants[1], FixedTrig.constants[1], GameCanvas.screenWidth, GameCanvas.screenHeight);
	}
	
	// Splits str on sep recursively; n is the number of parts already taken.
	public static String[] splitString(final String str, final String sep, final int n) {
		// Each call handles one piece: the text before the first separator. The rest of the string
		// is passed down with a larger index.
		final int pos = str.indexOf(sep);
		String[] re = null;
		int newPos = -1;
		if (pos >= 0) {
			// The recursion goes as deep as there are separators. The deepest call allocates the
			// result array, and each caller writes its own piece on the way back up.
			re = splitString(str.substring(pos + sep.length()), sep, n + FixedTrig.constants[8]);
			newPos = pos;
		}
		else {
			// No separator is left, so this call sizes the array from its piece index and keeps
			// the whole remaining text as the last piece. A trailing separator therefore yields an
			// empty last piece, and adjacent separators yield empty middle pieces.
			re = new String[n + FixedTrig.constants[8]];
			newPos = str.length();
		}
		// The piece runs from the start of this call's string up to the separator, or to the end
		// of the string when no separator was found.
		re[n] = str.substring(FixedTrig.constants[1], newPos);
		return re;
	}
	
	public static int scaleSin(final int angle, final int value) {
		// Same fixed-point scaling as `scaleCos`, applied to the sine.
		return sin(normalizeAngle(angle)) * value >> FixedTrig.constants[4];
	}
	
	public static final int sin(final int angle) {
		// The table covers one quarter of the angle range. The four ranges below, bounded by
		// `constants[2]`, `constants[5]`, `constants[6]` and `constants[7]`, map the angle back
		// onto it.
		final int n = normalizeAngle(angle);
		if (n >= 0 && n < FixedTrig.constants[2]) {
			return FixedTrig.sinTable[n];
		}
		if (n >= FixedTrig.constants[2] && n < FixedTrig.constants[5]) {
			// Second range: the sine is symmetric here, so the angle is mirrored about
			// `constants[5]` and the sign is unchanged.
			return FixedTrig.sinTable[FixedTrig.constants[5] - n];
		}
		if (n >= FixedTrig.constants[5] && n < FixedTrig.constants[6]) {
			// Third range: the angle is shifted back by `constants[5]` and the sign is negated.
			return -FixedTrig.sinTable[n - FixedTrig.constants[5]];
		}
		// Fourth range, and also any angle that fits none of the checks above: mirrored about
		// `constants[7]` and negated.
		return -FixedTrig.sinTable[FixedTrig.constants[7] - n];
	}
	
	public static final int cos(final int angle) {
		// Reads `cosTable`, so this needs `initTables` to have run. It uses the same range split
		// as `sin`, with cosine's sign pattern: positive, negative, negative, positive.
		final int n = normalizeAngle(angle);
		if (n >= 0 && n < FixedTrig.constants[2]) {
			return FixedTrig.cosTable[n];
		}
		if (n >= FixedTrig.constants[2] && n < FixedTrig.constants[5]) {
			return -FixedTrig.cosTable[FixedTrig.constants[5] - n];
		}
		if (n >= FixedTrig.constants[5] && n < FixedTrig.constants[6]) {
			return -FixedTrig.cosTable[n - FixedTrig.constants[5]];
		}
		return FixedTrig.cosTable[FixedTrig.constants[7] - n];
	}
	
	public static final int normalizeAngle(final int angle) {
		int re = angle;
		// The value is reduced by at most one turn in each direction, so only angles within one
		// turn of the range are fully normalized. For example, -30 becomes 330, but -400 becomes
		// -40 and stays negative.
		if (re >= FixedTrig.constants[7]) {
			re -= 360;
		}
		if (re < 0) {
			re += 360;
		}
		return re;
	}
	
	public static int abs(final int n) {
		// For Integer.MIN_VALUE, the negation overflows and the input is returned unchanged, still
		// negative.
		return (n > 0) ? n : (-n);
	}
	
	public static int randomBelow(final int max) {
		// `Random.nextInt` returns a value from 0 to max - 1 and throws IllegalArgumentException
		// when max is not positive.
		return FixedTrig.random.nextInt(max);
	}
	
	public static int randomRange(final int min, final int max) {
		// Result lies in [min, max): max itself is excluded, and max must be greater than min or
		// `nextInt` throws.
		return min + FixedTrig.random.nextInt(max - min);
	}
	
	// XOR-decodes the packed data and checks its trailing 16-bit checksum.
	private static String decodeData(final byte[] enc) {
		// The last two bytes are the checksum, so only the bytes before them are decoded. The
		// input must hold at least two bytes.
		final int l = enc.length - 2;
		final byte[] b = new byte[l];
		final byte[] idx = new byte[]{};
		for (int i = 0; i < l; ++i) {
			b[i] = (byte)(((enc[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (idx[(i * 7 + 3) & 0xF] & 0xFF)) - (idx[i & 0xF] & 0xFF));
		}
		int cs = 0;
		for (int j = 0; j < l; ++j) {
			// A rolling hash over the decoded bytes: multiply by 31, add the unsigned byte, and
			// keep the low 16 bits each step. For example, bytes 1 and 2 give 1, then 31 + 2 = 33.
			cs = cs * 31 + (b[j] & 0xFF) & 0xFFFF;
		}
		// The stored checksum is read big-endian from the two trailing bytes: high byte first,
		// then low.
		final int sum = ((enc[l] & 0xFF) << 8) | (enc[l + 1] & 0xFF);
		// On a mismatch an empty string is returned, so nothing decoded is used.
		if (cs != sum) {
			return "";
		}
		try {
			// UTF-8 is supported by every Java runtime, so the catch below is only a required
			// formality for this checked exception.
			return new String(b, 0, l, "UTF-8");
		}
		catch (Exception e) {
			return "";
		}
	}
	
	static {
		// The order is required: the packed bytes must be decoded into `encodedData` before
		// `unpackConstants` reads it, and `constants` must exist before any index below is used.
		initEncodedData();
		unpackConstants();
		// Each following line stores a sample value at an index, both taken from `constants`.
		// Slots that get no assignment stay zero, and `cos`, `sin` and the tangent table read
		// whatever ends up here.
		final short[] sines = new short[FixedTrig.constants[0]];
		sines[FixedTrig.constants[1]] = (short)FixedTrig.constants[1];
		sines[FixedTrig.constants[8]] = (short)FixedTrig.constants[10];
		sines[FixedTrig.constants[9]] = (short)FixedTrig.constants[11];
		sines[FixedTrig.constants[12]] = (short)FixedTrig.constants[13];
		sines[FixedTrig.constants[14]] = (short)FixedTrig.constants[15];
		sines[FixedTrig.constants[16]] = (short)FixedTrig.constants[17];
		sines[FixedTrig.constants[18]] = (short)FixedTrig.constants[19];
		sines[FixedTrig.constants[20]] = (short)FixedTrig.constants[21];
		sines[FixedTrig.constants[22]] = (short)FixedTrig.constants[23];
		sines[FixedTrig.constants[24]] = (short)FixedTrig.constants[25];
		sines[FixedTrig.constants[4]] = (short)FixedTrig.constants[26];
		sines[FixedTrig.constants[27]] = (short)FixedTrig.constants[28];
		sines[FixedTrig.constants[29]] = (short)FixedTrig.constants[30];
		sines[FixedTrig.constants[31]] = (short)FixedTrig.constants[32];
		sines[FixedTrig.constants[33]] = (short)FixedTrig.constants[34];
		sines[FixedTrig.constants[35]] = (short)FixedTrig.constants[36];
		sines[FixedTrig.constants[37]] = (short)FixedTrig.constants[38];
		sines[FixedTrig.constants[39]] = (short)FixedTrig.constants[40];
		sines[FixedTrig.constants[10]] = (short)FixedTrig.constants[41];
		sines[FixedTrig.constants[42]] = (short)FixedTrig.constants[43];
		sines[FixedTrig.constants[44]] = (short)FixedTrig.constants[45];
		sines[FixedTrig.constants[46]] = (short)FixedTrig.constants[47];
		sines[FixedTrig.constants[48]] = (short)FixedTrig.constants[49];
		sines[FixedTrig.constants[50]] = (short)FixedTrig.constants[51];
		sines[FixedTrig.constants[52]] = (short)FixedTrig.constants[53];
		sines[FixedTrig.constants[54]] = (short)FixedTrig.constants[55];
		sines[FixedTrig.constants[56]] = (short)FixedTrig.constants[57];
		sines[FixedTrig.constants[58]] = (short)FixedTrig.constants[59];
		sines[FixedTrig.constants[60]] = (short)FixedTrig.constants[61];
		sines[FixedTrig.constants[62]] = (short)FixedTrig.constants[63];
		sines[FixedTrig.constants[64]] = (short)FixedTrig.constants[65];
		sines[FixedTrig.constants[66]] = (short)FixedTrig.constants[67];
		sines[FixedTrig.constants[68]] = (short)FixedTrig.constants[69];
		sines[FixedTrig.constants[70]] = (short)FixedTrig.constants[71];
		sines[FixedTrig.constants[72]] = (short)FixedTrig.constants[73];
		sines[FixedTrig.constants[74]] = (short)FixedTrig.constants[75];
		sines[FixedTrig.constants[11]] = (short)FixedTrig.constants[76];
		sines[FixedTrig.constants[77]] = (short)FixedTrig.constants[78];
		sines[FixedTrig.constants[79]] = (short)FixedTrig.constants[80];
		sines[FixedTrig.constants[81]] = (short)FixedTrig.constants[82];
		sines[FixedTrig.constants[83]] = (short)FixedTrig.constants[84];
		sines[FixedTrig.constants[85]] = (short)FixedTrig.constants[86];
		sines[FixedTrig.constants[87]] = (short)FixedTrig.constants[88];
		sines[FixedTrig.constants[89]] = (short)FixedTrig.constants[90];
		sines[FixedTrig.constants[91]] = (short)FixedTrig.constants[92];
		sines[FixedTrig.constants[93]] = (short)FixedTrig.constants[94];
		sines[FixedTrig.constants[95]] = (short)FixedTrig.constants[96];
		sines[FixedTrig.constants[97]] = (short)FixedTrig.constants[98];
		sines[FixedTrig.constants[99]] = (short)FixedTrig.constants[100];
		sines[FixedTrig.constants[101]] = (short)FixedTrig.constants[102];
		sines[FixedTrig.constants[103]] = (short)FixedTrig.constants[104];
		sines[FixedTrig.constants[105]] = (short)FixedTrig.constants[106];
		sines[FixedTrig.constants[107]] = (short)FixedTrig.constants[108];
		sines[FixedTrig.constants[109]] = (short)FixedTrig.constants[110];
		sines[FixedTrig.constants[13]] = (short)FixedTrig.constants[111];
		sines[FixedTrig.constants[112]] = (short)FixedTrig.constants[113];
		sines[FixedTrig.constants[114]] = (short)FixedTrig.constants[115];
		sines[FixedTrig.constants[116]] = (short)FixedTrig.constants[117];
		sines[FixedTrig.constants[118]] = (short)FixedTrig.constants[119];
		sines[FixedTrig.constants[120]] = (short)FixedTrig.constants[121];
		sines[FixedTrig.constants[122]] = (short)FixedTrig.constants[123];
		sines[FixedTrig.constants[124]] = (short)FixedTrig.constants[125];
		sines[FixedTrig.constants[126]] = (short)FixedTrig.constants[127];
		sines[FixedTrig.constants[128]] = (short)FixedTrig.constants[129];
		sines[FixedTrig.constants[130]] = (short)FixedTrig.constants[131];
		sines[FixedTrig.constants[132]] = (short)FixedTrig.constants[133];
		sines[FixedTrig.constants[134]] = (short)FixedTrig.constants[135];
		sines[FixedTrig.constants[136]] = (short)FixedTrig.constants[137];
		sines[FixedTrig.constants[138]] = (short)FixedTrig.constants[139];
		sines[FixedTrig.constants[140]] = (short)FixedTrig.constants[141];
		sines[FixedTrig.constants[142]] = (short)FixedTrig.constants[143];
		sines[FixedTrig.constants[15]] = (short)FixedTrig.constants[144];
		sines[FixedTrig.constants[145]] = (short)FixedTrig.constants[146];
		sines[FixedTrig.constants[147]] = (short)FixedTrig.constants[148];
		sines[FixedTrig.constants[149]] = (short)FixedTrig.constants[150];
		sines[FixedTrig.constants[151]] = (short)FixedTrig.constants[152];
		sines[FixedTrig.constants[153]] = (short)FixedTrig.constants[154];
		sines[FixedTrig.constants[155]] = (short)FixedTrig.constants[156];
		sines[FixedTrig.constants[157]] = (short)FixedTrig.constants[158];
		sines[FixedTrig.constants[159]] = (short)FixedTrig.constants[160];
		sines[FixedTrig.constants[161]] = (short)FixedTrig.constants[162];
		sines[FixedTrig.constants[163]] = (short)FixedTrig.constants[164];
		sines[FixedTrig.constants[165]] = (short)FixedTrig.constants[166];
		sines[FixedTrig.constants[167]] = (short)FixedTrig.constants[168];
		sines[FixedTrig.constants[169]] = (short)FixedTrig.constants[170];
		sines[FixedTrig.constants[171]] = (short)FixedTrig.constants[172];
		sines[FixedTrig.constants[173]] = (short)FixedTrig.constants[174];
		sines[FixedTrig.constants[175]] = (short)FixedTrig.constants[176];
		// Two indices can receive the same value: here `constants[176]` is reused, and the next
		// two lines both store `constants[178]`.
		sines[FixedTrig.constants[177]] = (short)FixedTrig.constants[176];
		sines[FixedTrig.constants[17]] = (short)FixedTrig.constants[178];
		sines[FixedTrig.constants[2]] = (short)FixedTrig.constants[178];
		// The final field is assigned only after every entry is filled, so no other method sees a
		// partly built table.
		sinTable = sines;
		// The random generator is created last. It has no fixed seed, so sequences differ from run
		// to run.
		FixedTrig.random = new Random();
	}
}
