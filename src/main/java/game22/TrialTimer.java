package game22;

/**
 * The trial: the splash screen starts it, the key prompt's skip goes on with it, and the game loop checks it on
 * every frame, ending the MIDlet once the trial time has run out while no accepted key is recorded. The trial's
 * length is hidden with the game's other data, so no time is left in it.
 */
public class TrialTimer {
    private static long trialLength;
    private static long startedAt;
    private static boolean running;
    private static String currentKey;

    public static void scheduleCheck() {
        if (currentKey == null && !running) {
            startedAt = System.currentTimeMillis();
            running = true;
        }
    }

    public static void resumeTrial() {
        scheduleCheck();
    }

    /** A key the key check accepted ends the trial. */
    public static void setCurrentKey(String key) {
        currentKey = key;
        running = false;
    }

    public static void update() {
        if (running && currentKey == null && System.currentTimeMillis() - startedAt >= trialLength) {
            running = false;
            GameMidlet.instance.notifyDestroyed();
        }
    }
}
