package game5;

/**
 * The engine's worker thread (Engine.launchWorker starts it): while the engine runs it steps the active
 * task, then waits until it is woken (Engine.wakeWaiters) or a second has passed.
 */
public class MainLoop implements Runnable {
    private static final long WAIT_MS = 1000L;

    @Override
    public void run() {
        while (Engine.running) {
            BaseTask task = Game.activeTask;
            if (task != null) {
                task.run();
            }
            Engine.awaitNotify(WAIT_MS);
        }
    }
}
