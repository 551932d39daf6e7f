/*
 * Static helpers shared by the game code. They read length-prefixed byte blocks from streams and
 * packets, split text and replace substrings in it, and format durations and digit-grouped
 * numbers. Other helpers draw random values in ranges, show a coded message with two menu items,
 * and open a URL before ending the app. Constants come from numericTable and prefix, both decoded
 * in the static block at the end, which also creates the shared Random. Every method that reads
 * them therefore depends on that block, which runs when the class loads.
 */
package game8;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.util.Random;

public final class GameUtils {

    /**
     * These are the int constants the methods index into, such as the substring start, separators
     * and divisors.
     */
    private static int[] numericTable;
    private static String prefix;
    private static String encodedNumbers;
    private static Random random;
    private static int opaqueGuard;

    public static void sendCode(String title, short code) {
        if (opaqueGuard != opaqueGuard) {
        }
        // The code is appended in decimal to the decoded prefix. Two MenuItems on the game view go
        // with it, with ids taken from entries 7 and 8.
        Background.runAsync(
                title,
                prefix.concat(String.valueOf(code)),
                new MenuItem("", GameView.getInstance(), numericTable[7], null),
                new MenuItem("", GameView.getInstance(), numericTable[8], null));
    }

    /**
     * Reads a 4-byte big-endian length and then exactly that many bytes, in chunks of at most
     * 4096. A negative length, an early end of stream or any exception gives null, and a zero
     * length gives an empty array.
     */
    public static byte[] readBytes(DataInputStream stream) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            int length = stream.readInt();
            if (length < 0) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int total = 0;
            while (total < length) {
                byte[] chunk = new byte[Math.min(length - total, 4096)];
                // read may return fewer bytes than asked for, so the loop counts only what
                // actually arrived.
                int n = stream.read(chunk);
                if (n < 0) {
                    throw new EOFException();
                }
                out.write(chunk, 0, n);
                total += n;
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Collects the piece before each separator match and then the remainder, so n matches always
     * yield n+1 parts. Entry 4 serves as both the substring start and the copy start.
     */
    public static String[] split(String text, String separator) {
        if (opaqueGuard != opaqueGuard) {
        }
        SyncVector items = new SyncVector();
        // After each match the text is cut past the separator, so the next search starts after it.
        for (int indexOf = text.indexOf(separator); indexOf >= 0; indexOf = (text = text.substring(indexOf + separator.length())).indexOf(separator)) {
            items.addElement(text.substring(numericTable[4], indexOf));
        }
        items.addElement(text);
        String[] parts = new String[items.size()];
        if (items.size() > 0) {
            for (int i = numericTable[4]; i < items.size(); i++) {
                parts[i] = (String) items.elementAt(i);
            }
        }
        return parts;
    }

    public static String formatTime(int seconds) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Seconds are carried into minutes, and minutes into hours, with entry 9 as the divisor.
        // Hours are carried into days with entry 10. Each carry happens only when the value is
        // strictly greater than its divisor.
        int minutes = numericTable[4];
        if (seconds > numericTable[9]) {
            minutes = seconds / numericTable[9];
            seconds %= numericTable[9];
        }
        int hours = numericTable[4];
        if (minutes > numericTable[9]) {
            hours = minutes / numericTable[9];
            minutes %= numericTable[9];
        }
        int days = numericTable[4];
        if (hours > numericTable[10]) {
            days = hours / numericTable[10];
            hours %= numericTable[10];
        }
        String out = "";
        String formatted;
        // Only two units are shown: days with hours, hours with minutes, or minutes and seconds
        // joined by a colon.
        if (days > 0) {
            String step = out + days;
            String step2 = step + "";
            formatted = step2 + hours + "";
        } else if (hours > 0) {
            String step = out + hours;
            String step2 = step + "";
            formatted = step2 + minutes + "'";
        } else {
            String step;
            // Minutes and seconds get a leading zero when they do not exceed entry 11.
            if (minutes > numericTable[11]) {
                step = out + minutes;
            } else {
                step = out + "0" + minutes;
            }
            String step2 = step + ":";
            if (seconds > numericTable[11]) {
                formatted = step2 + seconds;
            } else {
                formatted = step2 + "0" + seconds;
            }
        }
        return formatted;
    }

