package game6;

public class Strings {
    public static String days;
    public static long hours;
    public static int minutes;
    public static String months;
    public static String noTime;
    public static String weeks;
}
