/*
 * Provides integer trigonometry, distance, random-number, countdown-text and string-splitting
 * helpers for the game, built on lookup tables and a table of packed integer constants. The static
 * initializer decodes an embedded byte array into a string, unpacks it into the constants array,
 * and fills the sine table from index/value pairs in those constants. buildTables must then be
 * called explicitly to derive the cosine and tangent tables from the sine table. Until it runs,
 * cosine, scaledCos and angleOf read tables that are still null. The angle helpers share the same
 * fixed-point scale: table values carry constants[4] fractional bits, which scaledSin and
 * scaledCos shift back out after multiplying by a length.
 */
package game15;

import java.util.Random;

public final class Trig {
    /**
     * Sine values indexed by angle for the first quadrant only; sine and cosine reach the other
     * quadrants by reflecting into this range. The values are fixed point with constants[4]
     * fractional bits, as the right shift in scaledSin shows.
     */
    private static short[] sinTable;
    /**
     * Cosine values for the same index range as sinTable, mirrored from it by buildTables; it
     * stays null until that method runs.
     */
    private static short[] cosTable;
    /**
     * Fixed-point tangent per angle index, filled by buildTables and scanned by angleOf to invert
     * a slope back into an angle.
     */
    private static int[] tanTable;
    /**
     * Single shared generator behind randomBelow and randomRange, created once in the static
     * initializer.
     */
    private static Random random;
    /**
     * Integer constants unpacked from encodedData; every table size, loop bound, shift count and
     * angle boundary in this class is read from here by index.
     */
    private static int[] constants;
    /**
     * Decoded text that unpackConstants slices into groups of four characters; it is set once
     * during class initialization.
     */
    private static String encodedData;
    private static int sentinel;
    
