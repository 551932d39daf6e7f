package game20;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Random;

public final class GameUtil {
    private static final int RANDOM_BASE = 0;
    private static final int RANDOM_RANGE = 1;
    private static final int STEP = 2;
    private static final int NOT_FOUND = 3;
    private static final int ZERO = 4;
    private static final int MINUS_SIGN = 5;
    private static final int GROUP_SIZE = 6;
    private static final int FIRST_COMMAND = 7;
    private static final int SECOND_COMMAND = 8;
    private static final int TIME_UNIT = 9;
    private static final int DAY_UNIT = 10;
    private static final int PAD_LIMIT = 11;
    private static int[] config;
    private static String reportPrefix;
    private static String keyData;
    private static Random random;


    static {
        initStrings();
        loadConfig();
        random = new Random();
    }

    // every four characters of the decoded string form one big-endian int
    private static void loadConfig() {
        String source = keyData;
        int arrayLen = source.length() / 4;
        config = new int[arrayLen];

        for (int i = 0; i < arrayLen; i++) {
            int idx = i * 4;
            int val = 0;
            val |= source.charAt(idx) << 24;
            val |= source.charAt(idx + 1) << 16;
            val |= source.charAt(idx + 2) << 8;
            val |= source.charAt(idx + 3);
            config[i] = val;
        }
    }

    public static void sendReport(String message, short code) {

        TaskLauncher.startTask(message, reportPrefix.concat(String.valueOf(code)),
                new MenuItem("", MainCanvas.getInstance(), config[FIRST_COMMAND], null),
                new MenuItem("", MainCanvas.getInstance(), config[SECOND_COMMAND], null));
    }

    public static byte[] readBytes(DataInputStream dis) {
        try {
            int remaining = dis.readInt();
            if (remaining < 0) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[Math.min(remaining, 4096)];
            while (remaining > 0) {
                if (chunk.length > remaining) chunk = new byte[remaining];
                int n = dis.read(chunk);
                if (n < 0) return null;
                out.write(chunk, 0, n);
                remaining -= n;
            }
            return out.toByteArray();
        } catch (Exception e) {
        }
        return null;
    }

    public static String[] split(String data, String delimiter) {
        SynchronizedVector parts = new SynchronizedVector();
        int next;
        while ((next = data.indexOf(delimiter)) >= 0) {
            parts.addElement(data.substring(config[ZERO], next));
            data = data.substring(next + delimiter.length());
        }
        parts.addElement(data);
        String[] retVals = new String[parts.size()];
        if (parts.size() > 0)
            for (int i = config[ZERO]; i < parts.size(); i++)
                retVals[i] = (String) parts.elementAt(i);
        return retVals;
    }

    public static String formatTime(int seconds) {
        String time = "";
        int minutes = config[ZERO];
        int hours = config[ZERO];
        int days = config[ZERO];
        if (seconds > config[TIME_UNIT]) {
            minutes = seconds / config[TIME_UNIT];
            seconds = seconds % config[TIME_UNIT];
        }
        if (minutes > config[TIME_UNIT]) {
            hours = minutes / config[TIME_UNIT];
            minutes = minutes % config[TIME_UNIT];
        }
        if (hours > config[DAY_UNIT]) {
            days = hours / config[DAY_UNIT];
            hours = hours % config[DAY_UNIT];
        }
        if (days > 0) {
            time += days + "";
            time += hours + "";
        } else if (hours > 0) {
            time += hours + "";
            time += minutes + "'";
        } else {
            if (minutes > config[PAD_LIMIT]) time += minutes;
            else time += "0" + minutes;
            time += ":";
            if (seconds > config[PAD_LIMIT]) time += seconds;
            else time += "0" + seconds;
        }
        return time;
    }

    public static int randomOffset(int origin, int max) {
        return origin + random.nextInt(max - origin);
    }

    public static int randomBetween(int min, int max) {
        return (min >= max) ? min : min + random.nextInt(max - min + config[STEP]);
    }

