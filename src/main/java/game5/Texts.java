package game5;

public class Texts {
    // ---- members its callers use (generated; see report)
    public static int[] labels;
    public static int okLabel;
    public static int cancelLabel;
    public static String hintText;
}
