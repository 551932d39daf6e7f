package game21;

/** The worker AppHost starts: it steps the current automatic task until it is stopped. */
public class Task implements Runnable {
    public void run() {
        while (AppHost.running && !AppHost.stopRequested) {
            BotTask task = Settings2.currentScreen;
            if (task != null && !AppHost.paused) {
                try {
                    task.update();
                } catch (Exception e) {
                }
            }
            AppHost.sleepQuietly(100L);
        }
    }
}
