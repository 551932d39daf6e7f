package game8;

public class Notifier {
    public static void names(String p0) {
    }
    public static void show(String p0, int p1, int p2) {
    }
}
