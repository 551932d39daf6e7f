package unnamed;

/**
 * The worker thread of the automatic tasks: while AppLauncher keeps it running and no stop is
 * asked, it runs the current task one step at a time (none while paused); in the automatic
 * mode it starts the auto hunter when no task is set.
 */
public class SessionWorker implements Runnable {
    public void run() {
        while (AppLauncher.running && !AppLauncher.stopRequested) {
            if (BaseTask2.currentTask == null && AutoHunter.autoEnabled) {
                // In the automatic mode with no task set, the auto hunter runs.
                BaseTask2 hunter = new AutoHunter();
                hunter.initialize();
                BaseTask2.currentTask = hunter;
            }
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
