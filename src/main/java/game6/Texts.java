package game6;

public class Texts {
    public static String hintText;
    public static int leftLabel;
    public static int rightLabel;
}
