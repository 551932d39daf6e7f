/*
 * Static helpers shared by the game tasks: reading length-prefixed byte blocks from streams,
 * splitting and replacing text, formatting durations and grouped numbers, drawing random ints from
 * one shared Random, showing a score notice through TaskLauncher, and opening a URL through the
 * midlet. Most methods index into the constants table, so the static initializer must fill it
 * before any of them is called. The initializer decodes the string fields first, because
 * initConstants reads constantsData, which initStrings sets.
 */
package game4;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Random;

public final class GameUtil {
    /* string constant, decoded at init */
    private static String scorePrefix;
    /* shared random number generator */
    private static Random random;
    /**
     * Int table unpacked from constantsData, four chars per entry; methods below use its entries
     * as indexes, divisors and sentinels.
     */
    private static int[] constants;
    private static String constantsData;

    /**
     * The message is scorePrefix with the score's decimal digits appended; both Widgets are bound
     * to the current GameScreen instance and use constants[7] and constants[8].
     */
    public static void notifyUser(String title, short score) {
        TaskLauncher.runAsync(
            title,
            scorePrefix.concat(String.valueOf(score)),
            new Widget("", GameScreen.getInstance(), constants[7], null),
            new Widget("", GameScreen.getInstance(), constants[8], null)
        );
    }

    /**
     * Reads a big-endian int length, then exactly that many bytes. Returns null on a negative
     * length, on the stream ending early, or on any exception; a length of zero gives an empty
     * array.
     */
    public static byte[] readByteArray(DataInputStream stream) {
        try {
            int length = stream.readInt();
            if (length < 0) {
                return null;
            }
            // The initial capacity is capped at 4096 so a large declared length is not allocated
            // up front; the buffer grows only as bytes actually arrive.
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 4096));
            while (out.size() < length) {
                byte[] chunk = new byte[Math.min(length - out.size(), 4096)];
                // read may return fewer bytes than asked, so the loop keeps going until the
                // collected size reaches length; for 10000 bytes and full reads, the chunks are
                // 4096, 4096 and 1808.
                int n = stream.read(chunk);
                // A negative count means the stream ended before the declared length was reached.
                if (n < 0) {
                    return null;
                }
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Cuts the text before the first delimiter off the front on each pass; the leftover tail is
     * added last, so the result has one element more than the number of delimiters found, and
     * adjacent delimiters yield empty pieces.
     */
    public static String[] splitString(String str, String delimiter) {
        SyncVector acc = new SyncVector();
        int pos = str.indexOf(delimiter);
        while (pos >= 0) {
            acc.addElement(str.substring(constants[4], pos));
            str = str.substring(pos + delimiter.length());
            pos = str.indexOf(delimiter);
        }
        acc.addElement(str);
        String[] result = new String[acc.size()];
        if (acc.size() > 0) {
            for (int i = constants[4]; i < acc.size(); i++) {
                result[i] = (String) acc.elementAt(i);
            }
        }
        return result;
    }

    /**
     * Carries seconds into minutes and minutes into hours using constants[9] as the divisor, then
     * hours into days using constants[10]; each carry happens only when the value is strictly
     * greater than the divisor.
     */
    public static String formatTime(int seconds) {
        int totalMinutes = constants[4];
        if (seconds > constants[9]) {
            totalMinutes = seconds / constants[9];
            seconds %= constants[9];
        }
        int totalHours = constants[4];
        if (totalMinutes > constants[9]) {
            totalHours = totalMinutes / constants[9];
            totalMinutes %= constants[9];
        }
        int totalDays = constants[4];
        if (totalHours > constants[10]) {
            totalDays = totalHours / constants[10];
            totalHours %= constants[10];
        }
        // The format depends on the largest nonzero unit: days with hours, hours with minutes and
        // a trailing apostrophe, or otherwise minutes and seconds joined by a colon.
        String timeStr = "";
        if (totalDays > 0) {
            timeStr = timeStr + totalDays + "" + totalHours + "";
        } else if (totalHours > 0) {
            timeStr = timeStr + totalHours + "" + totalMinutes + "'";
        } else {
            if (totalMinutes > constants[11]) {
                timeStr = timeStr + totalMinutes + ":";
            } else {
                // A value not above constants[11] gets a leading "0" so that the minutes and
                // seconds fields keep their width.
                timeStr = timeStr + "0" + totalMinutes + ":";
            }
            if (seconds > constants[11]) {
                timeStr += seconds;
            } else {
                timeStr = timeStr + "0" + seconds;
            }
        }
        return timeStr;
    }

    /**
     * Result lies in [n, m); Random.nextInt throws IllegalArgumentException unless m is greater
     * than n.
     */
    public static int randomSpread(int n, int m) {
        return n + random.nextInt(m - n);
    }

    public static int randomBetween(int lo, int hi) {
        // An empty or reversed range returns lo without touching the Random.
        if (lo >= hi) {
            return lo;
        }
        return lo + random.nextInt(hi - lo + constants[2]);
    }

    /**
     * The finally block calls notifyDestroyed whether platformRequest succeeds or throws, so every
     * call ends the midlet; any exception from the request is swallowed.
     */
    public static void openUrl(String url) {
        try {
            GameMidlet.midlet.platformRequest(url);
        } catch (Exception e) {
            return;
        } finally {
            GameMidlet.midlet.notifyDestroyed();
        }
    }

    public static String replaceAll(String input, String search, String replacement) {
        StringBuffer result;
        int position;
        // indexOf is compared against constants[3] as the not-found value; each pass appends the
        // text before the match plus the replacement, then drops everything through the end of the
        // match, so matches are replaced left to right without overlap.
        for (result = new StringBuffer(); (position = input.indexOf(search)) != constants[3]; input = input.substring(position + search.length())) {
            result.append(input.substring(constants[4], position) + replacement);
        }
        result.append(input);
        return result.toString();
    }

    /**
     * Result lies in [0, n); n must be positive.
     */
    public static int randomBelow(int n) {
        return random.nextInt(n);
    }

    public static String formatNumber(String num) {
        String result = "";
        String intPart = "";
        // An empty input returns an empty string, which also keeps the charAt call below from
        // running.
        if (num.equals("")) {
            return result;
        }
        // A leading char equal to constants[5] is stripped and later restored as a "-" prefix, so
        // the digit grouping below sees only the remaining chars.
        if (num.charAt(constants[4]) == constants[5]) {
            intPart = "-";
            num = num.substring(constants[2]);
        }
        int len = num.length() - constants[2];
        // Walks the chars from right to left, counting how many have already been placed; a "."
        // goes before each char whose count is a nonzero multiple of constants[6], which groups
        // the chars from the right end.
        while (len >= 0) {
            if ((num.length() - constants[2] - len) % constants[6] == 0 && num.length() - constants[2] - len > 0) {
                result = num.charAt(len) + "." + result;
            } else {
                result = num.charAt(len) + result;
            }
            --len;
        }
        return intPart + result;
    }

    static {
        // The order matters: initConstants reads constantsData, which initStrings must have set
        // first.
        initStrings();  // init strings
        random = new Random();
        initConstants();  // init tables from strings
    }

    // Unpacks four chars of the table string into each int.
    private static void initConstants() {
        String s = constantsData;
        // Trailing chars beyond a multiple of four are ignored; for example, the chars 0, 0, 1, 2
        // unpack to 258.
        int n = s.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; i++) {
            constants[i] = s.charAt(i * 4) << 24
                 | s.charAt(i * 4 + 1) << 16
                 | s.charAt(i * 4 + 2) << 8
                 | s.charAt(i * 4 + 3);
        }
    }