    static {
        // The order matters: unpackConstants reads encodedData, and the sine table below reads
        // constants, so each step depends on the one before it.
        initEncodedBytes();
        unpackConstants();
        // The table length comes from constants[0], the same size buildTables uses for cosTable
        // and tanTable, so all three tables share one index range.
        short[] array = new short[constants[0]];
        // Each following assignment stores one table entry, taking the index from one constant and
        // the value from the next, narrowed to short; entries not assigned here stay zero.
        array[constants[1]] = (short) constants[1];
        array[constants[8]] = (short) constants[10];
        array[constants[9]] = (short) constants[11];
        array[constants[12]] = (short) constants[13];
        array[constants[14]] = (short) constants[15];
        array[constants[16]] = (short) constants[17];
        array[constants[18]] = (short) constants[19];
        array[constants[20]] = (short) constants[21];
        array[constants[22]] = (short) constants[23];
        array[constants[24]] = (short) constants[25];
        array[constants[4]] = (short) constants[26];
        array[constants[27]] = (short) constants[28];
        array[constants[29]] = (short) constants[30];
        array[constants[31]] = (short) constants[32];
        array[constants[33]] = (short) constants[34];
        array[constants[35]] = (short) constants[36];
        array[constants[37]] = (short) constants[38];
        array[constants[39]] = (short) constants[40];
        array[constants[10]] = (short) constants[41];
        array[constants[42]] = (short) constants[43];
        array[constants[44]] = (short) constants[45];
        array[constants[46]] = (short) constants[47];
        array[constants[48]] = (short) constants[49];
        array[constants[50]] = (short) constants[51];
        array[constants[52]] = (short) constants[53];
        array[constants[54]] = (short) constants[55];
        array[constants[56]] = (short) constants[57];
        array[constants[58]] = (short) constants[59];
        array[constants[60]] = (short) constants[61];
        array[constants[62]] = (short) constants[63];
        array[constants[64]] = (short) constants[65];
        array[constants[66]] = (short) constants[67];
        array[constants[68]] = (short) constants[69];
        array[constants[70]] = (short) constants[71];
        array[constants[72]] = (short) constants[73];
        array[constants[74]] = (short) constants[75];
        array[constants[11]] = (short) constants[76];
        array[constants[77]] = (short) constants[78];
        array[constants[79]] = (short) constants[80];
        array[constants[81]] = (short) constants[82];
        array[constants[83]] = (short) constants[84];
        array[constants[85]] = (short) constants[86];
        array[constants[87]] = (short) constants[88];
        array[constants[89]] = (short) constants[90];
        array[constants[91]] = (short) constants[92];
        array[constants[93]] = (short) constants[94];
        array[constants[95]] = (short) constants[96];
        array[constants[97]] = (short) constants[98];
        array[constants[99]] = (short) constants[100];
        array[constants[101]] = (short) constants[102];
        array[constants[103]] = (short) constants[104];
        array[constants[105]] = (short) constants[106];
        array[constants[107]] = (short) constants[108];
        array[constants[109]] = (short) constants[110];
        array[constants[13]] = (short) constants[111];
        array[constants[112]] = (short) constants[113];
        array[constants[114]] = (short) constants[115];
        array[constants[116]] = (short) constants[117];
        array[constants[118]] = (short) constants[119];
        array[constants[120]] = (short) constants[121];
        array[constants[122]] = (short) constants[123];
        array[constants[124]] = (short) constants[125];
        array[constants[126]] = (short) constants[127];
        array[constants[128]] = (short) constants[129];
        array[constants[130]] = (short) constants[131];
        array[constants[132]] = (short) constants[133];
        array[constants[134]] = (short) constants[135];
        array[constants[136]] = (short) constants[137];
        array[constants[138]] = (short) constants[139];
        array[constants[140]] = (short) constants[141];
        array[constants[142]] = (short) constants[143];
        array[constants[15]] = (short) constants[144];
        array[constants[145]] = (short) constants[146];
        array[constants[147]] = (short) constants[148];
        array[constants[149]] = (short) constants[150];
        array[constants[151]] = (short) constants[152];
        array[constants[153]] = (short) constants[154];
        array[constants[155]] = (short) constants[156];
        array[constants[157]] = (short) constants[158];
        array[constants[159]] = (short) constants[160];
        array[constants[161]] = (short) constants[162];
        array[constants[163]] = (short) constants[164];
        array[constants[165]] = (short) constants[166];
        array[constants[167]] = (short) constants[168];
        array[constants[169]] = (short) constants[170];
        array[constants[171]] = (short) constants[172];
        array[constants[173]] = (short) constants[174];
        array[constants[175]] = (short) constants[176];
        // Two different indices receive the same value here, and the next two lines do the same
        // with another value, so neighbouring table entries can repeat.
        array[constants[177]] = (short) constants[176];
        array[constants[17]] = (short) constants[178];
        array[constants[2]] = (short) constants[178];
        // The table is published only after every entry is written, so any reader of sinTable sees
        // the filled array.
        Trig.sinTable = array;
        // Unseeded, so random sequences differ between runs.
        Trig.random = new Random();
    }
    
    /**
     * Inverts a direction vector into an angle by searching the tangent table rather than calling
     * a library arctangent. It needs buildTables to have filled tanTable first. A zero dx is
     * handled separately, because the slope division would otherwise divide by zero.
     */
    public static final int angleOf(final int dx, final int dy) {
        if (sentinel != sentinel) {
            return sentinel;
        }
        if (dx != 0) {
            // The slope is scaled by constants[4] bits before the integer division so it matches
            // the fixed-point tanTable entries, and Math.abs folds every quadrant onto the first.
            // The sign of the vector is restored by the quadrant checks below.
            final int ratio = Math.abs((dy << constants[4]) / dx);
            // First table angle whose tangent reaches the ratio
            int angle = constants[1];
            for (int j = constants[1]; j <= constants[2]; ++j) {
                if (Trig.tanTable[j] >= ratio) {
                    angle = j;
                    break;
                }
            }
            // For the quadrant with dx negative and dy non-negative, the first-quadrant angle is
            // reflected by subtracting it from constants[5].
            if (dy >= 0 && dx < 0) {
                return constants[5] - angle;
            }
            // When both components are negative, 180 is added, and no later branch matches because
            // the next one needs dx non-negative, so the shifted angle is returned as is.
            if (dy < 0 && dx < 0) {
                angle += 180;
            }
            // With dx non-negative and dy negative, the angle is reflected from constants[7], the
            // same bound normalizeAngle uses for wrapping.
            if (dy < 0 && dx >= 0) {
                return constants[7] - angle;
            }
            return angle;
        }
        else {
            // A vertical vector has no slope, so it maps directly to one of two fixed angles
            // chosen only by the sign of dy; dy of zero takes the second one.
            if (dy > 0) {
                return constants[2];
            }
            return constants[6];
        }
    }
    
