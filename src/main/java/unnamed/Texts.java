package unnamed;

public class Texts {
    public static Object backLabel;
    public static String footerText;
    public static Object nextLabel;
}
