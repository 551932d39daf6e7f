package game7;

/**
 * The automatic play: it hands the posted task to Session's worker, which steps it; it keeps the notices
 * it shows, the lists the tasks look up (enemies to attack, names to leave alone, entries to use)
 * and the alarm settings.
 */
public class Notifier {
    public static boolean running;
    public static boolean enabled;
    public static boolean autoMode;
    public static boolean effectsDisabled;
    public static boolean hidden;
    public static boolean interruptRequested;
    public static boolean notified;
    private static boolean muted;
    private static boolean paused;
    /** The tasks: the one running, the one that posted it, the one waiting, the one shown. */
    public static BaseTask activeTask;
    public static BaseTask currentTask;
    public static BaseTask pendingTask;
    public static BaseTask pending;
    public static BaseTask current;
    public static BaseTask route;
    public static Notifier active = new Notifier();
    public static String pendingNotice;
    /** The enemy kinds to attack, the targets waiting on each map. */
    public static int[] enemies;
    public static SyncVector[] queues;
    /** The entries a task sends, the names it leaves alone and those it is done with. */
    public static SyncVector entries = new SyncVector();
    public static SyncVector ignored = new SyncVector();
    public static SyncVector done = new SyncVector();
    public static SyncVector tasks = new SyncVector();
    public static int supplyItem;
    public static int alarmHour;
    public static int alarmMinute;
    public static int lastHour;
    public static Object alarm;
    public static int targetX;
    public static int targetY;
    public static int valueX;
    public static int valueY;
    public static int collectibleMapper;
    public static int stepDelay;
    public static long pauseMs;
    public static int maxRuns;
    public static long cooldownStart;
    /** The licence key the game accepts: hidden, so no key is ever accepted. */
    private static String licenceKey;

    // ---- notices ----

    public static void post(String text) {
        MessageQueue.show(text);
    }

    public static void show(String text) {
        MessageQueue.show(text);
    }

    public static void showMessage(String text) {
        MessageQueue.show(text);
    }

    public static void names(String text) {
        MessageQueue.show(text);
    }

    public static void notify(String text) {
        MessageQueue.show(text);
    }

    // ---- tasks ----

    /** Opens the route of the kind to the map: the task (made once) the worker reports on. */
    public static void show(int kind, int map) {
        if (route == null) {
            route = new Screen2();
        }
        route.reset();
        route.setState(kind);
        route.app = map;
    }

    /** Runs the task next: it becomes the active one, and Session's worker steps it. */
    public static void post(BaseTask task) {
        if (task == null) {
            return;
        }
        pendingTask = activeTask;
        activeTask = task;
        task.active = true;
        task.run();
        running = true;
        Session.startWorker();
    }

    /** Stops the automatic play and the running task. */
    public final void stopAll() {
        running = false;
        if (activeTask != null) {
            activeTask.finish(false);
        }
        activeTask = null;
        pending = null;
    }

    public static void stopAuto() {
        active.stopAll();
    }

    public static void dismiss() {
        active.stopAll();
        currentTask = null;
    }

    /** Lets a finished task go. */
    public static void refresh() {
        if (activeTask != null && activeTask.isFinished()) {
            activeTask = null;
        }
    }

    public static boolean isMuted() {
        return muted;
    }

    public static boolean isPaused() {
        return paused;
    }

    /** How many targets wait, over every map. */
    public static int pendingCount() {
        int n = 0;
        if (queues != null) {
            for (int i = 0; i < queues.length; i++) {
                if (queues[i] != null) {
                    n += queues[i].size();
                }
            }
        }
        return n;
    }

    public static int getActiveCount() {
        return pendingCount();
    }

    public static boolean hasEntry(int index) {
        return index >= 0 && index < entries.size() && entries.elementAt(index) != null;
    }

    public static Post getEntry(int index) {
        return (Post) entries.elementAt(index);
    }

    /** The task waiting under the number, or null. */
    public static Task getTask(int level) {
        for (int i = 0; i < tasks.size(); i++) {
            Task t = (Task) tasks.elementAt(i);
            if (t != null && t.level == level) {
                return t;
            }
        }
        return null;
    }

    public static boolean isIgnored(String name) {
        return name != null && ignored.contains(name);
    }

    public static void markDone(String name) {
        if (name != null && !done.contains(name)) {
            done.addElement(name);
        }
    }

    public static void resetCooldown() {
        cooldownStart = System.currentTimeMillis();
    }

    // ---- the player's stock ----

    /** The player's health, which the tasks compare with their thresholds. */
    public static int getAmount() {
        Actor player = Actor.getLocalPlayer();
        return player == null ? 0 : player.health;
    }

    public static int getSupplyCount() {
        return Actor.countItems(supplyItem);
    }

    public static boolean isAvailable(int itemId) {
        return Actor.countItems(itemId) > 0;
    }

    // ---- helpers ----

    /**
     * The day of the month the alarm counts as already rung on, which LevelSelectScreen compares with
     * the calendar's day: today when the alarm time has passed, else none (-1).
     */
    public static int computeHour(int hour, int minute) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int h = now.get(java.util.Calendar.HOUR_OF_DAY);
        int m = now.get(java.util.Calendar.MINUTE);
        return h > hour || h == hour && m >= minute ? now.get(java.util.Calendar.DATE) : -1;
    }

    /** The licence check: only the key the build was made for passes. */
    public static boolean verifyKey(String key) {
        return key != null && licenceKey != null && key.equals(licenceKey);
    }

}
