package game11;

public class Scheduler {
    // Each frame: once the key gate's wait has begun and no key has passed, the key screen comes
    // up (again after it is closed); only a key the server accepted ends it.
    public static void update() {
        if (TimedGate.waitStart != 0L && TimedGate.acceptedKey == null) {
            TimedGate.waitStart = 0L;
            SessionController.submitRequest();
        }
    }
}
