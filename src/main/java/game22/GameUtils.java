/*
 * Static helpers for dialogs, length-prefixed byte reads, string splitting and replacing, time and
 * number formatting, random ranges and URL opening. The static initializer runs in a fixed order:
 * it decodes the title and packed-constant strings, unpacks the constant table into vals, then
 * creates the Random. Most helpers read vals or random, so they depend on that initializer having
 * finished. The three read helpers all go through readSized and differ only in where the stream
 * comes from. Each of them turns any failure into null.
 */
package game22;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Random;

public final class GameUtils
{
    /**
     * Integer table filled once by initNumbers and read by most helpers below.
     */
    private static int[] vals;
    /**
     * Packed source for vals, read only during static initialization.
     */
    private static String msgText;
    /**
     * Prefix that showDialog joins with the numeric value to form the dialog title.
     */
    private static String msgTitle;
    /**
     * Shared generator behind the three random helpers.
     */
    private static Random random;
    private static int opaqueGuard;
    
    public static void showDialog(final String text, final short value) {
        // The title is msgTitle followed by the decimal digits of value. The two menu items are
        // bound to the game canvas, with command codes taken from vals[7] and vals[8].
        ThreadLauncher.startAsync(text, GameUtils.msgTitle.concat(String.valueOf(value)), new MenuItem("", GameCanvas.getInstance(), GameUtils.vals[7], null), new MenuItem("", GameCanvas.getInstance(), GameUtils.vals[8], null));
    }
    
