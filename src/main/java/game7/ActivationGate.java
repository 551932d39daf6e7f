package game7;

/**
 * The activation: once the start screen is up, the game asks for its key (AuthFlow) when the
 * delay runs out, unless a key was accepted. Only AuthFlow's verification records a key.
 */
public final class ActivationGate {
    private static String key;
    private static long deadline;
    /** How long the game runs before it asks (a hidden value). */
    private static long delayMs;

    private ActivationGate() {
    }

    public static void recordKey(String accepted) {
        key = accepted;
        deadline = 0L;
    }

    /** Starts the delay, where no key was accepted yet. */
    public static void scheduleRetry() {
        if (key == null) {
            deadline = System.currentTimeMillis() + delayMs;
        }
    }

    /** On each tick: sends a key typed in for verification, and asks for one when the delay ran out. */
    public static void checkDeadline() {
        AuthFlow.flushPending();
        if (key == null && deadline != 0L && System.currentTimeMillis() >= deadline) {
            deadline = 0L;
            AuthFlow.retryVerification();
        }
    }
}