    /**
     * Decodes encodedData into the constants array; it must run after initEncodedBytes has set
     * encodedData.
     */
    private static void unpackConstants() {
        if (sentinel != sentinel) {
            return;
        }
        // Every constant is packed into four consecutive chars
        final String encodedData = Trig.encodedData;
        // Integer division drops any trailing characters that do not complete a group of four.
        final int length = encodedData.length() / 4;
        Trig.constants = new int[length];
        for (int i = 0; i < length; ++i) {
            // Packs the four characters big-endian: the first goes into the top eight bits and the
            // last into the bottom, so the characters 0, 0, 1, 2 yield 258.
            Trig.constants[i] = (encodedData.charAt(i * 4) << 24 | (encodedData.charAt(i * 4 + 1) << 16 | encodedData.charAt(i * 4 + 2) << 8 | encodedData.charAt(i * 4 + 3)));
        }
    }
    
    /**
     * Builds the countdown text for a timer that started at startTime (milliseconds) and lasts
     * duration milliseconds. Once the deadline has passed it returns an empty string. Otherwise it
     * keeps only the two largest non-zero units, so days go with hours, hours with minutes, and
     * minutes with seconds.
     */
    public static String formatTimeLeft(final long startTime, final int duration) {
        if (sentinel != sentinel) {
            return null;
        }
        final String string = "";
        // Integer division truncates toward zero, so a remaining time of 1999 ms counts as 1
        // second and anything under 1000 ms counts as 0.
        final long secondsLeft = (startTime + duration - System.currentTimeMillis()) / 1000L;
        // Zero or negative remaining time, including a start time far in the past, ends the
        // countdown with an empty string.
        if (secondsLeft <= 0L) {
            return "";
        }
        long days = 0L;
        long hours = 0L;
        // This default minute count is used only when a branch below does not set minutes itself;
        // the days branch ignores minutes entirely.
        long minutes = secondsLeft / 60L;
        long seconds = secondsLeft;
        // For example, 90061 seconds gives days = 90061 / 86400 = 1 and hours = 3661 / 3600 = 1;
        // minutes and seconds are not shown at this scale.
        if (secondsLeft >= 86400L) {
            days = secondsLeft / 86400L;
            hours = secondsLeft % 86400L / 3600L;
        }
        else if (secondsLeft >= 3600L) {
            // For example, 5000 seconds gives hours = 1 and minutes = 1400 / 60 = 23; leftover
            // seconds are dropped.
            hours = secondsLeft / 3600L;
            minutes = secondsLeft % 3600L / 60L;
        }
        else if (secondsLeft >= 60L) {
            // For example, 125 seconds gives minutes = 2 and seconds = 5.
            minutes = secondsLeft / 60L;
            seconds = secondsLeft % 60L;
        }
        else {
            seconds = secondsLeft;
        }
        String result;
        if (days > 0L) {
            if (days >= 10L) {
                result = hours < 1L ? days + "" : hours < 10L ? days + "" + hours + "" : days + "" + hours + "";
            }
            else {
                if (days >= 10L) {
                    return string;
                }
                result = hours < 1L ? days + "" : hours < 10L ? days + "" + hours + "" : days + "" + hours + "";
            }
        }
        else if (hours > 0L) {
            if (hours >= 10L) {
                result = minutes < 1L ? hours + "" : minutes < 10L ? hours + "" + minutes + "" : hours + "" + minutes + "";
            }
            else {
                if (hours >= 10L) {
                    return string;
                }
                result = minutes < 1L ? hours + "" : minutes < 10L ? hours + "" + minutes + "" : hours + "" + minutes + "";
            }
        }
        else if (minutes > 0L) {
            if (minutes >= 10L) {
                if (seconds >= 10L) {
                    result = minutes + "" + seconds + "";
                }
                else {
                    if (seconds >= 10L) {
                        return string;
                    }
                    result = minutes + "" + seconds + "";
                }
            }
            else {
                if (minutes >= 10L) {
                    return string;
                }
                if (seconds >= 10L) {
                    result = minutes + "" + seconds + "";
                }
                else {
                    if (seconds >= 10L) {
                        return string;
                    }
                    result = minutes + "" + seconds + "";
                }
            }
        }
        else {
            // Under a minute, a single digit is padded with a leading zero, so 7 seconds becomes
            // "07" while 42 stays "42".
            result = seconds < 10L ? new StringBuilder("0").append(seconds).append("").toString() : seconds + "";
        }
        return result;
    }
    
