package game10;

public class Strings {
    public static String continueLabel;
    public static String exitLabel;
    public static String[] menuLabels;
    public static String notEnoughUnits;
    public static String titleText;
}
