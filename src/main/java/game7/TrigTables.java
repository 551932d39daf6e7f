/*
 * Integer-only trigonometry and small numeric helpers, all driven by static tables. The static
 * initializer turns an embedded byte array into text, packs that text into intTable, and then
 * fills sinTable from pairs of intTable entries; most constants the methods use are read from
 * intTable by index. initTables must then be called to build cosTable and arcTable, which cos,
 * scaledCos and angleOf read, while sin and scaledSin need only the static initializer. The class
 * also formats a countdown string, splits strings on a delimiter, measures integer distance and
 * wraps one shared Random.
 */
package game7;

import java.util.Random;

public final class TrigTables {
    /**
     * Built by initTables by reading sinTable at mirrored indices across the same range; null
     * until that call.
     */
    private static short[] cosTable;
    /**
     * Text produced by decodeString in the static initializer; decodeIntTable is its only reader.
     */
    private static String encodedText;
    /**
     * One generator shared by nextRandomBelow and randomInRange, created last in the static
     * initializer.
     */
    private static Random random;
    /**
     * Filled in the static initializer from index and value pairs taken from intTable; any slot
     * not named there stays zero.
     */
    private static short[] sinTable;
    /**
     * Fixed-point ratios of sinTable to cosTable per index, built by initTables and scanned by
     * angleOf.
     */
    private static int[] arcTable;
    /**
     * Constant pool for the class: table sizes, range bounds, shift amounts and the sine values
     * are all read from it by index.
     */
    private static int[] intTable;

    //approximate the angle in degrees by searching the tangent table
    public final static int angleOf(int adjacent, int opposite) {
        int tangent = 0;

        if (adjacent != 0) {
            // Depends on arcTable, so initTables must have run. The tangent is scaled by the same
            // left shift of intTable[4] that initTables applies when building arcTable, so both
            // sides of the comparison share one fixed-point scale.
            tangent = Math.abs((opposite << intTable[4]) / adjacent);
            // Linear scan from intTable[1] up to intTable[2] for the first arcTable entry at or
            // above the tangent; the index of that entry becomes the angle.
            int idx = intTable[1];
            while (idx <= intTable[2]) {
                if (arcTable[idx] >= tangent) {
                    tangent = idx;
                    break;
                }
                idx++;
            }
            // When no entry is large enough the scan runs past intTable[2], and the angle falls
            // back to intTable[1].
            if (idx > intTable[2]) {
                tangent = intTable[1];
            }

            // The scan works on absolute values; these three sign tests move the angle into the
            // quadrant given by the signs of the inputs, and a non-negative opposite with a
            // non-negative adjacent keeps it unchanged.
            if (opposite >= 0 && adjacent < 0) {
                tangent = intTable[5] - tangent;
            }
            if (opposite < 0 && adjacent < 0) {
                tangent += 180;
            }
            if (opposite < 0 && adjacent >= 0) {
                return intTable[7] - tangent;
            }
            return tangent;
        }

        // A zero adjacent side would divide by zero above, so the vertical cases return fixed
        // entries: intTable[2] for a positive opposite side, intTable[6] for zero or negative,
        // including the point where both are zero.
        if (opposite > 0) {
            return intTable[2];
        }
        return intTable[6];
    }

    //every four chars of the decoded text form one int
    private static void decodeIntTable() {
        String s = encodedText;
        // The count rounds down, so up to three trailing chars are ignored; chars are packed high
        // first, so the chars 0, 0, 1, 2 give 258.
        intTable = new int[s.length() / 4];
        for (int i = 0; i < intTable.length; i++) {
            intTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                    | (s.charAt(i * 4 + 2) << 8)
                    | s.charAt(i * 4 + 3);
        }
    }

