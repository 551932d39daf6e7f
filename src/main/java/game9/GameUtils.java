/*
 * Static helpers used across the game: splitting, replacing and formatting of strings, times and
 * numbers, bounded random numbers, length-prefixed byte reads, error popups and opening a URL. The
 * static block runs initStrings before initConstants, because the int table is unpacked from
 * constantSource, and every helper that indexes constants needs both to have run. One Random
 * instance serves randomInRange, randomBetween and nextRandom. The three byte readers read a
 * length int and then that many bytes, returning null on any exception.
 */
package game9;

import java.io.DataInputStream;
import java.util.Random;

public final class GameUtils {
    /**
     * Int table filled by initConstants from constantSource; the helpers read their fixed values
     * from it by index.
     */
    private static int[] constants;
    private static String logPrefix;
    private static String constantSource;
    private static Random random;
    private static int guard;

    static {
        initStrings();
        initConstants();
        random = new Random();
    }

    public static void logError(String message, short code) {
        if (guard != guard) {
        }
        // Passes the message, a title made of logPrefix followed by the decimal code, and two
        // MenuItems on the MainCanvas instance built from constants[7] and constants[8] to
        // ThreadLauncher.startAsync.
        ThreadLauncher.startAsync(message, logPrefix.concat(String.valueOf(code)),
                new MenuItem("", MainCanvas.getInstance(), constants[7], null),
                new MenuItem("", MainCanvas.getInstance(), constants[8], null));
    }

