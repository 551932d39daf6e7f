package game23;

public class Notification {
    public static void showInfo(String text) {
        MessageQueue.addMessage(text);
    }
    /** Shows a notice for the given time in the given colour. */
    public static void show(String text, int duration, int color) {
        showInfo(text);
    }
}
