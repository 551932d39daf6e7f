package unnamed;

public class Options {
    /** After the request is sent, the armed waits are woken and let go (ThreadGate's wakes), as game6's item loader wakes all its waits (the first-commit SignalWaiter.notifyAllFlags) at that spot. */
    public static void complete() {
        ThreadGate.wakeWaiters();
        ThreadGate.wakeWaitersSecondary();
        ThreadGate.wakeArmedWaiters();
        ThreadGate.wakeBriefWaiters();
    }
    /** The answer came within two seconds (the first commit's ThreadGate.waitForSignal), as game6's item loader waits before its request. */
    public static boolean isReady() {
        return ThreadGate.waitForSignal();
    }
    /** No answer within seven seconds (ThreadGate.waitForSignalLong): the action goes out again, as game6's item loader repeats it. */
    public static boolean needsSecondAction() {
        return !ThreadGate.waitForSignalLong();
    }
}
