package game6;

/**
 * The engine's worker thread (GameEngine.startWorker starts it): while the engine runs it steps
 * the active task, then waits until it is woken (GameEngine.wakeWaiters) or a second has passed.
 */
public class WorkerTask3 implements Runnable {
    private static final long WAIT_MS = 1000L;

    public void run() {
        while (GameEngine.running) {
            BaseTask task = Settings.activeTask;
            if (task != null) {
                task.cycle();
            }
            GameEngine.waitForMillis(WAIT_MS);
        }
    }
}
