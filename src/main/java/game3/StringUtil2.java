package game3;

public class StringUtil2 {
    public static int formatNumber(String p0) { return 0; }  // LineParser.java:55
    public static String replaceAll(String p0, String p1, String p2) { return null; }  // AnimFrame.java:82
    public static String[] splitString(String p0, String p1) { return null; }  // LineParser.java:37
}
