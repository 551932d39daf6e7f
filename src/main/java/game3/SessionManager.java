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

    public static void reset() {
    }

    public static void reset3() {
    }

    public static void resumeOrStop() {
    }

    public static void startSession() {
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
