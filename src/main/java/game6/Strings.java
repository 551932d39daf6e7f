package game6;

public class Strings {
    public static String days;
    public static String hours;
    public static String minutes;
    public static String months;
    public static String noTime;
    public static String weeks;
}
