package game21;

/** The command menu's restart of the automatic play: the running task starts afresh, then runs or waits. */
public class Login {
    public static void reset() {
        BotTask task = Settings2.currentScreen;
        if (task != null) {
            task.reset();
        }
    }
    public static void start(boolean run) {
        AppHost.paused = !run;
        if (run) {
            AppHost.resumeOrStart();
        }
    }
}
