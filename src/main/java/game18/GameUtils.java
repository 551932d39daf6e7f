/*
 * Shared static helpers for the tasks and screens: reading length-prefixed bytes from streams and
 * packets, splitting and replacing text, formatting times and numbers, bounded random numbers, and
 * opening a URL and then ending the MIDlet. The static block fills prefix and configData first and
 * then unpacks configData into config. Every helper that reads config or prefix therefore depends
 * on that block having finished. One Random instance, created in the same block, backs all three
 * random helpers.
 */
package game18;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Miscellaneous string, random, formatting and stream helpers.
 */
public final class GameUtils {

    /**
     * Text placed before the reward amount in notifyUser.
     */
    private static String prefix;
    private static String configData;
    /**
     * Integers unpacked from configData; helpers index it directly, so configData must hold at
     * least as many four-char groups as the highest index used.
     */
    private static int[] config;

    private static int opaqueFlag;

    private static Random random;

    static {
        // Strings must be set before initConfig runs, because initConfig reads configData.
        initStrings();
        initConfig();
        random = new Random();
    }

    public static void notifyUser(String message, short rewardGold) {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }

        // The second argument is prefix followed by the reward amount in decimal; the two
        // ActionItems differ only in config[7] and config[8].
        TaskLauncher.startTask(message, prefix.concat(String.valueOf(rewardGold)),
                new ActionItem("", MainGameCanvas.getInstance(), config[7], null),
                new ActionItem("", MainGameCanvas.getInstance(), config[8], null));
    }

    public static byte[] readByteArray(DataInputStream input) {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }

        // Any failure, including a negative length or a stream that ends early, yields null rather
        // than an exception.
        try {
            // DataInputStream.readInt reads a four-byte big-endian length prefix.
            int length = input.readInt();
            return readBytes(input, length);
        } catch(Exception e) { }
        return null;
    }

    private static byte[] readBytes(InputStream in, int length) throws IOException {
        if(length < 0) throw new IOException();
        // The buffer is capped at 4096 bytes, so a large declared length is not allocated in one
        // go; for length 10000 at least three reads of up to 4096 fill it, and read may return
        // fewer bytes, which the loop tolerates.
        int chunkSize = Math.min(length, 4096);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = length;
        while(remaining > 0) {
            int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
            // A negative count means the stream ended before length bytes arrived.
            if(n < 0) throw new EOFException();
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    public static String[] splitString(String s, String delim) {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }

        int index;
        SyncVector splitVector = new SyncVector();
        // Each pass takes the text before the delimiter and continues with what follows it; the
        // tail after the last delimiter is always added, so a string without the delimiter yields
        // one element.
        index = s.indexOf(delim);

        while(index >= 0) {
            splitVector.addElement(s.substring(config[4], index));
            s = s.substring(index + delim.length());
            index = s.indexOf(delim);
        }
        splitVector.addElement(s);
        String[] splitArray = new String[splitVector.size()];
        if(splitVector.size() > 0) {
            for(int i = config[4]; i < splitVector.size(); i++) {
                splitArray[i] = (String) splitVector.elementAt(i);
            }
        }
        return splitArray;
    }

    public static String formatTime(int seconds) {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }

        int minutes = config[4];
        int hours = config[4];
        int days = config[4];

        // Carries happen only when a value is strictly greater than the divisor, so a value
        // exactly equal to config[9] or config[10] stays in the lower unit.
        if(seconds > config[9]) {
            minutes = seconds / config[9];
            seconds = seconds % config[9];
        }

        if(minutes > config[9]) {
            hours = minutes / config[9];
            minutes = minutes % config[9];
        }

        if(hours > config[10]) {
            days = hours / config[10];
            hours = hours % config[10];
        }

        String time = "";
        if(days > 0) {
            time += days; time += ""; time += hours; time += "";
        }else if(hours > 0) {
            time += hours; time += ""; time += minutes; time += "'";
        }else {
            // Minutes and seconds not above config[11] get a leading zero.
            if(minutes > config[11]) time += minutes; else time += "0" + minutes;
            time += ":";
            if(seconds > config[11]) time += seconds; else time += "0" + seconds;
        }
        return time;
    }

    public static int randomOffset(int minimum, int value) {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }

        // The result lies in [minimum, value); Random.nextInt throws IllegalArgumentException when
        // value is not greater than minimum.
        return minimum + random.nextInt(value - minimum);
    }

    public static int randomAtLeast(int minimum, int value) {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }
        // When minimum is not below value, minimum is returned without drawing; otherwise the
        // bound passed to nextInt is value - minimum + config[2].
        return ((minimum < value) ? (minimum + random.nextInt(value - (minimum - config[2]))) : minimum);
    }

    public static void openUrl(String url) {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }

        // Failures of the request are ignored, and the finally block ends the MIDlet in every
        // case.
        try {
            GameMidlet.midlet.platformRequest(url);
        } catch(Exception ex) {
        } finally { GameMidlet.midlet.notifyDestroyed(); }
    }

    public static int randomBelow(int value) {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }

        // Returns 0 to value - 1; value must be positive or Random.nextInt throws.
        return random.nextInt(value);
    }

    private static void initConfig() {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }

        // each int is packed into four chars of configData
        String s = configData;
        // Chars beyond the last full group of four are ignored.
        int count = s.length() / 4;
        config = new int[count];
        for(int i = 0; i < count; i++) {
            // Each char supplies one byte, most significant first: chars 0, 0, 1, 2 give 258. A
            // char above 255 would overlap the next byte's bits.
            config[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3);
        }
    }

    public static String replaceAll(String original, String search, String replacement) {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }

        StringBuffer sb = new StringBuffer();
        int index;
        // Each pass copies the text before the first match plus the replacement and continues
        // after the match; the loop stops when indexOf returns config[3].
        while((index = original.indexOf(search)) != config[3]) {
            sb.append(original.substring(config[4], index) + replacement);
            original = original.substring(index + search.length());
        }
        sb.append(original);
        return sb.toString();
    }

    public static String formatNumber(String number) {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }
        String result = "";
        String sign = "";

        if(number.equals("")) return result;

        // A leading char equal to config[5] is moved into sign, and config[2] chars are dropped
        // from number.
        if(number.charAt(config[4]) == config[5]) {
            sign = "-";
            number = number.substring(config[2]);
        }

        // Digits are walked right to left; a dot is inserted after a digit when number.length() -
        // config[2] - i is a positive multiple of config[6], so the groups are counted from the
        // end.
        for(int i = number.length() - config[2]; i >= 0; i--) {
            if((number.length() - config[2] - i) % config[6] == 0 &&
               number.length() - config[2] - i > 0) {
                result = number.charAt(i) + "." + result;
            } else {
                result = number.charAt(i) + result;
            }
        }
        return sign + result;
    }

    public static byte[] readPacketBytesFrom(Packet packet) {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }
        try {
            // Length and bytes are both read through packet.getInput(); the body matches
            // readPacketBytes.
            int length = packet.getInput().readInt();
            return readBytes(packet.getInput(), length);
        } catch(Exception e) { }
        return null;
    }

    private static void initStrings() {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }
        prefix = decodeText(new byte[]{});
        configData = decodeText(new byte[]{});
    }

    private static String decodeText(byte[] e) {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }
        // The last two bytes of e carry a big-endian 16-bit checksum, and the rest is the payload.
        int len = e.length - 2;
        byte[] d = new byte[len];
        byte[] kb = new byte[]{};
        for(int i = 0; i < len; i++) {
            // Each byte is XORed with i * 13 and with the key byte at (i * 7 + 3) & 0xF, and then
            // the key byte at i & 0xF is subtracted; only the low four bits index kb, so at most
            // 16 key bytes are used.
            d[i] = (byte)((e[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (kb[(i * 7 + 3) & 0xF] & 0xFF));
            d[i] = (byte)((d[i] & 0xFF) - (kb[i & 0xF] & 0xFF));
        }
        int ck = 0;
        // Rolling hash ck = ck * 31 + byte, kept to 16 bits; a mismatch with the stored checksum
        // returns an empty string instead of the text.
        for(int i = 0; i < len; i++) ck = (ck * 31 + (d[i] & 0xFF)) & 0xFFFF;
        if(ck != (((e[len] & 0xFF) << 8) | (e[len + 1] & 0xFF))) return "";
        try { return new String(d, 0, len, "UTF-8"); } catch(Exception ex) { return ""; }
    }

    public static byte[] readPacketBytes(Packet packet) {
        if(!(opaqueFlag == opaqueFlag)) { int copy = opaqueFlag; }
        try {
            int length = packet.getInput().readInt();
            return readBytes(packet.getInput(), length);
        } catch(Exception e) { }
        return null;
    }

}
