package game8;

public class Strings {
    public static String backLabel;
    public static String selectLabel;
    public static String closeLabel;
    public static String deleteLabel;
}
