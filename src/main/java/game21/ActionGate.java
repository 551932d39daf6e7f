package game21;

/** The waits of a store request on the server's answers (through Pacer's lock). */
public class ActionGate {
    /** the answer to the first request did not come in time: it is asked again */
    public static boolean isHeld() {
        return !Pacer.waitTimedOut();
    }
    /** the answer came in time */
    public static boolean isReady() {
        return Pacer.waitHalfSecond();
    }
    /** wakes whoever waits on the short wait */
    public static void release() {
        Pacer.notifyHalfSecond();
    }
}
