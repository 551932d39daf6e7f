package game18;

public class Notifier {
    public static void close() {
        // STUB
    }
    public static Notifier instance;
    public static Object pending;
    public void onAccept() {
        // STUB
    }
    public void onDecline() {
        // STUB
    }
}
