package game5;

public class Strings {
    // ---- members its callers use (generated; see report)
    public static String[] labels;
    public static String introText;
}
