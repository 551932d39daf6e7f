package game24;

/** The tutorial's gate: a step that waits for the player's action sleeps here until nextStep. */
public final class Tutorial {
    private static final Object gate = new Object();

    /** Wakes the step that waits. */
    public static void nextStep() {
        synchronized (gate) {
            gate.notifyAll();
        }
    }
}
