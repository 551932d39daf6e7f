package game11;

public class Strings {
    public static int continueLabel;
    public static int exitLabel;
    public static String[] menuLabels;
    public static String titleText;
}
