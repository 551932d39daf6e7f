package game22;

public class ThreadUtil {
    public static void sleep(long p0) {}
}
