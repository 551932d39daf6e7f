package game17;

/** Runs the automatic tasks: a worker thread steps GameState.activeTask while started. */
public class AppController implements Runnable {
    public static boolean started;
    public static boolean paused;
    public static boolean suspended;
    public static boolean active = true;
    public static boolean flagged;
    private static Thread worker;

    public static void sleepFor(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    public static void logMessage(String message) {
        System.out.println(message);
    }

    /** Starts the worker once; a worker already running goes on. */
    public static synchronized void startWorker() {
        started = true;
        if (worker == null || !worker.isAlive()) {
            worker = new Thread(new AppController());
            worker.start();
        }
    }

    public void run() {
        while (started) {
            Task task = GameState.activeTask;
            if (task != null && !paused && !suspended && active) {
                try {
                    task.step();
                } catch (Exception e) {
                    logMessage(String.valueOf(e));
                }
            }
            sleepFor(100L);
        }
    }

    /** Stops the worker when the connection is no longer active. */
    public static void checkState() {
        if (!active) {
            started = false;
        }
    }

    /** Stops the tasks and ends the MIDlet. */
    public static void shutdown() {
        started = false;
        GameMidlet.instance.notifyDestroyed();
    }

    /** Starts the running task over. */
    public static void refreshAll() {
        Task.refreshTasks();
    }

    public static Actor findByName(String name) {
        for (int i = 0; i < World.actors.size(); i++) {
            Actor actor = (Actor) World.actors.elementAt(i);
            if (actor != null && name.equals(actor.displayName)) {
                return actor;
            }
        }
        return null;
    }

    public static boolean isIdPresent(int id) {
        for (int i = 0; i < World.actors.size(); i++) {
            Actor actor = (Actor) World.actors.elementAt(i);
            if (actor != null && actor.actorId == id) {
                return true;
            }
        }
        return false;
    }
}
