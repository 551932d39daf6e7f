package game6;

public class Logger2 {
    public static void log(String p0, int p1, Unit p2) {
    }
}
