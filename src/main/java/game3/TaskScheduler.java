package game3;

public class TaskScheduler {
    public static BotTask action;  // PlaybackController.java:174
    public static Object current;  // PlaybackController.java:168
    public static void enter(int p0, int p1) { }  // PlaybackController.java:172
    public static void log(String p0) { }  // PlaybackController.java:167
}
