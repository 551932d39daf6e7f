package game11;

public class DelayedEvent {
    public static int dueTime;
    public static int eventId;
    public static boolean pending;
}
