package game23;

public class Texts {
// GEN-BEGIN
    public static int continueLabel;
    public static int days;
    public static int hours;
    public static String intoLabel;
    public static String[] itemLabels;
    public static int minutes;
    public static int months;
    public static int newGameLabel;
    public static String notAvailable;
    public static String receivedLabel;
    public static String titleText;
    public static String upgradeLabel;
    public static int weeks;
// GEN-END
}
