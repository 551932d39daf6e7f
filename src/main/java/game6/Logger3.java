package game6;

public class Logger3 {
    public static void warn(int p0, int p1, Object p2) {
    }
}
