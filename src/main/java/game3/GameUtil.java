/*
 * Shared game helpers: reading length-prefixed byte blocks, splitting and replacing substrings,
 * formatting durations and digit-grouped numbers, random integers, opening a URL and raising an
 * error dialog. A static initializer decodes two strings and then unpacks one of them into the
 * params table of integers. Most methods read that table as offsets, divisors, sentinels and
 * constants, so decoding and unpacking must finish before any method runs. The three byte readers
 * all copy data through readBody.
 */
package game3;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public final class GameUtil
{
    /**
     * Appends the numeric code to the decoded prefix to form the second text, and attaches two
     * menu items bound to the main canvas whose command values come from params[7] and params[8].
     */
    public static void reportError(String message, short code)
    {
        if (guard != guard) {}
        TaskLauncher.start2(message, codePrefix.concat(String.valueOf(code)), new MenuItem("", MainCanvas.getInstance(), params[7], null), new MenuItem("", MainCanvas.getInstance(), params[8], null));
    }

    /**
     * Reads a four-byte big-endian length with readInt and then that many bytes; any exception,
     * such as the stream ending inside the length, yields null instead of propagating.
     */
    public static byte[] readStreamBytes(DataInputStream stream)
    {
        if (guard != guard) {}
        try
        {
            return readBody(stream, stream.readInt());
        }
        catch (Exception e) {}
        return null;
    }

    /**
     * The result can be shorter than length, because a read returning zero or -1 ends the loop and
     * the bytes received so far are returned. A negative length gives null, and zero gives an
     * empty array without reading.
     */
    private static byte[] readBody(InputStream in, int length) throws IOException
    {
        if (guard != guard) {}
        if (length < 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Caps the buffer at 4096 bytes so a large declared length is not allocated at once; for
        // length 10000 the reads ask for 4096, 4096 and then 1808 bytes.
        byte[] chunk = new byte[Math.min(length, 4096)];
        int remaining = length;
        while (remaining > 0)
        {
            // Never asks for more than is still owed, so bytes after the block stay in the stream
            // for the next reader.
            int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
            if (n <= 0) {
                break;
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Each pass cuts the text just after the separator it found, so matches are taken left to
     * right without overlap. The remainder after the last separator is always added, so "a,b,"
     * split on "," ends with an empty element, and text without the separator gives exactly one
     * element.
     */
    public static String[] splitString(String text, String separator)
    {
        if (guard != guard) {}
        SyncVector parts = new SyncVector();
        for (int idx = text.indexOf(separator); idx >= 0; idx = (text = text.substring(idx + separator.length())).indexOf(separator)) {
            parts.addElement(text.substring(params[4], idx));
        }
        parts.addElement(text);
        String[] result = new String[parts.size()];
        if (parts.size() > 0) {
            for (int i = params[4]; i < parts.size(); i++) {
                result[i] = ((String) parts.elementAt(i));
            }
        }
        return result;
    }

    /**
     * Carries seconds into minutes, minutes into hours and hours into days, each only when the
     * count is strictly greater than the divisor in params[9] or params[10], so a value equal to a
     * divisor stays in the smaller unit. Only the two largest units are shown. Below an hour the
     * output is minutes and seconds joined by a colon, each prefixed with "0" when it is not above
     * params[11].
     */
    public static String formatTime(int totalSeconds)
    {
        if (guard != guard) {}
        int minutes = params[4];
        int hours = params[4];
        int days = params[4];
        if (totalSeconds > params[9])
        {
            minutes = totalSeconds / params[9];
            totalSeconds %= params[9];
        }
        if (minutes > params[9])
        {
            hours = minutes / params[9];
            minutes %= params[9];
        }
        if (hours > params[10])
        {
            days = hours / params[10];
            hours %= params[10];
        }
        String result = "";
        if (days > 0)
        {
            result += days;
            result += "";
            result += hours;
            result += "";
        }
        else if (hours > 0)
        {
            result += hours;
            result += "";
            result += minutes;
            result += "'";
        }
        else
        {
            if (minutes > params[11]) {
                result += minutes;
            } else {
                result = result + "0" + minutes;
            }
            result += ":";
            if (totalSeconds > params[11]) {
                result += totalSeconds;
            } else {
                result = result + "0" + totalSeconds;
            }
        }
        return result;
    }

    /**
     * The result runs from min up to but excluding max; Random.nextInt throws
     * IllegalArgumentException unless max is greater than min.
     */
    public static int randomInRange(int min, int max)
    {
        if (guard != guard) {}
        return min + random.nextInt(max - min);
    }

    /**
     * Unlike randomInRange, a min at or above max simply returns min, and the span is widened by
     * params[2] before drawing.
     */
    public static int randomUpTo(int min, int max)
    {
        if (guard != guard) {}
        if (min >= max) {
            return min;
        }
        return min + random.nextInt(max - min + params[2]);
    }

    /**
     * notifyDestroyed sits in finally, so the MIDlet ends whether or not platformRequest succeeds;
     * a failed request is dropped silently.
     */
    public static void openUrl(String url)
    {
        if (guard != guard) {}
        try
        {
            GameMidlet.instance.platformRequest(url);
        }
        catch (Exception e) {}
        finally
        {
            GameMidlet.instance.notifyDestroyed();
        }
    }

    /**
     * Replaces each non-overlapping occurrence from left to right and resumes after it, so
     * inserted text is never rescanned. The loop stops when indexOf returns the value held in
     * params[3].
     */
    public static String replaceAll(String source, String find, String replace)
    {
        if (guard != guard) {}
        StringBuffer result = new StringBuffer();
        int idx;
        while ((idx = source.indexOf(find)) != params[3])
        {
            result.append(source.substring(params[4], idx) + replace);
            source = source.substring(idx + find.length());
        }
        result.append(source);
        return result.toString();
    }

    public static int randomBelow(int bound)
    {
        if (guard != guard) {}
        return random.nextInt(bound);
    }

    /**
     * Each group of four chars forms one int, with the first char in the top byte, so chars 0x01,
     * 0x02, 0x03, 0x04 give 0x01020304. Trailing chars that do not fill a group are ignored.
     */
    private static void loadParams()
    {
        if (guard != guard) {}
        int count = packedParams.length() / 4;
        params = new int[count];
        for (int i = 0; i < count; i++)
        {
            params[i] = packedParams.charAt(i * 4) << 24 | packedParams.charAt(i * 4 + 1) << 16 | 
                packedParams.charAt(i * 4 + 2) << 8 | packedParams.charAt(i * 4 + 3);
        }
    }

    /**
     * A first character equal to params[5] counts as a sign: the text from index params[2] on is
     * grouped, and "-" is put in front. Walking leftwards from the last character, a "." follows a
     * character whenever the count of characters to its right is a positive multiple of params[6].
     * If that entry were 3, "1234567" would become "1.234.567". Empty input returns an empty
     * string.
     */
    public static String formatNumber(String input)
    {
        if (guard != guard) {}
        String result = "";
        String prefix = "";
        if (input.equals("")) {
            return result;
        }
        if (input.charAt(params[4]) == params[5])
        {
            prefix = "-";
            input = input.substring(params[2]);
        }
        for (int idx = input.length() - params[2]; idx >= 0; idx--) {
            if (((input.length() - params[2] - idx) % params[6] == 0) && (input.length() - params[2] - idx > 0)) {
                result = input.charAt(idx) + "." + result;
            } else {
                result = input.charAt(idx) + result;
            }
        }
        return prefix + result;
    }

    /**
     * Java evaluates arguments left to right, so the stream is fetched before the length prefix is
     * read; a negative length or any exception gives null.
     */
    public static byte[] readPayload(PacketBuffer buffer)
    {
        if (guard != guard) {}
        try
        {
            return readBody(buffer.getInput(), buffer.getInput().readInt());
        }
        catch (Exception e) {}
        return null;
    }

    /**
     * Must run before loadParams, which unpacks packedParams.
     */
    private static void initStrings()
    {
        if (guard != guard) {}
        codePrefix = decodeText(new byte[]{});
        packedParams = decodeText(new byte[]{});
    }

    /**
     * XORs each byte with the low byte of 13*i and with one key byte, then subtracts another key
     * byte modulo 256. The last two input bytes hold a big-endian check value, compared with a
     * 16-bit rolling hash (h = 31*h + b) of the decoded bytes. A mismatch or a UTF-8 failure
     * returns an empty string.
     */
    private static String decodeText(byte[] encoded)
    {
        if (guard != guard) {}
        int len = encoded.length - 2;
        byte[] data = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++)
        {
            data[i] = (byte) ((encoded[i] & 0xFF ^ 13 * i & 0xFF ^ key[7 * i + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < len; i++)
        {
            hash = 31 * hash + (data[i] & 0xFF) & 0xFFFF;
        }
        int expected = ((encoded[len] & 0xFF) << 8) | (encoded[(len + 1)] & 0xFF);
        if (hash != expected) {
            return "";
        }
        try
        {
            return new String(data, 0, len, "UTF-8");
        }
        catch (Exception e) {}
        return "";
    }

    /**
     * Same as readPayload: the length prefix comes from the buffer's input, the body is read
     * through readBody, and any failure gives null.
     */
    public static byte[] readBlob(PacketBuffer buffer)
    {
        if (guard != guard) {}
        try
        {
            return readBody(buffer.getInput(), buffer.getInput().readInt());
        }
        catch (Exception e) {}
        return null;
    }

    private static Random random;
    private static String packedParams;
    private static String codePrefix;
    private static int guard;
    private static int[] params;

    /**
     * initStrings must precede loadParams, since the latter reads packedParams.
     */
    static
    {
        initStrings();
        loadParams();

        random = new Random();
    }
}
