package game5;

public class Texts {
    public static String[] labels;
    public static String okLabel;
    public static String cancelLabel;
    public static String hintText;
}
