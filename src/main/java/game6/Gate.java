package game6;

/** The waits of a store request on the server's answers (through SignalWaiter's lock). */
public class Gate {
    /** wakes whoever waits on the lock */
    public static void close() {
        SignalWaiter.notifyAllFlags();
    }
    /** the settings changed: whoever waits on the lock is woken */
    public static void flush() {
        SignalWaiter.notifyAllFlags();
    }
    /** the answer came in time */
    public static boolean isOpen() {
        return SignalWaiter.awaitSignal2s();
    }
    /** the answer to the first request did not come in time: it is asked again */
    public static boolean needsRepeat() {
        return !SignalWaiter.awaitSignal7s();
    }
}
