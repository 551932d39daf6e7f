package game3;

public class TaskScheduler {
    public static BotTask action;
    public static Object current;
    public static void enter(int p0, int p1) { }
    public static void log(String p0) { }
}