    public static void openUrl(String url) {
        try {
            GameMidlet.instance.platformRequest(url);
        } catch (Exception ignored) {
        } finally {
            GameMidlet.instance.notifyDestroyed();
        }
    }

    public static String replaceAll(String data, String replace, String with) {
        StringBuffer retStr = new StringBuffer();
        int next;
        while ((next = data.indexOf(replace)) != config[NOT_FOUND]) {
            retStr.append(data.substring(config[ZERO], next) + with);
            data = data.substring(next + replace.length());
        }
        retStr.append(data);
        return retStr.toString();
    }

    public static int randomBelow(int max) {
        int val = random.nextInt(max);

        return val;
    }

    public static String formatNumber(String num) {
        String formatString = "";
        String sign = "";
        if (num.equals("")) return formatString;
        if (num.charAt(config[ZERO]) == config[MINUS_SIGN]) {
            sign = "-";
            num = num.substring(config[STEP]);
        }
        for (int i = num.length() - config[STEP]; i >= 0; i--) {
            if ((num.length() - config[STEP] - i) % config[GROUP_SIZE] == 0
                    && num.length() - config[STEP] - i > 0) {
                formatString = num.charAt(i) + "." + formatString;
            } else {
                formatString = num.charAt(i) + formatString;
            }
        }
        return sign + formatString;
    }

    public static byte[] readBlock(DataPacket din) {
        try {
            int remaining = din.getInput().readInt();
            if (remaining < 0) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[Math.min(remaining, 4096)];
            while (remaining > 0) {
                if (chunk.length > remaining) chunk = new byte[remaining];
                int n = din.getInput().read(chunk);
                if (n < 0) return null;
                out.write(chunk, 0, n);
                remaining -= n;
            }
            return out.toByteArray();
        } catch (Exception ignored) {
        }
        return null;
    }

    private static void initStrings() {
        reportPrefix = decodeString(new byte[]{});
        keyData = decodeString(new byte[]{});
    }

    // the last two bytes hold a checksum of the decoded text
    private static String decodeString(byte[] data) {
        byte[] ARRAY_A = {};
        int dataLen = data.length - 2;
        byte[] decoded = new byte[dataLen];
        int seed = 13;

        int OFFSET = 7;
        int mask = 0xF;

        int shift = 3;

        int modulo = 256;

        int i = 0;
        for (i = 0; i < dataLen; i++) {

            int val = data[i] & 0xFF;
            int mod = (i * seed) % modulo;
            int xor1 = val ^ mod;
            int xor2 = xor1 ^ (ARRAY_A[(i * OFFSET + shift) & mask] & 0xFF);
            int sub = (xor2 - (ARRAY_A[i & mask] & 0xFF)) % modulo;
            if (sub < 0) {
                sub += modulo;
            }
            decoded[i] = (byte) sub;
        }

        int computed = 0;
        i = 0;
        while (i < dataLen) {
            computed = (computed * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
            i++;
        }

        int expectedHigh = data[dataLen] & 0xFF;
        int expectedLow = data[dataLen + 1] & 0xFF;
        int expectedChecksum = (expectedHigh << 8) | expectedLow;

        if (computed != expectedChecksum) {
            return "";
        }

        try {
            String result = new String(decoded, 0, dataLen, "UTF-8");
            return result;
        } catch (Exception ex) {
            return "";
        }
    }

    public static byte[] readBytes(DataPacket dp) {
        try {
            int remaining = dp.getInput().readInt();
            if (remaining < 0) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[Math.min(remaining, 4096)];
            while (remaining > 0) {
                if (chunk.length > remaining) chunk = new byte[remaining];
                int n = dp.getInput().read(chunk);
                if (n < 0) return null;
                out.write(chunk, 0, n);
                remaining -= n;
            }
            return out.toByteArray();
        } catch (Exception e) {
        }
        return null;
    }

}
