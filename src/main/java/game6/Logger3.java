package game6;

public class Logger3 {
    public static void warn(String p0, int p1, BitmapFont p2) {
    }
}
