/*
 * Computes integer trigonometry from lookup tables, plus distance, remaining-time text, string
 * splitting and random helpers. The static initializer decodes a byte array into a string and
 * unpacks it into the int array `constants`. It then fills `sineTable` from index/value pairs
 * taken from those constants. `initTables` derives the cosine and tangent tables from it, and
 * `sin`, `cos` and `atan2` read those tables. Table sizes, quadrant limits and the fixed-point
 * shift all come from `constants`, so it must be unpacked before any other member runs, and the
 * static initializer guarantees that.
 */
package game19;

import java.util.Random;

/**
 * Has only static members, so every caller shares the same tables and the same `Random`.
 */
public final class TrigMath {
    /**
     * Filled only by the static initializer; indices that no constant pair names stay zero.
     */
    private static short[] sineTable;
    /**
     * Null until `initTables` runs, so `cos`, `cosScaled` and `atan2` throw NullPointerException
     * before that call.
     */
    private static short[] cosineTable;
    /**
     * Holds the sine/cosine ratio for each index, shifted left by `constants[4]` so it stays in
     * integer fixed point.
     */
    private static int[] tangentTable;
    private static Random random;
    /**
     * Decoded text; every four characters of it form one entry of `constants`.
     */
    private static String packedConstants;
    private static int[] constants;

