package game17;

public class Texts {
    public static String hintText;
    public static String rightLabel;
    public static String upLabel;
}
