package game17;

public class Delay {
    public static void sleepFor(long p0) {}
}
