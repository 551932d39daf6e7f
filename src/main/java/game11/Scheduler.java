package game11;

public class Scheduler {
    // Each frame: a second after the key gate's wait began, while no key has passed, the key
    // screen comes up (again after it is closed); only a key the server accepted ends it.
    public static void update() {
        if (TimedGate.waitStart != 0L && TimedGate.acceptedKey == null
                && System.currentTimeMillis() - TimedGate.waitStart >= 1000L) {
            TimedGate.waitStart = 0L;
            SessionController.submitRequest();
        }
    }
}
