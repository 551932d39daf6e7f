/*
 * Static helpers for the game client: they split, replace and format strings, draw random numbers,
 * read length-prefixed byte arrays, open a link and show an alert. Static setup decodes two
 * strings, unpacks an integer table from one of them and then creates a shared Random. Most
 * helpers take their start offsets, divisors and marker characters from that table, so the table
 * must be filled before any helper runs.
 */
package game16;

import java.io.DataInputStream;
import java.util.Random;

public final class GameUtil {

    private static int[] numbers;
    private static String alertPrefix, numberData;
    private static Random random;

    static {
        // Decoding must run before initNumbers, which reads numberData.
        initStrings();
        initNumbers();
        random = new Random();
    }

    public static void showAlert(String title, short code) {
        // The alert text is alertPrefix followed by the decimal code, and both Labels are empty
        // and bound to the GameScreen instance.
        ThreadLauncher.startAsync(title, alertPrefix.concat(String.valueOf(code)), new Label("", GameScreen.getInstance(), numbers[7], null), new Label("", GameScreen.getInstance(), numbers[8], null));
    }

    public static byte[] readBytes(DataInputStream data) {
        try {
            // Reads a four-byte big-endian length and then makes one read call into the array. If
            // that read returns early, the tail stays zero. Any exception, including one from a
            // negative length, yields null.
            byte[] bytes = new byte[data.readInt()];
            data.read(bytes);
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }

    public static String[] split(String str, String separatorChars) {
        SyncVector vector = new SyncVector();
        // Each pass keeps the text before the separator and drops everything through it. The
        // remainder is always added after the loop, so the result has at least one entry, and a
        // trailing separator gives a final empty entry.
        for(int found = str.indexOf(separatorChars); found >= 0; found = str.indexOf(separatorChars)) {
            vector.addElement(str.substring(numbers[4], found));
            str = str.substring(found + separatorChars.length());
        }

        vector.addElement(str);
        String[] result = new String[vector.size()];
        if (vector.size() > 0) {
            for(int index = numbers[4]; index < vector.size(); ++index) {
                result[index] = (String)vector.elementAt(index);
            }
        }

        return result;
    }

    public static String formatTime(int timeInSeconds) {
        String result = "";
        int minutes = numbers[4];
        // Carries use strict greater-than, so a value exactly equal to the divisor is not carried;
        // for example, timeInSeconds equal to numbers[9] keeps minutes at numbers[4].
        if(timeInSeconds > numbers[9]) {
            minutes = timeInSeconds / numbers[9];
            timeInSeconds -= minutes * numbers[9];
        }

        int hours = numbers[4];
        if(minutes > numbers[9]) {
            hours = minutes / numbers[9];
            minutes -= hours * numbers[9];
        }

        int days = numbers[4];
        if(hours > numbers[10]) {
            days = hours / numbers[10];
            hours -= days * numbers[10];
        }

        if(days > 0) {
            result = result + days;
            result = result + "";
            result = result + hours + "";
        } else if(hours > 0) {
            result = result + hours;
            result = result + "";
            result = result + minutes + "\'";
        } else {
            // Minutes not above numbers[11] get a leading zero, and the seconds field below is
            // padded the same way.
            if(minutes > numbers[11]) {
                result = result + minutes;
            } else {
                result = result + "0" + minutes;
            }

            result = result + ":";
            if(timeInSeconds > numbers[11]) {
                result = result + timeInSeconds;
            } else {
                result = result + "0" + timeInSeconds;
            }
        }

        return result;
    }

    public static int randomValue(int low, int high) {
        // The result lies in [low, high), and high must exceed low or nextInt throws; low 5 and
        // high 8 give 5, 6 or 7.
        return low + random.nextInt(high - low);
    }

    public static int randomBetween(int min, int max) {
        // Returns min without drawing when the range is empty or reversed.
        return min >= max ? min : min + random.nextInt(max - min + numbers[2]);
    }

    public static void openLink(String link) {
        try {
            GameMidlet.instance.platformRequest(link);
        } catch (Exception e) {
        } finally {
            // Runs even when platformRequest throws, so the MIDlet is destroyed after every link
            // attempt.
            GameMidlet.instance.notifyDestroyed();
        }
    }

    public static String replaceAll(String text, String find, String replaceWith) {
        StringBuffer sb = new StringBuffer();
        int index;

        // Scanning resumes after each match, so text inserted by replaceWith is never searched
        // again.
        while ((index = text.indexOf(find)) != numbers[3]) {
            sb.append(text.substring(numbers[4], index) + replaceWith);
            text = text.substring(index + find.length());
        }

        sb.append(text);
        return sb.toString();
    }

    public static int randomInt(int max) {
        return random.nextInt(max);
    }

    // Unpacks the decoded number string, four chars per int.
    private static void initNumbers() {
        String js = numberData;
        int l = js.length() / 4;
        numbers = new int[l];

        for (int i = 0; i < l; i++) {
            numbers[i] = (js.charAt(i * 4) << 24) |
                    (js.charAt(i * 4 + 1) << 16) |
                    (js.charAt(i * 4 + 2) << 8) |
                    (js.charAt(i * 4 + 3));
        }
    }

    public static String formatWithDots(String number) {
        String result = "";
        String negativeSign = "";

        if (number.equals("")) {
            return result;
        } else if (number.charAt(numbers[4]) == numbers[5]) {
            negativeSign = "-";
            number = number.substring(numbers[2]);
        }

        for (int i = number.length() - numbers[2]; i >= 0; i--) {
            // Walking backwards from the last char, a dot is placed after a char when
            // number.length() - numbers[2] - i is a positive multiple of numbers[6].
            if ((number.length() - numbers[2] - i) % numbers[6] == 0 && number.length() - numbers[2] - i > 0) {
                result = number.charAt(i) + "." + result;
            } else {
                result = number.charAt(i) + result;
            }
        }

        return negativeSign + result;
    }

    public static byte[] readDataBytes(PacketBuffer data) {
        try {
            // Both getInput calls must return the same stream for the length and the body to be
            // read in order.
            byte[] bytes = new byte[data.getInput().readInt()];
            data.getInput().read(bytes);
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }

    private static void initStrings() {
        alertPrefix = decode(new byte[] { });
        numberData = decode(new byte[] { });
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decode(byte[] data) {
        // Each byte is XORed with i*13 and with key[(i*7+3)&15], then key[i&15] is subtracted, all
        // modulo 256.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[] {
        };
        for (int i = 0; i < len; i++) {
            out[i] = (byte)(((data[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0x0F] & 0xFF) - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (out[i] & 0xFF)) & 0xFFFF;
        }

        // The last two bytes hold a big-endian 16-bit rolling hash (times 31 plus each byte) of
        // the decoded bytes.
        if (checksum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
            return "";
        }

        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static byte[] readPacketBytes(PacketBuffer data) {
        try {
            byte[] bytes = new byte[data.getInput().readInt()];
            data.getInput().read(bytes);
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }
    public static void handleTagged(String title, short code) {
        showAlert(title, code);
    }
    public static void handleText(String link) {
        openLink(link);
    }
}
