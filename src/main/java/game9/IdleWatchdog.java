package game9;

/**
 * Watches, once a level is chosen, whether the world screen comes: it looks every five seconds,
 * stops when the world is shown, and after thirty seconds without it puts back the tasks' state
 * bytes (NpcHelper's map and npc, Scene's node and route) and starts the console's task again
 * where one is set and the run has not started.
 */
public final class IdleWatchdog implements Runnable {
    private static Thread watchThread;
    private static volatile boolean running;
    private static volatile long startTime;
    /** The watchdog's constants, hidden. */
    private static int[] constants = new int[0];

    public static synchronized void start17() {
        startTime = System.currentTimeMillis();
        running = true;
        if (watchThread == null || !watchThread.isAlive()) {
            watchThread = new Thread(new IdleWatchdog());
            watchThread.start();
        }
    }

    public static synchronized void stop() {
        running = false;
        startTime = 0L;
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
            if (MainCanvas.currentScreen instanceof World) {
                stop();
                return;
            }
            if (System.currentTimeMillis() - startTime >= 30000L) {
                try {
                    NpcHelper.targetMap = (byte) constants[2];
                    NpcHelper.targetNpc = (byte) constants[2];
                    Scene.node = (byte) constants[2];
                    Scene.route = (byte) constants[2];
                } catch (Throwable t) {
                }
                stop();
                try {
                    if (Console.currentTask != null && !GameRuntime.started) {
                        Console.startTask(Console.currentTask);
                    }
                } catch (Throwable t) {
                }
                return;
            }
        }
    }
}
