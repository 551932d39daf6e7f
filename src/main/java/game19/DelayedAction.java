package game19;

public class DelayedAction {
    public static int actionId;
    public static int dueTime;
    public static boolean pending;
}
