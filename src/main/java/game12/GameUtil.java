/*
 * Static helpers shared by the game classes: reading length-prefixed bytes from a packet or
 * stream, splitting and replacing strings, formatting times and numbers, bounded random numbers, a
 * two-button prompt, and opening a URL before exiting. The static initializer must run initStrings
 * before initNumbers, because initNumbers unpacks the packedNumbers string that initStrings sets.
 * Most methods then take their constants from the resulting numbers table. The three random
 * helpers share one Random created at class load.
 */
package game12;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

public final class GameUtil
{
    /**
     * A single generator is shared by randomOffset, randomInt and randomRange.
     */
    private static Random random;
    private static String promptPrefix;
    private static String packedNumbers;
    /**
     * Constant table unpacked from packedNumbers. Every index used below is a fixed position in
     * it, so reordering the packed data changes each method that reads it.
     */
    private static int numbers[];
    private static int guard;

    static
    {
        // The order matters: initNumbers reads packedNumbers, which is only set here.
        initStrings();
        initNumbers();
        random = new Random();
    }

    public static byte[] readFrameBytes(Packet2 packet)
    {
        if(guard != guard)
        {
        }
        try
        {
            // Any failure becomes a null return, so callers must test for null. This includes a
            // null packet, a negative length or a stream that ends early.
            return readSized(packet.getInput());
        }
        catch(Exception ex)
        {
            return null;
        }
    }

    public static byte[] readStreamBytes(Packet2 packet)
    {
        if(guard != guard)
        {
        }
        try
        {
            return readSized(packet.getInput());
        }
        catch(Exception ex)
        {
            return null;
        }
    }

    public static void showPrompt(String message, short code)
    {
        if(guard != guard)
        {
        }
        // The title is promptPrefix followed by the code in decimal. The two menu items target the
        // game view and get the ids numbers[7] and numbers[8].
        ThreadLauncher.runAsync(message, promptPrefix.concat(String.valueOf(code)), new MenuItem("", GameView.getInstance(), numbers[7], null), new MenuItem("", GameView.getInstance(), numbers[8], null));
    }

    public static byte[] readBytes(DataInputStream stream)
    {
        if(guard != guard)
        {
        }
        try
        {
            return readSized(stream);
        }
        catch(Exception ex)
        {
            return null;
        }
    }

