package game3;

public class Notifier {
    public static Object hostOverride;
    public static Object primaryKey;
    public static Object secondaryKey;
    public static String url;
}
