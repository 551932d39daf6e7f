package game12;

public class StringUtil2 {

    public static String replaceAll(String p0, String p1, String p2) {
        return null;
    }
}
