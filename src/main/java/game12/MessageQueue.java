package game12;

public class MessageQueue {
    public static Object pending;

    /** Shows a message of the automatic play. */
    public static void post(String message) {
        GameView.showMessage(message);
    }

    public static void schedule(int code, int goalLevel) {
    }
}