    static {
        // The order is required: the string must be decoded before it can be unpacked, and the
        // table size and pairs below read `constants`.
        initEncoded();
        unpackConstants();
        int i = constants[0];
        // The array length comes from `constants[0]`, so every index used below and in `sin` must
        // be smaller than it.
        sineTable = new short[i];
        // Each line from here on stores the value `constants[b]` at index `constants[a]`, so both
        // the layout and the contents of the table come from the unpacked data.
        sineTable[constants[1]] = (short) constants[1];
        sineTable[constants[8]] = (short) constants[10];
        sineTable[constants[9]] = (short) constants[11];
        sineTable[constants[12]] = (short) constants[13];
        sineTable[constants[14]] = (short) constants[15];
        sineTable[constants[16]] = (short) constants[17];
        sineTable[constants[18]] = (short) constants[19];
        sineTable[constants[20]] = (short) constants[21];
        sineTable[constants[22]] = (short) constants[23];
        sineTable[constants[24]] = (short) constants[25];
        sineTable[constants[4]] = (short) constants[26];
        sineTable[constants[27]] = (short) constants[28];
        sineTable[constants[29]] = (short) constants[30];
        sineTable[constants[31]] = (short) constants[32];
        sineTable[constants[33]] = (short) constants[34];
        sineTable[constants[35]] = (short) constants[36];
        sineTable[constants[37]] = (short) constants[38];
        sineTable[constants[39]] = (short) constants[40];
        sineTable[constants[10]] = (short) constants[41];
        sineTable[constants[42]] = (short) constants[43];
        sineTable[constants[44]] = (short) constants[45];
        sineTable[constants[46]] = (short) constants[47];
        sineTable[constants[48]] = (short) constants[49];
        sineTable[constants[50]] = (short) constants[51];
        sineTable[constants[52]] = (short) constants[53];
        sineTable[constants[54]] = (short) constants[55];
        sineTable[constants[56]] = (short) constants[57];
        sineTable[constants[58]] = (short) constants[59];
        sineTable[constants[60]] = (short) constants[61];
        sineTable[constants[62]] = (short) constants[63];
        sineTable[constants[64]] = (short) constants[65];
        sineTable[constants[66]] = (short) constants[67];
        sineTable[constants[68]] = (short) constants[69];
        sineTable[constants[70]] = (short) constants[71];
        sineTable[constants[72]] = (short) constants[73];
        sineTable[constants[74]] = (short) constants[75];
        sineTable[constants[11]] = (short) constants[76];
        sineTable[constants[77]] = (short) constants[78];
        sineTable[constants[79]] = (short) constants[80];
        sineTable[constants[81]] = (short) constants[82];
        sineTable[constants[83]] = (short) constants[84];
        sineTable[constants[85]] = (short) constants[86];
        sineTable[constants[87]] = (short) constants[88];
        sineTable[constants[89]] = (short) constants[90];
        sineTable[constants[91]] = (short) constants[92];
        sineTable[constants[93]] = (short) constants[94];
        sineTable[constants[95]] = (short) constants[96];
        sineTable[constants[97]] = (short) constants[98];
        sineTable[constants[99]] = (short) constants[100];
        sineTable[constants[101]] = (short) constants[102];
        sineTable[constants[103]] = (short) constants[104];
        sineTable[constants[105]] = (short) constants[106];
        sineTable[constants[107]] = (short) constants[108];
        sineTable[constants[109]] = (short) constants[110];
        sineTable[constants[13]] = (short) constants[111];
        sineTable[constants[112]] = (short) constants[113];
        sineTable[constants[114]] = (short) constants[115];
        sineTable[constants[116]] = (short) constants[117];
        sineTable[constants[118]] = (short) constants[119];
        sineTable[constants[120]] = (short) constants[121];
        sineTable[constants[122]] = (short) constants[123];
        sineTable[constants[124]] = (short) constants[125];
        sineTable[constants[126]] = (short) constants[127];
        sineTable[constants[128]] = (short) constants[129];
        sineTable[constants[130]] = (short) constants[131];
        sineTable[constants[132]] = (short) constants[133];
        sineTable[constants[134]] = (short) constants[135];
        sineTable[constants[136]] = (short) constants[137];
        sineTable[constants[138]] = (short) constants[139];
        sineTable[constants[140]] = (short) constants[141];
        sineTable[constants[142]] = (short) constants[143];
        sineTable[constants[15]] = (short) constants[144];
        sineTable[constants[145]] = (short) constants[146];
        sineTable[constants[147]] = (short) constants[148];
        sineTable[constants[149]] = (short) constants[150];
        sineTable[constants[151]] = (short) constants[152];
        sineTable[constants[153]] = (short) constants[154];
        sineTable[constants[155]] = (short) constants[156];
        sineTable[constants[157]] = (short) constants[158];
        sineTable[constants[159]] = (short) constants[160];
        sineTable[constants[161]] = (short) constants[162];
        sineTable[constants[163]] = (short) constants[164];
        sineTable[constants[165]] = (short) constants[166];
        sineTable[constants[167]] = (short) constants[168];
        sineTable[constants[169]] = (short) constants[170];
        sineTable[constants[171]] = (short) constants[172];
        sineTable[constants[173]] = (short) constants[174];
        sineTable[constants[175]] = (short) constants[176];
        // Neighbouring indices can share one value, as here and in the last two assignments.
        sineTable[constants[177]] = (short) constants[176];
        sineTable[constants[17]] = (short) constants[178];
        sineTable[constants[2]] = (short) constants[178];
        // Created after the table, so `nextInt` and `randomRange` only work once the class is
        // initialised.
        random = new Random();
    }

    /**
     * Takes x first and y second, and returns an angle in the same units as `sin`. It finds the
     * first-quadrant angle from the tangent table, then mirrors or shifts it into the quadrant
     * given by the signs of x and y.
     */
    public static final int atan2(int x, int y) {
        if (x != 0) {
            // Shifting y by `constants[4]` puts the ratio in the same fixed-point scale as
            // `tangentTable`, so the two compare directly; the absolute value leaves the quadrant
            // to the sign checks below.
            int ratio = Math.abs((y << constants[4]) / x);
            // first table angle whose tangent reaches the ratio
            int j = constants[1];
            int angle;
            while (true) {
                // If no entry up to `constants[2]` reaches the ratio, the result falls back to
                // `constants[1]`.
                if (j > constants[2]) {
                    angle = constants[1];
                    break;
                }
                if (tangentTable[j] >= ratio) {
                    angle = j;
                    break;
                }
                j++;
            }
            int i = angle;
            // For negative x with y zero or above, the angle is mirrored about `constants[5]`.
            if (y >= 0 && x < 0) {
                i = constants[5] - angle;
            }
            // For both negative, it is shifted by half a turn of the 360 used in `normalizeAngle`.
            if (y < 0 && x < 0) {
                i += 180;
            }
            // For negative y with x zero or above, the angle is mirrored from `constants[7]`.
            if (y < 0 && x >= 0) {
                return constants[7] - i;
            }
            return i;
        }
        // A vertical direction skips the division; y equal to zero also takes the `constants[6]`
        // branch.
        return y > 0 ? constants[2] : constants[6];
    }

