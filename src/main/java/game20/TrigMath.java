/*
 * Provides integer trigonometry from lookup tables, plus point distance, countdown text, string
 * splitting and random-number helpers, all as static methods. Class initialization checks and
 * decodes an embedded byte array into a string, unpacks that string into the int array every other
 * method reads for its sizes, bounds, shift amounts and fallback results, and then fills the sine
 * table from pairs of those ints. The cosine and tangent tables are not built during
 * initialization: initTables has to run before cos, scaledCos or atan2, because those read arrays
 * that stay null until then. The angle functions pass every input through normalizeAngle and
 * reflect one stored range of a table into the other ranges. Scaled results are fixed-point
 * products shifted right by constants[4].
 */
package game20;

import java.util.Random;

// Fixed-point trigonometry tables, countdown formatting, string splitting and random helpers.
// The integer constants are decoded at class init from an encoded string into `constants`.
public final class TrigMath {
    /**
     * Sine values indexed by angle, of length constants[0]; only the indices the static block
     * assigns are set and the rest keep the default 0. sin reads it directly and initTables
     * mirrors it into cosTable.
     */
    private static short[] sinTable;
    /**
     * Built by initTables as sinTable read backwards over indices constants[1] to constants[2]; it
     * is null until that call, so cos and scaledCos throw NullPointerException before it.
     */
    private static short[] cosTable;
    /**
     * Tangent per index, equal to the sine shifted left by constants[4] and then divided by the
     * cosine, or constants[3] where the cosine is 0. atan2 takes the first index whose entry
     * reaches its ratio.
     */
    private static int[] tanTable;
    /**
     * Single generator shared by randomBelow and randomInRange, created as the last step of static
     * initialization.
     */
    private static Random random;
    /**
     * Text produced by decodeString from the embedded byte table; it is empty when the checksum
     * does not match or the UTF-8 conversion throws.
     */
    private static String encodedData;
    /**
     * Unpacked from encodedData at four chars per int. Every method takes its table sizes, angle
     * bounds, shifts and fallback results from fixed positions here, so the meaning of each
     * position is set by the code that reads it.
     */
    private static int[] constants;
    private static int sentinel;

