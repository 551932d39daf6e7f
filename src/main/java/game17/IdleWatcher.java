package game17;

/**
 * After a slot is chosen, the canvas counts a few seconds down (GameCanvas.messageTimer, shown
 * on screen); at zero its loop starts the automatic tasks' worker. The idle watch starts with it.
 */
public class IdleWatcher implements Runnable {
    private static Thread watchThread;
    private static volatile boolean running;
    private static volatile long startTime;
    /** The watch's constants. */
    private static int[] numbers = new int[0];

    public static synchronized void startWatch() {
        GameCanvas.lastTickTime = System.currentTimeMillis();
        GameCanvas.messageTimer = 4;
        startTime = GameCanvas.lastTickTime;
        running = true;
        if (watchThread == null || !watchThread.isAlive()) {
            (watchThread = new Thread(new IdleWatcher())).start();
        }
    }

    /**
     * Every five seconds: back on the title screen the watch stops; after thirty seconds the world's
     * four state bytes are put back and the worker starts again where the connection stands.
     */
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
            if (GameCanvas.activeScreen == GameCanvas.mapScreen) {
                running = false;
                return;
            }
            if (System.currentTimeMillis() - startTime >= 30000L) {
                try {
                    World.stateA = (byte) numbers[2];
                    World.stateB = (byte) numbers[2];
                    World.stateC = (byte) numbers[2];
                    World.stateD = (byte) numbers[2];
                } catch (Throwable t) {
                }
                running = false;
                if (ServerConnection.instance != null && !AppController.started) {
                    AppController.startWorker();
                }
                return;
            }
        }
    }
}