    /**
     * Builds each int from four characters with the first one in the top byte, so chars 0, 0, 1, 2
     * give 1<<8 | 2 = 258. Characters left over past a multiple of four are ignored.
     */
    private static void unpackConstants() {
        String packed = packedConstants;
        int len = packed.length() / 4;
        constants = new int[len];
        for (int i = 0; i < len; i++) {
            constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
        }
    }

    /**
     * Returns "" once `time + duration` is not in the future. Otherwise it picks the two largest
     * units that apply and concatenates their numbers.
     */
    public static String formatRemaining(long time, int duration) {
        String result = "";
        long totalSeconds;
        // Integer division drops the fractional second, so 999 ms left counts as zero and yields
        // "".
        if ((totalSeconds = (time + duration - System.currentTimeMillis()) / 1000L) <= 0L) {
            return "";
        }
        long days = 0L;
        long hours = 0L;
        long minutes = totalSeconds / 60L;
        long seconds = totalSeconds;
        // Only the pair used by the text branch is set. For example 3725 s gives hours 1 and
        // minutes (3725 % 3600) / 60 = 2, so the text is "12".
        if (totalSeconds >= 86400L) {
            days = totalSeconds / 86400L;
            hours = totalSeconds % 86400L / 3600L;
        } else if (totalSeconds >= 3600L) {
            hours = totalSeconds / 3600L;
            minutes = totalSeconds % 3600L / 60L;
        } else if (totalSeconds >= 60L) {
            minutes = totalSeconds / 60L;
            seconds = totalSeconds % 60L;
        } else {
            seconds = totalSeconds;
        }
        String text;
        if (days > 0L) {
            if (days >= 10L) {
                text = hours < 1L ? days + "" : (hours < 10L ? days + "" + hours + "" : days + "" + hours + "");
            } else {
                if (days >= 10L) {
                    return result;
                }
                text = hours < 1L ? days + "" : (hours < 10L ? days + "" + hours + "" : days + "" + hours + "");
            }
        } else if (hours > 0L) {
            if (hours >= 10L) {
                text = minutes < 1L ? hours + "" : (minutes < 10L ? hours + "" + minutes + "" : hours + "" + minutes + "");
            } else {
                if (hours >= 10L) {
                    return result;
                }
                text = minutes < 1L ? hours + "" : (minutes < 10L ? hours + "" + minutes + "" : hours + "" + minutes + "");
            }
        } else if (minutes > 0L) {
            if (minutes >= 10L) {
                if (seconds >= 10L) {
                    text = minutes + "" + seconds + "";
                } else {
                    if (seconds >= 10L) {
                        return result;
                    }
                    text = minutes + "" + seconds + "";
                }
            } else {
                if (minutes >= 10L) {
                    return result;
                }
                if (seconds >= 10L) {
                    text = minutes + "" + seconds + "";
                } else {
                    if (seconds >= 10L) {
                        return result;
                    }
                    text = minutes + "" + seconds + "";
                }
            }
        } else {
            // Under a minute, single digits get a leading zero, so 7 s becomes "07".
            text = seconds >= 10L ? seconds + "" : "0" + seconds + "";
        }
        return text;
    }

    /**
     * Must run after class initialisation and before any cosine or tangent lookup. It fills only
     * indices `constants[1]` through `constants[2]` of both tables.
     */
    public static void initTables() {
        cosineTable = new short[constants[0]];
        tangentTable = new int[constants[0]];
        for (int i = constants[1]; i <= constants[2]; i++) {
            // Cosine is read as sine mirrored about `constants[2]`, so index i takes the sine
            // entry at `constants[2] - i`.
            cosineTable[i] = sineTable[constants[2] - i];
            int j = sineTable[i];
            int k = cosineTable[i];
            // A zero cosine would divide by zero, so that entry gets `constants[3]` instead of a
            // ratio.
            if (k == 0) {
                tangentTable[i] = constants[3];
            } else {
                int ratio = (j << constants[4]) / k;
                tangentTable[i] = ratio;
            }
        }
    }