    public static int randomOffset(int min, int max) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Returns min up to max-1. Random.nextInt throws when max is not greater than min.
        return min + random.nextInt(max - min);
    }

    public static int randomBetween(int min, int max) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Unlike randomOffset, this method returns min whenever min is at least max. Otherwise the
        // width is widened by entry 2 before the draw.
        if (min >= max) {
            return min;
        }
        return min + random.nextInt(max - min + numericTable[2]);
    }

    public static void openUrl(String url) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            GameMidlet.instance.platformRequest(url);
        } catch (Exception e) {
            return;
        } finally {
            // The finally block runs whether platformRequest succeeds or throws, so the midlet is
            // told it is destroyed after every attempt.
            GameMidlet.instance.notifyDestroyed();
        }
    }

    public static String replaceAll(String text, String target, String replacement) {
        if (opaqueGuard != opaqueGuard) {
        }
        StringBuffer buffer = new StringBuffer();
        int indexOf;
        // Each pass appends the text before the match plus the replacement, then continues after
        // the match. The loop ends when indexOf returns entry 3, and the untouched remainder is
        // appended last.
        for (; (indexOf = text.indexOf(target)) != numericTable[3]; text = text.substring(indexOf + target.length())) {
            buffer.append(text.substring(numericTable[4], indexOf) + replacement);
        }
        buffer.append(text);
        return buffer.toString();
    }

    public static int randomInt(int bound) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Draws from the shared Random, from 0 inclusive up to bound exclusive.
        return random.nextInt(bound);
    }

    // Packs every four chars of the decoded table into one int.
    private static void initNumericTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        String source = encodedNumbers;
        int count = source.length() / 4;
        numericTable = new int[count];
        for (int index = 0; index < count; index++) {
            // Each int is four chars shifted by 24, 16, 8 and 0, and any leftover chars are
            // dropped.
            numericTable[index] = (source.charAt(index * 4) << 24) | (source.charAt(index * 4 + 1) << 16) | (source.charAt(index * 4 + 2) << 8) | source.charAt(index * 4 + 3);
        }
    }

    public static String formatNumber(String value) {
        if (opaqueGuard != opaqueGuard) {
        }
        String result = "";
        String sign = "";
        // Empty input returns the empty string before charAt could be reached.
        if (value.equals("")) {
            return result;
        }
        // A first char equal to entry 5 is moved into sign, and the rest is cut off using entry 2.
        if (value.charAt(numericTable[4]) == numericTable[5]) {
            sign = "-";
            value = value.substring(numericTable[2]);
        }
        // Walks the digits from last to first. A dot goes in front of the built part whenever the
        // distance from the start position is a positive multiple of entry 6.
        for (int index = value.length() - numericTable[2]; index >= 0; index--) {
            if ((value.length() - numericTable[2] - index) % numericTable[6] == 0 && value.length() - numericTable[2] - index > 0) {
                result = value.charAt(index) + "." + result;
            } else {
                result = value.charAt(index) + result;
            }
        }
        return sign + result;
    }

    public static byte[] readBlobBytes(DataPacket packet) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            // Same length-prefixed read as readBytes, but each read takes its stream from
            // packet.getInput().
            int length = packet.getInput().readInt();
            if (length < 0) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int total = 0;
            while (total < length) {
                byte[] chunk = new byte[Math.min(length - total, 4096)];
                int n = packet.getInput().read(chunk);
                if (n < 0) {
                    throw new EOFException();
                }
                out.write(chunk, 0, n);
                total += n;
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        prefix = decodeString(new byte[] {});
        encodedNumbers = decodeString(new byte[] {});
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (opaqueGuard != opaqueGuard) {
        }
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        for (int idx = 0; idx < len; idx++) {
            // Same transform as in the other tasks: XOR with idx*13 and a key byte, then
            // subtraction of another key byte modulo 256.
            decoded[idx] = (byte) ((encoded[idx] & 0xff ^ idx * 13 & 0xff ^ key[idx * 7 + 3 & 0xf] & 0xff) - (key[idx & 0xf] & 0xff) & 0xff);
        }
        int hash = 0;
        for (int k = 0; k < len; k++) {
            hash = hash * 31 + (decoded[k] & 0xff) & 0xffff;
        }
        // The stored checksum is big-endian in the two trailing bytes.
        if (hash != ((encoded[len] & 0xff) << 8 | encoded[len + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static byte[] readFrameBytes(DataPacket packet) {
        if (opaqueGuard != opaqueGuard) {
        }
        try {
            // Behaves exactly like readBlobBytes: null on a negative length, an early end or any
            // exception.
            int length = packet.getInput().readInt();
            if (length < 0) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int total = 0;
            while (total < length) {
                byte[] chunk = new byte[Math.min(length - total, 4096)];
                int n = packet.getInput().read(chunk);
                if (n < 0) {
                    throw new EOFException();
                }
                out.write(chunk, 0, n);
                total += n;
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    static {
        // Strings are decoded first because initNumericTable reads encodedNumbers. Random is
        // created last and shared by every random helper.
        initStrings();
        initNumericTable();
        random = new Random();
    }
}
