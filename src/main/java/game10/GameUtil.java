package game10;

public class GameUtil {
    public static String formatNumber(String text) {
        return text == null ? "" : text.trim();
    }
    public static String replaceAll(String text, String from, String to) {
        StringBuffer out = new StringBuffer();
        int start = 0;
        int at;
        while ((at = text.indexOf(from, start)) >= 0) {
            out.append(text.substring(start, at)).append(to);
            start = at + from.length();
        }
        out.append(text.substring(start));
        return out.toString();
    }
    public static String[] splitString(String text, String separator) {
        return Navigator.split(text, separator);
    }
}
