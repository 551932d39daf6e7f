package game24;

/**
 * The labels of the level menu.
 * Its texts are hidden: the members stand as the callers read them, with no values.
 */
public final class Strings {
    public static String cancelLabel;
    public static String continueLabel;
    public static String guestWarning;
    public static String levelLabel;
    public static String mainMenuLabel;
    public static String playLabel;
    public static String proceedLabel;
    public static String selectLabel;

    public static int language;

    /** Picks the language whose labels the level menu shows. */
    public static void loadStrings(int index) {
        language = index;
    }
}
