package game22;

/** The waits of a store request on the server's answers (through SignalGate's lock). */
public class Gate {
    /** the answer to the first request did not come in time: it is asked again */
    public static boolean isReadyA() {
        return !SignalGate.waitD();
    }
    /** the answer came in time */
    public static boolean isReadyB() {
        return SignalGate.waitE();
    }
    /** wakes whoever waits on the gate */
    public static void open() {
        SignalGate.wakeAll();
    }
}
