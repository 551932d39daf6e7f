package game22;

public class Texts {
    public static Object continueLabel;
    public static Object exitLabel;
    public static String[] menuItems;
    public static Object softKeyLabel;
    public static String titleText;
}
