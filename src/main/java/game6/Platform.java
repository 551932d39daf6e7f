package game6;

public class Platform {
    public static boolean flagL;
    public static void ignoreMessage(String p0) {
    }
    public static void sleepMillis(long p0) {
    }
}