    /**
     * Reads encodedData in groups of four chars, the most significant first, so each int is c0<<24
     * | c1<<16 | c2<<8 | c3. When the length is not a multiple of 4, the one to three trailing
     * chars are dropped. It has to run after initEncodedData and before anything reads constants.
     */
    private static void decodeConstants() {
        if (TrigMath.sentinel != TrigMath.sentinel) {
        }
        final String s = TrigMath.encodedData;
        final int count = s.length() / 4;
        TrigMath.constants = new int[count];
        for (int i = 0; i < count; ++i) {
            // Java chars are 16 bits wide, so a char above 0xFF overlaps the bits of the slot next
            // to it under the OR. For chars 1, 2, 3, 4 the result is 0x01020304.
            TrigMath.constants[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
        }
    }

    /**
     * Builds the text for the time left until startTime + duration. Both are in milliseconds on
     * the System.currentTimeMillis clock. The time is counted as whole seconds and shown as the
     * largest nonzero unit followed by the next smaller one. The numbers are concatenated as
     * decimal digits with nothing placed between them.
     */
    public static String formatCountdown(final long startTime, final int duration) {
        if (TrigMath.sentinel != TrigMath.sentinel) {
        }
        final String empty = "";
        long remaining;
        // The division truncates, so 1999 ms left counts as 1 s. Anything under 1000 ms, or a
        // deadline already passed, gives 0 and the empty result.
        if ((remaining = (startTime + duration - System.currentTimeMillis()) / 1000L) <= 0L) {
            return "";
        }
        long days = 0L;
        long hours = 0L;
        // These are defaults that only the branch chosen below overwrites. A branch leaves
        // untouched the units it does not display; for example, in the day band seconds keeps the
        // whole remaining count, but the output never reads it.
        long minutes = remaining / 60L;
        long seconds = remaining;
        // Each band computes only the pair of units it shows. For 90061 s, days is 1 and hours is
        // 5661/3600 = 1. For 3725 s, hours is 1 and minutes is 125/60 = 2. For 125 s, minutes is 2
        // and seconds is 5.
        if (remaining >= 86400L) {
            days = remaining / 86400L;
            hours = remaining % 86400L / 3600L;
        }
        else if (remaining >= 3600L) {
            hours = remaining / 3600L;
            minutes = remaining % 3600L / 60L;
        }
        else if (remaining >= 60L) {
            minutes = remaining / 60L;
            seconds = remaining % 60L;
        }
        else {
            seconds = remaining;
        }
        String result;
        // The day and hour bands drop the second unit when it is 0 and otherwise append it. 90061
        // s gives "11", 86400 s gives "1" and 3725 s gives "12".
        if (days > 0L) {
            if (days >= 10L) {
                if (hours < 1L) {
                    result = days + empty;
                }
                else if (hours < 10L) {
                    result = days + empty + hours + empty;
                }
                else {
                    result = days + empty + hours + empty;
                }
            }
            else {
                if (days >= 10L) {
                    return empty;
                }
                if (hours < 1L) {
                    result = days + empty;
                }
                else if (hours < 10L) {
                    result = days + empty + hours + empty;
                }
                else {
                    result = days + empty + hours + empty;
                }
            }
        }
        else if (hours > 0L) {
            if (hours >= 10L) {
                if (minutes < 1L) {
                    result = hours + empty;
                }
                else if (minutes < 10L) {
                    result = hours + empty + minutes + empty;
                }
                else {
                    result = hours + empty + minutes + empty;
                }
            }
            else {
                if (hours >= 10L) {
                    return empty;
                }
                if (minutes < 1L) {
                    result = hours + empty;
                }
                else if (minutes < 10L) {
                    result = hours + empty + minutes + empty;
                }
                else {
                    result = hours + empty + minutes + empty;
                }
            }
        }
        else if (minutes > 0L) {
            // The minute band always appends the seconds, even when they are 0, so 120 s gives
            // "20" and 125 s gives "25".
            if (minutes >= 10L) {
                if (seconds >= 10L) {
                    result = minutes + empty + seconds + empty;
                }
                else {
                    if (seconds >= 10L) {
                        return empty;
                    }
                    result = minutes + empty + seconds + empty;
                }
            }
            else {
                if (minutes >= 10L) {
                    return empty;
                }
                if (seconds >= 10L) {
                    result = minutes + empty + seconds + empty;
                }
                else {
                    if (seconds >= 10L) {
                        return empty;
                    }
                    result = minutes + empty + seconds + empty;
                }
            }
        }
        else {
            // Under a minute, a single-digit count gets a leading zero, so 5 s gives "05" while 45
            // s gives "45".
            if (seconds < 10L) {
                return "0" + seconds + empty;
            }
            result = seconds + empty;
        }
        return result;
    }

    /**
     * Derives cosTable and tanTable from sinTable and constants, so it only works after class
     * initialization. cos, scaledCos and atan2 read the arrays it allocates. Calling it again
     * replaces both arrays with freshly computed ones.
     */
    public static void initTables() {
        if (TrigMath.sentinel != TrigMath.sentinel) {
        }
        TrigMath.cosTable = new short[TrigMath.constants[0]];
        TrigMath.tanTable = new int[TrigMath.constants[0]];
        // Only indices constants[1] to constants[2] inclusive are written. Every other slot of
        // both new arrays keeps its default 0.
        for (int i = TrigMath.constants[1]; i <= TrigMath.constants[2]; ++i) {
            // Reading sinTable backwards from constants[2] makes cosTable mirror sinTable end to
            // end over this span: index i takes the sine stored at constants[2] - i.
            TrigMath.cosTable[i] = TrigMath.sinTable[TrigMath.constants[2] - i];
            // An integer division by a zero cosine would throw ArithmeticException, so that index
            // stores the fixed value constants[3] instead.
            if (TrigMath.cosTable[i] == 0) {
                TrigMath.tanTable[i] = TrigMath.constants[3];
            }
            else {
                // The sine is widened to int and shifted left by constants[4] before the division,
                // so the tangent keeps fractional bits. It is stored as sine/cosine times
                // 2^constants[4], with the division truncated toward zero.
                TrigMath.tanTable[i] = (TrigMath.sinTable[i] << TrigMath.constants[4]) / TrigMath.cosTable[i];
            }
        }
    }

    /**
     * Returns the integer Euclidean distance between two points by squaring the coordinate deltas
     * and refining an integer square-root estimate.
     */
    public static int distance(final int x1, final int y1, final int x2, final int y2) {
        if (TrigMath.sentinel != TrigMath.sentinel) {
        }
        int squared;
        // Coincident points give a sum of 0 and return constants[1] without iterating. The int
        // products overflow once a single delta reaches 46341, because 46341 squared exceeds
        // Integer.MAX_VALUE. A sum that wraps negative is caught by the same test.
        if ((squared = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) <= 0) {
            return TrigMath.constants[1];
        }
        // integer square root by Newton iteration
        int estimate = (squared + TrigMath.constants[8]) / TrigMath.constants[9];
        int previous = 0;
        do {
            // Each pass replaces the estimate with estimate/constants[9] + squared/(estimate <<
            // constants[8]). The loop stops when two successive estimates differ by at most
            // constants[8], and the last estimate is returned as it stands.
            previous = estimate;
            estimate = estimate / TrigMath.constants[9] + squared / (estimate << TrigMath.constants[8]);
        } while (Math.abs(previous - estimate) > TrigMath.constants[8]);
        return estimate;
    }

    /**
     * Projects length along angle as the cosine entry times length, arithmetic-shifted right by
     * constants[4]. An entry equal to 1 << constants[4] returns length unchanged. The shift rounds
     * toward negative infinity, so a product of -1 gives -1 rather than 0. This needs initTables
     * to have run.
     */
    public static int scaledCos(final int angle, final int length) {
        if (TrigMath.sentinel != TrigMath.sentinel) {
        }
        // The angle is normalized here and again inside cos; each pass adds or subtracts 360 at
        // most once.
        return cos(normalizeAngle(angle)) * length >> TrigMath.constants[4];
    }

    /**
     * Passes the negated offsets that ScaledGraphics reports to translate. It then sets a clip as
     * large as MainCanvas.screenWidth by screenHeight, with its corner at (constants[1],
     * constants[1]).
     */
    public static void recenter(final ScaledGraphics scaledGraphics) {
        if (TrigMath.sentinel != TrigMath.sentinel) {
        }
        scaledGraphics.translate(-scaledGraphics.getOffsetX(), -scaledGraphics.getOffsetY());
        scaledGraphics.setClip(TrigMath.constants[1], TrigMath.constants[1], MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    /**
     * Splits text at every occurrence of separator by recursion. Each call keeps the piece before
     * the first separator and recurses on the rest with index advanced by constants[8]. It then
     * writes its piece into the array that the deepest call allocated. With k = constants[8],
     * splitting "a,b,c" on "," from index 0 returns an array of length 3k with "a", "b" and "c" at
     * slots 0, k and 2k.
     */
    public static String[] split(final String text, final String separator, final int index) {
        if (TrigMath.sentinel != TrigMath.sentinel) {
        }
        final int indexOf;
        String[] array;
        int end;
        // Adjacent or trailing separators yield empty pieces. "a," gives "a" and then "", because
        // the remainder after the separator is empty and contains no separator. The recursion
        // depth equals the number of separators found.
        if ((indexOf = text.indexOf(separator)) >= 0) {
            array = split(text.substring(indexOf + separator.length()), separator, index + TrigMath.constants[8]);
            end = indexOf;
        }
        else {
            // Only the last piece knows how many pieces there are, so the array is allocated here,
            // at the bottom of the recursion, one step of constants[8] past the final index. The
            // earlier calls fill their slots as the recursion unwinds.
            array = new String[index + TrigMath.constants[8]];
            end = text.length();
        }
        array[index] = text.substring(TrigMath.constants[1], end);
        return array;
    }

    /**
     * Same fixed-point projection as scaledCos but with the sine table: sine entry times length,
     * shifted right by constants[4]. Because it only reads sinTable, it works right after class
     * initialization without initTables.
     */
    public static int scaledSin(final int angle, final int length) {
        if (TrigMath.sentinel != TrigMath.sentinel) {
        }
        return sin(normalizeAngle(angle)) * length >> TrigMath.constants[4];
    }

    /**
     * Returns the angle of the vector (x, y) as a table index: it searches tanTable for the
     * magnitude of the slope, then places the result in a quadrant from the signs. The parameter
     * order is x then y. tanTable must already exist, so initTables has to run first.
     */
    public static final int atan2(final int x, final int y) {
        if (TrigMath.sentinel != TrigMath.sentinel) {
        }
        if (x != 0) {
            // Shifting y left by constants[4] puts the ratio on the same scale as the tanTable
            // entries, and only its magnitude is kept. Integer division truncates, so when |y| is
            // far smaller than |x| the ratio can become 0.
            final int ratio = Math.abs((y << TrigMath.constants[4]) / x);
            int i = TrigMath.constants[1];
            int angle;
            // first angle of the first quadrant whose tangent reaches the ratio
            while (true) {
                // When no entry up to constants[2] reaches the ratio, the angle falls back to
                // constants[1], not to the last index searched.
                if (i > TrigMath.constants[2]) {
                    angle = TrigMath.constants[1];
                    break;
                }
                if (TrigMath.tanTable[i] >= ratio) {
                    angle = i;
                    break;
                }
                ++i;
            }
            int result = angle;
            // A negative x with a non-negative y reflects the angle to constants[5] - angle. The
            // next test needs y below 0, so both cannot hold; when both signs are negative, 180 is
            // added to the unreflected angle.
            if (y >= 0 && x < 0) {
                result = TrigMath.constants[5] - angle;
            }
            if (y < 0 && x < 0) {
                result += 180;
            }
            // A negative y with a non-negative x returns constants[7] - angle directly, skipping
            // the 180 added above.
            if (y < 0 && x >= 0) {
                return TrigMath.constants[7] - result;
            }
            return result;
        }
        // A vertical vector skips the search. y > 0 gives constants[2], while y <= 0 gives
        // constants[6], and that includes the zero vector (0, 0).
        return (y > 0) ? TrigMath.constants[2] : TrigMath.constants[6];
    }

    /**
     * Looks up the normalized angle by range. Below constants[2] it reads sinTable directly. Up to
     * constants[5] it reads the reflection at constants[5] - angle. Up to constants[6] it negates
     * the entry at angle - constants[5]. Beyond that it negates the entry at constants[7] - angle.
     */
    public static final int sin(int angle) {
        if (TrigMath.sentinel != TrigMath.sentinel) {
        }
        if ((angle = normalizeAngle(angle)) >= 0 && angle < TrigMath.constants[2]) {
            return TrigMath.sinTable[angle];
        }
        if (angle >= TrigMath.constants[2] && angle < TrigMath.constants[5]) {
            return TrigMath.sinTable[TrigMath.constants[5] - angle];
        }
        if (angle >= TrigMath.constants[5] && angle < TrigMath.constants[6]) {
            return -TrigMath.sinTable[angle - TrigMath.constants[5]];
        }
        return -TrigMath.sinTable[TrigMath.constants[7] - angle];
    }

    /**
     * Uses the same four ranges as sin but reads cosTable with a different sign pattern: positive
     * in the first and last ranges, negated in the middle two. It throws NullPointerException if
     * initTables has not run yet.
     */
    public static final int cos(int angle) {
        if (TrigMath.sentinel != TrigMath.sentinel) {
        }
        if ((angle = normalizeAngle(angle)) >= 0 && angle < TrigMath.constants[2]) {
            return TrigMath.cosTable[angle];
        }
        if (angle >= TrigMath.constants[2] && angle < TrigMath.constants[5]) {
            return -TrigMath.cosTable[TrigMath.constants[5] - angle];
        }
        if (angle >= TrigMath.constants[5] && angle < TrigMath.constants[6]) {
            return -TrigMath.cosTable[angle - TrigMath.constants[5]];
        }
        return TrigMath.cosTable[TrigMath.constants[7] - angle];
    }

    /**
     * Moves an angle by at most one step each way. A value at or above constants[7] loses 360
     * once, and a negative value, including one the first step produced, gains 360 once. An input
     * further out is not fully reduced; -800, for example, never comes back non-negative.
     */
    public static final int normalizeAngle(int angle) {
        if (TrigMath.sentinel != TrigMath.sentinel) {
        }
        if (angle >= TrigMath.constants[7]) {
            angle -= 360;
        }
        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }

    /**
     * Zero and negative inputs return -value. Integer.MIN_VALUE has no positive int counterpart,
     * so negating it returns Integer.MIN_VALUE itself.
     */
    public static int abs(final int value) {
        if (TrigMath.sentinel != TrigMath.sentinel) {
        }
        if (value > 0) {
            return value;
        }
        return -value;
    }

    /**
     * Returns a uniform value from 0 inclusive to bound exclusive. Random.nextInt throws
     * IllegalArgumentException when bound is 0 or negative.
     */
    public static int randomBelow(final int bound) {
        if (TrigMath.sentinel != TrigMath.sentinel) {
        }
        return TrigMath.random.nextInt(bound);
    }

    /**
     * min is inclusive and max exclusive, so (5, 8) yields 5, 6 or 7. If max is not above min,
     * nextInt gets a non-positive bound and throws IllegalArgumentException. A span wider than
     * Integer.MAX_VALUE wraps the subtraction negative and throws the same way.
     */
    public static int randomInRange(final int min, final int max) {
        if (TrigMath.sentinel != TrigMath.sentinel) {
        }
        return min + TrigMath.random.nextInt(max - min);
    }

    /**
     * Fills the embedded byte table and stores its decoded text in encodedData. The static block
     * calls it first because decodeConstants reads encodedData.
     */
    private static void initEncodedData() {
        if (TrigMath.sentinel != TrigMath.sentinel) {
        }
        // 774 bytes in all: decodeString treats the first 772 as payload and the final two as the
        // expected checksum.
        final byte[] array = new byte[774];
        array[0] = 114;
        array[1] = 112;
        array[2] = 21;
        array[3] = 114;
        array[4] = -76;
        array[5] = -109;
        array[6] = -31;
        array[7] = 95;
        array[8] = -32;
        array[9] = 54;
        array[10] = -77;
        array[11] = -3;
        array[12] = 64;
        array[13] = -34;
        array[14] = -72;
        array[15] = 73;
        array[16] = -27;
        array[17] = -17;
        array[18] = -92;
        array[19] = -59;
        array[20] = -124;
        array[21] = -61;
        array[22] = -117;
        array[23] = 47;
        array[24] = -80;
        array[25] = 6;
        array[26] = -91;
        array[27] = 75;
        array[28] = 47;
        array[29] = -53;
        array[30] = 74;
        array[31] = -90;
        array[32] = -46;
        array[33] = -48;
        array[34] = -74;
        array[35] = -115;
        array[36] = 84;
        array[37] = 51;
        array[38] = 65;
        array[39] = -8;
        array[40] = -128;
        array[41] = 86;
        array[42] = 19;
        array[43] = -27;
        array[44] = 127;
        array[45] = -5;
        array[46] = -103;
        array[47] = 90;
        array[48] = 2;
        array[49] = 0;
        array[50] = -123;
        array[51] = -103;
        array[52] = 36;
        array[53] = 99;
        array[54] = 17;
        array[55] = -54;
        array[56] = 80;
        array[57] = -90;
        array[58] = -61;
        array[59] = 105;
        array[60] = 79;
        array[61] = -85;
        array[62] = -23;
        array[63] = -8;
        array[64] = 50;
        array[65] = 48;
        array[66] = 85;
        array[67] = 14;
        array[68] = -12;
        array[69] = 83;
        array[70] = 33;
        array[71] = -108;
        array[72] = 32;
        array[73] = -10;
        array[74] = -13;
        array[75] = -66;
        array[76] = -97;
        array[77] = 91;
        array[78] = 57;
        array[79] = -50;
        array[80] = 98;
        array[81] = 96;
        array[82] = 37;
        array[83] = 114;
        array[84] = -60;
        array[85] = -125;
        array[86] = -15;
        array[87] = 102;
        array[88] = -16;
        array[89] = -58;
        array[90] = -93;
        array[91] = -46;
        array[92] = -17;
        array[93] = 11;
        array[94] = 9;
        array[95] = 28;
        array[96] = -110;
        array[97] = -112;
        array[98] = -11;
        array[99] = -21;
        array[100] = -27;
        array[101] = -13;
        array[102] = -127;
        array[103] = 63;
        array[104] = -71;
        array[105] = 22;
        array[106] = 83;
        array[107] = -89;
        array[108] = -3;
        array[109] = -37;
        array[110] = 89;
        array[111] = 100;
        array[112] = -62;
        array[113] = -114;
        array[114] = -105;
        array[115] = -27;
        array[116] = 100;
        array[117] = 35;
        array[118] = 106;
        array[119] = 15;
        array[120] = -112;
        array[121] = 102;
        array[122] = -58;
        array[123] = 116;
        array[124] = 15;
        array[125] = -21;
        array[126] = -87;
        array[127] = 64;
        array[128] = -14;
        array[129] = -16;
        array[130] = -107;
        array[131] = 74;
        array[132] = 79;
        array[133] = 19;
        array[134] = 97;
        array[135] = -33;
        array[136] = 21;
        array[137] = -74;
        array[138] = 51;
        array[139] = -57;
        array[140] = -100;
        array[141] = 113;
        array[142] = -7;
        array[143] = -124;
        array[144] = 34;
        array[145] = 18;
        array[146] = 101;
        array[147] = 69;
        array[148] = 4;
        array[149] = 28;
        array[150] = -7;
        array[151] = -81;
        array[152] = 48;
        array[153] = -122;
        array[154] = -14;
        array[155] = 23;
        array[156] = -81;
        array[157] = 76;
        array[158] = -62;
        array[159] = -44;
        array[160] = 82;
        array[161] = 80;
        array[162] = 5;
        array[163] = 117;
        array[164] = -44;
        array[165] = -78;
        array[166] = -21;
        array[167] = 127;
        array[168] = 0;
        array[169] = -42;
        array[170] = -124;
        array[171] = 103;
        array[172] = -1;
        array[173] = 124;
        array[174] = 52;
        array[175] = 36;
        array[176] = -126;
        array[177] = -127;
        array[178] = -55;
        array[179] = 37;
        array[180] = -92;
        array[181] = -29;
        array[182] = -94;
        array[183] = 79;
        array[184] = -48;
        array[185] = 39;
        array[186] = 16;
        array[187] = -73;
        array[188] = -49;
        array[189] = 43;
        array[190] = 125;
        array[191] = 116;
        array[192] = -78;
        array[193] = -79;
        array[194] = 59;
        array[195] = -43;
        array[196] = 116;
        array[197] = -45;
        array[198] = -116;
        array[199] = 31;
        array[200] = -96;
        array[201] = 119;
        array[202] = -62;
        array[203] = -121;
        array[204] = 31;
        array[205] = -37;
        array[206] = -81;
        array[207] = 68;
        array[208] = -30;
        array[209] = -31;
        array[210] = -25;
        array[211] = 5;
        array[212] = 68;
        array[213] = 3;
        array[214] = 113;
        array[215] = 22;
        array[216] = 112;
        array[217] = 70;
        array[218] = 36;
        array[219] = 21;
        array[220] = -97;
        array[221] = -117;
        array[222] = -119;
        array[223] = -108;
        array[224] = -6;
        array[225] = 16;
        array[226] = 117;
        array[227] = -76;
        array[228] = 90;
        array[229] = -45;
        array[230] = 1;
        array[231] = -65;
        array[232] = 64;
        array[233] = -65;
        array[234] = -45;
        array[235] = 39;
        array[236] = -66;
        array[237] = 125;
        array[238] = 106;
        array[239] = -28;
        array[240] = 66;
        array[241] = 64;
        array[242] = 111;
        array[243] = 101;
        array[244] = -28;
        array[245] = -94;
        array[246] = 18;
        array[247] = 8;
        array[248] = 16;
        array[249] = -26;
        array[250] = -125;
        array[251] = 12;
        array[252] = -113;
        array[253] = 107;
        array[254] = 42;
        array[255] = 121;
        array[256] = 3;
        array[257] = 112;
        array[258] = 21;
        array[259] = 21;
        array[260] = 80;
        array[261] = -109;
        array[262] = -31;
        array[263] = 88;
        array[264] = 35;
        array[265] = -105;
        array[266] = -77;
        array[267] = 71;
        array[268] = -33;
        array[269] = 120;
        array[270] = 121;
        array[271] = 4;
        array[272] = -93;
        array[273] = -17;
        array[274] = -75;
        array[275] = -59;
        array[276] = -124;
        array[277] = -61;
        array[278] = -105;
        array[279] = 47;
        array[280] = -80;
        array[281] = 0;
        array[282] = 99;
        array[283] = -105;
        array[284] = 47;
        array[285] = -53;
        array[286] = 104;
        array[287] = 84;
        array[288] = -46;
        array[289] = -34;
        array[290] = -124;
        array[291] = -11;
        array[292] = 84;
        array[293] = 51;
        array[294] = 97;
        array[295] = -1;
        array[296] = -128;
        array[297] = 80;
        array[298] = 114;
        array[299] = -25;
        array[300] = 127;
        array[301] = -5;
        array[302] = -70;
        array[303] = -92;
        array[304] = 2;
        array[305] = 14;
        array[306] = 91;
        array[307] = -91;
        array[308] = 36;
        array[309] = 99;
        array[310] = 51;
        array[311] = -49;
        array[312] = 80;
        array[313] = -96;
        array[314] = -128;
        array[315] = 55;
        array[316] = 79;
        array[317] = -85;
        array[318] = -52;
        array[319] = -12;
        array[320] = 50;
        array[321] = 62;
        array[322] = -88;
        array[323] = 85;
        array[324] = -12;
        array[325] = 77;
        array[326] = 75;
        array[327] = -97;
        array[328] = 32;
        array[329] = -10;
        array[330] = -120;
        array[331] = 7;
        array[332] = -97;
        array[333] = 93;
        array[334] = 81;
        array[335] = -60;
        array[336] = 98;
        array[337] = 96;
        array[338] = 3;
        array[339] = 5;
        array[340] = -60;
        array[341] = -99;
        array[342] = 127;
        array[343] = 111;
        array[344] = -16;
        array[345] = -58;
        array[346] = -38;
        array[347] = 87;
        array[348] = -17;
        array[349] = 13;
        array[350] = -53;
        array[351] = -104;
        array[352] = -110;
        array[353] = -112;
        array[354] = -11;
        array[355] = 13;
        array[356] = -108;
        array[357] = -13;
        array[358] = -125;
        array[359] = 121;
        array[360] = 50;
        array[361] = 22;
        array[362] = 83;
        array[363] = -89;
        array[364] = 86;
        array[365] = 59;
        array[366] = 89;
        array[367] = 106;
        array[368] = -128;
        array[369] = 96;
        array[370] = -59;
        array[371] = -27;
        array[372] = 100;
        array[373] = 21;
        array[374] = 81;
        array[375] = 15;
        array[376] = -110;
        array[377] = -96;
        array[378] = -16;
        array[379] = -9;
        array[380] = 15;
        array[381] = -21;
        array[382] = -124;
        array[383] = -76;
        array[384] = -14;
        array[385] = -2;
        array[386] = -41;
        array[387] = 83;
        array[388] = 52;
        array[389] = 19;
        array[390] = 97;
        array[391] = 51;
        array[392] = 96;
        array[393] = -74;
        array[394] = 53;
        array[395] = 4;
        array[396] = -40;
        array[397] = -101;
        array[398] = -7;
        array[399] = -124;
        array[400] = -9;
        array[401] = 32;
        array[402] = 101;
        array[403] = 91;
        array[404] = 73;
        array[405] = -17;
        array[406] = 49;
        array[407] = -81;
        array[408] = 48;
        array[409] = -44;
        array[410] = -29;
        array[411] = 23;
        array[412] = -83;
        array[413] = -114;
        array[414] = 106;
        array[415] = -44;
        array[416] = 82;
        array[417] = 80;
        array[418] = -28;
        array[419] = 117;
        array[420] = -44;
        array[421] = -83;
        array[422] = 2;
        array[423] = 44;
        array[424] = 0;
        array[425] = -42;
        array[426] = -109;
        array[427] = 55;
        array[428] = -1;
        array[429] = 123;
        array[430] = 27;
        array[431] = 105;
        array[432] = -53;
        array[433] = -128;
        array[434] = 5;
        array[435] = 37;
        array[436] = 123;
        array[437] = -29;
        array[438] = -111;
        array[439] = 74;
        array[440] = -83;
        array[441] = 38;
        array[442] = 67;
        array[443] = -73;
        array[444] = -99;
        array[445] = 43;
        array[446] = 105;
        array[447] = 121;
        array[448] = 66;
        array[449] = -80;
        array[450] = -43;
        array[451] = -43;
        array[452] = -87;
        array[453] = -45;
        array[454] = -95;
        array[455] = 26;
        array[456] = -60;
        array[457] = 118;
        array[458] = 115;
        array[459] = -121;
        array[460] = 75;
        array[461] = -37;
        array[462] = -71;
        array[463] = 73;
        array[464] = 61;
        array[465] = -32;
        array[466] = -91;
        array[467] = -123;
        array[468] = -97;
        array[469] = 3;
        array[470] = 113;
        array[471] = -22;
        array[472] = 34;
        array[473] = 70;
        array[474] = 35;
        array[475] = -44;
        array[476] = 51;
        array[477] = -117;
        array[478] = -119;
        array[479] = -108;
        array[480] = -35;
        array[481] = 16;
        array[482] = 117;
        array[483] = -86;
        array[484] = -35;
        array[485] = 115;
        array[486] = 1;
        array[487] = -65;
        array[488] = 8;
        array[489] = -106;
        array[490] = -45;
        array[491] = 36;
        array[492] = 14;
        array[493] = -69;
        array[494] = -39;
        array[495] = -28;
        array[496] = -117;
        array[497] = 64;
        array[498] = 69;
        array[499] = 122;
        array[500] = 65;
        array[501] = -93;
        array[502] = -47;
        array[503] = -113;
        array[504] = 90;
        array[505] = -26;
        array[506] = -125;
        array[507] = 116;
        array[508] = 43;
        array[509] = 107;
        array[510] = 41;
        array[511] = 52;
        array[512] = -71;
        array[513] = 112;
        array[514] = 21;
        array[515] = 10;
        array[516] = 38;
        array[517] = -109;
        array[518] = -31;
        array[519] = 95;
        array[520] = -92;
        array[521] = 54;
        array[522] = -77;
        array[523] = 68;
        array[524] = 72;
        array[525] = 27;
        array[526] = 121;
        array[527] = 4;
        array[528] = 103;
        array[529] = -96;
        array[530] = -27;
        array[531] = -38;
        array[532] = -54;
        array[533] = 67;
        array[534] = -79;
        array[535] = 47;
        array[536] = -80;
        array[537] = 68;
        array[538] = 99;
        array[539] = -105;
        array[540] = 44;
        array[541] = 13;
        array[542] = -63;
        array[543] = 84;
        array[544] = -46;
        array[545] = -48;
        array[546] = 116;
        array[547] = -11;
        array[548] = 84;
        array[549] = 44;
        array[550] = -125;
        array[551] = -113;
        array[552] = -128;
        array[553] = 86;
        array[554] = 19;
        array[555] = -89;
        array[556] = 127;
        array[557] = -5;
        array[558] = -100;
        array[559] = -22;
        array[560] = 106;
        array[561] = 0;
        array[562] = -123;
        array[563] = -91;
        array[564] = -21;
        array[565] = 99;
        array[566] = 17;
        array[567] = -54;
        array[568] = -110;
        array[569] = 6;
        array[570] = -61;
        array[571] = 55;
        array[572] = 79;
        array[573] = -19;
        array[574] = -23;
        array[575] = -12;
        array[576] = 49;
        array[577] = 126;
        array[578] = 12;
        array[579] = 85;
        array[580] = -12;
        array[581] = 83;
        array[582] = 98;
        array[583] = -97;
        array[584] = 32;
        array[585] = -15;
        array[586] = 53;
        array[587] = -48;
        array[588] = -97;
        array[589] = 91;
        array[590] = 57;
        array[591] = 8;
        array[592] = 98;
        array[593] = 96;
        array[594] = 32;
        array[595] = -37;
        array[596] = -97;
        array[597] = -125;
        array[598] = -15;
        array[599] = 111;
        array[600] = 77;
        array[601] = -58;
        array[602] = -93;
        array[603] = 84;
        array[604] = 45;
        array[605] = -41;
        array[606] = 9;
        array[607] = 20;
        array[608] = -110;
        array[609] = 90;
        array[610] = -11;
        array[611] = 53;
        array[612] = -103;
        array[613] = -84;
        array[614] = 3;
        array[615] = 63;
        array[616] = -64;
        array[617] = 17;
        array[618] = -106;
        array[619] = 47;
        array[620] = 63;
        array[621] = 59;
        array[622] = 89;
        array[623] = -84;
        array[624] = -62;
        array[625] = -64;
        array[626] = -64;
        array[627] = 58;
        array[628] = 22;
        array[629] = 35;
        array[630] = 81;
        array[631] = 15;
        array[632] = 41;
        array[633] = 102;
        array[634] = 3;
        array[635] = -12;
        array[636] = -52;
        array[637] = 30;
        array[638] = -87;
        array[639] = -76;
        array[640] = -14;
        array[641] = 6;
        array[642] = -107;
        array[643] = -107;
        array[644] = 57;
        array[645] = 76;
        array[646] = -55;
        array[647] = -33;
        array[648] = 96;
        array[649] = -74;
        array[650] = 110;
        array[651] = -57;
        array[652] = 95;
        array[653] = -98;
        array[654] = 60;
        array[655] = -25;
        array[656] = 34;
        array[657] = 32;
        array[658] = 101;
        array[659] = 17;
        array[660] = 4;
        array[661] = 67;
        array[662] = 50;
        array[663] = -22;
        array[664] = -46;
        array[665] = -122;
        array[666] = -29;
        array[667] = 23;
        array[668] = -30;
        array[669] = 75;
        array[670] = -55;
        array[671] = -39;
        array[672] = 17;
        array[673] = -6;
        array[674] = 53;
        array[675] = 117;
        array[676] = -44;
        array[677] = 97;
        array[678] = -63;
        array[679] = 127;
        array[680] = 3;
        array[681] = 17;
        array[682] = 109;
        array[683] = 103;
        array[684] = -1;
        array[685] = 123;
        array[686] = 72;
        array[687] = 36;
        array[688] = -126;
        array[689] = -113;
        array[690] = 64;
        array[691] = -112;
        array[692] = -92;
        array[693] = -29;
        array[694] = -111;
        array[695] = -1;
        array[696] = -48;
        array[697] = 38;
        array[698] = 70;
        array[699] = 116;
        array[700] = 31;
        array[701] = 43;
        array[702] = 105;
        array[703] = 116;
        array[704] = 3;
        array[705] = -80;
        array[706] = -43;
        array[707] = -54;
        array[708] = 57;
        array[709] = -100;
        array[710] = -95;
        array[711] = 31;
        array[712] = -96;
        array[713] = 0;
        array[714] = 115;
        array[715] = -121;
        array[716] = 28;
        array[717] = 30;
        array[718] = 15;
        array[719] = 68;
        array[720] = -30;
        array[721] = -32;
        array[722] = 80;
        array[723] = -123;
        array[724] = 68;
        array[725] = 28;
        array[726] = -78;
        array[727] = -73;
        array[728] = 112;
        array[729] = 70;
        array[730] = 35;
        array[731] = 107;
        array[732] = 111;
        array[733] = -117;
        array[734] = -116;
        array[735] = -39;
        array[736] = 88;
        array[737] = 16;
        array[738] = 117;
        array[739] = -75;
        array[740] = -81;
        array[741] = 115;
        array[742] = 1;
        array[743] = -70;
        array[744] = -125;
        array[745] = 90;
        array[746] = -45;
        array[747] = 39;
        array[748] = -65;
        array[749] = 1;
        array[750] = -39;
        array[751] = -28;
        array[752] = 65;
        array[753] = 15;
        array[754] = 11;
        array[755] = 101;
        array[756] = -28;
        array[757] = -93;
        array[758] = -66;
        array[759] = -113;
        array[760] = 16;
        array[761] = -31;
        array[762] = 70;
        array[763] = -80;
        array[764] = -113;
        array[765] = 107;
        array[766] = 41;
        array[767] = -116;
        array[768] = 114;
        array[769] = 112;
        array[770] = 17;
        array[771] = 21;
        array[772] = 125;
        array[773] = -114;
        // encodedData has to be assigned before decodeConstants runs, which the call order in the
        // static block guarantees.
        TrigMath.encodedData = decodeString(array);
    }

    // the last two bytes hold a checksum of the decoded text
    private static String decodeString(final byte[] encoded) {
        if (TrigMath.sentinel != TrigMath.sentinel) {
        }
        // The payload excludes the two trailing checksum bytes, so an input shorter than 2 bytes
        // gives a negative size and NegativeArraySizeException.
        final int length = encoded.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            // Each byte is transformed on its own. Its value is combined by XOR with its position
            // times 13 and with a key byte chosen by a position masked to 0..15. A second key
            // byte, chosen the same way, is then subtracted, and only the low 8 bits are kept.
            decoded[i] = (byte)((encoded[i] & 0xFF ^ i * 13 & 0xFF ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < length; ++j) {
            // A rolling hash over the decoded bytes: multiply by 31, add the unsigned byte, and
            // keep the low 16 bits. For decoded bytes 1 and 2 it runs 0, then 1, then 33, so the
            // trailing bytes would have to be 0x00 and 0x21.
            checksum = (checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF);
        }
        // The stored checksum is big-endian, with the first trailing byte high and the second low.
        // A mismatch returns an empty string instead of the decoded text.
        if (checksum != ((encoded[length] & 0xFF) << 8 | (encoded[length + 1] & 0xFF))) {
            return "";
        }
        try {
            // The String constructor that takes a charset name declares the checked
            // UnsupportedEncodingException, so the call is wrapped. Any exception caught here also
            // yields an empty string.
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }

    static {
        // The order is required. The byte table must be decoded into encodedData before
        // decodeConstants unpacks it, and constants must exist before the sine table is sized and
        // filled. cosTable and tanTable are not built here; that is left to initTables.
        initEncodedData();
        decodeConstants();
        // Each following line writes one sine entry and takes both its index and its value from
        // constants. The short cast keeps only the low 16 bits of the value.
        sinTable = new short[TrigMath.constants[0]];
        sinTable[TrigMath.constants[1]] = (short) TrigMath.constants[1];
        sinTable[TrigMath.constants[8]] = (short) TrigMath.constants[10];
        sinTable[TrigMath.constants[9]] = (short) TrigMath.constants[11];
        sinTable[TrigMath.constants[12]] = (short) TrigMath.constants[13];
        sinTable[TrigMath.constants[14]] = (short) TrigMath.constants[15];
        sinTable[TrigMath.constants[16]] = (short) TrigMath.constants[17];
        sinTable[TrigMath.constants[18]] = (short) TrigMath.constants[19];
        sinTable[TrigMath.constants[20]] = (short) TrigMath.constants[21];
        sinTable[TrigMath.constants[22]] = (short) TrigMath.constants[23];
        sinTable[TrigMath.constants[24]] = (short) TrigMath.constants[25];
        sinTable[TrigMath.constants[4]] = (short) TrigMath.constants[26];
        sinTable[TrigMath.constants[27]] = (short) TrigMath.constants[28];
        sinTable[TrigMath.constants[29]] = (short) TrigMath.constants[30];
        sinTable[TrigMath.constants[31]] = (short) TrigMath.constants[32];
        sinTable[TrigMath.constants[33]] = (short) TrigMath.constants[34];
        sinTable[TrigMath.constants[35]] = (short) TrigMath.constants[36];
        sinTable[TrigMath.constants[37]] = (short) TrigMath.constants[38];
        sinTable[TrigMath.constants[39]] = (short) TrigMath.constants[40];
        sinTable[TrigMath.constants[10]] = (short) TrigMath.constants[41];
        sinTable[TrigMath.constants[42]] = (short) TrigMath.constants[43];
        sinTable[TrigMath.constants[44]] = (short) TrigMath.constants[45];
        sinTable[TrigMath.constants[46]] = (short) TrigMath.constants[47];
        sinTable[TrigMath.constants[48]] = (short) TrigMath.constants[49];
        sinTable[TrigMath.constants[50]] = (short) TrigMath.constants[51];
        sinTable[TrigMath.constants[52]] = (short) TrigMath.constants[53];
        sinTable[TrigMath.constants[54]] = (short) TrigMath.constants[55];
        sinTable[TrigMath.constants[56]] = (short) TrigMath.constants[57];
        sinTable[TrigMath.constants[58]] = (short) TrigMath.constants[59];
        sinTable[TrigMath.constants[60]] = (short) TrigMath.constants[61];
        sinTable[TrigMath.constants[62]] = (short) TrigMath.constants[63];
        sinTable[TrigMath.constants[64]] = (short) TrigMath.constants[65];
        sinTable[TrigMath.constants[66]] = (short) TrigMath.constants[67];
        sinTable[TrigMath.constants[68]] = (short) TrigMath.constants[69];
        sinTable[TrigMath.constants[70]] = (short) TrigMath.constants[71];
        sinTable[TrigMath.constants[72]] = (short) TrigMath.constants[73];
        sinTable[TrigMath.constants[74]] = (short) TrigMath.constants[75];
        sinTable[TrigMath.constants[11]] = (short) TrigMath.constants[76];
        sinTable[TrigMath.constants[77]] = (short) TrigMath.constants[78];
        sinTable[TrigMath.constants[79]] = (short) TrigMath.constants[80];
        sinTable[TrigMath.constants[81]] = (short) TrigMath.constants[82];
        sinTable[TrigMath.constants[83]] = (short) TrigMath.constants[84];
        sinTable[TrigMath.constants[85]] = (short) TrigMath.constants[86];
        sinTable[TrigMath.constants[87]] = (short) TrigMath.constants[88];
        sinTable[TrigMath.constants[89]] = (short) TrigMath.constants[90];
        sinTable[TrigMath.constants[91]] = (short) TrigMath.constants[92];
        sinTable[TrigMath.constants[93]] = (short) TrigMath.constants[94];
        sinTable[TrigMath.constants[95]] = (short) TrigMath.constants[96];
        sinTable[TrigMath.constants[97]] = (short) TrigMath.constants[98];
        sinTable[TrigMath.constants[99]] = (short) TrigMath.constants[100];
        sinTable[TrigMath.constants[101]] = (short) TrigMath.constants[102];
        sinTable[TrigMath.constants[103]] = (short) TrigMath.constants[104];
        sinTable[TrigMath.constants[105]] = (short) TrigMath.constants[106];
        sinTable[TrigMath.constants[107]] = (short) TrigMath.constants[108];
        sinTable[TrigMath.constants[109]] = (short) TrigMath.constants[110];
        sinTable[TrigMath.constants[13]] = (short) TrigMath.constants[111];
        sinTable[TrigMath.constants[112]] = (short) TrigMath.constants[113];
        sinTable[TrigMath.constants[114]] = (short) TrigMath.constants[115];
        sinTable[TrigMath.constants[116]] = (short) TrigMath.constants[117];
        sinTable[TrigMath.constants[118]] = (short) TrigMath.constants[119];
        sinTable[TrigMath.constants[120]] = (short) TrigMath.constants[121];
        sinTable[TrigMath.constants[122]] = (short) TrigMath.constants[123];
        sinTable[TrigMath.constants[124]] = (short) TrigMath.constants[125];
        sinTable[TrigMath.constants[126]] = (short) TrigMath.constants[127];
        sinTable[TrigMath.constants[128]] = (short) TrigMath.constants[129];
        sinTable[TrigMath.constants[130]] = (short) TrigMath.constants[131];
        sinTable[TrigMath.constants[132]] = (short) TrigMath.constants[133];
        sinTable[TrigMath.constants[134]] = (short) TrigMath.constants[135];
        sinTable[TrigMath.constants[136]] = (short) TrigMath.constants[137];
        sinTable[TrigMath.constants[138]] = (short) TrigMath.constants[139];
        sinTable[TrigMath.constants[140]] = (short) TrigMath.constants[141];
        sinTable[TrigMath.constants[142]] = (short) TrigMath.constants[143];
        sinTable[TrigMath.constants[15]] = (short) TrigMath.constants[144];
        sinTable[TrigMath.constants[145]] = (short) TrigMath.constants[146];
        sinTable[TrigMath.constants[147]] = (short) TrigMath.constants[148];
        sinTable[TrigMath.constants[149]] = (short) TrigMath.constants[150];
        sinTable[TrigMath.constants[151]] = (short) TrigMath.constants[152];
        sinTable[TrigMath.constants[153]] = (short) TrigMath.constants[154];
        sinTable[TrigMath.constants[155]] = (short) TrigMath.constants[156];
        sinTable[TrigMath.constants[157]] = (short) TrigMath.constants[158];
        sinTable[TrigMath.constants[159]] = (short) TrigMath.constants[160];
        sinTable[TrigMath.constants[161]] = (short) TrigMath.constants[162];
        sinTable[TrigMath.constants[163]] = (short) TrigMath.constants[164];
        sinTable[TrigMath.constants[165]] = (short) TrigMath.constants[166];
        sinTable[TrigMath.constants[167]] = (short) TrigMath.constants[168];
        sinTable[TrigMath.constants[169]] = (short) TrigMath.constants[170];
        sinTable[TrigMath.constants[171]] = (short) TrigMath.constants[172];
        sinTable[TrigMath.constants[173]] = (short) TrigMath.constants[174];
        sinTable[TrigMath.constants[175]] = (short) TrigMath.constants[176];
        // This index gets the same value, constants[176], as the line before it, and the last two
        // lines likewise share constants[178].
        sinTable[TrigMath.constants[177]] = (short) TrigMath.constants[176];
        sinTable[TrigMath.constants[17]] = (short) TrigMath.constants[178];
        // sinTable[constants[2]] is the highest index that initTables mirrors from and that sin
        // reflects into.
        sinTable[TrigMath.constants[2]] = (short) TrigMath.constants[178];
        // Created last, with no explicit seed, so the random helpers draw from one generator
        // seeded by the default Random constructor.
        TrigMath.random = new Random();
    }
}
