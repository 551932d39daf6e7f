package game23;

/**
 * The automatic play's switches and worker: startWorker starts the worker thread (unless stopped or
 * paused), which runs the running task (Notifier.current) a step at a time, none while suspended;
 * report, called when the connection comes back or a task hands over, starts it again when a task
 * waits.
 */
public class Engine {
    public static boolean paused;
    public static boolean ready;
    public static boolean started;
    public static boolean stopped;
    public static boolean suspended;
    private static final Object lock = new Object();

    /** The unit of the world with the name. */
    public static Unit findByName(String name) {
        for (int i = 0; i < World.units.size(); i++) {
            Object o = World.units.elementAt(i);
            if (o instanceof Unit && name != null && name.equals(((Unit) o).name)) {
                return (Unit) o;
            }
        }
        return null;
    }

    /** A map object of the kind stands on the map. */
    public static boolean hasBoundId(int kind) {
        for (int i = 0; i < World.actors.size(); i++) {
            Object o = World.actors.elementAt(i);
            if (o instanceof Actor && ((Actor) o).kind == kind) {
                return true;
            }
        }
        return false;
    }
    /** Writes a line to the debug log (the console). */
    public static void log(String text) {
        System.out.println(text);
    }
    /** The connection's log lines, written as the others. */
    public static void placeholder(String text) {
        log(text);
    }
    /** The constants the refresh reads. */
    private static int[] numbers = new int[0];

    /**
     * Asks the world again, then walks the map's items of the kind the constants name: each one's
     * place goes out to the server in turn.
     */
    public static void refreshAll() {
        World.select(numbers[5], numbers[0], numbers[0]);
        ThreadPause.waitBrief();
        for (int i = numbers[0]; i < World.routes.size(); i++) {
            Route route = (Route) World.routes.elementAt(i);
            if (route.template.id == numbers[6]) {
                ServerSender.getInstance().sendByteShortPair(route.targetX, route.targetY, numbers[1]);
                ThreadPause.waitBrief();
                TileMap.updateScroll();
            }
        }
    }

    /** Picks the automatic play up again where a task waits, unless it was stopped or is suspended. */
    public static void report() {
        if (stopped || suspended) {
            return;
        }
        if (Notifier.current != null) {
            startWorker();
        }
    }

    public static void sleep(int millis) {
        sleep((long) millis);
    }

    /** Waits the time, or until the worker is woken. */
    public static void sleep(long millis) {
        synchronized (lock) {
            try {
                lock.wait(millis);
            } catch (Exception e) {
            }
        }
    }

    /** Starts the worker thread of the automatic play, or wakes it when it runs. */
    public static void startWorker() {
        if (stopped || paused) {
            return;
        }
        if (started) {
            synchronized (lock) {
                lock.notifyAll();
            }
            return;
        }
        started = true;
        new Thread(new Runnable() {
            public void run() {
                try {
                    while (started && !stopped) {
                        Task2 task = Notifier.current;
                        if (task != null && !suspended) {
                            try {
                                task.update();
                            } catch (Exception ignored) {
                                // A turn that fails is dropped; the task runs on with its next turn.
                            }
                        }
                        sleep(100L);
                    }
                } finally {
                    started = false;
                }
            }
        }).start();
    }
}
