package app.strings;

public class Texts {
    public static String[] helpLabels;
    public static String[] helpTexts;
    public static String[] menuHints;
    public static String[] menuLabels;
    public static String touchHint;
}
