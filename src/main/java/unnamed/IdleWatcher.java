package unnamed;

/**
 * Watches for idleness once a level is chosen:
 * every five seconds it looks again; back on the title screen it stops, and after thirty seconds
 * it puts the game's four state bytes back, stops and, with the automatic mode on and the connection up, starts the worker.
 */
public final class IdleWatcher implements Runnable {
    private static volatile boolean running;
    private static volatile long lastActivityTime;
    private static Thread watchThread;
    /** The watcher's constants, hidden with the game's other numbers. */
    private static int[] numbers = new int[0];

    public static synchronized void reset() {
        running = false;
        lastActivityTime = 0L;
    }

    public static synchronized void start39() {
        lastActivityTime = System.currentTimeMillis();
        running = true;
        if (watchThread == null || !watchThread.isAlive()) {
            watchThread = new Thread(new IdleWatcher());
            watchThread.start();
        }
    }

    public final void run() {
        while (running) {
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                return;
            }
            if (!running) {
                return;
            }
            if (GameCanvas.currentScene == GameCanvas.titleScreen) {
                reset();
                return;
            }
            if (System.currentTimeMillis() - lastActivityTime >= 30000L) {
                try {
                    Game.stateA = (byte) numbers[2];
                    Game.stateB = (byte) numbers[2];
                    Game.stateC = (byte) numbers[2];
                    Game.stateD = (byte) numbers[2];
                } catch (Throwable t) {
                }
                reset();
                if (BaseTask2.isOnline() && AutoHunter.autoEnabled && !AppLauncher.running) {
                    AppLauncher.startWorker();
                }
                return;
            }
        }
    }
}
