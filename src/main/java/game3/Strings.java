package game3;

public class Strings {
    public static String days;  // Unit2.java:116
    public static String hours;  // Unit2.java:119
    public static String[] labels;  // LineParser.java:53
    public static String minutes;  // Unit2.java:122
    public static String months;  // Unit2.java:110
    public static String none;  // Unit2.java:90
    public static String okLabel;  // TextBoxCommandListener.java:29
    public static String weeks;  // Unit2.java:113
}