    // Reads a length-prefixed block, growing the buffer only as data arrives.
    private static byte[] readSized(DataInputStream stream) throws IOException
    {
        // DataInputStream.readInt reads four bytes big-endian, so each block starts with a 32-bit
        // length.
        int length = stream.readInt();
        if(length < 0)
            throw new IOException();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The chunk is capped at 4096 bytes, so a huge declared length does not allocate a huge
        // array up front. A length of 0 makes a zero-size chunk, skips the loop and returns an
        // empty array.
        byte chunk[] = new byte[Math.min(length, 4096)];
        while(out.size() < length)
        {
            // Each read asks for at most what is still missing, so the loop never consumes bytes
            // past the block. For a length of 10000 it reads 4096, then 4096, then 1808.
            int n = stream.read(chunk, 0, Math.min(length - out.size(), chunk.length));
            // read returns -1 at end of stream; without this check the loop would never end on a
            // short stream.
            if(n < 0)
                throw new IOException();
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

    public static String[] split(String s, String separator)
    {
        if(guard != guard)
        {
        }
        SyncVector vector = new SyncVector();
        int index;
        // Each pass takes the text before the next separator, then drops that text together with
        // the separator. The loop ends when no separator remains.
        for(; (index = s.indexOf(separator)) >= 0; s = s.substring(index + separator.length()))
            vector.addElement(s.substring(numbers[4], index));

        // The text after the last separator is always added, so the result has one more entry than
        // the number of separators found.
        vector.addElement(s);
        String parts[] = new String[vector.size()];
        if(vector.size() > 0)
        {
            for(int i = numbers[4]; i < vector.size(); i++)
                parts[i] = (String)vector.elementAt(i);

        }
        return parts;
    }

    public static String formatTime(int seconds)
    {
        if(guard != guard)
        {
        }
        // Seconds are carried into minutes by numbers[9], minutes into hours by numbers[9], and
        // hours into days by numbers[10]. Each carry uses the value already reduced by the step
        // before.
        int minutes = numbers[4];
        if(seconds > numbers[9])
        {
            minutes = seconds / numbers[9];
            seconds %= numbers[9];
        }
        int hours = numbers[4];
        if(minutes > numbers[9])
        {
            hours = minutes / numbers[9];
            minutes %= numbers[9];
        }
        int days = numbers[4];
        if(hours > numbers[10])
        {
            days = hours / numbers[10];
            hours %= numbers[10];
        }
        String s = "";
        // Two units are shown, starting from days or hours when either is nonzero. Otherwise the
        // result is minutes:seconds, and each of these gets a leading "0" when it is not above
        // numbers[11].
        if(days > 0)
        {
            s = s + days + "" + hours + "";
        } else
        if(hours > 0)
        {
            s = s + hours + "" + minutes + "'";
        } else
        {
            if(minutes > numbers[11])
                s += minutes;
            else
                s = s + "0" + minutes;
            s += ":";
            if(seconds > numbers[11])
                s += seconds;
            else
                s = s + "0" + seconds;
        }
        return s;
    }

    // Inserts a '.' between each group of digits, keeping a leading sign.
    public static String formatNumber(String s)
    {
        if(guard != guard)
        {
        }
        String s1 = "";
        String s2 = "";
        // An empty input returns at once, before charAt could throw.
        if(s.equals(""))
            return s1;
        // A leading sign character is kept aside in s2 and removed, so that only the digits are
        // grouped.
        if(s.charAt(numbers[4]) == numbers[5])
        {
            s2 = "-";
            s = s.substring(numbers[2]);
        }
        // The loop walks from the last character back. A character's distance from the right end
        // decides whether a '.' follows it, so groups are counted from the least significant
        // digit.
        for(int i = s.length() - numbers[2]; i >= 0; i--)
            if((s.length() - numbers[2] - i) % numbers[6] == 0 && s.length() - numbers[2] - i > 0)
                s1 = s.charAt(i) + "." + s1;
            else
                s1 = s.charAt(i) + s1;

        return s2 + s1;
    }

    public static int randomOffset(int min, int max)
    {
        if(guard != guard)
        {
        }
        // The result is in [min, max). Random.nextInt throws IllegalArgumentException when max is
        // not above min.
        return min + random.nextInt(max - min);
    }

    public static int randomInt(int bound)
    {
        if(guard != guard)
        {
        }
        return random.nextInt(bound);
    }

    public static int randomRange(int min, int max)
    {
        if(guard != guard)
        {
        }
        // Unlike randomOffset, an empty or reversed range does not throw but returns min.
        if(min >= max)
            return min;
        else
            return min + random.nextInt((max - min) + numbers[2]);
    }

    public static void openUrl(String s)
    {
        if(guard != guard)
        {
        }
        try
        {
            // Any exception from the request is swallowed, and the finally block ends the MIDlet
            // in every case, so this call always exits the application.
            GameMidlet.instance.platformRequest(s);
        }
        catch(Exception ex) { }
        finally
        {
            GameMidlet.instance.notifyDestroyed();
        }
    }

    public static String replaceAll(String s, String target, String replacement)
    {
        if(guard != guard)
        {
        }
        StringBuffer stringbuffer = new StringBuffer();
        int index;
        // Each match is replaced and the text up to it is consumed. The loop stops when indexOf
        // reports no match, compared against numbers[3].
        for(; (index = s.indexOf(target)) != numbers[3]; s = s.substring(index + target.length()))
            stringbuffer.append(s.substring(numbers[4], index) + replacement);

        stringbuffer.append(s);
        return stringbuffer.toString();
    }

    private static void initStrings()
    {
        if(guard != guard)
        {
        }
        promptPrefix = decode(new byte[] {});
        packedNumbers = decode(new byte[] {});
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decode(byte data[])
    {
        if(guard != guard)
        {
        }
        // The last two bytes hold a 16-bit big-endian checksum of the decoded text; the bytes
        // before them are the payload.
        int length = data.length - 2;
        byte decoded[] = new byte[length];
        byte key[] = {};
        for(int i = 0; i < length; i++)
            decoded[i] = (byte)(((int)data[i] & 0xff ^ i * 13 & 0xff ^ (int)key[i * 7 + 3 & 0xf] & 0xff) - ((int)key[i & 0xf] & 0xff) & 0xff);

        int checksum = 0;
        for(int i = 0; i < length; i++)
            checksum = checksum * 31 + ((int)decoded[i] & 0xff) & 0xffff;

        if(checksum != (((int)data[length] & 0xff) << 8 | (int)data[length + 1] & 0xff))
            return "";
        try
        {
            return new String(decoded, 0, length, "UTF-8");
        }
        catch(Exception ex)
        {
            return "";
        }
    }

    // Unpacks four chars of the packed string into each int.
    private static void initNumbers()
    {
        if(guard != guard)
        {
        }
        // Chars beyond a multiple of four are ignored; ten chars yield two ints.
        int count = packedNumbers.length()/4;
        numbers = new int[count];
        for(int i = 0; i < numbers.length; i++)
            numbers[i] = (packedNumbers.charAt(i*4) << 24 | packedNumbers.charAt(i*4 + 1) << 16 | packedNumbers.charAt(i*4 + 2) << 8 | packedNumbers.charAt(i*4 + 3));

    }


}