    // integer square root of the squared distance by Newton iteration
    public static int distance(int x1, int y1, int x2, int y2) {
        // Computed in int, so large coordinate differences can wrap; a non-positive sum, including
        // zero distance, returns `constants[1]` without iterating.
        int combined = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
        if (combined <= 0) {
            return constants[1];
        }
        // The first guess and each step divide by `constants[9]` and shift by `constants[8]`. The
        // loop ends once two successive guesses differ by no more than `constants[8]`.
        int guess = (combined + constants[8]) / constants[9];
        int current;
        do {
            current = guess;
            guess = guess / constants[9] + combined / (guess << constants[8]);
        } while (Math.abs(current - guess) > constants[8]);
        return guess;
    }

    public static int cosScaled(int angle, int scale) {
        // Scales the table value by `scale` and then drops the table's fixed-point shift.
        // Normalizing here as well as in `cos` changes nothing, because an angle already in range
        // is returned unchanged.
        return cos(normalizeAngle(angle)) * scale >> constants[4];
    }

    /**
     * Translates by the negation of the current offsets, then clips to a screen-sized rectangle at
     * (`constants[1]`, `constants[1]`) using `GameManager`'s dimensions.
     */
    public static void negateAndCenter(ScaledGraphics gfx) {
        int ox = -gfx.getOffsetX();
        int oy = -gfx.getOffsetY();
        gfx.translate(ox, oy);
        gfx.setClip(constants[1], constants[1], GameManager.screenWidth, GameManager.screenHeight);
    }

    /**
     * Folds the normalized angle onto the stored table range using the quadrant boundaries
     * `constants[2]`, `constants[5]`, `constants[6]` and `constants[7]`. The second half of the
     * range returns the negated entry.
     */
    public static final int sin(int angle) {
        int a = normalizeAngle(angle);
        if (a >= 0 && a < constants[2]) {
            return sineTable[a];
        }
        if (a >= constants[2] && a < constants[5]) {
            return sineTable[constants[5] - a];
        }
        if (a >= constants[5] && a < constants[6]) {
            return -sineTable[a - constants[5]];
        }
        return -sineTable[constants[7] - a];
    }

    /**
     * Uses the same quadrant folding as `sin`, but the sign is negative in the middle two ranges
     * and positive in the first and last.
     */
    public static final int cos(int angle) {
        int a = normalizeAngle(angle);
        if (a >= 0 && a < constants[2]) {
            return cosineTable[a];
        }
        if (a >= constants[2] && a < constants[5]) {
            return -cosineTable[constants[5] - a];
        }
        if (a >= constants[5] && a < constants[6]) {
            return -cosineTable[a - constants[5]];
        }
        return cosineTable[constants[7] - a];
    }

    /**
     * Moves the angle by at most one step of 360 in either direction, so an input more than one
     * turn outside `[0, constants[7])` stays out of range and can index past the tables.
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

    public static int sinScaled(int angle, int scale) {
        return sin(normalizeAngle(angle)) * scale >> constants[4];
    }

    /**
     * Splits recursively: each call takes the text before the first `delim` and passes the rest
     * down with `arraySize + constants[8]`. The deepest call allocates the array just large enough
     * for its own index, and each level then stores its piece at its own `arraySize` slot on the
     * way back. Slots below the caller's starting `arraySize` stay null. An empty `delim` matches
     * at index 0 every time, so the recursion never shrinks the text and ends in
     * StackOverflowError.
     */
    public static String[] split(String text, String delim, int arraySize) {
        String remaining = text;
        int delimIndex = remaining.indexOf(delim);
        String current;
        String[] parts;
        if (delimIndex >= 0) {
            parts = split(remaining.substring(delimIndex + delim.length()), delim, arraySize + constants[8]);
            current = remaining.substring(constants[1], delimIndex);
        } else {
            parts = new String[arraySize + constants[8]];
            current = remaining.substring(constants[1], remaining.length());
        }
        parts[arraySize] = current;
        return parts;
    }

