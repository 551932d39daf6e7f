package game3;

public class TaskScheduler {
    public static BotTask action;
    public static Object current;
    // The running task takes up the level it plays (PlaybackController sets its zone after).
    public static void enter(int mode, int levelId) {
        if (Settings.activeTask instanceof BotTask) {
            action = (BotTask) Settings.activeTask;
            action.mode = mode;
            action.levelId = levelId;
            current = action;
        }
    }

    public static void log(String message) {
        Settings.showMessage(message);
    }
}
