package game12;

/**
 * The worker thread of the automatic tasks: while GameSession keeps it running and no stop is
 * asked, it runs the current task one step at a time (none while paused); when none runs, the
 * next queued task starts, or in the automatic mode the auto pilot.
 */
public class WorkerTask implements Runnable {
    public void run() {
        while (GameSession.running && !GameSession.stopped) {
            if (GameSettings.currentScene == null) {
                GameSettings.currentScene = Notifier.next();
            }
            if (GameSettings.currentScene == null && Actor.autoMode) {
                // In the automatic mode with no task set, the auto pilot runs.
                BaseTask pilot = new AutoPilot();
                pilot.initTask();
                GameSettings.currentScene = pilot;
            }
            BaseTask task = GameSettings.currentScene;
            if (task != null && !GameSession.paused) {
                try {
                    task.step();
                } catch (Exception ignored) {
                }
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
