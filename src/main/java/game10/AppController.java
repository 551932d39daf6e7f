package game10;

/**
 * The automatic play's controller: its state flags, the worker thread startWorker starts, the wait
 * the tasks use between steps, the log line the tasks write, and the lookup of a unit by name.
 */
public class AppController {
    public static boolean active;
    public static boolean paused;
    public static boolean ready;
    public static boolean running;
    public static boolean stopped;

    private static final Object monitor = new Object();

    private AppController() {
    }

    /** Waits the given milliseconds, or until dispatchState wakes the waiters. */
    public static void sleepFor(long millis) {
        synchronized (monitor) {
            try {
                monitor.wait(millis <= 0L ? 1L : millis);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /** Wakes whoever waits in sleepFor or in the worker. */
    public static void dispatchState() {
        synchronized (monitor) {
            monitor.notifyAll();
        }
    }

    /** One line of the client's log. */
    public static void onMessage(String line) {
        GameState.appendLog(line);
    }

    /** Turns a setting over, tells the player which way it now stands and hands back the new value. */
    public static boolean saveStatus(boolean enabled, String onMessage, String offMessage) {
        boolean now = !enabled;
        Navigator.showNotice(now ? onMessage : offMessage);
        return now;
    }

    /** The unit of the board with this name, or null. */
    public static Unit findSessionByName(String name) {
        if (name == null || Board.units == null) {
            return null;
        }
        for (int i = 0; i < Board.units.size(); i++) {
            Object o = Board.units.elementAt(i);
            if (o instanceof Unit && name.equals(((Unit) o).name)) {
                return (Unit) o;
            }
        }
        return null;
    }

    /**
     * Starts the worker of the automatic play: while it runs and is not stopped, it starts the loop
     * task whenever no task runs and no pause is asked for, and waits between turns.
     */
    public static void startWorker() {
        if (running) {
            dispatchState();
            return;
        }
        running = true;
        stopped = false;
        new Thread(new Runnable() {
            public void run() {
                while (running && !stopped) {
                    if (!paused && Navigator.current == null && Navigator.loopTask != null) {
                        active = true;
                        Navigator.startTask(Navigator.loopTask);
                    }
                    sleepFor(1000L);
                }
                active = false;
                running = false;
            }
        }).start();
    }
}
