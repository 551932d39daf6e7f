package game10;

public class AdService {
    /** The answer to the request came within the short wait. */
    public static boolean isReady() {
        return WaitGate.waitQuick();
    }
    /** The answer to the request did not come within the long wait (it is asked again). */
    public static boolean isShowing() {
        return !WaitGate.waitLong();
    }
    /** The request went out: whoever waits is woken. */
    public static void show() {
        Gate.open();
    }
}