    public static String formatCountdown(long endTime, int offset) {
        String tt = "";
        // Time left until endTime plus offset, measured in milliseconds against
        // System.currentTimeMillis; anything under one second truncates to zero seconds and
        // returns an empty string.
        final long nn = (endTime + offset) - System.currentTimeMillis();
        long ss = nn / 1000;
        if (ss <= 0) {
            return "";
        }
        long hh = 0;
        long mm = 0;
        mm = ss / 60;
        // The units slide with the size: at a day or more hh holds whole days and mm the leftover
        // hours; at an hour or more hh is hours and mm minutes; at a minute or more mm is minutes
        // and ss seconds.
        if (ss >= 24 * 60 * 60) {
            hh = ss / (24 * 60 * 60);
            mm = (ss % (24 * 60 * 60)) / 3600;
        } else if (ss >= 60 * 60) {
            hh = ss / 3600;
            mm = (ss % 3600) / 60;
        } else if (ss >= 60) {
            mm = ss / 60;
            ss = ss % 60;
        }
        String tag = "";
        // Parts are joined with no separator and a zero low part is dropped when hh is set: 3725
        // seconds gives hh 1 and mm 2, so the text is 12, while 3600 seconds gives just 1. With hh
        // zero, 65 seconds gives mm 1 and ss 5, so 15.
        if (hh > 0) {
            if (hh >= 10) {
                if (mm < 1) {
                    tag = hh + "";
                } else if (mm < 10) {
                    tag = hh + "" + mm + "";
                } else {
                    tag = hh + "" + mm + "";
                }
            } else if (hh < 10) {
                if (mm < 1) {
                    tag = hh + "";
                } else if (mm < 10) {
                    tag = hh + "" + mm + "";
                } else {
                    tag = hh + "" + mm + "";
                }
            }
        } else if (mm > 0) {
            if (mm >= 10) {
                if (ss < 10) {
                    tag = mm + "" + ss + "";
                } else {
                    tag = mm + "" + ss + "";
                }
            } else if (mm < 10) {
                if (ss < 10) {
                    tag = mm + "" + ss + "";
                } else {
                    tag = mm + "" + ss + "";
                }
            }
        } else {
            // Under a minute the seconds are padded to two digits, so 7 seconds gives 07.
            if (ss < 10) {
                tag = "0" + ss + "";
            } else {
                tag = ss + "";
            }
        }
        tt = tag;
        return tt;
    }

    public static void initTables() {
        // Must run after the static initializer because it reads sinTable, and each call
        // reallocates both tables. For every index from intTable[1] to intTable[2], the cosine is
        // the sine at the mirrored index, and arcTable holds the sine shifted left by intTable[4]
        // divided by that cosine.
        cosTable = new short[intTable[0]];
        arcTable = new int[intTable[0]];
        for (int i = intTable[1]; i <= intTable[2]; i++) {
            cosTable[i] = sinTable[intTable[2] - i];
            // A zero cosine would divide by zero, so that slot gets the fixed entry intTable[3]
            // instead.
            if (cosTable[i] == 0) {
                arcTable[i] = intTable[3];
            } else {
                arcTable[i] = (sinTable[i] << intTable[4]) / cosTable[i];
            }
        }
    }

