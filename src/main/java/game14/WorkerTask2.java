package game14;

/**
 * The worker thread's loop: runs the current task step by step while the runtime runs. The one
 * running is Settings2.session; it stops when the connection shuts down.
 */
public class WorkerTask2 implements Runnable {
    private volatile boolean stopped;

    public WorkerTask2() {
        Settings2.session = this;
    }

    public void stop() {
        this.stopped = true;
    }

    public void run() {
        while (RuntimeState.running && !this.stopped) {
            Task task = Settings2.currentTask;
            if (task != null) {
                try {
                    task.runStep();
                } catch (Exception ignored) {
                }
            }
            RuntimeState.sleepQuietly(100L);
        }
    }
}