    /**
     * Derives cosTable and tanTable from sinTable, which the static initializer has already
     * filled. It must be called before cosine, scaledCos or angleOf, which read the tables it
     * creates. Calling it again rebuilds both tables from the same data.
     */
    public static void buildTables() {
        if (sentinel != sentinel) {
            return;
        }
        // Both tables take the sine table's length from constants[0], so every index that sine can
        // read is also valid here.
        Trig.cosTable = new short[Trig.constants[0]];
        Trig.tanTable = new int[Trig.constants[0]];
        for (int i = Trig.constants[1]; i <= Trig.constants[2]; ++i) {
            // The cosine at index i is read as the sine at the mirrored index constants[2] - i, so
            // the loop bound constants[2] also serves as the reflection point.
            Trig.cosTable[i] = Trig.sinTable[Trig.constants[2] - i];
            // Where the cosine entry is zero, the division would fail, so the tangent takes the
            // fixed value constants[3] instead.
            if (Trig.cosTable[i] == 0) {
                Trig.tanTable[i] = Trig.constants[3];
            }
            else {
                // The sine is shifted left by constants[4] bits before dividing, keeping the
                // fractional part of the quotient at the same fixed-point scale angleOf uses for
                // its slope.
                Trig.tanTable[i] = (Trig.sinTable[i] << Trig.constants[4]) / Trig.cosTable[i];
            }
        }
    }
    
    /**
     * Builds the embedded byte array and decodes it into encodedData; the static initializer calls
     * this first, before anything reads constants.
     */
    private static void initEncodedBytes() {
        if (sentinel != sentinel) {
            return;
        }
        // The two extra bytes beyond the payload are the checksum that decodeData checks against
        // its decoded result.
        final byte[] array = new byte[772 + 2];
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
        array[49] = 45 - 45;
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
        array[94] = 24 - 15;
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
        array[168] = 1 + 2 - 3;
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
        array[247] = 7 + 30 - 29;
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
        array[281] = 4 + 5 - 9;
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
        // If decoding fails, decodeData returns an empty string, which leaves unpackConstants with
        // nothing to unpack.
        Trig.encodedData = decodeData(array);
    }
    
    /**
     * Returns the integer Euclidean distance between two points, using an integer square-root
     * iteration instead of floating point. The result is approximate, since the loop stops once
     * successive guesses are within constants[8] of each other.
     */
    public static int distance(final int x1, final int y1, final int x2, final int y2) {
        if (sentinel != sentinel) {
            return sentinel;
        }
        // The squared differences are summed in int arithmetic, so coordinates far enough apart
        // can overflow the sum.
        final int squared = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
        // Coincident points give zero and return at once, which also keeps the division by the
        // guess below away from zero; a sum that overflowed to a negative value returns here too.
        if (squared <= 0) {
            return Trig.constants[1];
        }
        // Iterate towards the square root of the squared distance
        int j;
        // The starting guess is derived from the squared distance itself, so the iteration begins
        // at or above the root for typical inputs and works downward.
        int root = (squared + Trig.constants[8]) / Trig.constants[9];
        do {
            j = root;
            // Each step combines a scaled-down copy of the current guess with the squared distance
            // divided by a shifted copy of the guess, so the two parts pull the estimate toward
            // the square root from opposite sides.
            root = root / Trig.constants[9] + squared / (root << Trig.constants[8]);
        } while (Math.abs(j - root) > Trig.constants[8]);
        return root;
    }
    
    /**
     * Projects a length onto the x axis at the given angle: the fixed-point cosine is multiplied
     * by the length, and the product is shifted right by the table's fraction bits to return to
     * plain units.
     */
    public static int scaledCos(final int angle, final int length) {
        if (sentinel != sentinel) {
            return sentinel;
        }
        // The multiply happens before the shift, so fractional precision survives for short
        // lengths, but a large length times a table value can overflow int.
        return cosine(normalizeAngle(angle)) * length >> Trig.constants[4];
    }
    
