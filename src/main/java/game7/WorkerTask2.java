package game7;

/**
 * Session's worker thread (Session.startWorker starts it): while the session runs and is not
 * paused it steps the running task, a tick at a time.
 */
final class WorkerTask2 implements Runnable {
    public void run() {
        while (Session.running && !Session.stopped) {
            BaseTask task = Notifier.activeTask;
            if (task != null && !Session.paused) {
                task.cycle();
                if (task.isFinished() && Notifier.activeTask == task) {
                    Notifier.activeTask = null;
                }
            }
            Session.sleepMs(100L);
        }
    }
}
