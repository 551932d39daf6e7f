package game5;

public class Texts {
    // ---- members its callers use
    public static String[] labels;
    public static String okLabel;
    public static String cancelLabel;
    public static String hintText;
}
