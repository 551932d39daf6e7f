package game23;

public class Texts {
    public static String continueLabel;
    public static String days;
    public static String hours;
    public static String intoLabel;
    public static String[] itemLabels;
    public static String minutes;
    public static String months;
    public static String newGameLabel;
    public static String notAvailable;
    public static String receivedLabel;
    public static String titleText;
    public static String upgradeLabel;
    public static String weeks;
}
