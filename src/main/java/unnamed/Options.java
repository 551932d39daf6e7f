package unnamed;

public class Options {
    /** After the request is sent, the armed waits are woken and let go (ThreadGate's wakes). */
    public static void complete() {
        ThreadGate.wakeWaiters();
        ThreadGate.wakeWaitersSecondary();
        ThreadGate.wakeArmedWaiters();
        ThreadGate.wakeBriefWaiters();
    }
    /** The answer came within two seconds (ThreadGate.waitForSignal). */
    public static boolean isReady() {
        return ThreadGate.waitForSignal();
    }
    /** No answer within seven seconds (ThreadGate.waitForSignalLong): the action goes out again. */
    public static boolean needsSecondAction() {
        return !ThreadGate.waitForSignalLong();
    }
}
