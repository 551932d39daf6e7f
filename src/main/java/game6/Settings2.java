package game6;

public final class Settings2 {

    public static long totalNanos = 0L;
    public static int counter = 0;
    public static boolean enabled;
}
