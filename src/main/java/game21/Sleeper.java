package game21;

public class Sleeper {
    public static void sleep(long p0) {}
}
