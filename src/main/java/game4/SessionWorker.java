package game4;

/**
 * The worker thread of the automatic tasks: while GameEngine keeps it running and the game is
 * not finished, it runs the current task (GameState.agent) one step at a time, none while
 * paused; with the auto hunter switched on and no task set, the auto hunter runs.
 */
public class SessionWorker implements Runnable {
    public void run() {
        while (GameEngine.running && !GameEngine.finished) {
            if (GameState.agent == null) {
                GameState.agent = GameState.pollTask();
            }
            if (GameState.agent == null && AutoHunter.enabled) {
                AutoHunter hunter = new AutoHunter();
                hunter.reset();
                GameState.agent = hunter;
            }
            Object task = GameState.agent;
            if (task instanceof GameTask && !GameEngine.paused) {
                try {
                    ((GameTask) task).update();
                } catch (Exception ignored) {
                }
            }
            GameEngine.sleepQuietly(100L);
        }
        GameEngine.running = false;
    }
}
