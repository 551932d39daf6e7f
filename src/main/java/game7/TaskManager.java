package game7;

/** The task StateUpdater runs, and its notices. */
public final class TaskManager {
    public static BaseTask currentTask;

    private TaskManager() {
    }

    public static void names(String text) {
        MessageQueue.show(text);
    }
}
