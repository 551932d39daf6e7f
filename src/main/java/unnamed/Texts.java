package unnamed;

public class Texts {
    public static String backLabel;
    public static String footerText;
    public static String nextLabel;
}