    public static byte[] readBytes(DataInputStream stream) {
        if (guard != guard) {
        }
        try {
            // The length is the stream's leading four-byte big-endian int; a negative length
            // throws NegativeArraySizeException, which the catch turns into null, as it does for
            // end of stream or an I/O error.
            byte[] bytes = new byte[stream.readInt()];
            stream.read(bytes);
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }

    public static String[] split(String text, String delimiter) {
        if (guard != guard) {
        }
        SyncVector parts = new SyncVector();
        // Each pass takes the piece before the next delimiter, then drops that piece and the
        // delimiter from text, so text always holds the unscanned rest; a text without the
        // delimiter yields a one-element array.
        for (int indexOf = text.indexOf(delimiter); indexOf >= 0; indexOf = (text = text.substring(indexOf + delimiter.length())).indexOf(delimiter)) {
            parts.addElement(text.substring(constants[4], indexOf));
        }
        // The remainder after the last delimiter is added here, so the result always has one more
        // entry than delimiters found.
        parts.addElement(text);
        String[] result = new String[parts.size()];
        if (parts.size() > 0) {
            for (int i = constants[4]; i < parts.size(); i++) {
                result[i] = (String) parts.elementAt(i);
            }
        }
        return result;
    }

    public static String formatTime(int seconds) {
        if (guard != guard) {
        }
        // Seconds carry into minutes and minutes into hours by constants[9], hours into days by
        // constants[10]; each carry happens only when the value is strictly greater than its
        // divisor, so a value equal to it stays uncarried.
        int minutes = constants[4];
        if (seconds > constants[9]) {
            minutes = seconds / constants[9];
            seconds = seconds % constants[9];
        }
        int hours = constants[4];
        if (minutes > constants[9]) {
            hours = minutes / constants[9];
            minutes = minutes % constants[9];
        }
        int days = constants[4];
        if (hours > constants[10]) {
            days = hours / constants[10];
            hours = hours % constants[10];
        }
        String s = "";
        // Only the two largest units are shown: days then hours with no separator, hours then
        // minutes followed by an apostrophe, or minutes and seconds joined by a colon.
        if (days > 0) {
            String s2 = s + days;
            String s3 = s2 + "";
            s = s3 + hours + "";
        } else if (hours > 0) {
            String s2 = s + hours;
            String s3 = s2 + "";
            s = s3 + minutes + "'";
        } else {
            String s2;
            // A leading 0 is added when the value is not above constants[11].
            if (minutes > constants[11]) {
                s2 = s + minutes;
            } else {
                s2 = s + "0" + minutes;
            }
            String s3 = s2 + ":";
            if (seconds > constants[11]) {
                s3 = s3 + seconds;
            } else {
                s3 = s3 + "0" + seconds;
            }
            s = s3;
        }
        return s;
    }

    public static int randomInRange(int min, int max) {
        if (guard != guard) {
        }
        // The result runs from min to max - 1; for min 3 and max 7, nextInt(4) yields 0 to 3,
        // giving 3 to 6. max must exceed min, since nextInt rejects a bound of zero or less.
        return min + random.nextInt(max - min);
    }

    public static int randomBetween(int min, int max) {
        if (guard != guard) {
        }
        // Equal or reversed bounds return min without drawing from the random source.
        if (min >= max) {
            return min;
        }
        // The bound is max - min widened by constants[2].
        return min + random.nextInt((max - min) + constants[2]);
    }

    public static void openUrl(String url) {
        if (guard != guard) {
        }
        try {
            GameMidlet.instance.platformRequest(url);
        } catch (Exception e) {
            return;
        } finally {
            GameMidlet.instance.notifyDestroyed();
        }
    }

    public static String replaceAll(String text, String target, String replacement) {
        if (guard != guard) {
        }
        StringBuffer buffer = new StringBuffer();
        int indexOf;
        // Each pass appends the text before the match plus the replacement, then cuts text past
        // the match, so matches never overlap and inserted replacements are never rescanned; the
        // loop stops when indexOf equals constants[3], and the unmatched tail is appended after
        // it.
        for (; (indexOf = text.indexOf(target)) != constants[3]; text = text.substring(indexOf + target.length())) {
            buffer.append(text.substring(constants[4], indexOf) + replacement);
        }
        buffer.append(text);
        return buffer.toString();
    }

    public static int nextRandom(int bound) {
        if (guard != guard) {
        }
        return random.nextInt(bound);
    }

    // Packs every four chars of the constant source into one int.
    private static void initConstants() {
        if (guard != guard) {
        }
        String s = constantSource;
        // Chars beyond the last full group of four are ignored; a seven-char source gives a count
        // of 1.
        int count = s.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // Each char gets its own byte only when it is below 256; larger chars overlap their
            // neighbours through the OR.
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    public static String formatNumber(String value) {
        if (guard != guard) {
        }
        String result = "";
        String sign = "";
        // An empty value returns before charAt could be reached.
        if (value.equals("")) {
            return result;
        }
        // A leading char equal to constants[5] is stripped and restored as a minus sign at the
        // end.
        if (value.charAt(constants[4]) == constants[5]) {
            sign = "-";
            value = value.substring(constants[2]);
        }
        // Walks from the last char to the first; with d = length - 1 - i chars already in result,
        // a dot goes after the current char whenever d is positive and a multiple of constants[6],
        // grouping chars from the right.
        for (int i = value.length() - constants[2]; i >= 0; i--) {
            if ((value.length() - constants[2] - i) % constants[6] == 0 && (value.length() - constants[2] - i) > 0) {
                result = value.charAt(i) + "." + result;
            } else {
                result = value.charAt(i) + result;
            }
        }
        return sign + result;
    }

    public static byte[] readPrefixedBytes(PacketBuffer packet) {
        if (guard != guard) {
        }
        try {
            int length = packet.getInput().readInt();
            // A negative length or one above available() returns null before allocating; for a
            // claimed length of 10 with 4 bytes left, null comes back and the length int has
            // already been consumed.
            if (length < 0 || length > packet.getInput().available()) {
                return null;
            }
            byte[] bytes = new byte[length];
            packet.getInput().read(bytes);
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        logPrefix = decodeString(new byte[]{});
        constantSource = decodeString(new byte[]{});
    }

    // Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] encoded) {
        if (guard != guard) {
        }
        int len = encoded.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with i*13 and the key byte at (i*7+3)&0xF, then the key byte at
            // i&0xF is subtracted, wrapping within 0 to 255.
            out[i] = (byte) (((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < len; j++) {
            // A 16-bit rolling hash, checksum*31 plus each byte, masked to 0xFFFF; bytes 1 and 2
            // give 1, then 33.
            checksum = ((checksum * 31) + (out[j] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is the big-endian value of the two trailing encoded bytes.
        if (checksum != (((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF))) {
            return "";
        }
        try {
            // A UTF-8 decoding failure also yields the empty string.
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static byte[] readBytes(PacketBuffer packet) {
        if (guard != guard) {
        }
        try {
            int length = packet.getInput().readInt();
            // Same bound checks as readPrefixedBytes, with the same null results.
            if (length < 0 || length > packet.getInput().available()) {
                return null;
            }
            byte[] bytes = new byte[length];
            packet.getInput().read(bytes);
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }
}
