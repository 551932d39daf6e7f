package game17;

public class Labels {
    public static String closeLabel;
    public static String nextLabel;
    public static String promptText;
    public static String sendLabel;
}
