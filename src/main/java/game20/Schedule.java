package game20;

/** The clock times AttackAction checks: when to stop, and when to use an item. */
public final class Schedule {
    public static boolean timerEnabled;
    public static int stopHour;
    public static int stopMinute;
    public static boolean lateStopDisabled;
    public static boolean itemTimerEnabled;
    public static int itemHour;
    public static int itemMinute;

    private Schedule() {
    }
}
