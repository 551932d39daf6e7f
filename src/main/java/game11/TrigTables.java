/*
 * Provides whole-degree integer trigonometry from lookup tables, with atan2, distance, countdown
 * text, string splitting, a graphics reset and random numbers built on the same shared state.
 * Class loading runs the static block, which decodes a packed byte table into text, unpacks that
 * text into the shared constants array, and fills the sine table from index/value pairs in it. The
 * cosine and tangent tables are built only by initTables, which nothing in the class calls, so it
 * must run before cos, scaledCos, scaledSin's counterpart or atan2 touch them. Every member is
 * static and all methods share the same tables, constants and one Random.
 */
package game11;

import java.util.Random;

public final class TrigTables {

    /**
     * Filled once by the static block from index/value pairs in constants; slots the block never
     * names stay zero. sin reads it directly and initTables mirrors it into the cosine table.
     */
    private static short[] sineTable;

    /**
     * Built by initTables by reading the sine table backwards from constants[2]; null until that
     * call, so cos fails before it.
     */
    private static short[] cosineTable;

    /**
     * Fixed-point ratio of sine to cosine per degree, shifted left by constants[4]; slots where
     * the cosine is zero hold constants[3] instead. atan2 takes the first entry that reaches its
     * ratio, so it relies on the entries it scans rising in index order.
     */
    private static int[] tangentTable;

    /**
     * One generator shared by randomBelow and randomRange, created last in the static block.
     */
    private static Random random;

    private static int guard;

    /**
     * Unpacked by initConstants from encodedData; its entries serve as table sizes, angle bounds,
     * shift amounts and the sine table's indexes and values throughout the class.
     */
    private static int[] constants;

    /**
     * Text produced by decodeString from the packed table in initEncodedData; empty when the
     * checksum or UTF-8 decoding fails.
     */
    private static String encodedData;

    /**
     * Returns a whole-degree angle for the vector (xDelta, yDelta) by looking up a ratio in the
     * tangent table, so initTables must have run first. A zero yDelta returns early, which also
     * keeps the division below from dividing by zero; there a positive xDelta gives constants[2]
     * and a zero or negative one gives constants[6].
     */
    public static final int atan2(int yDelta, int xDelta) {
        if (guard != guard) {
        }
        if (yDelta == 0) {
            return xDelta > 0 ? constants[2] : constants[6];
        }
        // Takes the ratio of x to y, not y to x, shifted into the table's fixed-point scale and
        // made positive so one first-quadrant table serves all four quadrants; the integer
        // division truncates toward zero.
        int tanValue = Math.abs((xDelta << constants[4]) / yDelta);
        int angle = constants[1];
        int idx = constants[1];
        // Linear scan for the first index whose tangent entry reaches the ratio; if none does,
        // angle stays at constants[1].
        while (idx <= constants[2]) {
            if (tangentTable[idx] >= tanValue) {
                angle = idx;
                break;
            }
            idx++;
        }
        // The three quadrant tests exclude each other, so at most one of them reflects or shifts
        // the first-quadrant angle; xDelta >= 0 with yDelta > 0 keeps it unchanged.
        if (xDelta >= 0 && yDelta < 0) {
            angle = constants[5] - angle;
        }
        if (xDelta < 0 && yDelta < 0) {
            angle += 180;
        }
        if (xDelta < 0 && yDelta >= 0) {
            angle = constants[7] - angle;
        }
        return angle;
    }

    /**
     * Must run after initEncodedData, since it reads encodedData; chars beyond the last multiple
     * of four are ignored because the length is divided down. An empty encodedData leaves a
     * zero-length array, and the static block's first read of constants[0] then throws during
     * class loading.
     */
    private static void initConstants() {
        if (guard != guard) {
        }
        String decoded = encodedData;
        constants = new int[decoded.length() / 4];
        // each constant is packed into four chars, high byte first
        for (int idx = 0; idx < constants.length; idx++) {
            // The chars are shifted without masking, so a char above 0xFF would overlap the next
            // byte of the packed int.
            constants[idx] = (decoded.charAt(idx * 4) << 24) | (decoded.charAt(idx * 4 + 1) << 16) | (decoded.charAt(idx * 4 + 2) << 8) | decoded.charAt(idx * 4 + 3);
        }
    }

