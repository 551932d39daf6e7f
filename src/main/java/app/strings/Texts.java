package app.strings;

/** Texts of the screens, read as named fields. Their data is not in this build: the fields stay unset. */
public class Texts {
    public static String[] helpLabels;
    public static String[] helpTexts;
    public static String[] menuHints;
    public static String[] menuLabels;
    public static String touchHint;
}
