package game12;

public class MessageQueue {
    public static Object pending;

    public static Object post(String p0) {
        return null;
    }

    public static void schedule(int p0, int p1) {
    }
}