    /**
     * Counts whole seconds from now until endTime plus offset, both in milliseconds, and renders
     * at most the two largest units as bare digit strings with no separators or labels. Less than
     * one second left, including a deadline already past, returns the empty string.
     */
    public static String formatTimeLeft(long endTime, int offset) {
        if (guard != guard) {
        }
        String result = "";
        // Division truncates toward zero, so 999 ms left gives 0 seconds and the empty result
        // below.
        long seconds = ((endTime + offset) - System.currentTimeMillis()) / 1000;
        if (seconds <= 0) {
            return "";
        }
        long days = 0;
        long hours = 0;
        // minutes and secs default to totals; each branch below narrows only the values its own
        // output uses.
        long minutes = seconds / 60;
        long secs = seconds;
        // Picks the largest unit that is at least one; for 5,000 seconds it is hours, giving hours
        // 1 and minutes (5,000 % 3,600) / 60 = 23.
        if (seconds >= 3600 * 24) {
            days = seconds / (3600 * 24);
            hours = (seconds % (3600 * 24)) / 3600;
        } else if (seconds >= 3600) {
            hours = seconds / 3600;
            minutes = (seconds % 3600) / 60;
        } else if (seconds >= 60) {
            minutes = seconds / 60;
            secs = seconds % 60;
        }
        // Joins the day count directly to the hour count, dropping hours when under one; the hour
        // cases all build the same string. Two days and three hours (183,600 seconds) give "2"
        // then "3", so "23".
        if (days > 0) {
            if (days >= 10) {
                String str = "";
                if (hours < 1) {
                    str = days + str;
                } else if (hours < 10) {
                    str = days + str + hours + "";
                } else {
                    str = days + str + hours + "";
                }
                return str;
            }
            if (days >= 10) {
                return result;
            }
            String str = "";
            if (hours < 1) {
                str = days + str;
            } else if (hours < 10) {
                str = days + str + hours + "";
            } else {
                str = days + str + hours + "";
            }
            return str;
        } else if (hours > 0) {
            if (hours >= 10) {
                String str = "";
                if (minutes < 1) {
                    str = hours + str;
                } else if (minutes < 10) {
                    str = hours + str + minutes + "";
                } else {
                    str = hours + str + minutes + "";
                }
                return str;
            }
            if (hours >= 10) {
                return result;
            }
            String str = "";
            if (minutes < 1) {
                str = hours + str;
            } else if (minutes < 10) {
                str = hours + str + minutes + "";
            } else {
                str = hours + str + minutes + "";
            }
            return str;
        } else if (minutes > 0) {
            if (minutes >= 10) {
                String str = "";
                if (secs >= 10) {
                    str = minutes + str + secs + "";
                } else {
                    if (secs >= 10) {
                        return result;
                    }
                    str = minutes + str + secs + "";
                }
                return str;
            } else if (minutes >= 10) {
                return result;
            } else {
                String str = "";
                if (secs >= 10) {
                    str = minutes + str + secs + "";
                } else {
                    if (secs >= 10) {
                        return result;
                    }
                    str = minutes + str + secs + "";
                }
                return str;
            }
        } else {
            // Under a minute only the seconds show, zero-padded to two digits: 7 seconds gives
            // "07", 42 gives "42".
            return secs < 10 ? "0" + secs + "" : "" + secs;
        }
    }

    /**
     * Derives the cosine and tangent tables from the sine table over indexes constants[1] to
     * constants[2] inclusive; must run after the static block has filled sineTable. Calling it
     * again rebuilds both tables from scratch.
     */
    public static void initTables() {
        if (guard != guard) {
        }
        cosineTable = new short[constants[0]];
        tangentTable = new int[constants[0]];
        for (int idx = constants[1]; idx <= constants[2]; idx++) {
            // Cosine at an index is read as the sine at the mirrored index constants[2] - idx.
            cosineTable[idx] = sineTable[constants[2] - idx];
            // A zero cosine would make the division below throw ArithmeticException, so that slot
            // takes constants[3] instead.
            if (cosineTable[idx] == 0) {
                tangentTable[idx] = constants[3];
            } else {
                // Sine is shifted left by constants[4] before dividing so the integer quotient
                // keeps fractional precision.
                tangentTable[idx] = (sineTable[idx] << constants[4]) / cosineTable[idx];
            }
        }
    }

    /**
     * Returns an integer approximation of the distance between two points. The squared sum is int
     * arithmetic, so it holds only while it fits in an int; coincident points give 0 and return
     * constants[1] before the loop, which also keeps the divisions below off a zero guess.
     */
    public static int distance(int x1, int y1, int x2, int y2) {
        if (guard != guard) {
        }
        int dist = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
        if (dist <= 0) {
            return constants[1];
        }
        // integer square root by Newton iteration
        int current = (dist + constants[8]) / constants[9];
        while (true) {
            int last = current;
            // Each step combines the guess scaled down by constants[9] with dist divided by the
            // guess shifted left by constants[8]; the loop ends once two consecutive guesses
            // differ by at most constants[8], returning the newer one.
            current = (current / constants[9]) + dist / (current << constants[8]);
            if (Math.abs(last - current) <= constants[8]) {
                return current;
            }
        }
    }

    /**
     * Multiplies the table cosine by amplitude and shifts right by constants[4], the shift the
     * tangent table also uses; needs initTables to have built the cosine table. The angle is
     * normalized here and again inside cos, each call moving it by at most one turn of 360.
     */
    public static int scaledCos(int degrees, int amplitude) {
        if (guard != guard) {
        }
        return (cos(normalizeAngle(degrees)) * amplitude) >> constants[4];
    }

