package game8;

/**
 * Started when a saved entry is launched from the menu: when the game has not come back to its
 * start screen within 30 seconds, the task's state bytes (World.stateA, stateB) are put back and the
 * session worker is started again if a task is set and the automatic restart is on.
 */
public class Watchdog implements Runnable {
    private static volatile long startTime;
    private static volatile boolean running;
    private static Thread thread;
    /** The watch's constants (hidden). */
    private static int[] numbers = new int[0];

    public static synchronized void reset() {
        running = false;
        startTime = 0L;
    }

    public static synchronized void start15() {
        startTime = System.currentTimeMillis();
        running = true;
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(new Watchdog());
            thread.start();
        }
    }

    public void run() {
        while (running) {
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                return;
            }
            if (!running) {
                return;
            }
            if (GameView.currentScene == GameView.gameScreen) {
                reset();
                return;
            }
            if (System.currentTimeMillis() - startTime >= 30000L) {
                try {
                    World.stateA = (byte) numbers[2];
                    World.stateB = (byte) numbers[2];
                } catch (Throwable t) {
                }
                reset();
                if (Settings2.current != null && Creature.hardMode && !SessionManager.running) {
                    SessionManager.startWorker();
                }
                return;
            }
        }
    }
}
