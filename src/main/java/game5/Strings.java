package game5;

public class Strings {
    public static String[] labels;
    public static String introText;
}
