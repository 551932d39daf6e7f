package game21;

public class GameUtil {
    /** The number in the text with its thousands set apart. */
    public static String formatThousands(String text) {
        if (text == null) {
            return "";
        }
        text = text.trim();
        int digitsStart = text.startsWith("-") ? 1 : 0;
        StringBuffer result = new StringBuffer(text);
        for (int at = text.length() - 3; at > digitsStart; at -= 3) {
            result.insert(at, ',');
        }
        return result.toString();
    }
    public static int randomBetween(int low, int high) {
        if (high <= low) {
            return low;
        }
        return low + Math.abs(AppHost.random.nextInt()) % (high - low + 1);
    }
    public static String replaceAll(String text, String from, String to) {
        if (text == null || from == null || from.length() == 0) {
            return text;
        }
        StringBuffer result = new StringBuffer();
        int start = 0;
        int at;
        while ((at = text.indexOf(from, start)) >= 0) {
            result.append(text.substring(start, at)).append(to);
            start = at + from.length();
        }
        return result.append(text.substring(start)).toString();
    }
    /** The bytes a packet carries after their count. */
    public static byte[] readBytes(PacketBuffer packet) {
        try {
            byte[] data = new byte[packet.getInput().readInt()];
            packet.getInput().read(data);
            return data;
        } catch (Exception e) {
            return null;
        }
    }
    public static String[] split(String text, String separator) {
        return Settings2.split(text, separator);
    }
}
