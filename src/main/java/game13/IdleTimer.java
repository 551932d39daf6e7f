package game13;

/**
 * Watches, once a name is chosen in the item menu, whether the game goes on:
 * it looks every five seconds, stops when the level menu is shown again, and after thirty seconds starts the
 * run's worker again where the connection reconnects by itself and no run has started, the quest's state bytes
 * (World.targetMap, targetType) put back first.
 */
public class IdleTimer implements Runnable {
    private static volatile long startTime;
    private static volatile boolean running;
    private static Thread watchThread;
    /** The watch's constant table, one of the hidden tables. */
    private static int[] constants = new int[0];

    public static synchronized void start25() {
        startTime = System.currentTimeMillis();
        running = true;
        if (watchThread == null || !watchThread.isAlive()) {
            watchThread = new Thread(new IdleTimer());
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
            if (MainCanvas.currentScreen == MainCanvas.menuScreen) {
                running = false;
                break;
            }
            if (System.currentTimeMillis() - startTime >= 30000L) {
                try {
                    World.targetMap = (byte) constants[2];
                    World.targetType = (byte) constants[2];
                } catch (Throwable t) {
                }
                running = false;
                if (ServerConnection.instance != null && AutoPlay.autoReconnect && !Session.started) {
                    Session.startWorker();
                }
                break;
            }
        }
    }
}