    /**
     * Wraps readSized so callers get null instead of an exception when the length is negative, the
     * stream ends early or reading fails.
     */
    public static byte[] readBytes(final DataInputStream dataInputStream) {
        try {
            return readSized(dataInputStream);
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    private static byte[] readSized(final DataInputStream in) throws IOException {
        // A block is a 4-byte big-endian int length followed by that many bytes.
        final int size = in.readInt();
        // Negative lengths are rejected before anything is allocated.
        if (size < 0) {
            throw new IOException();
        }
        final byte[] chunk = new byte[4096];
        // Initial capacity is capped at one chunk, so a large declared size allocates nothing up
        // front; the buffer grows only as bytes actually arrive.
        final ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, chunk.length));
        int remaining = size;
        while (remaining > 0) {
            // read may return fewer bytes than asked, so the loop runs until remaining is zero;
            // for size 10000 it might copy 4096, 4096, then 1808 bytes.
            final int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            // -1 means the stream ended before the declared size was reached.
            if (n < 0) {
                throw new EOFException();
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }
    
    /**
     * Cuts text at every occurrence of str, rescanning only the remainder after each match. The
     * remainder after the last match is always appended, so the result has one more entry than the
     * number of matches, and text without str yields a one-element array.
     */
    public static String[] split(String text, final String str) {
        final SyncVector vector = new SyncVector();
        int indexOf;
        for (indexOf = text.indexOf(str); indexOf >= 0; text = text.substring(indexOf + str.length()), indexOf = text.indexOf(str)) {
            vector.addElement(text.substring(GameUtils.vals[4], indexOf));
        }
        vector.addElement(text);
        final String[] array = new String[vector.size()];
        if (vector.size() > 0) {
            for (int j = GameUtils.vals[4]; j < vector.size(); ++j) {
                array[j] = (String)vector.elementAt(j);
            }
        }
        return array;
    }
    
    /**
     * Carries seconds into minutes and minutes into hours using vals[9], and hours into days using
     * vals[10]. Each carry happens only when the value strictly exceeds its divisor, so a value
     * equal to the divisor stays uncarried. Only the two largest units are printed, and in the
     * minutes-and-seconds case each field not above vals[11] gets a leading zero.
     */
    public static String formatTime(int seconds) {
        int minutes = GameUtils.vals[4];
        if (seconds > GameUtils.vals[9]) {
            minutes = seconds / GameUtils.vals[9];
            seconds %= GameUtils.vals[9];
        }
        int hours = GameUtils.vals[4];
        if (minutes > GameUtils.vals[9]) {
            hours = minutes / GameUtils.vals[9];
            minutes %= GameUtils.vals[9];
        }
        int days = GameUtils.vals[4];
        if (hours > GameUtils.vals[10]) {
            days = hours / GameUtils.vals[10];
            hours %= GameUtils.vals[10];
        }
        String string = "";
        if (days > 0) {
            string = string + days + "";
            string = string + hours + "";
        }
        else if (hours > 0) {
            string = string + hours + "";
            string = string + minutes + "'";
        }
        else {
            string = ((minutes > GameUtils.vals[11]) ? (string + minutes) : (string + "0" + minutes)) + ":";
            string = ((seconds > GameUtils.vals[11]) ? (string + seconds) : (string + "0" + seconds));
        }
        return string;
    }
    
    /**
     * The result runs from n up to but excluding n2. There is no guard here, unlike randomBetween,
     * so if n2 is not above n, Random.nextInt throws IllegalArgumentException.
     */
    public static int randomSpan(final int n, final int n2) {
        return n + GameUtils.random.nextInt(n2 - n);
    }
    
    /**
     * Empty or inverted ranges collapse to min instead of throwing; otherwise the bound passed to
     * nextInt is max - min + vals[2].
     */
    public static int randomBetween(final int min, final int max) {
        if (min >= max) {
            return min;
        }
        return min + GameUtils.random.nextInt(max - min + GameUtils.vals[2]);
    }
    
    /**
     * Any failure from platformRequest is swallowed. The finally block runs notifyDestroyed on
     * every path, so the application exits whether or not the request succeeded.
     */
    public static void openUrl(final String platformRequest) {
        try {
            GameMidlet.instance.platformRequest(platformRequest);
        }
        catch (Exception ex) {}
        finally {
            GameMidlet.instance.notifyDestroyed();
        }
    }
    
    /**
     * Appends the text before each match plus the replacement, then continues on the remainder
     * after the match, so inserted text is never rescanned. The loop stops when indexOf returns
     * vals[3], and whatever is left is appended unchanged.
     */
    public static String replace(final String text, final String target, final String replacement) {
        final StringBuffer sb = new StringBuffer();
        String rest = text;
        int index;
        while ((index = rest.indexOf(target)) != GameUtils.vals[3]) {
            sb.append(rest.substring(GameUtils.vals[4], index) + replacement);
            rest = rest.substring(index + target.length());
        }
        sb.append(rest);
        return sb.toString();
    }
    
    /**
     * Uniform in zero up to but excluding bound; Random.nextInt throws for a bound of zero or
     * less.
     */
    public static int randomBelow(final int bound) {
        return GameUtils.random.nextInt(bound);
    }
    
    static {
        // initNumbers reads msgText, which initStrings sets, so these two calls must stay in this
        // order.
        initStrings();
        initNumbers();
        GameUtils.random = new Random();
    }
    
    private static void initStrings() {
        GameUtils.msgTitle = decode(new byte[] {});
        GameUtils.msgText = decode(new byte[] {});
    }
    
    // Unpacks the constant table: every four chars of the packed string form one int.
    private static void initNumbers() {
        final String s = GameUtils.msgText;
        // Trailing chars beyond a multiple of four are dropped; for example, a 10-char string
        // yields 2 ints.
        final int count = s.length() / 4;
        GameUtils.vals = new int[count];
        for (int i2 = 0; i2 < count; ++i2) {
            GameUtils.vals[i2] = (s.charAt(i2 * 4) << 24 | s.charAt(i2 * 4 + 1) << 16 | s.charAt(i2 * 4 + 2) << 8 | s.charAt(i2 * 4 + 3));
        }
    }
    
    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decode(final byte[] data) {
        // The last two bytes are a big-endian checksum, not payload.
        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte)((((data[i] & 0xFF) ^ (i * 13 & 0xFF)) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < length; ++j) {
            // Rolling hash: multiply by 31, add the byte, keep the low 16 bits. For decoded bytes
            // 1 and 2 it goes 1 then 33, so the trailer must read 0x00 0x21.
            checksum = (checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF);
        }
        if (checksum != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            // Bytes are read as UTF-8; an encoding failure also yields an empty string.
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    /**
     * Walks the chars from the last one leftward, prepending each one. A "." is inserted after any
     * char whose distance from the end is a positive multiple of vals[6], which groups digits from
     * the right. A leading char equal to vals[5] is removed and re-added as a "-" prefix, and
     * empty input returns an empty string.
     */
    public static String formatNumber(String str) {
        String string = "";
        String str2 = "";
        if (str.equals("")) {
            return string;
        }
        if (str.charAt(GameUtils.vals[4]) == GameUtils.vals[5]) {
            str2 = "-";
            str = str.substring(GameUtils.vals[2]);
        }
        for (int i = str.length() - GameUtils.vals[2]; i >= 0; --i) {
            if ((str.length() - GameUtils.vals[2] - i) % GameUtils.vals[6] == 0 && str.length() - GameUtils.vals[2] - i > 0) {
                string = str.charAt(i) + "." + string;
            }
            else {
                string = str.charAt(i) + string;
            }
        }
        return str2 + string;
    }
    
    /**
     * Reads one length-prefixed block from the packet's input stream via readSized and returns
     * null on any failure.
     */
    public static byte[] readPayload(final Packet packet) {
        try {
            return readSized(packet.getInput());
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * Same path and same result as readPayload.
     */
    public static byte[] readPayloadFully(final Packet packet) {
        try {
            return readSized(packet.getInput());
        }
        catch (Exception ex) {
            return null;
        }
    }

    /** the dialog's address is opened */
    public static void processText(String url) {
        GameMidlet.openUrl(url);
    }
}
