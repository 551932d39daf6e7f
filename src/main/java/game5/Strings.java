package game5;

public class Strings {
    // ---- members its callers use
    public static String[] labels;
    public static String introText;
}
