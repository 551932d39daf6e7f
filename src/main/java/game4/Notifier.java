package game4;

public class Notifier {
    public static Object instance;
    public static Object pending;

    public static void reset() {
    }
}
