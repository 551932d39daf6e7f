package game6;

/**
 * Watches, once a level is chosen, whether the game goes on: it looks every five seconds, stops
 * when the main menu is shown again, and after thirty seconds starts the worker again where the
 * connection reconnects by itself and no run has started (as game11's first-commit IdleWatchdog).
 */
public class SessionTimer implements Runnable {
    private static volatile long startTime;
    private static volatile boolean running;
    private static Thread watchThread;

    public static synchronized void start12() {
        startTime = System.currentTimeMillis();
        running = true;
        if (watchThread == null || !watchThread.isAlive()) {
            watchThread = new Thread(new SessionTimer());
            watchThread.start();
        }
    }

    public void run() {
        while (running) {
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                break;
            }
            if (!running) {
                break;
            }
            if (GameCanvas.currentScreen == GameCanvas.mainMenuScreen) {
                running = false;
                break;
            }
            if (System.currentTimeMillis() - startTime >= 30000L) {
                running = false;
                if (AppState.getInstance().autoReconnect && !GameEngine.running) {
                    GameEngine.startWorker();
                }
                break;
            }
        }
    }
}