    private static void loadEncodedText() {
        // Runs first in the static initializer; the final two bytes of this array are the checksum
        // that decodeString compares against.
        final byte[] data = new byte[]{
            114, 112, 21, 114, -76, -109, -31, 95, -32, 54,
            -77, -3, 64, -34, -72, 73, -27, -17, -92, -59,
            -124, -61, -117, 47, -80, 6, -91, 75, 47, -53,
            74, -90, -46, -48, -74, -115, 84, 51, 65, -8,
            -128, 86, 19, -27, 127, -5, -103, 90, 2, 0,
            -123, -103, 36, 99, 17, -54, 80, -90, -61, 105,
            79, -85, -23, -8, 50, 48, 85, 14, -12, 83,
            33, -108, 32, -10, -13, -66, -97, 91, 57, -50,
            98, 96, 37, 114, -60, -125, -15, 102, -16, -58,
            -93, -46, -17, 11, 9, 28, -110, -112, -11, -21,
            -27, -13, -127, 63, -71, 22, 83, -89, -3, -37,
            89, 100, -62, -114, -105, -27, 100, 35, 106, 15,
            -112, 102, -58, 116, 15, -21, -87, 64, -14, -16,
            -107, 74, 79, 19, 97, -33, 21, -74, 51, -57,
            -100, 113, -7, -124, 34, 18, 101, 69, 4, 28,
            -7, -81, 48, -122, -14, 23, -81, 76, -62, -44,
            82, 80, 5, 117, -44, -78, -21, 127, 0, -42,
            -124, 103, -1, 124, 52, 36, -126, -127, -55, 37,
            -92, -29, -94, 79, -48, 39, 16, -73, -49, 43,
            125, 116, -78, -79, 59, -43, 116, -45, -116, 31,
            -96, 119, -62, -121, 31, -37, -81, 68, -30, -31,
            -25, 5, 68, 3, 113, 22, 112, 70, 36, 21,
            -97, -117, -119, -108, -6, 16, 117, -76, 90, -45,
            1, -65, 64, -65, -45, 39, -66, 125, 106, -28,
            66, 64, 111, 101, -28, -94, 18, 8, 16, -26,
            -125, 12, -113, 107, 42, 121, 3, 112, 21, 21,
            80, -109, -31, 88, 35, -105, -77, 71, -33, 120,
            121, 4, -93, -17, -75, -59, -124, -61, -105, 47,
            -80, 0, 99, -105, 47, -53, 104, 84, -46, -34,
            -124, -11, 84, 51, 97, -1, -128, 80, 114, -25,
            127, -5, -70, -92, 2, 14, 91, -91, 36, 99,
            51, -49, 80, -96, -128, 55, 79, -85, -52, -12,
            50, 62, -88, 85, -12, 77, 75, -97, 32, -10,
            -120, 7, -97, 93, 81, -60, 98, 96, 3, 5,
            -60, -99, 127, 111, -16, -58, -38, 87, -17, 13,
            -53, -104, -110, -112, -11, 13, -108, -13, -125, 121,
            50, 22, 83, -89, 86, 59, 89, 106, -128, 96,
            -59, -27, 100, 21, 81, 15, -110, -96, -16, -9,
            15, -21, -124, -76, -14, -2, -41, 83, 52, 19,
            97, 51, 96, -74, 53, 4, -40, -101, -7, -124,
            -9, 32, 101, 91, 73, -17, 49, -81, 48, -44,
            -29, 23, -83, -114, 106, -44, 82, 80, -28, 117,
            -44, -83, 2, 44, 0, -42, -109, 55, -1, 123,
            27, 105, -53, -128, 5, 37, 123, -29, -111, 74,
            -83, 38, 67, -73, -99, 43, 105, 121, 66, -80,
            -43, -43, -87, -45, -95, 26, -60, 118, 115, -121,
            75, -37, -71, 73, 61, -32, -91, -123, -97, 3,
            113, -22, 34, 70, 35, -44, 51, -117, -119, -108,
            -35, 16, 117, -86, -35, 115, 1, -65, 8, -106,
            -45, 36, 14, -69, -39, -28, -117, 64, 69, 122,
            65, -93, -47, -113, 90, -26, -125, 116, 43, 107,
            41, 52, -71, 112, 21, 10, 38, -109, -31, 95,
            -92, 54, -77, 68, 72, 27, 121, 4, 103, -96,
            -27, -38, -54, 67, -79, 47, -80, 68, 99, -105,
            44, 13, -63, 84, -46, -48, 116, -11, 84, 44,
            -125, -113, -128, 86, 19, -89, 127, -5, -100, -22,
            106, 0, -123, -91, -21, 99, 17, -54, -110, 6,
            -61, 55, 79, -19, -23, -12, 49, 126, 12, 85,
            -12, 83, 98, -97, 32, -15, 53, -48, -97, 91,
            57, 8, 98, 96, 32, -37, -97, -125, -15, 111,
            77, -58, -93, 84, 45, -41, 9, 20, -110, 90,
            -11, 53, -103, -84, 3, 63, -64, 17, -106, 47,
            63, 59, 89, -84, -62, -64, -64, 58, 22, 35,
            81, 15, 41, 102, 3, -12, -52, 30, -87, -76,
            -14, 6, -107, -107, 57, 76, -55, -33, 96, -74,
            110, -57, 95, -98, 60, -25, 34, 32, 101, 17,
            4, 67, 50, -22, -46, -122, -29, 23, -30, 75,
            -55, -39, 17, -6, 53, 117, -44, 97, -63, 127,
            3, 17, 109, 103, -1, 123, 72, 36, -126, -113,
            64, -112, -92, -29, -111, -1, -48, 38, 70, 116,
            31, 43, 105, 116, 3, -80, -43, -54, 57, -100,
            -95, 31, -96, 0, 115, -121, 28, 30, 15, 68,
            -30, -32, 80, -123, 68, 28, -78, -73, 112, 70,
            35, 107, 111, -117, -116, -39, 88, 16, 117, -75,
            -81, 115, 1, -70, -125, 90, -45, 39, -65, 1,
            -39, -28, 65, 15, 11, 101, -28, -93, -66, -113,
            16, -31, 70, -80, -113, 107, 41, -116, 114, 112,
            17, 21, 125, -114};
        encodedText = decodeString(data);
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        // Squares are taken in int, so coordinate differences above about 46340 overflow before
        // any root is taken.
        int dist = (x1 - x2) * (x1 - x2)
                + (y1 - y2) * (y1 - y2);
        //if the (squared) distance between the points is not
        // positive, skip the square root
        if (dist <= 0) {
            return intTable[1];
        }
        //standard Newton method to get square root
        int newton = (dist + intTable[8]) / intTable[9];
        int error;
        // Each pass derives a new estimate from the previous one; the loop stops once two
        // consecutive estimates differ by no more than intTable[8], so the result is an integer
        // approximation.
        do {
            error = newton;
            newton = (newton / intTable[9])
                    + (dist / (newton << intTable[8]));
        } while (Math.abs(error - newton) > intTable[8]);
        return newton;
    }

