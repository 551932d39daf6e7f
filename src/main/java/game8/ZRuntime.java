package game8;

public class ZRuntime {
    public static boolean enabled;
    public static long startTimeNanos;
    public static int pendingEvent;
}
