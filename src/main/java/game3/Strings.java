package game3;

public class Strings {
    public static String days;
    public static String hours;
    public static String[] labels;
    public static String minutes;
    public static String months;
    public static String none;
    public static String okLabel;
    public static String weeks;
}