    //return  scale * cosine
    public static int scaledCos(int _i, int _r) {
        int tt = normalizeAngle(_i);
        // Reads cosTable, so initTables must have run. Multiplication binds tighter than the
        // shift, so the table value times _r is shifted right by intTable[4]; the arithmetic shift
        // rounds negative products toward minus infinity.
        tt = cos(tt) * _r >> intTable[4];
        return tt;
    }

    public static void recenterVector(ScaledGraphics g) {
        //Reset the translation and clip to the full screen
        g.translate(-g.getOriginX(), -g.getOriginY());
        // The clip starts at intTable[1] on both axes and spans the screen size held by
        // MainGameCanvas.
        g.setClip(intTable[1], intTable[1], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
    }

    //split a string into substrings delimited by a flag string
    //preceding substrings are at lower index; 0 is earliest
    public static String[] splitString(String base, String flag, int lastIdx) {
        String tt[];
        //find offset of next splitter
        int offset = base.indexOf(flag);
        //if flag is found, there is at least one more field
        if (offset >= 0) {
            //set next field
            tt = splitString(base.substring(offset + flag.length()), flag, lastIdx + intTable[8]);
        } //if flag is not found, this token marks the end of the list
        else {
            // Only the deepest call, which finds no flag, allocates the array, sized from its own
            // lastIdx; each return then writes its field into its own slot.
            tt = new String[lastIdx + intTable[8]];
            offset = base.length();
        }
        //assign current field
        tt[lastIdx] = base.substring(intTable[1], offset);
        return tt;
    }

    //return product of sine and a rational r
    public static int scaledSin(int _i, int _r) {
        int tt = normalizeAngle(_i);
        // Same scaling as scaledCos but reads sinTable, so it works right after class loading
        // without initTables.
        tt = sin(tt) * _r >> intTable[4];
        return tt;
    }

    //Get sin
    public final static int sin(int angle) {
        int tt = normalizeAngle(angle);
        // The angle is normalized and folded into four ranges bounded by intTable[2], intTable[5]
        // and intTable[6]. The first two ranges read sinTable directly or at a mirrored index, and
        // the last two negate, which lets one table cover the full circle.
        if (tt >= 0 && tt < intTable[2]) {
            return sinTable[tt];
        }
        if (tt >= intTable[2] && tt < intTable[5]) {
            return sinTable[intTable[5] - tt];
        }
        if (tt >= intTable[5] && tt < intTable[6]) {
            return -sinTable[tt - intTable[5]];
        }
        // The last range reads the index mirrored around intTable[7].
        return -sinTable[intTable[7] - tt];
    }

    //Get cos
    public final static int cos(int angle) {
        int tt = normalizeAngle(angle);
        // Same range split as sin but over cosTable, so initTables must have run; here the middle
        // two ranges are negated and the outer two are not.
        if (tt >= 0 && tt < intTable[2]) {
            return cosTable[tt];
        }
        if (tt >= intTable[2] && tt < intTable[5]) {
            return -cosTable[intTable[5] - tt];
        }
        if (tt >= intTable[5] && tt < intTable[6]) {
            return -cosTable[tt - intTable[5]];
        }
        return cosTable[intTable[7] - tt];
    }

    public final static int normalizeAngle(int _r) {
        // At most one turn of 360 is removed or added, so inputs more than a full turn out stay
        // out of range: -400 comes back as -40.
        if (_r >= intTable[7]) {
            _r -= 360;
        }
        if (_r >= 0) {
            return _r;
        }
        return _r + 360;
    }

    public static int abs(int _r) {
        // Zero and negatives are negated; Integer.MIN_VALUE has no positive int and comes back
        // unchanged.
        if (_r > 0) {
            return _r;
        }
        return -_r;
    }

    public static int nextRandomBelow(int _i) {
        // Returns 0 up to _i minus one; Random.nextInt throws IllegalArgumentException unless _i
        // is positive.
        return random.nextInt(_i);
    }

    public static int randomInRange(int _i, int _x) {
        // Lower bound inclusive, upper exclusive, so randomInRange(3, 7) returns 3 to 6; _x must
        // exceed _i, and the difference must fit in an int.
        return _i + random.nextInt(_x - _i);
    }

    //XOR-decode the data; the last two bytes hold a 16-bit checksum of the result
    private static String decodeString(byte[] bb) {
        // The output is two bytes shorter than the input because the trailing pair is not text.
        final byte[] raw = new byte[bb.length - 2];
        byte[] secret = new byte[]{};
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte) ((((bb[i] & 0xff) ^ ((i * 13) & 0xff) ^ (secret[(i * 7 + 3) & 0xf] & 0xff)) - (secret[i & 0xf] & 0xff)) & 0xff);
        }
        // Rolling hash: multiply by 31 and add each decoded byte as unsigned, keeping only 16 bits
        // after every step.
        int xx = 0;
        for (int i = 0; i < raw.length; i++) {
            xx = xx * 31 + (raw[i] & 0xFF);
            xx &= 0xFFFF;
        }
        // The expected value is read high byte first. On a mismatch, or if the UTF-8 conversion
        // throws, the method returns an empty string instead of passing on an error.
        int sum = ((bb[bb.length - 2] & 0xff) << 8) | (bb[bb.length - 1] & 0xff);
        if (xx != sum) {
            return "";
        }
        try {
            return new String(raw, 0, raw.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // Order matters: encodedText must exist before decodeIntTable reads it, and intTable must
        // exist before sinTable can be sized and filled.
        loadEncodedText();
        decodeIntTable();
        // sinTable gets intTable[0] slots; each line stores the value entry at the slot named by
        // an index entry, and a few values are written to more than one slot.
        final short[] c = new short[intTable[0]];
        c[intTable[1]] = (short) intTable[1];
        c[intTable[8]] = (short) intTable[10];
        c[intTable[9]] = (short) intTable[11];
        c[intTable[12]] = (short) intTable[13];
        c[intTable[14]] = (short) intTable[15];
        c[intTable[16]] = (short) intTable[17];
        c[intTable[18]] = (short) intTable[19];
        c[intTable[20]] = (short) intTable[21];
        c[intTable[22]] = (short) intTable[23];
        c[intTable[24]] = (short) intTable[25];
        c[intTable[4]] = (short) intTable[26];
        c[intTable[27]] = (short) intTable[28];
        c[intTable[29]] = (short) intTable[30];
        c[intTable[31]] = (short) intTable[32];
        c[intTable[33]] = (short) intTable[34];
        c[intTable[35]] = (short) intTable[36];
        c[intTable[37]] = (short) intTable[38];
        c[intTable[39]] = (short) intTable[40];
        c[intTable[10]] = (short) intTable[41];
        c[intTable[42]] = (short) intTable[43];
        c[intTable[44]] = (short) intTable[45];
        c[intTable[46]] = (short) intTable[47];
        c[intTable[48]] = (short) intTable[49];
        c[intTable[50]] = (short) intTable[51];
        c[intTable[52]] = (short) intTable[53];
        c[intTable[54]] = (short) intTable[55];
        c[intTable[56]] = (short) intTable[57];
        c[intTable[58]] = (short) intTable[59];
        c[intTable[60]] = (short) intTable[61];
        c[intTable[62]] = (short) intTable[63];
        c[intTable[64]] = (short) intTable[65];
        c[intTable[66]] = (short) intTable[67];
        c[intTable[68]] = (short) intTable[69];
        c[intTable[70]] = (short) intTable[71];
        c[intTable[72]] = (short) intTable[73];
        c[intTable[74]] = (short) intTable[75];
        c[intTable[11]] = (short) intTable[76];
        c[intTable[77]] = (short) intTable[78];
        c[intTable[79]] = (short) intTable[80];
        c[intTable[81]] = (short) intTable[82];
        c[intTable[83]] = (short) intTable[84];
        c[intTable[85]] = (short) intTable[86];
        c[intTable[87]] = (short) intTable[88];
        c[intTable[89]] = (short) intTable[90];
        c[intTable[91]] = (short) intTable[92];
        c[intTable[93]] = (short) intTable[94];
        c[intTable[95]] = (short) intTable[96];
        c[intTable[97]] = (short) intTable[98];
        c[intTable[99]] = (short) intTable[100];
        c[intTable[101]] = (short) intTable[102];
        c[intTable[103]] = (short) intTable[104];
        c[intTable[105]] = (short) intTable[106];
        c[intTable[107]] = (short) intTable[108];
        c[intTable[109]] = (short) intTable[110];
        c[intTable[13]] = (short) intTable[111];
        c[intTable[112]] = (short) intTable[113];
        c[intTable[114]] = (short) intTable[115];
        c[intTable[116]] = (short) intTable[117];
        c[intTable[118]] = (short) intTable[119];
        c[intTable[120]] = (short) intTable[121];
        c[intTable[122]] = (short) intTable[123];
        c[intTable[124]] = (short) intTable[125];
        c[intTable[126]] = (short) intTable[127];
        c[intTable[128]] = (short) intTable[129];
        c[intTable[130]] = (short) intTable[131];
        c[intTable[132]] = (short) intTable[133];
        c[intTable[134]] = (short) intTable[135];
        c[intTable[136]] = (short) intTable[137];
        c[intTable[138]] = (short) intTable[139];
        c[intTable[140]] = (short) intTable[141];
        c[intTable[142]] = (short) intTable[143];
        c[intTable[15]] = (short) intTable[144];
        c[intTable[145]] = (short) intTable[146];
        c[intTable[147]] = (short) intTable[148];
        c[intTable[149]] = (short) intTable[150];
        c[intTable[151]] = (short) intTable[152];
        c[intTable[153]] = (short) intTable[154];
        c[intTable[155]] = (short) intTable[156];
        c[intTable[157]] = (short) intTable[158];
        c[intTable[159]] = (short) intTable[160];
        c[intTable[161]] = (short) intTable[162];
        c[intTable[163]] = (short) intTable[164];
        c[intTable[165]] = (short) intTable[166];
        c[intTable[167]] = (short) intTable[168];
        c[intTable[169]] = (short) intTable[170];
        c[intTable[171]] = (short) intTable[172];
        c[intTable[173]] = (short) intTable[174];
        c[intTable[175]] = (short) intTable[176];
        c[intTable[177]] = (short) intTable[176];
        c[intTable[17]] = (short) intTable[178];
        c[intTable[2]] = (short) intTable[178];
        sinTable = c;
        random = new Random();
    }
}
