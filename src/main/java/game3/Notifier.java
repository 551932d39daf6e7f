package game3;

public class Notifier {
    public static Object hostOverride;  // Session2.java:123
    public static Object primaryKey;  // Session2.java:106
    public static Object secondaryKey;  // Session2.java:110
    public static String url;  // Session2.java:200
}
