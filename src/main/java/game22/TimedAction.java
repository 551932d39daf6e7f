package game22;

public class TimedAction {
    public static int actionId;
    public static boolean active;
    public static long dueTime;
}
