package game3;

/**
 * The automatic session: its state flags, the pauses its tasks take, and the debug log, whose
 * output is silenced.
 */
public class SessionManager {
    public static boolean active;
    public static boolean dirty;
    public static boolean finished;
    public static boolean paused;
    public static boolean running;
    public static boolean started;

    // The creature of that name among those in view, or null.
    public static Creature findLevelByName(String name) {
        for (int i = 0; i < World.creatures.size(); i++) {
            Creature creature = (Creature) World.creatures.elementAt(i);
            if (creature != null && creature.name != null && creature.name.equals(name)) {
                return creature;
            }
        }
        return null;
    }

    public static void onMessage(String message) {
    }

    // The session starts again (the daily event has come).
    public static void reset() {
        startSession();
    }

    // Stops the session: the worker ends, the session stays paused until it is started again.
    public static void reset3() {
        running = false;
        paused = true;
        Selection.clearSelection();
    }

    // After the connection dropped: the session goes on where there is a task, else the game pauses.
    public static void resumeOrStop() {
        if (paused) {
            return;
        }
        if (!finished && Settings.activeTask != null) {
            startSession();
        } else {
            MainCanvas.paused = true;
        }
    }

    // Starts the session's worker (World.runTask) unless it runs, is paused or is finished.
    public static void startSession() {
        if (paused || finished || running) {
            return;
        }
        running = true;
        started = true;
        World.startRunner();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }

    public static void sleepFor(int millis) {
        sleep(millis);
    }

    public static void sleepFor(long millis) {
        sleep(millis);
    }
}
