package app.strings;

/** The session's worker: while the session runs it gives the running task its turns. */
public class SessionWorker implements Runnable {
    public void run() {
        while (Delay.started && !Delay.stopped && !Delay.failed) {
            Task task = Console.activeTask;
            if (task != null) {
                try {
                    task.step();
                } catch (Exception e) {
                    Delay.log(String.valueOf(e));
                }
            }
            Delay.waitFor(100L);
        }
    }
}