    /**
     * Translates by the negation of the origin the graphics reports, then sets the clip to the
     * full MainCanvas screen size starting at constants[1] on both axes.
     */
    public static void centerOnOrigin(ScaledGraphics graphics) {
        if (guard != guard) {
        }
        graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
        graphics.setClip(constants[1], constants[1], MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    /**
     * Splits text at each occurrence of delim by recursing on the remainder after every match; the
     * deepest call, which finds no further match, allocates the array sized from its offset, and
     * each call then stores its own piece at index offset on the way back up. Callers pass the
     * index of the first piece as offset; slots below it stay null. Recursion depth equals the
     * number of pieces.
     */
    public static String[] splitAt(String text, String delim, int offset) {
        if (guard != guard) {
        }
        int found = text.indexOf(delim);
        String[] array;
        int cutAt;
        if (found >= 0) {
            array = splitAt(text.substring(found + delim.length()), delim, offset + constants[8]);
            cutAt = found;
        } else {
            array = new String[offset + constants[8]];
            cutAt = text.length();
        }
        // Takes the text up to the match, or all remaining text at the deepest level.
        array[offset] = text.substring(constants[1], cutAt);
        return array;
    }

    /**
     * Counterpart of scaledCos over the sine table, with the same double normalization and shift;
     * unlike scaledCos it needs only the static block, not initTables.
     */
    public static int scaledSin(int degrees, int amplitude) {
        if (guard != guard) {
        }
        return (sin(normalizeAngle(degrees)) * amplitude) >> constants[4];
    }

    /**
     * Folds the normalized angle into the indexes the sine table covers: ranges bounded by
     * constants[2], constants[5] and constants[6] each mirror or negate a lookup. Anything the
     * first three tests miss lands in the last return, which assumes the angle lies in its final
     * range; otherwise the index falls outside the table.
     */
    public static final int sin(int degrees) {
        if (guard != guard) {
        }
        int normalized = normalizeAngle(degrees);
        if (normalized >= 0 && normalized < constants[2]) {
            return sineTable[normalized];
        }
        if (normalized >= constants[2] && normalized < constants[5]) {
            return sineTable[constants[5] - normalized];
        }
        if (normalized >= constants[5] && normalized < constants[6]) {
            return -sineTable[normalized - constants[5]];
        }
        return -sineTable[constants[7] - normalized];
    }

    /**
     * Mirrors sin over the cosine table with cosine's sign pattern: the first and last ranges
     * return the entry as is, the middle two negate it. Reads cosineTable, so it throws
     * NullPointerException until initTables has run.
     */
    public static final int cos(int degrees) {
        if (guard != guard) {
        }
        int normalized = normalizeAngle(degrees);
        if (normalized >= 0 && normalized < constants[2]) {
            return cosineTable[normalized];
        }
        if (normalized >= constants[2] && normalized < constants[5]) {
            return -cosineTable[constants[5] - normalized];
        }
        if (normalized >= constants[5] && normalized < constants[6]) {
            return -cosineTable[normalized - constants[5]];
        }
        return cosineTable[constants[7] - normalized];
    }

    /**
     * Corrects the angle by at most one turn each way: values at or above constants[7] lose 360,
     * and values still negative gain 360. Inputs more than one turn outside the range come back
     * still out of range, so callers must keep angles close to it.
     */
    public static final int normalizeAngle(int degrees) {
        if (guard != guard) {
        }
        int adjusted = degrees;
        if (adjusted >= constants[7]) {
            adjusted -= 360;
        }
        if (adjusted < 0) {
            adjusted += 360;
        }
        return adjusted;
    }

    /**
     * Zero and negative values are negated, so 0 gives 0; Integer.MIN_VALUE negates to itself and
     * stays negative.
     */
    public static int abs(int val) {
        if (guard != guard) {
        }
        return val > 0 ? val : -val;
    }

    /**
     * Returns a value from 0 up to max - 1 from the shared generator; Random.nextInt throws
     * IllegalArgumentException when max is zero or negative.
     */
    public static int randomBelow(int max) {
        if (guard != guard) {
        }
        return random.nextInt(max);
    }

    /**
     * min is inclusive and max exclusive, so randomRange(3, 7) returns 3 to 6; max must exceed min
     * or nextInt throws.
     */
    public static int randomRange(int min, int max) {
        if (guard != guard) {
        }
        return min + random.nextInt(max - min);
    }

    /**
     * Runs first in the static block: decodes the packed table below and stores the text in
     * encodedData for initConstants. The table's final two bytes are the checksum that
     * decodeString verifies.
     */
    private static void initEncodedData() {
        if (guard != guard) {
        }
        byte[] encoded = new byte[] {
            (byte) 0x72, (byte) 0x70, (byte) 0x15, (byte) 0x72, (byte) 0xB4, (byte) 0x93, (byte) 0xE1, (byte) 0x5F, (byte) 0xE0, (byte) 0x36, (byte) 0xB3, (byte) 0xFD, (byte) 0x40, (byte) 0xDE, (byte) 0xB8, (byte) 0x49,
            (byte) 0xE5, (byte) 0xEF, (byte) 0xA4, (byte) 0xC5, (byte) 0x84, (byte) 0xC3, (byte) 0x8B, (byte) 0x2F, (byte) 0xB0, (byte) 0x06, (byte) 0xA5, (byte) 0x4B, (byte) 0x2F, (byte) 0xCB, (byte) 0x4A, (byte) 0xA6,
            (byte) 0xD2, (byte) 0xD0, (byte) 0xB6, (byte) 0x8D, (byte) 0x54, (byte) 0x33, (byte) 0x41, (byte) 0xF8, (byte) 0x80, (byte) 0x56, (byte) 0x13, (byte) 0xE5, (byte) 0x7F, (byte) 0xFB, (byte) 0x99, (byte) 0x5A,
            (byte) 0x02, (byte) 0x00, (byte) 0x85, (byte) 0x99, (byte) 0x24, (byte) 0x63, (byte) 0x11, (byte) 0xCA, (byte) 0x50, (byte) 0xA6, (byte) 0xC3, (byte) 0x69, (byte) 0x4F, (byte) 0xAB, (byte) 0xE9, (byte) 0xF8,
            (byte) 0x32, (byte) 0x30, (byte) 0x55, (byte) 0x0E, (byte) 0xF4, (byte) 0x53, (byte) 0x21, (byte) 0x94, (byte) 0x20, (byte) 0xF6, (byte) 0xF3, (byte) 0xBE, (byte) 0x9F, (byte) 0x5B, (byte) 0x39, (byte) 0xCE,
            (byte) 0x62, (byte) 0x60, (byte) 0x25, (byte) 0x72, (byte) 0xC4, (byte) 0x83, (byte) 0xF1, (byte) 0x66, (byte) 0xF0, (byte) 0xC6, (byte) 0xA3, (byte) 0xD2, (byte) 0xEF, (byte) 0x0B, (byte) 0x09, (byte) 0x1C,
            (byte) 0x92, (byte) 0x90, (byte) 0xF5, (byte) 0xEB, (byte) 0xE5, (byte) 0xF3, (byte) 0x81, (byte) 0x3F, (byte) 0xB9, (byte) 0x16, (byte) 0x53, (byte) 0xA7, (byte) 0xFD, (byte) 0xDB, (byte) 0x59, (byte) 0x64,
            (byte) 0xC2, (byte) 0x8E, (byte) 0x97, (byte) 0xE5, (byte) 0x64, (byte) 0x23, (byte) 0x6A, (byte) 0x0F, (byte) 0x90, (byte) 0x66, (byte) 0xC6, (byte) 0x74, (byte) 0x0F, (byte) 0xEB, (byte) 0xA9, (byte) 0x40,
            (byte) 0xF2, (byte) 0xF0, (byte) 0x95, (byte) 0x4A, (byte) 0x4F, (byte) 0x13, (byte) 0x61, (byte) 0xDF, (byte) 0x15, (byte) 0xB6, (byte) 0x33, (byte) 0xC7, (byte) 0x9C, (byte) 0x71, (byte) 0xF9, (byte) 0x84,
            (byte) 0x22, (byte) 0x12, (byte) 0x65, (byte) 0x45, (byte) 0x04, (byte) 0x1C, (byte) 0xF9, (byte) 0xAF, (byte) 0x30, (byte) 0x86, (byte) 0xF2, (byte) 0x17, (byte) 0xAF, (byte) 0x4C, (byte) 0xC2, (byte) 0xD4,
            (byte) 0x52, (byte) 0x50, (byte) 0x05, (byte) 0x75, (byte) 0xD4, (byte) 0xB2, (byte) 0xEB, (byte) 0x7F, (byte) 0x00, (byte) 0xD6, (byte) 0x84, (byte) 0x67, (byte) 0xFF, (byte) 0x7C, (byte) 0x34, (byte) 0x24,
            (byte) 0x82, (byte) 0x81, (byte) 0xC9, (byte) 0x25, (byte) 0xA4, (byte) 0xE3, (byte) 0xA2, (byte) 0x4F, (byte) 0xD0, (byte) 0x27, (byte) 0x10, (byte) 0xB7, (byte) 0xCF, (byte) 0x2B, (byte) 0x7D, (byte) 0x74,
            (byte) 0xB2, (byte) 0xB1, (byte) 0x3B, (byte) 0xD5, (byte) 0x74, (byte) 0xD3, (byte) 0x8C, (byte) 0x1F, (byte) 0xA0, (byte) 0x77, (byte) 0xC2, (byte) 0x87, (byte) 0x1F, (byte) 0xDB, (byte) 0xAF, (byte) 0x44,
            (byte) 0xE2, (byte) 0xE1, (byte) 0xE7, (byte) 0x05, (byte) 0x44, (byte) 0x03, (byte) 0x71, (byte) 0x16, (byte) 0x70, (byte) 0x46, (byte) 0x24, (byte) 0x15, (byte) 0x9F, (byte) 0x8B, (byte) 0x89, (byte) 0x94,
            (byte) 0xFA, (byte) 0x10, (byte) 0x75, (byte) 0xB4, (byte) 0x5A, (byte) 0xD3, (byte) 0x01, (byte) 0xBF, (byte) 0x40, (byte) 0xBF, (byte) 0xD3, (byte) 0x27, (byte) 0xBE, (byte) 0x7D, (byte) 0x6A, (byte) 0xE4,
            (byte) 0x42, (byte) 0x40, (byte) 0x6F, (byte) 0x65, (byte) 0xE4, (byte) 0xA2, (byte) 0x12, (byte) 0x08, (byte) 0x10, (byte) 0xE6, (byte) 0x83, (byte) 0x0C, (byte) 0x8F, (byte) 0x6B, (byte) 0x2A, (byte) 0x79,
            (byte) 0x03, (byte) 0x70, (byte) 0x15, (byte) 0x15, (byte) 0x50, (byte) 0x93, (byte) 0xE1, (byte) 0x58, (byte) 0x23, (byte) 0x97, (byte) 0xB3, (byte) 0x47, (byte) 0xDF, (byte) 0x78, (byte) 0x79, (byte) 0x04,
            (byte) 0xA3, (byte) 0xEF, (byte) 0xB5, (byte) 0xC5, (byte) 0x84, (byte) 0xC3, (byte) 0x97, (byte) 0x2F, (byte) 0xB0, (byte) 0x00, (byte) 0x63, (byte) 0x97, (byte) 0x2F, (byte) 0xCB, (byte) 0x68, (byte) 0x54,
            (byte) 0xD2, (byte) 0xDE, (byte) 0x84, (byte) 0xF5, (byte) 0x54, (byte) 0x33, (byte) 0x61, (byte) 0xFF, (byte) 0x80, (byte) 0x50, (byte) 0x72, (byte) 0xE7, (byte) 0x7F, (byte) 0xFB, (byte) 0xBA, (byte) 0xA4,
            (byte) 0x02, (byte) 0x0E, (byte) 0x5B, (byte) 0xA5, (byte) 0x24, (byte) 0x63, (byte) 0x33, (byte) 0xCF, (byte) 0x50, (byte) 0xA0, (byte) 0x80, (byte) 0x37, (byte) 0x4F, (byte) 0xAB, (byte) 0xCC, (byte) 0xF4,
            (byte) 0x32, (byte) 0x3E, (byte) 0xA8, (byte) 0x55, (byte) 0xF4, (byte) 0x4D, (byte) 0x4B, (byte) 0x9F, (byte) 0x20, (byte) 0xF6, (byte) 0x88, (byte) 0x07, (byte) 0x9F, (byte) 0x5D, (byte) 0x51, (byte) 0xC4,
            (byte) 0x62, (byte) 0x60, (byte) 0x03, (byte) 0x05, (byte) 0xC4, (byte) 0x9D, (byte) 0x7F, (byte) 0x6F, (byte) 0xF0, (byte) 0xC6, (byte) 0xDA, (byte) 0x57, (byte) 0xEF, (byte) 0x0D, (byte) 0xCB, (byte) 0x98,
            (byte) 0x92, (byte) 0x90, (byte) 0xF5, (byte) 0x0D, (byte) 0x94, (byte) 0xF3, (byte) 0x83, (byte) 0x79, (byte) 0x32, (byte) 0x16, (byte) 0x53, (byte) 0xA7, (byte) 0x56, (byte) 0x3B, (byte) 0x59, (byte) 0x6A,
            (byte) 0x80, (byte) 0x60, (byte) 0xC5, (byte) 0xE5, (byte) 0x64, (byte) 0x15, (byte) 0x51, (byte) 0x0F, (byte) 0x92, (byte) 0xA0, (byte) 0xF0, (byte) 0xF7, (byte) 0x0F, (byte) 0xEB, (byte) 0x84, (byte) 0xB4,
            (byte) 0xF2, (byte) 0xFE, (byte) 0xD7, (byte) 0x53, (byte) 0x34, (byte) 0x13, (byte) 0x61, (byte) 0x33, (byte) 0x60, (byte) 0xB6, (byte) 0x35, (byte) 0x04, (byte) 0xD8, (byte) 0x9B, (byte) 0xF9, (byte) 0x84,
            (byte) 0xF7, (byte) 0x20, (byte) 0x65, (byte) 0x5B, (byte) 0x49, (byte) 0xEF, (byte) 0x31, (byte) 0xAF, (byte) 0x30, (byte) 0xD4, (byte) 0xE3, (byte) 0x17, (byte) 0xAD, (byte) 0x8E, (byte) 0x6A, (byte) 0xD4,
            (byte) 0x52, (byte) 0x50, (byte) 0xE4, (byte) 0x75, (byte) 0xD4, (byte) 0xAD, (byte) 0x02, (byte) 0x2C, (byte) 0x00, (byte) 0xD6, (byte) 0x93, (byte) 0x37, (byte) 0xFF, (byte) 0x7B, (byte) 0x1B, (byte) 0x69,
            (byte) 0xCB, (byte) 0x80, (byte) 0x05, (byte) 0x25, (byte) 0x7B, (byte) 0xE3, (byte) 0x91, (byte) 0x4A, (byte) 0xAD, (byte) 0x26, (byte) 0x43, (byte) 0xB7, (byte) 0x9D, (byte) 0x2B, (byte) 0x69, (byte) 0x79,
            (byte) 0x42, (byte) 0xB0, (byte) 0xD5, (byte) 0xD5, (byte) 0xA9, (byte) 0xD3, (byte) 0xA1, (byte) 0x1A, (byte) 0xC4, (byte) 0x76, (byte) 0x73, (byte) 0x87, (byte) 0x4B, (byte) 0xDB, (byte) 0xB9, (byte) 0x49,
            (byte) 0x3D, (byte) 0xE0, (byte) 0xA5, (byte) 0x85, (byte) 0x9F, (byte) 0x03, (byte) 0x71, (byte) 0xEA, (byte) 0x22, (byte) 0x46, (byte) 0x23, (byte) 0xD4, (byte) 0x33, (byte) 0x8B, (byte) 0x89, (byte) 0x94,
            (byte) 0xDD, (byte) 0x10, (byte) 0x75, (byte) 0xAA, (byte) 0xDD, (byte) 0x73, (byte) 0x01, (byte) 0xBF, (byte) 0x08, (byte) 0x96, (byte) 0xD3, (byte) 0x24, (byte) 0x0E, (byte) 0xBB, (byte) 0xD9, (byte) 0xE4,
            (byte) 0x8B, (byte) 0x40, (byte) 0x45, (byte) 0x7A, (byte) 0x41, (byte) 0xA3, (byte) 0xD1, (byte) 0x8F, (byte) 0x5A, (byte) 0xE6, (byte) 0x83, (byte) 0x74, (byte) 0x2B, (byte) 0x6B, (byte) 0x29, (byte) 0x34,
            (byte) 0xB9, (byte) 0x70, (byte) 0x15, (byte) 0x0A, (byte) 0x26, (byte) 0x93, (byte) 0xE1, (byte) 0x5F, (byte) 0xA4, (byte) 0x36, (byte) 0xB3, (byte) 0x44, (byte) 0x48, (byte) 0x1B, (byte) 0x79, (byte) 0x04,
            (byte) 0x67, (byte) 0xA0, (byte) 0xE5, (byte) 0xDA, (byte) 0xCA, (byte) 0x43, (byte) 0xB1, (byte) 0x2F, (byte) 0xB0, (byte) 0x44, (byte) 0x63, (byte) 0x97, (byte) 0x2C, (byte) 0x0D, (byte) 0xC1, (byte) 0x54,
            (byte) 0xD2, (byte) 0xD0, (byte) 0x74, (byte) 0xF5, (byte) 0x54, (byte) 0x2C, (byte) 0x83, (byte) 0x8F, (byte) 0x80, (byte) 0x56, (byte) 0x13, (byte) 0xA7, (byte) 0x7F, (byte) 0xFB, (byte) 0x9C, (byte) 0xEA,
            (byte) 0x6A, (byte) 0x00, (byte) 0x85, (byte) 0xA5, (byte) 0xEB, (byte) 0x63, (byte) 0x11, (byte) 0xCA, (byte) 0x92, (byte) 0x06, (byte) 0xC3, (byte) 0x37, (byte) 0x4F, (byte) 0xED, (byte) 0xE9, (byte) 0xF4,
            (byte) 0x31, (byte) 0x7E, (byte) 0x0C, (byte) 0x55, (byte) 0xF4, (byte) 0x53, (byte) 0x62, (byte) 0x9F, (byte) 0x20, (byte) 0xF1, (byte) 0x35, (byte) 0xD0, (byte) 0x9F, (byte) 0x5B, (byte) 0x39, (byte) 0x08,
            (byte) 0x62, (byte) 0x60, (byte) 0x20, (byte) 0xDB, (byte) 0x9F, (byte) 0x83, (byte) 0xF1, (byte) 0x6F, (byte) 0x4D, (byte) 0xC6, (byte) 0xA3, (byte) 0x54, (byte) 0x2D, (byte) 0xD7, (byte) 0x09, (byte) 0x14,
            (byte) 0x92, (byte) 0x5A, (byte) 0xF5, (byte) 0x35, (byte) 0x99, (byte) 0xAC, (byte) 0x03, (byte) 0x3F, (byte) 0xC0, (byte) 0x11, (byte) 0x96, (byte) 0x2F, (byte) 0x3F, (byte) 0x3B, (byte) 0x59, (byte) 0xAC,
            (byte) 0xC2, (byte) 0xC0, (byte) 0xC0, (byte) 0x3A, (byte) 0x16, (byte) 0x23, (byte) 0x51, (byte) 0x0F, (byte) 0x29, (byte) 0x66, (byte) 0x03, (byte) 0xF4, (byte) 0xCC, (byte) 0x1E, (byte) 0xA9, (byte) 0xB4,
            (byte) 0xF2, (byte) 0x06, (byte) 0x95, (byte) 0x95, (byte) 0x39, (byte) 0x4C, (byte) 0xC9, (byte) 0xDF, (byte) 0x60, (byte) 0xB6, (byte) 0x6E, (byte) 0xC7, (byte) 0x5F, (byte) 0x9E, (byte) 0x3C, (byte) 0xE7,
            (byte) 0x22, (byte) 0x20, (byte) 0x65, (byte) 0x11, (byte) 0x04, (byte) 0x43, (byte) 0x32, (byte) 0xEA, (byte) 0xD2, (byte) 0x86, (byte) 0xE3, (byte) 0x17, (byte) 0xE2, (byte) 0x4B, (byte) 0xC9, (byte) 0xD9,
            (byte) 0x11, (byte) 0xFA, (byte) 0x35, (byte) 0x75, (byte) 0xD4, (byte) 0x61, (byte) 0xC1, (byte) 0x7F, (byte) 0x03, (byte) 0x11, (byte) 0x6D, (byte) 0x67, (byte) 0xFF, (byte) 0x7B, (byte) 0x48, (byte) 0x24,
            (byte) 0x82, (byte) 0x8F, (byte) 0x40, (byte) 0x90, (byte) 0xA4, (byte) 0xE3, (byte) 0x91, (byte) 0xFF, (byte) 0xD0, (byte) 0x26, (byte) 0x46, (byte) 0x74, (byte) 0x1F, (byte) 0x2B, (byte) 0x69, (byte) 0x74,
            (byte) 0x03, (byte) 0xB0, (byte) 0xD5, (byte) 0xCA, (byte) 0x39, (byte) 0x9C, (byte) 0xA1, (byte) 0x1F, (byte) 0xA0, (byte) 0x00, (byte) 0x73, (byte) 0x87, (byte) 0x1C, (byte) 0x1E, (byte) 0x0F, (byte) 0x44,
            (byte) 0xE2, (byte) 0xE0, (byte) 0x50, (byte) 0x85, (byte) 0x44, (byte) 0x1C, (byte) 0xB2, (byte) 0xB7, (byte) 0x70, (byte) 0x46, (byte) 0x23, (byte) 0x6B, (byte) 0x6F, (byte) 0x8B, (byte) 0x8C, (byte) 0xD9,
            (byte) 0x58, (byte) 0x10, (byte) 0x75, (byte) 0xB5, (byte) 0xAF, (byte) 0x73, (byte) 0x01, (byte) 0xBA, (byte) 0x83, (byte) 0x5A, (byte) 0xD3, (byte) 0x27, (byte) 0xBF, (byte) 0x01, (byte) 0xD9, (byte) 0xE4,
            (byte) 0x41, (byte) 0x0F, (byte) 0x0B, (byte) 0x65, (byte) 0xE4, (byte) 0xA3, (byte) 0xBE, (byte) 0x8F, (byte) 0x10, (byte) 0xE1, (byte) 0x46, (byte) 0xB0, (byte) 0x8F, (byte) 0x6B, (byte) 0x29, (byte) 0x8C,
            (byte) 0x72, (byte) 0x70, (byte) 0x11, (byte) 0x15, (byte) 0x7D, (byte) 0x8E };
        encodedData = decodeString(encoded);
    }

    /**
     * Treats all but the last two bytes as payload, turns each into an output byte through a
     * transform that mixes in its index, verifies a 16-bit checksum and returns the payload as
     * UTF-8 text. A mismatch or decoding failure yields the empty string; fewer than two input
     * bytes give a negative size and NegativeArraySizeException.
     */
    private static String decodeString(byte[] bytes) {
        if (guard != guard) {
        }
        int len = bytes.length - 2;
        byte[] target = new byte[len];
        byte[] key = new byte[] {};
        int idx = 0;
        while (true) {
            if (idx >= len) {
                break;
            }
            // Masking each operand with 0xFF treats the signed bytes as 0 to 255 before combining;
            // the cast keeps only the low eight bits of the result.
            target[idx] = (byte) (((bytes[idx] & 0xFF) ^ (idx * 13 & 0xFF) ^ (key[(idx * 7 + 3) & 0x0F] & 0xFF)) - (key[idx & 0x0F] & 0xFF));
            idx++;
        }
        // the last two bytes hold a checksum of the decoded data
        int checksum = 0;
        for (int r = 0; r < len; r++) {
            // Hash with multiplier 31 kept to 16 bits; payload bytes 0x01, 0x02 give 1, then 1 *
            // 31 + 2 = 33, i.e. 0x0021.
            checksum = (checksum * 31 + (target[r] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is big-endian: bytes[len] is the high byte.
        int expectedChecksum = ((bytes[len] & 0xFF) << 8) | (bytes[len + 1] & 0xFF);
        if (checksum != expectedChecksum) {
            return "";
        }
        try {
            // UTF-8 decoding can yield fewer chars than bytes, so initConstants sizes its array
            // from the char count, not the payload length.
            return new String(target, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static {
        // Order matters: the packed data must be decoded before constants can be unpacked, and
        // constants must exist before the sine table can be sized and filled.
        initEncodedData();
        initConstants();
        // Each line below writes the value in one constants entry at the index held in another;
        // new short arrays start at zero, so indexes never written read as zero. The cast to short
        // keeps only the low 16 bits of each value.
        short[] base = new short[constants[0]];
        base[constants[1]] = (short) constants[1];
        base[constants[8]] = (short) constants[10];
        base[constants[9]] = (short) constants[11];
        base[constants[12]] = (short) constants[13];
        base[constants[14]] = (short) constants[15];
        base[constants[16]] = (short) constants[17];
        base[constants[18]] = (short) constants[19];
        base[constants[20]] = (short) constants[21];
        base[constants[22]] = (short) constants[23];
        base[constants[24]] = (short) constants[25];
        base[constants[4]] = (short) constants[26];
        base[constants[27]] = (short) constants[28];
        base[constants[29]] = (short) constants[30];
        base[constants[31]] = (short) constants[32];
        base[constants[33]] = (short) constants[34];
        base[constants[35]] = (short) constants[36];
        base[constants[37]] = (short) constants[38];
        base[constants[39]] = (short) constants[40];
        base[constants[10]] = (short) constants[41];
        base[constants[42]] = (short) constants[43];
        base[constants[44]] = (short) constants[45];
        base[constants[46]] = (short) constants[47];
        base[constants[48]] = (short) constants[49];
        base[constants[50]] = (short) constants[51];
        base[constants[52]] = (short) constants[53];
        base[constants[54]] = (short) constants[55];
        base[constants[56]] = (short) constants[57];
        base[constants[58]] = (short) constants[59];
        base[constants[60]] = (short) constants[61];
        base[constants[62]] = (short) constants[63];
        base[constants[64]] = (short) constants[65];
        base[constants[66]] = (short) constants[67];
        base[constants[68]] = (short) constants[69];
        base[constants[70]] = (short) constants[71];
        base[constants[72]] = (short) constants[73];
        base[constants[74]] = (short) constants[75];
        base[constants[11]] = (short) constants[76];
        base[constants[77]] = (short) constants[78];
        base[constants[79]] = (short) constants[80];
        base[constants[81]] = (short) constants[82];
        base[constants[83]] = (short) constants[84];
        base[constants[85]] = (short) constants[86];
        base[constants[87]] = (short) constants[88];
        base[constants[89]] = (short) constants[90];
        base[constants[91]] = (short) constants[92];
        base[constants[93]] = (short) constants[94];
        base[constants[95]] = (short) constants[96];
        base[constants[97]] = (short) constants[98];
        base[constants[99]] = (short) constants[100];
        base[constants[101]] = (short) constants[102];
        base[constants[103]] = (short) constants[104];
        base[constants[105]] = (short) constants[106];
        base[constants[107]] = (short) constants[108];
        base[constants[109]] = (short) constants[110];
        base[constants[13]] = (short) constants[111];
        base[constants[112]] = (short) constants[113];
        base[constants[114]] = (short) constants[115];
        base[constants[116]] = (short) constants[117];
        base[constants[118]] = (short) constants[119];
        base[constants[120]] = (short) constants[121];
        base[constants[122]] = (short) constants[123];
        base[constants[124]] = (short) constants[125];
        base[constants[126]] = (short) constants[127];
        base[constants[128]] = (short) constants[129];
        base[constants[130]] = (short) constants[131];
        base[constants[132]] = (short) constants[133];
        base[constants[134]] = (short) constants[135];
        base[constants[136]] = (short) constants[137];
        base[constants[138]] = (short) constants[139];
        base[constants[140]] = (short) constants[141];
        base[constants[142]] = (short) constants[143];
        base[constants[15]] = (short) constants[144];
        base[constants[145]] = (short) constants[146];
        base[constants[147]] = (short) constants[148];
        base[constants[149]] = (short) constants[150];
        base[constants[151]] = (short) constants[152];
        base[constants[153]] = (short) constants[154];
        base[constants[155]] = (short) constants[156];
        base[constants[157]] = (short) constants[158];
        base[constants[159]] = (short) constants[160];
        base[constants[161]] = (short) constants[162];
        base[constants[163]] = (short) constants[164];
        base[constants[165]] = (short) constants[166];
        base[constants[167]] = (short) constants[168];
        base[constants[169]] = (short) constants[170];
        base[constants[171]] = (short) constants[172];
        base[constants[173]] = (short) constants[174];
        base[constants[175]] = (short) constants[176];
        // This index reuses the value of constants[176] already stored by the line above, and the
        // next two indexes share constants[178].
        base[constants[177]] = (short) constants[176];
        base[constants[17]] = (short) constants[178];
        base[constants[2]] = (short) constants[178];
        // Published only after every entry is set; cosineTable and tangentTable are still null at
        // this point.
        sineTable = base;
        // The no-argument constructor picks its own seed, so the sequence differs between runs.
        random = new Random();
    }
}
