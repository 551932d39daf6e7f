package game6;

public class Texts {
    public static String hintText;
    public static String leftLabel;
    public static String rightLabel;
}
