package game12;

public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static String[] splitString(String text, String separator, int start) {
        return TrigLookup.splitString(text, separator, start);
    }
}
