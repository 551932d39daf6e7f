/*
 * Static helpers for splitting and replacing text, grouping digits, formatting a time span,
 * drawing random numbers, reading length-prefixed byte blocks and handing a URL to the platform.
 * The static initializer builds text values and an integer table once. initStrings decodes the
 * value prefix and the packed integer string, then initIntTable unpacks that string into numbers.
 * split, replaceAll, formatNumber, formatTime, notifyPlayer and randomAtLeast read numbers as
 * indexes and bounds. The three readBytes variants share one loop: read a four-byte length, then
 * copy that many bytes in chunks of at most 4096.
 */
package app.strings;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Random;

public final class GameUtils {

    /**
     * Filled once by initIntTable; every method that indexes it relies on the static initializer
     * having finished first.
     */
    private static int[] numbers;
    /**
     * Prepended to the short value that notifyPlayer passes on.
     */
    private static String valuePrefix;
    private static String encodedInts;

    public static String[] split(String text, String delimiter) {
        SyncVector vector;
        // Each pass stores the text before the first delimiter, then drops everything through that
        // delimiter; the loop ends when no delimiter is left.
        for(vector = new SyncVector(); text.indexOf(delimiter) >= 0; text = text.substring(text.indexOf(delimiter) + delimiter.length())) {
            vector.addElement(text.substring(numbers[4], text.indexOf(delimiter)));
        }

        // The remainder after the last delimiter is always added, even when empty, so the result
        // has one more element than the delimiter occurrences consumed.
        vector.addElement(text);
        String parts[] = new String[vector.size()];
        if(vector.size() > 0) {
            for(int i = numbers[4]; i < vector.size(); i++) {
                parts[i] = (String)vector.elementAt(i);
            }

        }
        return parts;
    }

    /**
     * Any exception from platformRequest is swallowed, and the finally block calls notifyDestroyed
     * whether or not the request succeeded, so callers should treat this as the MIDlet's last
     * call.
     */
    public static void openUrl(String url) {
        try {
            GameMidlet.instance.platformRequest(url);
        } catch (Exception ex) {
        } finally {
            GameMidlet.instance.notifyDestroyed();
        }
    }

    public static String replaceAll(String text, String target, String replacement) {
        StringBuffer r = new StringBuffer();
        // The loop stops when indexOf returns numbers[3]. Each pass appends the text before the
        // match plus the replacement, then drops everything through the match, so text inserted by
        // a replacement is never searched again.
        for (int idx = text.indexOf(target); idx != numbers[3]; idx = text.indexOf(target)) {
            r.append(text.substring(numbers[4], idx) + replacement);
            text = text.substring(idx + target.length());
        }
        // Whatever follows the last match is kept unchanged.
        r.append(text);
        return r.toString();
    }

    public static String formatNumber(String string) {
        String str = "";
        String str1 = "";
        // An empty input is returned as is, before charAt would be called on it.
        if (string.equals(str)) {
            return str;
        }
        // When the first character equals numbers[5], a minus sign is kept aside for the front of
        // the result and that character is cut from the digits.
        if (string.charAt(numbers[4]) == numbers[5]) {
            str1 = "-";
            string = string.substring(numbers[2]);
        }
        // Walks from the last character to the first, prepending each one. A dot goes after a
        // character whose distance from the end is a positive multiple of numbers[6], so the
        // rightmost character never gets a dot after it.
        for (int i = string.length() - numbers[2]; i >= 0; i--) {
            if ((string.length() - numbers[2] - i) % numbers[6] != 0 || string.length() - numbers[2] - i <= 0) {
                str = string.charAt(i) + str;
            } else {
                str = string.charAt(i) + "." + str;
            }
        }
        return str1 + str;
    }

    public static String formatTime(int remainingTime) {
        int minutes = numbers[4];
        // The comparison is strict, so an input exactly equal to numbers[9] is not split and stays
        // whole in remainingTime.
        if (remainingTime > numbers[9]) {
            minutes = remainingTime / numbers[9];
            remainingTime = remainingTime % numbers[9];
        }
        int seconds = numbers[4];
        // The quotient now held in minutes is split again. Its quotient goes into seconds, which
        // the next block splits by numbers[10] into hours.
        if (minutes > numbers[9]) {
            seconds = minutes / numbers[9];
            minutes = minutes % numbers[9];
        }
        int hours = numbers[4];
        if (seconds > numbers[10]) {
            hours = seconds / numbers[10];
            seconds = seconds % numbers[10];
        }
        String text = "";
        // With a nonzero hours value, only hours and the seconds variable are appended, with
        // nothing between them.
        if (hours > 0) {
            text = text + hours + "";
            text = text + seconds + "";
        } else if (seconds > 0) {
            // In this branch the seconds variable comes first and minutes is followed by an
            // apostrophe.
            text = text + seconds + "";
            text = text + minutes + "'";
        } else {
            // Values not above numbers[11] get a leading zero.
            if (minutes > numbers[11]) {
                text = text + minutes;
            } else {
                text = text + "0" + minutes;
            }
            text = text + ":";
            if (remainingTime > numbers[11]) {
                text = text + remainingTime;
            } else {
                text = text + "0" + remainingTime;
            }
        }
        return text;
    }

