package game24;

/**
 * The thread of the automatic tasks (Bootstrap.start): while the worker runs and no stop was asked for, it
 * steps the running task (GameSettings.currentScreen), none while suspended; Bootstrap.notifyWaiters wakes it.
 */
final class WorkerTask implements Runnable {
    public void run() {
        while (Bootstrap.workerRunning && !Bootstrap.stopRequested) {
            BaseTask task = GameSettings.currentScreen;
            if (task != null && !Bootstrap.suspended) {
                try {
                    task.step();
                } catch (Exception ignored) {
                }
            }
            Bootstrap.sleep(100L);
        }
        Bootstrap.workerRunning = false;
    }
}
