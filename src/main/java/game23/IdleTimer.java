package game23;

public class IdleTimer implements Runnable {
    /** The last second the countdown counted. */
    static long lastTick;
    /** The idle watch: its thread, whether it runs, when it started. */
    private static Thread watchThread;
    private static volatile boolean running;
    private static volatile long startTime;
    /** The watch's constants. */
    private static int[] numbers = new int[0];

    /**
     * The game screen counts four seconds down; at zero the automatic play starts (GameScreen's loop).
     * The idle watch starts with it.
     */
    public static synchronized void start() {
        lastTick = System.currentTimeMillis();
        GameScreen.noticeTimer = 4;
        startTime = lastTick;
        running = true;
        if (watchThread == null || !watchThread.isAlive()) {
            (watchThread = new Thread(new IdleTimer())).start();
        }
    }

    /**
     * Every five seconds: back on the main menu the watch stops; after thirty seconds without it the
     * world's four state bytes are put back and the automatic play starts again where a task waits.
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
            if (GameScreen.activeScreen == GameScreen.mainMenu) {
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
                if (!Engine.started) {
                    Engine.report();
                }
                return;
            }
        }
    }

    /** The game loop's step: a second gone counts down; at zero Engine's worker starts. */
    static void update() {
        long now;
        if (GameScreen.noticeTimer > 0 && (now = System.currentTimeMillis()) - lastTick >= 1000L) {
            lastTick = now;
            if (--GameScreen.noticeTimer == 0) {
                Engine.startWorker();
            }
        }
    }
}
