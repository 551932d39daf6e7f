package game24;

/** The tutorial's gate: a step that waits for the player's action sleeps here until nextStep. */
public final class Tutorial {
    private static final Object gate = new Object();

    /** Waits at most the given time for the player's next step. */
    public static void awaitStep(long millis) {
        synchronized (gate) {
            try {
                gate.wait(millis);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /** Wakes the step that waits. */
    public static void nextStep() {
        synchronized (gate) {
            gate.notifyAll();
        }
    }
}
