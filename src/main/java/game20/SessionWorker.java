package game20;

/**
 * The worker thread of the automatic play that AppController.startWorker starts: while the
 * session is started and not stopped, it hands the controller task to the task thread whenever
 * no task runs and no pause is requested, and waits for AppController's monitor between turns.
 */
public final class SessionWorker implements Runnable {
    public void run() {
        while (AppController.started && !AppController.stopRequested) {
            if (!AppController.pauseRequested && Config.currentTask == null && Config.controller != null) {
                AppController.active = true;
                Config.startTask(Config.controller);
            }
            AppController.pause(1000L);
        }
        AppController.active = false;
    }
}
