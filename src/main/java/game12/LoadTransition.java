package game12;

/**
 * The watch that starts once a slot is loaded: back on the main menu it stops; after thirty idle seconds it puts back the world's four
 * state bytes (World.stateA..stateD) and starts the automatic play's worker when a task is set and
 * the play is allowed (as GameSession.reportStatus decides).
 */
public final class LoadTransition implements Runnable {
    private static volatile long lastActivity;
    private static volatile boolean running;
    private static Thread watchThread;
    /** The watch's constants (hidden values). */
    private static int[] numbers = new int[0];

    public static synchronized void start() {
        lastActivity = System.currentTimeMillis();
        running = true;
        if (watchThread == null || !watchThread.isAlive()) {
            watchThread = new Thread(new LoadTransition());
            watchThread.start();
        }
    }

    public static synchronized void stop() {
        running = false;
        lastActivity = 0L;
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
            if (GameView.activeScreen == GameView.menuScreen) {
                stop();
                return;
            }
            if (System.currentTimeMillis() - lastActivity >= 30000L) {
                try {
                    World.stateA = (byte) numbers[2];
                    World.stateB = (byte) numbers[2];
                    World.stateC = (byte) numbers[2];
                    World.stateD = (byte) numbers[2];
                } catch (Throwable t) {
                }
                stop();
                try {
                    if (GameSettings.currentScene != null && Actor.flagBk && !GameSession.running) {
                        GameSession.startWorker();
                    }
                } catch (Throwable t) {
                }
                return;
            }
        }
    }
}
