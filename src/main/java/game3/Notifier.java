package game3;

public class Notifier {
    public static int hostOverride;  // Session2.java:123
    public static int primaryKey;  // Session2.java:106
    public static int secondaryKey;  // Session2.java:110
    public static int url;  // Session2.java:200
}
