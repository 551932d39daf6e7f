package game8;

public class Notifier {
    public static void names(String p0) {
    }
}