    /**
     * Uses the same length-prefixed format as readByteArray, fetching the stream from
     * reader.getReader() on each read.
     */
    public static byte[] readBlock(PacketBuffer reader) {
        try {
            int len = reader.getReader().readInt();
            if (len < 0) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 4096));
            while (out.size() < len) {
                byte[] chunk = new byte[Math.min(len - out.size(), 4096)];
                int n = reader.getReader().read(chunk);
                if (n < 0) {
                    return null;
                }
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    private static void initStrings() {
        scorePrefix = decode(new byte[]{});
        constantsData = decode(new byte[]{});
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decode(byte[] a) {
        byte[] K = {};
        // The last two bytes hold a big-endian checksum; only the bytes before them are decoded.
        int dn = a.length - 2;
        byte[] T = new byte[dn];
        for (int i = 0; i < dn; i++) {
            // Each byte is XORed with the low byte of i*13 and a key byte chosen by (i*7+3)&15,
            // then a second key byte chosen by i&15 is subtracted modulo 256.
            int k = K[i * 7 + 3 & 15] & 0xFF;
            T[i] = (byte)((a[i] & 0xFF ^ (i * 13) & 0xFF ^ k) - (K[i & 15] & 0xFF) & 0xFF);
        }
        int s = 0;
        for (int i = 0; i < dn; i++) {
            // The checksum is a rolling s*31 plus byte, kept to 16 bits, over the decoded bytes;
            // it must equal the stored two bytes or decode returns "".
            s = (s * 31 + (T[i] & 0xFF)) & 0xFFFF;
        }
        int p = (a[dn] & 0xFF) << 8 | (a[dn + 1] & 0xFF);
        if (s != p) return "";
        try { return new String(T, 0, dn, "UTF-8"); }
        catch (Exception e) { return ""; }
    }

    /**
     * Uses the same length-prefixed format and null results as readBlock.
     */
    public static byte[] readPayload(PacketBuffer reader) {
        try {
            int len = reader.getReader().readInt();
            if (len < 0) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 4096));
            while (out.size() < len) {
                byte[] chunk = new byte[Math.min(len - out.size(), 4096)];
                int n = reader.getReader().read(chunk);
                if (n < 0) {
                    return null;
                }
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }
}
