package game10;

public class Strings {
// GEN-BEGIN
    public static int continueLabel;
    public static int exitLabel;
    public static String[] menuLabels;
    public static String notEnoughUnits;
    public static String titleText;
// GEN-END
}
