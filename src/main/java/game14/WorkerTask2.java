package game14;

/** The worker thread's loop: runs the current task step by step while the runtime runs. */
public class WorkerTask2 implements Runnable {

    public void run() {
        while (RuntimeState.running) {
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
