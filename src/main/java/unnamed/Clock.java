package unnamed;

public class Clock {
    public static int counter;
    public static boolean enabled;
    public static long startTime;
}