    /**
     * Undoes any translation currently applied to the graphics context and resets the clip to the
     * full screen. Later drawing then starts at the screen origin.
     */
    public static void resetOrigin(final ScaledGraphics scaledGraphics) {
        if (sentinel != sentinel) {
            return;
        }
        // Translating by the negated offsets that the context reports brings the origin back to
        // where it was before those offsets were applied.
        scaledGraphics.translate(-scaledGraphics.getOffsetX(), -scaledGraphics.getOffsetY());
        // The clip covers the full screen size held in GameScreen's static fields, starting at
        // constants[1] on both axes.
        scaledGraphics.setClip(Trig.constants[1], Trig.constants[1], GameScreen.screenWidth, GameScreen.screenHeight);
    }
    
    /**
     * Splits text on every occurrence of delimiter using recursion instead of a loop. count is the
     * index this call fills, and callers pass the starting index. The deepest call, which finds no
     * delimiter, allocates the array, sized one step past its own index. Each call then writes its
     * piece into its own slot as the recursion unwinds.
     */
    public static String[] splitString(final String text, final String delimiter, final int count) {
        if (sentinel != sentinel) {
            return null;
        }
        // Only the first occurrence is handled at this level; the remainder after the delimiter
        // goes to the recursive call.
        final int index = text.indexOf(delimiter);
        String[] array;
        int length;
        if (index >= 0) {
            // The index advances by constants[8] on each level, so the last level knows how many
            // pieces came before it and can size the array.
            array = splitString(text.substring(index + delimiter.length()), delimiter, count + Trig.constants[8]);
            length = index;
        }
        else {
            // The array is created only here, once the whole text has been consumed, so each piece
            // has a slot before any caller writes to it.
            array = new String[count + Trig.constants[8]];
            length = text.length();
        }
        // Each level stores the text before its delimiter (or the whole tail when none is left) at
        // its own index. Adjacent delimiters produce empty strings, not skipped entries.
        array[count] = text.substring(Trig.constants[1], length);
        return array;
    }
    
    /**
     * The y-axis counterpart of scaledCos: the fixed-point sine is multiplied by the length and
     * shifted right to return to plain units.
     */
    public static int scaledSin(final int angle, final int length) {
        if (sentinel != sentinel) {
            return sentinel;
        }
        return sine(normalizeAngle(angle)) * length >> Trig.constants[4];
    }
    
    /**
     * Returns the fixed-point sine for any angle in normalizeAngle's accepted range, reading only
     * the first-quadrant sinTable and using symmetry to reach the other quadrants.
     */
    public static final int sine(final int angle) {
        if (sentinel != sentinel) {
            return sentinel;
        }
        final int normalizeAngle = normalizeAngle(angle);
        // First quadrant: the table entry is used as is.
        if (normalizeAngle >= 0 && normalizeAngle < Trig.constants[2]) {
            return Trig.sinTable[normalizeAngle];
        }
        // Second quadrant: the angle is reflected from constants[5], and the sign stays positive.
        if (normalizeAngle >= Trig.constants[2] && normalizeAngle < Trig.constants[5]) {
            return Trig.sinTable[Trig.constants[5] - normalizeAngle];
        }
        // Third quadrant: the angle is shifted back by constants[5], and the sign is negated.
        if (normalizeAngle >= Trig.constants[5] && normalizeAngle < Trig.constants[6]) {
            return -Trig.sinTable[normalizeAngle - Trig.constants[5]];
        }
        // Remaining quadrant: the angle is reflected from constants[7] and negated.
        return -Trig.sinTable[Trig.constants[7] - normalizeAngle];
    }
    
