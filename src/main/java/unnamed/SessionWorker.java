package unnamed;

/**
 * The worker thread of the automatic tasks: while AppLauncher keeps it running and no stop is
 * asked, it runs the current task one step at a time (none while paused).
 */
public class SessionWorker implements Runnable {
    public void run() {
        while (AppLauncher.running && !AppLauncher.stopRequested) {
            BaseTask2 task = BaseTask2.currentTask;
            if (task != null && !AppLauncher.paused) {
                try {
                    task.update();
                } catch (Exception ignored) {
                }
            }
            AppLauncher.sleepQuietly(100L);
        }
    }
}
