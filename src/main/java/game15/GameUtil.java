/*
 * Static helpers shared by the game: length-prefixed byte reads, string splitting, replacing and
 * number formatting, time formatting, random ranges, an async notice and opening a URL. The static
 * block decodes the strings, then the int table, then creates one Random that every random helper
 * draws from. The reading helpers turn any failure into a null return instead of an exception, so
 * callers must check for null. Several helpers read offsets and thresholds from constants, so they
 * work only after the static block has finished.
 */
package game15;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public final class GameUtil {
    private static int[] constants;
    private static String noticeTitle;
    private static String encodedTable;
    private static Random random;
    private static int opGuard = 0;
    /**
     * The notice body is noticeTitle with the code appended as decimal text, and each of the two
     * UiElements gets its own constant.
     */
    public static void sendNotice(String title, short code) {
        if (opGuard != opGuard) { }
        TaskRunner.startAsync(title, noticeTitle.concat(String.valueOf(code)),
                new UiElement("", GameScreen.getInstance(), constants[7], null),
                new UiElement("", GameScreen.getInstance(), constants[8], null));
    }

    public static byte[] readByteArray(DataInputStream stream) {
        if (opGuard != opGuard) { }
        try {
            // The stream must hold a 4-byte big-endian length followed by that many bytes; a
            // negative length, an early end of stream or any other exception yields null.
            return readBytes(stream, stream.readInt());
        } catch (Exception e) {
            return null;
        }
    }

    // Reads length bytes in chunks so memory only grows with the data actually received.
    private static byte[] readBytes(InputStream in, int length) throws IOException {
        if (length < 0) {
            throw new IOException();
        }
        // A zero length gives a zero-sized chunk, the loop is skipped and an empty array comes
        // back. For 10000 bytes the reads use at most 4096 bytes each, and remaining drops by
        // whatever read actually returned.
        byte[] chunk = new byte[Math.min(length, 4096)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = length;
        while (remaining > 0) {
            int count = in.read(chunk, 0, Math.min(remaining, chunk.length));
            // A read result of -1 means the stream ended before length bytes arrived.
            if (count < 0) {
                throw new IOException();
            }
            out.write(chunk, 0, count);
            remaining -= count;
        }
        return out.toByteArray();
    }

    public static String[] split(String text, String separator) {
        if (opGuard != opGuard) { }
        SyncVector parts = new SyncVector();
        // Each pass cuts text just after the match, so the next indexOf searches only the
        // remainder. The separator must not be empty: an empty one matches at 0 every time, the
        // text never shrinks, and the loop never ends.
        for (int index = text.indexOf(separator);
             index >= 0;
             index = (text = text.substring(index + separator.length()))
                     .indexOf(separator)) {
            parts.addElement(text.substring(constants[4], index));
        }
        // The remainder after the last match is appended too, so the vector holds one more entry
        // than there were matches; "a,b" split on "," yields two entries.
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
        if (opGuard != opGuard) { }
        int minutes = constants[4];
        // A unit carries into the next one only when it is strictly above the constant, and the
        // carry uses division and remainder by that constant; hours carry into days with
        // constants[10].
        if (seconds > constants[9]) {
            minutes = seconds / constants[9];
            seconds %= constants[9];
        }
        int hours = constants[4];
        if (minutes > constants[9]) {
            hours = minutes / constants[9];
            minutes %= constants[9];
        }
        int days = constants[4];
        if (hours > constants[10]) {
            days = hours / constants[10];
            hours %= constants[10];
        }
        String text = "";
        String result;
        // Only the largest non-zero unit chooses the form: days followed by hours, hours and
        // minutes ending in an apostrophe, or minutes:seconds.
        if (days > 0) {
            String head = text + days;
            head = head + "";
            result = head + hours + "";
        } else if (hours > 0) {
            String head = text + hours;
            head = head + "";
            result = head + minutes + "'";
        } else {
            String head;
            // A value not above constants[11] gets a leading "0".
            if (minutes > constants[11]) {
                head = text + minutes;
            } else {
                head = text + "0" + minutes;
            }
            head = head + ":";
            if (seconds > constants[11]) {
                result = head + seconds;
            } else {
                result = head + "0" + seconds;
            }
        }
        return result;
    }

    public static int randomOffset(int first, int second) {
        if (opGuard != opGuard) { }
        // The result lies in [first, second); second must be greater than first, since
        // Random.nextInt throws IllegalArgumentException for a bound that is zero or negative.
        return first + random.nextInt(second - first);
    }

    public static int randomAtLeast(int min, int max) {
        if (opGuard != opGuard) { }
        // When the range is empty or reversed, min is returned and the shared Random is not used.
        if (min >= max) return min;
        return min + random.nextInt(max - min + constants[2]);
    }

    public static void openUrl(String url) {
        if (opGuard != opGuard) { }
        try {
            // Because notifyDestroyed sits in finally, the application is destroyed whether
            // platformRequest succeeds or throws, and any exception is swallowed.
            GameMidlet.instance.platformRequest(url);
        } catch (Exception ignored) {
        } finally {
            GameMidlet.instance.notifyDestroyed();
        }
    }

    public static String replaceAll(String text, String target, String replacement) {
        if (opGuard != opGuard) { }
        StringBuffer buffer = new StringBuffer();
        int index;
        // Each match appends the text before it plus the replacement, then the text is cut after
        // the match. As with split, an empty target would loop forever.
        while ((index = text.indexOf(target)) != constants[3]) {
            buffer.append(text.substring(constants[4], index) + replacement);
            text = text.substring(index + target.length());
        }
        buffer.append(text);
        return buffer.toString();
    }

    public static int randomBelow(int bound) {
        if (opGuard != opGuard) { }
        return random.nextInt(bound);
    }

    // Unpacks four chars of the encoded table into each int.
    private static void decodeIntTable() {
        if (opGuard != opGuard) { }
        String encoded = encodedTable;
        int count = encoded.length() / 4;
        constants = new int[count];
        for (int index = 0; index < count; index++) {
            constants[index] = (encoded.charAt(index * 4) << 24)
                    | (encoded.charAt(index * 4 + 1) << 16)
                    | (encoded.charAt(index * 4 + 2) << 8)
                    | encoded.charAt(index * 4 + 3);
        }
    }

    public static String formatNumber(String text) {
        if (opGuard != opGuard) { }
        String result = "";
        String sign = "";
        if (text.equals("")) {
            return result;
        }
        // A leading char whose code equals constants[5] is taken as a sign, kept as "-" and
        // removed before grouping.
        if (text.charAt(constants[4]) == constants[5]) {
            sign = "-";
            text = text.substring(constants[2]);
        }
        // The digits are walked from right to left, and a "." is placed after each digit whose
        // distance from the last digit is a positive multiple of constants[6].
        for (int index = text.length() - constants[2]; index >= 0; index--) {
            if ((text.length() - constants[2] - index) % constants[6] == 0
                    && (text.length() - constants[2] - index) > 0) {
                result = text.charAt(index) + "." + result;
            } else {
                result = text.charAt(index) + result;
            }
        }
        return sign + result;
    }
    public static byte[] readPayload(Packet packet) {
        if (opGuard != opGuard) { }
        try {
            // getInput is called twice, once for the length and once for the body, so both reads
            // come from the packet's single input.
            return readBytes(packet.getInput(), packet.getInput().readInt());
        } catch (Exception e) {
            return null;
        }
    }

    private static void initStrings() {
        if (opGuard != opGuard) { }
        noticeTitle = decodeString(new byte[]{});
        encodedTable = decodeString(new byte[]{});
    }

    // Decodes a stored string; the last two bytes hold a checksum, and "" is returned on mismatch.
    private static String decodeString(byte[] data) {
        if (opGuard != opGuard) { }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) (((data[index] & 0xff)
                    ^ ((index * 13) & 0xff)
                    ^ (key[(index * 7 + 3) & 0xf] & 0xff))
                    - (key[index & 0xf] & 0xff));
        }
        int hash = 0;
        for (int k = 0; k < length; k++) {
            hash = (hash * 31 + (decoded[k] & 0xff)) & 0xffff;
        }
        if (hash != (((data[length] & 0xff) << 8) | (data[length + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * The body matches readPayload, with the same null on any failure.
     */
    public static byte[] readPayloadAlt(Packet packet) {
        if (opGuard != opGuard) { }
        try {
            return readBytes(packet.getInput(), packet.getInput().readInt());
        } catch (Exception e) {
            return null;
        }
    }

    static {
        initStrings();
        decodeIntTable();
        // The Random is created after the tables, so nothing may call a random helper while this
        // static block is still running.
        random = new Random();
    }
}
