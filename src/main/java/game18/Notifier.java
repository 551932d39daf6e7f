package game18;

public class Notifier {
    public static void close() { // Notifier.close();
        // STUB
    }
    public static Notifier instance;
    public static Object pending;
    public void onAccept() { // Notifier.instance.onAccept();
        // STUB
    }
    public void onDecline() { // Notifier.instance.onDecline();
        // STUB
    }
}
