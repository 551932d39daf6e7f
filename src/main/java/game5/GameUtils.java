/*
 * Static helpers for length-prefixed byte reading from streams and packets, string splitting and
 * replacing, time and number formatting, random ranges, opening a URL through the midlet, and
 * starting a background report task. Many helpers take start indices, divisors and comparison
 * values from the numbers table, which the static initializer fills after decoding numberData, so
 * the class must be initialized before those values are meaningful. One Random instance is shared
 * by the three random methods.
 */
package game5;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public final class GameUtils {
    public static void sendReport(String title, short type) {
        // The task text is reportPrefix followed by the decimal type; the two MenuItem objects
        // differ only in the int taken from table entries 7 and 8.
        BackgroundRunner.startTask(title, reportPrefix + type, new MenuItem("", GameCanvas.getInstance(), numbers[7], null), new MenuItem("", GameCanvas.getInstance(), numbers[8], null)
        );
    }

    public static byte[] readBytes(DataInputStream is) {
        try {
            // Reads a four-byte big-endian length and then that many bytes; any failure, such as a
            // negative length or an early end of stream, is swallowed and null is returned, so
            // callers must check for null.
            return readSized(is, is.readInt());
        } catch (Exception ex) {
        }
        return null;
    }

    // Reads the announced number of bytes as they arrive, so memory grows only with the data received.
    private static byte[] readSized(InputStream in, int length) throws IOException {
        // A negative length from a corrupt prefix fails here, before any buffer is sized.
        if (length < 0) {
            throw new IOException();
        }
        // The buffer is capped at 1024 bytes; for a length of 2500 the reads ask for at most 1024,
        // 1024 and 452 bytes, and shorter reads simply loop again until remaining reaches zero.
        byte[] chunk = new byte[Math.min(length, 1024)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
            // read returns -1 at end of stream; without this check remaining would never drop and
            // the loop would not end.
            if (n < 0) {
                throw new EOFException();
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    public static String[] splitString(String s, String delim) {
        SyncVector m = new SyncVector();
        int i = s.indexOf(delim);
        // Each pass appends the piece from table entry 4 up to the match and drops everything
        // through the delimiter; the remainder is always appended after the loop, so the result
        // has one more element than there were matches.
        while (i >= 0) {
            m.addElement(s.substring(numbers[4], i));
            s = s.substring(i + delim.length());
            i = s.indexOf(delim);
        }
        m.addElement(s);
        String[] items = new String[m.size()];
        if (m.size() > 0) {
            // The size is never zero here because the remainder is always added; copying starts at
            // entry 4.
            for (int i1 = numbers[4]; i1 < m.size(); i1++) {
                items[i1] = ((String) m.elementAt(i1));
            }
        }

        return items;
    }

    public static String formatTime(int time) {
        int minutes = numbers[4];
        // Three cascading reductions divide only when the value is strictly greater than the
        // divisor (entry 9, entry 9, then entry 10), each keeping the remainder; with divisor d, a
        // time of exactly d stays unreduced, while d plus 1 gives minutes 1 and time 1.
        if (time > numbers[9]) {
            minutes = time / numbers[9];
            time %= numbers[9];
        }
        int sec = numbers[4];
        if (minutes > numbers[9]) {
            sec = minutes / numbers[9];
            minutes %= numbers[9];
        }
        int hours = numbers[4];
        if (sec > numbers[10]) {
            hours = sec / numbers[10];
            sec %= numbers[10];
        }

        String time1 = "";
        // The form is chosen by the highest nonzero value: hours then sec, else sec, minutes and
        // an apostrophe, else minutes and time joined by a colon.
        if (hours > 0) {
            time1 = time1 + hours;
            time1 = time1 + "";
            time1 = time1 + sec;
        } else if (sec > 0) {
            time1 = time1 + sec;
            time1 = time1 + "";
            time1 = time1 + minutes;
            time1 = time1 + "'";
        } else {
            // Each part of the colon form gets a leading '0' when it does not exceed table entry
            // 11.
            if (minutes > numbers[11]) {
                time1 = time1 + minutes;
            } else {
                time1 = time1 + '0';
                time1 = time1 + minutes;
            }
            time1 = time1 + ':';
            if (time > numbers[11]) {
                time1 = time1 + time;
            } else {
                time1 = time1 + '0';
                time1 = time1 + time;
            }
        }

        return time1;
    }

    public static void openUrl(String url) {
        try {
            GameMidlet.instance.platformRequest(url);
        } catch (Exception e) {
        } finally {
            // notifyDestroyed runs in finally, so the application is asked to exit whether the
            // platform request succeeded or threw.
            GameMidlet.instance.notifyDestroyed();
        }
    }

    public static String replaceAll(String text, String search, String replace) {
        StringBuffer sb = new StringBuffer();
        int i;
        // Loops while indexOf differs from table entry 3; each pass appends the text from entry 4
        // up to the match plus the replacement and continues after the match, so inserted text is
        // never scanned again.
        while ((i = text.indexOf(search)) != numbers[3]) {
            sb.append(text.substring(numbers[4], i) + replace);
            text = text.substring(i + search.length());
        }
        sb.append(text);
        return sb.toString();
    }

    public static int randomInt(int max) {
        // Random.nextInt throws IllegalArgumentException unless max is positive.
        return rand.nextInt(max);
    }

    public static int randomOffset(int min, int max) {
        // The result lies from min up to but excluding max, and needs max greater than min for
        // nextInt to accept the bound.
        return min + rand.nextInt(max - min);
    }

    public static int randomBetween(int min, int max) {
        // An empty or inverted range returns min instead of calling nextInt with a nonpositive
        // bound; otherwise the bound is widened by table entry 2.
        if (min >= max) {
            return min;
        }
        return min + rand.nextInt(max - min + numbers[2]);
    }

    public static String formatNumber(String number) {
        String tmp = "", sign = "";
        if (number.equals("")) {
            return tmp;
        }
        // A leading char equal to entry 5 is stripped as a sign and restored as '-' on the result.
        if (number.charAt(numbers[4]) == numbers[5]) {
            sign = "-";
            number = number.substring(numbers[2]);
        }
        // Walks chars from index length minus entry 2 down to 0, putting a '.' after a char
        // whenever length minus entry 2 minus its index is a positive multiple of entry 6, which
        // groups digits counted from the right.
        for (int i = number.length() - numbers[2]; i >= 0; i--) {
            if (((number.length() - numbers[2] - i) % numbers[6] == 0) && (number.length() - numbers[2] - i > 0)) {
                tmp = number.charAt(i) + "." + tmp;
            } else {
                tmp = number.charAt(i) + tmp;
            }
        }
        return sign + tmp;
    }

    public static byte[] readByteArray(PacketBuffer buf) {
        try {
            // Reads the length prefix and body from the packet's input stream; any failure returns
            // null.
            return readSized(buf.getInput(), buf.getInput().readInt());
        } catch (Exception ex) {
        }
        return null;
    }

    public static byte[] readBytes(PacketBuffer buf) {
        try {
            return readSized(buf.getInput(), buf.getInput().readInt());
        } catch (Exception ex) {
        }
        return null;
    }

    private static int[] numbers;

    // Every four chars of the packed table form one int.
    private static void unpackNumbers() {
        // Trailing chars that do not fill a group of four are ignored by the integer division.
        int i = numberData.length() / 4;
        numbers = new int[i];
        for (int j = 0; j < i; j++) {
            numbers[j] = ((numberData.charAt(j * 4)) << 24 |

                    (numberData.charAt(j * 4 + 1)) << 16 |

                    (numberData.charAt(j * 4 + 2)) << 8 |

                    (numberData.charAt(j * 4 + 3)));

        }

    }

    private static Random rand;

    // Decodes an obfuscated string; the last two bytes carry a checksum of the result.
    private static String decode(byte[] data) {
        int length = (data.length - 2);
        byte[] decoded = new byte[length];
        int checksum = 0;
        byte[] key = new byte[0];
        for (int k = 0; k < length; k++) {
            decoded[k] = (byte) (data[k] & 0xff ^ k * 13 & 0xff ^ key[(k * 7 + 3 & 0xf)] & 0xff);

            decoded[k] = (byte) (decoded[k] - key[(k & 0xf)] & 0xff);
        }

        for (int k = 0; k < length; k++) {
            // Rolling 16-bit hash checked against the big-endian last two bytes; a mismatch
            // returns an empty string.
            checksum = checksum * 31 + (decoded[k] & 0xff) & 0xffff;
        }
        if (checksum != (((data[length]) & 0xff) << 8 | data[(length + 1)] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception exception) {
        }
        return "";
    }

    private static String reportPrefix;

    private static String numberData;

    static {
        reportPrefix = decode(new byte[]{});
        // numberData is decoded before unpackNumbers reads it, and rand is ready before any random
        // helper is used.
        numberData = decode(new byte[]{});
        rand = new Random();
        unpackNumbers();
    }
}