    /**
     * Passes the message, the prefixed value and two new ScreenItem objects bound to the
     * MainCanvas instance to BackgroundJobs.runJob. The two items differ only in numbers[7] and
     * numbers[8].
     */
    public static void notifyPlayer(String message, short val) {
        BackgroundJobs.runJob(message, valuePrefix.concat(String.valueOf(val)), new ScreenItem("", MainCanvas.getInstance(), numbers[7], null), new ScreenItem("", MainCanvas.getInstance(), numbers[8], null));
    }

    /**
     * One generator shared by all three random helpers.
     */
    private static Random random = new Random();

    public static int randomInRange(int min, int max) {
        // The result runs from min to max minus one, so min 3 and max 7 gives 3 to 6. max must
        // exceed min, because nextInt throws on a bound of zero or less.
        return min + random.nextInt(max - min);
    }
    public static int randomAtLeast(int min, int max) {
        // An empty or inverted range returns min without touching the generator.
        if (min >= max) return min;
        return min + random.nextInt(max - min + numbers[2]);
    }
    public static int randomBelow(int bound) {
        // bound must be positive for nextInt.
        return random.nextInt(bound);
    }
    /**
     * Reads a big-endian int length, then that many bytes. A negative length, an early end of
     * stream or any exception gives null; a length of zero gives an empty array.
     */
    public static byte readBytes(DataInputStream dis)[] {
        try {
            int remaining = dis.readInt();
            if (remaining < 0) {
                return null;
            }
            // The buffer and each chunk are capped at 4096 bytes. A length of 10000 is read as
            // 4096, 4096 and 1808 when each read fills its chunk.
            ByteArrayOutputStream buff = new ByteArrayOutputStream(Math.min(remaining, 4096));
            while (remaining > 0) {
                byte part[] = new byte[Math.min(remaining, 4096)];
                // read may return fewer bytes than asked, so only n bytes are kept and the loop
                // runs until remaining reaches zero.
                int n = dis.read(part);
                if (n < 0) {
                    return null;
                }
                buff.write(part, 0, n);
                remaining -= n;
            }
            return buff.toByteArray();
        } catch(Exception e) {
            return null;
        }
    }
    /**
     * Same loop as the DataInputStream version, but it fetches the stream from getInput on every
     * call.
     */
    public static byte readBytes(StreamPacket dis)[] {
        try {
            int remaining = dis.getInput().readInt();
            if (remaining < 0) {
                return null;
            }
            ByteArrayOutputStream buff = new ByteArrayOutputStream(Math.min(remaining, 4096));
            while (remaining > 0) {
                byte part[] = new byte[Math.min(remaining, 4096)];
                int n = dis.getInput().read(part);
                if (n < 0) {
                    return null;
                }
                buff.write(part, 0, n);
                remaining -= n;
            }
            return buff.toByteArray();
        } catch(Exception e) {
            return null;
        }
    }
    /**
     * Body matches readBytes(StreamPacket) line for line.
     */
    public static byte readBytes2(StreamPacket dis)[] {
        try {
            int remaining = dis.getInput().readInt();
            if (remaining < 0) {
                return null;
            }
            ByteArrayOutputStream buff = new ByteArrayOutputStream(Math.min(remaining, 4096));
            while (remaining > 0) {
                byte part[] = new byte[Math.min(remaining, 4096)];
                int n = dis.getInput().read(part);
                if (n < 0) {
                    return null;
                }
                buff.write(part, 0, n);
                remaining -= n;
            }
            return buff.toByteArray();
        } catch(Exception e) {
            return null;
        }
    }

    // Every four chars of the decoded string form one int.
    private static void initIntTable() {
        String encoded = encodedInts;
        // Characters past the last full group of four are ignored.
        int size = encoded.length() / 4;
        int[] values = new int[size];
        for (int i = 0; i < size; i++) {
            // Characters are shifted by 24, 16, 8 and 0 bits and ORed, so chars 0, 0, 1, 2 give
            // 258. A char above 255 would spill its high bits into the next field.
            values[i] = ((encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8) | encoded.charAt(i * 4 + 3));
        }
        numbers = values;
    }

    static {
        // initStrings must come first, because initIntTable reads encodedInts.
        initStrings();
        initIntTable();
    }

    private static void initStrings() {
        valuePrefix = decodeString(new byte[] {});
        encodedInts = decodeString(new byte[] {});
    }

    // Last two bytes of the input hold a checksum; a mismatch yields an empty string.
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[] {};
        // Each payload byte is XORed with a position mask, i*13 masked to a byte (i=20 gives 4),
        // and with a key byte chosen by (i*7+3) mod 16. A key byte chosen by i mod 16 is then
        // subtracted modulo 256.
        for (int i = 0; i < len; i++) {
            int v = data[i] & 0xff;
            int m = (i * 13) & 0xff;
            int k = key[(i * 7 + 3) & 0xf] & 0xff;
            v = v ^ m ^ k;
            int sub = key[i & 0xf] & 0xff;
            out[i] = (byte)((v - sub) & 0xff);
        }
        int checksum = 0;
        // A 16-bit rolling hash: the running value times 31 plus each decoded byte, keeping the
        // low 16 bits, so bytes 1 then 2 give 1 then 33.
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (out[i] & 0xff)) & 0xffff;
        }
        // The stored checksum is big-endian; the first of the two trailing bytes is the high half.
        int expected = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        if (checksum != expected) {
            return "";
        }
        try {
            // The decoded bytes are read as UTF-8; an encoding failure also yields an empty
            // string.
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
