package game4;

/**
 * The worker thread of the automatic tasks: while GameEngine keeps it running and the game is
 * not finished, it runs the current task (GameState.current; the task handed on in GameState.nextTask, else the next queued one, when none) one step at a time, none while
 * paused; with the auto hunter switched on and no task set, the auto hunter runs.
 */
public class SessionWorker implements Runnable {
    public void run() {
        while (GameEngine.running && !GameEngine.finished) {
            if (GameState.current == null) {
                GameState.current = GameState.nextTask != null ? GameState.nextTask : GameState.pollTask();
                GameState.nextTask = null;
            }
            if (GameState.current == null && GameState.autoMode) {
                AutoHunter hunter = new AutoHunter();
                hunter.reset();
                GameState.current = hunter;
            }
            Object task = GameState.current;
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
