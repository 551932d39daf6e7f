package game4;

public class Notifier {
    public static Notifier instance;
    public static Object pending;

    public static void reset() {
    }

    public int prepareBuffer() {
        return 0;
    }

    public int reportLater() {
        return 0;
    }
}
