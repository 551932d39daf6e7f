package game17;

public class Texts {
    public static String hintText;
    public static Object rightLabel;
    public static Object upLabel;
}
