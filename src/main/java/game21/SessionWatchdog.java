package game21;

/** Watches the wait for the server after a server was chosen; when none answers in time, the session is started over. */
public class SessionWatchdog implements Runnable {
    private static volatile boolean watching;
    private static volatile long startedAt;
    private static Thread thread;

    public static synchronized void start38() {
        startedAt = System.currentTimeMillis();
        watching = true;
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(new SessionWatchdog());
            thread.start();
        }
    }

    public static synchronized void reset() {
        watching = false;
        startedAt = 0L;
    }

    public void run() {
        while (watching) {
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                return;
            }
            if (!watching) {
                return;
            }
            if (!GameScreen.isPaused || GameScreen.currentScene == GameScreen.mainMenu) {
                reset();
                return;
            }
            if (System.currentTimeMillis() - startedAt >= 30000L) {
                reset();
                if (!AppInfo.getInstance().isOpen() && !AppHost.started) {
                    AppHost.updateStatus();
                }
                return;
            }
        }
    }
}
