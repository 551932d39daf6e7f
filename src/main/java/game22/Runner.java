package game22;

/**
 * The worker thread of the automatic tasks (Launcher.start): while the launcher keeps it active and has not
 * halted, it steps the current task (Config.currentTask) one step at a time, none while suspended.
 */
public class Runner implements Runnable {
    public void run() {
        while (Launcher.active && !Launcher.halted) {
            BaseTask task = Config.currentTask;
            if (task != null && !Launcher.suspended) {
                try {
                    task.step();
                } catch (Exception ignored) {
                }
            }
            Launcher.sleep(100L);
        }
        Launcher.active = false;
    }
}
