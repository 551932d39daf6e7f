package game24;

/**
 * The thread of the automatic tasks (Bootstrap.start): while the worker runs and no stop was asked for, it
 * steps the running task (Notifier.activeTask; once it is done the one it interrupted runs again), none while
 * suspended; Bootstrap.notifyWaiters wakes it.
 */
final class WorkerTask implements Runnable {
    public void run() {
        while (Bootstrap.workerRunning && !Bootstrap.stopRequested) {
            BaseTask task = Notifier.activeTask;
            if (task != null && !Bootstrap.suspended) {
                try {
                    task.step();
                    Notifier.refresh();
                } catch (Exception ignored) {
                }
            }
            Bootstrap.sleep(100L);
        }
        Bootstrap.workerRunning = false;
    }
}
