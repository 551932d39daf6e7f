package game6;

/**
 * Watches, once a level is chosen, whether the game goes on: it looks every five seconds, stops
 * when the main menu is shown again, and after thirty seconds puts back the world's four state bytes
 * (World.stateA..stateD) and starts the worker again where the connection is up and
 * no run has started.
 */
public class SessionTimer implements Runnable {
    private static volatile long startTime;
    private static volatile boolean running;
    private static Thread watchThread;
    /** The watch's constants; hidden with the others. */
    private static int[] numbers = new int[0];

    public static synchronized void start() {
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
                try {
                    World.stateA = (byte) numbers[2];
                    World.stateB = (byte) numbers[2];
                    World.stateC = (byte) numbers[2];
                    World.stateD = (byte) numbers[2];
                } catch (Throwable t) {
                }
                running = false;
                if (AppState.getInstance().connected && !GameEngine.running) {
                    GameEngine.startWorker();
                }
                break;
            }
        }
    }
}