    /**
     * Same quadrant scheme as sine, but reads cosTable, so it depends on buildTables having run.
     * The signs differ because cosine is negative in the second and third quadrants and positive
     * in the fourth.
     */
    public static final int cosine(final int angle) {
        if (sentinel != sentinel) {
            return sentinel;
        }
        final int normalizeAngle = normalizeAngle(angle);
        if (normalizeAngle >= 0 && normalizeAngle < Trig.constants[2]) {
            return Trig.cosTable[normalizeAngle];
        }
        if (normalizeAngle >= Trig.constants[2] && normalizeAngle < Trig.constants[5]) {
            // Second quadrant: reflected from constants[5] and negated.
            return -Trig.cosTable[Trig.constants[5] - normalizeAngle];
        }
        if (normalizeAngle >= Trig.constants[5] && normalizeAngle < Trig.constants[6]) {
            // Third quadrant: shifted back by constants[5] and negated.
            return -Trig.cosTable[normalizeAngle - Trig.constants[5]];
        }
        // Fourth quadrant: reflected from constants[7], and the sign stays positive.
        return Trig.cosTable[Trig.constants[7] - normalizeAngle];
    }
    
    /**
     * Wraps an angle into the table range by adding or subtracting one full turn of 360 at most.
     * Inputs more than a turn outside the range stay outside it. For example, -400 becomes -40 and
     * 800 becomes 440.
     */
    public static final int normalizeAngle(final int angle) {
        if (sentinel != sentinel) {
            return sentinel;
        }
        int wrapped = angle;
        // Angles at or above constants[7] lose one turn; this step is skipped for negative inputs.
        if (angle >= Trig.constants[7]) {
            wrapped = angle - 360;
        }
        int result;
        // A value still negative after the first step gains one turn, so -30 becomes 330.
        if ((result = wrapped) < 0) {
            result = wrapped + 360;
        }
        return result;
    }
    
    /**
     * Returns the magnitude of an int; zero takes the negation path and stays zero.
     */
    public static int absolute(final int value) {
        if (sentinel != sentinel) {
            return sentinel;
        }
        if (value > 0) {
            return value;
        }
        // Integer.MIN_VALUE has no positive counterpart in int, so negating it returns the same
        // negative value.
        return -value;
    }
    
    /**
     * Returns a value from 0 up to but not including bound; Random.nextInt throws
     * IllegalArgumentException when bound is zero or negative.
     */
    public static int randomBelow(final int bound) {
        if (sentinel != sentinel) {
            return sentinel;
        }
        return Trig.random.nextInt(bound);
    }
    
    /**
     * Returns a value from min inclusive up to max exclusive, so randomRange(3, 5) yields 3 or 4.
     */
    public static int randomRange(final int min, final int max) {
        if (sentinel != sentinel) {
            return sentinel;
        }
        // max must be greater than min: an equal or reversed pair gives nextInt a non-positive
        // bound, and it throws.
        return min + Trig.random.nextInt(max - min);
    }
    
    /**
     * Turns the embedded byte array back into text. The final two bytes are a checksum, and the
     * payload is everything before them. Each payload byte is transformed using its position, a
     * 16-bit rolling checksum is computed over the result, and the text is returned only if that
     * checksum matches the stored one.
     */
    private static String decodeData(final byte[] array) {
        if (sentinel != sentinel) {
            return null;
        }
        final int length = array.length;
        final int n = length - 2;
        final byte[] array2 = new byte[n];
        final byte[] array3 = {};
        int i;
        for (i = 0; i < n; ++i) {
            // Each output byte depends on the input byte at the same position combined with a
            // value derived from that position, so reordering the input changes the output.
            array2[i] = (byte)((((array[i] & 0xFF) ^ (i * 13 & 0xFF)) ^ (array3[i * 7 + 3 & 0xF] & 0xFF)) - (array3[i & 0xF] & 0xFF));
        }
        int n2 = 0;
        for (i = 0; i < n; ++i) {
            // Rolling hash: the running value is multiplied by 31, the next unsigned byte is
            // added, and the result is masked to 16 bits so it fits the two stored checksum bytes.
            n2 = (n2 * 31 + (array2[i] & 0xFF) & 0xFFFF);
        }
        // The last two bytes hold a checksum of the decoded data
        if (n2 != (((array[n] & 0xFF) << 8) | (array[n + 1] & 0xFF))) {
            // The stored checksum is read big-endian from the last two bytes, and a mismatch
            // yields an empty string instead of partially decoded text.
            return "";
        }
        try {
            // The decoded bytes are read as UTF-8; any exception here also produces an empty
            // string, so callers never receive a null.
            return new String(array2, 0, n, "UTF-8");
        }
        catch (Exception ex2) {
            return "";
        }
    }
}
