package game22;

public class Texts {
    public static String continueLabel;
    public static String exitLabel;
    public static String[] menuItems;
    public static String softKeyLabel;
    public static String titleText;
}
