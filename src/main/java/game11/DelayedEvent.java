package game11;

public class DelayedEvent {
    public static long dueTime;
    public static int eventId;
    public static boolean pending;
}