    /**
     * Zero takes the negation branch and stays zero; Integer.MIN_VALUE negates to itself and stays
     * negative.
     */
    public static int abs(int a) {
        if (a > 0) {
            return a;
        }
        return -a;
    }

    public static int nextInt(int bound) {
        // `Random.nextInt` throws IllegalArgumentException when `bound` is zero or negative.
        return random.nextInt(bound);
    }

    public static int randomRange(int min, int max) {
        // `min` is included and `max` excluded; it throws unless `max - min` is positive without
        // int overflow.
        return min + random.nextInt(max - min);
    }

    /**
     * Runs first in the static initializer, because `unpackConstants` reads the string this
     * stores.
     */
    private static void initEncoded() {
        byte[] encoded = new byte[]{114, 112, 21, 114, -76, -109, -31, 95, -32, 54, -77, -3, 64, -34, -72, 73, -27, -17, -92, -59, -124, -61, -117, 47, -80, 6, -91, 75, 47, -53, 74, -90, -46, -48, -74, -115, 84, 51, 65, -8, -128, 86, 19, -27, 127, -5, -103, 90, 2, 0, -123, -103, 36, 99, 17, -54, 80, -90, -61, 105, 79, -85, -23, -8, 50, 48, 85, 14, -12, 83, 33, -108, 32, -10, -13, -66, -97, 91, 57, -50, 98, 96, 37, 114, -60, -125, -15, 102, -16, -58, -93, -46, -17, 11, 9, 28, -110, -112, -11, -21, -27, -13, -127, 63, -71, 22, 83, -89, -3, -37, 89, 100, -62, -114, -105, -27, 100, 35, 106, 15, -112, 102, -58, 116, 15, -21, -87, 64, -14, -16, -107, 74, 79, 19, 97, -33, 21, -74, 51, -57, -100, 113, -7, -124, 34, 18, 101, 69, 4, 28, -7, -81, 48, -122, -14, 23, -81, 76, -62, -44, 82, 80, 5, 117, -44, -78, -21, 127, 0, -42, -124, 103, -1, 124, 52, 36, -126, -127, -55, 37, -92, -29, -94, 79, -48, 39, 16, -73, -49, 43, 125, 116, -78, -79, 59, -43, 116, -45, -116, 31, -96, 119, -62, -121, 31, -37, -81, 68, -30, -31, -25, 5, 68, 3, 113, 22, 112, 70, 36, 21, -97, -117, -119, -108, -6, 16, 117, -76, 90, -45, 1, -65, 64, -65, -45, 39, -66, 125, 106, -28, 66, 64, 111, 101, -28, -94, 18, 8, 16, -26, -125, 12, -113, 107, 42, 121, 3, 112, 21, 21, 80, -109, -31, 88, 35, -105, -77, 71, -33, 120, 121, 4, -93, -17, -75, -59, -124, -61, -105, 47, -80, 0, 99, -105, 47, -53, 104, 84, -46, -34, -124, -11, 84, 51, 97, -1, -128, 80, 114, -25, 127, -5, -70, -92, 2, 14, 91, -91, 36, 99, 51, -49, 80, -96, -128, 55, 79, -85, -52, -12, 50, 62, -88, 85, -12, 77, 75, -97, 32, -10, -120, 7, -97, 93, 81, -60, 98, 96, 3, 5, -60, -99, 127, 111, -16, -58, -38, 87, -17, 13, -53, -104, -110, -112, -11, 13, -108, -13, -125, 121, 50, 22, 83, -89, 86, 59, 89, 106, -128, 96, -59, -27, 100, 21, 81, 15, -110, -96, -16, -9, 15, -21, -124, -76, -14, -2, -41, 83, 52, 19, 97, 51, 96, -74, 53, 4, -40, -101, -7, -124, -9, 32, 101, 91, 73, -17, 49, -81, 48, -44, -29, 23, -83, -114, 106, -44, 82, 80, -28, 117, -44, -83, 2, 44, 0, -42, -109, 55, -1, 123, 27, 105, -53, -128, 5, 37, 123, -29, -111, 74, -83, 38, 67, -73, -99, 43, 105, 121, 66, -80, -43, -43, -87, -45, -95, 26, -60, 118, 115, -121, 75, -37, -71, 73, 61, -32, -91, -123, -97, 3, 113, -22, 34, 70, 35, -44, 51, -117, -119, -108, -35, 16, 117, -86, -35, 115, 1, -65, 8, -106, -45, 36, 14, -69, -39, -28, -117, 64, 69, 122, 65, -93, -47, -113, 90, -26, -125, 116, 43, 107, 41, 52, -71, 112, 21, 10, 38, -109, -31, 95, -92, 54, -77, 68, 72, 27, 121, 4, 103, -96, -27, -38, -54, 67, -79, 47, -80, 68, 99, -105, 44, 13, -63, 84, -46, -48, 116, -11, 84, 44, -125, -113, -128, 86, 19, -89, 127, -5, -100, -22, 106, 0, -123, -91, -21, 99, 17, -54, -110, 6, -61, 55, 79, -19, -23, -12, 49, 126, 12, 85, -12, 83, 98, -97, 32, -15, 53, -48, -97, 91, 57, 8, 98, 96, 32, -37, -97, -125, -15, 111, 77, -58, -93, 84, 45, -41, 9, 20, -110, 90, -11, 53, -103, -84, 3, 63, -64, 17, -106, 47, 63, 59, 89, -84, -62, -64, -64, 58, 22, 35, 81, 15, 41, 102, 3, -12, -52, 30, -87, -76, -14, 6, -107, -107, 57, 76, -55, -33, 96, -74, 110, -57, 95, -98, 60, -25, 34, 32, 101, 17, 4, 67, 50, -22, -46, -122, -29, 23, -30, 75, -55, -39, 17, -6, 53, 117, -44, 97, -63, 127, 3, 17, 109, 103, -1, 123, 72, 36, -126, -113, 64, -112, -92, -29, -111, -1, -48, 38, 70, 116, 31, 43, 105, 116, 3, -80, -43, -54, 57, -100, -95, 31, -96, 0, 115, -121, 28, 30, 15, 68, -30, -32, 80, -123, 68, 28, -78, -73, 112, 70, 35, 107, 111, -117, -116, -39, 88, 16, 117, -75, -81, 115, 1, -70, -125, 90, -45, 39, -65, 1, -39, -28, 65, 15, 11, 101, -28, -93, -66, -113, 16, -31, 70, -80, -113, 107, 41, -116, 114, 112, 17, 21, 125, -114};
        packedConstants = decodeChecked(encoded);
    }

    /**
     * Returns "" when the checksum over the decoded bytes does not match the trailing pair or when
     * UTF-8 decoding fails, so callers never receive null.
     */
    private static String decodeChecked(byte[] bytes) {
        String result = "";
        int dataLen = bytes.length - 2;
        byte[] data = new byte[dataLen];
        byte[] xorKey = new byte["".length()];
        for (int i = 0; i < dataLen; i++) {
            // Each byte is XORed with `(i * 13) & 255` and a key byte, then a second key byte is
            // subtracted modulo 256.
            int transformed = (bytes[i] & 255) ^ ((i * 13) & 255) ^ (xorKey[(i * 7 + 3) & 15] & 255);
            data[i] = (byte) ((transformed - (xorKey[i & 15] & 255)) & 255);
        }
        int checksum = 0;
        for (int i = 0; i < dataLen; i++) {
            // Rolling hash with multiplier 31, kept to 16 bits so that it can be compared with the
            // two-byte trailer.
            checksum = (checksum * 31 + (data[i] & 255)) & 65535;
        }
        // the last two bytes hold the expected checksum
        int expected = ((bytes[dataLen] & 255) << 8) | (bytes[dataLen + 1] & 255);
        if (checksum != expected) {
            return result;
        }
        try {
            result = new String(data, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            result = "";
        }
        return result;
    }
}
